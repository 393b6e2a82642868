/*
 * Turns one of the four order type constants from OrderListFragment into its localized status
 * text.
 */
package com.selvato.zhaijugou.merchant.order;

import android.content.Context;

import com.selvato.zhaijugou.merchant.R;

/**
 * 订单工具类
 */
class Utils {
    /**
     * 获得订单状态
     */
    static String getTypeDescribe(Context context, int type) {
        // Any type outside the four constants falls through to the default and returns this empty
        // string.
        String describe = "";
        switch (type) {
            case OrderListFragment.TYPE_UNPAID:
                describe = context.getString(R.string.unpiad);
                break;
            case OrderListFragment.TYPE_PAID:
                describe = context.getString(R.string.paid);
                break;
            case OrderListFragment.TYPE_IN_DELIVERY:
                describe = context.getString(R.string.in_delivery);
                break;
            case OrderListFragment.TYPE_COMPLETE:
                describe = context.getString(R.string.completed);
                break;
            default: break;
        }
        return describe;
    }

}
