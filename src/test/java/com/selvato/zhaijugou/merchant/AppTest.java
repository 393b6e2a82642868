package com.selvato.zhaijugou.merchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.selvato.zhaijugou.merchant.biz.BusinessFactory;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;
import com.selvato.zhaijugou.merchant.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * Base of the app's tests: each test runs the app in Robolectric against a fresh stand-in server
 * on a free port of 127.0.0.1, reached through the API setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    private static final List<Throwable> sUncaught = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // An exception on a background thread fails the test instead of reaching the crash
        // reporter, which would end the whole test JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> sUncaught.add(e));
        System.setProperty("lannedor.http.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        // Runs what the last tap posted, so ButterKnife's click guard is open for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.stop();
        System.clearProperty("lannedor.http.base");
        // The app's singletons outlive one Robolectric application: drop them between tests.
        BusinessFactory.get(RuntimeEnvironment.getApplication()).close();
        // Hpdao keeps its instance (late background work may still read it), not the session.
        reset(Hpdao.getInstance(), "mToken");
        reset(Hpdao.getInstance(), "mUserid");
        reset(Class.forName("com.selvato.zhaijugou.merchant.biz.dao.DaoFactory"), "sFactory");
        reset(Class.forName("com.selvato.appbase.app.FileManager"), "sInstance");
        reset(Class.forName("com.lannedor.lbs.baidu.BaiduLbs"), "instance");
        // The chat stand-in keeps conversations and listeners in memory: give each test a new one.
        Field chat = EMClient.class.getDeclaredField("mChatManager");
        chat.setAccessible(true);
        Constructor<EMChatManager> manager = EMChatManager.class.getDeclaredConstructor();
        manager.setAccessible(true);
        chat.set(EMClient.getInstance(), manager.newInstance());
        ToastUtil.hideToast();
        reset(ToastUtil.class, "sToast");
        if (!sUncaught.isEmpty()) {
            Throwable e = sUncaught.remove(0);
            sUncaught.clear();
            throw new AssertionError("uncaught on a background thread", e);
        }
    }

    private static void reset(Object owner, String name) throws Exception {
        Class<?> clazz = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, null);
    }

    /** Runs the main looper until the condition holds, while replies arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the app as the launcher does. */
    protected static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** From the launcher, logs in as the seeded shop and returns the tabs it opens. */
    protected static MainActivity loggedIn() throws Exception {
        launch();
        final LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_input_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.pwd_input_et)).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        waitFor(() -> login.isFinishing());
        return next(MainActivity.class);
    }

    /** A tap as a user makes it; the main looper then runs (ButterKnife's click guard reopens on it). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Class<A> clazz) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), clazz.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** The text of the last toast shown. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_msg_tv)).getText().toString();
    }

    /** The visible text of a view tree, one line a TextView. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
