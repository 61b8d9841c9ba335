// Stand-in for WeekCalendarTeach (noman.weekcalendar, local variant): only the members this app calls.
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import noman.weekcalendar.listener.OnDateClickListener;

import org.joda.time.DateTime;

/**
 * One week, Monday to Sunday: a row of weekday names over a row of day numbers. Tapping a day
 * selects it; a horizontal swipe shows the previous or next week and moves the selection by seven
 * days.
 */
public class WeekCalendarTeach extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF2196F3;

    private final TextView[] nameCells = new TextView[7];
    private final TextView[] dayCells = new TextView[7];
    private final int touchSlop;
    private DateTime selectedDate = new DateTime().withTimeAtStartOfDay();
    private DateTime weekStart = selectedDate.withDayOfWeek(1);
    private OnDateClickListener dateClickListener;
    private WeekDateChaListener weekDateChaListener;
    private float downX;
    private float downY;

    public WeekCalendarTeach(Context context) {
        this(context, null);
    }

    public WeekCalendarTeach(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout names = new LinearLayout(context);
        LinearLayout days = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            nameCells[i] = cell(context, 12);
            names.addView(nameCells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayCells[i] = cell(context, 15);
            final int index = i;
            dayCells[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayTapped(index);
                }
            });
            days.addView(dayCells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setWeekDateChaListener(WeekDateChaListener listener) {
        weekDateChaListener = listener;
    }

    /** Selects the day; if it lies in another week, shows that week and calls getDate(day). */
    public void setSelectedDate(DateTime dateTime) {
        if (dateTime == null) {
            return;
        }
        showDay(dateTime.withTimeAtStartOfDay());
    }

    private void onDayTapped(int index) {
        selectedDate = weekStart.plusDays(index);
        render();
        if (dateClickListener != null) {
            dateClickListener.onDateClick(selectedDate);
        }
    }

    private void showDay(DateTime day) {
        DateTime newWeekStart = day.withDayOfWeek(1);
        boolean weekChanged = !newWeekStart.equals(weekStart);
        selectedDate = day;
        weekStart = newWeekStart;
        render();
        if (weekChanged && weekDateChaListener != null) {
            weekDateChaListener.getDate(selectedDate);
        }
    }

    private void render() {
        DateTime today = new DateTime().withTimeAtStartOfDay();
        float radius = getResources().getDisplayMetrics().density * 16;
        for (int i = 0; i < 7; i++) {
            DateTime day = weekStart.plusDays(i);
            nameCells[i].setText(day.dayOfWeek().getAsShortText());
            TextView cell = dayCells[i];
            cell.setText(String.valueOf(day.getDayOfMonth()));
            boolean isToday = day.toLocalDate().equals(today.toLocalDate());
            cell.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
            if (day.equals(selectedDate)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setColor(SELECTED_COLOR);
                circle.setCornerRadius(radius);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackground(null);
                cell.setTextColor(isToday ? SELECTED_COLOR : Color.DKGRAY);
            }
        }
    }

    private static TextView cell(Context context, int textSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 6);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    // Swipes: a horizontal drag is taken from the day cells and ends in a week change.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isHorizontalSwipe(ev)) {
                    // Finger moved left: next week; right: previous week.
                    showDay(selectedDate.plusWeeks(ev.getX() < downX ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop * 2 && dx > Math.abs(ev.getY() - downY);
    }
}
