// Stand-in for the calendar-selector library (com.tubb.calendarselector.library), as modified for this app: only the members the app calls.
package com.tubb.calendarselector.library;

import java.util.Locale;

/** One calendar day; the month is 1-based. */
public class FullDay {

    private final int year;
    private final int month;
    private final int day;

    public FullDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** "yyyyMMdd", for example "20170305": the form of the day keys the app builds. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** "yyyy-MM-dd", for example "2017-03-05": the form the app sends to the server. */
    public String toStringDate() {
        return SCDateUtils.getDateStr2(year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FullDay)) return false;
        FullDay other = (FullDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
