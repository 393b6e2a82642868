package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured at the full height of its rows, so it does not scroll on its own inside a
 * scrolling parent.
 */
public class UnscrollGridView extends GridView {

    public UnscrollGridView(Context context) {
        super(context);
    }

    public UnscrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnscrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
