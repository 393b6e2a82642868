/*
 * Shows short toasts with a custom layout holding a message and an optional icon, through one
 * shared ProtectedToast that is built from the application context and reused for every message.
 * Static state remembers the last message and when it was shown, so a repeat within two seconds is
 * dropped; hideToast clears that state and cancels the toast.
 */
package com.selvato.zhaijugou.merchant.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.common.util.AndroidUtil;
import com.lannedor.common.util.DensityUtil;
import com.lannedor.common.util.LogUtil;
import com.selvato.zhaijugou.merchant.R;

public class ToastUtil {

    private static ProtectedToast sToast;
    private static String sToastMsg;
    private static long sLastTostTime = 0;
    /**
     * Window in milliseconds. The same text shown at 1000 ms is dropped at 2500 ms but shown at
     * 3100 ms, because only shown toasts update sLastTostTime.
     */
    private static final long DROP_DUPLICATE_TOAST_TS = 2000;


    private ToastUtil() {
    }

    public static void showToast(Context context, @StringRes int txtId) {
        showToast(context, context.getString(txtId), 0);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, 0);
    }

    public static void showToast(Context context, String msg, int iconResId) {
        // The application context is used so that the shared static toast does not keep an
        // Activity alive.
        final Context ctx = context.getApplicationContext();

        final long newToastTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // 短时间内重复的消息不再显示
        if (msg.equals(sToastMsg) && newToastTime >= sLastTostTime
                && newToastTime - sLastTostTime <= DROP_DUPLICATE_TOAST_TS) {
            return;
        }
        sLastTostTime = newToastTime;
        sToastMsg = msg;

        View toastView = LayoutInflater.from(ctx).inflate(R.layout.toast_layout,
                null);
        TextView msgView = (TextView) toastView
                .findViewById(R.id.toast_msg_tv);
        msgView.setText(msg);
        // An id with no drawable, such as the 0 that the short overloads pass, throws
        // Resources.NotFoundException. The exception is swallowed, so the message still shows and
        // the icon view keeps its layout state.
        try {
            Drawable icon = ctx.getResources().getDrawable(iconResId);
            ImageView iconView = (ImageView) toastView
                    .findViewById(R.id.toast_icon_iv);
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
        }

        if (sToast == null) {
            sToast = new ProtectedToast(ctx);
        }

        int gravity = Gravity.CENTER_HORIZONTAL;
        int offY = 0;
        // On boards whose name contains mx2, the toast is moved down by the status bar height.
        if (isMX2()) {
            offY = DensityUtil.getStatusBarHeight();
        }
        sToast.setGravity(gravity, 0, offY);
        sToast.setView(toastView);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void hideToast() {
        sToastMsg = null;
        sLastTostTime = 0;
        if (sToast != null) {
            sToast.cancel();
        }
    }

    private static class ProtectedToast extends Toast {

        public ProtectedToast(Context context) {
            super(context);
        }

        @Override
        public void show() {
            // Any Throwable from showing the toast is logged and swallowed, so it never reaches
            // the caller.
            try {
                super.show();
            } catch (Throwable throwable) {
                LogUtil.e("ToastUtil", throwable.toString());
            }
        }
    }

    private static boolean isMX2() {
        return AndroidUtil.getBoard().contains("mx2");
    }

}
