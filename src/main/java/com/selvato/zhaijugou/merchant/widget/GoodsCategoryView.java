/*
 * Shows one goods category as a header that expands into a list of tappable subcategory rows, with
 * one row highlighted. A header tap calls open(), which notifies the listener first and builds the
 * rows only on the first open since the last close(). A row tap goes through
 * processSubCategorySelected, which recolors the rows and reports the choice. close() removes the
 * rows and resets the selection, so the next open builds them again. updateGoodsCategory must run
 * before open(), because open() reads the category.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.DensityUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;

public class GoodsCategoryView extends LinearLayout{

    private GoodsCategory mCategory;
    private TextView mCategoryNameView;
    private View mSelectedFlagView;
    private LinearLayout mSubContainer;
    /**
     * True from the first open() until close(); it keeps the rows from being added twice.
     */
    private boolean mOpened = false;
    private OnSelectedCategoryListener mOnSelectedCategoryListener;
    private boolean isSelectFirstSubWhenOpened = false;
    /**
     * -1 means nothing is picked, so any first pick, including index 0, counts as a change.
     */
    private int mSelectedSubIndex = -1;


    public GoodsCategoryView(Context context) {
        super(context);
        init();
    }

    public GoodsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        // The layout is attached to this view, so the ids below are looked up among its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.goods_category, this, true);
        mSelectedFlagView = findViewById(R.id.flag_selected);
        mCategoryNameView = (TextView)findViewById(R.id.tv_name);
        mSubContainer = (LinearLayout)findViewById(R.id.container_sub);
        findViewById(R.id.layout_category).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    public void setOnSelectedCategoryListener(OnSelectedCategoryListener onSelectedCategoryListener){
        this.mOnSelectedCategoryListener = onSelectedCategoryListener;
    }

    public void updateGoodsCategory(GoodsCategory category){
        this.mCategory = category;
        mCategoryNameView.setText(category.name);
    }

    public void setSelectFirstSubWhenOpened(boolean selectFirstSubWhenOpened){
        isSelectFirstSubWhenOpened = selectFirstSubWhenOpened;
    }

    public void open(){
        mSelectedFlagView.setVisibility(VISIBLE);
        if (mOnSelectedCategoryListener != null){
            // The listener runs before the rows are built; in the tab host, this call closes the
            // other views.
            mOnSelectedCategoryListener.onOpened(this, mCategory);
        }
        if (!mOpened){
            mOpened = true;
            // When the count is 0, the view shows the flag but adds no rows.
            int len = CollectionUtil.getSize(mCategory.subCategories);
            if (len != 0){
                for (int i=0; i<len; ++i){
                    GoodsCategory subCategory = mCategory.subCategories.get(i);
                    TextView textView = new TextView(getContext());
                    textView.setText(subCategory.name);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(getResources().getColor(R.color.colorGray));
                    textView.setGravity(Gravity.CENTER);
                    // The tag holds the subcategory index. The click handler uses it, and it also
                    // tells rows apart from divider lines.
                    textView.setTag(i);
                    mSubContainer.addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(39)));
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processSubCategorySelected((int)v.getTag());
                        }
                    });
                    if (isSelectFirstSubWhenOpened){
                        // This runs on every pass, but only the first call changes anything. Once
                        // index 0 is chosen, later calls match mSelectedSubIndex and return early.
                        processSubCategorySelected(0);
                    }

                    View line = new View(getContext());
                    line.setBackgroundColor(getResources().getColor(R.color.colorLine));
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.line_width));
                    // Every divider except the last is inset 15 on each side. For example, 3
                    // subcategories give 6 children, and only the final line spans the full width.
                    if (i < len - 1){
                        int margin = DensityUtil.dip2px(15);
                        lp.setMargins(margin, 0, margin, 0);
                    }
                    mSubContainer.addView(line, lp);
                }
            }

        }
    }

    public void close(){
        if (mOpened){
            mOpened = false;
            // Reset so that after reopening, picking the same row as before notifies again.
            mSelectedSubIndex = -1;
            mSelectedFlagView.setVisibility(GONE);
            mSubContainer.removeAllViews();
        }
    }

    private void processSubCategorySelected(int pos) {
        // Tapping the already selected row does nothing and sends no second notification.
        if (mSelectedSubIndex != pos){
            mSelectedSubIndex = pos;
            //update ui
            int childCount = mSubContainer.getChildCount();
            for (int i=0; i<childCount; ++i){
                View v = mSubContainer.getChildAt(i);
                Object tag = v.getTag();
                // Divider lines have no tag, so they are skipped.
                if (v instanceof TextView && tag != null && tag instanceof Integer){
                    int viewPos = (int)tag;
                    TextView tv = (TextView)v;
                    if (viewPos == pos){
                        tv.setTextColor(getResources().getColor(R.color.colorOrange));
                    }else{
                        tv.setTextColor(getResources().getColor(R.color.colorGray));
                    }
                }
            }
            //notify
            if (mOnSelectedCategoryListener != null){
                // pos comes from the row's tag, so it indexes the same subCategories list that was
                // used to build the rows.
                mOnSelectedCategoryListener.onSelectedCategory(this, mCategory, mCategory.subCategories.get(pos));
            }
        }
    }

    public interface OnSelectedCategoryListener{
        void onSelectedCategory(GoodsCategoryView view, GoodsCategory category, GoodsCategory subcategory);
        void onOpened(GoodsCategoryView view, GoodsCategory category);
    }
}
