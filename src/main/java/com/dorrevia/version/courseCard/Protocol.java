/*
 * Lets month pages ask their host activity to move the pager one month.
 */
package com.dorrevia.version.courseCard;

import com.tubb.calendarselector.library.SCMonth;

public interface Protocol {

    void clickNextMonthDay(SCMonth month);

    void clickPrevMonthDay(SCMonth month);

}
