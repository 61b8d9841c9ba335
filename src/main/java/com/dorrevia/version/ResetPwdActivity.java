/*
 * Changes the logged-in user's password. commit checks the three fields locally, including
 * comparing the old password with the one LoginUtils stored at login. upData then posts the new
 * password to update_updateInfo.do for the user's record, with the session id from the saved login
 * data. A progress dialog covers the request and is dismissed in both callbacks and in onDestroy.
 * On a positive numeric reply, savePassword writes the new password into both stored places before
 * the screen closes.
 */
package com.dorrevia.version;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.bean.LoginError1;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改密码: the logged-in user types the old password, the new one and the new one again. The new
 * password goes to the same update the "find password" screen uses (LoginFindPass2Activity),
 * for the logged-in user's record, and on success replaces the password kept at login.
 */
public class ResetPwdActivity extends BaseActivity {

    private static final String TAG = "ResetPwdActivity";

    private CommonToolbar mCommonToolbar;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private Button btnCommit;
    private ProgressDialog progressDialogApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initView();
    }

    @Override
    public void initView() {
        mCommonToolbar = findViewById(R.id.common_toolbar);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        btnCommit = findViewById(R.id.btn_commit);

        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setTitle("修改密码");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonOnClickListener(view -> finish());

        // Cancelable, so the user can dismiss the dialog while the request is still running; the
        // callbacks still arrive and dismiss it again.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        btnCommit.setOnClickListener(view -> commit());
    }

    /**
     * Checks the three fields, then sends the new password. Passwords are not trimmed, as at
     * login.
     */
    private void commit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        // The checks run in a fixed order and only the first failure is toasted. For example, a
        // wrong old password is reported before a too-short new one.
        if (oldPwd.length() <= 0) {
            Toast.makeText(this, "原密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() <= 0) {
            Toast.makeText(this, "新密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (confirmPwd.length() <= 0) {
            Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (!oldPwd.equals(LoginUtils.getPassWord(mContext))) {
            Toast.makeText(this, "原密码输入错误!", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() < 6) {
            Toast.makeText(this, "新密码长度大于等于6位!", Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, "两次密码输入不一致!", Toast.LENGTH_SHORT).show();
        } else {
            upData(newPwd);
        }
    }

    /**
     * update_updateInfo.do on the user table (tableId 520, pageId 11503), the record being the
     * logged-in user's id. The reply is a number; above 0 means the password was changed.
     */
    private void upData(final String newPwd) {
        // The network and login-data checks come before the dialog is shown, so an early return
        // never leaves the dialog on screen.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginError1 loginData = LoginUtils.getLoginData(mContext);
        if (loginData == null || loginData.getLoginInfo() == null) {
            Toast.makeText(this, "登录信息已失效，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialogApply.show();

        String url = LoginUtils.getRootUrl(mContext) + "update_updateInfo.do";
        Log.e(TAG, "修改密码请求地址  " + url);

        Map<String, String> commitMap = new HashMap<>();
        commitMap.put("sessionId", loginData.getLoginInfo().getSessionId());
        commitMap.put("tableId", "520");
        commitMap.put("pageId", "11503");
        // The record being updated is the logged-in user's own id, taken from the saved login
        // reply.
        commitMap.put("mainDataId", loginData.getLoginInfo().getUSERID());
        commitMap.put("isInterFace", "1");
        commitMap.put("PASSWORD", newPwd);
        commitMap.put("source", "1");

        // 日志中不输出密码
        Map<String, String> logMap = new HashMap<>(commitMap);
        logMap.remove("PASSWORD");
        Log.e(TAG, "修改密码请求参数  " + logMap.toString());
        OkHttpUtils.post()
                .params(commitMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        progressDialogApply.dismiss();
                        // The reply is turned into a number, and only a value above 0 counts as
                        // success. Any other reply shows the failure toast and keeps the screen
                        // open for another try.
                        if (Utils.string2Number(response) > 0) {
                            // Saved before finish so that later logins and re-logins use the new
                            // password.
                            savePassword(newPwd);
                            Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // On error only the dialog is closed here; no toast is shown in this
                        // callback.
                        progressDialogApply.dismiss();
                    }
                });
    }

    /**
     * Keeps the new password where LoginUtils keeps it: the "pwd" key, and the copy inside the
     * saved login reply, which the automatic re-login reads.
     */
    private void savePassword(String newPwd) {
        // The same preferences file that LoginUtils.getRootProid names is where both copies of the
        // password live.
        SharedPreferences sp = getSharedPreferences(LoginUtils.getRootProid(mContext), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit().putString("pwd", newPwd);
        LoginError1 loginData = LoginUtils.getLoginData(mContext);
        if (loginData != null && loginData.getLoginInfo() != null) {
            loginData.getLoginInfo().setPwd(newPwd);
            // The saved login reply is stored under "loginError_" plus the user name. It is
            // re-serialised with fastjson after its password field is replaced, so the two copies
            // stay equal.
            editor.putString("loginError_" + LoginUtils.getUserName(mContext), JSON.toJSONString(loginData));
        }
        // apply writes asynchronously; the in-memory preferences already hold the new values when
        // finish runs.
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
        super.onDestroy();
    }
}
