// Stand-in for WeekDateChaListener (noman.weekcalendar, local variant): only the members this app calls.
package noman.weekcalendar;

import org.joda.time.DateTime;

/** Told when {@link WeekCalendarTeach} shows another week. */
public interface WeekDateChaListener {

    /** @param dateTime the selected day (midnight) inside the newly shown week */
    void getDate(DateTime dateTime);
}
