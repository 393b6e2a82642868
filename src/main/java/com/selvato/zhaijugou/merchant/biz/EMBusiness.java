/*
 * Wraps login and logout with the EMClient chat SDK and fetches chat contact info from the app
 * server, keeping a saved contact list up to date. login registers this object as the SDK
 * connection listener and sets the logged-in flag only once the SDK reports success. logout clears
 * both before asking the SDK to log out, and the connection callbacks only log. getImList sends an
 * EMListParms request whose reply comes back through onRequestCallback. That reply is merged into
 * or replaces the list stored through Hpdao, then sent to listeners as onGetEMListResult.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.LogUtil;
import com.lannedor.http.HttpClient;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.EMListener;
import com.selvato.zhaijugou.merchant.biz.request.EMListParms;
import com.selvato.zhaijugou.merchant.biz.response.EMListResult;
import com.selvato.zhaijugou.merchant.entity.UserInfo;
import com.selvato.zhaijugou.merchant.util.GsonUtil;

import java.util.List;

public class EMBusiness extends Business<EMListener> implements EMConnectionListener {
    /**
     * Set only from the SDK's login success callback and cleared by logout; it does not follow
     * connection drops reported to onDisconnected.
     */
    private boolean mLogined;

    protected EMBusiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    @Override
    protected void onRequestCallback(Content content) {
        super.onRequestCallback(content);
        if (content.requestEntity instanceof EMListParms) {
            handleEMListResult(content);
        }
    }

    private void handleEMListResult(Content content) {
        EMListResult typedResult = parseResponseString(content, EMListResult.class);
        // The list result comes from a second parse whose target is the first result's runtime
        // class; only this second object is saved and sent to listeners.
        EMListResult listResult = parseResponseString(content, typedResult.getClass());
        if (listResult.isSuccess()) {
            // A reply with exactly one contact is merged into a non-empty saved list by imid; any
            // other reply, or an empty saved list, replaces the saved list outright. For example
            // saved A, B plus reply C saves A, B, C; reply B saves A, B again; reply C, D saves
            // just C, D.
            List<UserInfo> localImList = Hpdao.getInstance().getImList();
            //是否单个聊天对象数据
            if (listResult.userInfoList.size() == 1 && !CollectionUtil.isEmptyOrNull(localImList)) {
                //如果之前不包含此聊天信息在添加到聊天列表
                UserInfo reqInfo = listResult.userInfoList.get(0);
                boolean contained = false;
                for (UserInfo userInfo : localImList) {
                    if (userInfo.imid.equals(reqInfo.imid)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    localImList.add(reqInfo);
                }
                //修改后的集合数据存入本地
                Hpdao.getInstance().saveIMLst(GsonUtil.toJson(localImList));
            } else {
                //不是单个聊天直接更新本地数据
                Hpdao.getInstance().saveIMLst(GsonUtil.toJson(listResult.userInfoList));
            }

        }
        // Listeners are notified for failed requests too, with the result's code showing the
        // outcome.
        notifyListeners("onGetEMListResult", listResult);
    }

    public void login(String username, String password) {
        try {
            EMClient.getInstance().login(username, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "EM login success");
                    mLogined = true;
                    // The connection listener is added only after a successful login, so a failed
                    // login leaves none registered.
                    EMClient.getInstance().addConnectionListener(EMBusiness.this);
                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.d(TAG, "EM login fail:" + code + ", " + message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "login", e);
        }
    }

    public void logout() {
        // The flag and listener are cleared before the SDK call, so isLogined returns false even
        // if the SDK logout later fails.
        mLogined = false;
        EMClient.getInstance().removeConnectionListener(this);
        try {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "EM logout success");
                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.d(TAG, "EM logout fail:" + code + ", " + message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "logout", e);
        }
    }

    public boolean isLogined() {
        return mLogined;
    }

    @Override
    public void onConnected() {
        LogUtil.d(TAG, "EM onConnected");
    }

    @Override
    public void onDisconnected(int errorCode) {
        LogUtil.d(TAG, "EM onDisconnected:" + errorCode);
    }

    /**
     * 获取IM聊天对象
     */
    public void getImList(@NonNull Object group, @NonNull String im_ids) {
        // im_ids is sent as given; the reply reaches handleEMListResult because the params type is
        // EMListParms.
        EMListParms params = new EMListParms();
        params.im_ids = im_ids;
        request(group, params);
    }
}
