/*
 * Shows the detail of one review-plan item. The item arrives as a JSON string in the intent, is
 * parsed into dataMap, and is rendered by setData into the time and content rows, the homework
 * note and the attachment list. getData refreshes the same item by posting a list query and
 * re-rendering the first returned row; it runs on pull-to-refresh and when a broadcast with isOk
 * equal to "1" arrives. Two buttons open the requirement page and the homework page, passing ids
 * taken from the intent and the item. The receiver registered in initView is released in
 * onDestroy.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.hampson.activity.FileGridViewAdapter;
import com.dorrevia.kehuhua.stuBailiPage.ZuoZiZhuFuXiZuoYeActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PlanDelActivity extends BaseActivity {

    private static final String TAG = "PlanDelActivity";
    @BindView(R.id.finish_relative)
    RelativeLayout finish_relative;
    @BindView(R.id.tv_time_chnr)
    TextView tvTimeChnr;
    @BindView(R.id.tv_content_chnr)
    TextView tvContentChnr;
    @BindView(R.id.tv_time_tlnr)
    TextView tvTimeTlnr;
    @BindView(R.id.tv_content_tlnr)
    TextView tvContentTlnr;
    @BindView(R.id.tv_time_yfnr)
    TextView tvTimeYfnr;
    @BindView(R.id.tv_content_yfnr)
    TextView tvContentYfnr;
    @BindView(R.id.tv_time_ydnr)
    TextView tvTimeYdnr;
    @BindView(R.id.tv_content_ydnr)
    TextView tvContentYdnr;
    @BindView(R.id.tv_time_ddnr)
    TextView tvTimeDdnr;
    @BindView(R.id.tv_content_ddnr)
    TextView tvContentDdnr;
    @BindView(R.id.tv_time_xznr)
    TextView tvTimeXznr;
    @BindView(R.id.tv_content_xznr)
    TextView tvContentXznr;
    @BindView(R.id.tv_time_kjyxnr)
    TextView tvTimeKjyxnr;
    @BindView(R.id.tv_content_kjyxnr)
    TextView tvContentKjyxnr;
    @BindView(R.id.tv_time_bjzsnr)
    TextView tvTimeBjzsnr;
    @BindView(R.id.tv_content_bjzsnr)
    TextView tvContentBjzsnr;
    @BindView(R.id.tv_time_kjzynr)
    TextView tvTimeKjzynr;
    @BindView(R.id.tv_content_kjzynr)
    TextView tvContentKjzynr;
    @BindView(R.id.zuoyebeizhu)
    TextView zuoyebeizhu;

    @BindView(R.id.buzhizuoye_lv)
    ListView buzhizuoye_lv;
    @BindView(R.id.ll_ddnr)
    LinearLayout llDdnr;
    @BindView(R.id.ll_ydnr)
    LinearLayout llYdnr;
    @BindView(R.id.ll_tlnr)
    LinearLayout llTlnr;
    @BindView(R.id.ll_xznr)
    LinearLayout llXznr;
    @BindView(R.id.ll_kjyxnr)
    LinearLayout llKjyxnr;
    @BindView(R.id.ll_bjzsnr)
    LinearLayout llBjzsnr;
    @BindView(R.id.ll_kjzynr)
    LinearLayout llKjzynr;

    @BindView(R.id.yaoqiu)
    TextView yaoqiu;
    @BindView(R.id.xiezuoye)
    TextView xiezuoye;
    @BindView(R.id.homework_layout)
    LinearLayout homework_layout;
    @BindView(R.id.tv_name_chnr)
    TextView tvNameChnr;
    @BindView(R.id.ll_chnr)
    LinearLayout llChnr;
    @BindView(R.id.tv_name_tlnr)
    TextView tvNameTlnr;
    @BindView(R.id.ll_yfnr)
    LinearLayout llYfnr;
    @BindView(R.id.tv_name_yfnr)
    TextView tvNameYfnr;
    @BindView(R.id.tv_name_ydnr)
    TextView tvNameYdnr;
    @BindView(R.id.tv_name_ddnr)
    TextView tvNameDdnr;
    @BindView(R.id.tv_name_xznr)
    TextView tvNameXznr;
    @BindView(R.id.tv_name_kjyxnr)
    TextView tvNameKjyxnr;
    @BindView(R.id.tv_name_bjzsnr)
    TextView tvNameBjzsnr;
    @BindView(R.id.tv_name_kjzynr)
    TextView tvNameKjzynr;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Item parsed from the itemData extra and rendered at startup; a refresh renders the fetched
     * row but does not replace this map.
     */
    private Map<String, Object> dataMap;

    // 产品
    private String CHANPIN;

    /**
     * MAINID of the item. It is sent as MAINID_searchEleId in getData and passed as mainId to the
     * homework page, whereas proMainId comes from the mainId extra and is sent as mainId in the
     * query.
     */
    private String nowMainId;
    private String proMainId;
    private String yaoqiudata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_del);

        // Binding must happen before initView touches the bound views, and getIntentData must run
        // before initView because initView and setData read dataMap and CHANPIN.
        ButterKnife.bind(this);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        String datas = getIntent().getStringExtra("itemData");
        proMainId = getIntent().getStringExtra("mainId");
        yaoqiudata = getIntent().getStringExtra("yaoqiudata");

        Log.e(TAG, "getIntentData:datas " + datas);

        try {
            dataMap = JSON.parseObject(datas, new TypeReference<Map<String, Object>>() {
            });
            CHANPIN = Utils.stringNotNull(dataMap.get("CHANPIN"), "");
            nowMainId = Utils.stringNotNull(dataMap.get("MAINID"), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.e("PlanDelActivity", "onReceive: 收到了反馈完成的广播isOk " + intent.getExtras().getString("isOk"));
            // Only an isOk of "1" triggers a refetch; any other value is logged and ignored.
            if (intent.getExtras().getString("isOk").equals("1")) {
                getData();
            }
        }
    };

    @Override
    public void initView() {
        // 注册广播
        IntentFilter mFilter07 = new IntentFilter("com.dorrevia.version" + "." + "DoHomeWorkActivityStu" + "." + "finishHomeWork");
        //注册广播接收器
        registerReceiver(broadcastReceiver, mFilter07);


        finish_relative.setOnClickListener(v -> finish());

        // The requirement page receives the yaoqiudata extra unchanged, plus CHANPIN.
        yaoqiu.setOnClickListener(v -> {
            Intent intent = new Intent(PlanDelActivity.this, PlanRequireActivity.class);
            intent.putExtra("yaoqiudata", yaoqiudata);
            intent.putExtra("CHANPIN", CHANPIN);
            startActivity(intent);
        });
        xiezuoye.setOnClickListener(v -> {
            Intent intent = new Intent(PlanDelActivity.this, ZuoZiZhuFuXiZuoYeActivity.class);
            intent.putExtra("mainId", nowMainId);
            startActivity(intent);
        });

        // The write-homework button is shown only when the stu_provider string resource equals
        // this provider name and ZUOYEWANCHENGGESHU is 0. setData applies the same rule again on
        // every render, so the two checks must stay in step.
        if (getString(R.string.stu_provider)
                .equals("com.dorrevia.version.stuBelly.fileProvider") && Utils.string2Number(String.valueOf(dataMap.get("ZUOYEWANCHENGGESHU"))) == 0) {
            xiezuoye.setVisibility(View.VISIBLE);
        } else {
            xiezuoye.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh calls getData, which has to stop the spinner on every path it takes.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });

        setData(dataMap);
    }

    private void getData() {
        // Offline, the spinner is stopped here as well; otherwise a pull started without a network
        // would keep spinning.
        if (!Utils.hasInternetConnected(mContext)) {
            Toast.makeText(mContext, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "学员端登陆地址 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");
            // mainId carries proMainId from the intent and MAINID_searchEleId carries nowMainId
            // from the item; the remaining ids and flags are fixed.
            Map<String, String> map = new HashMap<String, String>();
            map.put("tableId", "17859");
            map.put("pageId", "10703");
            map.put("mainTableId", "17858");
            map.put("mainPageId", "10348");
            map.put("mainId", proMainId);
            map.put("MAINID_4_dicCond_pld", "0");
            map.put("MAINID_4_andOr", "0");
            map.put("MAINID_searchEleId", nowMainId);
            map.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // 日志中不输出 sessionId
            Map<String, String> logMap = new HashMap<String, String>(map);
            logMap.remove("sessionId");
            Log.e(TAG, "getData: 刷新计划详情数据 " + logMap.toString());
            OkHttpUtils.post()
                    .params(map)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: " + response + "  id  " + id);
                            mSwipeRefreshLayout.setRefreshing(false);

                            // An empty response, an empty map or an empty dataList leaves the
                            // screen as it was. Only the first row of dataList is rendered; for
                            // example, a list of three rows shows row 0.
                            if (!Utils.stringIsNull(response)) {
                                Map<String, Object> resultMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                                });
                                if (resultMap != null && resultMap.size() > 0) {
                                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) resultMap.get("dataList");
                                    if (dataList != null && dataList.size() > 0) {
                                        setData(dataList.get(0));
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Renders one item map. It is called with the intent item from initView and with the first
     * fetched row from getData, so it must cope with the keys of both sources.
     */
    private void setData(Map<String, Object> item) {
        if (getString(R.string.stu_provider)
                .equals("com.dorrevia.version.stuBelly.fileProvider") && Utils.string2Number(String.valueOf(item.get("ZUOYEWANCHENGGESHU"))) == 0) {
            xiezuoye.setVisibility(View.VISIBLE);
        } else {
            xiezuoye.setVisibility(View.GONE);
        }
        //刷新词汇内容
        tvTimeChnr.setText(Utils.stringNotNull(item.get("CIHUISHIJIAN"), "0") + "小时");
        tvContentChnr.setText(Utils.stringNotNull(item.get("CIHUINEIRONG"), "无内容"));


        //刷新听力内容
        tvTimeTlnr.setText(Utils.stringNotNull(item.get("TINGLISHIJIAN"), "0") + "小时");
        tvContentTlnr.setText(Utils.stringNotNull(item.get("TINGLINEIRONG"), "无内容"));

        //刷新看剧内容
        tvTimeYfnr.setText(Utils.stringNotNull(item.get("KANJUSHIJIAN"), "0") + "小时");
        tvContentYfnr.setText(Utils.stringNotNull(item.get("KANJUNEIRONG"), "无内容"));

        //刷新口语内容
        tvTimeYdnr.setText(Utils.stringNotNull(item.get("KOUYUSHIJIAN"), "0") + "小时");
        tvContentYdnr.setText(Utils.stringNotNull(item.get("KOUYUNEIRONG"), "无内容"));

        // For products whose CHANPIN contains the checked literal, the two extra rows are skipped.
        // They are only ever made visible here and never hidden, so in that case they keep the
        // visibility given by the layout.
        if (!CHANPIN.contains("日语")) {

            //刷新读书内容
            llBjzsnr.setVisibility(View.VISIBLE);
            tvTimeBjzsnr.setText(Utils.stringNotNull(item.get("DUSHUSHICHANG"), "0") + "小时");
            tvContentBjzsnr.setText(Utils.stringNotNull(item.get("DUSHUNEIRONG"), "无内容"));

            //刷新背诵内容
            llKjzynr.setVisibility(View.VISIBLE);
            tvTimeKjzynr.setText(Utils.stringNotNull(item.get("BEISONGSHICHANG"), "0") + "小时");
            tvContentKjzynr.setText(Utils.stringNotNull(item.get("BEISONGNEIRONG"), "无内容"));
        }

        //刷新作业备注
        zuoyebeizhu.setText(Utils.stringNotNull(String.valueOf(item.get("ZUOYEWENZINEIRONG")), "无作业备注"));
        //有已完成作业时显示作业区域
        if (Utils.string2Number(String.valueOf(item.get("ZUOYEWANCHENGGESHU"))) > 0) {
            homework_layout.setVisibility(View.VISIBLE);
        } else {
            homework_layout.setVisibility(View.GONE);
        }
        //刷新作业附件列表
        List<Map<String, String>> data = new ArrayList<>();
        Map<String, String> item1 = null;
        if (!Utils.stringIsNull(item.get("WANCHENGZUOYEFUJIAN"))) {
            String[] split = String.valueOf(item.get("WANCHENGZUOYEFUJIAN")).split(",");
            for (int i = 0; i < split.length; i++) {
                item1 = new HashMap<>();
                item1.put("fileId", split[i]);
                // The name is the text after the first slash: "a1/notes.pdf" yields fileName
                // "notes.pdf". An entry without a slash keeps its whole text, because indexOf
                // returns -1 and the substring starts at 0.
                String filename = split[i].substring(split[i].indexOf("/") + 1, split[i].length());
                Log.e(TAG, "getDataIntent: filename " + filename);
                item1.put("fileName", filename);
                data.add(item1);
            }
        }
        // The adapter is rebuilt on every render, so a refresh replaces the list instead of
        // appending to it, and an empty attachment field gives an empty list.
        FileGridViewAdapter adapter = new FileGridViewAdapter(mContext, data);
        buzhizuoye_lv.setAdapter(adapter);
        Log.e(TAG, "getDataIntent: data " + data.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView; without it the receiver would stay
        // registered after this activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
