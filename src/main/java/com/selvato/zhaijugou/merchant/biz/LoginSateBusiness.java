/*
 * Logs the merchant in and out and keeps local session state in step with the server. A successful
 * login stores the token, user info, user id, merchant login type and encrypted account in Hpdao,
 * logs in to EMBusiness with the returned IM credentials, and posts a UserEven on EventBus. A
 * logout that succeeds, or that fails with NOT_LOGIN, clears the same state and logs out of
 * EMBusiness. tryToAutoLogin replays a login from the saved account info.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.LoginStateListener;
import com.selvato.zhaijugou.merchant.biz.request.LoginParams;
import com.selvato.zhaijugou.merchant.biz.request.LogoutParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.even.UserEven;
import com.selvato.zhaijugou.merchant.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginSateBusiness extends Business<LoginStateListener> {

    protected LoginSateBusiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    @Override
    protected void onInited() {
        super.onInited();
    }

    @Override
    protected void onRequestCallback(Content content) {
        super.onRequestCallback(content);
        if (content.requestEntity instanceof LoginParams) {
            handleLoginResult(content);
        } else if (content.requestEntity instanceof LogoutParams) {
            handleLogoutResult(content);
        }
    }

    private void handleLoginResult(Content content) {
        LoginResult result = parseResponseString(content, LoginResult.class);
        if (result.isSuccess()) {
            // Order matters: saveUserid must run before save, because save uses getUserid as the
            // entry key and as encryption input.
            Hpdao.getInstance().saveToken(result.userInfo.token);
            Hpdao.getInstance().saveUserInfo(GsonUtil.toJson(result.userInfo));
            Hpdao.getInstance().saveUserid(result.userInfo.id);
            // false marks a merchant login, following setLoginType's convention.
            Hpdao.getInstance().setLoginType(false);
            // The credentials are read back from the request entity carried on the result, which
            // is the LoginParams built by login.
            String account = result.requestEntity.mobile;
            String pwd = result.requestEntity.password;
            Hpdao.getInstance().save(account,pwd);
            EMBusiness business = obtainBusiness(EMBusiness.class);
            business.login(result.userInfo.imid,result.userInfo.im_pwd);
            EventBus.getDefault().post(new UserEven());
            // 账号密码已保存，清除结果中携带的请求参数
            result.requestEntity = null;
        }
        notifyListeners("onHandleLoginResult", result);
    }

    private void handleLogoutResult(Content content) {
        BaseResult<LogoutParams> result = new BaseResult<>();
        // The empty instance only supplies its runtime class, and the parsed raw BaseResult
        // replaces it.
        result = parseResponseString(content, result.getClass());
        // 注销成功或 token 已失效（401）时，都清除本地用户状态信息
        if (result.isSuccess() || result.code == BaseResult.NOT_LOGIN) {
            // The account entry is removed before the user id is blanked, because clearAccountInfo
            // uses getUserid as its key.
            Hpdao.getInstance().saveToken("");
            Hpdao.getInstance().clearAccountInfo();
            Hpdao.getInstance().saveUserid("");
            Hpdao.getInstance().clearLoginType();
            Hpdao.getInstance().getGlobalEditor().putString(Hpdao.USER_INFO,"").commit();
            EMBusiness business = obtainBusiness(EMBusiness.class);
            business.logout();
        }
        notifyListeners("onHandleLogoutResult", result);
    }

    /**
     * 登录
     *
     * @param account 用户账号（手机号）
     * @param pwd     登录密码
     */
    public void login(@NonNull Object group, String account, String pwd) {
        LoginParams params = new LoginParams();
        params.mobile = account;
        params.password = pwd;
        // The device token is the CID stored through saveCID, or null if none was saved.
        params.device_token = Hpdao.getInstance().getCID();
        request(group, params);
    }

    /**
     * 注销
     */
    public void logout(@NonNull Object group) {
        LogoutParams params = new LogoutParams();
        request(group, params);
    }

    /**
     * Does nothing unless a decryptable account entry exists for the current user id. The login
     * uses this business itself as its request group.
     */
    public void tryToAutoLogin() {
        Pair<String, String> pair = Hpdao.getInstance().getAccountInfo();
        if (pair != null) {
            login(this, pair.first, pair.second);
        }
    }
}
