/*
 * Shows one contract's details. Header values passed in the launching Intent fill the top text
 * views, then a POST request fetches the contract's line items and lists them. onCreate binds the
 * views, getIntentData writes into them, initView builds the progress dialog and the refresh
 * handling, and getData starts the request. The response flows through setStore into the datas
 * field, and normalRequest hands it to a fresh ConDelBaseAdapter. A pull-to-refresh repeats
 * getData with the same parameters, so every refresh reloads the full list rather than one page.
 * The inner adapter draws each line item, sums its textbook totals and lists the textbook names in
 * a nested list.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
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
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GeRenZhongXinContractDelActivity extends BaseActivity {
    private final static String TAG = "GeRenZhongXinContractDel" +
            "Activity";
    /**
     * Filled by ButterKnife.bind in onCreate; they stay null until that call, so nothing may touch
     * them earlier.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_contract)
    TextView tvContract;
    @BindView(R.id.contract_jieshu)
    TextView contractJieshu;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_zongjine)
    TextView tvZongjine;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    @BindView(R.id.tv_jianmian)
    TextView tvJianmian;
    @BindView(R.id.tv_yingshou)
    TextView tvYingshou;
    @BindView(R.id.tv_shishou)
    TextView tvShishou;
    /**
     * Header values copied from the launching Intent by getIntentData; MAINID is also sent as the
     * mainId request parameter.
     */
    private String HETONGLEIXING;
    private String DINGDANLEIXING;
    private String STUNAME;
    private String DINGDANZHUANGTAI;
    private String HETONGJIESHURIQI;
    private String HETONGKAISHIRIQI;
    private String ZONGJINE;
    private String YOUHUIMINGCHENG;
    private String YIXIAOFEIJINE;
    private String YINGSHOUJINE;
    private String MAINID;
    private String SHISHOUJINE;
    private int totalNum = 0;
    private int start = 0;
    private final int limit = 20;
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    private ProgressDialog progressDialogApply;
    /**
     * These are assigned by findViewById in initView rather than bound, so they are usable only
     * after initView has run.
     */
    private EdusListView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ConDelBaseAdapter mAdapter = null;
    /**
     * Rows of the last successfully parsed response; it keeps its previous value (null before the
     * first one) when parsing fails.
     */
    private List<Map<String, Object>> datas;
    /**
     * Kept across requests; each getData call overwrites the same keys, so a refresh sends the
     * same parameters as the first load.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenzhongxin_contract_del);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind because getIntentData writes into the bound text views.
        getIntentData();
        initView();
        // Runs after initView, which creates the progress dialog and refresh layout that getData
        // and its callbacks dismiss and stop.
        getData();
    }

    /**
     * Reads the header strings from the Intent and shows them. Each extra that is used with
     * contains or equals here must be present: a missing extra comes back as null and the call
     * would throw. The literal text "null" is treated as no value.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        HETONGLEIXING = intent.getStringExtra("HETONGLEIXING");
        DINGDANLEIXING = intent.getStringExtra("DINGDANLEIXING");
        STUNAME = intent.getStringExtra("STUNAME");
        DINGDANZHUANGTAI = intent.getStringExtra
                ("DINGDANZHUANGTAI");
        HETONGJIESHURIQI = intent.getStringExtra("HETONGJIESHURIQI");
        HETONGKAISHIRIQI = intent.getStringExtra("HETONGKAISHIRIQI");
        ZONGJINE = intent.getStringExtra("ZONGJINE");
        YOUHUIMINGCHENG = intent.getStringExtra("YOUHUIMINGCHENG");
        YIXIAOFEIJINE = intent.getStringExtra("YIXIAOFEIJINE");
        YINGSHOUJINE = intent.getStringExtra("YINGSHOUJINE");
        SHISHOUJINE = intent.getStringExtra("SHISHOUJINE");
        MAINID = intent.getStringExtra("MAINID");
        // The status colour is chosen by substring: text containing 审核中 gets bg_ffb107, text
        // containing 已完成 gets bg_00c32e, and anything else gets bg_07c2ff.
        if (DINGDANZHUANGTAI.contains("审核中")) {
            tvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_ffb107));
        } else if (DINGDANZHUANGTAI.contains("已完成")) {
            tvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_00c32e));
        } else {
            tvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_07c2ff));
        }
        tvTitle.setText(HETONGLEIXING);
        tvCourseName.setText(DINGDANLEIXING);
        tvStuName.setText(STUNAME);
        tvState.setText(DINGDANZHUANGTAI);
        tvStartDate.setText(HETONGKAISHIRIQI);
        contractJieshu.setText(HETONGJIESHURIQI);
        // The amounts may arrive as the string "null"; the first two fields are then blanked,
        // while the payable and paid fields show 暂无数据 instead.
        tvZongjine.setText(ZONGJINE.equals("null") ? "" : ZONGJINE);
        tvYouhui.setText(YOUHUIMINGCHENG.equals("null") ? "" : YOUHUIMINGCHENG);
        tvYingshou.setText(YINGSHOUJINE.equals("null") ? "暂无数据" : YINGSHOUJINE);
        tvShishou.setText(SHISHOUJINE.equals("null") ? "暂无数据" : SHISHOUJINE);
    }

    @Override
    public void initView() {
        // Shown at once and dismissed by getData on success, on failure or with no connection;
        // because it is cancelable, the user can also close it early.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.show();
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (EdusListView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull repeats the whole request; every getData branch stops the spinner again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mCommonToolbar.setTitle("合同详情");
    }

    /**
     * Posts fixed table and page ids, plus the session id and MAINID, to model_interfaceToList.do.
     * With no connection it dismisses the dialog, stops the spinner and shows a toast instead of
     * sending anything.
     */
    public void getData() {
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo()
                    .getSessionId());
            paramsMap.put("tableId", "73");
            paramsMap.put("pageId", "10723");
            paramsMap.put("mainPageId", "10720");
            paramsMap.put("mainTableId", "70");
            paramsMap.put("mainId", MAINID);
            //日志中不输出sessionId
            Map<String, String> logParams = new HashMap<>(paramsMap);
            logParams.remove("sessionId");
            Log.e("GeRenZhongXinContractDelActivity", "getData:" +
                    " 列表页面请求参数paramsMap " + logParams.toString());
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // A failure leaves datas and the list as they were; it only ends the
                            // loading indicators and logs the call.
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            // setStore stops the refresh spinner through normalRequest, so only
                            // the dialog still needs closing here.
                            setStore(response);
                            progressDialogApply.dismiss();
                        }
                    });
        } else {
            progressDialogApply.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the response into a map, reads dataCount into totalNum and dataList into datas, then
     * always rebuilds the list. Example: {"dataCount":2,"dataList":[...]} gives totalNum 2 and two
     * rows. If dataCount is absent, String.valueOf(null) yields "null" and Integer.valueOf throws.
     * The exception is caught before datas is assigned, so the list is rebuilt from the previous
     * datas.
     */
    public void setStore(String content) {
        try {
            //设置反序列得到的Map数据类型
            Map<String, Object> map = JSON.parseObject(content, new TypeReference<Map<String,
                    Object>>() {
            });
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // The unchecked cast assumes dataList is a JSON array of objects, which fastjson
            // returns as a List whose elements are maps.
            datas = (List<Map<String, Object>>) map.get("dataList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the spinner is stopped and the list redrawn even when parsing
        // fails.
        normalRequest();
    }

    /**
     * Replaces the adapter rather than updating it, so each response redraws the list from
     * scratch; a null datas shows an empty list because getCount then returns 0.
     */
    public void normalRequest() {
        mAdapter = new ConDelBaseAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Turns the response rows into list items: each row fills a recycled set of text views and may
     * add a nested list of up to two textbook entries.
     */
    public class ConDelBaseAdapter extends BaseAdapter {
        //定义一个集合
        private List<Map<String, Object>> list = new ArrayList<>();
        private Context context;

        //创建构造方法
        public ConDelBaseAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.list = list;
        }

        //获取数据集中的条目数
        @Override
        public int getCount() {
            // A null list counts as empty, which covers a first response that failed to parse.
            return list == null ? 0 : list.size();
        }

        //获取某个条目
        @Override
        public Object getItem(int position) {
            // No bounds or null check; the list view asks only for positions below getCount.
            return list.get(position);
        }

        //获取某个条目的id
        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable when a new list is set.
            return position;
        }

        /**
         * Holds the child views found once per inflated row; it is stored in the row's tag so the
         * lookups are not repeated.
         */
        class ViewHolder {
            TextView tv_project_type;
            TextView tv_keshi;
            TextView tv_keshi_minitus;
            TextView tv_keshi_danjia;
            TextView tv_xuefei;
            TextView tv_yixue_hour;
            TextView tv_yixiaofei_jine;
            TextView tv_shengyu_hour;
            TextView tv_shengyu_jine;
            EdusListView zhujiaocai;
            EdusListView fujiaocai;
            TextView tv_jiaocaifei;
            LinearLayout ll_jiaocai;
            TextView tv_zhuanzhuan_hour;
            TextView tv_zhuanzhuan_jine;
            TextView tv_zhuanxiao_hour;
            TextView tv_zhuanxiao_jine;
        }

        //获取在每个条目上将要显示的视图
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise its holder is
            // read back from the tag, so every field must be set again below.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout
                        .activity_gerenzhongxin_contract_list_item_child, null);
                holder = new ViewHolder();
                holder.tv_project_type = (TextView) view.findViewById(R.id.tv_project_type);
                holder.tv_keshi = (TextView) view.findViewById(R.id.tv_keshi);
                holder.tv_keshi_minitus = (TextView) view.findViewById(R.id.tv_keshi_minitus);
                holder.tv_keshi_danjia = (TextView) view.findViewById(R.id.tv_keshi_danjia);
                holder.tv_xuefei = (TextView) view.findViewById(R.id.tv_xuefei);
                holder.tv_yixue_hour = (TextView) view.findViewById(R.id.tv_yixue_hour);
                holder.tv_yixiaofei_jine = (TextView) view.findViewById(R.id.tv_yixiaofei_jine);
                holder.tv_shengyu_hour = (TextView) view.findViewById(R.id.tv_shengyu_hour);
                holder.tv_shengyu_jine = (TextView) view.findViewById(R.id.tv_shengyu_jine);
                holder.zhujiaocai = (EdusListView) view.findViewById(R.id.zhujiaocai);
                holder.fujiaocai = (EdusListView) view.findViewById(R.id.fujiaocai);
                holder.tv_jiaocaifei = (TextView) view.findViewById(R.id.tv_jiaocaifei);
                holder.ll_jiaocai = (LinearLayout) view.findViewById(R.id.ll_jiaocai);
                holder.tv_zhuanzhuan_hour = (TextView) view.findViewById(R.id.tv_zhuanzhuan_hour);
                holder.tv_zhuanzhuan_jine = (TextView) view.findViewById(R.id.tv_zhuanzhuan_jine);
                holder.tv_zhuanxiao_hour = (TextView) view.findViewById(R.id.tv_zhuanxiao_hour);
                holder.tv_zhuanxiao_jine = (TextView) view.findViewById(R.id.tv_zhuanxiao_jine);
                //设置view的缓存
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            Map<String, Object> item = list.get(position);
            Log.e(TAG, "onBindViewHolder: item " + item.toString());
            //设置数据源
            holder.tv_project_type.setText(String.valueOf(item.get("BANXINGMINGCHENG"))
                    .equals("null") ? "" : String.valueOf(item.get("BANXINGMINGCHENG")));
            // String.valueOf turns a missing key or a JSON null into the text "null"; that text,
            // like a value that is literally "null", is shown as an empty string.
            holder.tv_keshi.setText(String.valueOf(item.get("KWSHI")).equals("null") ? "" : String
                    .valueOf(item.get("KWSHI")));
            holder.tv_keshi_minitus.setText(String.valueOf(item.get("KWSHIFENZHONGSHU"))
                    .equals("null") ? "" : String.valueOf(item.get("KWSHIFENZHONGSHU")));
            holder.tv_keshi_danjia.setText(String.valueOf(item.get("KESHIDANJIA")).equals("null") ?
                    "" : String.valueOf(item.get("KESHIDANJIA")));
            holder.tv_xuefei.setText(String.valueOf(item.get("XUEYUANYINGSHOUJINE")).equals("null")
                    ? "" : String.valueOf(item.get("XUEYUANYINGSHOUJINE")));
            holder.tv_yixue_hour.setText(String.valueOf(item.get("YIXUEKESHI")).equals("null") ?
                    "" : String.valueOf(item.get("YIXUEKESHI")));
            holder.tv_yixiaofei_jine.setText(String.valueOf(item.get("YIXIAOFEIJINE")).equals
                    ("null") ? "" : String.valueOf(item.get("YIXIAOFEIJINE")));
            holder.tv_shengyu_hour.setText(String.valueOf(item.get("SHENGYUKESHI")).equals("null"
            ) ? "" : String.valueOf(item.get("SHENGYUKESHI")));
            holder.tv_shengyu_jine.setText(String.valueOf(item.get("SHENGYUJINE")).equals("null") ?
                    "" : String.valueOf(item.get("SHENGYUJINE")));
            holder.tv_zhuanzhuan_hour.setText(String.valueOf(item.get("TUIZHUANKESHI")).equals
                    ("null") ? "" : String.valueOf(item.get("TUIZHUANKESHI")));
            holder.tv_zhuanzhuan_jine.setText(String.valueOf(item.get("TUIZHUANJINE")).equals
                    ("null") ? "" : String.valueOf(item.get("TUIZHUANJINE")));
            holder.tv_zhuanxiao_hour.setText(String.valueOf(item.get("ZHUANXIAOKESHI")).equals
                    ("null") ? "" : String.valueOf(item.get("ZHUANXIAOKESHI")));
            holder.tv_zhuanxiao_jine.setText(String.valueOf(item.get("ZHUANXIAOJINE")).equals
                    ("null") ? "" : String.valueOf(item.get("ZHUANXIAOJINE")));
            String MAIN_ID = String.valueOf(item.get("MAINID"));
            // The textbook values are kept as strings so that the text "null" can mark an absent
            // value in the checks below.
            String ZHUJIAOCAIMINGCHENG = String.valueOf(item.get("ZHUJIAOCAIMINGCHENG"));
            String FUJIAOCAIMINGCHENG = String.valueOf(item.get("FUJIAOCAIMINGCHENG"));
            String ZHUJIAOCAIDANJIA = String.valueOf(item.get("ZHUJIAOCAIDANJIA"));
            String FUJIAOCAIDANJIA = String.valueOf(item.get("FUJIAOCAIDANJIA"));
            String ZHUJIAOCAIZONGJIA = String.valueOf(item.get("ZHUJIAOCAIZONGJIA"));
            String FUJIAOCAIZONGJIA = String.valueOf(item.get("FUJIAOCAIZONGJIA"));
            // Total textbook fee. When both totals are present they are parsed as Double and
            // added, e.g. "120" and "30.5" give "150.5". When one is present it is reparsed, so
            // "120" shows as "120.0". When neither is present the view is blank. A total that is
            // not a number makes the Double constructor throw.
            String jiaocaifei = "";
            if (!ZHUJIAOCAIZONGJIA.equals("null") && !FUJIAOCAIZONGJIA.equals("null")) {
                Double ZHUCAI = new Double(ZHUJIAOCAIZONGJIA);
                Double FUCAI = new Double(FUJIAOCAIZONGJIA);
                jiaocaifei = String.valueOf(ZHUCAI + FUCAI);
            } else if (!ZHUJIAOCAIZONGJIA.equals("null") && FUJIAOCAIZONGJIA.equals("null")) {
                jiaocaifei = String.valueOf(new Double(ZHUJIAOCAIZONGJIA));
            } else if (ZHUJIAOCAIZONGJIA.equals("null") && !FUJIAOCAIZONGJIA.equals("null")) {
                jiaocaifei = String.valueOf(new Double(FUJIAOCAIZONGJIA));
            }
            holder.tv_jiaocaifei.setText(jiaocaifei);
            // Up to two rows for the nested list, one for each textbook whose name is present, the
            // main one first.
            List<Map<String, String>> maps = new ArrayList<>();
            if (!ZHUJIAOCAIMINGCHENG.equals("null")) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("jcName", "主教材:");
                map1.put("jcNameVal", ZHUJIAOCAIMINGCHENG.equals("null") ? "" : ZHUJIAOCAIMINGCHENG);
                map1.put("djName", "主教材单价");
                map1.put("djNameVal", ZHUJIAOCAIDANJIA.equals("null") ? "" : ZHUJIAOCAIDANJIA);
                maps.add(map1);
            }
            if (!FUJIAOCAIMINGCHENG.equals("null")) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("jcName", "辅教材:");
                map1.put("jcNameVal", FUJIAOCAIMINGCHENG.equals("null") ? "" : FUJIAOCAIMINGCHENG);
                map1.put("djName", "辅教材单价");
                map1.put("djNameVal", FUJIAOCAIDANJIA.equals("null") ? "" : FUJIAOCAIDANJIA);
                maps.add(map1);
            }
            if (maps.size() > 0) {
                // SimpleAdapter copies each map value into the view at the same index: jcName to
                // tv_jc_name, jcNameVal to tv_jc_val, djName to tv_jc_jine and djNameVal to
                // tv_jc_jine_val.
                SimpleAdapter adapter = new SimpleAdapter(mContext, maps, R.layout
                        .activity_gerenzhongxin_contract_list_item_child_first, new String[]{"jcName",
                        "jcNameVal", "djName",
                        "djNameVal"}, new int[]{R.id
                        .tv_jc_name, R.id.tv_jc_val, R.id.tv_jc_jine, R.id.tv_jc_jine_val});
                // Both textbook rows go into the zhujiaocai list.
                holder.zhujiaocai.setAdapter(adapter);
                holder.ll_jiaocai.setVisibility(View.VISIBLE);
            } else {
                // Visibility is set in both branches because a recycled row may still carry the
                // state of an earlier item.
                holder.ll_jiaocai.setVisibility(View.GONE);
            }
            return view;
        }

    }

}
