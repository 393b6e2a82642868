/*
 * Merchant-side application whose init() runs in every process, because the base class calls it
 * before checking for the main process. It turns the debug flag off, sets log options and a
 * disk-backed image cache, then starts Hpdao, crash reporting, the QR library, the EaseUI chat kit
 * and the push service, in that order. It also gives EaseUI a profile provider. The logged-in
 * user's profile comes from getLoginUser, which parses the stored user JSON once and caches it in
 * userBean. Any other chat id is looked up in Hpdao's IM list.
 */
package com.selvato.zhaijugou.merchant.app;

import android.util.Log;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.LogUtil;
import com.lannedor.imageloader.DiskCache;
import com.lannedor.imageloader.ImageLoader;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.selvato.appbase.app.Env;
import com.selvato.appbase.app.FileManager;
import com.selvato.zhaijugou.merchant.base.BaseApplication;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.biz.response.internal.ImgObj;
import com.selvato.zhaijugou.merchant.entity.UserInfo;
import com.selvato.zhaijugou.merchant.getui.DemoIntentService;
import com.selvato.zhaijugou.merchant.getui.DemoPushService;
import com.selvato.zhaijugou.merchant.util.GsonUtil;

import java.util.List;

/**
 * 商户端
 */
public class ClientApplication extends BaseApplication {

    private UserInfo userBean;

    @Override
    protected void init() {
        initEnv();
        initLog();
        initImageLoader();
        // Hpdao must be ready before the EaseUI profile callback runs, because both getLoginUser
        // and the IM list lookup read from it.
        Hpdao.getInstance().init(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ZXingLibrary.initDisplayOpinion(ClientApplication.this);
        initEM();
        // 注册服务
        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
    }


    private void initEM() {
        EMOptions options = null;
        try {
            // A failure here is only logged. The profile provider below is still registered on the
            // same EaseUI instance.
            EaseUI.getInstance().init(this, options);
            //关闭debug模式
            EMClient.getInstance().setDebugMode(false);
        } catch (Exception e) {
            LogUtil.e("EM", "init" , e);
        }

        EaseUI easeUI = EaseUI.getInstance();
        // EaseUI calls this with a chat username whenever it needs a name and avatar to display.
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                //根据username获取对应的user信息
                return getUserInfo(username);
            }
        });

    }

    /**
     * For the logged-in user's imid, nickname and avatar are both set only when an avatar object
     * exists. Other ids take the first IM list entry whose imid matches. When nothing matches, the
     * EaseUser carries just the username.
     */
    private EaseUser getUserInfo(String username) {
        EaseUser easeUser = new EaseUser(username);
        if (username.equals(getLoginUser().imid)){
            if (getLoginUser().avatar != null){
                easeUser.setAvatar(getLoginUser().avatar.url);
                easeUser.setNickname(getLoginUser().nickname);
            }
        }else {
            List<UserInfo> imList = Hpdao.getInstance().getImList();
            if (!CollectionUtil.isEmptyOrNull(imList)){
                for (int i = 0; i < imList.size(); i++) {
                    UserInfo userInfo = imList.get(i);
                    if (userInfo.imid.equals(username)){
                        easeUser.setNickname(userInfo.nickname);
                        // ImgObj.getUrl is used here, while the own-user branch reads avatar.url
                        // directly after its null check.
                        easeUser.setAvatar(ImgObj.getUrl(userInfo.avatar));
                        return easeUser;
                    }
                }
            }
        }
        return easeUser;
    }

    public UserInfo getLoginUser() {
        // A null parse result leaves userBean null, so parsing is tried again on the next call.
        // Once set, userBean is never reassigned in this class.
        return userBean == null ? (userBean = GsonUtil.parse(Hpdao.getInstance().getUserInfo(), UserInfo.class)) : userBean;
    }

    @Override
    protected void initInMainProcess() {

    }

    private void initEnv() {
        Env.DEBUG = false;
    }

    private void initLog() {
        LogUtil.setTagPrefix("zjg_");
        LogUtil.setNetconfigLogLevl(Log.DEBUG);
    }

    private void initImageLoader() {
        DiskCache diskCache = new DiskCache();
        // 200 * 1024 * 1024 = 209,715,200 bytes, i.e. a 200 MB image cache in the app's image
        // directory.
        diskCache.cacheSize = 200 * 1024 * 1024;
        diskCache.cachePath = FileManager.get(getApplicationContext()).getImageDir();
        ImageLoader.get().setDiskCache(diskCache);
    }
}
