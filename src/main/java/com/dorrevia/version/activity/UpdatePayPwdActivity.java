/*
 * Lets the user set a payment password. Two trimmed entries must both be non-empty and equal
 * before anything is sent. With a connection, the value is posted as an update keyed by
 * Constant.GOUWUCHEID. A reply of "0" or a blank reply shows a failure toast. Any other reply
 * stores the password in preferences under "jifenpsw", returns result code 2 and closes the
 * screen. The fields and the save click are bound by ButterKnife, while the header views are
 * looked up by hand in initView.
 */
package com.dorrevia.version.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpdatePayPwdActivity extends BaseActivity {
    private static final String TAG = "UpdatePayPwdActivity";
    @BindView(R.id.et_text1)
    EditText etText1;
    @BindView(R.id.et_text2)
    EditText etText2;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * These header views are not annotated, so initView must find them after setContentView.
     */
    private LinearLayout ll_left, ll_right;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_psd);
        ButterKnife.bind(this);
        // ButterKnife.bind runs first, so etText1, etText2 and the save click are wired before the
        // header is set up.
        initView();
    }

    @Override
    public void initView() {
        ll_left = findViewById(R.id.ll_left);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("设置支付密码");
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right = findViewById(com.example.weixindemo.R.id.ll_right);
        // INVISIBLE hides the right header area but keeps its layout space, so the title stays in
        // place.
        ll_right.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.tv_save)
    public void onClick() {
        // Trimming makes whitespace-only input count as empty. It also makes "1234 " match "1234"
        // in the equality check.
        String newPwd = etText1.getText().toString().trim();
        String newPwdAgain = etText2.getText().toString().trim();
        if (newPwd.length() <= 0) {
            Toast.makeText(this, "新的支付密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (newPwdAgain.length() <= 0) {
            Toast.makeText(this, "确认支付密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() > 0 && !newPwd.equals(newPwdAgain)) {
            Toast.makeText(this, "两次密码输入不一致!", Toast.LENGTH_SHORT).show();
        } else {//上传数据
            upData(newPwd);
        }

    }

    /**
     * With no connection it only shows a toast and sends nothing.
     */
    public void upData(final String etStr) {
        if (hasInternetConnected()) {// 联网
            String url = LoginUtils.getRootUrl(this) + "update_interfaceUpdate.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // 注意:向服务端传参数的参数名与Android和服务端配置的字段名要保持一致
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sessionId",
                    LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            paramsMap.put("tableId", "564");
            paramsMap.put("pageId", "11125");
            paramsMap.put("mainTableId", "564");
            paramsMap.put("mainPageId", "11038");
            paramsMap.put("operaBtnId", "1788");
            // The same constant serves as the row id (newAddId) and as the primary-key field of
            // the updated table.
            paramsMap.put("newAddId", Constant.GOUWUCHEID);
            paramsMap.put("t0_au_564_11125", Constant.GOUWUCHEID);
            paramsMap.put("t0_au_564_11125_8334", etStr);
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.keySet());
            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(UpdatePayPwdActivity.this) {
                @Override
                public void onError1(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: upData " + response);
                    try {
                        // The check is against exactly "0" or a whitespace-only body. Any other
                        // content is treated as success.
                        if (response.equals("0") || response.trim().length() <= 0) {
                            Toast.makeText(UpdatePayPwdActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UpdatePayPwdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // The stored value is the trimmed password as entered.
                            MySharedPreferences.commitString(UpdatePayPwdActivity.this, "jifenpsw", etStr);
                            Intent intent = new Intent();
                            // Result code 2 with an empty Intent tells the calling screen that a
                            // password was set.
                            setResult(2, intent);
                            finish();
                        }
                    } catch (Exception e) {

                    }


                }
            });
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }
}
