/*
 * Requests Android runtime permissions from an Activity or support Fragment and reports the
 * outcome through PermissionCallback. The single-permission overloads wrap the permission in a
 * one-element array and then, like the array overloads, end in requestPermissions.
 * requestPermissions reports success at once below Marshmallow or when nothing is denied;
 * otherwise it asks the host to request only the denied permissions. The host must then forward
 * its onRequestPermissionsResult arrays to requestResult, which turns them into success or failure
 * for the same request code. No state is kept between the two calls, so the callback has to be
 * passed again to requestResult.
 */
package com.lannedor.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    /**
     * Private constructor, since the class is used only through its static methods.
     */
    private PermissionGen() {
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, requestCode, permissions, callback);
    }

    public static void needPermission(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment, requestCode, permissions, callback);
    }

    public static void needPermission(Activity activity, int requestCode, String permission, PermissionCallback callback) {
        needPermission(activity, requestCode, new String[]{permission}, callback);
    }

    public static void needPermission(Fragment fragment, int requestCode, String permission, PermissionCallback callback) {
        needPermission(fragment, requestCode, new String[]{permission}, callback);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions(Object object, int requestCode, String[] permissions, PermissionCallback callback) {
        // callback
        if (!PermissionUtil.isOverMarshmallow()) {
            // Before Marshmallow permissions are granted at install time, so success is reported
            // without asking the user.
            if (null != callback) {
                callback.onRequestSuccess(requestCode);
            }
            return;
        }

        // Only permissions not yet granted are requested; for example, with three permissions of
        // which one is already granted, a two-entry array goes to the system.
        List<String> deniedPermissions = PermissionUtil.findDeniedPermissions(getActivity(object), permissions);

        if (deniedPermissions.size() > 0) {
            // The host's requestPermissions answers asynchronously through
            // onRequestPermissionsResult, so no callback fires here; the outcome comes from
            // requestResult.
            if (object instanceof Activity) {
                ((Activity) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (object instanceof Fragment) {
                ((Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
            }

        } else {
            // Everything is already granted, so success is reported immediately and no system
            // dialog appears.
            if (null != callback) {
                callback.onRequestSuccess(requestCode);
            }
        }

    }

    /**
     * Must be fed the arrays from the host's onRequestPermissionsResult; permissions and
     * grantResults are matched by index. A single denied entry makes the whole request fail, and so
     * do empty arrays, which the host passes when the request was interrupted.
     */
    public static void requestResult(Object obj, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> deniedPermissions = new ArrayList<>();

        // The loop runs over grantResults' length and indexes permissions with the same index, so
        // permissions must be at least as long or an ArrayIndexOutOfBoundsException is thrown.
        int length = grantResults.length;
        for (int i = 0; i < length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0 || length == 0) {
            // callback
            if (null != callback) {
                callback.onRequestFail(requestCode);
            }
        } else {
            if (null != callback) {
                callback.onRequestSuccess(requestCode);
            }
        }


    }


    /**
     * Resolves the host Activity; a Fragment that is not attached returns null from getActivity,
     * and any other type also yields null.
     */
    private static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            return (Activity) object;
        }

        return null;
    }


    /**
     * Both methods receive the requestCode that was passed in, so one callback can tell several
     * requests apart.
     */
    public interface PermissionCallback {
        void onRequestSuccess(int requestCode);

        void onRequestFail(int requestCode);
    }
}
