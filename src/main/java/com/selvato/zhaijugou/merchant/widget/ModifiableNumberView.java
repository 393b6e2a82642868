/*
 * A horizontal stepper: the inflated layout's decrease and increase buttons move an integer by one
 * within optional bounds and show it in a text view. Only button presses go through the bound
 * checks and notify the listener; setNumber writes the value and the text directly, with neither.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.R;

public class ModifiableNumberView extends LinearLayout {
    private View mDecreaseView;
    private View mIncreaseView;
    private TextView mNumberView;

    /**
     * Starts at 0, and mNumberView has no text until setNumber or a button press fills it.
     */
    private int mNumber;
    /**
     * Bounds default to the full int range, so with no limits set the checks in changeNumber stop
     * the step at Integer.MAX_VALUE and Integer.MIN_VALUE and the value cannot wrap.
     */
    private int mMaxNumber = Integer.MAX_VALUE;
    private int mMinNumber = Integer.MIN_VALUE;

    private OnNumberChangedListener mOnNumberChangedListener;

    public ModifiableNumberView(Context context) {
        super(context);
        init();
    }

    public ModifiableNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModifiableNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_modifiable_number_view);

        LayoutInflater.from(getContext()).inflate(R.layout.modifiable_number_view, this, true);

        mDecreaseView = findViewById(R.id.btn_decrease);
        mDecreaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(false);
            }
        });

        mIncreaseView = findViewById(R.id.btn_increase);
        mIncreaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(true);
            }
        });

        mNumberView = (TextView) findViewById(R.id.tv_number);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        mOnNumberChangedListener = onNumberChangedListener;
    }

    public void setNumber(int number) {
        mNumber = number;
        mNumberView.setText(String.valueOf(mNumber));
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * Does not clamp the current number; a value already above a new maximum stays until it is
     * decreased.
     */
    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public void setMinNumber(int minNumber) {
        mMinNumber = minNumber;
    }

    private void changeNumber(boolean increase) {
        // An inverted range blocks both buttons entirely.
        if (mMinNumber > mMaxNumber) {
            return;
        }

        // The <= and >= checks let a number that setNumber put outside the range step back toward
        // it but never further out. For example, with max 5 and number 7, increase is refused and
        // decrease gives 6.
        if ((mNumber <= mMinNumber) && !increase) {
            return;
        }

        if ((mNumber >= mMaxNumber) && increase) {
            return;
        }

        int oldNum = mNumber;

        if (increase) {
            mNumber++;
        } else {
            mNumber--;
        }

        mNumberView.setText(String.valueOf(mNumber));

        // The listener gets the value before and after the step, for example (3, 4) on an increase
        // from 3.
        if (mOnNumberChangedListener != null) {
            mOnNumberChangedListener.onNumberChanged(this, oldNum, mNumber);
        }
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(ModifiableNumberView view, int oldNumber, int newNumber);
    }
}
