/*
 * Provides a pull-to-refresh header that plays a frame animation while refreshing. onFinishInflate
 * takes the loading image view and its background as an AnimationDrawable. onRefresh starts that
 * animation and onReset stops it, while the other callbacks only log. onDetachedFromWindow stops
 * the animation and clears the image view's own drawable and its callback.
 */
package com.selvato.zhaijugou.merchant.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lannedor.common.util.LogUtil;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.selvato.zhaijugou.merchant.R;

public class RefreshHeaderLayout extends SwipeRefreshHeaderLayout {
    private ImageView mLoadingIv;
    private AnimationDrawable mLoadingAnima;

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLoadingIv = (ImageView) findViewById(R.id.header_loading_iv);
        // The cast requires the view's background to be an AnimationDrawable; any other background
        // throws ClassCastException here.
        mLoadingAnima= (AnimationDrawable) mLoadingIv.getBackground();
    }

    @Override
    public void onRefresh() {
        mLoadingAnima.start();
        LogUtil.d("HomeRefreshHeaderLayout", "onRefresh");
    }

    @Override
    public void onPrepare() {
        LogUtil.d("HomeRefreshHeaderLayout", "onPrepare");
    }


    @Override
    public void onRelease() {
        LogUtil.d("HomeRefreshHeaderLayout", "doFinishAction");
    }


    @Override
    public void onComplete() {
        LogUtil.d("HomeRefreshHeaderLayout", "onComplete");
    }

    @Override
    public void onReset() {
        mLoadingAnima.stop();
        LogUtil.d("HomeRefreshHeaderLayout", "onReset");
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks let detach run even when onFinishInflate never assigned these fields.
        if(mLoadingAnima!=null){
             mLoadingAnima.stop();
        }
        // This acts on the drawable set with setImageDrawable, not on the background animation,
        // which is only stopped above.
        if(mLoadingIv!=null&&mLoadingIv.getDrawable()!=null){
            mLoadingIv.getDrawable().setCallback(null);
            mLoadingIv.setImageDrawable(null);
        }
    }
}
