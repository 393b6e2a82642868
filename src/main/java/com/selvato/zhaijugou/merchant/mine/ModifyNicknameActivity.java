/*
 * Lets the user edit a nickname and hands it back through the activity result. startSelf passes
 * the current nickname in EXTRA_NICKNAME. The button returns the edited text under the same key
 * with RESULT_OK and closes the screen, but only when the text differs from the original.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

/**
 * 修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One key serves both directions: the caller's input and the returned result.
     */
    public static final String EXTRA_NICKNAME = "extra:nickname";

    private SimpleItemView mSimpleItemView;
    private String mOriginalNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_modify_nickname;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle(getString(R.string.modify_nickname_title));
        mSimpleItemView = (SimpleItemView) findViewById(R.id.mine_info_nickname_item_view);
        mOriginalNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        mSimpleItemView.setContainerTxt(mOriginalNickname);
        findViewById(R.id.modify_nickname_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_nickname_btn: {
                String newNickName = mSimpleItemView.getContainerTxt();
                // TextUtils.equals treats two nulls as equal. If the original "Tom" is left
                // unchanged, a tap does nothing and the screen stays open; leaving with back then
                // gives the default RESULT_CANCELED.
                if (!TextUtils.equals(mOriginalNickname, newNickName)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_NICKNAME, newNickName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }
    }

    public static void startSelf(@NonNull Activity activity, @NonNull String nickname, int requestCode) {
        Intent intent = new Intent(activity, ModifyNicknameActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        activity.startActivityForResult(intent, requestCode);
    }
}
