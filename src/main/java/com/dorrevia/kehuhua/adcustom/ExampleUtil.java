package com.dorrevia.kehuhua.adcustom;

import java.util.regex.Pattern;

/**
 * String checks from the JPush sample, used before a push alias is set.
 */
public class ExampleUtil {

    /** JPush accepts letters, digits, Chinese characters, '_' and the signs !@#$&*+=.| in a tag or alias. */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when s is a non-empty tag or alias made only of the characters JPush accepts. */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
