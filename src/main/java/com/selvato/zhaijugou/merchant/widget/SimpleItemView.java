/*
 * Builds a settings-style row from XML attributes: a left label, a right label or button, an
 * optional middle text or input field, and a divider line. init reads every attribute from one
 * TypedArray, inflates the row layout, then shows and styles the left and right views only when
 * text or drawables are given for them. The middle view exists only when isNeedContainer is set,
 * and it is an EditText when isEditMode is also set. Without it, the middle-view setters do
 * nothing and its getter returns null. A right-side click reaches the listener only if the right
 * view was given a background.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.R;

public final class SimpleItemView extends LinearLayout {
    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    /**
     * Middle text or input view; null unless isNeedContainer was set, which is why its accessors
     * check for null first.
     */
    private TextView mContainerTv;
    private TextView mLeftTv;
    private TextView mRightTv;

    private OnRightClickListener mRightClickListener;

    public SimpleItemView(Context context) {
        this(context, null, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // attribute indexes below refer to R.styleable.simpleItemView
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.simpleItemView);
        // Inflated into this LinearLayout so the findViewById calls below find the ids from
        // simple_item_view.
        LayoutInflater.from(context).inflate(R.layout.simple_item_view, this);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Row height defaults to 54dp.
        int itemHeight = ta.getDimensionPixelOffset(R.styleable.simpleItemView_itemHeight,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, dm));

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        this.setLayoutParams(lp);

        RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.item_layout);
        // Its own params: the margin is for the inner layout, not for the row in its parent.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        itemLayout.setLayoutParams(lp);

        boolean isNeedContainer = ta.getBoolean(R.styleable.simpleItemView_isNeedContainer, false);
        boolean isEditMode = ta.getBoolean(R.styleable.simpleItemView_isEditMode, false);

        String leftTxt = ta.getString(R.styleable.simpleItemView_leftTxt);
        Drawable leftBg = ta.getDrawable(R.styleable.simpleItemView_leftBg);

        // 3dp gap between a compound drawable and its text, used on both sides when no padding
        // attribute is given.
        int defaultDrawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        mLeftTv = (TextView) findViewById(R.id.simple_item_left_tv);

        // Only text or a background makes the left label visible here; a left drawable alone does
        // not, unlike the right side, where a drawable does.
        if (!TextUtils.isEmpty(leftTxt) || (leftBg != null)) {
            mLeftTv.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(leftTxt)) {
            mLeftTv.setText(leftTxt);
        }

        if (leftBg != null) {
            mLeftTv.setBackgroundDrawable(leftBg);
        }

        Drawable leftDrawable = ta.getDrawable(R.styleable.simpleItemView_leftDrawable);
        if (leftDrawable != null) {

            int leftDrawablePadding = ta.getDimensionPixelOffset(R.styleable.simpleItemView_leftDrawablePadding, defaultDrawablePadding);
            mLeftTv.setCompoundDrawablePadding(leftDrawablePadding);

            mLeftTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }

        // Colour and size are applied whether or not the label is shown.
        int leftTxtColor = ta.getColor(R.styleable.simpleItemView_leftTxtColor, Color.parseColor("#666666"));
        mLeftTv.setTextColor(leftTxtColor);

        // Read as a plain integer and applied in dp units, so the default 16 means 16dp rather
        // than a dimension resource.
        int leftTxtSize = ta.getInteger(R.styleable.simpleItemView_leftTxtSize, 16);
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftTxtSize);

        String rightTxt = ta.getString(R.styleable.simpleItemView_rightTxt);
        Drawable rightBg = ta.getDrawable(R.styleable.simpleItemView_rightBg);
        Drawable rightDrawable = ta.getDrawable(R.styleable.simpleItemView_rightDrawable);

        mRightTv = (TextView) findViewById(R.id.simple_item_right_tv);

        if (rightBg != null || !TextUtils.isEmpty(rightTxt) || rightDrawable != null) {
            mRightTv.setVisibility(VISIBLE);
        }

        if (rightDrawable != null) {

            int rightDrawablePadding = ta.getDimensionPixelOffset(R.styleable.simpleItemView_rightDrawablePadding, defaultDrawablePadding);
            mRightTv.setCompoundDrawablePadding(rightDrawablePadding);

            mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        }

        if (!TextUtils.isEmpty(rightTxt)) {
            mRightTv.setText(rightTxt);
        }

        // Only a right background makes the right view clickable and wires the click. The listener
        // is looked up at click time, so setOnRightClickListener can be called after inflation.
        if (rightBg != null) {
            mRightTv.setBackgroundDrawable(rightBg);
            mRightTv.setClickable(true);
            mRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightClickListener != null) {
                        mRightClickListener.onRightClick(mRightTv);
                    }
                }
            });
        }

        int rightTxtColor = ta.getColor(R.styleable.simpleItemView_rightTxtColor, Color.parseColor("#666666"));
        mRightTv.setTextColor(rightTxtColor);

        int rightTxtSize = ta.getInteger(R.styleable.simpleItemView_rightTxtSize, 12);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTxtSize);

        // 0 means unset. A positive width or height replaces the layout's size, and either one
        // also switches the text from right-aligned to centred.
        int rightwidth = ta.getDimensionPixelOffset(R.styleable.simpleItemView_rightWidth, 0);
        int rightHeight = ta.getDimensionPixelOffset(R.styleable.simpleItemView_rightHeight, 0);

        RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) mRightTv.getLayoutParams();

        if (rightwidth > 0) {
            rLp.width = rightwidth;
        }

        if (rightHeight > 0) {
            rLp.height = rightHeight;
        }
        mRightTv.setLayoutParams(rLp);

        if ((rightHeight > 0) || (rightwidth > 0)) {
            mRightTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            mRightTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        boolean hasNext = ta.getBoolean(R.styleable.simpleItemView_hasNext, true);

        if (isNeedContainer) {
            if (isEditMode) {
                // Only the view with simple_input_et is kept from that inflated layout; it is then
                // placed in itemLayout below.
                mContainerTv = (EditText) LayoutInflater.from(context).inflate(R.layout.simple_input_layout, null)
                        .findViewById(R.id.simple_input_et);
            } else {
                mContainerTv = new TextView(context);
            }

            // Clearing the background removes an input field's default underline so the middle
            // view blends into the row.
            mContainerTv.setBackgroundDrawable(null);
            mContainerTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Sits between the left and right views and fills the space they leave.
            containerLp.addRule(RelativeLayout.RIGHT_OF, mLeftTv.getId());
            containerLp.addRule(RelativeLayout.LEFT_OF, mRightTv.getId());

            itemLayout.addView(mContainerTv, containerLp);

            int containerColor = ta.getColor(R.styleable.simpleItemView_containerTxtColor, Color.parseColor("#FF6600"));
            mContainerTv.setTextColor(containerColor);

            // Hint and IME action apply only to the editable field. hasNext chooses whether the
            // keyboard's action moves to the next field or finishes.
            if (isEditMode) {
                int containerHintColor = ta.getColor(R.styleable.simpleItemView_containerHintColor, Color.parseColor("#CCCCCC"));
                mContainerTv.setHintTextColor(containerHintColor);


                String containerHint = ta.getString(R.styleable.simpleItemView_containerHint);
                mContainerTv.setHint(containerHint);

                if (hasNext) {
                    mContainerTv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    mContainerTv.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            }

            int containerTxtSize = ta.getInteger(R.styleable.simpleItemView_containerTxtSize, 15);

            mContainerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, containerTxtSize);
        } else {
            // Without a middle view, the left label shrinks to its text width.
            RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) mLeftTv.getLayoutParams();
            leftLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLeftTv.setLayoutParams(leftLp);
        }

        // A row with hasNext false gets a divider that runs the full width instead of starting at
        // the layout's left margin.
        if (!hasNext) {
            View line = findViewById(R.id.simple_item_line_view);
            LinearLayout.LayoutParams lineLp = (LayoutParams) line.getLayoutParams();
            lineLp.leftMargin = 0;
            line.setLayoutParams(lineLp);
        }

        // Recycled only after every attribute has been read; ta must not be read after this.
        ta.recycle();
    }

    public void setInputType(int type) {
        if (mContainerTv != null) {
            mContainerTv.setInputType(type);
        }
    }

    public String getContainerTxt() {
        // Returns trimmed text, or null when there is no middle view, so callers must handle null.
        return mContainerTv != null ? mContainerTv.getText().toString().trim() : null;
    }

    public void setContainerTxt(String containerTxt) {
        // Null or empty text is ignored, so this cannot clear the field. For an EditText, the
        // cursor moves to the end of the new text.
        if (!TextUtils.isEmpty(containerTxt) && mContainerTv != null) {
            mContainerTv.setText(containerTxt);
            if (mContainerTv instanceof EditText) {
                ((EditText) mContainerTv).setSelection(mContainerTv.length());
            }
        }
    }

    public void setOnRightClickListener(OnRightClickListener rightClickListener) {
        mRightClickListener = rightClickListener;
    }

    public void setRightContent(String info) {
        // Also makes the right view visible, even if no right attribute was set in XML.
        if (mRightTv != null) {
            mRightTv.setVisibility(VISIBLE);
            mRightTv.setText(info);
        }
    }

    public String getRightContent() {
        return mRightTv != null ? mRightTv.getText().toString().trim() : null;
    }
}
