/*
 * Shows the user's system messages in a list and lets each one be deleted. init attaches
 * SystemMsgAdapter to the RecyclerView, registers mSystemMsgListener with SystemMsgBusiness and
 * requests the first page of Constant.LIMIT items. The list callback appends the results to
 * systemMsgList and hands that list to the adapter. Tapping an item's delete view sends a delete
 * request, and the delete callback removes the matching row by message id.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.util.CollectionUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.SystemMsgBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.SystemMsgListener;
import com.selvato.zhaijugou.merchant.biz.request.SystemMsgDelParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.SystemMsgListResult;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.entity.SystemMsg;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private SystemMsgBusiness mSystemMsgBusiness;
    /**
     * Accumulates every loaded message; the adapter receives this same list instance through
     * setNewData.
     */
    private List<SystemMsg> systemMsgList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and advances only when a non-empty page arrives,
     * and the shown code requests just once, from init.
     */
    private int page = 1;
    private SystemMsgAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("我的消息");

        mRecyclerView = (RecyclerView) findViewById(R.id.system_msg_list_recyler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new SystemMsgAdapter(getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete view triggers this callback, because the adapter registers that
                // view in convert.
                if (view.getId() == R.id.msg_delete_tv) {
                    SystemMsg msg = (SystemMsg) adapter.getItem(position);
                    if (null != msg) {
                        getLoadingDialog().show();
                        // The loading dialog stays up until onDelSystemMsg dismisses it.
                        mSystemMsgBusiness.delSystemMsg(SystemMsgActivity.this, msg.id);
                    }
                }
            }
        });

        mSystemMsgBusiness = loadBusiness(SystemMsgBusiness.class);
        mSystemMsgBusiness.registerListener(mSystemMsgListener);
        getLoadingDialog().show();
        mSystemMsgBusiness.getSystemMsgList(this, page, Constant.LIMIT);
    }

    private SystemMsgListener mSystemMsgListener = new SystemMsgListener() {
        @Override
        public void onGetSystemMsgList(SystemMsgListResult result) {
            // A result counts as success only when it is non-null and its code is 0.
            if (null != result && result.code == 0) {
                if (!CollectionUtil.isEmptyOrNull(result.systemMsgList)) {
                    systemMsgList.addAll(result.systemMsgList);
                    page++;
                }
                // Runs even when the page was empty, so the adapter always shows the accumulated
                // list.
                mAdapter.setNewData(systemMsgList);
            } else {
                showFailToast(result);
            }
            getLoadingDialog().dismiss();
        }

        @Override
        public void onDelSystemMsg(BaseResult<SystemMsgDelParams> result) {
            if (result.isSuccess()) {
                // Uses the id echoed back in the request entity rather than a position, so the
                // right row is found even if the list shifted while the request was pending.
                mAdapter.notifyDelSuc(result.requestEntity.id);
            }
            getLoadingDialog().dismiss();
        }
    };
}
