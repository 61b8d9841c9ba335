// Stand-in for OnDateClickListener (noman.weekcalendar.listener): only the members this app calls.
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

/** Told when a day of the week calendar is tapped. */
public interface OnDateClickListener {

    /** @param dateTime the tapped day, at midnight */
    void onDateClick(DateTime dateTime);
}
