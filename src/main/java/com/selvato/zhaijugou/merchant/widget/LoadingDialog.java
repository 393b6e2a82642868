/*
 * Wraps an AlertDialog built from the loading layout so callers can set its message, then show and
 * dismiss it. When it is made from a Fragment, show displays the dialog only while that fragment
 * is visible and marked visible to the user.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.R;

//加载中的对话框
public class LoadingDialog {

    private AlertDialog mDialog;
    private TextView mMessageView;
    private Fragment mFragment;

    public LoadingDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        mMessageView = (TextView) view.findViewById(R.id.tv_message);
        mDialog = new AlertDialog.Builder(context).setView(view).create();
        mDialog.setCancelable(true);
    }

    public LoadingDialog(Fragment fragment) {
        // The dialog is built on the fragment's activity, so the fragment must already be attached
        // when this runs.
        this(fragment.getActivity());
        mFragment = fragment;
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public LoadingDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }

    public void show() {
        // && binds tighter than ||, so a dialog without a fragment always shows; with a fragment,
        // both checks must pass.
        if (mFragment == null || mFragment.isVisible() && mFragment.getUserVisibleHint()) {
            mDialog.show();
            WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
            mDialog.getWindow().setAttributes(layoutParams);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
