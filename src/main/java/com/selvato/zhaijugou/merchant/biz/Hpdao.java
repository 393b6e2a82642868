/*
 * Lazily created process-wide store for login and session data, backed by a private
 * SharedPreferences file named "Global" plus per-user files named "User" followed by a user id.
 * init must be called with a Context before any read or write, because every accessor goes through
 * mContext. Token and user id are cached in memory after the first save or read, while the other
 * values are read from preferences on each call. The saved account entry is keyed by the current
 * user id, and the stored location is AES-encrypted JSON.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.lannedor.common.util.AESUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvato.zhaijugou.merchant.entity.Location;
import com.selvato.zhaijugou.merchant.entity.UserInfo;
import com.selvato.zhaijugou.merchant.util.GsonUtil;

import java.util.List;

public class Hpdao {

    /**
     * Key for serialized user info in the Global file. Logout handling also writes it directly
     * through the editor.
     */
    public static final String USER_INFO = "userInfo";
    public static String IM_LIST = "imList";
    public static String CID = "cid";
    private static Hpdao sInstance;
    private Context mContext;

    private String mToken;
    private String mUserid;


    /**
     * Double-checked creation. The outer null check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static Hpdao getInstance() {
        if (sInstance == null) {
            synchronized (Hpdao.class) {
                if (sInstance == null) {
                    sInstance = new Hpdao();
                }
            }
        }
        return sInstance;
    }

    private Hpdao() {

    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity that was
        // passed in.
        mContext = context.getApplicationContext();
    }

    public SharedPreferences getGlobalSp() {
        return mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getGlobalEditor() {
        return getGlobalSp().edit();
    }

    public SharedPreferences getUserSp(String userid) {
        return mContext.getSharedPreferences("User" + userid, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getUserEditor(String userid) {
        return getUserSp(userid).edit();
    }

    void saveToken(String token) {
        mToken = token;
        getGlobalEditor().putString("token", encript(token)).commit();
    }

    /**
     * Falls back to preferences while the cached token is null or empty. After saveToken(""), the
     * next call re-reads the stored value, which is then also empty.
     */
    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            String token = getGlobalSp().getString("token", null);
            mToken = decript(token);
        }
        return mToken;
    }

    void saveUserInfo(String userInfo) {
        getGlobalEditor().putString(USER_INFO, userInfo).commit();
    }

    public String getUserInfo() {
        return getGlobalSp().getString(USER_INFO, null);
    }

    void saveIMLst(String imlist) {
        getGlobalEditor().putString(IM_LIST, imlist).commit();
    }

    /**
     * Parses the stored JSON list. When nothing is stored, the parser receives an empty string.
     */
    public List<UserInfo> getImList() {
        return GsonUtil.parseList(getLocalImList(), new TypeToken<List<UserInfo>>() {
        }.getType());
    }

    String getLocalImList() {
        return getGlobalSp().getString(IM_LIST, "");
    }

    void saveUserid(String userid) {
        mUserid = userid;
        getGlobalEditor().putString("uid", userid).commit();
    }

    /**
     * Same lazy fallback as getToken: "uid" is read only while the cached id is null or empty.
     */
    public String getUserid() {
        if (TextUtils.isEmpty(mUserid)) {
            mUserid = getGlobalSp().getString("uid", null);
        }
        return mUserid;
    }

    public void saveCID(String cid) {
        getGlobalEditor().putString(CID, cid).commit();
    }

    public String getCID() {
        if (TextUtils.isEmpty(mUserid)) {

        }
        return getGlobalSp().getString(CID, null);
    }

    /**
     * Stores "account,<cipher>" under the current user id. The password is encrypted with a key
     * made by encrypting the account with the user id. Any exception leaves nothing stored. The
     * new id must already be saved, because getUserid supplies both the key and the encryption
     * input.
     */
    public void save(String account, String pwd) {
        try {
            String temp = AESUtil.encrypt(getUserid(), account);
            String accountInfo = account + "," + AESUtil.encrypt(temp, pwd);
            // apply writes asynchronously, unlike the commit calls elsewhere in this class.
            getGlobalEditor().putString(getUserid(), accountInfo).apply();
        } catch (Exception ignored) {
        }
    }

    public void clearAccountInfo() {
        getGlobalEditor().remove(getUserid()).commit();
    }

    /**
     * Returns null when no entry exists for the current user id, when the entry splits into fewer
     * than two parts, or when decryption throws. The password key is rebuilt the same way save
     * derives it, from the user id and the first part.
     */
    public Pair<String, String> getAccountInfo() {
        Pair<String, String> pair = null;
        String accountInfo = getGlobalSp().getString(getUserid(), "");
        if (!TextUtils.isEmpty(accountInfo)) {
            String[] temp = accountInfo.split(",");
            if (temp.length >= 2) {
                try {
                    String pwd = AESUtil.decrypt(AESUtil.encrypt(getUserid(), temp[0]), temp[1]);
                    pair = Pair.create(temp[0], pwd);
                } catch (Exception ignored) {
                }
            }
        }
        return pair;
    }

    /**
     * true == courier || false == merchant
     */
    public void setLoginType(boolean isCourierLogin) {
        getGlobalEditor().putBoolean("login_type", isCourierLogin).commit();
    }

    /**
     * 判断是否配送员登录（且本地有 token）
     *
     * @return true: 配送员
     */
    public boolean isCourierLogin() {
        // Both conditions must hold. The flag defaults to false, and a null or empty token makes
        // the result false even when the flag is set.
        return getGlobalSp().getBoolean("login_type", false) && !TextUtils.isEmpty(getToken());
    }

    public void clearLoginType() {
        getGlobalEditor().remove("login_type").commit();
    }

    private String encript(String src) {
        return src;
    }

    private String decript(String encriptString) {
        return encriptString;
    }

    /**
     * The Location is serialized with Gson and then encrypted. If encryption throws, the plain
     * JSON is stored instead.
     */
    void saveLocation(Location location) {
        String value = new Gson().toJson(location);
        try {
            if (!TextUtils.isEmpty(value)) {
                value = AESUtil.encrypt("location", value);
            }
        } catch (Exception ignored) {
        }
        getGlobalEditor().putString("location", value).commit();
    }

    /**
     * Returns null when nothing is stored. If decryption throws, the stored string is passed to
     * Gson unchanged.
     */
    Location getLocation() {
        String value = getGlobalSp().getString("location", "");
        try {
            if (!TextUtils.isEmpty(value)) {
                value = AESUtil.decrypt("location", value);
            }
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(value) ? null : new Gson().fromJson(value, Location.class);
    }
}
