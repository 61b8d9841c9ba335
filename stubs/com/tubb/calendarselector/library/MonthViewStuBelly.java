// Stand-in for the calendar-selector library (com.tubb.calendarselector.library), as modified for this app: only the members the app calls.
package com.tubb.calendarselector.library;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.Map;

/**
 * The review-plan calendar: a MonthView whose courseDays rows are plan days. A row's "SHANGKERIQI"
 * is the day key and "ZUOYEWANCHENGGESHU" the number of homework items handed in. A plan day is
 * drawn teal with "已完成" when every row of the day has handed in homework (count above 0), else
 * deep orange with "待完成". The attendance lists are drawn as in MonthView and win over these.
 */
public class MonthViewStuBelly extends MonthView {

    static final int COLOR_DONE = 0xFF00897B;
    static final int COLOR_PENDING = 0xFFF4511E;

    public MonthViewStuBelly(Context context) {
        super(context);
    }

    public MonthViewStuBelly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthViewStuBelly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isDone(String key) {
        List<Map<String, Object>> rows = courseRows(key);
        if (rows.isEmpty()) return false;
        for (Map<String, Object> row : rows) {
            if (number(row.get("ZUOYEWANCHENGGESHU")) <= 0) return false;
        }
        return true;
    }

    @Override
    protected int markColor(String key) {
        int color = attendanceColor(key);
        if (color != 0) return color;
        if (!isCourseDay(key)) return 0;
        return isDone(key) ? COLOR_DONE : COLOR_PENDING;
    }

    @Override
    protected String markLabel(String key) {
        if (!isCourseDay(key)) return null;
        return isDone(key) ? "已完成" : "待完成";
    }
}
