/*
 * Logs the user in and picks the next screen. login sends the trimmed user name and the untrimmed
 * password to LoginUtils.toLogin. On success it records the server root in Constant.sysUrl. If the
 * saved login reply has a non-empty menu list, StuMainActivity_main opens. Otherwise chooseStudent
 * asks the server for the account's students, stores the first one's MAINID as the chosen student,
 * and opens StuMainActivity. Each path finishes this screen, but an IOException, a false login
 * result or an empty student list leaves the user here.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.mainApps.activity.StuMainActivity_main;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.activity.LoginFindPass1Activity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The login screen. After the server accepts the account, an account with a menu (staff, or a
 * student's own) opens its home; otherwise the account's first student becomes the chosen one
 * (Constant.STUIDKEY) and the main screen opens.
 */
public class StuLoginActivity extends BaseActivity {

    private CommonToolbar commonToolbar;
    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_login);
        initView();
    }

    @Override
    public void initView() {
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.setTitle(getString(R.string.login));
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        commonToolbar.setLeftButtonOnClickListener(v -> finish());
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        // The last user name kept by LoginUtils is pre-filled, so only the password has to be
        // typed again.
        etUserName.setText(LoginUtils.getUserName(this));
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this::login);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> startActivity(new Intent(this, LoginFindPass1Activity.class)));
    }

    private void login(View view) {
        try {
            // Only the user name is trimmed; the password is sent exactly as typed, matching how
            // it is stored and checked elsewhere.
            if (LoginUtils.toLogin(etUserName.getText().toString().trim(), etPassword.getText().toString(), this)) {
                // Set before either branch, so both the menu home and the student screen see the
                // server of this login.
                Constant.sysUrl = LoginUtils.getRootUrl(mContext);
                List<Map<String, Object>> menuList = LoginUtils.getLoginData(mContext).getMenuList();
                // A null or empty menu list both lead to the student choice.
                if (menuList != null && !menuList.isEmpty()) {
                    // An account with a menu: its home is the menu of its tools.
                    startActivity(new Intent(mContext, StuMainActivity_main.class));
                    finish();
                } else {
                    chooseStudent();
                }
            }
        } catch (IOException e) {
            ErrorToast.errorToast(mContext, e);
        }
    }

    /**
     * The students that the account may see; the first one is chosen.
     */
    private void chooseStudent() {
        Map<String, String> paramsMap = new HashMap<>();
        // Table 19, page 11146 of model_interfaceToList.do lists the students this session may
        // see.
        paramsMap.put("tableId", "19");
        paramsMap.put("pageId", "11146");
        paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        // The dialog is shown before the request and dismissed first thing in both callbacks.
        dialog.show();
        OkHttpUtils.post()
                .params(paramsMap)
                .url(LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do")
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onResponse1(String response, int id) {
                        dialog.dismiss();
                        Map<String, Object> json = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {});
                        List<Map<String, Object>> dataList = (List<Map<String, Object>>) json.get("dataList");
                        // No students: only a toast, and the login screen stays open even though
                        // the login itself succeeded.
                        if (dataList == null || dataList.isEmpty()) {
                            Toast.makeText(mContext, "该账号下没有学员", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The first student in the list, by server order, becomes the chosen one.
                        MySharedPreferences.commitString(mContext, Constant.STUIDKEY, String.valueOf(dataList.get(0).get("MAINID")));
                        // Index 0 of that list is also stored per user, under "which_" plus the
                        // user id, in this app's own preferences file, so the choice matches the
                        // student stored above.
                        getSharedPreferences(StuPra.studentProId, MODE_PRIVATE).edit()
                                .putInt("which_" + LoginUtils.getLoginData(mContext).getLoginInfo().getUSERID(), 0).apply();
                        startActivity(new Intent(mContext, StuMainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ErrorToast.errorToast(mContext, e);
                    }
                });
    }
}
