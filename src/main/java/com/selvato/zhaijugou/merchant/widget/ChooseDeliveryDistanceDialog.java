/*
 * Wraps an action-sheet dialog that offers two delivery distances and reports the tapped one by
 * its position. The constructor builds the whole sheet, so show() and dismiss() only forward to
 * it. A cancel tap reports nothing.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.app.Dialog;
import android.content.Context;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.common.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeliveryDistanceDialog {

    private ActionSheetDialog mDialog;
    private OnChooseDeliveryDistanceListener mOnChooseDeliveryDistanceListener;

    public ChooseDeliveryDistanceDialog(Context context,
                                        OnChooseDeliveryDistanceListener onChooseDeliveryDistanceListener) {
        mDialog = new ActionSheetDialog(context);
        mOnChooseDeliveryDistanceListener = onChooseDeliveryDistanceListener;

        mDialog.setTitle(context.getString(R.string.choose_delivery_distance));

        List<String> captionList = new ArrayList<>();

        captionList.add("2公里");
        captionList.add("3公里");

        // The captions are copied into the array in list order, so each button's position equals
        // its list index.
        String[] selections = new String[captionList.size()];
        int index = 0;
        for (String caption : captionList){
            selections[index++] = caption;
        }
        mDialog.setOtherButtonTitle(selections);

        mDialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onOtherBtnClick(int pos, Dialog dialog) {
                // The sheet closes before the listener runs. pos is the caption's list index, e.g.
                // 0 for "2公里" and 1 for "3公里".
                dialog.dismiss();

                if (mOnChooseDeliveryDistanceListener != null){
                    mOnChooseDeliveryDistanceListener.onChooseDeliveryDistance(pos);
                }
            }

            @Override
            public void onCancelBtnClick() {

            }
        });
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    public interface OnChooseDeliveryDistanceListener{
        /**
         * index is the 0-based button position, not a distance value.
         */
        void onChooseDeliveryDistance(int index);
    }
}
