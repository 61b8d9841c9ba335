package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import com.tubb.calendarselector.library.SCMonth;

/**
 * Reports taps on spillover days from the previous or next month.
 */
public interface Protocol {
    /**
     * 当点击上个月有剩余日期时，触发此事件
     *
     * @param scMonth 上个月的年和月
     */
    void clickPrevMonthDay(SCMonth scMonth);

    /**
     * 当点击下个月有剩余日期时，触发此事件
     *
     * @param scMonth 下个月的年和月
     */
    void clickNextMonthDay(SCMonth scMonth);
}
