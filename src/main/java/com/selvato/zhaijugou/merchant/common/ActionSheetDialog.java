/*
 * A dialog pinned to the bottom of the screen, showing an optional title, a list of option rows
 * and an optional cancel row. The setters store their values and call updateUI, which only touches
 * views once onCreate has found them; onCreate then calls updateUI itself, so values set before
 * showing still take effect. Clicking an option passes its index and the dialog to the listener
 * and leaves the dialog open. The cancel row, a tap outside and the back key dismiss the dialog
 * and call onCancelBtnClick, but the last two do so only after setActionSheetListener has
 * registered the cancel listener.
 */
package com.selvato.zhaijugou.merchant.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.R;

public class ActionSheetDialog extends BaseSafeDialog {
  /**
   * Kept so that updateUI can inflate the option rows.
   */
  private Context mContext;
  private ActionSheetListener mListener;

  private TextView mTitleTv;
  private TextView mCancelTv;
  private LinearLayout mOtherBtnContainer;

    private String mTitle;
    private String mCancelButtonTitle;
    /**
     * When this is null or empty, updateUI builds no option rows.
     */
    private String[] mOtherButtonTitle;

  /**
   * @param context               上下文
   * @param title                 标题
   * @param cancelButtonTilte     取消按钮的title, 如果这个值为null，那么默认没有取消按钮
   * @param otherButtonTilte      其他的按钮title
   */
  public ActionSheetDialog(Context context, String title, String cancelButtonTilte, String... otherButtonTilte) {
    super(context, R.style.ActionSheetDialogStyle);
    mContext = context;
    // A tap outside cancels the dialog, which runs the cancel listener registered in
    // setActionSheetListener.
    setCanceledOnTouchOutside(true);

    // The views are still null during construction, so these setters only store values here.
    setTitle(title);
    setCancelButtonTitle(cancelButtonTilte);
    setOtherButtonTitle(otherButtonTilte);
  }

    public ActionSheetDialog(Context context) {
        // With these arguments the title and cancel title are null and the option list is an empty
        // varargs array, so the dialog has no title, no cancel row and no options until the
        // setters are called.
        this(context, null, null);
    }



  /**
   * 设置ActionSheet的事件监听器
   *
   * @param listener
   * @return
   */
  public ActionSheetDialog setActionSheetListener(ActionSheetListener listener) {
    mListener = listener;
    // This is the only place the cancel listener is registered; before this call, a tap outside or
    // the back key just closes the dialog with no callback.
    setOnCancelListener(new OnCancelListener() {// dialog被取消时调用
      @Override
      public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (mListener != null) mListener.onCancelBtnClick();
      }
    });
    return this;
  }

  /**
   * 设置标题
   *
   * @param title
   * @return
   */
  public ActionSheetDialog setTitle(String title) {
    this.mTitle = title;
    updateUI();// 实时更新UI效果
    return this;
  }

  /**
   * 设置取消按钮
   *
   * @param cancelButtonTilte
   * @return
   */
  public ActionSheetDialog setCancelButtonTitle(String cancelButtonTilte) {
    this.mCancelButtonTitle = cancelButtonTilte;
    updateUI();
    return this;
  }

  /**
   * 设置其余按钮，有按钮文字标题，则将调用它的点击监听器
   *
   * @param otherButtonTilte
   * @return
   */
  public ActionSheetDialog setOtherButtonTitle(String... otherButtonTilte) {
    this.mOtherButtonTitle = otherButtonTilte;
    updateUI();
    return this;
  }



  private void updateUI() {
    if (mTitleTv != null) {// 标题
      mTitleTv.setText(mTitle);
      // The title is hidden when it is null or empty.
      mTitleTv.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
    }

    if (mCancelTv != null) {// 取消按钮
      // Only null hides the cancel row, unlike the title; an empty string still shows a blank row.
      mCancelTv.setVisibility(mCancelButtonTitle == null ? View.GONE : View.VISIBLE);
      mCancelTv.setText(mCancelButtonTitle);
    }

    // 其他按钮
    if (mOtherBtnContainer != null) {
      // The rows are rebuilt from scratch on every call, so repeated setter calls never leave
      // duplicate rows.
      mOtherBtnContainer.removeAllViews();
      if (mOtherButtonTitle != null && mOtherButtonTitle.length > 0) {
        final int size = mOtherButtonTitle.length;
        for (int index = 0; index < size; index++) {

          // 设置按钮的点击事件和文字标题
          View otherBtnView = LayoutInflater.from(mContext).inflate(R.layout.inclue_action_sheet_item, mOtherBtnContainer, false);
          // The click handler reads the index back from the tag because the loop variable is not
          // final. For example, three titles give tags 0, 1 and 2, with dividers after rows 0 and
          // 1, which makes five children.
          otherBtnView.setTag(index);
          otherBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mListener != null) {
                // The dialog is not dismissed here; the listener must dismiss it if that is
                // wanted.
                mListener.onOtherBtnClick((int) v.getTag(), ActionSheetDialog.this);
              }
            }
          });
          TextView otherBtnTv = (TextView) otherBtnView.findViewById(R.id.action_sheet_item_tv);
          otherBtnTv.setText(mOtherButtonTitle[index]);
          mOtherBtnContainer.addView(otherBtnView);

          // 不是最后一个下面添加一条灰色细线
          if (index < size - 1) {
            View lineView = LayoutInflater.from(mContext).inflate(R.layout.include_line, mOtherBtnContainer, false);
            mOtherBtnContainer.addView(lineView);
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The views exist only after this call, which is why updateUI checks each of them for null.
    setContentView(R.layout.action_sheet_dialog);

    mOtherBtnContainer = (LinearLayout) findViewById(R.id.other_btn_container_layout);
    mCancelTv = (TextView) findViewById(R.id.cancel_tv);
    mCancelTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is dismissed before the listener runs.
        dismiss();
        if (mListener != null) mListener.onCancelBtnClick();
      }
    });
    mTitleTv = (TextView) findViewById(R.id.title_tv);

    // 控制dialog的位置和宽度
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.x = 0;// 位置x轴坐标
    params.y = 0;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度全屏
    params.gravity = Gravity.BOTTOM;// 下边沿
    getWindow().setAttributes(params);

    // This applies the title, cancel text and options stored by the setters before the dialog was
    // shown.
    updateUI();// 实时更新UI效果
  }

  public interface ActionSheetListener {
    void onOtherBtnClick(int index, Dialog dialog);

    void onCancelBtnClick();
  }
}
