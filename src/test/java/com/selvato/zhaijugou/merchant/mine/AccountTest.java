/*
 * Drives the merchant app's account flows under Robolectric against StubServer: where launch goes
 * depending on login state, login validation and success, password reset by SMS code, logout from
 * settings, and the redirect when a token expires. Each test opens screens through the AppTest
 * helpers (launch, next, loggedIn, toast, waitFor), acts on views by id, then checks the UI
 * (toasts, finishing activities, intent extras and flags) and the server's shared data. Server
 * data is read inside blocks synchronized on StubServer.data(), so those reads hold the same lock
 * as any other code that locks that object.
 */
package com.selvato.zhaijugou.merchant.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.getui.DemoIntentService;
import com.selvato.zhaijugou.merchant.manager.LoginManager;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import stubserver.StubServer;

public class AccountTest extends AppTest {

    /**
     * Sets the text of a plain EditText by id; the cast fails with ClassCastException if the id
     * names another kind of view.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills a SimpleItemView row through setContainerTxt, which FindbackPwdActivity's fields need
     * instead of a bare EditText.
     */
    private static void item(Activity activity, int id, String text) {
        ((SimpleItemView) activity.findViewById(id)).setContainerTxt(text);
    }

    @Test
    public void startLoggedOutShowsLoginAndLoggedInShowsTabs() throws Exception {
        // While logged out, the launched MainActivity finishes itself at once, and the next screen
        // started is LoginActivity.
        assertTrue(launch().get().isFinishing());
        next(LoginActivity.class);

        // After loggedIn, a fresh launch stays open with the home tab selected and its fragment,
        // tagged "tab:home", visible.
        loggedIn();
        MainActivity main = launch().get();
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab:home").isVisible());
    }

