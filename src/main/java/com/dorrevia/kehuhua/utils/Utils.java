package com.dorrevia.kehuhua.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dorrevia.version.stuGjss.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers for the values that come from the server: they arrive as objects or text, and
 * "null", empty or missing all mean no value.
 */
public class Utils {

    public static boolean stringIsNull(Object value) {
        String text = value == null ? null : String.valueOf(value);
        return text == null || text.trim().isEmpty() || text.equals("null");
    }

    public static String stringNotNull(Object value, String defaultValue) {
        String text = value == null ? null : String.valueOf(value);
        return stringIsNull(text) ? defaultValue : text;
    }

    /**
     * The whole number a text holds (a decimal is cut to its whole part), or 0 if it holds none.
     */
    public static int string2Number(String value) {
        if (stringIsNull(value)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean hasInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getApplicationName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
    }

    /** A server value as a whole number, 0 when it is none. */
    public static long ObjectTOLong(Object value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isInteger(String value) {
        return isNum(value);
    }

    public static boolean isDouble(String value) {
        return value != null && value.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /** Whether a text reads as a float, e.g. "3.5" or "86". */
    public static boolean isFloathString(String value) {
        return isDouble(value);
    }

    public static float string2Float(String value) {
        return isDouble(value) ? Float.parseFloat(value.trim()) : 0f;
    }

    public static boolean isNum(String value) {
        return value != null && value.matches("-?\\d+");
    }

    /** Text as it comes back from the server: URL-encoded UTF-8. */
    public static String utf8ToString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** Text as the server takes it: URL-encoded UTF-8. */
    public static String stringToUtf8(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String stringToMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The items joined with commas. */
    public static String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /** A comma list in order, without empty items. */
    public static String sortArr(String commaList) {
        List<String> items = new ArrayList<>();
        for (String item : commaList.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        Collections.sort(items);
        return listToString(items);
    }

    public static String getThismonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getThismonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Where a stored file is fetched from the server. */
    public static String getAliUrl(Context context, String fileId) {
        return LoginUtils.getRootUrl(context) + "upload/" + fileId;
    }

    /** The MIME type of a file by its ending, or any type. */
    public static String getMIMEType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /** Opens a local file in an app that shows its type. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.stu_provider), file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, getMIMEType(file))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Today in the given pattern, e.g. "yyyy-MM-dd". */
    public static String getToday(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date());
    }

    /** A number from 0 to 99 in Chinese numerals, e.g. "12" is "十二". */
    public static String num2Chinese(String number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        int n = string2Number(number);
        if (n < 10) {
            return digits[n];
        }
        return (n < 20 ? "" : digits[n / 10]) + "十" + (n % 10 == 0 ? "" : digits[n % 10]);
    }

    /** The address of a still of a stored video, at the given size. */
    public static String getVideoThumb(String baseUrl, String file, int width, int height) {
        return baseUrl + file + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_" + width + ",h_" + height + ",m_fast";
    }
}
