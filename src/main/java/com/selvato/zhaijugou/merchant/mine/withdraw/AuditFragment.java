/*
 * Shows a withdrawal list whose type is chosen by newInstance. The type goes into the arguments,
 * and initView reads it, sets up the RecyclerView with a WithdrawAdapter, registers the listener
 * with WithdrawalBusiness and requests that type. The listener fills the adapter from the
 * audit-result callback only when the result is successful, and it closes the loading dialog in
 * both cases. newInstance also picks the tab title from the type, and the fragment must be built
 * through it because initView reads the arguments bundle directly.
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

public class AuditFragment extends BaseFragment {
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
        // A missing key falls back to type 1, the type that newInstance labels 审核中.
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
        // withdrawalListener is assigned by a field initializer, which runs before initView, so it
        // is ready to register before the request is made.
        withdrawalBusiness.registerListener(withdrawalListener);
        withdrawalBusiness.getWithdrawalList(this, type);

    }

    WithdrawalListener withdrawalListener = new WithdrawalListener() {
        // Only the audit-result callback is overridden, so results the business delivers through
        // another callback do not reach this list.
        @Override
        public void onGetWithdrawalListAuditResult(WithdrawalListResult result) {
            super.onGetWithdrawalListAuditResult(result);

            if (result.isSuccess()) {
                mAdapter.setNewData(result.withdrawList);
            }
            getLoadingDialog().dismiss();
        }
    };

    public static AuditFragment newInstance(int type) {
        AuditFragment mFragment = new AuditFragment();
        // Type 1 gets 审核中 and every other value gets 已完成. For example, newInstance(1) labels its
        // tab 审核中 and newInstance(2) labels it 已完成.
        if (type == 1) {
            mFragment.setTitle("审核中");
        } else {
            mFragment.setTitle("已完成");
        }
        //设置参数
        Bundle bundle = new Bundle();
        bundle.putInt(AUDIT_TYPE, type);
        mFragment.setArguments(bundle);
        return mFragment;
    }
}
