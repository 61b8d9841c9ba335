package com.dorrevia.kehuhua.config;

public class NumberFormatUtil {
    /**
     * A unit is picked by how many digits follow the current one. An int has at most ten digits,
     * so it fits within this table.
     */
    static String[] units = { "", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿" };
    static char[] numArray = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
    //整数
    public static String formatInteger(int num) {
        // A negative num fails here, because Integer.valueOf cannot parse the '-' character.
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int n = Integer.valueOf(val[i] + "");
            boolean isZero = n ==  0;
            String unit = units[(len - 1) - i];
            if (isZero) {
                // A run of zeros writes one 零: 105 gives "一百零五".
                if (i == 0 || '0' !=  val[i - 1]) {
                    sb.append(numArray[n]);
                }
            } else {
                sb.append(numArray[n]);
                sb.append(unit);
            }
        }
        return sb.toString();
    }
    //小数
    public static String formatDecimal(double decimal){
        String decimalStr = String.valueOf(decimal);
        int decimalPointIndex = decimalStr.indexOf(".");//小数点的索引
        int integerNum = Integer.valueOf(decimalStr.substring(0, decimalPointIndex));//整数部分的值
        int decimalNum = Integer.valueOf(decimalStr.substring(decimalPointIndex+1));//小数部分的值
        return formatInteger(integerNum)+"."+formatFractionalPart(decimalNum);
    }
    /**
     * Digits are read out one by one with no units: 25 gives "二五".
     */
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
