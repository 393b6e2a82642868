/*
 * Feeds a list of Image entries to an AdapterView for AddGoodsActivity. An entry flagged isLast is
 * an add-image placeholder, and the rest are chosen photos, each with a delete button. Deleting
 * edits both the adapter's mDataSource and the activity's imageBeanList so the two stay in step,
 * which requires the context to be an AddGoodsActivity for the casts to work.
 */
package com.selvato.zhaijugou.merchant.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseAbsAdapter;
import com.selvato.zhaijugou.merchant.entity.Image;
import com.selvato.zhaijugou.merchant.util.ImageHelper;

public class ImageAdapter extends BaseAbsAdapter<Image> {

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Rows are inflated once and then reused, with their holder kept in the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Image item = getItem(position);

        // The placeholder has no delete button and shows the add icon instead of a photo.
        if (item.isLast) {
            holder.deleteIv.setVisibility(View.GONE);
            ImageHelper.loadRes(mContext, R.drawable.ic_add_image, holder.imageIv);
        } else {
            holder.deleteIv.setVisibility(View.VISIBLE);

            ImageHelper.loadGoodsImage(mContext, item.phtotPathString, holder.imageIv);
        }

        // With three photos and no placeholder, a placeholder is appended first, giving four
        // entries, and then the photo is removed, leaving two photos and the add tile. With two
        // photos plus the placeholder, only the removal happens.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A full list has no "add" placeholder; put it back before removing
                if (mDataSource.size() == 3) {
                    boolean isExist = false;
                    for (Image imageBean : mDataSource) {
                        if (imageBean.isLast) {
                            isExist = true;
                        }
                    }

                    if (!isExist) {
                        Image imageBean = new Image();
                        imageBean.isLast = true;

                        mDataSource.add(imageBean);

                        ((AddGoodsActivity) mContext).imageBeanList.add(imageBean);
                    }
                }

                // The listener is set anew on each bind, so it always removes the item this row
                // currently shows.
                mDataSource.remove(item);
                ((AddGoodsActivity) mContext).imageBeanList.remove(item);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.delete_iv)
        ImageView deleteIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
