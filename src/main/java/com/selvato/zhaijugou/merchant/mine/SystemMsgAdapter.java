/*
 * Binds SystemMsg entries to rows, showing the title, content and creation time. It also sets the
 * divider indent and registers each row's delete view for child clicks. notifyDelSuc removes a row
 * by message id once a deletion has succeeded.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.SystemMsg;

class SystemMsgAdapter extends BaseQuickAdapter<SystemMsg, SystemMsgAdapter.SystemMsgHolder> {

    /**
     * The divider indent for every row except the last, in pixels, taken from the dp_10 dimension.
     */
    private int mLeftMargin;

    SystemMsgAdapter(Context context) {
        super(R.layout.item_system_msg);
        mLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    protected void convert(SystemMsgHolder helper, SystemMsg item) {
        helper.setText(R.id.system_msg_msg_title_tv, item.f_title);
        helper.setText(R.id.system_msg_msg_content_tv, item.content);
        helper.setText(R.id.system_msg_create_time_tv, item.createTime);

        // The divider under the last item spans the full width
        FrameLayout.LayoutParams lineLp = ((FrameLayout.LayoutParams) helper.lineView.getLayoutParams());
        // Subtracts the header rows so position indexes mData. For example, with one header,
        // layout position 3 maps to data index 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // With 3 items, indices 0 and 1 are indented and index 2 gets margin 0. Both branches set
        // the margin because recycled holders keep whatever margin they last had.
        if (position >= mData.size() - 1) {
            lineLp.leftMargin = 0;
        } else {
            lineLp.leftMargin = mLeftMargin;
        }
        helper.lineView.setLayoutParams(lineLp);

        // Lets the activity's OnItemChildClickListener receive taps on the delete view.
        helper.addOnClickListener(R.id.msg_delete_tv);
    }


    void notifyDelSuc(String msgId) {
        int length = getData().size();
        // Scans linearly and stops at the first match. The break also keeps the loop from reading
        // past the shorter list, since length is not updated after remove.
        for (int i = 0; i < length; i++) {
            SystemMsg msg = getItem(i);
            // TextUtils.equals also treats two null ids as equal.
            if (null != msg && TextUtils.equals(msg.id, msgId)) {
                remove(i);
                break;
            }
        }

    }

    public static final class SystemMsgHolder extends BaseViewHolder {
        View lineView;

        public SystemMsgHolder(View view) {
            super(view);
            // Looks up the divider once per holder so convert can adjust its layout params
            // directly.
            lineView = view.findViewById(R.id.line_view);
        }

    }
}
