package com.dorrevia.kehuhua.config;

import android.app.Activity;

import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;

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
    /** The student's total points, as text. */
    public static final String ZONGJIFENKEY = "zongjifen";
    /** The chosen student's shop record (cart and points password), set when the student is shown. */
    public static String GOUWUCHEID = "";
    /** The open shop screens, finished together after paying. */
    public static List<Activity> jfscAtyList = new ArrayList<>();
    /** The delivery address picked for orders. */
    public static final String addressid = "addressId";
    public static final String addressdel = "addressDel";
    public static final String addressName = "addressName";
    public static final String addressPhone = "addressPhone";
    public static final String addressCityId = "addressCityId";
    public static final String addressCityName = "addressCityName";
    public static final String addressSchoolId = "addressSchoolId";
    public static final String addressSchoolName = "addressSchoolName";
    /** The engine: the home menu entry that opened a list ("" for none) and its set. */
    public static String stu_index = "";
    public static String stu_homeSetId = "";
    /** The engine: the table, page and record of the list or record shown last. */
    public static String mainTableIdValue = "";
    public static String mainPageIdValue = "";
    public static String mainIdValue = "";
    /** The engine's forms: the field being picked, the related field and the template's fields. */
    public static String tmpFieldId = "";
    public static int relationField;
    public static String relationFieldId = "";
    public static String fieldSetStr;
    /** The request key that asks a child list for rows of any time. */
    public static final String timeName = "timeType";
    /** The server's root, set at login. */
    public static String sysUrl = "";
    /** Whether phone numbers in lists can be called. */
    public static boolean shouldCall = true;
    public static final int topBarColor = R.color.prim_topBarColor;
}
