/*
 * Declares two callbacks that switch swiping off or on.
 */
package com.dorrevia.version.common;

public interface OnSwipeIsValid {
    void setSwipeEnabledFalse();
    void setSwipeEnabledTrue();
}
