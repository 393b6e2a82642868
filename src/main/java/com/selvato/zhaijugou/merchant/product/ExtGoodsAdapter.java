/*
 * Binds Goods rows in the item_ext_list layout: the image from the item's image object, its name
 * and formatted price, and a delete button. The button reports the row's item to the
 * ItemViewListener set through setmListener, and the host activity decides what deletion does.
 */
package com.selvato.zhaijugou.merchant.product;

import android.content.Context;
import android.view.View;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.biz.response.internal.ImgObj;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.util.ImageHelper;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;

public class ExtGoodsAdapter extends BaseQuickAdapter<Goods, ExtGoodsAdapter.GoodsrHolder> {

    private ItemViewListener mListener;

    public ExtGoodsAdapter(Context context) {
        super(R.layout.item_ext_list);
    }

    @Override
    protected void convert(GoodsrHolder helper, final Goods item) {

        ImageHelper.loadGoodsImage(mContext, ImgObj.getUrl(item.img_obj), (ImageView) helper.getView(R.id.goods_iv));

        helper.setText(R.id.name_tv, item.name);
        helper.setText(R.id.price_tv, StringFormatHelper.formatPriceString(item.shopprice));

        // The listener is read at click time, so one set after binding still receives clicks; when
        // none is set, taps do nothing.
        helper.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoodsDelete(item);
                }
            }
        });
    }

    public static class GoodsrHolder extends BaseViewHolder {

        View lineView;

        public GoodsrHolder(View view) {
            super(view);

            // Looked up once per holder when the row view is created.
            lineView = view.findViewById(R.id.line_view);

        }
    }

    public void setmListener(ItemViewListener mListener) {
        this.mListener = mListener;
    }

    public interface ItemViewListener {

        void onGoodsDelete(Goods goods);
    }
}
