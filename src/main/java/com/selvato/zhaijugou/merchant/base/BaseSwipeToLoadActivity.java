/*
 * Base activity for a pull-to-refresh list backed by a RecyclerView in a fixed layout. Refresh and
 * load-more gestures set mIsRefresh and call loadData, and the subclass fetches the data and
 * reports back through onGetDataSuc or onGetDataFail. Those methods bind the data, stop whichever
 * indicator the flag names, and show an empty or offline placeholder when getData() is empty.
 * Load-more stays off until a successful load leaves data in the list.
 */
package com.selvato.zhaijugou.merchant.base;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.NetworkUtil;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;

import java.util.List;

public abstract class BaseSwipeToLoadActivity<T> extends BaseActivity
        implements OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;

    private boolean mIsRefresh = true;

    private View mNetOffView;
    private View mEmptyView;

    @Override
    protected final int getLayoutId() {
        return R.layout.base_swipe_to_load_activity;
    }

    @Override
    final protected void init(Bundle savedInstanceState, View container) {
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        bindRecyclerView(mRecyclerView);

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Stays disabled until onGetDataSuc finds data, so an empty first screen cannot page.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling settles and the list cannot move any further down, the layout is put
            // into load-more state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                mSwipeToLoadLayout.setLoadingMore(true);
            }
        }
    };

    protected abstract void bindRecyclerView(RecyclerView recyclerView);

    protected abstract List<T> getData();

    protected abstract void bindData(boolean isRefresh, List<T> data);

    @Override
    public final void onRefresh() {
        // onGetDataSuc and cancelRefreshOrLoad read this flag later, so it must be set before
        // loadData runs.
        mIsRefresh = true;
        loadData(true);
    }

    @Override
    public final void onLoadMore() {
        mIsRefresh = false;
        loadData(false);
    }

    @Override
    protected void actionFinish() {
        // Detaches the adapter and the scroll listener so the list stops calling into them once
        // the activity finishes.
        if (mRecyclerView != null) {
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    protected abstract void loadData(boolean isRefresh);

    public void autoRefresh() {
        if (mSwipeToLoadLayout != null) {
            // Scrolls to the top first so that the refresh starts from the beginning of the list.
            if(mRecyclerView != null)
                mRecyclerView.smoothScrollToPosition(0);

            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    private void showNetOffView() {
        // The stub is inflated on first need and the view is cached, so later calls only change
        // visibility. Nothing is shown while the list has data.
        if(CollectionUtil.isEmptyOrNull(getData())){
            if (mNetOffView == null) {
                ViewStub stub = ((ViewStub) findViewById(R.id.net_off_layout_vs));
                mNetOffView = stub.inflate().findViewById(R.id.net_off_layout);
            }
            mNetOffView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetOffView() {
        if (mNetOffView != null) {
            mNetOffView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (CollectionUtil.isEmptyOrNull(getData())) {
            if (mEmptyView == null) {
                ViewStub stub = ((ViewStub) findViewById(R.id.empty_layout_vs));
                mEmptyView = stub.inflate().findViewById(R.id.empty_layout);
            }
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected final void onGetDataSuc(List<T> data) {
        // bindData runs first so that checkData and the load-more check below see the updated list
        // through getData().
        bindData(mIsRefresh, data);
        checkData();
        cancelRefreshOrLoad();
        // Load-more is switched on once data exists and is never switched off here.
        if(!CollectionUtil.isEmptyOrNull(getData()))
            mSwipeToLoadLayout.setLoadMoreEnabled(true);
    }

    protected final void onGetDataFail() {
        cancelRefreshOrLoad();
        checkData();
    }

    private void checkData() {
        if(CollectionUtil.isEmptyOrNull(getData())){
            // An empty list with a network connection shows the empty placeholder, and without one
            // shows the offline placeholder. Any data hides both.
            if(NetworkUtil.isNetworkAvailable(this)){
                showEmptyView();
            }else
                showNetOffView();
        }else{
            hideEmptyView();
            hideNetOffView();
        }
    }

    private void cancelRefreshOrLoad() {
        // Stops the indicator for the action that started the load, then resets the flag to false,
        // so a result that arrives without a new onRefresh is treated as load-more.
        if (mIsRefresh) {
            mSwipeToLoadLayout.setRefreshing(false);
        } else {
            mSwipeToLoadLayout.setLoadingMore(false);
        }

        mIsRefresh = false;
    }
}
