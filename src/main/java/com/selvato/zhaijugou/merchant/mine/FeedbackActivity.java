/*
 * Sends trimmed feedback text through FeedbackBusiness and reacts to the result. The send button
 * shows a loading dialog and fires the request. The registered listener dismisses the dialog, then
 * closes the screen on code 0 or shows the server message otherwise. The listener is registered in
 * init and unregistered in actionFinish.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.FeedbackBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.FeedbackListener;
import com.selvato.zhaijugou.merchant.biz.request.FeedbackParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

public class FeedbackActivity extends BaseActivity {

    private FeedbackBusiness mFeedbackBusiness;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle(getString(R.string.feedback));
        mFeedbackBusiness = loadBusiness(FeedbackBusiness.class);
        mFeedbackBusiness.registerListener(mFeedbackListener);
        final EditText inputEt = (EditText) findViewById(R.id.feedback_input_et);
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEt.getText().toString().trim();
                // Blank or whitespace-only input is dropped silently, with no toast and no
                // request.
                if (!TextUtils.isEmpty(content)) {
                    showLoadingDialog("正在提交反馈...");
                    FeedbackParams params = new FeedbackParams();
                    params.content = content;
                    // The result is not a return value; it arrives later through
                    // mFeedbackListener.
                    mFeedbackBusiness.request(FeedbackActivity.this,params);
                }
            }
        });
    }

    private FeedbackListener mFeedbackListener = new FeedbackListener() {
        @Override
        public void onHandleFeedbackResult(BaseResult<FeedbackParams> result) {
            dismissLoadingDialog();
            if (result.code == 0) {
                showToast("提交反馈成功，感谢您的反馈!");
                finish();
            } else {
                showToast(result.message);
            }
        }
    };

    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Unregistering pairs with the registration in init.
        mFeedbackBusiness.unregisterListener(mFeedbackListener);
    }
}
