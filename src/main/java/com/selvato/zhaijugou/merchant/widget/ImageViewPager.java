/*
 * Shows a horizontally swipeable set of remote images with a row of dots drawn over its bottom
 * edge, and can advance the page on a timer. init builds a ViewPager fed by the inner ImageAdapter
 * and lays an Indicator over it. setImages replaces the URL list, creates one image view per URL,
 * refreshes the adapter and resets the dots. Page-change callbacks from the ViewPager come back to
 * this class, which moves the highlighted dot and forwards each event to an optional outside
 * listener. The auto-slide runnable reposts itself every three seconds until the view is detached.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannedor.common.util.DensityUtil;
import com.lannedor.imageloader.ImageLoader;
import com.lannedor.imageloader.ImageProcessor;
import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Delay in milliseconds between automatic page advances, used for the first post in setImages
     * and for each repost in the runnable.
     */
    private static final int AUTO_SLIDE_DELAY = 3000;

    private ViewPager mViewPager;
    private ImageAdapter mAdapter;
    /**
     * URLs indexed by page position; instantiateItem reads a page's URL from here, so it must stay
     * the same length as mImageViews.
     */
    private List<String> mImageUrls = new ArrayList<>();
    /**
     * One image view per URL, rebuilt on every setImages; null until the first call, which
     * getCount treats as zero pages.
     */
    private List<ImageView> mImageViews;
    private Indicator mIndicator;
    /**
     * Optional outside listener that receives every page event after this class has handled it.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ImageViewPager(@NonNull Context context) {
        this(context, null);
    }

    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setImages(List<String> urls) {
        setImages(urls, true);
    }

    /**
     * Copies the URLs into the existing list rather than keeping the caller's list, then gives
     * each page a fresh view so getItemPosition reports the old pages as gone. With autoSlide, any
     * pending advance is removed before a new one is posted, so repeated calls leave one timer
     * chain, not several.
     */
    public void setImages(List<String> urls, boolean autoSlide) {
        mImageUrls.clear();
        mImageUrls.addAll(urls);
        mImageViews = new ArrayList<>();
        if (mImageUrls != null && mImageUrls.size() > 0) {
            for (int i = 0; i < mImageUrls.size(); i++) {
                mImageViews.add(new com.lannedor.imageloader.ImageView(getContext()));
            }
        }
        // Must come after mImageViews is replaced, because the ViewPager calls getCount and
        // getItemPosition from here.
        mAdapter.notifyDataSetChanged();
        mIndicator.setCount(mImageViews.size());
        // The highlighted dot is taken from the ViewPager's current item after the refresh rather
        // than reset to 0.
        mIndicator.setCurPos(mViewPager.getCurrentItem());
        if (autoSlide) {
            removeCallbacks(mAutoRunable);
            postDelayed(mAutoRunable, AUTO_SLIDE_DELAY);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    private void init() {
        mViewPager = new ViewPager(getContext());
        // The pager is added first and the indicator second, so the dots draw over the images.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAdapter = new ImageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        mIndicator = new Indicator(getContext());
        // The indicator spans the full width in a 30dp strip pinned to the bottom; onDraw centres
        // the dots inside that strip.
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30), Gravity.BOTTOM));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with swipes and with automatic advances, since
        // setCurrentItem also reports the selection here.
        mIndicator.setCurPos(position);

        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews == null ? 0 : mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the view setImages already built for this position instead of creating one,
            // then starts the image load into it with a placeholder and centre-crop scaling.
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.get().create(getContext()).placeholder(ImageHelper.getGoodsPlaceHolderResid())
                    .loadUrl(mImageUrls.get(position)).scaleType(ImageProcessor.SCALE_CENTER_CROP)
                    .view(imageView).process();
            return imageView;
        }

        /**
         * Pages of an earlier setImages hold views no longer in mImageViews, so they are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            int position = mImageViews.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's own view is detached; mImageViews may already hold a newer list.
            container.removeView((View) object);
        }
    }

    /**
     * Draws mCount filled circles in a centred row, the one at mCurPos with the current-page paint
     * and the rest with the plain paint.
     */
    private class Indicator extends View {
        private int mRadius = DensityUtil.dip2px(4);
        private int mMargin = DensityUtil.dip2px(6);
        private int mCount;
        private int mCurPos;
        private Paint mCirclePaint = new Paint();
        private Paint mCurCirclePaint;

        public Indicator(Context context) {
            super(context);
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setStyle(Paint.Style.FILL);
            mCirclePaint.setColor(getResources().getColor(R.color.colorWhite));

            mCurCirclePaint = new Paint();
            mCurCirclePaint.setAntiAlias(true);
            mCurCirclePaint.setStyle(Paint.Style.FILL);
            mCurCirclePaint.setColor(getResources().getColor(R.color.colorOrange));
        }

        void setCount(int count) {
            mCount = count;
            invalidate();
        }

        void setCurPos(int pos) {
            mCurPos = pos;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (mCount > 0) {
                // Total row width. For example, 3 dots with a 4dp radius and a 6dp gap give 3*8 +
                // 2*6 = 36dp, which is then centred by halving the leftover width.
                int circlesWidth = mCount * mRadius * 2 + (mCount - 1) * mMargin;

                int left = (getWidth() - circlesWidth) / 2;
                int top = (getHeight() - mRadius * 2) / 2;

                Paint circlePaint;
                for (int i = 0; i < mCount; i++) {
                    // A mCurPos outside 0..mCount-1 leaves every dot unhighlighted.
                    circlePaint = (i == mCurPos) ? mCurCirclePaint : mCirclePaint;
                    canvas.drawCircle(left + mRadius, top + mRadius, mRadius, circlePaint);
                    left += mRadius * 2 + mMargin;
                }
            }
        }
    }

    private Runnable mAutoRunable = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first means only the post made at the end of this run stays
            // queued.
            removeCallbacks(mAutoRunable);
            int curItem = mViewPager.getCurrentItem();
            curItem = curItem + 1;
            // Wraps from the last page to the first. For example, with 4 pages item 3 becomes 4,
            // which equals getCount, so the pager goes back to 0; with no pages the target is also
            // 0.
            if (curItem >= mAdapter.getCount()) {
                curItem = 0;
            }
            mViewPager.setCurrentItem(curItem, true);
            postDelayed(mAutoRunable, AUTO_SLIDE_DELAY);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the self-reposting runnable; it starts again only through another setImages call
        // with autoSlide.
        removeCallbacks(mAutoRunable);
    }
}
