/*
 * Exercises the Mine tab and the screens opened from it: profile display and pull-to-refresh,
 * changing the avatar from the album or the camera with a crop step, withdraw validation, the shop
 * location, edits to profile, nickname and password, system messages, feedback, and the settings
 * rows for rating, clearing the cache and about us. Most tests begin with mineTab, which logs in
 * and waits for the profile to load. Results are checked both in the views and in
 * StubServer.data(), whose fields are read or changed in synchronized blocks. Results of other
 * apps (pick, crop, camera, nickname) are fed back by hand with receiveResult, so each test
 * decides what those screens return.
 */
package com.selvato.zhaijugou.merchant.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lannedor.lbs.LBS;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.mine.withdraw.WithdrawActivity;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;
import com.selvato.zhaijugou.merchant.widget.webview.ClientWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import stubserver.Data;
import stubserver.StubServer;

public class MineTest extends AppTest {

    @Test
    public void profileAndBalancesPullToRefresh() throws Exception {
        MineFragment mine = mineTab();
        View root = mine.getView();
        // The seeded shop's values are shown with labels; amounts carry a "¥" sign and two
        // decimals, so a balance of 99.5 later shows as "¥99.50".
        assertEquals("账号：" + MOBILE, text(root, R.id.phone_tv));
        assertEquals("街角便利店", text(root, R.id.nickname_tv));
        assertEquals("王小明", text(root, R.id.rank_tv));
        assertEquals("余额：¥1560.80", text(root, R.id.balance_tv));
        assertEquals("可提现：¥860.50", text(root, R.id.withdraw_balance_tv));
        // The header counts as loaded once its drawable is 64 pixels wide, which tells it apart
        // from the 150-pixel cropped bitmap used in the avatar tests.
        waitFor(() -> header(mine).getIntrinsicWidth() == 64);

        synchronized (StubServer.data()) {
            StubServer.data().shop.nickname = "新店名";
            StubServer.data().shop.balance = 99.5;
        }
        // With the refresh state set, the test waits both for the changed nickname and for
        // refreshing to stop, then checks that the new balance is shown too.
        mine.layoutSwipe.setRefreshing(true);
        waitFor(() -> "新店名".equals(text(root, R.id.nickname_tv)) && !mine.layoutSwipe.isRefreshing());
        assertEquals("余额：¥99.50", text(root, R.id.balance_tv));
    }

    @Test
    public void changeAvatarFromAlbumCropped() throws Exception {
        MineFragment mine = mineTab();
        cropAvatar(mine);
        // The shop's avatar starts as "1"; once it changes, the new value must be a key of an
        // uploaded file on the server.
        waitFor(() -> !"1".equals(shop().avatar));
        assertTrue(StubServer.data().files.containsKey(shop().avatar));
        // UserEven reloads the profile: the header shows the cropped picture
        waitFor(() -> header(mine).getIntrinsicWidth() == 150);
    }

