/*
 * Turns the swipe-to-load library's load-more callbacks into on-screen text and a progress
 * spinner. onFinishInflate finds the text and spinner views among the inflated children, and
 * onSizeChanged records the footer height. onMove compares the drag distance against that height
 * to choose between two prompts. onLoadMore shows the spinner and onComplete hides it again, so
 * the layout must be inflated before any callback runs.
 */
package com.selvato.zhaijugou.merchant.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.selvato.zhaijugou.merchant.R;

public class LoadMoreFooterLayout extends SwipeLoadMoreFooterLayout{
    private TextView mLoadMoreTv;
    private ProgressBar mProgressBar;
    private int mFooterHeight;

    public LoadMoreFooterLayout(Context context) {
        this(context,null);

    }

    public LoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public LoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout this footer is inflated from must contain both ids, because onMove,
        // onLoadMore and onComplete use these fields without null checks.
        mLoadMoreTv = (TextView) findViewById(R.id.load_more_tv);
        mProgressBar= (ProgressBar) findViewById(R.id.load_more_progress_bar);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read once laid out and used as the threshold for the release prompt in onMove.
        mFooterHeight = h;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        // Prompts change only while the gesture is unfinished, so once isComplete is true the text
        // left by onComplete stays on screen.
        if(!isComplete) {

            mProgressBar.setVisibility(View.GONE);

            // The test uses -y, so the release prompt appears once y is at least mFooterHeight
            // below zero; e.g. with a 120 px footer, y = -130 shows it and y = -80 shows the
            // swipe-up prompt.
            if(-y>=mFooterHeight){
                mLoadMoreTv.setText("放手开始加载更多");
            }else {
                mLoadMoreTv.setText("向上滑动加载更多");
            }
        }
    }

    @Override
    public void onLoadMore() {
        mLoadMoreTv.setText("加载更多...");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreTv.setText("加载更多完成");
    }

    @Override
    public void onReset() {

    }
}
