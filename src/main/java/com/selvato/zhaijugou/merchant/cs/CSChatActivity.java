/*
 * Hosts a one-to-one customer-service chat screen built on the EaseUI chat fragment. Callers use
 * the static open methods, which send the user to LoginActivity when the chat SDK is not logged in
 * and otherwise start this activity with the target IM id in the intent. init reads that id and
 * installs a new chat fragment, then registers a listener and asks EMBusiness for the IM list of
 * that id. A successful result refreshes the fragment's title, onNewIntent rebuilds the fragment
 * for a new id, and actionFinish unregisters the listener.
 */
package com.selvato.zhaijugou.merchant.cs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.biz.BusinessFactory;
import com.selvato.zhaijugou.merchant.biz.EMBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.EMListener;
import com.selvato.zhaijugou.merchant.biz.response.EMListResult;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;

public class CSChatActivity extends BaseActivity {
    public static final String BUNDLE_IMID = "imid";
    private String mImid;

    private EMBusiness mEMBusiness;
    private EaseChatFragment easeChatFragment;

    /**
     * Runs when EMBusiness delivers the list requested in init; only a successful result touches
     * the fragment, which handleIntent has already created by then.
     */
    private EMListener emListener = new EMListener() {

        @Override
        public void onGetEMListResult(EMListResult result) {
            super.onGetEMListResult(result);
            if (result.isSuccess()) {
                easeChatFragment.setTitle();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cschat;
    }

    @Override
    protected void init(Bundle savedInstanceState, View parentView) {
        setMainTitle(getString(R.string.customer_service));
        // handleIntent must run before getImList so that mImid is set and easeChatFragment exists
        // when the listener fires.
        handleIntent(getIntent());
        mEMBusiness=loadBusiness(EMBusiness.class);
        mEMBusiness.registerListener(emListener);
        mEMBusiness.getImList(this,mImid);
    }

    private void handleIntent(Intent intent) {
        // A missing extra yields null here, and that null is passed both to the fragment arguments
        // and to getImList.
        mImid= intent.getStringExtra(BUNDLE_IMID);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //使用EaseChatFragment
        easeChatFragment = new EaseChatFragment();
        //传入参数：单聊类型与对方id
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);
        bundle.putString("userId", mImid);
        easeChatFragment.setArguments(bundle);
        // replace discards any fragment already in the container, so a new intent swaps in a new
        // chat; commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved.
        ft.replace(R.id.chat_container, easeChatFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only mImid and the fragment are renewed; getImList is not requested again for the new
        // id.
        handleIntent(intent);
    }

    /**
     * 转换到该Activity
     * @param baseActivity
     * @param imId 默认咨询的id
     */
    public static void open(BaseActivity baseActivity, @NonNull String imId){
        // Login state is checked before launching; when the SDK is not logged in, the id is not
        // forwarded, so the chat has to be opened again after login.
        EMBusiness emBusiness = BusinessFactory.get(baseActivity).getBusiness(EMBusiness.class);
        if(!emBusiness.isLogined()){
            //SDK 如果没有登陆，首先登陆sdk
            baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
        }else{
            Intent intent = new Intent(baseActivity, CSChatActivity.class);
            intent.putExtra(BUNDLE_IMID,imId);
            baseActivity.startActivity(intent);
        }
    }

    public static void open(BaseFragment baseFragment,String imid){
        // getActivity() must be non-null here, so the fragment has to be attached when this is
        // called.
        EMBusiness emBusiness = BusinessFactory.get(baseFragment.getActivity()).getBusiness(EMBusiness.class);
        if(!emBusiness.isLogined()){
            //SDK 如果没有登陆，首先登陆sdk
            baseFragment.getActivity().startActivity(new Intent(baseFragment.getActivity(), LoginActivity.class));
        }else{
            Intent intent = new Intent(baseFragment.getActivity(), CSChatActivity.class);
            intent.putExtra(BUNDLE_IMID,imid);
            baseFragment.startActivity(intent);
        }
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }
    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Removes the listener added in init so EMBusiness stops calling back into this finished
        // activity.
        mEMBusiness.unregisterListener(emListener);
    }
}
