// Stand-in for SwipeToLoadLayout: pull down to refresh, pull up to load more, or drive both from code.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.selvato.zhaijugou.merchant.R;

/**
 * Holds three children found by id: the header (swipe_refresh_header) laid above the target, the
 * target (swipe_target) and the footer (swipe_load_more_footer) laid below it. While refreshing the
 * target moves down by the header's height; while loading more it moves up by the footer's height.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    private int mStatus = STATUS_IDLE;
    private int mDragOffset;
    private float mDownY;
    private float mDragStartY;
    private final int mTouchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        updateVisibility();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true starts a refresh (header shown, listener called) when refresh is enabled and nothing else
     * runs; false ends a running refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshEnabled || mHeaderView == null || mStatus != STATUS_IDLE) {
                return;
            }
            header().onPrepare();
            header().onMove(mHeaderView.getMeasuredHeight(), false, true);
            startRefresh();
        } else if (mStatus == STATUS_REFRESHING) {
            header().onComplete();
            setStatus(STATUS_IDLE);
            header().onMove(0, true, true);
            header().onReset();
        }
    }

    /**
     * true starts loading more (footer shown, listener called) when load more is enabled and nothing
     * else runs; false ends a running load.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!mLoadMoreEnabled || mFooterView == null || mStatus != STATUS_IDLE) {
                return;
            }
            footer().onPrepare();
            footer().onMove(-mFooterView.getMeasuredHeight(), false, true);
            startLoadMore();
        } else if (mStatus == STATUS_LOADING_MORE) {
            footer().onComplete();
            setStatus(STATUS_IDLE);
            footer().onMove(0, true, true);
            footer().onReset();
        }
    }

    private void startRefresh() {
        setStatus(STATUS_REFRESHING);
        ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        setStatus(STATUS_LOADING_MORE);
        ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private SwipeTrigger header() {
        return (SwipeTrigger) mHeaderView;
    }

    private SwipeTrigger footer() {
        return (SwipeTrigger) mFooterView;
    }

    private void setStatus(int status) {
        mStatus = status;
        if (status == STATUS_IDLE) {
            mDragOffset = 0;
        }
        updateVisibility();
        // The target jumps to its new place on the next layout, where the library scrolls it there
        // over an animation and reports onMove along the way.
        requestLayout();
    }

    private void updateVisibility() {
        if (mHeaderView != null) {
            boolean shown = mStatus == STATUS_REFRESHING || mStatus == STATUS_SWIPING_TO_REFRESH;
            mHeaderView.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
        if (mFooterView != null) {
            boolean shown = mStatus == STATUS_LOADING_MORE || mStatus == STATUS_SWIPING_TO_LOAD_MORE;
            mFooterView.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * How far the target is moved: down by the header while refreshing, up by the footer while
     * loading more, or by the finger while dragging.
     */
    private int getTargetOffset() {
        switch (mStatus) {
            case STATUS_REFRESHING:
                return mHeaderView.getMeasuredHeight();
            case STATUS_LOADING_MORE:
                return -mFooterView.getMeasuredHeight();
            case STATUS_SWIPING_TO_REFRESH:
            case STATUS_SWIPING_TO_LOAD_MORE:
                return mDragOffset;
            default:
                return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetView == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }
        measureChildWithMargins(mTargetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
        int horizontal = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
        int vertical = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
        int width = resolveSize(mTargetView.getMeasuredWidth() + horizontal, widthMeasureSpec);
        int height = resolveSize(mTargetView.getMeasuredHeight() + vertical, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The target fills the inside of this layout.
        mTargetView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - vertical), MeasureSpec.EXACTLY));
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mFooterView != null) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTargetView == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int offset = getTargetOffset();
        MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
        int targetTop = top + lp.topMargin + offset;
        int targetLeft = left + lp.leftMargin;
        mTargetView.layout(targetLeft, targetTop, targetLeft + mTargetView.getMeasuredWidth(),
                targetTop + mTargetView.getMeasuredHeight());
        if (mHeaderView != null) {
            // The header always sits just above the moving target; the library also has other
            // swipe styles, chosen with setSwipeStyle, that place the header differently.
            int headerBottom = top + offset;
            mHeaderView.layout(left, headerBottom - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), headerBottom);
        }
        if (mFooterView != null) {
            int footerTop = targetTop + mTargetView.getMeasuredHeight() + lp.bottomMargin;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY());
            default:
                return isDragging();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev.getY())) {
                    // Half the finger's travel, and never past the start in the other direction.
                    int dy = (int) ((ev.getY() - mDragStartY) / 2);
                    if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                        // The ratio is fixed at one half here, while the library lets callers
                        // change it with setDragRatio.
                        mDragOffset = Math.max(dy, 0);
                        header().onMove(mDragOffset, false, false);
                    } else {
                        mDragOffset = Math.min(dy, 0);
                        footer().onMove(mDragOffset, false, false);
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                return true;
            default:
                return true;
        }
    }

    private boolean isDragging() {
        return mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_SWIPING_TO_LOAD_MORE;
    }

    /**
     * A pull down past the touch slop with the target at its top starts a refresh drag; a pull up
     * with the target at its bottom starts a load-more drag.
     */
    private boolean startDragIfNeeded(float y) {
        if (isDragging()) {
            return true;
        }
        if (mStatus != STATUS_IDLE || mTargetView == null) {
            return false;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mRefreshEnabled && mHeaderView != null && !mTargetView.canScrollVertically(-1)) {
            mDragStartY = y;
            setStatus(STATUS_SWIPING_TO_REFRESH);
            header().onPrepare();
            return true;
        }
        if (dy < -mTouchSlop && mLoadMoreEnabled && mFooterView != null && !mTargetView.canScrollVertically(1)) {
            mDragStartY = y;
            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
            footer().onPrepare();
            return true;
        }
        return false;
    }

    /**
     * Released past the header's (footer's) height the refresh (load) starts; short of it the
     * layout goes back to rest.
     */
    private void finishDrag() {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            header().onRelease();
            // The threshold here is always the header's height; in the library it is the refresh
            // trigger offset, which starts at the header's height but can be set.
            if (mDragOffset >= mHeaderView.getMeasuredHeight()) {
                startRefresh();
            } else {
                setStatus(STATUS_IDLE);
                header().onReset();
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            footer().onRelease();
            if (-mDragOffset >= mFooterView.getMeasuredHeight()) {
                startLoadMore();
            } else {
                setStatus(STATUS_IDLE);
                footer().onReset();
            }
        }
    }
}
