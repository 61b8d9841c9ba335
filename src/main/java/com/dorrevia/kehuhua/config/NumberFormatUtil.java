/*
 * Spells numbers in Chinese numerals. formatInteger walks the decimal digits from the left, adding
 * a place unit to each nonzero digit and a group unit every fourth place, and folds runs of zeros
 * into one zero; formatDecimal splits a double at its point, spells the whole part with
 * formatInteger and the fraction digit by digit.
 */
package com.dorrevia.kehuhua.config;

import java.math.BigDecimal;

public class NumberFormatUtil {
    static String[] units = { "", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿" };
    static char[] numArray = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
    //整数
    public static String formatInteger(int num) {
        // num must not be negative: a '-' character would make Integer.valueOf below throw. For 0
        // the result is "零".
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int n = Integer.valueOf(val[i] + "");
            boolean isZero = n ==  0;
            int p = (len - 1) - i;
            String unit = units[p % 4];
            // hasNonZero checks the up to four digits ending here, so an all-zero group gets no
            // unit: 100000000 gives "一亿", not "一亿万".
            String groupUnit = (p % 4 == 0 && p > 0 && hasNonZero(val, i)) ? units[p] : "";
            if (isZero) {
                sb.append(groupUnit);
                // A zero is written only for a lone 0 or just before a nonzero digit; 1005 traces
                // to "一千" then "零" then "五".
                if (i == 0 || (i + 1 < len && '0' != val[i + 1])) {
                    sb.append(numArray[n]);
                }
            } else {
                sb.append(numArray[n]);
                sb.append(unit);
                sb.append(groupUnit);
            }
        }
        return sb.toString();
    }
    private static boolean hasNonZero(char[] val, int i) {
        for (int j = Math.max(0, i - 3); j <= i; j++) {
            if (val[j] != '0') {
                return true;
            }
        }
        return false;
    }
    //小数
    public static String formatDecimal(double decimal){
        BigDecimal plain = BigDecimal.valueOf(decimal).stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale (100.0 becomes 1E+2), so the scale is
        // raised to at least 1 to keep a point: 100.0 gives "100.0", 2.0 gives "2.0".
        String decimalStr = plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
        int decimalPointIndex = decimalStr.indexOf(".");//小数点的索引
        int integerNum = Integer.valueOf(decimalStr.substring(0, decimalPointIndex));//整数部分的值
        String fractionStr = decimalStr.substring(decimalPointIndex+1);
        int decimalNum = Integer.valueOf(fractionStr);//小数部分的值
        // Zeros before the first nonzero fraction digit are lost when parsed to int, so they are
        // put back here: 3.05 has fraction "05", giving "三.零五".
        String leadingZeros = fractionStr.substring(0, fractionStr.length() - String.valueOf(decimalNum).length()).replace('0', numArray[0]);
        return formatInteger(integerNum)+"."+leadingZeros+formatFractionalPart(decimalNum);
    }
    public static String formatFractionalPart(int decimalNum){
        char[] val = String.valueOf(decimalNum).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int n = Integer.valueOf(val[i] + "");
            sb.append(numArray[n]);
        }
        return sb.toString();
    }
}
