/*
 * Sends three kinds of profile requests (editing user details, fetching user info and uploading a
 * file) and routes each response back by the type of its request entity. Each public method builds
 * a params object and hands it to the inherited request machinery. When the response arrives,
 * onRequestCallback picks a handler by instanceof check, the handler parses the body into its
 * result type, and listeners are notified under a callback name. A successful user-info fetch also
 * writes the serialized user info to Hpdao before listeners are notified.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannedor.http.HttpClient;
import com.lannedor.http.HttpFile;
import com.lannedor.http.Request;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.EditInfoListener;
import com.selvato.zhaijugou.merchant.biz.request.EditInfoParams;
import com.selvato.zhaijugou.merchant.biz.request.UploadParams;
import com.selvato.zhaijugou.merchant.biz.request.UserInfoParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;
import com.selvato.zhaijugou.merchant.util.GsonUtil;

public class EditInfoBussiness extends Business<EditInfoListener> {

    protected EditInfoBussiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    /**
     * Dispatch relies on the request entity carried in the Content. A response whose entity is
     * none of the three params types is ignored here.
     */
    @Override
    protected void onRequestCallback(Content content) {
        if (content.requestEntity instanceof EditInfoParams) {
            handleEditInfoResult(content);
        } else if (content.requestEntity instanceof UserInfoParams) {
            handleUserInfoResult(content);
        } else if (content.requestEntity instanceof UploadParams) {
            handleUploadResult(content);
        }
    }

    private void handleUploadResult(Content content) {
        UploadResult result = parseResponseString(content, UploadResult.class);
        notifyListeners("onUploadResult", result);
    }

    private void handleEditInfoResult(Content content) {
        BaseResult result = parseResponseString(content, BaseResult.class);
        notifyListeners("onPostEditInfoResult", result);
    }

    private void handleUserInfoResult(Content content) {
        LoginResult result = parseResponseString(content, LoginResult.class);
        // Only a successful result is stored, so a failed fetch leaves the previously saved user
        // info in place. Listeners are notified either way.
        if (result.isSuccess()) {
            Hpdao.getInstance().saveUserInfo(GsonUtil.toJson(result.userInfo));
        }
        notifyListeners("onGetUserInfoResult", result);
    }

    /**
     * Returns the value produced by request(group, request), while the other two senders return
     * nothing.
     */
    public long uploadFile(Object group, String path) {
        UploadParams params = new UploadParams();
        params.filepath = path;
        // The file is sent as image/jpeg under the form field "body", together with the stored
        // user id and token. setExtData(params) attaches the UploadParams so the callback can
        // recognize the response as an upload.
        Request request = getHttpClient().newUploadRequestBuilder(params)
                .setFile(HttpFile.fromFilePath(params.filepath, "image/jpeg", "body", null)) // 文件
                .addBody("user_id", getUserid()) // 参数
                .addBody("token", getToken())
                .setCallback(this)
                .setExtData(params) // 额外数据，可选
                .create();
        return request(group, request);
    }

    /**
     * Null or empty strings are left unset on the params. For example, passing nickname "" and
     * realname "abc" sets only realname. sex is copied as given, including null.
     */
    public void editUserInfo(@NonNull Object group, String nickname, String realname, Integer sex, String avatar_id, String old_password, String password,
                             String longitude, String latitude, String address) {
        EditInfoParams params = new EditInfoParams();
        if (!TextUtils.isEmpty(nickname)) {
            params.nickname = nickname;
        }
        if (!TextUtils.isEmpty(realname)) {
            params.realname = realname;
        }
        params.sex = sex;
        if (!TextUtils.isEmpty(avatar_id)) {
            params.avatar_id = avatar_id;
        }
        if (!TextUtils.isEmpty(old_password)) {
            params.old_password = old_password;
        }
        if (!TextUtils.isEmpty(password)) {
            params.password = password;
        }

        if (!TextUtils.isEmpty(longitude)) {
            params.longitude = longitude;
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.latitude = latitude;
        }
        if (!TextUtils.isEmpty(address)) {
            params.address = address;
        }

        request(group, params);
    }

    public void getUserInfo(@NonNull Object group) {
        UserInfoParams params = new UserInfoParams();
        request(group, params);
    }
}
