/*
 * Builds its whole layout in code in onCreate and keeps the pickers as final locals that the
 * confirm handler reads. The constructor only stores its arguments, so the pattern and the mode
 * are fixed for each instance. Confirm starts from the current moment with seconds and
 * milliseconds zeroed. It then overwrites the fields that the shown pickers cover, dismisses the
 * dialog and notifies the listener.
 */
package com.dorrevia.kehuhua.datetimeselect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A dialog with a title, a date picker and/or a time picker, and cancel/confirm buttons. On
 * confirm the chosen moment is formatted with the given SimpleDateFormat pattern and handed to
 * the listener. Date mode shows the time picker too when the pattern has hours or minutes; time
 * mode shows only the time picker.
 */
public class DateDialog extends Dialog {

    /**
     * Receives the chosen date and/or time, already formatted.
     */
    public interface OnSureListener {
        /**
         * Called after the dialog has been dismissed; the cancel button never calls it.
         */
        void onSure(String dateAndTime);
    }

    private final String mTitle;
    private final String mDateType;
    private final boolean mShowDate;
    private final OnSureListener mListener;

    public DateDialog(Context context, String title, String dateType, boolean showDate,
                      OnSureListener listener) {
        super(context);
        mTitle = title;
        mDateType = dateType;
        mShowDate = showDate;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16dp to pixels; at density 2.0 this gives 32 px, and the cast truncates any
        // fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.setGravity(Gravity.CENTER_HORIZONTAL);
        final DatePicker datePicker = mShowDate ? new DatePicker(context) : null;
        if (datePicker != null) {
            pickers.addView(datePicker);
        }
        // Time mode always gets this picker; date mode gets it only when the pattern has H, h, k
        // or m. Example: "yyyy-MM-dd HH:mm" shows both pickers, "yyyy-MM-dd" only the date picker.
        final TimePicker timePicker = !mShowDate || hasTimeFields(mDateType) ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            pickers.addView(timePicker);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pickers);
        // A height of 0 with weight 1 lets the scroll view take the space left over, so the
        // buttons below stay on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            // Fields that no picker shows keep the current values: time mode uses today's date,
            // and date-only mode uses the current hour and minute.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (datePicker != null) {
                // Clearing focus first commits a value typed into the picker before it is read.
                datePicker.clearFocus();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
            if (timePicker != null) {
                timePicker.clearFocus();
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            }
            dismiss();
            if (mListener != null) {
                mListener.onSure(format(calendar));
            }
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);

        setContentView(root);
    }

    private static boolean hasTimeFields(String pattern) {
        // Capital M (month) does not count. Example: "HH:mm" gives true, "yyyy-MM" gives false.
        return pattern != null && pattern.matches(".*[Hhkm].*");
    }

    /**
     * Formats with the caller's pattern, or a plain date or time pattern when it is not valid.
     */
    private String format(Calendar calendar) {
        SimpleDateFormat format;
        try {
            // A null or malformed pattern throws a RuntimeException here, which selects the
            // fallback below.
            format = new SimpleDateFormat(mDateType);
        } catch (RuntimeException e) {
            format = new SimpleDateFormat(mShowDate ? "yyyy-MM-dd" : "HH:mm");
        }
        return format.format(calendar.getTime());
    }
}
