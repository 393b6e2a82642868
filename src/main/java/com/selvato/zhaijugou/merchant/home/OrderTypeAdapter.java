/*
 * Renders each order as a row with its number and creation time. The row's divider spans the full
 * width on the last row, while every other row's divider is inset by R.dimen.dp_10 on both sides.
 */
package com.selvato.zhaijugou.merchant.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;

class OrderTypeAdapter extends BaseQuickAdapter<Order, OrderTypeAdapter.SystemMsgHolder> {
    private int mLeftMargin;

    OrderTypeAdapter(Context context) {
        super(R.layout.item_today_list);
        mLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }


    @Override
    protected void convert(SystemMsgHolder helper, Order item) {
        helper.setText(R.id.order_tv, "订单号：" + item.id);
        helper.setText(R.id.time_tv, StringFormatHelper.formatYear_Minute(item.createTime));

        // The cast requires line_view to sit inside a FrameLayout in item_today_list.
        FrameLayout.LayoutParams lineLp = (FrameLayout.LayoutParams) helper.lineView.getLayoutParams();
        // Header rows are subtracted so position indexes mData. With 5 orders and no header, the
        // row at position 4 meets 4 >= 4 and gets a full-width line.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (position >= mData.size() - 1) {
            lineLp.leftMargin = 0;
            lineLp.rightMargin = 0;
        } else {
            lineLp.leftMargin = mLeftMargin;
            lineLp.rightMargin = mLeftMargin;
        }
        helper.lineView.setLayoutParams(lineLp);
    }

    public static final class SystemMsgHolder extends BaseViewHolder {

        /**
         * The divider is found once per holder, so convert can change its margins without another
         * lookup.
         */
        View lineView;

        public SystemMsgHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
