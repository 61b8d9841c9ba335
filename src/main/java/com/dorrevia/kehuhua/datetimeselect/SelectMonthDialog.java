package com.dorrevia.kehuhua.datetimeselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A dialog for picking a year and a month. The wheels show months 1 to 12, but the month is
 * zero-based both ways, as in {@link Calendar#MONTH}; the first day of the chosen month is also
 * handed back as a time.
 */
public class SelectMonthDialog {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /**
     * Receives the choice. Returning true from either method keeps the dialog open.
     */
    public interface OnClickListener {
        boolean onSure(int year, int month, long timeInMillis);

        boolean onCancel();
    }

    private final Context mContext;
    private final String mSureText;
    private final String mCancelText;
    private OnClickListener mListener;

    public SelectMonthDialog(Context context) {
        this(context, "确定", "取消");
    }

    public SelectMonthDialog(Context context, String sureText, String cancelText) {
        mContext = context;
        mSureText = sureText;
        mCancelText = cancelText;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Opens the dialog on the given year and month (counted from 0); the day is not shown.
     */
    public void show(int year, int month, int day) {
        final NumberPicker yearPicker = new NumberPicker(mContext);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        final NumberPicker monthPicker = new NumberPicker(mContext);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month + 1);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        lp.setMargins(margin, 0, margin, 0);
        wheels.addView(yearPicker, lp);
        wheels.addView(monthPicker, lp);

        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(wheels)
                .setPositiveButton(mSureText, null)
                .setNegativeButton(mCancelText, null)
                .create();
        dialog.setOnCancelListener(d -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        // The buttons get their own listeners so that a listener returning true keeps it open.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            yearPicker.clearFocus();
            monthPicker.clearFocus();
            int chosenYear = yearPicker.getValue();
            int chosenMonth = monthPicker.getValue() - 1;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(chosenYear, chosenMonth, 1);
            boolean keepOpen = mListener != null
                    && mListener.onSure(chosenYear, chosenMonth, calendar.getTimeInMillis());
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
