/*
 * Shows a row of five star views and fills them to a given rating. init adds the five views once,
 * all empty, and updateStar repaints each one as filled or empty, so every call fully replaces the
 * previous rating.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.common.util.DensityUtil;
import com.selvato.zhaijugou.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class StarLayout extends LinearLayout {
    /**
     * Fixed star count, used both for the views built in init and for the clamp in updateStar.
     */
    private final int MAX_STARS = 5;
    private List<TextView> mStarViews = new ArrayList<>();

    public StarLayout(Context context) {
        super(context);
        init();
    }

    public StarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < MAX_STARS; i++) {
            TextView textView = new TextView(getContext());
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(2), 0);
            addView(textView, layoutParams);
            textView.setBackgroundResource(R.drawable.icon_start_empty);
            mStarViews.add(textView);
        }
    }

    public void updateStar(int star) {
        // Clamps into 0..5 so both loops stay inside mStarViews. For example, 7 fills all five
        // stars and -1 empties them all.
        if (star < 0) {
            star = 0;
        } else if (star > MAX_STARS) {
            star = MAX_STARS;
        }

        for (int i = 0; i < star; i++) {
            mStarViews.get(i).setBackgroundResource(R.drawable.icon_start);
        }

        for (int i = star; i < MAX_STARS; i++) {
            mStarViews.get(i).setBackgroundResource(R.drawable.icon_start_empty);
        }
    }
}
