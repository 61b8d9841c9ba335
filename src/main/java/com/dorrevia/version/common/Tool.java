package com.dorrevia.version.common;

/**
 * Chinese numerals, for writing numbers out (MethodCommon).
 */
public class Tool {

    public static String[] chnNumChar = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public static String[] chnUnitSection = {"", "万", "亿", "万亿"};
    public static String[] chnUnitChar = {"", "十", "百", "千"};
}
