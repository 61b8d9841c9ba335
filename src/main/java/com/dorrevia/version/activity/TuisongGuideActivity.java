/*
 * Shows a confirmation screen for a push notification and, on confirmation, opens the screen the
 * notification points to. initValue reads the notification's extras, and initView turns the type
 * and student name into the prompt text. Pressing submit may send a fire-and-forget update request
 * for itemMainID, passes curPos to MessageListActivity, and then routes by type. Feedback types
 * with a PE_ID first query the feedback record and navigate only once it arrives. The progress
 * dialog created in initView must exist before getPingjiaData shows it.
 */
package com.dorrevia.version.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.CourseFeedbackActivity;
import com.dorrevia.version.KeTangZuoYeSingleStuHistoryActivity;
import com.dorrevia.version.bannerActivity.BannerInfoActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * description:推送跳转提示页面
 *
 */
public class TuisongGuideActivity extends Activity {

    private TextView tvcontent;
    private TextView tvsubmit, tvcancel;
    String TYPE, MAINID, stuname, itemMainID;
    private ProgressDialog progressDialogApply;
    private static final String TAG = "TuisongGuideActivity";

    private List<AlertDialog> alertDialogList;
    /**
     * Position handed back to MessageListActivity; -1 means none was supplied and nothing is
     * passed back.
     */
    private int curPos = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuisong_guide);
        curPos = -1;
        // initValue must run first, because initView reads TYPE and stuname to build the prompt
        // text.
        initValue();
        initView();
    }

    private void initView() {

        // Only getPingjiaData shows this dialog. Back can cancel it, but touching outside cannot.
        progressDialogApply = new ProgressDialog(TuisongGuideActivity.this, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.setCanceledOnTouchOutside(false);


        tvcontent = (TextView) findViewById(com.maxi.chatdemo.R.id.content);
        tvsubmit = (TextView) findViewById(R.id.submit);
        tvcancel = (TextView) findViewById(R.id.cancel);

        tvcontent.setText(setContent(TYPE, stuname));
        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MessageListActivity.curPos is a static field, so it is written only when the
                // extra gave a real position.
                if (curPos != -1) {
                    MessageListActivity.curPos = curPos;
                }
                // itemMainID falls back to "" when the extra is absent, and the literal text
                // "null" is also skipped. getData's reply is only logged, so navigation below does
                // not wait for it.
                if (itemMainID!=null&&itemMainID.length()>0&&!itemMainID.equals("null")) {
                    getData(TuisongGuideActivity.this, itemMainID);
                }
                // This runs right after getData is queued. For feedback types with a PE_ID, this
                // screen closes only once the lookup response arrives.
                intentNextAty(TYPE, MAINID);
            }
        });
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initValue() {
        TYPE = getIntent().getStringExtra("TYPE");
        MAINID = getIntent().getStringExtra("MAINID");
        stuname = getIntent().getStringExtra("STU_NAME");
        Log.e("TuisongGuideActivity", "newDialog: stuname " + stuname);
        Log.e("TuisongGuideActivity", "newDialog: MAINID " + MAINID);
        Log.e("TuisongGuideActivity", "newDialog: TYPE " + TYPE);
        itemMainID = Utils.stringNotNull(getIntent().getStringExtra("itemMainID"), "");
        // The extra defaults to -1 when absent, which keeps the "no position" meaning used in the
        // submit handler.
        curPos = Integer.valueOf(getIntent().getIntExtra("curPos", -1));
    }

    /**
     * Picks the target screen by type: 1/7 and 4/8 open the homework history, 2/5 the course
     * feedback, and 3/6 the banner info screen. Types 1, 2, 3 and 7 send isTuisong "1", and 4, 5,
     * 6 and 8 send "2". Any other type starts nothing, and the screen stays open.
     */
    private void intentNextAty(String type, String MAINID) {
        Intent intent = new Intent();
        switch (type) {

            case "1"://老师添加了新作业，提示
            case "7"://老师批改作业之后，提示

                intent.setClass(this, KeTangZuoYeSingleStuHistoryActivity.class);
                intent.putExtra("MAINID", MAINID);
                intent.putExtra("isTuisong", "1");
                intent.putExtra("stuname", stuname);
                startActivity(intent);
                finish();
                break;

            case "2"://老师添加了新反馈，提示
                // Read with "" as the fallback, so a missing PE_ID takes the direct path below,
                // just like "0".
                String PE_ID = Utils.stringNotNull(getIntent().getStringExtra("PE_ID"), "");

                // As with type 5, a PE_ID of "0" opens the feedback screen directly.
                if (PE_ID != null && PE_ID.length() > 0&&!PE_ID.equals("0")) {
                    getPingjiaData(TuisongGuideActivity.this, PE_ID, MAINID);
                } else {
                    intent.setClass(this, CourseFeedbackActivity.class);
                    intent.putExtra("MAINID", MAINID);
                    intent.putExtra("isTuisong", "1");
                    intent.putExtra("stuname", stuname);
                    startActivity(intent);
                    finish();
                }
                break;

            case "3"://老师添加了新的校区活动课，提示
                String STUXIAOQUID = Utils.stringNotNull(getIntent().getStringExtra("STUXIAOQUID"), "");
                String STU_ID = Utils.stringNotNull(getIntent().getStringExtra("STU_ID"), "");

                intent.setClass(this, BannerInfoActivity.class);
                intent.putExtra("STUXIAOQUID", STUXIAOQUID);
                // This screen receives the main id under the key "mainId", not "MAINID" as the
                // other targets do.
                intent.putExtra("mainId", MAINID);
                intent.putExtra("isTuisong", "1");
                intent.putExtra("STU_ID", STU_ID);
                intent.putExtra("stuname", stuname);
                startActivity(intent);
                finish();
                break;
            case "4"://老师添加了新的作业，提示
            case "8"://老师批改作业之后，提示
                intent.setClass(this, KeTangZuoYeSingleStuHistoryActivity.class);
                intent.putExtra("MAINID", MAINID);
                intent.putExtra("isTuisong", "2");
                intent.putExtra("stuname", stuname);
                startActivity(intent);
                finish();
                break;

            case "5"://老师添加了新反馈，提示
                // PE_ID was declared in case 2. Its scope spans the whole switch block, but it is
                // unassigned on this path, so it must be assigned here and not redeclared.
                PE_ID = Utils.stringNotNull(getIntent().getStringExtra("PE_ID"), "");
                Log.e(TAG, "intentNextAty:pe " + PE_ID);

                if (PE_ID != null && PE_ID.length() > 0&&!PE_ID.equals("0")) {
                    getPingjiaData(TuisongGuideActivity.this, PE_ID, MAINID);
                } else {
                    intent.setClass(this, CourseFeedbackActivity.class);
                    intent.putExtra("MAINID", MAINID);
                    intent.putExtra("isTuisong", "2");
                    intent.putExtra("stuname", stuname);
                    startActivity(intent);
                    finish();
                }
                break;

            case "6"://老师添加了新的校区活动课，提示
                // Like PE_ID, these variables are declared under case 3 and must be assigned again
                // on this path.
                STUXIAOQUID = Utils.stringNotNull(getIntent().getStringExtra("STUXIAOQUID"), "");
                STU_ID = Utils.stringNotNull(getIntent().getStringExtra("STU_ID"), "");

                intent.setClass(this, BannerInfoActivity.class);
                intent.putExtra("STUXIAOQUID", STUXIAOQUID);
                intent.putExtra("mainId", MAINID);
                intent.putExtra("isTuisong", "2");
                intent.putExtra("STU_ID", STU_ID);
                intent.putExtra("stuname", stuname);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Posts an update request built from fixed table, page and button identifiers. The given item
     * id goes into both newAddId and t0_au_586_11491. The callback only logs, so callers learn
     * nothing about success or failure.
     */
    public static void getData(Context context, String itemMainId) {
        String infoUrl = LoginUtils.getRootUrl(context) + "update_interfaceUpdate.do";
        Log.e("TAG", "列表页面请求地址：" + infoUrl);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "586");
        paramsMap.put("pageId", "11491");
        paramsMap.put("mainTableId", "586");
        paramsMap.put("mainPageId", "11487");
        paramsMap.put("operaBtnId", "1911");
        paramsMap.put("newAddId", itemMainId);
        paramsMap.put("t0_au_586_11491_8573", "2");
        paramsMap.put("t0_au_586_11491", itemMainId);
        paramsMap.put("triggerOrder", "0");
        // logged before the session id is added so it never reaches the log
        Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
        // Each request carries the session id of the stored login, read fresh at call time.
        paramsMap.put("sessionId", LoginUtils.getLoginData(context).getLoginInfo().getSessionId());

        OkHttpUtils.post().params(paramsMap).url(infoUrl).build().execute(new EdusStringCallback1(context) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                Log.e(TAG, "onError: Call  " + call + "  id  " + id);

            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: response " + response);

            }
        });
    }

    /**
     * Looks up the feedback record matching PE_ID, with PE_ID sent as both the search element id
     * and value. On success it opens CourseFeedbackActivity with that record's three
     * parent-evaluation fields attached, then closes this screen.
     */
    public void getPingjiaData(Context context, String PE_ID, String MAINID) {

        // The dialog stays up until one of the two callbacks dismisses it.
        progressDialogApply.show();

        String infoUrl = LoginUtils.getRootUrl(context) + "model_interfaceToList.do";
        Log.e("TAG", "列表页面请求地址：" + infoUrl);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "555");
        paramsMap.put("pageId", "10690");

        paramsMap.put("AFM_9_4_dicCond_pld", "0");
        paramsMap.put("AFM_9_4_andOr", "0");
        paramsMap.put("AFM_9_searchEleId", PE_ID);
        paramsMap.put("AFM_9_searchEle", PE_ID);
        // logged before the session id is added so it never reaches the log
        Log.e(TAG, "getData: 列表页面请求参数pingjia " + paramsMap.toString());
        paramsMap.put("sessionId", LoginUtils.getLoginData(TuisongGuideActivity.this).getLoginInfo().getSessionId());

        OkHttpUtils.post().params(paramsMap).url(infoUrl).build().execute(new EdusStringCallback1(context) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                // On failure nothing is started and this screen stays open, so the user can press
                // submit again.
                progressDialogApply.dismiss();
                Log.e(TAG, "onError: Call  " + call + "  id  " + id);

            }

            @Override
            public void onResponse1(String response, int id) {
                progressDialogApply.dismiss();
                Log.e(TAG, "onResponse:pingjia " + response);
                Map<String, Object> responseMap = JSON.parseObject(response,
                        new TypeReference<Map<String, Object>>() {
                        });
                // The reply is expected to be a JSON object whose "dataList" key holds a list of
                // row maps.
                List<Map<String, Object>> dataList = (List<Map<String, Object>>) responseMap.get("dataList");
                // An empty or missing list starts nothing, which leaves this screen open with the
                // dialog already dismissed.
                if (dataList != null && dataList.size() > 0) {

                    // Only the first row is used; any further rows are ignored.
                    Map<String, Object> itemMap = dataList.get(0);
                    // Each field falls back to "", so the feedback screen always receives a string
                    // extra even when the row lacks the key.
                    String JIAZHANGPINGJIANEIRONG = Utils.stringNotNull(itemMap.get("JIAZHANGPINGJIANEIRONG"), "");
                    String JIAZHANGPINGJIAKECHENGXIAOGUO = Utils.stringNotNull(itemMap.get("JIAZHANGPINGJIAKECHENGXIAOGUO"), "");
                    String JIAZHANGPINGJIAJIAOXUEFUWU = Utils.stringNotNull(itemMap.get("JIAZHANGPINGJIAJIAOXUEFUWU"), "");

                    Intent intent = new Intent(TuisongGuideActivity.this, CourseFeedbackActivity.class);
                    intent.putExtra("MAINID", MAINID);
                    intent.putExtra("PE_ID", PE_ID);
                    // This is "1" when the lookup comes from type 2, matching its direct path,
                    // and "2" otherwise.
                    intent.putExtra("isTuisong", "2".equals(TYPE) ? "1" : "2");
                    intent.putExtra("JIAZHANGPINGJIANEIRONG", JIAZHANGPINGJIANEIRONG);
                    intent.putExtra("JIAZHANGPINGJIAKECHENGXIAOGUO",JIAZHANGPINGJIAKECHENGXIAOGUO);
                    intent.putExtra("JIAZHANGPINGJIAJIAOXUEFUWU",JIAZHANGPINGJIAJIAOXUEFUWU);
                    intent.putExtra("stuname", stuname);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Builds the prompt shown above the buttons. Types 1, 2, 3 and 7 say the logged-in student
     * differs from the notified one, while 4, 5, 6 and 8 announce new content. For example, TYPE
     * "4" with stuname "Li" yields the new-homework text naming Li.
     */
    public String setContent(String TYPE, String stuname) {
        Log.e(TAG, "onCreate: " + stuname);
        // A null TYPE cannot reach the default branch, because switching on a null String throws
        // NullPointerException.
        switch (TYPE) {
            case "1"://老师添加了新作业，提示
                return "当前登录与作业通知学员不一致，即将进入" + stuname + "同学的作业页面。";


            case "2"://老师添加了新反馈，提示
                return "当前登录与反馈通知学员不一致，即将进入" + stuname + "同学的反馈页面。";


            case "3"://老师添加了新的校区活动课，提示
                return "当前登录与活动课通知的学员不一致，即将进入" + stuname + "同学的活动报名页面.";

            case "4"://老师添加了新的作业，提示
                return "老师已为" + stuname + "同学布置了新的作业，请点击“前往”到作业页面查看作业内容。";

            case "5"://老师添加了新反馈，提示
                return "老师已为" + stuname + "同学添加了新的反馈内容，请点击“前往”到反馈页面查看反馈内容。";
            case "6"://老师添加了新的校区活动课，提示
                return "收到" + stuname + "同学的校区有新的活动课，请点击“前往”到活动详情页面查看报名。";
            // Type 7 returns exactly the same text as type 1.
            case "7":
                return "当前登录与作业通知学员不一致，即将进入" + stuname + "同学的作业页面。";

            case "8":
                return "老师已为" + stuname + "同学批改了作业，请点击“前往”到作业页面查看。";

            // An unrecognised type still gets a message, but pressing submit then opens nothing,
            // because intentNextAty has no default branch.
            default:
                return "无消息类型";
        }
    }


}
