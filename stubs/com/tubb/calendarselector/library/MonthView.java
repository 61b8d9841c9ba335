// Stand-in for the calendar-selector library (com.tubb.calendarselector.library), as modified for this app: only the members the app calls.
package com.tubb.calendarselector.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A month grid of 7 columns by 6 rows that fills the whole view (padding is ignored). Row 0,
 * column 0 is the first day of the week of the SCMonth (Sunday for the app's months). The cells
 * before day 1 and after the last day show the neighbouring months' days in grey.
 *
 * Geometry: with offset = (weekday of day 1 - first day of week + 7) % 7 (Calendar constants),
 * day d is cell i = offset + d - 1, whose centre is ((i % 7 + 0.5) * width / 7,
 * (i / 7 + 0.5) * height / 6). A down and up in the same cell calls the listener with that
 * cell's day, a neighbouring month's day included.
 *
 * Day keys are "yyyyMMdd", the form of FullDay.toString().
 */
public class MonthView extends View {

    static final int ROWS = 6;
    static final int COLUMNS = 7;

    static final int COLOR_NO_ATTEND = 0xFFE53935;
    static final int COLOR_ATTEND = 0xFF43A047;
    static final int COLOR_LEAVE = 0xFFFB8C00;
    static final int COLOR_COURSE = 0xFF1E88E5;
    static final int COLOR_DAY = 0xFF333333;
    static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;

    public interface OnMonthDayClickListener {
        void onMonthDayClick(FullDay day);
    }

    private SCMonth month;
    private final Set<String> noAttentDays = new HashSet<>();
    private final Set<String> attentDays = new HashSet<>();
    private final Set<String> leaveAttentDays = new HashSet<>();
    private final Set<String> courseHourDays = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> courseRows = new HashMap<>();
    private String role;
    private OnMonthDayClickListener listener;
    private int downCell = -1;

    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows the month and marks its days. Every list may be null and holds "yyyyMMdd" keys; the
     * lists are copied, so later changes to them show only after the next call.
     *
     * @param noAttentDays    days with a lesson and no attendance (absent), drawn red
     * @param attentDays      days attended, drawn green
     * @param leaveAttentDays days on leave, drawn orange
     * @param courseDays      one row per lesson day: "SHANGKERIQI" is the key, "count" the number of
     *                        lessons that day, written under the day number as "N节"
     * @param courseHourDays  the days that have lessons, drawn blue when no attendance list names them
     * @param role            who looks at the calendar ("stu"); kept, it changes nothing here
     */
    public void setSCMonth(SCMonth month, List<String> noAttentDays, List<String> attentDays,
                           List<String> leaveAttentDays, List<Map<String, Object>> courseDays,
                           List<String> courseHourDays, String role) {
        this.month = month;
        this.role = role;
        copy(noAttentDays, this.noAttentDays);
        copy(attentDays, this.attentDays);
        copy(leaveAttentDays, this.leaveAttentDays);
        copy(courseHourDays, this.courseHourDays);
        courseRows.clear();
        if (courseDays != null) {
            for (Map<String, Object> row : courseDays) {
                if (row == null) continue;
                String key = String.valueOf(row.get("SHANGKERIQI"));
                List<Map<String, Object>> rows = courseRows.get(key);
                if (rows == null) {
                    rows = new ArrayList<>();
                    courseRows.put(key, rows);
                }
                rows.add(new HashMap<>(row));
            }
        }
        invalidate();
    }

    private static void copy(List<String> from, Set<String> to) {
        to.clear();
        if (from != null) to.addAll(from);
    }

    public void setMonthDayClickListener(OnMonthDayClickListener listener) {
        this.listener = listener;
    }

    /** The shown month's year, 0 before setSCMonth. */
    public int getYear() {
        return month == null ? 0 : month.getYear();
    }

    /** The shown month, 1-based, 0 before setSCMonth. */
    public int getMonth() {
        return month == null ? 0 : month.getMonth();
    }

    /** The rows of courseDays whose "SHANGKERIQI" is the key; empty when there are none. */
    protected List<Map<String, Object>> courseRows(String key) {
        List<Map<String, Object>> rows = courseRows.get(key);
        return rows == null ? Collections.<Map<String, Object>>emptyList() : rows;
    }

    /** Whether courseHourDays or courseDays names the day. */
    protected boolean isCourseDay(String key) {
        return courseHourDays.contains(key) || courseRows.containsKey(key);
    }

    /** The colour of the day's attendance list, or 0; leave wins over absent, absent over attended. */
    protected int attendanceColor(String key) {
        if (leaveAttentDays.contains(key)) return COLOR_LEAVE;
        if (noAttentDays.contains(key)) return COLOR_NO_ATTEND;
        if (attentDays.contains(key)) return COLOR_ATTEND;
        return 0;
    }

    /** The colour of the circle behind the day number, or 0 for none. */
    protected int markColor(String key) {
        int color = attendanceColor(key);
        if (color != 0) return color;
        return isCourseDay(key) ? COLOR_COURSE : 0;
    }

    /** The small text under the day number, or null: the day's lesson count as "N节". */
    protected String markLabel(String key) {
        int count = 0;
        for (Map<String, Object> row : courseRows(key)) {
            count += (int) number(row.get("count"));
        }
        return count > 0 ? count + "节" : null;
    }

    /** The value as a number, 0 when it is missing or not numeric. */
    static double number(Object value) {
        if (value == null) return 0;
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int offset() {
        Calendar c = new GregorianCalendar(month.getYear(), month.getMonth() - 1, 1);
        return (c.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
    }

    /** The day shown in cell index (0 to 41), which may belong to a neighbouring month. */
    private FullDay dayAt(int index) {
        int year = month.getYear();
        int m = month.getMonth();
        int day = index - offset() + 1;
        int days = SCDateUtils.getDaysByYearMonth(year, m);
        if (day < 1) {
            int py = m == 1 ? year - 1 : year;
            int pm = m == 1 ? 12 : m - 1;
            return new FullDay(py, pm, SCDateUtils.getDaysByYearMonth(py, pm) + day);
        }
        if (day > days) {
            return new FullDay(m == 12 ? year + 1 : year, m == 12 ? 1 : m + 1, day - days);
        }
        return new FullDay(year, m, day);
    }

    private int cellAt(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        if (month == null || w <= 0 || h <= 0 || x < 0 || y < 0 || x >= w || y >= h) return -1;
        int col = Math.min(COLUMNS - 1, (int) (x * COLUMNS / w));
        int row = Math.min(ROWS - 1, (int) (y * ROWS / h));
        return row * COLUMNS + col;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) (COLUMNS * 48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        int height = resolveSize(width * ROWS / COLUMNS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (month == null || getWidth() <= 0 || getHeight() <= 0) return;
        float cw = getWidth() / (float) COLUMNS;
        float ch = getHeight() / (float) ROWS;
        float size = Math.min(cw, ch);
        numberPaint.setTextSize(size * 0.32f);
        labelPaint.setTextSize(size * 0.2f);
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            FullDay day = dayAt(i);
            float cx = (i % COLUMNS + 0.5f) * cw;
            float cy = (i / COLUMNS + 0.5f) * ch;
            float numberY = cy - size * 0.08f;
            boolean inMonth = day.getMonth() == month.getMonth();
            String key = day.toString();
            int color = inMonth ? markColor(key) : 0;
            String label = inMonth ? markLabel(key) : null;
            if (color != 0) {
                markPaint.setColor(color);
                canvas.drawCircle(cx, numberY, size * 0.28f, markPaint);
                numberPaint.setColor(Color.WHITE);
            } else {
                numberPaint.setColor(inMonth ? COLOR_DAY : COLOR_OTHER_MONTH);
            }
            float baseline = numberY - (numberPaint.descent() + numberPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(day.getDay()), cx, baseline, numberPaint);
            if (label != null) {
                labelPaint.setColor(color != 0 ? color : COLOR_DAY);
                canvas.drawText(label, cx, cy + ch * 0.5f - labelPaint.descent() - size * 0.02f, labelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downCell = cellAt(event.getX(), event.getY());
                return downCell >= 0;
            case MotionEvent.ACTION_UP:
                int cell = cellAt(event.getX(), event.getY());
                boolean hit = cell >= 0 && cell == downCell;
                downCell = -1;
                if (hit) {
                    performClick();
                    if (listener != null) listener.onMonthDayClick(dayAt(cell));
                }
                return hit;
            case MotionEvent.ACTION_CANCEL:
                downCell = -1;
                return true;
            default:
                return downCell >= 0;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
