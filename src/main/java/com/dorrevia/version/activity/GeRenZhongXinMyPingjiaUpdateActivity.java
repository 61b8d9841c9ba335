/*
 * Lets a parent edit an existing course evaluation: the old text and two ratings arrive as intent
 * extras, prefill the form, and after a confirmation are posted to the server's update endpoint.
 * onCreate binds the views, then getDataIntent fills them, then initView sets the hint, toolbar
 * and progress dialog. submit checks connectivity and asks for confirmation before reqUpdate
 * builds the form parameters. reqUpdate turns each rating into a server code through getDicMap and
 * shows the progress dialog, which every outcome dismisses. Any reply other than null or "0"
 * closes the screen.
 */
package com.dorrevia.version.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

public class GeRenZhongXinMyPingjiaUpdateActivity extends BaseActivity {
    private static final String TAG = "GeRenZhongXinMyPingjiaUpdateActivity";

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @BindView(R.id.bar_xiaoguo)
    MaterialRatingBar barXiaoguo;

    @BindView(R.id.bar_fuwu)
    MaterialRatingBar barFuwu;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;


    /**
     * Shown for the length of one update request; setCancelable(true) lets the user dismiss it
     * with back while the request still runs.
     */
    private ProgressDialog progressDialogApply;

    private String content;
    private String KECHENGXIAOGUO;
    private String JIAOXUEFUWU;
    /**
     * Identifies the evaluation record being edited and is sent back unchanged as the
     * t0_au_555_10722 parameter.
     */
    private String mainId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_parent_eval);
        // Binding has to come before getDataIntent, because that method writes straight into the
        // bound views.
        ButterKnife.bind(this);

        getDataIntent();

        initView();

    }

    /**
     * 获取从上一个界面传递过来的数据
     */
    private void getDataIntent() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");//评价内容
        KECHENGXIAOGUO = intent.getStringExtra("KECHENGXIAOGUO");//课程效果
        JIAOXUEFUWU = intent.getStringExtra("JIAOXUEFUWU");//教学服务
        mainId = intent.getStringExtra("mainId");//mainId
        // The literal string "null" counts as no content, so the field keeps its layout default.
        if (!content.equals("null")) {
            etContent.setText(content);
        }
        // Utils.isNum guards Integer.valueOf, so a missing or non-numeric extra gives 0 and an
        // extra of "4" gives progress 4.
        barXiaoguo.setProgress(Utils.isNum(KECHENGXIAOGUO)?Integer.valueOf(KECHENGXIAOGUO):0);
        barFuwu.setProgress(Utils.isNum(JIAOXUEFUWU)?Integer.valueOf(JIAOXUEFUWU):0);


    }


    @Override
    public void initView() {

        etContent.setHint("请家长对该节课进行评价或者留下您宝贵的意见...");

        progressDialogApply = new ProgressDialog(this.mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);


        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));

        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));

        mCommonToolbar.setTitle("修改评价");

        btnSubmit.setText("修改");

    }


    /**
     * When there is no connection the method only shows a toast and returns, and no dialog
     * appears.
     */
    public void submit(View view) {
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setTitle("温馨提示");
        builder.setMessage("是否确定修改?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 提交评价
                String url = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do";
                // The update only starts from the positive button, so dismissing the dialog sends
                // nothing.
                reqUpdate(url);

            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }

    private void reqUpdate(String url) {

        // The dialog is shown before the text is checked, so the empty-text branch below must
        // dismiss it too.
        progressDialogApply.show();
        // Only the text is checked here; the ratings are sent whatever they are.
        if (!etContent.getText().toString().equals("")) {
            Log.e(TAG, "家长评价地址 " + url);
            Map dicMap = getDicMap();

            Map<String, String> params = new HashMap<String, String>();
            params.put("tableId", "555");
            params.put("pageId", "10722");
            params.put("t0_au_555_10722_8149", etContent.getText().toString()); // 评价内容
            // getRating is cast to int, which truncates, so 3.5 stars becomes key "3" and sends
            // "1477". A rating of 0 has no key, so the map gives null for it.
            params.put("t0_au_555_10722_8150", (String) dicMap.get(String.valueOf((int) barXiaoguo.getRating()))); // 课程效果
            params.put("t0_au_555_10722_8151", (String) dicMap.get(String.valueOf((int) barFuwu.getRating()))); // 教学服务
            params.put("t0_au_555_10722", mainId); // mainId
            params.put("sessionId", LoginUtils.getLoginData(GeRenZhongXinMyPingjiaUpdateActivity.this).getLoginInfo().getSessionId()); //sessionId
            // 日志中不输出sessionId
            Map<String, String> logParams = new HashMap<String, String>(params);
            logParams.remove("sessionId");
            Log.e(TAG, "postLogin1: " + "家长评价参数 " + logParams.toString());

            OkHttpUtils.post().params(params)
                    .url(url)
                    .build().execute(new EdusStringCallback1(GeRenZhongXinMyPingjiaUpdateActivity.this) {
                @Override
                public void onError1(Call call, Exception e, int id) {

                    progressDialogApply.dismiss();
                }

                @Override
                public void onResponse1(String response, int id) {

                    Log.e(TAG, "onResponse: " + response);
                    // Any non-null reply other than "0" counts as success and ends the activity;
                    // "0" or null keeps the form open so it can be sent again.
                    if (response != null && !response.equals("0")) {
                        progressDialogApply.dismiss();
                        Toast.makeText(GeRenZhongXinMyPingjiaUpdateActivity.this, "修改评价成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        progressDialogApply.dismiss();
                        Toast.makeText(GeRenZhongXinMyPingjiaUpdateActivity.this, "修改评价失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            progressDialogApply.dismiss();
            Toast.makeText(this, "需要填写文字内容", Toast.LENGTH_SHORT).show();
        }
    }


    private void commitAlert2(final String sid, final String str, Context context) {


    }


    /**
     * Builds a new map on each call that turns a star count from "1" to "5" into the code the
     * server expects. Only these five keys exist.
     */
    public Map<String, String> getDicMap() {

        Map<String, String> dicMap = new HashMap<>();

        dicMap.put("1", "1475");
        dicMap.put("2", "1476");
        dicMap.put("3", "1477");
        dicMap.put("4", "1478");
        dicMap.put("5", "1486");


        return dicMap;
    }
}
