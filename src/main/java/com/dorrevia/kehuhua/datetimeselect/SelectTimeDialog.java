/*
 * Builds an AlertDialog whose view is a centred row of three zero-padded NumberPickers and reports
 * the picked hour, minute and second to an OnClickListener. After the dialog is shown, show
 * replaces the default handlers of both buttons, so the listener's return value decides whether
 * the dialog closes.
 */
package com.dorrevia.kehuhua.datetimeselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * A dialog with three wheels for picking a time of day as hours (0-23), minutes and seconds.
 */
public class SelectTimeDialog {

    /**
     * Receives the choice. Returning true from either method keeps the dialog open.
     */
    public interface OnClickListener {
        boolean onSure(int hours, int minute, int second);

        boolean onCancel();
    }

    private final Context mContext;
    private final OnClickListener mListener;

    public SelectTimeDialog(Context context, OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Opens the dialog on the given time.
     */
    public void show(int hour, int minute, int second) {
        final NumberPicker hourPicker = wheel(23, hour);
        final NumberPicker minutePicker = wheel(59, minute);
        final NumberPicker secondPicker = wheel(59, second);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 8 density-independent pixels to pixels. On a screen of density 2.0 each wheel
        // gets 16 px on its left and right.
        int margin = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        lp.setMargins(margin, 0, margin, 0);
        wheels.addView(hourPicker, lp);
        wheels.addView(minutePicker, lp);
        wheels.addView(secondPicker, lp);

        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(wheels)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // Cancelling, for example with the back key, closes the dialog whatever onCancel returns.
        // Only the negative button can be kept open by the listener.
        dialog.setOnCancelListener(d -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        // The buttons get their own listeners so that a listener returning true keeps it open.
        dialog.show();
        // getButton yields the buttons only once the dialog has been shown, which is why these
        // listeners are set here and not on the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Clearing focus commits a number typed into a wheel's text field, so getValue reads
            // the typed number and not the one before it.
            hourPicker.clearFocus();
            minutePicker.clearFocus();
            secondPicker.clearFocus();
            // With no listener, keepOpen is false and the dialog simply closes.
            boolean keepOpen = mListener != null && mListener.onSure(hourPicker.getValue(),
                    minutePicker.getValue(), secondPicker.getValue());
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

    private NumberPicker wheel(int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Pads single digits, so 5 shows as "05". Locale.US keeps ASCII digits whatever the device
        // locale is.
        picker.setFormatter(v -> String.format(Locale.US, "%02d", v));
        return picker;
    }
}