    @Test
    public void failedAvatarUploadClosesItsDialog() throws Exception {
        MineFragment mine = mineTab();
        // With the server stopped the upload fails, yet the loading dialog that names the avatar
        // edit must still close.
        StubServer.stop();
        cropAvatar(mine);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(text(loading.getWindow().getDecorView()).contains("正在编辑头像"));
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void withdrawOfALonePointAsksForTheAmount() throws Exception {
        mineTab().getView().findViewById(R.id.mine_withdraw_item_view).performClick();
        WithdrawActivity withdraw = next(WithdrawActivity.class);
        // A lone "." counts as no amount and gets the same prompt for the amount as an empty
        // field.
        fill(withdraw, R.id.courier_widthdraw_amount_item_view, ".");
        click(withdraw.findViewById(R.id.submit_btn));
        assertEquals("请输入提现金额", toast());
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheScreenIsRecreated() throws Exception {
        // A screen of its own, so it can be recreated as the system does while the camera is open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, loggedIn().getIntent()).setup();
        // Clicks go to the controller's current instance, which recreate replaces later.
        controller.get().findViewById(R.id.main_tab_mine).performClick();
        waitFor(() -> true);
        // Camera and storage permissions are granted before the header tap that opens the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        mine(controller.get()).getView().findViewById(R.id.mine_header_iv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.other_btn_container_layout);
        // album, a line, then the camera
        buttons.getChildAt(2).performClick();
        // The camera request's EXTRA_OUTPUT URI is kept, to be compared with the crop request sent
        // after recreation.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The camera result is delivered to the recreated instance, so the crop request only
        // carries the same URI if that URI survives recreation.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
    }

    /** From the Mine tab: taps the header, picks a picture from the album and returns it cropped. */
    private static void cropAvatar(MineFragment mine) throws Exception {
        // Both camera and storage permissions are granted before the header tap, as in the camera
        // test.
        Activity main = mine.getActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        mine.getView().findViewById(R.id.mine_header_iv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // the sheet: album first, camera second
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.other_btn_container_layout);
        // The sheet's first button must read as the album choice before it is clicked.
        assertEquals("从相册选择", text(buttons.getChildAt(0)).trim());
        buttons.getChildAt(0).performClick();

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real MediaStore row is inserted so the pick result carries a content URI the app can
        // resolve; its display name begins with "album".
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request's data must end in a path segment starting with "album", which links it
        // to the picked image.
        assertTrue(crop.getData().getLastPathSegment().startsWith("album"));
        // A 150 by 150 bitmap comes back in the "data" extra; the header's 150-pixel width later
        // shows this picture was used.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    @Test
    public void updateShopLocation() throws Exception {
        // A GPS fix (latitude 31.2, longitude 121.5) and a one-line geocoder answer are set on the
        // LocationManager and geocoder reached through LBS's context.
        Context lbsContext = LBS.get(RuntimeEnvironment.getApplication()).getContext();
        LocationManager lm = (LocationManager) lbsContext.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区人民大道200号");
        shadowOf(LocationClient.getGeocoder(lbsContext)).setFromLocation(Collections.singletonList(address));
        try {
            MineFragment mine = mineTab();
            SimpleItemView row = mine.getView().findViewById(R.id.location_item_view);
            // The fix is sent on its own once the tab opens; the row shows longitude before
            // latitude, giving "121.5,31.2".
            waitFor(() -> "上海市黄浦区人民大道200号".equals(shop().address));
            assertEquals("121.5", shop().longitude);
            assertEquals("31.2", shop().latitude);
            assertEquals("121.5,31.2", row.getContainerTxt());

            // the row's button sends the fix again
            synchronized (StubServer.data()) {
                // The address is changed on the server so the resend can be seen when it comes
                // back.
                shop().address = "旧地址";
            }
            row.findViewById(R.id.simple_item_right_tv).performClick();
            waitFor(() -> "上海市黄浦区人民大道200号".equals(shop().address));
        } finally {
            // The last known location is cleared in finally so later tests don't pick up this fix.
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        }
    }

    @Test
    public void editProfileWithSexSheet() throws Exception {
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.mine_info_item_view).performClick();
        MyInfoActivity info = next(MyInfoActivity.class);
        SimpleItemView realname = info.findViewById(R.id.mine_info_username_item_view);
        waitFor(() -> "王小明".equals(realname.getContainerTxt()));
        SimpleItemView sex = info.findViewById(R.id.mine_info_sex_item_view);
        // The sex row starts as "男"; the sheet's third child, index 2, sets "女", saved on the
        // server as sex 2.
        assertEquals("男", sex.getRightContent());

        ((EditText) realname.findViewById(R.id.simple_input_et)).setText("李大华");
        sex.performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.other_btn_container_layout);
        buttons.getChildAt(2).performClick();
        assertEquals("女", sex.getRightContent());
        // The toolbar subtitle works as the save button for the edited name and sex.
        info.findViewById(R.id.toolbar_subtitle_tv).performClick();

        waitFor(() -> "保存成功".equals(toast()));
        assertEquals("李大华", shop().realname);
        assertEquals(2, shop().sex);
        // The Mine tab's rank_tv shows the realname, so the saved name appears there after the
        // save.
        waitFor(() -> "李大华".equals(text(mine.getView(), R.id.rank_tv)));
    }

    @Test
    public void changeNickname() throws Exception {
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.mine_info_item_view).performClick();
        MyInfoActivity info = next(MyInfoActivity.class);
        SimpleItemView nickname = info.findViewById(R.id.mine_info_nickname_item_view);
        waitFor(() -> "街角便利店".equals(nickname.getContainerTxt()));
        nickname.performClick();

        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        // The nickname screen is built from the intent MyInfoActivity started, and its result is
        // handed back by hand.
        ModifyNicknameActivity modify = Robolectric.buildActivity(ModifyNicknameActivity.class, started).setup().get();
        EditText input = modify.findViewById(R.id.simple_input_et);
        assertEquals("街角便利店", input.getText().toString());
        input.setText("巷口小铺");
        modify.findViewById(R.id.modify_nickname_btn).performClick();
        assertTrue(modify.isFinishing());
        shadowOf(info).receiveResult(started, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("巷口小铺", nickname.getContainerTxt());
    }

    @Test
    public void changePassword() throws Exception {
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.mine_security_setting_item_view).performClick();
        ModifyPwdActivity pwd = next(ModifyPwdActivity.class);

        // Mismatched new passwords are caught on the device, before the old password is checked.
        fill(pwd, R.id.old_pwd_item_view, PASSWORD);
        fill(pwd, R.id.new_input_pwd_item_view, "654321");
        fill(pwd, R.id.new_confirm_pwd_item_view, "654320");
        pwd.findViewById(R.id.modify_pwd_btn).performClick();
        assertEquals("两次输入的新密码不一致", toast());

        // A wrong old password is refused by the server and the stored password stays unchanged.
        fill(pwd, R.id.old_pwd_item_view, "000000");
        fill(pwd, R.id.new_confirm_pwd_item_view, "654321");
        pwd.findViewById(R.id.modify_pwd_btn).performClick();
        waitFor(() -> "原密码错误".equals(toast()));
        assertEquals(PASSWORD, shop().password);

        fill(pwd, R.id.old_pwd_item_view, PASSWORD);
        pwd.findViewById(R.id.modify_pwd_btn).performClick();
        waitFor(() -> pwd.isFinishing());
        assertEquals("654321", shop().password);

        // the new password logs in
        LoginActivity.startSelf(pwd, "");
        // Logging in with the new password closes the login screen, which shows the change took
        // effect.
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_input_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.pwd_input_et)).setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());
    }

    @Test
    public void systemMessagesListAndDelete() throws Exception {
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.mine_my_msg_item_view).performClick();
        SystemMsgActivity msgs = next(SystemMsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.system_msg_list_recyler_view);
        // The server holds three seeded messages, and the first row is the maintenance notice.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list makes the RecyclerView create its rows, so text(list)
        // and getChildAt(0) can see them.
        layout(list);
        assertTrue(text(list).startsWith("系统维护通知\n"));

        // Deleting the first row removes message id "1" both from the list and on the server.
        list.getChildAt(0).findViewById(R.id.msg_delete_tv).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertFalse(text(list).contains("系统维护通知"));
        synchronized (StubServer.data()) {
            assertEquals(2, StubServer.data().messages.size());
            assertFalse(StubServer.data().messages.stream().anyMatch(m -> m.id.equals("1")));
        }
    }

    @Test
    public void feedbackRefusesEmptyAndSendsText() throws Exception {
        SystemSettingsActivity settings = settings();
        settings.findViewById(R.id.setting_feedback_item_view).performClick();
        FeedbackActivity feedback = next(FeedbackActivity.class);
        // The number of dialogs shown so far is noted; an empty send must leave it unchanged and
        // keep the screen open.
        int dialogs = ShadowDialog.getShownDialogs().size();
        feedback.findViewById(R.id.send_btn).performClick();
        // empty text: nothing is sent, no progress shown
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_input_et)).setText("希望增加夜间配送");
        feedback.findViewById(R.id.send_btn).performClick();
        waitFor(() -> feedback.isFinishing());
        assertEquals("提交反馈成功，感谢您的反馈!", toast());
        synchronized (StubServer.data()) {
            // Exactly one feedback entry, the text typed, reaches the server.
            assertEquals(Collections.singletonList("希望增加夜间配送"), StubServer.data().feedbacks);
        }
    }

    @Test
    public void rateClearCacheAboutUs() throws Exception {
        SystemSettingsActivity settings = settings();
        Application app = RuntimeEnvironment.getApplication();

        settings.findViewById(R.id.setting_evaluate_soft_item_view).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating row opens a market link to the app's own package.
        assertEquals("market://details?id=com.selvato.zhaijugou.merchant", market.getDataString());

        File cached = new File(settings.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.setting_clear_cache_item_view).performClick();
        // right_tv is the confirm button of the clear-cache dialog; the toast appears at once,
        // while the file's removal is waited for.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        assertEquals("缓存已清除", toast());
        waitFor(() -> !cached.exists());

        settings.findViewById(R.id.setting_about_us_item_view).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        ClientWebView web = about.findViewById(R.id.client_web_view);
        // Opened from settings, the about page loads the type=1 web page.
        assertEquals("http://merchant.example/api/web-page?type=1", shadowOf(web).getLastLoadedUrl());

        // opened with a user id and token, the page gets them as login cookies
        String url = "http://merchant.example/api/web-page?type=2";
        // Started with a user id and token, the page gets them as "userid" and "token" cookies for
        // its own URL.
        AboutUsActivity.startSelf(about, url, "关于我们", "u7", "t7");
        next(AboutUsActivity.class);
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.contains("userid=u7") && cookie.contains("token=t7"));
    }

    /** Logs in from the launcher and opens the Mine tab, its profile loaded. */
    private MineFragment mineTab() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(() -> true);
        MineFragment mine = mine(main);
        View root = mine.getView();
        // The profile counts as loaded once the phone label has text.
        waitFor(() -> text(root, R.id.phone_tv).length() > 0);
        return mine;
    }

    /**
     * Scans the fragments for a MineFragment, keeping the last one found, and fails the test if
     * there is none.
     */
    private static MineFragment mine(MainActivity main) {
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        assertNotNull(mine);
        return mine;
    }

    private SystemSettingsActivity settings() throws Exception {
        mineTab().getView().findViewById(R.id.mine_system_setting_item_view).performClick();
        return next(SystemSettingsActivity.class);
    }

    private static Data.Shop shop() {
        return StubServer.data().shop;
    }

    /**
     * Reads a TextView's text by id within the given root; the cast fails if the id names another
     * kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Drawable header(MineFragment mine) {
        return ((ImageView) mine.getView().findViewById(R.id.mine_header_iv)).getDrawable();
    }

    /**
     * Fills the simple_input_et inside the SimpleItemView with the given id.
     */
    private static void fill(Activity activity, int itemId, String value) {
        ((EditText) activity.findViewById(itemId).findViewById(R.id.simple_input_et)).setText(value);
    }

    /**
     * Measures at exactly 480 by 1600 pixels and lays the view out at that size, so RecyclerView
     * children exist without a window.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
