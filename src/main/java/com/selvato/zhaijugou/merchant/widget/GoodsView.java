/*
 * Shows one order item in a row whose child views are all built in code. On the left is a 60dp
 * image, and to its right a vertical column holds the name, the spec and a LeftRightTextView for
 * price and count. updateGoods fills the four views from a Goods.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.common.util.DensityUtil;
import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.util.ImageHelper;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;

/**
 * One goods row of an order: image, name, spec, and unit price with the count.
 */
public class GoodsView extends LinearLayout {
    private ImageView mIconView;
    private TextView mNameView;
    private TextView mSpecsView;
    private LeftRightTextView mPriceCountView;

    public GoodsView(Context context) {
        super(context);
        init();
    }

    public GoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 10dp is used for the padding on all sides and for the gap between the image and
        // the column.
        int padding = DensityUtil.dip2px(10);
        setPadding(padding, padding, padding, padding);

        int iconSize = DensityUtil.dip2px(60);
        mIconView = new ImageView(getContext());
        addView(mIconView, new LayoutParams(iconSize, iconSize));

        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(VERTICAL);
        infoLayout.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 makes the column take the width left after the image, and because
        // the name and spec lines are single-line, long text stays inside that space.
        addView(infoLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mNameView = new TextView(getContext());
        mNameView.setSingleLine(true);
        mNameView.setTextColor(Color.BLACK);
        infoLayout.addView(mNameView);

        mSpecsView = new TextView(getContext());
        mSpecsView.setSingleLine(true);
        mSpecsView.setTextColor(Color.GRAY);
        infoLayout.addView(mSpecsView);

        mPriceCountView = new LeftRightTextView(getContext());
        // MATCH_PARENT stretches the row to the column's width, so the count sits at the right
        // edge while the price fills the left.
        infoLayout.addView(mPriceCountView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * goods must not be null. Every call overwrites all four views, so a reused view keeps nothing
     * from the goods it showed before. For example, a count of 3 is shown as "x 3".
     */
    public void updateGoods(Goods goods) {
        ImageHelper.loadGoodsImage(getContext(), goods.iconUrl, mIconView);
        mNameView.setText(goods.name);
        mSpecsView.setText(goods.specs);
        mPriceCountView.getLeftTextView().setText(StringFormatHelper.formatPriceString(goods.unitPrice));
        mPriceCountView.getRightTextView().setText("x " + goods.count);
    }
}