    @Test
    public void logInRefusesBadInputsAndWrongPasswordThenOpensHome() throws Exception {
        // The push SDK hands its client id to DemoIntentService, which stores it.
        Application app = RuntimeEnvironment.getApplication();
        // Started services are pulled one by one until the one aimed at DemoIntentService turns
        // up, skipping any other services started first.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!DemoIntentService.class.getName().equals(service.getComponent().getClassName()));
        // Running that intent by hand stores the client id, which is later compared with the
        // server's deviceToken to show that login sends it.
        Robolectric.buildIntentService(DemoIntentService.class, service).create().handleIntent();
        String cid = Hpdao.getInstance().getCID();
        assertNotNull(cid);

        launch();
        LoginActivity login = next(LoginActivity.class);
        // Validation runs in a fixed order, one toast per click: empty account first, then an
        // 11-digit number that fails the phone check, then a missing password.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.account_input_hint), toast());
        type(login, R.id.account_input_et, "12345678901");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.ilegal_phone_number_tip), toast());
        type(login, R.id.account_input_et, MOBILE);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.pwd_input_hint), toast());
        // No loading dialog: nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password does reach the server: the test waits for its error toast, and
        // afterwards the screen is still open and nobody is logged in.
        type(login, R.id.pwd_input_et, "654321");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(LoginManager.isLogin());

        // The correct password is submitted through the keyboard's DONE action rather than the
        // button, so that path also logs in.
        type(login, R.id.pwd_input_et, PASSWORD);
        ((EditText) login.findViewById(R.id.pwd_input_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> login.isFinishing());
        // The locally saved token must be one the server issued, and the server must have recorded
        // the client id from above as the device token.
        String token = Hpdao.getInstance().getToken();
        synchronized (StubServer.data()) {
            assertTrue(StubServer.data().tokens.containsKey(token));
            assertEquals(cid, StubServer.data().deviceToken);
        }
        assertTrue(Hpdao.getInstance().getUserInfo().contains(MOBILE));
        // The chat SDK's current user must be the shop's imid, so login also signs in to chat.
        assertEquals(StubServer.data().shop.imid, EMClient.getInstance().getCurrentUser());

        MainActivity main = next(MainActivity.class);
        // MainActivity is told it was opened from login through the EXTRA_FROM extra.
        assertEquals("login", main.getIntent().getStringExtra(MainActivity.EXTRA_FROM));
        // Locale.ROOT keeps the decimal point a '.', whatever the default locale; for example,
        // 860.5 formats as "860.50".
        String amount = String.format(Locale.ROOT, "%.2f", StubServer.data().shop.can_withdrawal_amount);
        waitFor(() -> text(main.getWindow().getDecorView()).contains(amount)
                && text(main.getWindow().getDecorView()).contains(StubServer.data().shop.nickname));
    }

    @Test
    public void resetPasswordBySmsCodeThenLogInWithIt() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.account_input_et, MOBILE);
        login.findViewById(R.id.forget_pwd_tip_tv).performClick();
        // The request started by the forget-password tap is read without being removed, so that
        // its intent and request code can be fed back at the end of the test.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        int requestCode = shadowOf(login).peekNextStartedActivityForResult().requestCode;
        FindbackPwdActivity find = next(FindbackPwdActivity.class);
        // The mobile typed on the login screen is carried over into the reset screen's phone row.
        assertEquals(MOBILE, ((SimpleItemView) find.findViewById(R.id.phone_number_item_view)).getContainerTxt());

        // Passwords that don't match are rejected on the device: a toast appears and no loading
        // dialog is shown, so nothing was sent.
        item(find, R.id.verify_code_item_view, "111111");
        item(find, R.id.input_pwd_item_view, "654321");
        item(find, R.id.confirm_pwd_item_view, "654329");
        find.findViewById(R.id.find_back_pwd_btn).performClick();
        assertEquals(find.getString(R.string.input_and_confirm_pwd_no_equal), toast());
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the right-hand text of the code row asks for an SMS code; the test then reads
        // the code the server issued for this mobile.
        find.findViewById(R.id.verify_code_item_view).findViewById(R.id.simple_item_right_tv).performClick();
        waitFor(() -> "短信验证码下发成功".equals(toast()));
        String code = StubServer.lastSmsCode(MOBILE);
        assertNotNull(code);

        item(find, R.id.confirm_pwd_item_view, "654321");
        // This picks a code sure to be wrong: if the real code is "111111" it sends "222222",
        // otherwise "111111".
        item(find, R.id.verify_code_item_view, code.equals("111111") ? "222222" : "111111");
        find.findViewById(R.id.find_back_pwd_btn).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
        // After the rejected code, the server still holds the original password.
        assertEquals(PASSWORD, StubServer.data().shop.password);

        item(find, R.id.verify_code_item_view, code);
        find.findViewById(R.id.find_back_pwd_btn).performClick();
        waitFor(() -> find.isFinishing());
        assertEquals("找回密码成功，请重新登录!", toast());
        assertEquals("654321", StubServer.data().shop.password);

        // The reset screen's result is passed back to login as the answer to the request started
        // earlier, and login then fills in the account field itself.
        shadowOf(login).receiveResult(started, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals(2, requestCode);
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.account_input_et)).getText().toString());
        type(login, R.id.pwd_input_et, "654321");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(LoginManager.isLogin());
    }

    @Test
    public void logOutFromSettingsLeavesOnlyLogin() throws Exception {
        MainActivity main = loggedIn();
        String token = Hpdao.getInstance().getToken();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The main looper is idled so the Mine tab's views exist before the settings row is
        // clicked.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.mine_system_setting_item_view).performClick();
        SystemSettingsActivity settings = next(SystemSettingsActivity.class);
        View logout = settings.findViewById(R.id.logout_tv);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(settings.getApplication()).peekNextStartedActivity() != null);
        Intent intent = next(LoginActivity.class).getIntent();
        // Masking with both flags checks that CLEAR_TASK and NEW_TASK are each set, ignoring any
        // other flags.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, intent.getFlags() & flags);
        assertFalse(LoginManager.isLogin());
        // Logout also signs out of chat and removes the token on the server.
        assertNull(EMClient.getInstance().getCurrentUser());
        synchronized (StubServer.data()) {
            assertFalse(StubServer.data().tokens.containsKey(token));
        }

        // A settings screen built after logout hides the logout row.
        SystemSettingsActivity again = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.logout_tv).getVisibility());
    }

    @Test
    public void expiredTokenOpensLogin() throws Exception {
        MainActivity main = loggedIn();
        synchronized (StubServer.data()) {
            // Clearing every server token makes the saved one invalid, so the order tab's next
            // request is refused and login opens marked FROM_TOKEN_EXPIRED.
            StubServer.data().tokens.clear();
        }
        main.findViewById(R.id.main_tab_order).performClick();
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = next(LoginActivity.class);
        assertEquals(LoginActivity.FROM_TOKEN_EXPIRED, login.getIntent().getStringExtra("extra:login_from"));

        // The logout's 401 opens no token-expired login: only the settings' own one.
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class,
                new Intent(main, SystemSettingsActivity.class)).setup().get();
        settings.findViewById(R.id.logout_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        // The settings screen's own login carries an empty extra, and no further screen is queued
        // behind it.
        assertEquals("", next(LoginActivity.class).getIntent().getStringExtra("extra:login_from"));
        assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
        assertFalse(LoginManager.isLogin());
    }
}
