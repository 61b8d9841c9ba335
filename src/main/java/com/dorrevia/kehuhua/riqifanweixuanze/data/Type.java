package com.dorrevia.kehuhua.riqifanweixuanze.data;

/**
 * Which wheels DateScrollerDialog shows. The app only picks whole days, so year, month and day
 * is the one kind there is.
 */
public enum Type {
    YEAR_MONTH_DAY
}
