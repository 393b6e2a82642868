/*
 * Shows a merchant's goods as a paged list filtered by a category tab and an optional search
 * keyword, and lets the merchant take a goods item on or off sale, import goods, add goods or open
 * other screens. Views are bound in onCreateView and wired in initView, which loads the category
 * tabs and then starts a refresh. Every path that wants fresh data (tab change, search, closing
 * search, a GoodsEven event) only sets the swipe layout refreshing; the list request itself is
 * sent from onRefresh or onLoadMore. Its answer arrives in mPlatformGoodsListener, which appends
 * to goodsList and advances page.
 */
package com.selvato.zhaijugou.merchant.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.util.CollectionUtil;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.biz.PlatformGoodsBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.PlatformGoodsListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsListResult;
import com.selvato.zhaijugou.merchant.biz.response.PlatformGoodsCategoryListResult;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;
import com.selvato.zhaijugou.merchant.even.GoodsEven;
import com.selvato.zhaijugou.merchant.widget.GoodsCategoryTabHost;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends BaseFragment implements GoodsCategoryTabHost.OnSelectedCategoryListener, GoodsAdapter.ItemViewListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tabs_category)
    GoodsCategoryTabHost tabsCategory;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout layoutSwipe;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    @BindView(R.id.normal_layout)
    RelativeLayout normalLayout;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.search_et)
    EditText searchEt;

    private GoodsAdapter goodsAdapter;
    /**
     * Holds every page received since the last refresh. onRefresh clears it, and each successful
     * non-empty response appends to it; the same list instance is handed to the adapter each time.
     */
    List<Goods> goodsList = new ArrayList<>();
    private PlatformGoodsBusiness mPlatformGoodsBusiness;
    Unbinder unbinder;
    /**
     * Number of the next page to request, starting at 1. onRefresh resets it, and it rises only
     * when a response carries at least one item, so cancelRefreshOrLoad can tell a first-page
     * answer (page still 1) from a load-more one.
     */
    int page = 1;
    /**
     * Category and keyword filters sent with every list request; both are empty strings until a
     * tab is chosen or a search is entered.
     */
    String categoryId = "";
    String keyword = "";
    /**
     * Goods item that a pending on/off-sale request refers to. onPostGoodsUpOrDownResult flips the
     * status of whatever object this holds when the answer arrives, and the item click handler
     * also assigns it.
     */
    private Goods goods;


    @Override
    @Nullable
    protected int getContentViewId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so that each created view registers once.
        EventBus.getDefault().register(this);

        tabsCategory.setOnSelectedCategoryListener(this);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));

        goodsAdapter = new GoodsAdapter(getActivity());

        swipeTarget.setAdapter(goodsAdapter);
        goodsAdapter.setmListener(this);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goods = (Goods) adapter.getItem(position);

                GoodsDetailsActivity.open(getActivity(), goods.id);
            }
        });


        tabsCategory.setOnSelectedCategoryListener(this);

        mPlatformGoodsBusiness = loadBusiness(PlatformGoodsBusiness.class);
        mPlatformGoodsBusiness.registerListener(mPlatformGoodsListener);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and the key is trimmed here. Returning
                // false leaves the editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = searchEt.getText().toString().trim();

                    if (TextUtils.isEmpty(searchKey)) {
                        showToast("请输入搜索关键字");
                    } else {
                        keyword = searchKey;
                        getSearchGoodsList(v);
                    }
                }
                return false;
            }
        });


        layoutSwipe.setOnRefreshListener(this);
        layoutSwipe.setOnLoadMoreListener(this);

        // Load more starts enabled and idle. onRefresh disables it, and the list result enables it
        // again only for a full page.
        layoutSwipe.setLoadMoreEnabled(true);
        layoutSwipe.setLoadingMore(false);

        // Requests the category tabs with the empty initial categoryId; the answer goes to
        // onQueryGoodsCategoryResult.
        query(categoryId);

        // Starts the first list load; the request itself is sent from onRefresh.
        layoutSwipe.setRefreshing(true);
    }


    private void query(String category_id) {
        getLoadingDialog().show();
        mPlatformGoodsBusiness.getGoodsCategoryList(this, category_id);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // initView works on the views bound here, so this binding has to happen first.
        // onDestroyView releases it through unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the two registrations made in initView before the bound views are released.
        mPlatformGoodsBusiness.unregisterListener(mPlatformGoodsListener);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }

    /**
     * Any GoodsEven posted elsewhere reloads the list from page 1. MAIN delivers the event on the
     * UI thread, where view calls such as setRefreshing must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(GoodsEven goodsEven) {
        layoutSwipe.setRefreshing(true);
    }

    private PlatformGoodsListener mPlatformGoodsListener = new PlatformGoodsListener() {

        @Override
        public void onGetPlatformGoodsCategoryListResult(
                PlatformGoodsCategoryListResult result) {
            onQueryGoodsCategoryResult(result.isSuccess(),
                    result.goodsCategories);

        }

        @Override
        public void onGetGoodsListResult(GoodsListResult result) {
            super.onGetGoodsListResult(result);

            // Runs before page is incremented below, so a first-page answer still sees page == 1
            // and stops the refresh indicator, while any later answer stops load-more.
            cancelRefreshOrLoad();

            if (result.isSuccess()) {
                // An empty or null page leaves page and goodsList unchanged, so the next load-more
                // asks for the same page again.
                if (!CollectionUtil.isEmptyOrNull(result.goodses)) {
                    page++;
                    goodsList.addAll(result.goodses);
                }

                // The adapter receives the full accumulated list each time, not just the new page.
                goodsAdapter.setNewData(goodsList);
                checkData();

                // A page of at least Constant.LIMIT items means more may follow, and a shorter one
                // ends paging. With a LIMIT of 10, a refresh returning 10 items moves page to 2
                // and keeps load-more on; a load-more then returning 4 moves page to 3 and turns
                // it off.
                if (CollectionUtil.getSize(result.goodses) >= Constant.LIMIT) {
                    layoutSwipe.setLoadMoreEnabled(true);
                } else {
                    layoutSwipe.setLoadMoreEnabled(false);
                }
            } else {
                showToast(result.message);
            }

            getLoadingDialog().dismiss();
        }


        @Override
        public void onPostGoodsUpOrDownResult(BaseResult result) {
            super.onPostGoodsUpOrDownResult(result);

            // On success the held item is flipped locally without a reload: status 0 becomes 1 and
            // 1 becomes 0, while any other value is left as it is. notifyDataSetChanged then
            // redraws the rows.
            if (result.isSuccess()) {
                // 切换上下架状态
                switch (goods.status) {
                    case 0:
                        goods.status = 1;
                        break;

                    case 1:
                        goods.status = 0;
                        break;
                }

                goodsAdapter.notifyDataSetChanged();


            } else {
                showToast(result.message);
            }
            getLoadingDialog().dismiss();
        }

        @Override
        public void onPostGoodsImport(BaseResult result) {
            super.onPostGoodsImport(result);

            // A successful import only shows a tip; this handler does not reload the list.
            if (result.isSuccess()) {
                showToast(getString(R.string.import_succeed_tip));
            } else {
                showToast(result.message);
            }
            getLoadingDialog().dismiss();
        }

    };


    /**
     * Dismisses the dialog shown by query whatever the outcome; on success the tab host is rebuilt
     * with the returned categories.
     */
    private void onQueryGoodsCategoryResult(boolean isSuccess, List<GoodsCategory> categoryList) {
        getLoadingDialog().dismiss();
        if (isSuccess) {
            tabsCategory.update(categoryList);

        } else {
            showToast(R.string.request_fail_tip);
        }
    }


    /**
     * The View argument is unused. A search only restarts the refresh, and onRefresh sends the
     * current keyword.
     */
    private void getSearchGoodsList(View v) {
        layoutSwipe.setRefreshing(true);
    }

    @OnClick({R.id.close_tv, R.id.search_tv, R.id.search_bar_tv, R.id.add_tv, R.id.input_tv, R.id.review_tv})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Clears the keyword and reloads before restoring the normal header.
            case R.id.close_tv:
                keyword = "";
                getSearchGoodsList(view);

                searchLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.search_tv:
                // Unlike the IME path, the text is taken untrimmed here.
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    showToast("请输入搜索关键字");
                } else {
                    keyword = searchEt.getText().toString();
                    getSearchGoodsList(view);
                }
                break;

            case R.id.search_bar_tv:
                searchLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                break;

            case R.id.add_tv:
                intent = new Intent(getActivity(), AddGoodsActivity.class);
                startActivity(intent);
                break;

            case R.id.input_tv:

                // Asks for confirmation first. The loading dialog and the import request start
                // only on the positive button, and the result arrives in onPostGoodsImport.
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定是否导入商品？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getLoadingDialog().show();

                                mPlatformGoodsBusiness.importGoodsDetail(this);
                            }
                        })
                        .show();

                break;

            case R.id.review_tv:
                startActivity(new Intent(getActivity(), ExtActivity.class));
                break;
        }
    }

    @Override
    public void onSelectedCategory(GoodsCategoryTabHost tabHost,
                                   GoodsCategory firstCategory, GoodsCategory selectedCategory) {
        // Both tab callbacks keep the current keyword and only swap the category before reloading
        // from page 1.
        categoryId = selectedCategory.id;

        layoutSwipe.setRefreshing(true);
    }

    @Override
    public void onSelectedTab(GoodsCategoryTabHost tabHost,
                              GoodsCategory selectedCategory) {

        categoryId = selectedCategory.id;

        layoutSwipe.setRefreshing(true);
    }

    @Override
    public void onGoodsUpOrDown(Goods goods) {
        // Kept so the result handler knows which item to flip.
        this.goods = goods;

        getLoadingDialog().show();

        mPlatformGoodsBusiness.postGoodsUpOrDownt("postGoodsUpOrDownt", goods.id);
    }


    /**
     * Clears the accumulated list and restarts at page 1, with load-more off while the first page
     * is in flight.
     */
    @Override
    public void onRefresh() {
        layoutSwipe.setLoadMoreEnabled(false);

        //请求数据
        getLoadingDialog().show();
        goodsList.clear();
        page = 1;
        mPlatformGoodsBusiness.getGoodsListByCategoryId(this, categoryId, keyword, page, Constant.LIMIT);
    }


    /**
     * Asks for the page left by the last successful non-empty response, with the same category and
     * keyword.
     */
    @Override
    public void onLoadMore() {
        //请求数据
        getLoadingDialog().show();
        mPlatformGoodsBusiness.getGoodsListByCategoryId(this, categoryId, keyword, page, Constant.LIMIT);
    }


    private void cancelRefreshOrLoad() {
        if (page == 1) {
            layoutSwipe.setRefreshing(false);
        } else {
            layoutSwipe.setLoadingMore(false);
        }
    }

    /**
     * Runs after each successful response: the status layout shows when the accumulated list is
     * empty and hides otherwise.
     */
    private void checkData() {
        if (CollectionUtil.isEmptyOrNull(goodsList)) {
            statusLayout.show();
        } else {
            statusLayout.hide();
        }
    }


}
