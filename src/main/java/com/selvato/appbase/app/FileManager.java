package com.selvato.appbase.app;

import android.content.Context;

import java.io.File;

/**
 * The app's working folders, under its cache dir.
 */
public class FileManager {

    private static FileManager sInstance;

    private final Context mContext;

    private FileManager(Context context) {
        mContext = context;
    }

    public static synchronized FileManager get(Context context) {
        if (sInstance == null) {
            sInstance = new FileManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The image folder, made again if it was deleted (clearing the cache removes it). No trailing
     * '/'.
     */
    public String getImageDir() {
        File dir = new File(mContext.getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
