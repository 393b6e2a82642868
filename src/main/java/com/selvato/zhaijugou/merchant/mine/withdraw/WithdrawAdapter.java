/*
 * Binds withdrawal records to list rows, showing each amount formatted as currency along with its
 * creation time. It also sets each row's divider so that every row except the last is indented.
 * WithdrawHolder looks up the divider view once, so convert can adjust its layout parameters on
 * every bind.
 */
package com.selvato.zhaijugou.merchant.mine.withdraw;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lannedor.common.adapter.recyclerview.BaseItemDraggableAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.Withdraw;

public class WithdrawAdapter extends BaseItemDraggableAdapter<Withdraw, WithdrawAdapter.WithdrawHolder> {

    private int mLeftMargin;

    public WithdrawAdapter(Context context) {
        super(R.layout.item_withdraw_list);
        // The indent is a dimension converted to whole pixels once and shared by all rows.
        mLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    protected void convert(WithdrawHolder helper, Withdraw item) {
        // f_amount is parsed with Float.valueOf before formatting, so it must hold a numeric
        // string.
        helper.setText(R.id.name_tv, mContext.getResources().getString(R.string.amount_rmb_format, Float.valueOf(item.f_amount)));
        helper.setText(R.id.time_tv, item.created_at);

        FrameLayout.LayoutParams lineLp = (FrameLayout.LayoutParams) helper.lineView.getLayoutParams();
        // Header rows are subtracted so the position indexes mData. For example, with one header
        // and three records, the last record has layout position 3 and data position 2, which is
        // the last index, so its divider spans the full width.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if(position >= mData.size() - 1){
            lineLp.leftMargin = 0;
        }else{
            // The margin is set on every bind because a recycled holder keeps the margin from the
            // row it showed before.
            lineLp.leftMargin = mLeftMargin;
        }
        helper.lineView.setLayoutParams(lineLp);
    }

    public static final class WithdrawHolder extends BaseViewHolder {
        View lineView;

        public WithdrawHolder(View view) {
            super(view);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
