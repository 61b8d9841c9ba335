package com.dorrevia.kehuhua.datetimeselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A dialog for picking a year, month and day. The month is zero-based both ways, as in
 * {@link Calendar#MONTH}; the chosen day is also handed back as the time of its midnight.
 */
public class SelectDateDialog {

    /**
     * Receives the choice. Returning true from either method keeps the dialog open.
     */
    public interface OnClickListener {
        boolean onSure(int year, int month, int day, long timeInMillis);

        boolean onCancel();
    }

    private final Context mContext;
    private OnClickListener mListener;

    public SelectDateDialog(Context context) {
        mContext = context;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Opens the dialog on the given date; month counts from 0.
     */
    public void show(int year, int month, int day) {
        final DatePicker picker = new DatePicker(mContext);
        picker.updateDate(year, month, day);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(picker)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnCancelListener(d -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        // The buttons get their own listeners so that a listener returning true keeps it open.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            picker.clearFocus();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            boolean keepOpen = mListener != null && mListener.onSure(picker.getYear(),
                    picker.getMonth(), picker.getDayOfMonth(), calendar.getTimeInMillis());
            if (!keepOpen) {
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            boolean keepOpen = mListener != null && mListener.onCancel();
            if (!keepOpen) {
                dialog.dismiss();
            }
        });
    }
}
