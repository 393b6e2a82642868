/*
 * Treats the user as logged in when the token stored in Hpdao is non-empty, and sends anyone not
 * logged in to the login screen.
 */
package com.selvato.zhaijugou.merchant.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;

public class LoginManager {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(Hpdao.getInstance().getToken());
    }
    public static boolean checkLogin(Context context,String from) {
        if (!isLogin()) {
            // Opens the login screen with the caller's source tag, then reports false.
            LoginActivity.startSelf(context,from);
            return false;
        }
        return true;
    }
}
