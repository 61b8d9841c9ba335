/*
 * Wraps one SharedPreferences file, "edus_share", with typed getters and setters keyed by string.
 * Primitive values use the platform methods directly; objects, lists and maps are turned into
 * bytes with Java serialization, Base64-encoded and stored as a string under the key, then read
 * back by the reverse path. Every write ends in apply, so memory updates at once and the disk
 * write runs in the background. The object, list and map helpers print and swallow any failure,
 * and their reads return null.
 */
package com.dorrevia.kehuhua.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "unchecked"})
public class SPUtil2018 {
    private static SharedPreferences sp;

    // Created from the first context passed in and cached for the process; later calls ignore
    // their context argument.
    public static SharedPreferences getSp(final Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("edus_share", Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 存储String类型数据
     */
    public static void putString(final Context context, final String key, final String value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * 删除指定键的数据
     */
    public static void clearData(final Context context, final String key) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 获取String类型数据
     *
     * @return 键对应的值, 默认为空串
     */
    public static String getString(final Context context, final String key) {
        // A missing key reads as an empty string, which get treats as no stored object.
        return getSp(context).getString(key, "");
    }

    /**
     * 获取String类型数据
     *
     * @return 键对应的值, 默认为 defaultValue
     */
    public static String getString(final Context context, final String key, final String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    /**
     * 存储boolean类型数据
     */
    public static void putBoolean(final Context context, final String key, final boolean value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获取boolean类型数据
     *
     * @return 键对应的值, 默认为 defaultValue
     */
    public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    /**
     * 存储long类型数据
     */
    public static void putLong(final Context context, final String key, final long value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 获取long类型数据
     *
     * @return 键对应的值, 默认为 defaultValue
     */
    public static long getLong(final Context context, final String key, final long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    /**
     * 存储int类型数据
     */
    public static void putInt(final Context context, final String key, final int value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获取int类型数据
     *
     * @return 键对应的值, 默认为 defaultValue
     */
    public static int getInt(final Context context, final String key, final int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    /**
     * 存储Object类型数据
     */
    public static <T extends Serializable> void putObject(final Context context, final String key, T value) {
        // A null value writes nothing, so an earlier value under the key stays. Errors such as a
        // field whose class is not Serializable are printed and dropped.
        try {
            put(context, key, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取Object类型数据
     */
    public static <T extends Serializable> T getObject(final Context context, final String key) {
        // The cast checks only the erased bound Serializable; a stored object of another
        // Serializable type fails later with ClassCastException where the caller uses it.
        try {
            return (T) get(context, key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 存储list类型数据
     */
    public static void putList(final Context context, final String key, List<? extends Serializable> value) {
        try {
            put(context, key, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取list类型数据
     */
    public static <E extends Serializable> List<E> getList(final Context context, final String key) {
        try {
            // Only the List type is checked here; a list holding other element types fails with
            // ClassCastException when an element is read.
            return (List<E>) get(context, key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 存储Map类型数据
     */
    public static <K extends Serializable, V extends Serializable> void putMap(final Context context, final String key, Map<K, V> value) {
        try {
            put(context, key, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取Map类型数据
     */
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(final Context context, final String key) {
        try {
            // As with getList, only Map is checked; key and value types are not.
            return (Map<K, V>) get(context, key);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 序列化对象
     */
    private static void put(final Context context, final String key, final Object object) throws IOException {
        if (object == null) {
            return;
        }
        // The object graph goes to an in-memory byte array, then Base64 turns it into text that a
        // string preference can hold.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);
        objectOutputStream.writeObject(object);
        // Base64 output is ASCII, so the default charset cannot alter it; line breaks added by
        // Base64.DEFAULT are accepted by decode.
        String objectEncodeString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        objectOutputStream.close();
        putString(context, key, objectEncodeString);
    }

    /**
     * 反序列化对象
     */
    private static Object get(final Context context, final String key) throws IOException, ClassNotFoundException {
        String objectEncodeString = getString(context, key);
        if (TextUtils.isEmpty(objectEncodeString)) {
            return null;
        }
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which the
        // public wrappers catch.
        byte[] objectEncodeBytes = Base64.decode(objectEncodeString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(objectEncodeBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(bais);
        // Every class in the stored graph must be loadable, otherwise ClassNotFoundException; a
        // class changed incompatibly since writing fails with InvalidClassException.
        Object object = objectInputStream.readObject();
        bais.close();
        objectInputStream.close();
        return object;
    }

}
