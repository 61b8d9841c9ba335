/*
 * Sets up process-wide state when the app starts: a static reference to itself, one OkHttp client
 * with an in-memory cookie jar and 10-second connect and read timeouts, Fresco, and the login
 * preferences. The same client is handed to OkHttpUtils, so requests through either share cookies
 * and timeouts. The static fields stay null until onCreate has run. A separate list of activities
 * registered through addActivity is what exitApp finishes.
 */
package com.dorrevia.kehuhua.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.dorrevia.kehuhua.utils.LoginUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * The one HTTP client of the app. It keeps the server's cookies, which the web pages copy.
     */
    public static OkHttpClient okHttpClient;

    /** The login's preferences (the file named by the project), for the older login helper. */
    public static SharedPreferences edusPreferences;

    /**
     * Kept apart from ActivityCollector's list; exitApp finishes only activities passed to
     * addActivity here.
     */
    private final List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The login call (LoginUtils.toLogin) answers synchronously on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    // Cookies are keyed by host name alone and held only in memory, so every path
                    // on a host shares them and they are gone when the process ends.
                    private final Map<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        List<Cookie> merged = new ArrayList<>();
                        // A stored cookie is kept unless the response sets one with the same name,
                        // domain and path, which then takes its place.
                        List<Cookie> old = cookieStore.get(url.host());
                        if (old != null) {
                            for (Cookie c : old) {
                                boolean replaced = false;
                                for (Cookie n : cookies) {
                                    if (n.name().equals(c.name()) && n.domain().equals(c.domain())
                                            && n.path().equals(c.path())) {
                                        replaced = true;
                                        break;
                                    }
                                }
                                if (!replaced) {
                                    merged.add(c);
                                }
                            }
                        }
                        long now = System.currentTimeMillis();
                        for (Cookie n : cookies) {
                            // New cookies that have already expired are dropped, so a server can
                            // clear a cookie with a past expiry. Example: stored session=A,
                            // response sets session with a past expiry, and the host's list
                            // becomes empty.
                            if (n.expiresAt() > now) {
                                merged.add(n);
                            }
                        }
                        // The merged list replaces the host's whole entry.
                        cookieStore.put(url.host(), merged);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // Returns an empty list rather than null when the host has no cookies yet.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Requests made through OkHttpUtils then use this cookie jar and these timeouts.
        OkHttpUtils.initClient(okHttpClient);
        Fresco.initialize(this);
        // The preference file is named by whatever LoginUtils.getRootProid returns for this
        // context.
        edusPreferences = getSharedPreferences(LoginUtils.getRootProid(this), MODE_PRIVATE);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every screen that registered itself, which leaves the app.
     */
    public void exitApp() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptying the list drops the references to the finished activities.
        activityList.clear();
    }
}
