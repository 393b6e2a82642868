/*
 * Drives paged list queries for an activity or fragment. requery and queryNext compute an offset
 * from mPages and mCountPerPage, show the loading dialog and ask the Callback to send the request,
 * keeping the id it returns. onResponse drops responses with any other id; otherwise it hides the
 * dialog, counts a successful page and passes the result to the Callback. The Callback can then
 * use the delegateProcess methods to merge data into an adapter, toggle load-more and show failure
 * toasts. As refresh and load-more listener of a SwipeToLoadLayout, the helper also starts these
 * queries itself.
 */
package com.selvato.zhaijugou.merchant.base;

import android.support.v4.view.ViewCompat;
import android.widget.AbsListView;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.util.CollectionUtil;
import com.lannedor.http.ResponseCode;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.biz.response.BaseQueryListResult;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collection;

public class QueryListHelper<T extends BaseQueryListResult> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * 每页查询的项数
     */
    private int mCountPerPage = Constant.LIMIT;

    /**
     * 当前查询的页数
     */
    private int mPages;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private UIStateChangedListener mUIStateChangedListener;
    private LoadingDialog mLoadingDialog;

    private BaseActivity mActivity;

    private BaseFragment mFragment;

    private Callback mCallback;

    /**
     * Set when a query is sent and cleared only by a matching response.
     */
    private boolean isInQuery;
    /**
     * Holds the id returned by onQuery; zero turns off matching in onResponse.
     */
    private long mCurRequestId;

    public QueryListHelper(BaseActivity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        mLoadingDialog = activity.getLoadingDialog();
    }

    public QueryListHelper(BaseFragment fragment, Callback callback) {
        mFragment = fragment;
        // The fragment's activity is read only once here, and its loading dialog exists only after
        // onCreateView, so construct the helper after that point.
        mActivity = (BaseActivity) fragment.getActivity();
        mCallback = callback;
        mLoadingDialog = fragment.getLoadingDialog();
    }

    public QueryListHelper setCountPerPage(int countPerPage) {
        // Zero or negative values are ignored, keeping the previous page size.
        if (countPerPage > 0) {
            mCountPerPage = countPerPage;
        }
        return this;
    }

    public int getCountPerPage() {
        return mCountPerPage;
    }

    public QueryListHelper setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        mSwipeToLoadLayout = swipeToLoadLayout;
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setOnRefreshListener(this);
            mSwipeToLoadLayout.setOnLoadMoreListener(this);
        }
        return this;
    }

    public QueryListHelper setUIStateChangedListener(UIStateChangedListener l) {
        mUIStateChangedListener = l;
        return this;
    }

    public void requery() {
        // Resetting the page count makes the next successful response page 1, which the delegate
        // methods treat as a fresh list.
        mPages = 0;
        query(0);
    }

    public void queryNext() {
        // Example: with 20 items per page and two pages already loaded, the offset is 40.
        query(mPages * mCountPerPage);
    }

    private void query(int offset) {
        isInQuery = true;
        // Assumes the owner's loading dialog exists. Only a response that passes the id check
        // dismisses it.
        mLoadingDialog.show();
        mCurRequestId = mCallback.onQuery(offset, mPages);
    }

    public int getPages() {
        return mPages;
    }

    public int getOffset() {
        return mPages * mCountPerPage;
    }

    public boolean isInQuery() {
        return isInQuery;
    }

    public void onResponse(T result) {
        // A stale response, one whose id differs from the last query's, is ignored entirely,
        // leaving the flag and the dialog to the newer request.
        if(mCurRequestId == 0 || mCurRequestId == result.reqeustId){
            isInQuery = false;
            mLoadingDialog.dismiss();
            if (result.isSuccess()) {
                // The page is counted before the callback runs, so the delegate methods see mPages
                // equal to 1 for the first page after requery.
                mPages += 1;
                mCallback.onQuerySuccessed(result);
            } else {
                mCallback.onQueryFailed(result);
            }
        }
    }

    private void showFailToast(BaseResult result) {
        if (mFragment != null) {
            mFragment.showFailToast(result);
        } else {
            mActivity.showFailToast(result);
        }
    }

    @Override
    public void onLoadMore() {
        queryNext();
        // The swipe indicator is stopped at once, and the loading dialog shows progress instead.
        mSwipeToLoadLayout.setLoadingMore(false);
        if (mUIStateChangedListener != null) {
            mUIStateChangedListener.onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        requery();
        mSwipeToLoadLayout.setRefreshing(false);
        if (mUIStateChangedListener != null) {
            mUIStateChangedListener.onRefresh();
        }
    }

    public void delegateProcessScroll(AbsListView listView) {
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(view, 1)) {
                    // Load-more starts only when the layout allows it, which
                    // delegateProcessQuerySuccessed decides from the size of the last page.
                    if (mSwipeToLoadLayout.isLoadMoreEnabled()) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        listView.setOnScrollListener(scrollListener);
    }

    public void delegateProcessQueryFailed(T result) {
        // Cancelled requests fail without a message; any other failure shows the server message or
        // the generic failure text.
        if (result.code != ResponseCode.CANCELED) {
            showFailToast(result);
        }
    }


    public <D> void delegateProcessQuerySuccessed(T result, Collection<D> totalDatas, Collection<D> newQueryDatas,
                                                  BaseListAdapter<D> adapter) {
        if (mSwipeToLoadLayout != null) {
            // A page shorter than the page size means there is no more data, so load-more is
            // turned off; for example, 7 items with 10 per page disables it.
            mSwipeToLoadLayout.setLoadMoreEnabled(CollectionUtil.getSize(newQueryDatas) >= mCountPerPage);
        }
        if (mPages == 1) {
            // The first page after requery replaces the accumulated list instead of being appended
            // to it.
            totalDatas.clear();
        }

        if (newQueryDatas != null) {
            totalDatas.addAll(newQueryDatas);
        }

        // updateData applies the new list on the main thread.
        adapter.updateData(new ArrayList<D>(totalDatas));

        if (CollectionUtil.isEmptyOrNull(newQueryDatas)) {
            // An empty page is not counted, so the next queryNext asks for the same offset again;
            // after an empty first page, mPages goes back to 0.
            mPages -= 1;
        }
    }

    public <D> void delegateProcessQuerySuccessed(T result, Collection<D> newQueryDatas,
                                                  BaseQuickAdapter<D, ?> adapter) {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setLoadMoreEnabled(CollectionUtil.getSize(newQueryDatas) >= mCountPerPage);
        }

        // A null page counts as empty, as in the other overload.
        if (mPages == 1) {
            // Page 1 replaces the adapter data and later pages are appended. On page 1 a null page
            // is passed to setNewData as null.
            adapter.setNewData(newQueryDatas == null ? null : new ArrayList<D>(newQueryDatas));
        } else if (newQueryDatas != null) {
            adapter.addData(newQueryDatas);
        }

        if (CollectionUtil.isEmptyOrNull(newQueryDatas)) {
            mPages -= 1;
        }
    }

    public interface UIStateChangedListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface Callback<T extends BaseQueryListResult> {
        /**
         * 发起查询时调用此方法
         *
         * @param offset 查询的数据起始位置
         * @param pages  已成功查询的页数，从0开始
         * @return 本次请求的标识码，返回数据时与之比对，不一致的返回结果将被忽略；为0时不做比对。
         */
        long onQuery(int offset, int pages);

        /**
         * Called by onResponse for a successful matching response, after mPages has been
         * increased.
         */
        void onQuerySuccessed(T result);

        /**
         * Called for a failed matching response; delegateProcessQueryFailed can show the toast.
         */
        void onQueryFailed(T result);
    }
}
