/*
 * Builds a student's request to add a course by collecting campus, course type, course, subject,
 * date, time slot and remark into one shared map of server form fields, then posting that map.
 * initView seeds the fixed fields and wires each picker row. Each picker writes its choice into
 * commitMap: two fetch lists from the server and show them in a dialog, two start a child activity
 * and read the reply in onActivityResult, and one uses a date dialog. onViewClicked checks the
 * required keys in a fixed order and asks for confirmation. Only then does commit post the map,
 * and check closes the screen on success.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.datetimeselect.SelectDateDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 学生端：精彩-添加课程
public class TianJiaKeChengActivity extends BaseActivity {
    /**
     * Log tag for every request, parameter and response log in this screen.
     */
    private static final String TAG = "TianJiaKeChengActivity";
    /**
     * Shared form state, keyed by server field names: the pickers add and remove entries,
     * validation reads them, and commit posts the whole map; it is created in initView, so nothing
     * may touch it before onCreate.
     */
    Map<String, String> commitMap;
    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.xiaoquxuanze)
    RelativeLayout xiaoquxuanze;
    @BindView(R.id.shangkexiaoqugxuanzetext)
    TextView shangkexiaoqugxuanzetext;
    @BindView(R.id.kechengleixingxuanze)
    RelativeLayout kechengleixingxuanze;
    @BindView(R.id.kechengleixingxuanzetext)
    TextView kechengleixingxuanzetext;
    @BindView(R.id.kechengxuanze)
    RelativeLayout kechengxuanze;
    @BindView(R.id.kechengxuanzetext)
    TextView kechengxuanzetext;
    @BindView(R.id.xuanzekemu)
    RelativeLayout xuanzekemu;
    @BindView(R.id.xuanzekemutext)
    TextView xuanzekemutext;
    @BindView(R.id.riqixuanze)
    RelativeLayout riqixuanze;
    @BindView(R.id.riqixuanzetext)
    TextView riqixuanzetext;
    @BindView(R.id.shijianxuanze)
    RelativeLayout shijianxuanze;
    @BindView(R.id.shijianxuanzetext)
    TextView shijianxuanzetext;
    @BindView(R.id.jiakebeizhu)
    EditText jiakebeizhu;//添加课程--备注
    /**
     * Built once in initView and reused; commit shows it and both network callbacks dismiss it.
     */
    private ProgressDialog progressDialogApply;

    /**
     * Labels of the course types shown in the type dialog; the position of a label here matches
     * the position of its code in dataset2.
     */
    private List<String> dataset1;
    /**
     * Type codes in the same order as dataset1, so choosing "刷题课" at position 1 stores "366".
     */
    private List<String> dataset2;
    /**
     * Empty until a course type is chosen; the course picker refuses to open unless this holds
     * "365" or "366".
     */
    private String selectType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_jia_ke_cheng);
        // Binding has to come before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        commonToolbar.setTitle("添加课程");
        commonToolbar.setLeftButtonOnClickListener(v -> finish());
        // Cancelable, so the user can dismiss the wait dialog before the post answers.
        progressDialogApply = new ProgressDialog(this.mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        // Fields below are fixed for every submission; the user ID is read once, when the screen
        // opens.
        commitMap = new HashMap<>();
        commitMap.put("tableId", "99");
        commitMap.put("pageId", "2058");
        commitMap.put("operaBtnId", "348");
        commitMap.put("newAddId", "0");
        commitMap.put("t0_au_99_2058_1227", LoginUtils.getLoginData(this).getLoginInfo().getUSERID());//学生ID
        commitMap.put("t0_au_99_2058_3527", "3");//消费方式 3课程消费
        commitMap.put("t0_au_99_2058_3508", "2");//状态 2老师待确认
        commitMap.put("t0_au_99_2058_2886", "397");//当前金币   先写死为397
        commitMap.put("t0_au_212_2319_2951_dz", "1");//科目点值个数 默认为1
        commitMap.put("t0_au_99_2058_3044", "428");//机构 先写死为428
        commitMap.put("t0_au_99_2058_3530", "463");//所属校区 先写死为  463
        commitMap.put("t0_au_99_2058_3532", "-1");//不录入，销假不到账 -1

        // The campus list is fetched again on every tap rather than cached.
        xiaoquxuanze.setOnClickListener(view -> {
            selectArea();
        });
        dataset1 = new LinkedList<>();
        dataset1.add("专属课");
        dataset1.add("刷题课");


        dataset2 = new LinkedList<>();
        dataset2.add("365");
        dataset2.add("366");

        int size = dataset1.size();
        // Label array built once from dataset1 and captured by the listener below.
        final String[] ITEMS = dataset1.toArray(new String[size]);
        kechengleixingxuanze.setOnClickListener(view -> {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.activity_adapter_radio_item, R.id.text1, ITEMS);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("").setAdapter(
                            adapter, (dialog, which) -> {
                                kechengleixingxuanzetext.setText(dataset1.get(which));
                                // Kept in selectType for the course picker's guard and query, and
                                // also stored as a form field for submit validation.
                                selectType = dataset2.get(which);
                                commitMap.put("t0_au_99_2058_2884", dataset2.get(which));

                                // A new type makes any chosen course invalid, because the course
                                // list query depends on selectType, so the course label and field
                                // are cleared.
                                kechengxuanzetext.setText("");
                                commitMap.remove("t0_au_99_2058_2883");
                                // Position 0 hides the subject row and drops its field; position 1
                                // shows it with a blank value, because submit requires a subject
                                // only for type "366".
                                if (which == 0) {
                                    xuanzekemutext.setText("");
                                    commitMap.remove("t1_au_212_2319_2952");
                                    xuanzekemu.setVisibility(View.GONE);
                                } else if (which == 1) {
                                    xuanzekemu.setVisibility(View.VISIBLE);

                                    xuanzekemutext.setText("");
                                    commitMap.remove("t1_au_212_2319_2952");
                                }
                                dialog.dismiss();
                            });
            builder.create().show();

        });

        kechengxuanze.setOnClickListener(view -> {
            // Also covers the first tap, while selectType is still empty.
            if (!selectType.equals("365") && !selectType.equals("366")) {
                Toast.makeText(mContext, "请重新选择课程类型！", Toast.LENGTH_SHORT).show();
            } else {
                // 跳转选择课程
                Map<String, String> maps = new HashMap<>();
                maps.put("tableId", "78");
                maps.put("pageId", "2061");
                maps.put("valuePlug_6585", LoginUtils.getLoginData(this).getLoginInfo().getUSERID());
                // The course list is filtered by the current user ID and the chosen type code.
                maps.put("valuePlug_8161", selectType);

                Intent it3 = new Intent(mContext, SelectClassActivity.class);
                it3.putExtra("selectParameter", JSON.toJSONString(maps));
                it3.putExtra("intentParameter", 1112);
                // Request code 1112 is sent both as an extra and as the request code;
                // onActivityResult accepts the reply only with result code 1113.
                startActivityForResult(it3, 1112);
            }

        });
        xuanzekemu.setOnClickListener(view -> {
            // 跳转选择科目
            Map<String, String> maps = new HashMap<>();
            maps.put("tableId", "56");
            maps.put("pageId", "2318");
            Intent it3 = new Intent(mContext, SelMoreClassActivity.class);
            it3.putExtra("selectParameter", JSON.toJSONString(maps));
            it3.putExtra("intentParameter", 1114);
            // Subject reply arrives in onActivityResult under request code 1114 with result code
            // 1115.
            startActivityForResult(it3, 1114);
        });
        riqixuanze.setOnClickListener(view -> {

            final SelectDateDialog selectDateDialog = new SelectDateDialog(TianJiaKeChengActivity.this.mContext);
            selectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                @Override
                public boolean onSure(int year, int monthOfYear, int dayOfMonth, long timeInMillis) {
                    // The picked time is formatted as yyyy-MM-dd, and the same string goes into
                    // both date fields, so a booking always starts and ends on one day.
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(timeInMillis);
                    riqixuanzetext.setText(date);
                    commitMap.put("t0_au_99_2058_1228", date);
                    commitMap.put("t0_au_99_2058_1229", date);
                    // Returns false from both callbacks, as the date dialog's own listener
                    // expects.
                    return false;
                }

                @Override
                public boolean onCancel() {
                    return false;
                }
            });
            // The dialog opens on today; Calendar.MONTH is zero-based and is passed on unchanged.
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            selectDateDialog.show(year, month, day);
        });
        shijianxuanze.setOnClickListener(view -> selectTime());
    }

    /**
     * 选择校区
     */
    private void selectArea() {
        // With no network a toast is shown and no request is made.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Map<String, String> params = new HashMap<>();
        Log.e(TAG, "精彩请求时间段地址  " + url);

        params.put("tableId", "31");
        params.put("pageId", "2547");

        // Parameters are logged before sessionId is added, so the session never reaches the log.
        Log.e(TAG, "精彩请求时间段参数 = " + params.toString());
        params.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        OkHttpUtils.post().params(params).url(url).build()
                .execute(new EdusStringCallback1(mContext) {

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        if (!Utils.stringIsNull(response)) {

                            try {
                                // The response is parsed twice: first as a map, then its dataList
                                // value is turned back into text and parsed as a list of string
                                // maps; any exception from this, such as a missing list, is caught
                                // below and shown as 数据异常.
                                Map<String, Object> data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                                });
                                List<Map<String, String>> titles = JSON.parseObject(String.valueOf(data.get("dataList")), new TypeReference<List<Map<String, String>>>() {
                                });
                                int size = titles.size();
                                List<String> dataList = new ArrayList<>();
                                for (int i = 0; i < titles.size(); i++) {
                                    // dataList keeps the same order as titles, so the dialog's
                                    // `which` indexes both lists.
                                    dataList.add(titles.get(i).get("XIAOQUMINGCHENG"));
                                }
                                // An empty list shows no dialog and no message.
                                if (dataList.size() > 0) {
                                    String[] ITEMS1 = dataList.toArray(new String[size]);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.activity_adapter_radio_item, R.id.text1, ITEMS1);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                            .setTitle("").setAdapter(
                                                    adapter, (dialog, which) -> {
                                                        shangkexiaoqugxuanzetext.setText(dataList.get(which));
                                                        // The campus ID is stored with "" as the fallback
                                                        // value; submit validation reads this key first.
                                                        commitMap.put("t0_au_99_2058_3557", Utils.stringNotNull(titles.get(which).get("XIAOQUID"), ""));
                                                        dialog.dismiss();
                                                    });
                                    builder.create().show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(mContext, "无数据！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * 精彩
     * 请求时间段
     */
    private void selectTime() {
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Map<String, String> params = new HashMap<>();
        Log.e(TAG, "精彩请求时间段地址  " + url);

        // Time slot query with three filter parameters sent next to the table and page IDs.
        params.put("tableId", "253");
        params.put("pageId", "2546");

        params.put("QIJINYONG_d_dicCond_pld", "0");
        params.put("QIJINYONG_d_andOr", "0");
        params.put("QIJINYONGstrCond_dic", "2");
        Log.e(TAG, "精彩请求时间段参数 = " + params.toString());
        params.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        OkHttpUtils.post().params(params).url(url).build()
                .execute(new EdusStringCallback1(mContext) {

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        if (!Utils.stringIsNull(response)) {

                            try {
                                Map<String, Object> data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                                });
                                List<Map<String, String>> titles = JSON.parseObject(String.valueOf(data.get("dataList")), new TypeReference<List<Map<String, String>>>() {
                                });
                                int size = titles.size();
                                List<String> dataList = new ArrayList<>();
                                for (int i = 0; i < titles.size(); i++) {
                                    dataList.add(titles.get(i).get("MINGCHENG"));
                                }
                                if (dataList.size() > 0) {
                                    String[] ITEMS1 = dataList.toArray(new String[size]);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.activity_adapter_radio_item, R.id.text1, ITEMS1);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                            .setTitle("").setAdapter(
                                                    adapter, (dialog, which) -> {
                                                        shijianxuanzetext.setText(dataList.get(which));
                                                        // One chosen slot fills three fields at once, from
                                                        // KAISHISHIJIAN, JIESHUSHIJIAN and SHICHANG, each
                                                        // with "" as the fallback.
                                                        commitMap.put("t0_au_99_2058_1232", Utils.stringNotNull(titles.get(which).get("KAISHISHIJIAN"), ""));
                                                        commitMap.put("t0_au_99_2058_1233", Utils.stringNotNull(titles.get(which).get("JIESHUSHIJIAN"), ""));
                                                        commitMap.put("t0_au_99_2058_1234", Utils.stringNotNull(titles.get(which).get("SHICHANG"), ""));

                                                        dialog.dismiss();
                                                    });
                                    builder.create().show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(mContext, "无数据！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {

                    }
                });
    }



    /**
     * Submit handler bound to R.id.back: it checks fields in a fixed order and shows only the
     * first missing one, so with no campus and no type, only 请选择校区 appears.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        if (Utils.stringIsNull(commitMap.get("t0_au_99_2058_3557"))) {
            Toast.makeText(mContext, "请选择校区！", Toast.LENGTH_SHORT).show();
        } else if (Utils.stringIsNull(commitMap.get("t0_au_99_2058_2884"))) {
            Toast.makeText(mContext, "请选择课程类型！", Toast.LENGTH_SHORT).show();
        } else if (Utils.stringIsNull(commitMap.get("t0_au_99_2058_2883"))) {
            Toast.makeText(mContext, "请祖选择课程！", Toast.LENGTH_SHORT).show();
        } else if (Utils.stringIsNull(commitMap.get("t0_au_99_2058_1228")) || Utils.stringIsNull(commitMap.get("t0_au_99_2058_1229"))) {
            Toast.makeText(mContext, "请选择日期！", Toast.LENGTH_SHORT).show();
        } else if (Utils.stringIsNull(commitMap.get("t0_au_99_2058_1232"))) {
            Toast.makeText(mContext, "请选择开始时间！", Toast.LENGTH_SHORT).show();
        } else if (Utils.stringIsNull(commitMap.get("t0_au_99_2058_1233"))) {
            Toast.makeText(mContext, "请选择结束时间！", Toast.LENGTH_SHORT).show();
        } else if (Utils.stringIsNull(commitMap.get("t1_au_212_2319_2952")) && commitMap.get("t0_au_99_2058_2884").equals("366")) {
            Toast.makeText(mContext, "请选择科目！", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing is sent unless the user confirms; 确定 calls commit and 取消 only closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
            builder.setMessage("确定添加课程？");
            builder.setPositiveButton("确定", (dialogInterface, i) -> {
                commit();
                dialogInterface.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    private void commit() {
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after the network check, so an offline tap never leaves the wait dialog up.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";
        Log.e(TAG, "添加教学日志地址  " + url);
        // The remark is read from the text box at submit time, not as the user types.
        commitMap.put("t0_au_99_2058_3292", Utils.stringNotNull(jiakebeizhu.getText().toString(), ""));//备注
        // sessionId is written into commitMap itself, so it stays there for any later submission
        // from this screen.
        commitMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // 日志中不输出 sessionId
        Map<String, String> logParams = new HashMap<>(commitMap);
        logParams.remove("sessionId");
        Log.e(TAG, "commit:commitMap= " + logParams.toString());

        OkHttpUtils.post().params(commitMap).url(url).build().execute(
                new EdusStringCallback1(mContext) {


                    @Override
                    public void onError1(Call call, Exception e, int id) {

                        progressDialogApply.dismiss();

                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        progressDialogApply.dismiss();
                        // The response is treated as a number and any value above 0 counts as
                        // success; for example, "0" leads to the 操作失败 toast.
                        if (Utils.string2Number(response) > 0) {
                            check();
                        } else {
                            Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Success path: a toast, a dialog dismiss, then the screen closes.
     */
    public void check() {
        Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1112 && resultCode == 1113) {
            // Course reply: a JSON string of string fields under intentData; the name shown falls
            // back to "无", and LMF_ID becomes the course field that submit requires.
            String strFromAct2 = data.getStringExtra("intentData");

            Map<String, String> intentData5 = JSON.parseObject(strFromAct2, new TypeReference<Map<String, String>>() {
            });
            String bookName = Utils.stringNotNull(intentData5.get("CHANPINMINGCHENG"), "无");
            kechengxuanzetext.setText(bookName);
            commitMap.put("t0_au_99_2058_2883", intentData5.get("LMF_ID"));
        }

        if (requestCode == 1114 && resultCode == 1115) {
            // Subject reply: a Bundle named bundle holding JSON under myValue, with ids, names and
            // num entries.
            Bundle bundle1 = data.getBundleExtra("bundle");
            String strFromAct1 = bundle1.getString("myValue");


            Log.e(TAG, "onActivityResult:strFromAct2 " + strFromAct1);
            Map<String, Object> intentData5 = JSON.parseObject(strFromAct1, new TypeReference<Map<String, Object>>() {
            });
            // String.valueOf turns a missing entry into the text "null" instead of failing.
            String str1 = String.valueOf(intentData5.get("ids"));
            String str2 = String.valueOf(intentData5.get("names"));
            String str3 = String.valueOf(intentData5.get("num"));

            xuanzekemutext.setText(str2);

            Log.e(TAG, "onActivityResult:ids=" + str1);

            commitMap.put("t1_au_212_2319_2952", str1);//科目ID
            // The chosen count replaces the default value "1" set in initView.
            commitMap.put("t0_au_212_2319_2951_dz", str3);//科目点值
            // A fixed value is set on this key together with the subject fields.
            commitMap.put("t1_au_212_2319", "♆");
        }
    }
}
