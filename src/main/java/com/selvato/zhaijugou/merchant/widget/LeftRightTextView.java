/*
 * Builds two single-line TextViews in code. The left one has width 0 and weight 1, so it takes all
 * free width and pushes the right one to the end of the row. The right one is only as wide as its
 * text. The getters hand out both views so that callers can set text and style directly.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row: a text on the left taking the free width and a text on the right.
 */
public class LeftRightTextView extends LinearLayout {
    private TextView mLeftTextView;
    private TextView mRightTextView;

    public LeftRightTextView(Context context) {
        super(context);
        init();
    }

    public LeftRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftTextView = new TextView(getContext());
        mLeftTextView.setSingleLine(true);
        addView(mLeftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightTextView = new TextView(getContext());
        mRightTextView.setSingleLine(true);
        addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }
}
