// Stand-in for the chat SDK's EMClient: a local login with no server behind it.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.lannedor.common.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login lives only in this process's memory, so isLoggedInBefore is false after a restart,
 * where the SDK remembers the last login; logout ignores unbindToken and its callback runs at
 * once.
 */
public class EMClient {
    private static final String TAG = "EMClient";
    /** Given to onError when the user name or password is empty. */
    public static final int ERROR_INVALID_USER_NAME_OR_PASSWORD = 202;

    private static final EMClient sInstance = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private volatile String mCurrentUser;
    private boolean mDebugMode;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * Succeeds for any non-empty user name and password; the callback runs on the calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_USER_NAME_OR_PASSWORD, "用户名或密码为空");
            return;
        }
        mCurrentUser = username;
        if (mDebugMode) {
            LogUtil.d(TAG, "login ", username);
        }
        callback.onSuccess();
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken) {
        mCurrentUser = null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }
}
