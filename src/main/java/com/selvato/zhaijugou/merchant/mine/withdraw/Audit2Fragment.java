/*
 * Shows one withdrawal list in a RecyclerView. newInstance stores a list type in the arguments,
 * and initView reads it back, builds the list, registers the listener with WithdrawalBusiness and
 * requests that type. The reply arrives in the listener, which fills the adapter only when the
 * business reports through the completion-result callback, and closes the loading dialog either
 * way. The instance must come from newInstance, because initView reads its arguments bundle
 * directly.
 */
package com.selvato.zhaijugou.merchant.mine.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.biz.WithdrawalBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.WithdrawalListener;
import com.selvato.zhaijugou.merchant.biz.response.WithdrawalListResult;

public class Audit2Fragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private WithdrawAdapter mAdapter;
    private int type;
    public static final String AUDIT_TYPE = "extra:audit_type";

    private WithdrawalBusiness withdrawalBusiness;

    @Nullable
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_audit;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // A missing key falls back to type 1.
        type = bundle.getInt(AUDIT_TYPE, 1);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WithdrawAdapter(getActivity().getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        withdrawalBusiness = loadBusiness(WithdrawalBusiness.class);
        // The listener field is assigned by its initializer before initView runs, so it is already
        // non-null when it is registered here.
        withdrawalBusiness.registerListener(withdrawalListener);
        withdrawalBusiness.getWithdrawalList(this, type);

    }

    /**
     * Only the completion-result callback is overridden. Any other WithdrawalListener callback
     * keeps its inherited behaviour, so results delivered through them leave this list unchanged.
     */
    WithdrawalListener withdrawalListener = new WithdrawalListener() {
        @Override
        public void onGetWithdrawalListCompletionResult(WithdrawalListResult result) {
            super.onGetWithdrawalListCompletionResult(result);

            if (result.isSuccess()) {
                mAdapter.setNewData(result.withdrawList);
            }
            // The dialog is dismissed on failure too, and the adapter then keeps whatever data it
            // already had.
            getLoadingDialog().dismiss();
        }
    };

    public static Audit2Fragment newInstance(int type) {
        Audit2Fragment mFragment = new Audit2Fragment();

        // The title is fixed whatever type is passed, and the pager uses it as this page's tab
        // label.
        mFragment.setTitle("已完成");

        //设置参数
        Bundle bundle = new Bundle();
        bundle.putInt(AUDIT_TYPE, type);
        mFragment.setArguments(bundle);
        return mFragment;
    }
}
