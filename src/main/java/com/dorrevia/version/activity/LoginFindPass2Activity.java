/*
 * Second step of password recovery. It reads phoneNum, mainId and verifyCode from the Intent sent
 * by LoginFindPass1Activity. The user's typed code is compared locally with verifyCode, and the
 * new password for record mainId is posted to the update endpoint. Two text watchers flag a wrong
 * code or a password shorter than six characters while typing, and commitPhone repeats both checks
 * before sending. check() reads the reply as a number; a positive value opens the login screen.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.StuLoginActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LoginFindPass2Activity extends BaseActivity {

    private static final String TAG = "LoginFindPass2Activity";

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.num1)
    EditText num1;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Reused on every submit; each put overwrites the previous value, so a resubmit sends the
     * latest password.
     */
    private Map<String, String> commitMap;
    private String phoneNum, verifyCode, mainId;
    private Pattern passwordPattern;
    private ProgressDialog progressDialogApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_2);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setTitle("找回密码");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonOnClickListener(view -> finish());

        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        // verifyCode must be present, because the code watcher calls verifyCode.equals on every
        // edit.
        phoneNum = getIntent().getStringExtra("phoneNum");
        mainId = getIntent().getStringExtra("mainId");
        verifyCode = getIntent().getStringExtra("verifyCode");
        commitMap = new HashMap<>();
        passwordPattern = Pattern.compile("^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9_]{6,}$");
        btnCommit.setOnClickListener(view -> commitPhone());

        // Looked up directly rather than through the ButterKnife bindings.
        ToggleButton togglePwd =  findViewById(R.id.togglePwd);
        togglePwd.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checked shows the password in plain text; unchecked masks it again.
            if (isChecked) {
                pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        num1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String num = s.toString();
                // The whole field is compared after each edit, so for an expected 1234 the partial
                // input 12 is flagged until the full code is typed.
                if (!verifyCode.equals(num)) {
                    num1.setError("校验码不正确");
                }
            }
        });

        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int length = s.toString().length();
                // Only length is tested here: "abc12" (5 characters) is flagged, while "abcdef"
                // passes.
                if (length < 6 ) {
                    pass.setError("密码长度大于等于6位");
                }
            }
        });

    }

    public void commitPhone() {
        if (!hasInternetConnected()) {
            Toast.makeText(LoginFindPass2Activity.this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        String verifyCode1 = num1.getText().toString();

        // verifyCode1 is never null, so a missing verifyCode only leads to this mismatch toast.
        if (!verifyCode1.equals(verifyCode)) {
            Toast.makeText(LoginFindPass2Activity.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
            return;
        }

        String password = pass.getText().toString();

        int length = password.length();
        // Six or more characters, for example "abc123", sends the request; fewer only shows a
        // toast.
        if (length >= 6) {
            progressDialogApply.show();

            String url = LoginUtils.getRootUrl(mContext) + "update_updateInfo.do";
            Log.e(TAG, "找回密码请求地址  " + url);

            commitMap.put("tableId", "520");
            commitMap.put("pageId", "11503");
            // mainId is the LMF_ID from the first step and selects the record whose password is
            // changed.
            commitMap.put("mainDataId", mainId);
            commitMap.put("isInterFace", "1");
            commitMap.put("PASSWORD", password);
            commitMap.put("source", "1");

            // 日志中不输出密码
            Map<String, String> logMap = new HashMap<>(commitMap);
            // Removing from the copy keeps PASSWORD in commitMap for the actual request.
            logMap.remove("PASSWORD");
            Log.e(TAG, "找回密码请求参数  " + logMap.toString());
            OkHttpUtils.post()
                    .params(commitMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            // Closed before check(), which may finish this activity.
                            progressDialogApply.dismiss();
                            check(response);
                        }

                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            progressDialogApply.dismiss();
                        }
                    });

        } else {
            Toast.makeText(LoginFindPass2Activity.this, "新密码长度大于等于6位！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 处理修改密码请求的结果
     */
    private void check(String result) {
        Log.e(TAG, "check: 发送手机号码请求结果  " + result);
        // Unlike the first step, spaces are not stripped. A reply of "1" counts as success, while
        // "0" or any value of zero or below shows the failure toast.
        int code = Utils.string2Number(result);
        if (code > 0) {
            Toast.makeText(mContext, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(LoginFindPass2Activity.this, StuLoginActivity.class);
            startActivity(intent);
            // The first step already finished itself, so after this the login screen is the one
            // left on top.
            finish();
        } else {
            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
