/*
 * Lets the merchant request a withdrawal. init shows the available amount, parsed from the stored
 * user info, and registers a listener with WithdrawalBusiness. The submit button checks the typed
 * amount against that figure and posts the request, and the listener reacts to the reply. A
 * successful reply posts a UserEven on EventBus, closes the screen and shows a confirmation, while
 * a failure shows the server's message. The right-hand title action opens the withdrawal record
 * screen.
 */
package com.selvato.zhaijugou.merchant.mine.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.biz.WithdrawalBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.WithdrawalListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.entity.UserInfo;
import com.selvato.zhaijugou.merchant.even.UserEven;
import com.selvato.zhaijugou.merchant.util.GsonUtil;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.courier_widthdraw_amount_item_view)
    SimpleItemView courierWidthdrawAmountItemView;
    @BindView(R.id.courier_widthdraw_available_amount_item_view)
    SimpleItemView courierWidthdrawAvailableAmountItemView;

    public static final String EXTRA_WITHDRAW_AMOUNT = "extra:withdraw_amount";

    private WithdrawalBusiness withdrawalBusiness;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_withdraw;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("提现");
        setSubTitle("查看记录");

        courierWidthdrawAmountItemView.requestFocus();
        // A decimal point is allowed, but no sign flag is set, so a negative amount cannot be
        // typed.
        courierWidthdrawAmountItemView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The user info is held by Hpdao as JSON. The withdrawable amount shown here is also the
        // limit that onViewClicked reads back.
        UserInfo userInfo = GsonUtil.parse(Hpdao.getInstance().getUserInfo(), UserInfo.class);
        courierWidthdrawAvailableAmountItemView.setContainerTxt(getString(R.string.amount_withdraw_format, userInfo.can_withdrawal_amount));

        withdrawalBusiness = loadBusiness(WithdrawalBusiness.class);
        withdrawalBusiness.registerListener(withdrawalListener);

    }


    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        Intent intent = new Intent(this, WithdrawRecordActivity.class);
        startActivity(intent);

    }

    WithdrawalListener withdrawalListener = new WithdrawalListener() {
        @Override
        public void onPostWithdrawalApplyResult(BaseResult result) {
            super.onPostWithdrawalApplyResult(result);
            if (result.isSuccess()) {
                EventBus.getDefault().post(new UserEven());
                finish();
                showToast("提现申请已提交，请耐心等待审核！");
            } else {
                showToast(result.message);
            }
            // onViewClicked shows the dialog before sending the request, so it is closed here on
            // success and failure alike.
            getLoadingDialog().dismiss();
        }
    };

    @OnClick(R.id.submit_btn)
    public void onViewClicked() {
        String money = courierWidthdrawAmountItemView.getContainerTxt();
        // Drops the first character of the displayed available amount and keeps the rest as the
        // limit, so the formatted text must be one leading character followed by the number.
        String availableAmount = courierWidthdrawAvailableAmountItemView.getContainerTxt().substring(1, courierWidthdrawAvailableAmountItemView.getContainerTxt().length());
        // An empty field or a lone "." is rejected first because Double.valueOf cannot parse
        // either. An input such as "5." still parses as 5.0.
        if (TextUtils.isEmpty(money) || ".".equals(money)) {
            showToast(getString(R.string.courier_widthdraw_amount_txt_tip));
        } else if (!TextUtils.isEmpty(availableAmount) && Double.valueOf(money) > Double.valueOf(availableAmount)) {
            showToast("不能超过提现金额");
        } else {
            //发送提现申请
            getLoadingDialog().show();
            // The raw field text is sent, not the parsed number.
            withdrawalBusiness.postWithdrawalApply(this, courierWidthdrawAmountItemView.getContainerTxt());
        }

    }
}
