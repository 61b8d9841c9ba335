/*
 * Shows the students of one class session so their attendance can be marked, and sends the marks
 * to the server. onCreate reads the session from the intent into static fields, builds the adapter
 * over dataListStu, then posts a request whose rows are appended to that same list, each starting
 * at status "47". The adapter's radio groups write a status back into each row map and refresh
 * stuNum2, which shows how many rows hold "47" or "1229". commitKaoQin opens a confirmation
 * dialog, and confirming runs commitData, which sends every row in one GET and closes the screen
 * on success.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.view.RadioGroupEx;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StuClassAttendActivity extends BaseActivity {
    private static final String TAG = "StuClassAttendActivity";
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.stu_num1)
    TextView stuNum1;
    @BindView(R.id.stu_num2)
    TextView stuNum2;
    @BindView(R.id.stu_listview)
    EdusListView stuListview;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Stays null until initView runs; the list response handler calls notifyDataSetChanged on it.
     */
    private StuBaseAdapter stuAdapter = null;
    /**
     * The adapter keeps this same list instance, so rows appended here appear once the adapter is
     * notified. Each map also gets a "status" entry that is added on the device.
     */
    List<Map<String, Object>> dataListStu = new ArrayList<>();//学生列表数据
    /**
     * Parsed from the "childData" intent extra.
     */
    private Map<String, String> infoDataMap = new HashMap<>();//教室课情况
    /**
     * These fields are static, so they are shared by every instance and overwritten by each call
     * to getIntentData. reqStuList and commitData read them.
     */
    private static String mainId;//教室课情况ID
    private static String DATE;
    private static String KAISHISHIJIAN;
    private static String JIESHUSHIJIAN;
    /**
     * sTime and eTime join the date and a time with one space, so a DATE of "D" and a
     * KAISHISHIJIAN of "S" give "D S".
     */
    private static String sTime;
    private static String eTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_attend);
        ButterKnife.bind(this);
        // mainId must be set before reqStuList sends it, and initView must create stuAdapter
        // before the response handler uses it.
        getIntentData();
        initView();
        reqStuList();//请求学生列表数据
    }



    /**
     * 获取传递过来的上课情况数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("childData");
        try {
            // Any exception here is only printed. Fields assigned before the failure keep their
            // new values, and the rest keep whatever an earlier call left in them.
            infoDataMap = JSON.parseObject(data, new TypeReference<Map<String, String>>() {
            });
            // String.valueOf turns a missing key into the text "null", not a null reference.
            mainId = String.valueOf(infoDataMap.get("T_106_0"));
            DATE=String.valueOf(infoDataMap.get("DATE"));
            KAISHISHIJIAN=String.valueOf(infoDataMap.get("KAISHISHIJIAN"));
            JIESHUSHIJIAN=String.valueOf(infoDataMap.get("JIESHUSHIJIAN"));
            sTime=DATE+" "+KAISHISHIJIAN;
            eTime=DATE+" "+JIESHUSHIJIAN;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取学生名单列表
     */
    private void reqStuList() {
        // The loading dialog is dismissed in both the response and the error callback.
        dialog.show();
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Map<String, String> paramsMap = new HashMap<>();
        // The session id selects which students are returned; pageId and tableId are fixed.
        paramsMap.put("valuePlug_72398", mainId);
        paramsMap.put("pageId", "6157");
        paramsMap.put("tableId", "91");
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e(TAG, "edusOnResponse:paramsMap " + paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onResponse1(String result, int id) {
                Log.e(TAG, "onResponse: "+result );
                try {
                    dialog.dismiss();
                    if (result != null && result.length() > 0) {
                        Map<String, Object> jsonMap = JSON.parseObject(result, new TypeReference<Map<String, Object>>() {
                        });
                        if (jsonMap != null && jsonMap.size() > 0) {
                            // A missing dataCount becomes "null" and is shown as "0". Both
                            // counters start at the total, and afterwards only stuNum2 follows the
                            // radio changes.
                            String dataCount = String.valueOf(jsonMap.get("dataCount"));//请求数据总数
                            stuNum1.setText(dataCount.equals("null") ? "0" : dataCount);
                            stuNum2.setText(dataCount.equals("null") ? "0" : dataCount);

                            // Every row starts at status "47", so every student counts toward
                            // stuNum2 at first. An exception in this loop, for example when
                            // dataList is missing, is swallowed, and the adapter is not notified
                            // even if some rows were already appended.
                            List dataList = (List) jsonMap.get("dataList");
                            try {
                                for (int i = 0; i < dataList.size(); i++) {
                                    Map dataMap = (Map) dataList.get(i);
                                    dataMap.put("status", "47");
                                    dataListStu.add(dataMap);
                                }
                                stuAdapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached on a failure outside the inner try, such as unparseable JSON; the
                    // dialog was already dismissed.
                    Toast.makeText(StuClassAttendActivity.this, "Permission Access failed!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError1(Call call, Exception e, int id) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void initView() {
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonToolbar.setTitle("Attendance");

        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.mipmap.attendence_1));
        // The right button sets every row to "47" and sets stuNum2 to the full size, which equals
        // what getSelStu would then return.
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataListStu != null && dataListStu.size() > 0) {
                    stuAdapter.setZhengChangDaoKe();
                    stuNum2.setText("" + dataListStu.size());
                }
            }
        });

        // The adapter is given dataListStu itself, so the rows fetched later are the ones shown.
        stuAdapter = new StuBaseAdapter(this, dataListStu);
        stuListview.setAdapter(stuAdapter);
    }

    /**
     * 确认提交弹出框
     */
    private void commitAlert() {
        // commitData runs only from the positive button; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setMessage("Whether to confirm the submission?");

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commitData();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 提交考勤数据
     *
     * @param view
     */
    public void commitKaoQin(View view) {
        // The attendance is not sent directly; it goes through the confirmation dialog first.
        commitAlert();
    }

    /**
     * 提交数据由两部分组成 一部分是接口本身 另一部分是需要提交的数据（需要拼接）
     * 用GET请求提交数据
     */
    public void commitData() {
        // The query is built by string joining. For two students it starts with
        // "&t0_au_108_6158_1844_dz=2" and the fixed second parameter, then repeats one group of
        // six parameters per row. Within a group the name, id and status come from the row map,
        // sTime and eTime are the same for every row, and the last value is fixed.
        if (dataListStu.size() > 0) {
            String formData = "&t0_au_108_6158_1844_dz=" + dataListStu.size()+"&t1_au_108_6158=♆卍";
            for (int j = 0; j < dataListStu.size(); j++) {
                Map stuData = dataListStu.get(j);
                formData += "&t1_au_108_6158_72397=" + stuData.get("STU_NAME")
                        + "&t1_au_108_6158_1301=" + stuData.get("STU_MAINID")
                        + "&t1_au_108_6158_1305=" + stuData.get("status")
                        + "&t1_au_108_6158_1303=" + sTime
                        + "&t1_au_108_6158_1304=" + eTime
                        + "&t1_au_108_6158_1895=1230";
            }

            // The URL carries the fixed table and page ids, the session id mainId, a fixed "47"
            // field, the per-student parameters and finally the session id from the login data.
            String url = LoginUtils.getRootUrl(mContext)+"update_interfaceUpdate.do"+"?tableId="+"106"
                    +"&pageId="+"6144"+"&t0_au_106_6144="+mainId+"&t0_au_106_6144_1805="+"47"+formData
                    +"&sessionId="+LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
            Log.e(TAG, "commitData:url " +url);
            OkHttpUtils.get().url(url).build().execute(new EdusStringCallback1(this) {

                @Override
                public void onResponse1(String response, int id) {
                    // Any response other than null or "0" counts as success and closes the screen.
                    // An error callback does nothing, so the screen stays open with no message.
                    if (response != null && !response.equals("0")) {
                        Toast.makeText(StuClassAttendActivity.this, "Success in attendance", Toast.LENGTH_SHORT).show();
                        finish();
                    } else  {
                        Toast.makeText(StuClassAttendActivity.this, "Failure in attendance", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError1(Call call, Exception e, int id) {

                }
            });
        } else {
            // With no rows, only a toast is shown and no request is sent.
            Toast.makeText(this, "The number of attendance is greater than 0", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 学生列表数据适配器
     */
    public class StuBaseAdapter extends BaseAdapter {
        /**
         * Shows each student row with a radio group that writes the chosen status into that row's
         * map.
         */
        private Context context;
        private List<Map<String, Object>> stulists = new ArrayList<>();

        public StuBaseAdapter(Context con, List<Map<String, Object>> list) {
            this.context = con;
            // The list is stored by reference, so changes the activity makes to dataListStu show
            // up here.
            this.stulists = list;
        }

        @Override
        public int getCount() {
            return stulists.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return stulists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHold = null;
            if (convertView == null) {
                // A row view is inflated only when there is none to reuse, and its holder is kept
                // in the view's tag.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.class_attent_listview_item_teach_hps, null);
                viewHold = new ViewHolder();

                viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHold.tv_img_name = (TextView) convertView.findViewById(R.id.tv_img_name);

                viewHold.rg_attend_status = (RadioGroupEx) convertView.findViewById(R.id.rg_attend_status);

                viewHold.rb_zhengchang_daoke = (RadioButton) convertView.findViewById(R.id.rb_zhengchang_daoke);
                viewHold.rb_qingjia = (RadioButton) convertView.findViewById(R.id.rb_qingjia);
                viewHold.rb_queqin = (RadioButton) convertView.findViewById(R.id.rb_queqin);
                viewHold.rb_chidao = (RadioButton) convertView.findViewById(R.id.rb_chidao);

                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHolder) convertView.getTag();
            }

            // Declared final so the radio listener below can write into this row's map.
            final Map stuData = stulists.get(position);

            // A missing name becomes "null", and in that case an empty text is shown.
            String stuNameEg = String.valueOf(stuData.get("STU_NAME_EG"));//学生英文名
            String stuName = String.valueOf(stuData.get("STU_NAME"));//学生中文名
            viewHold.tv_name.setText(stuNameEg.equals("null")?"":stuNameEg);  //此处显示英文名字

            if (!stuName.equals("null") && stuName.length() > 1) {
                // Only the last two characters of the name are shown. A name of one character
                // or a missing name clears the text.
                viewHold.tv_img_name.setText(stuName.substring(stuName.length() - 2));//截取中文名末尾2个字展示
            } else {
                viewHold.tv_img_name.setText("");
            }

            String status = String.valueOf(stuData.get("status"));//出勤状态
            // The old listener is removed first. It belongs to whatever row this recycled view
            // showed before, and setChecked would otherwise write into that row's map.
            viewHold.rg_attend_status.setOnCheckedChangeListener(null);
            // A status that matches no case leaves the check state that the reused view already
            // had.
            switch (status){
                case "47":
                    viewHold.rb_zhengchang_daoke.setChecked(true);
                    break;
                case "1229":
                    viewHold.rb_chidao.setChecked(true);
                    break;
                case "52":
                    viewHold.rb_qingjia.setChecked(true);
                    break;
                case "51":
                    viewHold.rb_queqin.setChecked(true);
                    break;
            }
            // The listener sets the status by child position: child 0 gives "47", child 1 gives
            // "1229", child 2 gives "51" and child 3 gives "52". It then recounts stuNum2, so it
            // depends on the order of the group's children in the layout.
            viewHold.rg_attend_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int selCheckedId) {
                    Log.e(TAG, "onCheckedChanged: 所选第几个 " + selCheckedId);
                    if (selCheckedId==group.getChildAt(0).getId()) {//正常到课
                        stuData.put("status", "47");
                        stuNum2.setText(getSelStu());

                    } else if (selCheckedId == group.getChildAt(1).getId()) {//迟到
                        stuData.put("status", "1229");
                        stuNum2.setText(getSelStu());
                    } else if (selCheckedId == group.getChildAt(2).getId()) {//缺勤
                        stuData.put("status", "51");
                        stuNum2.setText(getSelStu());

                    } else if (selCheckedId == group.getChildAt(3).getId()) {//请假
                        stuData.put("status", "52");
                        stuNum2.setText(getSelStu());
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_name, tv_img_name;
            RadioGroupEx rg_attend_status;
            RadioButton rb_zhengchang_daoke;
            RadioButton rb_qingjia;
            RadioButton rb_queqin;
            RadioButton rb_chidao;
        }

        /**
         * Counts the rows whose status is "47" or "1229". For example, statuses "47", "51" and
         * "1229" give "2".
         */
        public String getSelStu() {
            int selStuCount = 0;
            for (int i = 0; i < stulists.size(); i++) {
                Map item = stulists.get(i);
                String status = String.valueOf(item.get("status"));//重新计算学生选中情况
                if (status.equals("47") || status.equals("1229")) {
                    selStuCount++;
                }
                Log.e(TAG, "getSelStu: status " + status);
            }
            return "" + selStuCount;
        }

        /**
         * Sets every row to "47" and redraws, so every radio group is rebound to its first button.
         */
        public void setZhengChangDaoKe() {
            Log.e(TAG, "setZhengChangDaoKe: 更新学院正常到课情况");
            for (int i = 0; i < stulists.size(); i++) {
                stulists.get(i).put("status", "47");
            }
            notifyDataSetChanged();
        }
    }

}
