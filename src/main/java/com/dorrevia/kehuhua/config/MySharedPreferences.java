/*
 * Reads and writes app settings in one private SharedPreferences file named by
 * StuPra.studentProId. Each static method reopens that file from the given Context and puts the
 * handle and editor into shared static fields, so no call relies on an earlier one. Strings and
 * booleans are saved with apply(), which writes in the background, while setAddressList turns a
 * ProjectAddressBean list into JSON with Gson and saves it with commit(), which writes before
 * returning; getAddressList turns that JSON back into a list.
 */
package com.dorrevia.kehuhua.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrevia.kehuhua.bean.ProjectAddressBean;
import com.dorrevia.version.StuPra;

import java.util.ArrayList;
import java.util.List;

public class MySharedPreferences {

	private static final String TAG = "MySharedPreferences";
	/**
	 * Reassigned at the start of each method, so it carries no useful state from one call to the
	 * next.
	 */
	private static SharedPreferences sPreferences;
    private static SharedPreferences.Editor mEditor;
    public static void commitString (Context context, String key, String value) {

        sPreferences = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);
        mEditor = sPreferences.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public static void commitBoolen (Context context, String key, boolean value) {

        sPreferences = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);
        mEditor = sPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    /**
     * Returns defaultvalue when the key has never been stored.
     */
    public static boolean getBoolen (Context context, String key, boolean defaultvalue) {

        sPreferences = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);
        return sPreferences.getBoolean(key, defaultvalue);
    }

    public static String getStr (Context context, String key, String defaultvalue) {

        sPreferences = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);
        return sPreferences.getString(key, defaultvalue);
    }

    public static void setAddressList (Context context, String key, List<ProjectAddressBean> addressList) {

        sPreferences = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);
        mEditor = sPreferences.edit();
        // A null or empty list removes the key instead of storing "[]", so a later getAddressList
        // returns a new empty list.
        if (null != addressList && addressList.size() > 0) {
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(addressList);
            Log.e(TAG, "setAddressList:strjson " + strJson );
            // remove() drops only this key, leaving the other keys in the file, before the list is stored.
            mEditor.remove(key);
            mEditor.putString(key, strJson);
            mEditor.commit();
        } else {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    public static List<ProjectAddressBean> getAddressList (Context context, String key) {

        List<ProjectAddressBean> daoList = new ArrayList<ProjectAddressBean>();
        sPreferences = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);

        String strJson = sPreferences.getString(key, null);
        Log.e(TAG, "getAddressList:strjson " + strJson );
        // A missing key returns the empty ArrayList made above, never null.
        if (null == strJson) {
            return daoList;
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<ProjectAddressBean> type, so
        // Gson builds ProjectAddressBean elements rather than plain maps.
        daoList = gson.fromJson(strJson,
                new TypeToken<List<ProjectAddressBean>>() {
                }.getType());

        return daoList;
    }
}
