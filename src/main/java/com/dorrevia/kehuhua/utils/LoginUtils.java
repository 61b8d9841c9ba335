/*
 * Logs in to a server whose base URL and project id are read from the "main_project" preferences,
 * and keeps per-user login state in a second preferences file named after that project id. toLogin
 * checks its input, posts the credentials synchronously, and updates the launcher badge for some
 * values of the stu_provider resource. On an error code of 0 it passes the parsed response to
 * saveUserData, which stores the name, password, serialized response and, depending on
 * stu_provider, fields such as userid. getLoginData(Context) reads that stored response back, and
 * getLoginData(Response) parses a later login reply and, on success, saves it again with the
 * stored credentials and returns its session id. Smaller helpers open the login screen, request
 * runtime permissions and detect the first launch.
 */
package com.dorrevia.kehuhua.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.bean.LogInfo;
import com.dorrevia.kehuhua.bean.LoginError1;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.version.stuGjss.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class LoginUtils {

    private static final String TAG = "LoginUtils";

    /**
     * The key uses the currently saved user name, so this returns the record of whichever user
     * saveUserData stored last; when nothing is stored, the empty default string is what gets
     * parsed.
     */
    public static LoginError1 getLoginData(Context context) {
        Log.e(TAG, "getLoginData");
        SharedPreferences sharedPreferences = context.getSharedPreferences(getRootProid(context), Context.MODE_PRIVATE);
        Log.e(TAG, "getLoginData: userName " + getUserName(context));
        String json =
                sharedPreferences.getString("loginError_" + getUserName(context), "");

        return JSON.parseObject(json, LoginError1.class);
    }

    /**
     * Until edus_ip is written this falls back to the home_page string resource; toLogin appends
     * the endpoint name directly to this value, so it must already end with whatever separator the
     * path needs.
     */
    public static String getRootUrl(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_project", Context.MODE_PRIVATE);
        return sharedPreferences.getString("edus_ip", context.getResources().getString(R.string.home_page));
    }

    //获取proId
    public static String getRootProid(final Context context) {
        // The project id is also the name of the per-user preferences file that every other reader
        // and writer here uses, so a different edus_proId points them all at a different set of
        // stored users.
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_project", Context.MODE_PRIVATE);
        return sharedPreferences.getString("edus_proId", context.getResources().getString(R.string.default_pro_id));
    }

    public static String getUserName(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getRootProid(context), Context.MODE_PRIVATE);
        return sharedPreferences.getString("name", "");
    }

    public static String getPassWord(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getRootProid(context), Context.MODE_PRIVATE);
        return sharedPreferences.getString("pwd", "");
    }

    /**
     * An OkHttp body can be read only once, so the caller must not read it before or after this
     * call. On success, the stored name and password (not parameters) are saved again together
     * with the new response. A null parse or a non-zero error returns an empty string.
     */
    public static String getLoginData(Response response) throws IOException {
        //获取返回数据
        String str = response.body().string();
        LoginError1 loginError = JSON.parseObject(str, LoginError1.class);
        //返回登录成功的数据
        if (loginError != null && loginError.getError() == 0) {
            Context context = MyApplication.getInstance().getApplicationContext();
            SharedPreferences sp = context.getSharedPreferences(getRootProid(context), Context.MODE_PRIVATE);
            String name = sp.getString("name", "");
            String pwd = sp.getString("pwd", "");
            saveUserData(name, pwd, loginError);
            return loginError.getLoginInfo().getSessionId();
        } else {
            LogUtils.warn("登录错误");
        }
        return "";
    }

    /**
     * execute() runs the POST synchronously on the calling thread; on Android that thread must not
     * be the main thread, where network calls throw.
     */
    public static Response getResponseLogin(String dpUrl, Map<String, String> map) throws IOException {
        return OkHttpUtils.post()
                .params(map).url(dpUrl)
                .build()
                .execute();
    }

    public static void sentLogin(Context context, String str) {
        Log.e(TAG, "sentLogin: ");
        // The new thread only posts a runnable to the main looper, so the Toast and startActivity
        // run on the main thread whatever thread calls this.
        new Thread(() -> new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            Intent intent;
            try {
                // The login screen is found by the fully qualified class name in the loginclass
                // string resource; if that class does not exist, the stack trace is printed and
                // nothing is started, although the Toast has already been shown.
                intent = new Intent(context, Class.forName(context.getResources().
                        getString(R.string.loginclass)));
                // Starting an activity from a non-Activity context, such as the application,
                // requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        })).start();
    }

    /**
     * 检查权限
     *
     * @param authorList
     */
    @SuppressLint("CheckResult")
    public static void checkPermission(final Activity context, String... authorList) {
        // RxPermissions emits a single boolean that is true only when every requested permission
        // is granted, so one denial among several shows the failure Toast; a grant needs no
        // action.
        new RxPermissions(context)
                .request(authorList).subscribe(aBoolean -> {
            if (!aBoolean) {
                Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 程序登陆方法
     *
     * @param username
     * @param password
     * @param context
     */
    public static boolean toLogin(String username, String password, final Context context) throws IOException {
        // Each early return shows a Toast and returns false without touching the network or stored
        // data.
        if (!Utils.hasInternetConnected(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Utils.stringIsNull(username) || Utils.stringIsNull(password)) {
            Toast.makeText(context, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        String url = getRootUrl(context) + "login_interfaceLogin.do";

        // source and alterTime are fixed at "1" for every request.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", username);
        map.put("password", password);
        map.put("proId", getRootProid(context));
        map.put("source", "1");
        map.put("alterTime", "1");

        Log.e(TAG, "APP登陆地址: " + getRootUrl(context) + "login_interfaceLogin.do");
        //日志中不输出密码
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("password");
        Log.e(TAG, "APP登陆参数：" + logMap.toString());

        // This blocks until the server answers; a network failure reaches the caller as
        // IOException, and the body is read exactly once, into result.
        Response response = getResponseLogin(url, map);
        String result = response.body().string();
        Log.e(TAG, "APP登陆返回结果: " + result);

        LoginError1 loginError = null;
        // A body that fastjson cannot parse is reported with a Toast and false; a null result is
        // handled just below.
        try {
            loginError = JSON.parseObject(result, LoginError1.class);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "登陆数据解析失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (loginError == null) {
            Toast.makeText(context, "服务器无数据", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The badge is set before the error code is checked, so it changes even when the server
        // rejects the login, and other stu_provider values leave it alone. notMsgCount is a string
        // in which the literal "null" counts as absent: "5" sets 5, while "null" or "" sets 0. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of toLogin.
        if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachGjss")) {
            //桌面数字提示
            if (!TextUtils.isEmpty(loginError.getNotMsgCount()) && !loginError.getNotMsgCount().equals("null")) {
                BadgeUtil.sendBadgeNumber(context, Integer.parseInt(loginError.getNotMsgCount()));
            } else {
                BadgeUtil.sendBadgeNumber(context, 0);
            }
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.stuJingCai2")) {
            BadgeUtil.sendBadgeNumber(context, 0);
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachJingCai")) {
            BadgeUtil.sendBadgeNumber(context, 0);
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.stuJinKaiYuan")) {
            BadgeUtil.sendBadgeNumber(context, 0);
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachHampson.fileProvider")) {
            String count = loginError.getNotMsgCount();
            if (!TextUtils.isEmpty(count) && !count.equals("null")) {
                BadgeUtil.sendBadgeNumber(context, Integer.parseInt(count));
            } else {
                BadgeUtil.sendBadgeNumber(context, 0);
            }
        }

        // Only 0 counts as success; for any other code the server's own message is shown.
        if (loginError.getError() != 0) {
            Toast.makeText(context, loginError.getErrorMsg(), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The credentials are saved as typed, so getUserName, getPassWord and
        // getLoginData(Response) can read them later.
        saveUserData(username, password, loginError);

        return true;
    }

    /**
     * This always writes through the application context, not the caller's. Each edit().apply() is
     * a separate asynchronous commit: readers in this process see the value at once, and the disk
     * write follows later.
     */
    private static void saveUserData(String username, String password, LoginError1 loginError) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(getRootProid(context), Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("name", username).apply();
        sharedPreferences.edit().putString("pwd", password).apply();
        sharedPreferences.edit().putBoolean("isLogin", true).apply();
        // The name and password are set on the login info before serializing, so the stored
        // loginError_<username> record carries them; getLoginInfo() must be non-null at this point
        // for every stu_provider value.
        loginError.getLoginInfo().setPwd(password);
        loginError.getLoginInfo().setLoginName(username);
        sharedPreferences.edit().putString("loginError_" + username, JSON.toJSONString(loginError)).apply();

        // The extra fields written next depend on the stu_provider string resource; a value not
        // listed stores nothing more.
        if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachGjss")) {
            try {
                LogInfo logInfo = loginError.getLoginInfo();
                // Extras are written only when the login info and its USERNAME are both present;
                // any exception inside is printed and swallowed, after the common fields above are
                // already saved.
                if (logInfo != null) {
                    if (logInfo.getUSERNAME() != null) {
                        Log.e("TAG", "loginInfo " + logInfo.toString());
                        Toast.makeText(context, R.string.log_success, Toast.LENGTH_SHORT).show();
                        // String.valueOf turns a null object into "null", so a missing value
                        // stores false instead of throwing.
                        boolean isForceUpdate = String.valueOf(logInfo.getUSER_9693()).equals("2");//2表示强制升级
                        sharedPreferences.edit().putBoolean("isForceUpdate", isForceUpdate).apply();

                        //存储用户信息
                        sharedPreferences.edit().putString("loginInfo_" + logInfo.getUSERID(), JSON.toJSONString(logInfo)).apply();

                        sharedPreferences.edit().putString("userid", String.valueOf(logInfo.getUSERID())).apply();
                        // The user name is appended to is_login with no separator, e.g. user1
                        // gives the key is_loginuser1.
                        sharedPreferences.edit().putString("is_login" + username, "1").apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.stuGjss")) {
            try {
                LogInfo logInfo = loginError.getLoginInfo();
                // Here logInfo is not null-checked as in the branch above; a null throws inside
                // the try and is only printed.
                if (logInfo.getUSERNAME() != null) {
                    Log.e("TAG", "loginInfo " + logInfo.toString());
                    boolean isForceUpdate = (Utils.string2Number(String.valueOf(logInfo.getUSER_9695())) == 2);//2表示强制升级
                    sharedPreferences.edit().putBoolean("isForceUpdate", isForceUpdate).apply();
                    Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                    String userid = String.valueOf(logInfo.getUSERID());
                    Log.e(TAG, "mainPage: USERID " + userid);
                    sharedPreferences.edit().putString("userid", userid).apply();
                    //2表示强制升级
                    boolean isFC = String.valueOf(logInfo.getUSER_9695()).equals("2");
                    sharedPreferences.edit().putBoolean("isForceUpdate", isFC).apply();

                    //存储用户信息
                    sharedPreferences.edit().putString("loginInfo_" + userid, JSON.toJSONString(logInfo)).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.stuJingCai2")) {
            try {
                LogInfo logInfo = loginError.getLoginInfo();
                // Only userid is stored here; an exception, including a null login info, is caught
                // and printed.
                sharedPreferences.edit().putString("userid", logInfo.getUSERID()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachJingCai")) {

            //存储到本地字段里

            LogInfo logInfo = loginError.getLoginInfo();
            // This branch has no try, so a null login info throws out of saveUserData and toLogin;
            // the USER_PHONE value is also committed through MySharedPreferences under
            // Constant.iphoneKey.
            sharedPreferences.edit().putString("userid", logInfo.getUSERID()).apply();

            MySharedPreferences.commitString(context, Constant.iphoneKey, logInfo.getUSER_PHONE());


        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachMain")) {

            //存储到本地字段里
            LogInfo logInfo = loginError.getLoginInfo();
            sharedPreferences.edit().putString("userid", logInfo.getUSERID()).apply();

            MySharedPreferences.commitString(context, Constant.iphoneKey, logInfo.getUSER_PHONE());


        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.stuJinKaiYuan")) {

            //存储到本地字段里
            LogInfo logInfo = loginError.getLoginInfo();
            // These last two branches store only userid and, like the two before them, run without
            // a try, so a null login info propagates to the caller.
            sharedPreferences.edit().putString("userid", logInfo.getUSERID()).apply();

        } else if (context.getString(R.string.stu_provider).equals("com.dorrevia.version.teachHampson.fileProvider")) {

            //存储到本地字段里
            LogInfo logInfo = loginError.getLoginInfo();
            sharedPreferences.edit().putString("userid", logInfo.getUSERID()).apply();

        }

    }

    /**
     * Reading the flag also clears it: the first call returns true and writes First=false, and
     * every later call returns false until the app's data is cleared, so a caller that needs the
     * answer twice must keep the first result.
     */
    public static boolean isFirstRun(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        boolean first = sharedPreferences.getBoolean("First", true);
        if (first) {
            sharedPreferences.edit().putBoolean("First", false).apply();
            return true;
        } else {
            return false;
        }
    }
}
