/*
 * A centered alert whose view is built eagerly in the constructor, with the two-button row, the
 * single button, the message container and its line hidden. Chained setters reveal these parts:
 * setting a message or a custom view shows the container and line, and the two-button row and the
 * single button exclude each other, so the last setter called decides which one shows. Each button
 * click runs the caller's listener, if there is one, and then dismisses the dialog. show sizes the
 * window after showing it: the screen width minus a margin on each side, centered.
 */
package com.selvato.zhaijugou.merchant.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannedor.common.util.DensityUtil;
import com.selvato.zhaijugou.merchant.R;

public class BaseAlertDialog extends BaseSafeDialog {

    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mLeftTv;
    private TextView mRightTv;
    private View mLeftRightLayout;
    private TextView mSingleTv;
    private FrameLayout mContainerLayout;
    /**
     * This line is shown together with the message container.
     */
    private View mOrangeLineView;


    public BaseAlertDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        View dialogView = View.inflate(context, R.layout.base_alert_dialog, null);
        mTitleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        mMessageTv = (TextView) dialogView.findViewById(R.id.message_tv);
        mLeftTv = (TextView) dialogView.findViewById(R.id.left_tv);
        mRightTv = (TextView) dialogView.findViewById(R.id.right_tv);
        mLeftRightLayout = dialogView.findViewById(R.id.left_right_ll);
        mSingleTv = (TextView) dialogView.findViewById(R.id.single_tv);
        mContainerLayout = (FrameLayout) dialogView.findViewById(R.id.container_layout);
        mOrangeLineView = dialogView.findViewById(R.id.orange_line_view);

        setContentView(dialogView);
        // All optional parts start hidden; each setter reveals the part it fills.
        mLeftRightLayout.setVisibility(View.GONE);
        mSingleTv.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.GONE);
        mOrangeLineView.setVisibility(View.GONE);
    }


    public BaseAlertDialog setTitle(String title) {
        // The title is hidden when it is null or empty.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleTv.setText(title);
        return this;
    }

    public BaseAlertDialog setMessage(String message) {
        // After setMessageView has set mMessageTv to null, this method and setMessageGravity do
        // nothing.
        if (mMessageTv != null) {
            mMessageTv.setText(message);
            mContainerLayout.setVisibility(View.VISIBLE);
            mOrangeLineView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BaseAlertDialog setMessage(SpannableString span){
        if(mMessageTv!=null){
            mMessageTv.setText(span);
            mContainerLayout.setVisibility(View.VISIBLE);
            mOrangeLineView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * @param gravity 消息文字的对齐方式，取值见 Gravity
     * @return
     */
    public BaseAlertDialog setMessageGravity(int gravity) {
        if (mMessageTv != null) {
            mMessageTv.setGravity(gravity);
        }
        return this;
    }



    /**
     * The text is set even when it is empty; a null listener makes the button just dismiss the
     * dialog.
     */
    public BaseAlertDialog setLeftBtnInfo(@NonNull
                                          String info, final View.OnClickListener listener) {
        mLeftTv.setText(info);
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // Showing the two-button row hides the single button.
        mLeftRightLayout.setVisibility(View.VISIBLE);
        mSingleTv.setVisibility(View.GONE);
        return this;
    }

    public BaseAlertDialog setRightBtnInfo(@NonNull String info, final View.OnClickListener listener) {
        // Unlike the left button, an empty string keeps the text the layout already gives this
        // button.
        if (!TextUtils.isEmpty(info)) {
            mRightTv.setText(info);
        }
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        mLeftRightLayout.setVisibility(View.VISIBLE);
        mSingleTv.setVisibility(View.GONE);
        return this;
    }

    public BaseAlertDialog setSingleInfo(@NonNull String info, final View.OnClickListener listener) {
        mSingleTv.setText(info);
        mSingleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // Showing the single button hides the two-button row.
        mSingleTv.setVisibility(View.VISIBLE);
        mLeftRightLayout.setVisibility(View.GONE);
        return this;
    }

    public BaseAlertDialog setMessageView(@NonNull View view) {
        mContainerLayout.removeAllViews();
        // The custom view fills the container in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerLayout.addView(view, params);
        mContainerLayout.setVisibility(View.VISIBLE);
        mOrangeLineView.setVisibility(View.VISIBLE);
        // Setting this to null turns the later setMessage and setMessageGravity calls into no-ops.
        mMessageTv = null;
        return this;
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show, so they apply to the window as
        // shown.
        super.show();
        // 宽度为屏幕宽度减去两侧边距，居中显示
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the display width minus twice dp_50; on a 1080 px display with dp_50 at 150
        // px, that gives 1080 - 300 = 780 px.
        lp.width = (int) (DensityUtil.getDisplayWidth()
                - (getContext().getResources()
                .getDimension(R.dimen.dp_50)) * 2);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


}
