/*
 * Lets the user pick one or more records from a server table and hands the picked ids and display
 * names back to the screen that opened it. The launch extras supply the table and page ids, the
 * ids already chosen, the single or multi flag and extra filter pairs, and these become the POST
 * parameters. Each response page is regrouped into one list of field maps per record, with the
 * selection state kept on the first map, and shown through the inner adapter. Pull-to-refresh and
 * load-more reuse the same request, and the state field decides whether the new rows replace or
 * append to the adapter's rows. Submitting scans every loaded row for isCheck, packs the result as
 * JSON into a bundle and finishes with result code 2.
 */
package com.dorrevia.kehuhua.adcustom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @ Description 多值多选  单选页面 底座
 */
public class MultiValueActivity2 extends BaseActivity {

    private final static String TAG = "MultiValueActivity";
    /**
     * Parsed from the "multiValueData" extra; only its tableId and pageDialog entries are read.
     */
    Map<String, Object> dataMap;
    @BindView(R.id.back_add)
    ImageView backAdd;
    @BindView(R.id.add_list_commint)
    ImageView addListCommint;
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Built once in getIntentData; requestData overwrites start, limit and sessionId on every
     * call, so the filter entries stay in place for every page.
     */
    Map<String, String> paramsMap = new HashMap<>();
    String tableId;
    String pageId;
    /**
     * Rows of the latest response only; set to null when that response cannot be parsed.
     */
    private List<Map<String, Object>> dataList;
    /**
     * Holds the string form of the extra: "true" gives multi-select and "false" single-select; any
     * other value, including "null" when the extra is absent, makes a checkbox tap change nothing.
     */
    private String isMulti;// 是否多选
    /**
     * The latest page after regrouping; it is replaced on each response, and the rows build up
     * inside the adapter instead.
     */
    List<List<Map<String, Object>>> dataListitem = new ArrayList<>();
    /**
     * Column definitions from pageSet; their order sets the order of maps in each row, and the
     * first one's map also carries mainId, tableId and isCheck.
     */
    private List<Map<String, Object>> fieldSet; // 字段名
    /**
     * Not used here except to pass back unchanged in the result, so the caller can tell which slot
     * the selection belongs to.
     */
    private String position;       //列表中操作的位置
    //分页加载
    private List<String> idArrList = new ArrayList<>();     //数组 用于筛选
    /**
     * The server's dataCount; load-more stops once the adapter holds at least this many rows.
     */
    private int totalNum = 0;       //总共多少条记录
    private HomeAdapter homeAdapter;    //适配器
    /**
     * Offset sent to the server; it grows by limit before each load-more and is rolled back when
     * that request fails.
     */
    private int start = 0;  //起始位置
    private final int limit = 20;
    /**
     * Starts as STATE_NORMAL; refreshData and loadMoreData switch it, and nothing sets it back, so
     * the first load is the only normal one.
     */
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;    //普通加载
    private static final int STATE_REFREH = 1;    // 下拉刷新
    private static final int STATE_MORE = 2;     // 上拉更多
    String paramsStr;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_value2);
        MyApplication.getInstance().addActivity(this);
        // Binding must come before getIntentData, which writes to textViewTitle, and getIntentData
        // must run before requestData because it fills paramsMap.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Dismissed in both request callbacks.
        dialog.show();
        getIntentData();
        initView();
        requestData();
    }

    @Override
    public void initView() {

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        // A pull gesture restarts from the first page through refreshData.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // 刷新的时候要存储服务器请求一次网络
            this.refreshData();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }


    /** @Description : 获取表格视图的参数
     */
    private void getIntentData() {

        Intent intent = getIntent();
        String multiValueData = intent.getStringExtra("multiValueData");

        // The extra must hold a JSON object; tableId and pageId go through String.valueOf, so a
        // missing key becomes the text "null".
        dataMap = JSON.parseObject(multiValueData, new TypeReference<Map<String, Object>>() {
        });
        // 获取表格的id
        tableId = String.valueOf(dataMap.get("tableId"));
        pageId = String.valueOf(dataMap.get("pageDialog"));

        String idArrs = intent.getStringExtra("idArrs");
        isMulti = String.valueOf(intent.getStringExtra("isMulti"));
        Log.e("TAG", "position " + intent.getStringExtra("position"));
        // String.valueOf turns an absent extra into "null" and not into null.
        position = String.valueOf(intent.getStringExtra("position"));
        String viewName = intent.getStringExtra("viewName");
        textViewTitle.setText(viewName);
        String needFilter = intent.getStringExtra("needFilterListStr");
        // When the filter list parses to null, the merge loop below is skipped.
        List<Map<String, String>> needFilterList = JSON.parseObject(String.valueOf(needFilter), new TypeReference<List<Map<String, String>>>() {
        });
        Log.e("TAG", "传递到普通多选activity中多值的Id" + idArrs);
        // With no idArrs extra, split throws, the catch swallows it and idArrList stays empty, so
        // no row starts checked; "12,15" gives the entries "12" and "15".
        try {
            String[] split = idArrs.split(",");
            Collections.addAll(idArrList, split);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("TAG", "传递到多选activity中多值后转换的Id" + idArrList);

        // 网络请求的参数
        paramsMap.put("tableId", tableId);
        paramsMap.put("pageId", pageId);
        paramsMap.put("mainTableId", "");
        paramsMap.put("mainPageId", "");
        paramsMap.put("mainId", "");
        // Each filter map is merged in order, so a later map overwrites the same key from an
        // earlier one and can overwrite tableId or pageId as well.
        if (needFilterList != null && needFilterList.size() > 0) {
            for (int i = 0; i < needFilterList.size(); i++) {
                paramsMap.putAll(needFilterList.get(i));
            }
        }
        paramsStr = JSON.toJSONString(paramsMap);

    }

    /** @Description : 网络获取内容
     */
    @Override
    public void requestData() {

        String baseUrl = LoginUtils.getRootUrl(mContext);
        String dataUrl = baseUrl + "model_interfaceToList.do";
        // Offset and page size go as strings; with limit 20 the pages start at 0, 20, 40 and so
        // on.
        paramsMap.put("start", "" + start);
        paramsMap.put("limit", limit + "");
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e("TAG", "网络获取内多dataUrl " + dataUrl);
        Log.e("TAG", "网络获取内多table " + paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(dataUrl).build().execute(new EdusStringCallback1(MultiValueActivity2.this) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                dialog.dismiss();
                Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                // A failed load-more rolls the offset back so the retry asks for the same page,
                // for example 40 back to 20, and the footer is marked as failed.
                if (state == STATE_MORE) {
                    start = start - limit;
                    if (homeAdapter != null) {
                        homeAdapter.loadMoreFail();
                    }
                } else if (state == STATE_REFREH) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (homeAdapter != null) {
                        // After a failed refresh the offset is rebuilt from the rows still shown:
                        // 45 rows gives 25, so the next load-more asks from 45.
                        start = Math.max(homeAdapter.getData().size() - limit, 0);
                        homeAdapter.setEnableLoadMore(true);
                    }
                }
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse:   id  " + id);
                dialog.dismiss();
                setStore(response);
            }
        });

    }

    /** @Description : 存储 获取的Json 并进行衔接
     */
    private void setStore(String response) {

        Map<String, Object> dataTable;
        try {
            // A parse failure, a missing pageSet or a non-numeric dataCount all land in the catch,
            // which clears dataList so only the "无数据" toast shows; fieldSet or totalNum may
            // already hold the new values by then.
            dataTable = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            Map<String, Object> pageSet = (Map<String, Object>) dataTable.get("pageSet");
            String dataCount = String.valueOf(dataTable.get("dataCount"));
            totalNum = Integer.valueOf(dataCount);
            fieldSet = (List<Map<String, Object>>) pageSet.get("fieldSet");
            //获取对应内容的值
            dataList = (List<Map<String, Object>>) dataTable.get("dataList");
        } catch (Exception e) {
            dataList = null;
            e.printStackTrace();
        }

        // An empty but non-null list still passes here; unionAnalysis then shows its own toast and
        // returns an empty list, which showData uses.
        if (dataList != null) {
            dataListitem = unionAnalysis(dataList);
            showData();
        } else {
            dialog.dismiss();
            Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * @Description : 进行新的衔接 衔接成想要的数据格式
     */
    private List<List<Map<String, Object>>> unionAnalysis(List<Map<String, Object>> dataList) {
        // Returns one list per record with one map per fieldSet entry: 3 fields and 20 records
        // give 20 lists of 3 maps.
        List<List<Map<String, Object>>> dataListitem = new ArrayList<>();

        // With no field definitions or no rows, the toast shows and an empty list comes back.
        if (fieldSet != null && fieldSet.size() > 0 && dataList.size() > 0) {
            Log.e(TAG, "unionAnalysis: union " + dataList.get(0).toString());
            for (int i = 0; i < dataList.size(); i++) {
                List<Map<String, Object>> fieldList = new ArrayList<>();
                for (int j = 0; j < fieldSet.size(); j++) {
                    Map<String, Object> fieldMap = new HashMap<>();
                    // Only the first map of each row carries mainId, tableId and isCheck; the
                    // adapter and jump2Activity read index 0 only.
                    if (j == 0) {
                        // The key column name is built from the table id, so a tableId of 7 reads
                        // "T_7_0"; a missing value leaves mainId empty.
                        String key = "T_" + tableId + "_0";
                        String mainId = "";
                        if (dataList.get(i).get(key) != null) {
                            mainId = String.valueOf(dataList.get(i).get(key));
                        }
                        fieldMap.put("mainId", mainId);
                        fieldMap.put("tableId", tableId);
                        // Pre-selection is an exact string match against the ids passed in, with
                        // no trimming.
                        if (idArrList.contains(mainId)) {
                            fieldMap.put("isCheck", "true");
                        } else {
                            fieldMap.put("isCheck", "false");
                        }
                    }
                    // fieldCnName holds the column label and fieldCnName2 holds the row's value
                    // for it, or "" when the row lacks that column.
                    fieldMap.put("fieldCnName", fieldSet.get(j).get("fieldCnName"));
                    String key = String.valueOf(fieldSet.get(j).get("fieldAliasName"));
                    if (dataList.get(i).get(key) != null) {
                        fieldMap.put("fieldCnName2", dataList.get(i).get(key));
                    } else {
                        fieldMap.put("fieldCnName2", "");
                    }
                    fieldList.add(fieldMap);
                }
                dataListitem.add(fieldList);
            }
        } else {
            dialog.dismiss();
            Toast.makeText(this, "列表中无数据", Toast.LENGTH_SHORT).show();
        }
        return dataListitem;
    }

    @OnClick({R.id.back_add, R.id.add_list_commint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_list_commint:
                jump2Activity();
                break;
            case R.id.back_add:
                finish();
                break;
        }
    }

    /** @Description : 提交 获取到选中的对应的那些数据 进行panduan
     */
    private void jump2Activity() {
        Map<String, Object> myValue = new HashMap<>();
        // Covers every loaded page, with isCheck values that checkbox taps have already written
        // back.
        List<List<Map<String, Object>>> data = homeAdapter != null ? homeAdapter.getData() : new ArrayList<>();
        String ids = "";
        String names = "";
        int numst = 0;
        for (int i = 0; i < data.size(); i++) {
            // isCheck is the string "true" or "false" from unionAnalysis, or a Boolean after a
            // tap; going through String.valueOf reads both the same way.
            boolean ischeck = Boolean.valueOf(String.valueOf(data.get(i).get(0).get("isCheck")));
            if (ischeck) {
                Log.e(TAG, "jump2Activity: setdata " + data.get(i).toString());
                // Ids and names come from the first field map only, each followed by a separator:
                // checked ids 12 and 15 build "12,15,".
                ids = ids + data.get(i).get(0).get("mainId") + ",";
                names = names + data.get(i).get(0).get("fieldCnName2") + " ";
                numst++;
            }
        }

        // At least one checked row is required, or a toast asks for one.
        if (!ids.equals("")) {
            myValue.put("num", numst);
            myValue.put("isMulti", isMulti);
            myValue.put("position", position);
            if (!ids.equals("")) {
                // Cuts the last separator, so "12,15," becomes "12,15".
                myValue.put("ids", ids.substring(0, ids.length() - 1));//去除后面的","
                myValue.put("names", names.substring(0, names.length() - 1));//去除后面的空格
            } else {
                myValue.put("ids", ids);
                myValue.put("names", names);
            }
            Log.e("TAG", "选中后的值 ： " + ids);
            String jsonStr = JSON.toJSONString(myValue);
            //  intent 传值
            Intent intent = new Intent();
            intent.setClass(this, OperateDataActivity2.class);
            //保存到intent
            Log.e(TAG, "jump2Activity: myValue " + jsonStr);
            Bundle bundle = new Bundle();
            bundle.putString("myValue", jsonStr);
            intent.putExtra("bundle", bundle);
            // The caller gets result code 2 with a bundle under "bundle" whose "myValue" string
            // holds num, isMulti, position, ids and names as JSON.
            setResult(2, intent);
            finish();

        } else {
            Toast.makeText(mContext, "至少选择一项才能提交", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 更新数据
     */
    private void refreshData() {
        // Load-more is turned off while the refresh runs so the two requests can't overlap;
        // showData or onError1 turns it back on.
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(false);
        }
        start = 0;
        state = MultiValueActivity2.STATE_REFREH;
        requestData();

    }

    /**
     * 加载更多的数据
     */
    private void loadMoreData() {
        // The offset advances before the request, and onError1 undoes this on failure.
        start = start + limit;
        state = MultiValueActivity2.STATE_MORE;
        requestData();
    }

    /**
     * 根据加载状态显示数据
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            // The first load builds the adapter from the page.
            case MultiValueActivity2.STATE_NORMAL:
                normalRequest();
                break;
            case MultiValueActivity2.STATE_REFREH:
                // When no adapter exists yet, for example because the first load returned nothing,
                // one is built here and the new data is then set on it as well.
                if (homeAdapter == null) {
                    normalRequest();
                }
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.setNewData(dataListitem);
                    mRecyclerView.scrollToPosition(0);
                    if (dataListitem.size() > 0) {
                        // The total count shows only when the page has rows.
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case MultiValueActivity2.STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // Appends the page and clears the footer's loading state.
                    homeAdapter.addData(dataListitem);
                    homeAdapter.loadMoreComplete();
                }
                break;
        }
    }

    /**
     * @用途：普通数据加载显示   适配器  单选还是多选
     */
    public void normalRequest() {

        // Each call replaces the adapter, which starts from the current page list.
        homeAdapter = new HomeAdapter(R.layout.activity_multi_value_item, dataListitem, isMulti);
        homeAdapter.openLoadAnimation();//默认为渐显效果
        //监听上拉事件
        homeAdapter.setOnLoadMoreListener(() -> {
            // Stops asking once every row is loaded: with totalNum 45 the pages at 0, 20 and 40
            // load, then the end footer shows.
            if (homeAdapter.getData().size() >= totalNum) {
                homeAdapter.loadMoreEnd();
            } else {
                loadMoreData();
            }
        }, mRecyclerView);
        //当加载页面不满值的时候 删除往上拉的动画
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
        // Tapping a row opens its detail screen, apart from the checkbox tap handled in convert.
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 跳转到加载项目的地方
            List<Map<String, Object>> maps = homeAdapter.getData().get(position);
            toItem(maps);
            Log.e(TAG, "normalRequest: position " + position);
        });
    }

    /**
     * Keeps a map from adapter position to checked state next to the isCheck entry in each row's
     * first map; a checkbox tap updates both, so redraws and jump2Activity see the same selection.
     */
    public class HomeAdapter extends BaseQuickAdapter<List<Map<String, Object>>, BaseViewHolder> {

        /**
         * The list passed in at construction, and after setNewData the base adapter's own list.
         */
        List<List<Map<String, Object>>> data;
        private HashMap<Integer, Boolean> isSelected;//单选
        private String mIsMultiAdapter;//是否多选

        @SuppressLint("UseSparseArrays")
        HomeAdapter(@LayoutRes int layoutResId, @Nullable List<List<Map<String, Object>>> data, String isMulti) {
            super(layoutResId, data);
            this.data = data;
            this.mIsMultiAdapter = isMulti;
            isSelected = new HashMap<>();
            // Seeds the checked state for every row present when the adapter is built.
            initDate();

        }

        // 初始化 选中状态的判断
        private void initDate() {
            Log.e(TAG, "initDate: initDate " + data.toString());
            Log.e(TAG, "initDate: initDate " + data.size());
            for (int i = 0; i < data.size(); i++) {
                // Reads both the string and the Boolean form of isCheck.
                getIsSelected().put(i, Boolean.valueOf(String.valueOf(data.get(i).get(0).get("isCheck"))));
            }
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public void setNewData(@Nullable List<List<Map<String, Object>>> data) {
            super.setNewData(data);
            // Re-reads the list and reseeds the map, so each position points at the new rows.
            this.data = getData();
            isSelected.clear();
            initDate();
        }

        @Override
        protected void convert(BaseViewHolder helper, List<Map<String, Object>> item) {

            helper.setText(R.id.multi_item_text, String.valueOf(item.get(0).get("fieldCnName2")));
            // The position is captured now for the listener below.
            final int position = helper.getAdapterPosition();
            // Rows appended by load-more are not seeded by initDate, so they get their state here
            // the first time they are bound.
            if (!isSelected.containsKey(position)) {
                isSelected.put(position, Boolean.valueOf(String.valueOf(item.get(0).get("isCheck"))));
            }
            helper.setOnClickListener(R.id.multi_item_cb, v -> {
                // Multi-select flips only this row and stores a Boolean in its isCheck.
                if (mIsMultiAdapter.equals("true")) {
                    //多选时候的  选中处理
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);

                        data.get(position).get(0).put("isCheck", isSelected.get(position));
                    } else {
                        isSelected.put(position, true);
                        setIsSelected(isSelected);

                        data.get(position).get(0).put("isCheck", isSelected.get(position));
                    }

                } else if (mIsMultiAdapter.equals("false")) {
                    //单选时候的处理
                    boolean isSelect = !isSelected.get(position);
                    // Single-select works out the new state before clearing every entry, so
                    // tapping the checked row leaves no row checked.
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, isSelect);
                    // Redraws all rows so the checkboxes that were just cleared show it.
                    notifyDataSetChanged();

                    //首先所有的先置为false 然后再去修改当前的状态
                    for (int i = 0; i < data.size(); i++) {
                        // Clears isCheck on every row in the list, not only those already in the
                        // map, before the tapped row may set its own.
                        data.get(i).get(0).put("isCheck", false);
                    }
                    if (isSelect) {
                        data.get(position).get(0).put("isCheck", isSelected.get(position));
                    }
                    Log.e("TAG", "适配器单选" + data.get(position).get(0).get("isCheck"));
                }
            });

            // Sets the box from the map on each bind, so a recycled view shows its own row's
            // state.
            helper.setChecked(R.id.multi_item_cb, isSelected.get(position));
        }
    }

    /**
     * 跳转到加载项目的地方
     */
    public void toItem(List<Map<String, Object>> data) {
        // Sends the row's field maps as a JSON string in "itemDataStr" to the detail activity.
        String item = JSON.toJSONString(data);
        Intent intent = new Intent();
        intent.setClass(this, MultiValueItemActivity.class);
        intent.putExtra("itemDataStr", item);
        this.startActivity(intent);
    }


}
