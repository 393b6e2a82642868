/*
 * Static helpers for goods and order prices, for resizing a view to its container once layout has
 * run, for hiding the soft keyboard, and for starting activities, a phone call among them, from an
 * Activity, a support Fragment or a plain Context. openCallPhoneActivity builds its intent and
 * hands it to startActivityForResult, which chooses how to launch from the caller's type.
 */
package com.selvato.zhaijugou.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lannedor.common.util.CollectionUtil;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.entity.Order;

import java.util.Collection;

public class MiscUtil {

    /**
     * Bit flags for chageViewSize, and they can be OR-ed together. When two flags set the same
     * side, the one tested later wins: W_SET_TARGET_H over W_SET_CONTAINER_W, and H_SET_TARGET_W
     * over H_SET_CONTAINER_H.
     */
    public static final int FLAG_TARGET_W_SET_CONTAINER_W = 0x00000001;
    public static final int FLAG_TARGET_H_SET_CONTAINER_H = 0x00000002;
    public static final int FLAG_TARGET_W_SET_TARGET_H = 0x00000004;
    public static final int FLAG_TARGET_H_SET_TARGET_W = 0x00000008;

    /**
     * 获得订单商品的总价格
     */
    public static float getGoodsPrice(Goods goods) {
        // Line total as a float product; for example, a unitPrice of 2.5 and a count of 4 give
        // 10.0.
        return goods.unitPrice * goods.count;
    }

    /**
     * Adds each item's line total; a null or empty collection gives 0.
     */
    public static float getGoodsesSumPrice(Collection<Goods> goodses) {
        float shopprice = 0;

        if (CollectionUtil.isEmptyOrNull(goodses)) {
            return shopprice;
        }

        for (Goods goods : goodses) {
            shopprice += getGoodsPrice(goods);
        }

        return shopprice;
    }

    /**
     * 获得订单价格
     */
    public static float getOrderSumPrice(Order order) {
        // Returns order.orderPrice as it is, without adding any goods totals.
        float shopprice = 0;
        shopprice += order.orderPrice;
        return shopprice;
    }

    /**
     * 根据 flag 以及传入的 target View 和 他的 container, 调整 container 和 target View 的长宽至符合目标要求 .
     *
     * @param container  容器容器视图
     * @param target     目标视图
     * @param flag       需要调整的目标属性, 参见 FLAG_TARGET_X_SET_Y
     */
    public static void chageViewSize(final View container, final View target, final int flag) {

        // Same as the four-argument form, but with no size callback.
        chageViewSize(container, target, flag, null);
    }


    /**
     * 根据 flag 以及传入的 target View 和 他的 container, 调整 container 和 target View 的长宽至符合目标要求 .
     *
     * @param container  容器容器视图
     * @param target     目标视图
     * @param flag       需要调整的目标属性, 参见 FLAG_TARGET_X_SET_Y
     * @param sizeChange 目标尺寸发生变化的回调
     */
    public static void chageViewSize(final View container, final View target, final int flag, final OnSizeChangedCallback sizeChange) {
        // Sizes are read in a global layout callback because getWidth and getHeight report 0
        // before the first layout. It runs once: the layout it requests would call it again.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width, height;

                ViewGroup.LayoutParams lp = target.getLayoutParams();

                width = target.getWidth();
                height = target.getHeight();

                // Example: flags FLAG_TARGET_W_SET_CONTAINER_W | FLAG_TARGET_H_SET_TARGET_W on a
                // 300 x 200 container make the target 300 x 300, a square as wide as the
                // container.
                if ((flag & FLAG_TARGET_W_SET_CONTAINER_W) != 0) { // target 的宽度等于 container 的宽度
                    width = container.getWidth();
                }

                if ((flag & FLAG_TARGET_H_SET_CONTAINER_H) != 0) { // target 的高度等于 container 的高度
                    height = container.getHeight();
                }

                if ((flag & FLAG_TARGET_W_SET_TARGET_H) != 0) { // target 的宽度等于 container 的高度
                    width = container.getHeight();
                }

                if ((flag & FLAG_TARGET_H_SET_TARGET_W) != 0) { // target 的高度等于 container 的宽度
                    height = container.getWidth();
                }

                // Writing into the existing params keeps their layout-specific type and margins.
                // Plain new params are built only when the target has none.
                if (lp != null) {
                    lp.width = width;
                    lp.height = height;
                } else {
                    // contianer 还未调整,　lp 为空，这里应该不可能发送的条件.
                    lp = new ViewGroup.LayoutParams(width, height);
                }
                target.setLayoutParams(lp);
                // Asks the container to lay out again so the new target size takes effect.
                container.requestLayout();

                if (null != sizeChange) {
                    // Reports the computed size, not a measured one, because the requested layout
                    // has not run yet.
                    sizeChange.onSizeChanged(target, width, height);
                }
            }
        });
    }

    public interface OnSizeChangedCallback {
        void onSizeChanged(View view, int newWidth, int newHeight);
    }

    /**
     * @param activity 隐藏当前界面的软键盘
     */
    public static void hideKeyBoard(Activity activity) {
        // Returns early when nothing has focus or the focused view has no window token to hide the
        // keyboard from.
        if (activity.getCurrentFocus() == null
                || activity.getCurrentFocus().getWindowToken() == null) {
            return;
        }

        // Switches the window to pan mode before hiding the keyboard; the mode stays set after
        // this call.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断从哪里启动Activity
     */
    public static void startActivityForResult(Object sourceObj, Intent intent,
                                              int requestCode) {
        // Activity is tested before Context because an Activity is also a Context. A requestCode
        // of 0 means a plain start with no result expected.
        if (sourceObj instanceof Activity) {
            final Activity activity = (Activity) sourceObj;
            if (requestCode != 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else if (sourceObj instanceof Fragment) {
            final Fragment fragment = (Fragment) sourceObj;
            if (requestCode != 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (sourceObj instanceof Context) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // requestCode is ignored on this path, and objects of any other type start nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final Context context = (Context) sourceObj;
            context.startActivity(intent);
        }
    }

    /**
     * 打电话
     */
    public static void openCallPhoneActivity(Object sourceObj, String phone,
                                             int requestCode) {
        // ACTION_CALL places the call without opening the dialer first, which Android permits only
        // with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + phone));

        MiscUtil.startActivityForResult(sourceObj, intent, requestCode);
    }
}
