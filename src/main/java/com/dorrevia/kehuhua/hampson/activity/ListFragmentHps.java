/*
 * Shows one paged server list inside a host activity. The fragment arguments supply the request
 * parameters, and getData posts them. setStore parses the reply into rows, toolbar buttons, row
 * action buttons, child tabs and search settings. showData then feeds the adapter according to
 * state. Paging shares start, state and loadingMore: a pull refresh resets start to zero, reaching
 * the end of the list advances start by limit, and failures step it back. For one fixed project,
 * table and page, the same rows also drive a score line chart. The host must be a BaseActivity
 * with a dialog, and the toolbar code expects a ListActivity4.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.adcustom.SearchActivity;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

public class ListFragmentHps extends Fragment {

    private String tableId;
    private String pageId;

    private Map<String, String> paramsMap;
    /**
     * Rows from the latest reply only, built by DataProcess.combineSetData from the field set and
     * data list. The field is replaced on every reply; appending happens in the adapter.
     */
    private List<List<Map<String, String>>> datas;

    private List<Map<String, Object>> childTab;

    /**
     * showData picks how to apply a reply by this state: NORMAL builds the adapter, REFREH
     * replaces its rows, and MORE appends to them.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;

    /**
     * totalNum is the server's dataCount. The scroll listener compares the last visible position
     * with it to decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * start is the offset sent with each request. refreshData resets it to 0, loadMoreData adds
     * limit, and backStart subtracts limit again after a failure.
     */
    private int start = 0;
    private final int limit = 20;
    private int state = STATE_NORMAL;
    /**
     * While true, the scroll listener asks for no further page. showData and backStart clear it.
     */
    private boolean loadingMore = false;

    private RecyclerView mRecyclerView;
    private ListAdapter2Hps mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private List<Map<String, Object>> childList = new ArrayList<>();
    private Context mContext;
    private static final String TAG = "ListFragmentHps";
    private List<Map<String, Object>> buttonSet = new ArrayList<>();

    public Bundle listDataBundle;
    private String operaButtonSet;
    /**
     * Row action buttons from pageSet.operaButtonSet after permission filtering, passed to the
     * adapter. operaButtonSet keeps the same list as JSON text.
     */
    private List<Map<String, Object>> operaButtonSetList;
    @BindView(R.id.searchButton)
    ImageView searchButton;
    /**
     * JSON text of pageSet.serachSet, handed to SearchActivity by onClick.
     */
    String searchSet;

    long dataTimeStart;
    /**
     * Any broadcast with action "com.dorrevia.kehuhua.fragments.CRUD" reloads from the first page.
     * It is registered in onCreateView and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };
    /**
     * Score chart. initRefreshLayout decides whether it is shown, but showData fills it on every
     * first load and refresh either way.
     */
    private LineChartView lineChart;
    private LineChartData lineData;
    /**
     * Rows for the chart. The list stays empty unless the fixed project, table and page match, so
     * for other lists the chart gets no points.
     */
    List<Map<String, Object>> dataListline = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, rootView);
        ((BaseActivity) getActivity()).dialog.show();
        // getDataIntent must run first, because initRefreshLayout reads tableId and pageId and
        // getData posts paramsMap. The progress dialog shown above is dismissed by normalRequest
        // or by the error and offline paths.
        getDataIntent();
        initRefreshLayout(rootView);
        getData();
        IntentFilter intentFilter = new IntentFilter("com.dorrevia.kehuhua.fragments.CRUD");
        // Registered on the activity, so onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        return rootView;
    }

    private void initRefreshLayout(View v) {
        lineChart = (LineChartView) v.findViewById(R.id.line_chart_stu_score);
        // Only this fixed combination of project, table and page makes the chart visible; every
        // other list keeps the layout's default visibility.
        if (StuPra.studentProId.equals("56df76b60cf2beac602aaed3") && tableId.equals("17634") && pageId.equals("8620")) {
            lineChart.setVisibility(View.VISIBLE);
        }
        mRecyclerView = (RecyclerView) v.findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull gesture calls refreshData, which restarts paging from offset zero.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    public void getDataIntent() {
        // The arguments must contain listFragmentData as a JSON object of strings. The parsed map
        // doubles as the request body, so every key in it is posted.
        listDataBundle = getArguments();
        paramsMap = JSON.parseObject(listDataBundle.getString("listFragmentData"), new TypeReference<Map<String, String>>() {
        });
        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");
        // Published through static Constant fields, where other code can read the current table
        // and page.
        Constant.mainTableIdValue = tableId;
        Constant.mainPageIdValue = pageId;
    }

    public void getData() {
        // Offline, no request is made: the dialog and refresh spinner are cleared, a toast is
        // shown, and the page step is undone.
        if (((BaseActivity) getActivity()).hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // These values overwrite the ones from the previous call because paramsMap is reused.
            // limit is also the step in loadMoreData and backStart.
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
            // When Constant.stu_index is non-empty, three extra keys are added. They remain in
            // paramsMap for later requests, and onDestroy resets stu_index.
            if (!Constant.stu_index.equals("")) {
                paramsMap.put("ctType", Constant.stu_index);
                paramsMap.put("SourceDataId", Constant.stu_homeSetId);

                paramsMap.put("pageType", "1");
            }

            // 日志中不输出sessionId
            Map<String, String> logParams = new HashMap<>(paramsMap);
            logParams.remove("sessionId");
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + logParams.toString());
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(getActivity()) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Only a page-append request has a loading footer to reset; a failed
                            // refresh just stops the spinner.
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
                            }
                            backStart();
                            // Any exception while dismissing the dialog, such as a null activity,
                            // is caught and logged so the error path still finishes.
                            try {
                                ((BaseActivity) getActivity()).dialog.dismiss();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            // Each successful reply goes through setStore, which ends in showData.
                            setStore(response);
                        }
                    });
        } else {
            ((BaseActivity) getActivity()).dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            // Undoes the page step of loadMoreData so the next try asks for the same page. For
            // example, start 40 becomes 20, and start 20 becomes 0.
            backStart();
        }

    }


    private void setStoreTimeStamp(String response) {
        try {
            Map<String, Object> setMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            long dataTimeEnd = Utils.ObjectTOLong(setMap.get("alterTime"));
            Log.e("TAG", "获取Constant.dataTime" + dataTimeEnd);
            if (dataTimeStart < dataTimeEnd) {
                getData();
            } else {
                Toast.makeText(getActivity(), "已是最新", Toast.LENGTH_SHORT).show();
                ((BaseActivity) getActivity()).dialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides undoing a page step, clearing loadingMore lets the scroll listener ask again. In
     * NORMAL or REFREH state, start is left unchanged.
     */
    public void backStart() {
        loadingMore = false;
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }


    public void setStore(String response) {
        // Both lists start empty. If parsing throws part way, combineSetData still gets whatever
        // was assigned before the failure, and the page is still shown.
        List<LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
        List<LinkedHashMap<String, String>> fieldSet = new ArrayList<LinkedHashMap<String, String>>();
        try {
            Map<String, Object> setMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            Map<String, Object> pageSet = (Map<String, Object>) setMap.get("pageSet");
            if (setMap.get("alterTime") != null) {
                dataTimeStart = Utils.ObjectTOLong(setMap.get("alterTime"));

                Log.e("TAG", "获取Constant.dataTime" + dataTimeStart);
            }

            // dataCount must be present and numeric; otherwise the parse throws and the rest of
            // this block is skipped.
            totalNum = Integer.valueOf(String.valueOf(setMap.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            List<Map<String, Object>> serachSet = (List<Map<String, Object>>) pageSet.get("serachSet");
            searchSet = JSONArray.toJSONString(serachSet);
            // The search button appears only when the page has search fields and the app name
            // contains one of these three substrings.
            String[] split = {"百利", "卓美", "悠季瑜伽"};
            String appName = getResources().getString(R.string.app_name);
            if (serachSet != null && serachSet.size() > 0 && (appName.contains(split[0]) || appName.contains(split[1]) || appName.contains(split[2]))) {
                searchButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "获取serachSet" + searchSet);
            } else {
                searchButton.setVisibility(View.GONE);
            }
            if (pageSet.get("operaButtonSet")!=null){
                try {
                    operaButtonSetList = (List<Map<String, Object>>) pageSet.get("operaButtonSet");
                    if (operaButtonSetList.size() > 0) {
                        for (int i = 0; i < operaButtonSetList.size(); i++) {
                            // The table and page ids are stored on each button; the permission key
                            // below is built from pageIdList.
                            operaButtonSetList.get(i).put("tableIdList", tableId);
                            operaButtonSetList.get(i).put("pageIdList", pageId);
                        }
                    }
                    Log.e(TAG, "setStore: operaButtonSetList "+operaButtonSetList.toString() );
                    //按权限过滤操作按钮
                    if(!LoginUtils.getLoginData(mContext).getButtons().equals("")){
                        Iterator<Map<String, Object>> iterator = operaButtonSetList.iterator();
                        while (iterator.hasNext()) {
                            Map<String, Object> map = iterator.next();

                            String getKey = map.get("pageIdList") + "_" + map.get("buttonId");
                            Log.e(TAG, "setStore: Constant.buttons " + LoginUtils.getLoginData(mContext).getButtons());
                            Log.e(TAG, "setStore: getKey " + getKey);
                            if (!LoginUtils.getLoginData(mContext).getButtons().contains(getKey)) {
                                iterator.remove();
                            }
                        }
                    }
                    Log.e(TAG, "setStore: operaButtonSetList1 "+operaButtonSetList );
                    operaButtonSet = JSONArray.toJSONString(operaButtonSetList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pageSet.get("childTabs") != null) {
                // The child tabs object is turned back into text and then parsed again as a list
                // of maps.
                String childTabStr = String.valueOf(pageSet.get("childTabs"));
                childTab = new ArrayList<Map<String, Object>>();
                childTab = JSON.parseObject(childTabStr, new TypeReference<List<Map<String, Object>>>() {
                });
                Log.e(TAG, "setStore: childTab " + childTab.toString());

            }

            fieldSet = (List<LinkedHashMap<String, String>>) pageSet.get("fieldSet");
            Log.e("TAG", "获取fieldSet" + fieldSet.toString());

            String but0 = String.valueOf(pageSet.get("buttonSet"));
            Log.e(TAG, "setStore: but0 " + but0);
            if (pageSet.get("buttonSet")!=null){
                Log.e(TAG, "setStore: but1 " + but0);
                // Toolbar buttons are tagged and filtered the same way. Here the filter is also
                // skipped when the permission string is null or the text null.
                buttonSet = (List<Map<String, Object>>) pageSet.get("buttonSet");
                for (int i = 0; i < buttonSet.size(); i++) {
                    buttonSet.get(i).put("tableIdList", tableId);
                    buttonSet.get(i).put("pageIdList", pageId);
                }
                if (LoginUtils.getLoginData(mContext).getButtons() != null && !LoginUtils.getLoginData(mContext).getButtons().equals("null") && !LoginUtils.getLoginData(mContext).getButtons().equals("")) {
                    Iterator<Map<String, Object>> iterator = buttonSet.iterator();
                    while (iterator.hasNext()) {
                        Map<String, Object> map = iterator.next();
                        String getKey = map.get("pageIdList") + "_" + map.get("buttonId");
                        Log.e(TAG, "setStore: getKey " + getKey);
                        if (!LoginUtils.getLoginData(mContext).getButtons().contains(getKey)) {
                            iterator.remove();
                        }

                    }
                }
                // setButtonSet runs here only when the reply has a buttonSet; onResume also runs
                // it with the last stored set.
                setButtonSet();
                Log.e("TAG", "获取buttonSet" + buttonSet);
            }
            Log.e(TAG, "setStore: setMap.get(\"dataList\") "+setMap.get("dataList").toString() );
            dataList = (List<LinkedHashMap<String, String>>) setMap.get("dataList");
            // Only the chart's project, table and page keep the raw rows for plotting.
            if (tableId.equals("17634") && pageId.equals("8620") && (StuPra.studentProId.equals("56df76b60cf2beac602aaed3"))) {
                dataListline = (List<Map<String, Object>>) setMap.get("dataList");
            }
            Log.e("TAG", "获取dataList" + dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, using the values assigned before it.
        datas = DataProcess.combineSetData(tableId, pageId, fieldSet, dataList);
        //拼接标题

        showData();
    }

    /**
     * When any buttons remain, shows the toolbar's right button and passes the list to
     * ListActivity4.buttonList on click; with none, hides it. The host must be a ListActivity4.
     */
    public void setButtonSet() {
        Log.e(TAG, "setButtonSet: buttonSet " + buttonSet.toString());
        if (buttonSet.size() > 0) {
            ((ListActivity4) getActivity()).mToolbar
                    .showRightImageButton();
            ((ListActivity4) getActivity()).mToolbar
                    .setRightButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ListActivity4) getActivity()).buttonList(buttonSet);
                        }
                    });
        } else {
            ((ListActivity4) getActivity()).mToolbar
                    .hideRightImageButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the toolbar button from the last buttonSet each time the fragment resumes.
        // Before any reply that set is empty, so the button is hidden.
        setButtonSet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing stu_index stops later lists from sending ctType, SourceDataId and pageType.
        Constant.stu_index="";
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Restarts from the first page. The REFREH state makes showData replace rows rather than
     * append them.
     */
    private void refreshData() {
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * Moves to the next page before the request: with limit 20, start goes 0, 20, 40. Failures
     * step it back through backStart.
     */
    private void loadMoreData() {
        loadingMore = true;
        start += limit;
        state = STATE_MORE;
        getData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        loadingMore = false;
        switch (state) {
            // The first load builds the adapter, layout manager, divider and scroll listener.
            case STATE_NORMAL:
                normalRequest();
                generateInitialLineData(dataListline);
                break;
            case STATE_REFREH:
                if (mRecyclerView != null && mAdapter != null) {
                    //刷新时
                    mAdapter.clearData();
                    mAdapter.addData(datas, childTab,operaButtonSetList);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);

                    //设置刷新完成Item提示
                    if (datas.size() > 0)
                        Snackbar.make(mRecyclerView, "No." + totalNum + "item", Snackbar.LENGTH_SHORT).show();
                } else if (mAdapter == null) {
                    // A refresh that arrives before any adapter exists is handled as a first load.
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                generateInitialLineData(dataListline);
                break;
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {
                    //底部第二次加载
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        if (datas != null && datas.size() > 0) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas, childTab,operaButtonSetList);
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());

                        } else {
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /*
    * 第一页请求
    * */
    public void normalRequest() {
        //设置适配器
        mAdapter = new ListAdapter2Hps(datas, childTab,operaButtonSetList, tableId, pageId);
        mRecyclerView.setAdapter(mAdapter);

        // A first page shorter than limit means nothing more to fetch, so the footer starts as
        // NO_LOADING.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
        }

        // Kept final because the scroll listener below reads positions from it.
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        try {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));

        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置滚动监听实现上拉加载
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;
            int visible;
            int total;
            int past;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visible = layoutManager.getChildCount();
                total = layoutManager.getItemCount();
                past = layoutManager.findFirstCompletelyVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                // A page is requested only when scrolling stops with the last adapter position
                // visible, no page request in flight and no pull refresh running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !loadingMore
                        && !mSwipeRefreshLayout.isRefreshing()) {
                    // For example, with totalNum 45 and last visible position 20, a page is
                    // requested. Once the position reaches 45, the finished status shows for 500
                    // ms and the footer then returns to NO_LOADING.
                    if ((lastVisibleItem < totalNum)) {
                        mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_MORE);
                        loadMoreData();
                    } else {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
        try {
            ((BaseActivity) getActivity()).dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens SearchActivity with the search fields and the current request parameters as JSON text.
     * The parameters include the paging values and sessionId.
     */
    @OnClick(R.id.searchButton)
    public void onClick() {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            intent.putExtra("searchSet", searchSet);
            intent.putExtra("paramsStr", JSON.toJSONString(paramsMap));
            Log.e(TAG, "toItem: 传递到searchSet" + searchSet);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the rows in place, then plots STATESCORE against EXTIME labels, with one point per
     * row at x equal to its index.
     */
    private void generateInitialLineData(List<Map<String, Object>> dataList) {
        Collections.reverse(dataList);
        int numValues = dataList.size();
        String label;
        //创建一组数据，这里是X轴的数据，用label取代数值
        List<AxisValue> xValues = new ArrayList<>();
        //创建一组PointValue，既点的数据
        List<PointValue> values = new ArrayList<>();
        // max starts at 0, so all-negative scores leave it at 0, while min takes the first score
        // and then the lowest.
        float min = 0;
        float max = 0;
        for (int i = 0; i < numValues; ++i) {
            //x轴
            values.add(new PointValue(i, 0));
            label = String.valueOf(dataList.get(i).get("EXTIME"));  //获取时间
            xValues.add(new AxisValue(i).setLabel(label));  //显示X轴的label标示等


            String stateScore = String.valueOf(dataList.get(i).get("STATESCORE"));
            // Any score that is not numeric counts as 0.
            if (!Utils.isDouble(stateScore)) {
                stateScore = "0";
            }
            float value = Float.parseFloat(stateScore);
            if (value > max) {
                max = value;
            }
            if (i == 0) {
                min = value;
            }
            if (value < min) {
                min = value;
            }
        }

        // The top gets 30% headroom, and the whole range shifts down by 10% of its height, or by
        // min when max is not above min. For scores 60, 80 and 90, max becomes 117 and the offset
        // is -5.7, so the y range is 54.3 to 111.3.
        max=(float) (max+max*0.3);
        float newMinOffY=(max>min ? ((float)((max-min)*0.1)):min);
        newMinOffY=0-newMinOffY;
        Log.e(TAG, "generateInitialLineData: maxFloat "+max );
        Log.e(TAG, "generateInitialLineData: minOffFloat "+newMinOffY );
        Line line = new Line(values); //创建线
        line.setColor(ChartUtils.COLOR_RED).setCubic(true);
        //将线加入到Chart中
        List<Line> lineList = new ArrayList<>();
        lineList.add(line);
        lineData = new LineChartData(lineList);

        lineData.setAxisXBottom(new Axis(xValues).setHasLines(true));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3));
        lineData.setValueLabelBackgroundAuto(true);

        //设置基准线的属性
        lineData.setBaseValue(Float.NEGATIVE_INFINITY);

        lineChart.setLineChartData(lineData);

        // Set visible viewport and maximum viewport.,设置Y轴可视化范围
        Viewport v;
        // x runs from 0 to the last index; with no rows, right stays 0.
        v = new Viewport(0, max, numValues > 0 ? numValues - 1 : numValues,
                min);
        v.offset(0,newMinOffY);
        // With automatic calculation off, the fixed viewport above stays in force, and only
        // horizontal zoom is allowed.
        lineChart.setViewportCalculationEnabled(false); //设置是否应该基于数据自动计算视区（最大视区）。当设置为True时，它将使用当前的最大视区限制或（如果未设置）它将允许所有伸缩/平移。
        lineChart.setMaximumViewport(v); //设置属性:允许缩放和移动(最大视区）。
        lineChart.setCurrentViewport(v); //设置属性:缩放和移动后得到的视区，通过该属性，我们可以知道当前视区的坐标轴x,y的范围。
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.cancelDataAnimation();  //取消Y轴数据的动画
        Line stuLine = lineData.getLines().get(0);
        stuLine.setColor(ChartUtils.COLOR_RED);
        stuLine.setHasLabels(true); //显示点上方文字标签
        stuLine.setHasPoints(true);

        // Points start at y 0, and each gets its score as animation target and label, so
        // startDataAnimation moves them up from 0 to their scores.
        for (int i = 0; i < stuLine.getValues().size(); i++) {
            String stateScore = String.valueOf(dataList.get(i).get("STATESCORE"));
            if (!Utils.isFloathString(stateScore)) {
                stateScore = "0";
            }
            stuLine.getValues().get(i).setTarget(stuLine.getValues().get(i).getX(), Float.parseFloat(stateScore));
            stuLine.getValues().get(i).setLabel(stateScore);
        }
        lineChart.startDataAnimation(300);  //Y轴数据动画
    }

}
