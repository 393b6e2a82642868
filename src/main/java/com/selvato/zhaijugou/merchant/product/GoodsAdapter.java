/*
 * Binds Goods rows in the item_goods_list layout in one of two modes chosen by isTop10. In the
 * sales mode the row shows salenum; in the status mode it shows a label styled from status. Taps
 * on that label are reported to ItemViewListener.onGoodsUpOrDown, so the adapter only renders rows
 * and forwards taps while the listener makes any change.
 */
package com.selvato.zhaijugou.merchant.product;

import android.content.Context;
import android.view.View;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.util.ImageHelper;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;

public class GoodsAdapter extends BaseQuickAdapter<Goods, GoodsAdapter.GoodsrHolder> {

    public boolean isTop10;

    private ItemViewListener mListener;

    public GoodsAdapter(Context context) {
        super(R.layout.item_goods_list);
    }

    @Override
    protected void convert(GoodsrHolder helper, final Goods item) {

        // Both views are set in each branch because holders are recycled and would otherwise keep
        // the previous row's visibility.
        if (isTop10) {
            helper.getView(R.id.count_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.status_tv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.count_tv).setVisibility(View.GONE);
            helper.getView(R.id.status_tv).setVisibility(View.VISIBLE);
        }

        ImageHelper.loadGoodsImage(mContext, item.iconUrl, (ImageView) helper.getView(R.id.goods_iv));

        helper.setText(R.id.name_tv, item.name);
        helper.setText(R.id.standard_tv, item.specs);
        helper.setText(R.id.price_tv, StringFormatHelper.formatPriceString(item.shopprice));
        helper.setText(R.id.count_tv, item.salenum);

        // Only 0 and 1 are handled: 0 gets the grey background and 1 the btn_status one, each with
        // its own label. Any other value leaves the label's text and background as the recycled
        // view already had them.
        switch (item.status) {
            case 0:
                helper.setBackgroundRes(R.id.status_tv, R.drawable.btn_grey);
                helper.setText(R.id.status_tv, "已下架");
                break;
            case 1:
                helper.setBackgroundRes(R.id.status_tv, R.drawable.btn_status);
                helper.setText(R.id.status_tv, "已上架");
                break;
        }

        // The label is hidden in top-10 mode, so taps only arrive in status mode; the listener
        // receives the item bound here.
        helper.setOnClickListener(R.id.status_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoodsUpOrDown(item);
                }
            }
        });
    }

    public static class GoodsrHolder extends BaseViewHolder {

        View lineView;

        public GoodsrHolder(View view) {
            super(view);

            lineView = view.findViewById(R.id.line_view);

        }
    }

    /**
     * Rows already bound keep their mode until they are bound again, so set this before supplying
     * or refreshing data.
     */
    public void setTop10(boolean top10) {
        isTop10 = top10;
    }

    public void setmListener(ItemViewListener mListener) {
        this.mListener = mListener;
    }

    public interface ItemViewListener {
        void onGoodsUpOrDown(Goods goods);
    }
}
