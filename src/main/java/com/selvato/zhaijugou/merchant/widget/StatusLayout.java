/*
 * Shows one tip text from a string resource, centred in a FrameLayout. Every constructor adds the
 * tip, so the view has it whether it is made in code or inflated from a layout.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.R;

/**
 * Empty-state view: a centred "暂无数据". show() and hide() switch it on and off.
 */
public class StatusLayout extends FrameLayout {

    public StatusLayout(Context context) {
        super(context);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        TextView tipView = new TextView(getContext());
        tipView.setText(R.string.status_empty_tip);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view gives up its layout space to its siblings.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
