package com.dorrevia.kehuhua.mainApps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: a row of weekday names (Sunday first) over a 7-column grid of the month's
 * days. Days with courses get a dot under the number, selected days a filled circle and today a
 * coloured number. While clickable, tapping a day selects it and reports it to the listener.
 * Dates are given as "yyyyMMdd" or "yyyy-MM-dd".
 */
public class CalendarViewXintong extends View {

    /** A tapped day; month counts from 1. */
    public interface OnClickDate {
        void onClickDate(int year, int month, int day);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_DAY = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_COURSE = 0xFFFF7043;
    private static final int COLOR_ON_SELECTED = 0xFFFFFFFF;

    /** Day 1 of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private final Set<String> optionalDates = new HashSet<>();
    private final Set<String> selectedDates = new HashSet<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float headerHeight;
    private final float preferredRowHeight;
    private OnClickDate onClickDate;
    private int downDay;

    public CalendarViewXintong(Context context) {
        this(context, null);
    }

    public CalendarViewXintong(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarViewXintong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        month.set(Calendar.DAY_OF_MONTH, 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setStyle(Paint.Style.FILL);
        headerHeight = dp(32);
        preferredRowHeight = dp(44);
    }

    public void setNextMonth() {
        month.add(Calendar.MONTH, 1);
        requestLayout();
        invalidate();
    }

    public void setLastMonth() {
        month.add(Calendar.MONTH, -1);
        requestLayout();
        invalidate();
    }

    /** The month shown, as "yyyy-MM". */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    /** The number of days of the month shown (28 to 31). */
    public int getmaxDay() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The month shown as a title, e.g. "2024  3月". */
    public String getDateTitle() {
        return month.get(Calendar.YEAR) + "  " + (month.get(Calendar.MONTH) + 1) + "月";
    }

    /** The days that have courses; each gets a dot. */
    public void setOptionalDate(List<String> dates) {
        fill(optionalDates, dates);
        invalidate();
    }

    /** The days drawn as selected. */
    public void setSelectedDates(List<String> dates) {
        fill(selectedDates, dates);
        invalidate();
    }

    public void setOnClickDate(OnClickDate onClickDate) {
        this.onClickDate = onClickDate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int height = (int) (getPaddingTop() + headerHeight + rows() * preferredRowHeight + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;

        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(sp(13));
        textPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            drawCentred(canvas, WEEK_NAMES[i], left + (i + 0.5f) * cellWidth, top + headerHeight / 2);
        }

        int year = month.get(Calendar.YEAR);
        int monthIndex = month.get(Calendar.MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == monthIndex;
        float rowHeight = rowHeight();
        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        int first = firstColumn();
        textPaint.setTextSize(sp(15));
        for (int day = 1; day <= getmaxDay(); day++) {
            int cell = first + day - 1;
            float cx = left + (cell % 7 + 0.5f) * cellWidth;
            float cy = top + headerHeight + (cell / 7 + 0.5f) * rowHeight;
            String key = key(year, monthIndex + 1, day);
            boolean selected = selectedDates.contains(key);
            boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == day;
            if (selected) {
                markPaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, markPaint);
            }
            textPaint.setColor(selected ? COLOR_ON_SELECTED : isToday ? COLOR_SELECTED : COLOR_DAY);
            textPaint.setFakeBoldText(isToday);
            drawCentred(canvas, String.valueOf(day), cx, cy);
            if (optionalDates.contains(key)) {
                markPaint.setColor(selected ? COLOR_ON_SELECTED : COLOR_COURSE);
                canvas.drawCircle(cx, cy + radius * 0.65f, dp(2.5f), markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is taken, so that the swipe listener set on this view sees whole gestures;
        // a tap selects a day only while the view is clickable.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downDay = dayAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                int day = dayAt(event.getX(), event.getY());
                if (isClickable() && day > 0 && day == downDay) {
                    selectDay(day);
                    performClick();
                }
                downDay = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downDay = 0;
                return true;
            default:
                return true;
        }
    }

    private void selectDay(int day) {
        int year = month.get(Calendar.YEAR);
        int monthNumber = month.get(Calendar.MONTH) + 1;
        selectedDates.clear();
        selectedDates.add(key(year, monthNumber, day));
        invalidate();
        if (onClickDate != null) {
            onClickDate.onClickDate(year, monthNumber, day);
        }
    }

    /** The day of the month under (x, y), or 0 outside the days. */
    private int dayAt(float x, float y) {
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float gridTop = getPaddingTop() + headerHeight;
        if (cellWidth <= 0 || rowHeight() <= 0 || y < gridTop || x < getPaddingLeft()) {
            return 0;
        }
        int column = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - gridTop) / rowHeight());
        if (column > 6) {
            return 0;
        }
        int day = row * 7 + column - firstColumn() + 1;
        return day >= 1 && day <= getmaxDay() ? day : 0;
    }

    /** The column of day 1: 0 for Sunday to 6 for Saturday. */
    private int firstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The month's weeks share the height below the weekday names. */
    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight) / rows();
    }

    private int rows() {
        return (firstColumn() + getmaxDay() + 6) / 7;
    }

    private void drawCentred(Canvas canvas, String text, float cx, float cy) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private static String key(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** Keeps the dates as "yyyyMMdd", dropping any that are not a full date. */
    private static void fill(Set<String> target, List<String> dates) {
        target.clear();
        if (dates == null) {
            return;
        }
        for (String date : dates) {
            String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
            if (digits.length() == 8) {
                target.add(digits);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
