/*
 * RecyclerView adapter for the delivery staff list. It inflates item_delivery_staff_list for each
 * row, and each row shows only the staff member's real name. Rows are held by the custom
 * SystemMsgHolder type.
 */
package com.selvato.zhaijugou.merchant.order;

import android.content.Context;
import android.view.View;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

class DeliveryStaffAdapter extends BaseQuickAdapter<UserInfo, DeliveryStaffAdapter.SystemMsgHolder> {
    private int mLeftMargin;

    DeliveryStaffAdapter(Context context) {
        super(R.layout.item_delivery_staff_list);
        // The offset is read once from resources when the adapter is built.
        mLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    protected void convert(SystemMsgHolder helper, UserInfo item) {
        // Only realname is bound; no other UserInfo field is shown in the row.
        helper.setText(R.id.name_tv, item.realname);
    }

    /**
     * Holder type named in the adapter's generic signature. It looks up line_view once when the
     * row is created.
     */
    public static final class SystemMsgHolder extends BaseViewHolder {
        View lineView;

        public SystemMsgHolder(View view) {
            super(view);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
