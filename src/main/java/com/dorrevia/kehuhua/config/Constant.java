package com.dorrevia.kehuhua.config;

import com.dorrevia.version.stuGjss.R;

/**
 * Preference keys and the state that screens hand on to each other.
 */
public class Constant {

    /** The chosen student's record id (MAINID of the student table). */
    public static final String STUIDKEY = "stuId";
    /** Prefix of the key under which a student's head photo is kept. */
    public static final String gjssStuHead = "gjssStuHead_";
    public static final String iphoneKey = "iphone";
    /** Pushes received and not yet read, as text. */
    public static final String gjssUnreadMsgCount = "gjssUnreadMsgCount";
    /** The student and name of the message opened last. */
    public static final String TUISONGSTUID = "tuisongStuId";
    public static final String TUISONGSTUNAME = "tuisongStuName";
    public static final int topBarColor = R.color.prim_topBarColor;
}
