// Stand-in for the calendar-selector library (com.tubb.calendarselector.library), as modified for this app: only the members the app calls.
package com.tubb.calendarselector.library;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** Date helpers. All months here are 1-based (1 = January). */
public final class SCDateUtils {

    private SCDateUtils() {
    }

    /**
     * Every month from startYear/startMonth to endYear/endMonth, both included, in order. So
     * (2000, 1, 2050, 12, 1) gives 612 months and the month y/m sits at index (y - 2000) * 12 + m - 1.
     * firstDayOfWeek is the Calendar constant of the grid's first column (1 = Sunday).
     */
    public static List<SCMonth> generateMonths(int startYear, int startMonth, int endYear, int endMonth,
                                               int firstDayOfWeek) {
        List<SCMonth> months = new ArrayList<>();
        int end = endYear * 12 + endMonth - 1;
        for (int i = startYear * 12 + startMonth - 1; i <= end; i++) {
            months.add(new SCMonth(i / 12, i % 12 + 1, firstDayOfWeek));
        }
        return months;
    }

    /** The number of days in the month, for example 29 for (2016, 2). */
    public static int getDaysByYearMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "yyyy-MM-dd", for example "2017-03-05". */
    public static String getDateStr2(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** Whether the day's month (dayYear/dayMonth) comes before the shown month (year/month). */
    public static boolean isPrevMonthDay(int year, int month, int dayYear, int dayMonth) {
        return dayYear * 12 + dayMonth < year * 12 + month;
    }

    /** Whether the day's month (dayYear/dayMonth) comes after the shown month (year/month). */
    public static boolean isNextMonthDay(int year, int month, int dayYear, int dayMonth) {
        return dayYear * 12 + dayMonth > year * 12 + month;
    }
}
