/*
 * Shows a confirmation dialog for a tapped push message and then opens the screen that message is
 * about. The launching Intent's extras drive everything. TYPE picks the dialog text and the target
 * screen, STU_NAME fills the text, and itemMainID, MAINID, PE_ID, STUXIAOQUID and curPos supply
 * ids. On confirm, one POST is sent with itemMainID, and its result is only logged. Types 1, 3, 4
 * and 6 then start their screen and close through closeActivity. Types 2 and 5 first query
 * evaluation data and close from that request's callback, opening the feedback screen only when a
 * record comes back.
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

import butterknife.ButterKnife;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TuisongGuideActivity2 extends Activity {
    private static final String TAG = "TuisongGuideActivity2";
    private ProgressDialog progressDialogApply;
    /**
     * closeActivity reads only index 0 of this list, so the dialog that newDialog adds is the one
     * whose state decides whether the activity finishes.
     */
    private List<AlertDialog> alertDialogList;//定义一个集合管理dialog

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuisong_guide);
        ButterKnife.bind(this);
        Log.e(TAG, "onCreate:1111111111111111111111111111111111111111 ");
        //初始化progressDialog
        progressDialogApply = new ProgressDialog(this, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.setCanceledOnTouchOutside(false);
        alertDialogList = new ArrayList<AlertDialog>();
        // Builds and shows the dialog on every onCreate. It reads its inputs from the launching
        // Intent rather than from saved state.
        newDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //创建对话框的方法
    public void newDialog() {
        String TYPE = getIntent().getStringExtra("TYPE");
        final String MAINID = getIntent().getStringExtra("MAINID");
        String stuName = getIntent().getStringExtra("STU_NAME");
        Log.e(TAG, "newDialog: stuname " + stuName);
        Log.e(TAG, "newDialog: MAINID " + MAINID);
        Log.e(TAG, "newDialog: TYPE " + TYPE);
        String itemMainID = getIntent().getStringExtra("itemMainID");
        // When the extra is absent, getIntExtra returns -1, so curPos becomes the string "-1"
        // rather than null. It is kept as a final String so the lambda below can capture it.
        final String curPos = String.valueOf(getIntent().getIntExtra("curPos", -1));
        Log.e(TAG, "newDialog: curPos " + curPos);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        //设置提示框的内容
        builder.setMessage(setContent(TYPE, stuName));
        //给提示框设置按钮的点击事件
        //处理确定按钮点击事件
        builder.setPositiveButton("确认", (dialog1, which) -> {
            dialog1.dismiss();
            if (!Utils.stringIsNull(curPos)) {
                // curPos came from String.valueOf(int), so Integer.valueOf parses it back to the
                // same number, for example "3" gives 3.
                MessageListActivity.curPos = Integer.valueOf(curPos);
            }
            getData(this, itemMainID);
            intentNextAty(TYPE, MAINID);
            // Types 2 and 5 stay open because getPingjiaData shows its progress dialog here and
            // finishes the activity itself from its callback.
            if (!"2".equals(TYPE) && !"5".equals(TYPE)) {
                closeActivity();
            }
        });
        builder.setNegativeButton("取消", (dialog2, which) -> {
            dialog2.dismiss();
            closeActivity();
        });
        // Cancelling the dialog, for example with the Back key, skips the request and routing and
        // closes the screen at once.
        builder.setOnCancelListener(dialog3 -> finish());
        //创建提示框
        AlertDialog alertDialog = builder.create();
        //显示提示框
        alertDialog.show();
        //将alertDialog对象放置到集合中
        alertDialogList.add(alertDialog);
    }

    //判断并关闭activity的方法
    public void closeActivity() {
        // Finishes only when the first stored dialog is no longer showing. Any exception, such as
        // get(0) on an empty list throwing IndexOutOfBoundsException, also leads to finish.
        try {
            //判断对话框是否仍在显示
            if (!alertDialogList.get(0).isShowing()) {
                //不在显示则关闭页面
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();

        }

    }

    //根据入参用来判断页面跳转
    private void intentNextAty(String TYPE, String MAINID) {
        // Each type reuses this one Intent. Types 1 and 4 differ only in the isTuisong flag ("1"
        // or "2"), and so do 3 and 6. A TYPE outside 1–6 starts nothing. TYPE must be non-null
        // because equals is called on it.
        Intent intent = new Intent();
        if (TYPE.equals("1")) {
            //作业通知=1
            intent.setClass(this, KeTangZuoYeSingleStuHistoryActivity.class);
            intent.putExtra("MAINID", MAINID);
            intent.putExtra("isTuisong", "1");
            startActivity(intent);
        } else if (TYPE.equals("2")) {
            //反馈通知=2
            String PEID = getIntent().getStringExtra("PE_ID");
            getPingjiaData(TuisongGuideActivity2.this, PEID, MAINID);
        } else if (TYPE.equals("3")) {
            //活动课通知=3
            String STUXIAOQUID = getIntent().getStringExtra("STUXIAOQUID");
            intent.setClass(TuisongGuideActivity2.this, BannerInfoActivity.class);
            intent.putExtra("STUXIAOQUID", STUXIAOQUID);
            intent.putExtra("mainId", MAINID);
            intent.putExtra("isTuisong", "1");
            startActivity(intent);
        } else if (TYPE.equals("4")) {
            //新作业=4
            intent.setClass(TuisongGuideActivity2.this, KeTangZuoYeSingleStuHistoryActivity.class);
            intent.putExtra("MAINID", MAINID);
            intent.putExtra("isTuisong", "2");
            startActivity(intent);
        } else if (TYPE.equals("5")) {
            //新反馈内容=5
            String PEID = getIntent().getStringExtra("PE_ID");
            Log.e(TAG, "intentNextAty:pe " + PEID);
            getPingjiaData(TuisongGuideActivity2.this, PEID, MAINID);
        } else if (TYPE.equals("6")) {
            //校区新活动课=6
            String STUXIAOQUID = getIntent().getStringExtra("STUXIAOQUID");
            intent.setClass(TuisongGuideActivity2.this, BannerInfoActivity.class);
            intent.putExtra("STUXIAOQUID", STUXIAOQUID);
            intent.putExtra("mainId", MAINID);
            intent.putExtra("isTuisong", "2");
            startActivity(intent);

        }
    }

    /**
     * Static, so it needs a Context for the root URL and login data. It posts a form where the
     * fixed table, page and button ids come with mainID in two fields. Both callbacks only log, so
     * failure is silent to the user.
     */
    public static void getData(Context context, String mainID) {
        String url = LoginUtils.getRootUrl(context) + "update_interfaceUpdate.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        // 注意:向服务端传参数的参数名与Android和服务端配置的字段名要保持一致
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "586");
        paramsMap.put("pageId", "11491");
        paramsMap.put("mainTableId", "586");
        paramsMap.put("mainPageId", "11487");
        paramsMap.put("operaBtnId", "1911");
        paramsMap.put("newAddId", mainID);
        paramsMap.put("t0_au_586_11491_8573", "2");
        paramsMap.put("t0_au_586_11491", mainID);

        paramsMap.put("triggerOrder", "0");
        // The session id comes from the stored login data and authenticates the request.
        paramsMap.put("sessionId",
                LoginUtils.getLoginData(context).getLoginInfo().getSessionId());

        Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.keySet());
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(context) {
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
     * Posts a list query filtered by PE_ID in two search fields. Both callbacks dismiss the
     * progress dialog and finish this activity. Only a response with at least one dataList entry
     * opens CourseFeedbackActivity. An error or an empty list closes the screen with nothing
     * opened.
     */
    public void getPingjiaData(Context context, String ID, String MAINID) {
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(context) + "model_interfaceToList.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        // Final copies let the anonymous callback below capture the ids.
        final String peID = ID;
        final String mainID = MAINID;
        // 注意:向服务端传参数的参数名与Android和服务端配置的字段名要保持一致
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "555");
        paramsMap.put("pageId", "10690");
        paramsMap.put("AFM_9_4_dicCond_pld", "0");
        paramsMap.put("AFM_9_4_andOr", "0");
        paramsMap.put("AFM_9_searchEleId", ID);
        paramsMap.put("AFM_9_searchEle", ID);
        paramsMap.put("sessionId",
                LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "getData: 列表页面请求参数paramsMap2 " + paramsMap.keySet());
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(context) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                progressDialogApply.dismiss();
                finish();
                Log.e(TAG, "onError: Call  " + call + "  id  " + id);
            }

            @Override
            public void onResponse1(String response, int id) {
                progressDialogApply.dismiss();
                // finish comes before startActivity here. The Intent below is still started from
                // this activity's context, so the feedback screen replaces this one.
                finish();
                Log.e(TAG, "onResponse: pingjia " + response);
                // This assumes the body is a JSON object. A missing or null "dataList" key simply
                // skips navigation.
                Map<String, Object> data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                List dataList = (List) data.get("dataList");
                if (null != dataList && dataList.size() > 0) {
                    // 取第一条评价数据
                    Map<String, Object> dataMap = (Map<String, Object>) dataList.get(0);
                    // Utils.stringNotNull is given "" as the fallback for each of the three
                    // evaluation fields before they are passed on as extras.
                    String content = Utils.stringNotNull(dataMap.get("JIAZHANGPINGJIANEIRONG"), "");
                    String contant1 = Utils.stringNotNull(dataMap.get("JIAZHANGPINGJIAKECHENGXIAOGUO"), "");
                    String contant2 = Utils.stringNotNull(dataMap.get("JIAZHANGPINGJIAJIAOXUEFUWU"), "");
                    Intent intent = new Intent(TuisongGuideActivity2.this, CourseFeedbackActivity.class);
                    intent.putExtra("MAINID", mainID);
                    intent.putExtra("PE_ID", peID);
                    intent.putExtra("isTuisong", "2");
                    intent.putExtra("JIAZHANGPINGJIANEIRONG", content);
                    intent.putExtra("JIAZHANGPINGJIAKECHENGXIAOGUO", contant1);
                    intent.putExtra("JIAZHANGPINGJIAJIAOXUEFUWU", contant2);
                    startActivity(intent);
                }
            }
        });

    }

    //用于设置对象框内的文字内容
    public String setContent(String TYPE, String stuName) {
        // Maps TYPE "1" to "6" to a message naming the student, and any other value to a fallback
        // text. Switching on a null String throws NullPointerException, so TYPE must be set.
        Log.e(TAG, "onCreate: " + stuName);
        String message = "";
        switch (TYPE) {
            case "1":
                message = "当前登录与作业通知学员不一致，即将进入" + stuName + "同学的作业页面。";
                break;

            case "2":
                message = "当前登录与反馈通知学员不一致，即将进入" + stuName + "同学的反馈页面。";
                break;
            case "3":
                message = "当前登录与活动课通知的学员不一致，即将进入" + stuName + "同学的活动报名页面.";

                break;
            case "4":
                message = "老师已为" + stuName + "同学布置了新的作业，请点击“前往”到作业页面查看作业内容。";

                break;
            case "5":
                message = "老师已为" + stuName + "同学添加了新的反馈内容，请点击“前往”到反馈页面查看反馈内容。";
                break;
            case "6":
                message = "收到" + stuName + "同学的校区有新的活动课，请点击“前往”到活动详情页面查看报名。";
                break;
            default:
                message = "无消息类型";

        }
        return message;
    }
}
