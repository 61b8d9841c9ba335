/*
 * Lets a parent rate a lesson with two star bars, one for effect and one for service, plus an
 * optional comment, and posts the result as a new record. onCreate binds the views, reads mainId
 * and isTuisong in getDataIntent, then sets the title and progress dialog in initView. submit
 * checks the network and that at least one rating is given, then asks for confirmation. Confirming
 * shows the progress dialog and calls commitAlert. That method maps each star count to a server
 * value through getDicMap and posts the form. On success it sets a result carrying the ratings,
 * opens EvaluateSucActivity and finishes.
 */
package com.dorrevia.version;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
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

public class CourseParentEvalActivity extends BaseActivity {

    private ProgressDialog progressDialogApply;
    /**
     * Static, so the value outlives this activity. It is overwritten only when the launching
     * intent has the extra, so a "1" from an earlier launch stays in effect for later launches
     * without it.
     */
    public static String isTuisong = "0";
    /**
     * Static, and set only when isTuisong is "1".
     */
    public static String stuname = "";
    private String mainId;

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.bar_xiaoguo)
    MaterialRatingBar mBarXiaoguo;
    @BindView(R.id.bar_fuwu)
    MaterialRatingBar mBarFuwu;
    @BindView(R.id.et_content)
    EditText mEtContent;


    private static final String TAG = "CourseParentEvalActivit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_parent_eval);
        ButterKnife.bind(this);
        getDataIntent();
        initView();
    }

    private void getDataIntent() {
        // String.valueOf turns a missing extra into the text "null", so mainId is never a null
        // reference. That text is what gets posted in that case.
        mainId = String.valueOf(getIntent().getStringExtra("mainId"));
        if (getIntent().hasExtra("isTuisong")) {
            isTuisong = getIntent().getStringExtra("isTuisong");
        }
        Log.e(TAG, "pingJiaKeTang: 评价页面获取的mainId " + mainId);
    }

    @Override
    public void initView() {
        //toolbar
        if (isTuisong.equals("1")) {
            // Only in the "1" case does the title start with the student's name from the intent,
            // with a missing name becoming "".
            stuname = Utils.stringNotNull(getIntent().getStringExtra("stuname"), "");
            mCommonToolbar.setTitle(stuname + "家长评价");
        } else {
            mCommonToolbar.setTitle("家长评价");
        }
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBarXiaoguo.getRating();

        mBarFuwu.getRating();

        //初始化progressdialog
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("提交中...");
        progressDialogApply.setCancelable(true);
    }

    //提交家长评价
    private void commitAlert() {

        //初始化数据
        String reqUrl = LoginUtils.getRootUrl(mContext) + "add_addInfo.do";//获取根据不同登陆账号的url
        Log.e(TAG, "家长评价地址 " + reqUrl);
        Map<String, String> dicBM = getDicMap();
        Log.e(TAG, "commitAlert: " + getDicMap().toString());
        String enmEvName = Utils.stringToUtf8(mEtContent.getText().toString());
        // A blank comment is replaced with "无", so the comment field is never sent empty.
        if (enmEvName.trim().length() <= 0) {
            enmEvName = "无";
        }
        // The rating is truncated to an int and used as a key. For example, 3.5 stars gives "3",
        // which looks up "1477". A rating of 0 gives "0", which has no entry, so strxs is null and
        // the branch below sends an empty string.
        String strxs = dicBM.get("" + (int) mBarXiaoguo.getRating());
        String strfw = dicBM.get("" + (int) mBarFuwu.getRating());


        Map<String, String> params = new HashMap<>();
        params.put("tableId", "555");
        params.put("pageId", "10629");
        params.put("t0_au_555_10629_8149", enmEvName);
        // Sends the looked-up value only when it is a real, non-empty string. Otherwise the effect
        // field is posted as "".
        if (strxs != null && !strxs.equals("null") && strxs.length() > 0) {
            params.put("t0_au_555_10629_8150", dicBM.get("" + (int) mBarXiaoguo.getRating()));
        } else {
            params.put("t0_au_555_10629_8150", "");
        }
        // Same rule for the service rating: an unmapped star count is posted as "".
        if (strfw != null && !strfw.equals("null") && strfw.length() > 0) {
            params.put("t0_au_555_10629_8151", dicBM.get("" + (int) mBarFuwu.getRating()));
        } else {
            params.put("t0_au_555_10629_8151", "");
        }
        // mainId ties the evaluation to the lesson passed in by the caller.
        params.put("t0_au_555_10629_8152", mainId);
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());


        // 日志中不输出会话标识
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("sessionId");
        Log.e(TAG, "postLogin1: 家长评价参数 " + logParams.toString());
        final String finalEnmEvName = enmEvName;
        OkHttpUtils.post().params(params).url(reqUrl).build().execute(new EdusStringCallback1(CourseParentEvalActivity.this) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                // Any body other than "0" counts as success. On "0", the dialog closes, a failure
                // message is shown and the page remains open.
                if (response != null && !response.equals("0")) {

                    progressDialogApply.dismiss();
                    Toast.makeText(CourseParentEvalActivity.this, "评价成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(CourseParentEvalActivity.this, CourseFeedbackActivity.class);
                    Bundle bundle = new Bundle();
                    // Puts the comment text and both truncated star counts into the bundle the
                    // caller receives.
                    bundle.putString("neirong", finalEnmEvName.equals("") ? "无" : finalEnmEvName);
                    Log.e(TAG, "onResponse1:xiaoguo " + (int) mBarXiaoguo.getRating());
                    bundle.putString("xiaoguo", "" + (int) mBarXiaoguo.getRating());
                    bundle.putString("fuwu", "" + (int) mBarFuwu.getRating());

                    intent.putExtra("bundle", bundle);
                    // The intent only carries the bundle back as the result, under code 0x14e
                    // (334); it is not started. The result must be set before finish() to reach
                    // the caller.
                    setResult(0x14e, intent);
                    startActivity(new Intent(CourseParentEvalActivity.this, EvaluateSucActivity.class));
                    finish();
                } else {
                    // A null body also takes this path, because the success check requires a
                    // non-null body.
                    progressDialogApply.dismiss();
                    Toast.makeText(CourseParentEvalActivity.this, "评价失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //提交信息
    public void submit(View view) {
        if (!hasInternetConnected()) {
            Toast.makeText(CourseParentEvalActivity.this, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();

        } else {

            // Rejects the submission only if both ratings are below 1 after truncation. A bar at
            // 0.5 counts as unrated.
            if ((int) mBarXiaoguo.getRating() <= 0 && (int) mBarFuwu.getRating() <= 0) {
                Toast.makeText(CourseParentEvalActivity.this, "请评价课程效果或教学服务！", Toast.LENGTH_LONG).show();

            } else {
                //提交评价
                alertDialogpingjia();
            }

        }

    }

    //提交评价前的确认对话框
    void alertDialogpingjia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setMessage("确定评价？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The progress dialog is shown before the request, and both the error and response
                // callbacks in commitAlert dismiss it.
                progressDialogApply.show();
                commitAlert();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * @return 返回设置评价
     */
    public Map<String, String> getDicMap() {
        // Maps whole star counts 1 to 5 to the values the server expects for each rating field.
        // Any other count has no entry and returns null.
        Map<String, String> dicMap = new HashMap<>();
        dicMap.put("1", "1475");
        dicMap.put("2", "1476");
        dicMap.put("3", "1477");
        dicMap.put("4", "1478");
        dicMap.put("5", "1486");

        return dicMap;
    }
}
