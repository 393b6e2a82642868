// Stand-in for the wheel date picker library: show() lets the user pick a date in the system's
// DatePickerDialog and hands it to onTimeSelect.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the platform's date dialog in place of the library's wheel dialog, so no hour, minute or
 * second wheel exists whatever setType asks for, and only a date can be picked.
 */
public class TimePickerView {

    private Builder mBuilder;
    /** The last picked date; the next show() opens on it. */
    private Calendar mDate;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        mDate = builder.mDate != null ? (Calendar) builder.mDate.clone() : Calendar.getInstance();
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mBuilder.mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day change here, so the time of day stays that of the
                // calendar given to setDate, or of the moment build() ran when none was given.
                mDate.set(year, month, dayOfMonth);
                mBuilder.mListener.onTimeSelect(mDate.getTime(), view);
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        if (mBuilder.mStartDate != null) {
            dialog.getDatePicker().setMinDate(mBuilder.mStartDate.getTimeInMillis());
        }
        if (mBuilder.mEndDate != null) {
            dialog.getDatePicker().setMaxDate(mBuilder.mEndDate.getTimeInMillis());
        }
        if (mBuilder.mTitleText != null) {
            dialog.setTitle(mBuilder.mTitleText);
        }
        // The dialog is its own button listener: positive reports the date, negative cancels.
        if (mBuilder.mSubmitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mBuilder.mSubmitText, dialog);
        }
        if (mBuilder.mCancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mBuilder.mCancelText, dialog);
        }
        dialog.setCanceledOnTouchOutside(mBuilder.mOutSideCancelable);
        dialog.show();
        if (mBuilder.mSubmitColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mBuilder.mSubmitColor);
        }
        if (mBuilder.mCancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mBuilder.mCancelColor);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * The wheel settings (type, sizes, cyclic, labels, title and background colours, dialog mode)
     * are accepted for the caller's chain; the system dialog draws its own year/month/day picker.
     */
    public static class Builder {

        private Context mContext;
        private OnTimeSelectListener mListener;
        private Calendar mDate;
        private Calendar mStartDate;
        private Calendar mEndDate;
        private String mTitleText;
        private String mSubmitText;
        private String mCancelText;
        private Integer mSubmitColor;
        private Integer mCancelColor;
        private boolean mOutSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setCancelText(String text) {
            mCancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            mSubmitText = text;
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            return this;
        }

        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
