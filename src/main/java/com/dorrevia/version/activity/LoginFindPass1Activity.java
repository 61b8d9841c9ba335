/*
 * First step of password recovery. The user enters a phone number, and the commit button starts a
 * lookup request that checks whether a record exists for that number. On a hit, the lookup's
 * callback calls sendMsgPhone with the first row's LMF_ID, and that call asks the server to text a
 * code to the number. One progress dialog stays open across both requests until a callback
 * dismisses it. On success, the phone number, LMF_ID and the server's reply go to
 * LoginFindPass2Activity as Intent extras, and this screen finishes.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LoginFindPass1Activity extends BaseActivity {


    private static final String TAG = "LoginFindPass1Activity";


    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @BindView(R.id.phone_num)
    EditText phone_num;

    @BindView(R.id.btn_commit)
    Button btn_commit;

    /**
     * Created in initView. It is shown once per lookup and dismissed on each end path of either
     * request; setCancelable(true) only lets the user close it, and nothing here cancels a pending
     * request.
     */
    private ProgressDialog progressDialogApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_1);
        // Must run before initView, which reads the bound view fields; if the order were swapped,
        // those fields would still be null.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("找回密码");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setLeftButtonOnClickListener(view -> finish());

        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        // Each tap starts a fresh lookup with whatever number is in the field at that moment.
        btn_commit.setOnClickListener(view -> {
            isExistPhone();
        });
    }

    /**
     * 判断该手机号是否存在
     */
    public void isExistPhone() {

        // Checked before the dialog is shown, so an offline tap leaves no dialog open.
        if (!hasInternetConnected()) {
            Toast.makeText(LoginFindPass1Activity.this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialogApply.show();

        String url = LoginUtils.getRootUrl(mContext) + "model_ajaxList.do";
        Log.e(TAG, "找回密码请求地址  " + url);

        // Captured here and reused by the callback; an empty field is not rejected here and is
        // sent as an empty filter value.
        String phoneNum = phone_num.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("tableId", "520");
        map.put("pageId", "11504");
        map.put("USER_PHONE_2_andOr", "0");
        map.put("USER_PHONE_strVal_pld", phoneNum);
        map.put("USER_PHONE_strCond_pld", "0");
        map.put("source", "1");

        Log.e(TAG, "找回密码请求参数  " + map.toString());

        OkHttpUtils.post()
                .params(map)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        Map<String, Object> resultMap = JSON
                                .parseObject(response, new TypeReference<Map<String, Object>>() {
                                });

                        // The reply must carry a numeric total: a missing key turns into the
                        // string "null", and Integer.valueOf then throws.
                        if (Integer.valueOf(String.valueOf(resultMap.get("total"))) > 0) {
                            // A match needs both total > 0 and a non-empty rows list; failing
                            // either shows the same not-found toast and closes the dialog.
                            List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("rows");
                            if (list != null && list.size() > 0) {
                                // Only the first row is used, so when two rows share the number,
                                // the first LMF_ID wins; a missing LMF_ID becomes the string
                                // "null".
                                String lmfId = String.valueOf(list.get(0).get("LMF_ID"));
                                // The dialog is left open on purpose; sendMsgPhone or its callback
                                // closes it.
                                sendMsgPhone(lmfId, phoneNum);
                            } else {
                                progressDialogApply.dismiss();
                                Toast.makeText(mContext, "该手机号不存在,请联系教师", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialogApply.dismiss();
                            Toast.makeText(mContext, "该手机号不存在,请联系教师", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed lookup only closes the dialog; no message is shown from here.
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        progressDialogApply.dismiss();
                    }
                });

    }

    /**
     * 向该手机号发送验证码短信
     */
    public void sendMsgPhone(String LMF_ID, final String phone) {

        if (!hasInternetConnected()) {
            // The dialog was opened by isExistPhone, so this early return must close it too.
            progressDialogApply.dismiss();
            Toast.makeText(LoginFindPass1Activity.this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = LoginUtils.getRootUrl(mContext) + "sms_sendTempMessage.do";

        Log.e(TAG, "找回密码请求地址  " + url);

        // LMF_ID is not part of this request; it is only handed on to the next screen as mainId.
        Map<String, String> map = new HashMap<>();
        map.put("msgTemplateCode", "SMS_139445196");
        map.put("stuPhone", phone);
        map.put("isCode", "1");
        map.put("source", "1");
        Log.e(TAG, "找回密码请求参数2  " + map.toString());
        OkHttpUtils.post()
                .params(map)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse2");
                        progressDialogApply.dismiss();
                        //返回的response为验证码
                        Toast.makeText(mContext, "已发送短信到该手机号，请注意查收", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(LoginFindPass1Activity.this, LoginFindPass2Activity.class);
                        intent.putExtra("phoneNum", phone);
                        intent.putExtra("mainId", LMF_ID);
                        // The raw reply body becomes verifyCode, which the next screen compares
                        // character for character against what the user types.
                        intent.putExtra("verifyCode", response);
                        startActivity(intent);
                        // Finishing means that Back on the next screen skips this one.
                        finish();
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        progressDialogApply.dismiss();
                    }
                });

    }


    /**
     * 处理发送短信请求的结果
     */
    private void check(String result, String phone, String userType) {
        Log.e(TAG, "check: 发送手机号码请求结果  " + result);
        // Spaces are stripped first, so a reply of " 2 " is read as 2.
        int code = Utils.string2Number(result.replaceAll(" ", ""));
        // A code above 1 counts as sent. A code of exactly 1 means the number was not found, with
        // the message chosen by userType. Any other value, such as 0 or a negative number, shows
        // the send-failed toast.
        if (code > 1) {
            Toast.makeText(mContext, "已发送短信到该手机号，请注意查收", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(LoginFindPass1Activity.this, LoginFindPass2Activity.class);
            intent.putExtra("phoneNum", phone);
            intent.putExtra("userType", userType);
            intent.putExtra("code", code);
            startActivity(intent);
            finish();
        } else if (code == 1) {
            // With code 1, a userType other than "1" or "0" shows no toast at all.
            if (userType.equals("1")) {
                Toast.makeText(mContext, "家长手机号不存在,请联系教师", Toast.LENGTH_SHORT).show();
            } else if (userType.equals("0")) {
                Toast.makeText(mContext, "学员手机号不存在,请联系教师", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "发送失败，请联系教师", Toast.LENGTH_SHORT).show();
        }
    }


}
