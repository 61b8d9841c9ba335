/*
 * Records a student's attendance for one class session by capturing a handwritten signature.
 * onCreate binds the views and then calls getIntentData, which parses the "childData" JSON extra
 * into a map, copies the record id and session times into static fields and fills the text views.
 * On submit, the signature view is saved under the app's files directory, but only if it was
 * touched. uploadMethod is a static method that casts its Context to this activity. It posts a
 * file, takes the key from the reply, then posts an update combining that key with the static
 * fields; a reply other than "0" broadcasts a refresh action and closes the activity.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.hampson.MemoEdusStringCallback;
import com.dorrevia.kehuhua.hampson.view.LinePathView;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SignAttentActivity extends BaseActivity {

    private static final String TAG = "SignAttentActivity";
    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(com.example.weixindemo.R.id.img1)
    ImageView img1;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.linepathview)
    LinePathView linepathview;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Replaced wholesale by the parse result in getIntentData; the initial empty map is only a
     * placeholder until then.
     */
    private Map<String, String> infoDataMap = new HashMap<>();
    //签到参数：
    private static String mainId;
    private static String pageId;
    private static String tableId;
    private static String state;
    //学生联动的数据：
    private static String CLASSPERIOD;
    private static String KAISHISHIJIAN;
    private static String JIESHUSHIJIAN;
    private static String FENZHONGSHU;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_attent);
        ButterKnife.bind(this);
        getIntentData();
        initView();
    }

    /**
     * Precondition: context must be a SignAttentActivity, since every path casts it to reach the
     * dialog. The dialog shown here is dismissed on upload error, update error, both update
     * outcomes and the parse catch.
     */
    public static void uploadMethod(File file, final Context context) {
        ((SignAttentActivity) context).dialog.show();
        //file路径被打印出来了
        String url = LoginUtils.getRootUrl(context) + "servlet/OmFileUploadServlet?";
        Log.e(TAG, "uploadMethod:file " + file.getPath()+" "+file.getName());
        OkHttpUtils.post().
                addFile("myFile", file.getName(), file)
                .url(url)
                .build()
                .execute(new MemoEdusStringCallback(context) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ErrorToast.errorToast(mContext, e);
                        ((SignAttentActivity) context).dialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }

                    @Override
                    public void edusOnResponse(String response, int id) {
                        try {
                            // The upload reply is split on colons and the second piece is used as
                            // the file key, e.g. "ok:abc" gives "abc". A reply without a colon
                            // throws on str[1]; the catch below then only dismisses the dialog.
                            String[] str = response.split(":");
                            String photoKey = str[1];
                            Log.e(TAG, "教师头像上传返回码" + response);

                            String url2 = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do";
                            Map<String, String> paramsMap = new HashMap<>();
                            // The same session values are sent under paired keys: CLASSPERIOD
                            // twice, FENZHONGSHU twice, and the start and end times each twice.
                            paramsMap.put("t0_au_126_1384", mainId);
                            paramsMap.put("t0_au_126_1384_1496", "47");
                            paramsMap.put("t0_au_126_1384_5512", photoKey);
                            paramsMap.put("pageId", pageId);
                            paramsMap.put("tableId", tableId);
                            paramsMap.put("t0_au_126_1384_3283", CLASSPERIOD);
                            paramsMap.put("t0_au_126_1384_3282", CLASSPERIOD);
                            paramsMap.put("t0_au_126_1384_4407", FENZHONGSHU);
                            paramsMap.put("t0_au_126_1384_4408", FENZHONGSHU);
                            paramsMap.put("t0_au_126_1384_1504", KAISHISHIJIAN);
                            paramsMap.put("t0_au_126_1384_1505", JIESHUSHIJIAN);
                            paramsMap.put("t0_au_126_1384_1506", KAISHISHIJIAN);
                            paramsMap.put("t0_au_126_1384_1507", JIESHUSHIJIAN);
                            // The session id is read from the stored login data at send time, not
                            // cached with the other fields.
                            paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
                            Log.e(TAG, "edusOnResponse:paramsMap " + paramsMap.toString());
                            OkHttpUtils.post().params(paramsMap).url(url2).build().execute(new MemoEdusStringCallback(context) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ErrorToast.errorToast(context, e);
                                    Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                                    ((SignAttentActivity) context).dialog.dismiss();
                                }

                                @Override
                                public void edusOnResponse(String result, int id) {
                                    Log.e(TAG, "onResponse: " + result);
                                    // Only a trimmed reply of exactly "0" counts as failure; any
                                    // other text, including an empty string, is treated as
                                    // success.
                                    if (!"0".equals(result.trim())) {
                                        Log.e(TAG, "onResponse: sccg");
                                        ((SignAttentActivity) context).dialog.dismiss();
                                        Toast.makeText(context, "Success in attendance", Toast.LENGTH_SHORT).show();
                                        // Listeners registered for this action string are told the
                                        // attendance data changed; finish follows so the user
                                        // returns to the list.
                                        final Intent intent = new Intent("com.dorrevia.kehuhua.fragments.CRUD");
                                        context.sendBroadcast(intent);
                                        ((SignAttentActivity) context).finish();
                                    } else {
                                        Toast.makeText(context, "Failure in attendance", Toast.LENGTH_SHORT).show();
                                        ((SignAttentActivity) context).dialog.dismiss();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((SignAttentActivity) context).dialog.dismiss();
                        }
                    }
                });

    }

    /**
     * pageId and tableId are fixed for the attendance page regardless of the extra. A key absent
     * from the map becomes the text "null", because String.valueOf(Object) turns null into that
     * string. Any exception, such as one from parsing, is printed and leaves the remaining static
     * fields at their previous values.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        try {
            pageId = "1384";
            tableId = "126";//签到页面：
            String infoData = intent.getStringExtra("childData");
            Log.e(TAG, "getIntentData: " + infoData);
            infoDataMap = JSON.parseObject(infoData, new TypeReference<Map<String, String>>() {
            });
            mainId = String.valueOf(infoDataMap.get("T_126_0"));
            state = String.valueOf(infoDataMap.get("KQ_STATE"));
            tvTeacher.setText(String.valueOf(infoDataMap.get("TEA_NAME")));
            tvCourse.setText(String.valueOf(infoDataMap.get("LESSON")));
            //显示上课时间：
            CLASSPERIOD = String.valueOf(infoDataMap.get("CLASSPERIOD"));
            KAISHISHIJIAN = String.valueOf(infoDataMap.get("KAISHISHIJIAN"));
            JIESHUSHIJIAN = String.valueOf(infoDataMap.get("JIESHUSHIJIAN"));
            FENZHONGSHU = String.valueOf(infoDataMap.get("FENZHONGSHU"));
            String date = String.valueOf(infoDataMap.get("DATE"));
            // The date line reads "DATE START-END", e.g. "<date> 08:00-09:40" when the start and
            // end are 08:00 and 09:40.
            tvDate.setText(date + " " + KAISHISHIJIAN + "-" + JIESHUSHIJIAN);
            tvHour.setText(CLASSPERIOD);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonToolbar.setTitle("Attendance");
    }

    /**
     * Clear wipes the drawing. Submit saves only a touched signature view into the app's private
     * files directory, with a trailing slash added to the path. An IOException during save is
     * printed and no message is shown; an untouched view shows a toast instead.
     */
    @OnClick({R.id.iv_clear, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                linepathview.clear();
                break;
            case R.id.tv_submit:
                if (linepathview.getTouched()) {
                    try {
                        linepathview.save(this.getFilesDir() + "/", true, 10);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "You have no signature", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
