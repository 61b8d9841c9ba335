/*
 * Logs a user in by posting form fields to the server and parsing the JSON reply into LoginError1,
 * where an error value of 0 means success. On success the user name, password and the whole reply,
 * re-serialized as JSON, are written to MyApplication.edusPreferences for later reads. The server
 * address and project id come from the "main_project" preferences, with built-in defaults. The
 * remaining helpers send the user back to the login screen, request runtime permissions and detect
 * the first launch.
 */
package com.dorrevia.kehuhua.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.bean.LoginError1;
import com.dorrevia.version.StuLoginActivity;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class LoginUtilsOld {

    private static final String TAG = "LoginUtils";

    /**
     * Sends paMap as form fields in a synchronous POST, so the calling thread blocks until the
     * reply arrives.
     */
    public static Response getResponseLogin(String url, Map<String, String> paMap) throws IOException {
        return OkHttpUtils.post()
                .params(paMap)
                .url(url)
                .build()
                .execute();
    }

    /**
     * Turns a login reply into a session id: a missing object or any nonzero error gives an empty
     * string, otherwise the credentials already stored under "name" and "pwd" are saved again with
     * the new reply. Unlike toLogin, a fastjson JSONException from malformed text is not caught
     * here.
     */
    public static String getLoginData(Response response) throws IOException {
        String body = response.body().string();
        LoginError1 loginError = JSON.parseObject(body, LoginError1.class);
        if (loginError == null || loginError.getError() != 0) {
            LogUtils.warn("登录错误");
            return "";
        } else {
            String userName = MyApplication.edusPreferences.getString("name", "");
            String password = MyApplication.edusPreferences.getString("pwd", "");
            saveUserData(userName, password, loginError);
            return loginError.getLoginInfo().getSessionId();
        }
    }

    /**
     * Shows the message and opens StuLoginActivity on the main looper; FLAG_ACTIVITY_NEW_TASK lets
     * the start work when the context is not an Activity.
     */
    public static void sentLogin(Context context, String text) {
        Log.e(TAG, "sentLogin: " );
        new Thread(() -> {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, StuLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }).start();
    }

    /**
     * @return 登录站点地址
     */
    public static String getRootUrl(Context context) {
        // toLogin appends "login_interfaceLogin.do" directly, so a stored "edus_ip" value needs
        // its trailing slash; with no stored value the home_page string resource is used.
        SharedPreferences sp = context.getSharedPreferences("main_project", Context.MODE_PRIVATE);
        return sp.getString("edus_ip", context.getResources().getString(R.string.home_page));
    }

    /**
     * 获取Proid
     */
    public static String getRootProid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("main_project", Context.MODE_PRIVATE);
        return sp.getString("edus_proId", StuPra.studentProId);
    }

    /**
     * 权限申请
     */
    @SuppressLint("CheckResult")
    public static void chekPermission(Activity activity) {
        // request emits one combined result that is true only when every listed permission is
        // granted, so a single toast covers any refusal.
        new RxPermissions(activity)
            .request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe(granted -> {
                if (!granted) {
                    Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Every failure shows a toast and returns false, including empty fields, which fall through to
     * the final return. The network call is synchronous and blocks the calling thread.
     */
    public static boolean toLogin(String userName, String password, Context context) throws IOException {
        if (!Utils.hasInternetConnected(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Utils.stringIsNull(userName) || Utils.stringIsNull(password)) {
            Toast.makeText(context, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The address and project id come from LoginUtils, not from the same-named methods of
            // this class.
            String url = LoginUtils.getRootUrl(context) + "login_interfaceLogin.do";
            Map<String, String> map = new HashMap<>();
            map.put("loginName", userName);
            map.put("password", password);
            map.put("proId", LoginUtils.getRootProid(context));
            map.put("source", "1");
            Log.e(TAG, "APP登陆地址: " + LoginUtils.getRootUrl(context) + "login_interfaceLogin.do");
            // 日志中不输出明文密码
            Map<String, String> logMap = new HashMap<>(map);
            logMap.put("password", "***");
            Log.e(TAG, "APP登陆参数：" + logMap.toString());

            Response loginResponse = LoginUtils.getResponseLogin(url, map);

            String string = loginResponse.body().string();
            Log.e(TAG, "APP登陆返回结果: " + string);

            LoginError1 loginError1;
            // Malformed text is mapped to null so it gets the same "no data" toast as an empty
            // reply.
            try {
                loginError1 = JSON.parseObject(string, LoginError1.class);
            } catch (JSONException e) {
                loginError1 = null;
            }
            if (loginError1 == null) {
                Toast.makeText(context, "服务器无数据", Toast.LENGTH_SHORT).show();
                return false;
            } else if (loginError1.getError() != 0) {
                Toast.makeText(context, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                saveUserData(userName, password, loginError1);
                return true;
            }
        }
        return false;
    }

    /**
     * Name and password are also set on the reply's loginInfo before it is serialized, so the
     * stored "loginError" JSON carries them too.
     */
    private static void saveUserData(String userName, String password, LoginError1 loginError1) {
        MyApplication.edusPreferences.edit().putString("name", userName).apply();
        MyApplication.edusPreferences.edit().putString("pwd", password).apply();
        loginError1.getLoginInfo().setPwd(password);
        loginError1.getLoginInfo().setLoginName(userName);
        MyApplication.edusPreferences.edit().putString("loginError", JSON.toJSONString(loginError1)).apply();
    }


    public static LoginError1 getLoginData(Context context) {
        // Reads the saved reply under "loginError" from the preferences file named after the
        // current project id.
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginUtils.getRootProid(context), Context.MODE_PRIVATE);
        return JSON.parseObject(sharedPreferences.getString("loginError", ""), LoginError1.class);
    }

    /**
     * Returns true only on the first call while the "FirstRun" file holds no flag, because the
     * flag is set to false before returning.
     */
    public static boolean isFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        Boolean isFirst = sp.getBoolean("First", true);
        if (isFirst) {
            sp.edit().putBoolean("First", false).apply();
            return true;
        }
        return false;
    }
}
