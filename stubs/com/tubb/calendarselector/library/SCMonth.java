// Stand-in for the calendar-selector library (com.tubb.calendarselector.library), as modified for this app: only the members the app calls.
package com.tubb.calendarselector.library;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Locale;

/**
 * One month of the calendar. The month is 1-based (1 = January). The app passes it to fragments
 * through Bundle.putParcelable and finds it again with List.indexOf, so it is Parcelable and equal
 * to any SCMonth of the same year and month.
 */
public class SCMonth implements Parcelable {

    private final int year;
    private final int month;
    /** First column of the week, as a Calendar constant (Calendar.SUNDAY = 1 ... SATURDAY = 7). */
    private final int firstDayOfWeek;

    public SCMonth(int year, int month) {
        this(year, month, Calendar.SUNDAY);
    }

    public SCMonth(int year, int month, int firstDayOfWeek) {
        this.year = year;
        this.month = month;
        this.firstDayOfWeek = firstDayOfWeek >= Calendar.SUNDAY && firstDayOfWeek <= Calendar.SATURDAY
                ? firstDayOfWeek : Calendar.SUNDAY;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /** The month title, for example "2017-03". */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SCMonth)) return false;
        SCMonth other = (SCMonth) o;
        return year == other.year && month == other.month;
    }

    @Override
    public int hashCode() {
        return year * 12 + month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(firstDayOfWeek);
    }

    public static final Creator<SCMonth> CREATOR = new Creator<SCMonth>() {
        @Override
        public SCMonth createFromParcel(Parcel in) {
            return new SCMonth(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public SCMonth[] newArray(int size) {
            return new SCMonth[size];
        }
    };
}
