package com.dorrevia.kehuhua.riqifanweixuanze.listener;

import com.dorrevia.kehuhua.riqifanweixuanze.DateScrollerDialog;

/**
 * Receives the range picked in a DateScrollerDialog when its sure button is pressed.
 */
public interface OnDateSetListener {

    /**
     * @param startTime midnight of the first day, in milliseconds
     * @param endTime   the last millisecond of the last day; never before startTime
     */
    void onDateSet(DateScrollerDialog timePickerView, long startTime, long endTime);
}
