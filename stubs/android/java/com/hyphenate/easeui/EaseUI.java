// Stand-in for the chat UI kit's EaseUI: holds the user profile provider.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI sInstance = new EaseUI();

    private EaseUserProfileProvider mUserProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return sInstance;
    }

    /**
     * options may be null: the stand-in chat client needs none.
     */
    public boolean init(Context context, EMOptions options) {
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        mUserProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return mUserProvider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
