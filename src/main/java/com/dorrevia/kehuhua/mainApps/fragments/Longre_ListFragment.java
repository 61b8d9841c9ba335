/*
 * Shows one server-backed page of records as a scrolling list, with pull-to-refresh, more rows
 * added on reaching the bottom, a search by contact phone number, and, for two table/page pairs
 * under one provider string, a score line chart. onCreateView parses the JSON argument into
 * paramsMap, builds the views, and calls getData. getData posts paramsMap with the current paging
 * values. The reply goes to setStore, which filters buttons by login permission, builds the rows,
 * and hands them to showData. showData acts on the shared state field: build, replace or append.
 * start, state and loadingMore together track which page is in flight, and backStart rolls start
 * back when a page request fails.
 */
package com.dorrevia.kehuhua.mainApps.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.version.stuGjss.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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

/**
 * 列表页面：支持下拉刷新、滚动到底部加载更多、按手机号搜索，以及成长记录的曲线图。
 */
public class Longre_ListFragment extends Fragment {
    private static final String TAG = "ListFragment_Longre";

    /**
     * Bundle key under which newInstancesec stores the JSON parameter string and onCreateView
     * reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    // 加载状态的定义
    private static final int STATE_NORMAL = 0;                //默认状态
    /**
     * Search shares this state with pull-to-refresh, because a submitted query also goes through
     * refreshData.
     */
    private static final int STATE_REFREH = 1;              //刷新或搜索的状态
    private static final int STATE_MORE = 2;                 //加载更多的状态

    // 数据源
    private List<Map<String, Object>> childTab;
    private RecyclerView mRecyclerView;
    ListAdapter2Hps mAdapter;

    /**
     * 使用SwipeRefreshLayout
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    //传递过来的参数：
    private String mParam1;
    long dataTimeStart;             //数据同步的时间戳，从返回的数据中获取
    /**
     * Set from the reply's dataCount. It is used for the row count in the refresh Snackbar and is
     * compared with the last visible position to decide whether another page may exist.
     */
    int totalNum = 0;               //总条数

    //model的参数设置
    private List<List<Map<String, String>>> datas;
    /**
     * tableId and pageId come from the parsed argument. They gate the chart, tag each button for
     * the permission key, and are passed to the adapter.
     */
    private String tableId;
    private String pageId;
    /**
     * Holds both the page parameters and the live request body. Keys added by getData and by a
     * search stay in it, so search filters also apply to later refreshes and pages.
     */
    private Map<String, String> paramsMap;
    /**
     * Operation buttons from the last reply that survived the permission filter; the adapter
     * receives them together with the rows.
     */
    private List<Map<String, Object>> operaButtonSetList;

    private MaterialSearchView searchView;

    //分页请求相关参数
    private int start = 0;             //分页请求的起始位置
    /**
     * Page size. It is also the threshold in normalRequest: a first page with fewer rows, e.g. 12,
     * hides the load-more footer.
     */
    private final int limit = 20;      //每页请求的个数
    /**
     * Blocks loadMoreData from starting a second page request. It is cleared in showData and in
     * backStart.
     */
    private boolean loadingMore = false;   //加载更多的请求是否正在进行

    /**
     * Chooses what showData does with a reply. Set by refreshData and loadMoreData; nothing here
     * sets it back to STATE_NORMAL, so only the first reply uses that branch.
     */
    private int state = STATE_NORMAL;  //加载更多的状态，切换状态

    private Context mContext;

    //图表相关参数。
    private List<Map<String, Object>> buttonSet = new ArrayList<>();       //按钮
    private LineChartView lineChart;                     //成长记录的曲线图

    /**
     * Assigned in setStore only for the chart's table/page pairs; otherwise it stays this empty
     * list and the chart gets no points.
     */
    List<Map<String, Object>> dataListline = new ArrayList<>();   //从接口中获取的数据，存储下


    /**
     * Android recreates fragments through a public no-argument constructor, so parameters travel
     * in the arguments Bundle instead.
     */
    public Longre_ListFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment Longre_ListFragment.
     */
    public static Longre_ListFragment newInstancesec(String param1) {
        // param1 must be a JSON object with string values, because getDataIntent parses it into
        // Map<String, String> and reads tableId and pageId from it.
        Longre_ListFragment fragment = new Longre_ListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_longre, container, false);

        // Order matters here: mParam1 must be read before getDataIntent parses it, and
        // getDataIntent must run before initRefreshLayout, which compares tableId and pageId.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        mContext = getActivity();

        ButterKnife.bind(this, view);
        ((BaseActivity) Objects.requireNonNull(getActivity())).dialog.show();

        getDataIntent();             //获取传递过来的参数，放入paramsMap中


        initRefreshLayout(view);

        // The first request runs with state STATE_NORMAL and start 0, so its reply builds the
        // adapter in normalRequest.
        getData();                  //加载数据时的处理

        return view;
    }


    /**
     * 曲线图、下拉刷新、标题栏和搜索框的设置
     */
    private void initRefreshLayout(View view) {
        //成长记录曲线图
        lineChart = view.findViewById(R.id.line_chart_stu_score);

        // The chart is shown only when this string resource matches and the table/page pair is one
        // of the two listed. setStore uses the same test to decide whether to keep rows for the
        // chart; otherwise the layout's visibility stands.
        if(getString(R.string.stu_provider).equals("com.dorrevia.version.stuBelly.fileProvider")){
            if ((tableId.equals("17634") && pageId.equals("8620")) || (tableId.equals("17654") && pageId.equals("10570"))){
                lineChart.setVisibility(View.VISIBLE);
            }

        }


        mRecyclerView = view.findViewById(R.id.lv);

        //下拉刷新控件
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A swipe calls refreshData, which resets paging to the first page.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);

        //设置标题栏
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())))
                .setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // host activity.
        Objects.requireNonNull(Objects.requireNonNull((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //设置Fragment中的toolbar 必须加
        setHasOptionsMenu(true);
        Objects.requireNonNull(getActivity()).setTitle("");

        searchView = view.findViewById(R.id.search_view);

        searchView.setVoiceSearch(false);

        searchView.setCursorDrawable(R.drawable.custom_cursor_longre_chachong);
        searchView.setEllipsize(true);                      //设置提示语句过长的时候末尾显示省略号
        searchView.setHint("请输入学员联系人手机号进行搜索");
        searchView.setHintTextColor(R.color.gray);


        /**
         * onQueryTextSubmit()  用户提交时执行
         * onQueryTextChange    搜索值改变时改变
         * 通过回调 拿到用户输入信息
         */
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            public boolean onQueryTextSubmit(String query) {
                // The three phone-filter keys are written into the shared paramsMap. Nothing
                // removes them, so every later refresh and page request also carries the last
                // query.
                paramsMap.put("STU_PHONE_2_andOr","0");
                paramsMap.put("STU_PHONE_strCond_pld","6");
                paramsMap.put("STU_PHONE_strVal_pld",query);                        //将输入框中的值进行传递
                ((BaseActivity) getActivity()).dialog.show();   //开启加载页面
                // refreshData resets start to 0 and sets STATE_REFREH, so the results replace the
                // list and a Snackbar shows either the count or the no-results text.
                refreshData();                      //重新获取数据
                return false;
            }

            /**
             * 用户输入字符时激发该方法
             */
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }

        });
    }


    /**
     * Parses mParam1 into paramsMap, which becomes the base of every request. It also copies
     * tableId and pageId into static Constant fields that other classes can read.
     */
    public void getDataIntent() {
        paramsMap = JSON.parseObject(mParam1, new TypeReference<Map<String, String>>() {
        });

        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");

        Constant.mainTableIdValue = tableId;              //子列表理解为一个页面的一级label标签
        Constant.mainPageIdValue = pageId;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 先清除之前的menu，再加载本页面的menu，避免重复加载
        Log.e(TAG, "onCreateOptionsMenu()");
        // Clearing first keeps items from the host or an earlier inflation from appearing twice.
        menu.clear();
        inflater.inflate(R.menu.menu_longre_chachong, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                // Handing the search item to the search view ties the view's opening to that
                // toolbar item.
                searchView.setMenuItem(item);
                break;
            case android.R.id.home:
                Objects.requireNonNull(getActivity()).finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With a connection, start, limit and sessionId are written again on every call, so each
     * request carries the current page. The error callback and the offline branch do the same
     * cleanup: stop the spinner, call backStart, and close the dialog. A successful reply goes to
     * setStore.
     */
    public void getData() {
        if (((BaseActivity) Objects.requireNonNull(getActivity())).hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);

            paramsMap.put("start", "" + start);             //数据的起始位置
            paramsMap.put("limit", "" + limit);             //每页的个数
            paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());

            //stu版本的首页跳转中有sourceDataId值传递
            if (!Constant.stu_index.equals("")) {
                // A non-empty Constant.stu_index adds three more keys. onDestroy empties it again,
                // so later instances send them only if it is set anew.
                paramsMap.put("ctType", "-1");
                paramsMap.put("SourceDataId", Constant.stu_homeSetId);
                paramsMap.put("pageType", "1");
            }

            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(getActivity()) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Only a failed page request hides the footer; a failed refresh leaves
                            // the list as it was.
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);   //隐藏加载更多
                            }
                            // Rolls back the page advance made by loadMoreData, so the next bottom
                            // scroll asks for the same page again.
                            backStart();                            //设置取值的状态
                            try {
                                ((BaseActivity) getActivity()).dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            // The cast and dismiss are wrapped because getActivity can be null
                            // once the fragment is detached; the exception is printed and parsing
                            // goes on.
                            try {
                                ((BaseActivity) getActivity()).dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            setStore(response);
                        }
                    });


        } else {
            ((BaseActivity) getActivity()).dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();                            //设置取值的状态
        }
    }

    /**
     * Only acts for page requests. Example: loadMoreData moved start from 20 to 40 and the request
     * failed, so start goes back to 20 and loadingMore is cleared. The start >= limit check keeps
     * start from going below 0.
     */
    public void backStart() {
        if (state == STATE_MORE) {
            loadingMore = false;
            if (start >= limit) {
                start = start - limit;
            }
        }
    }

    /**
     * Any exception in the try block is printed, and the method then carries on with fieldSet and
     * dataList as they stood. If the failure came before they were assigned, they are the empty
     * lists created above, so combineSetData and showData still run.
     */
    public void setStore(String response) {
        List fieldSet = new ArrayList();
        List<Map<String, Object>> dataList = new ArrayList<>();
        try {
            Map<String, Object> setMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });

            Map<String, Object> pageSet = (Map<String, Object>) setMap.get("pageSet");

            if (setMap.get("alterTime") != null) {
                dataTimeStart = Utils.ObjectTOLong(setMap.get("alterTime"));
                Log.e("TAG", "获取Constant.dataTime" + dataTimeStart);
            }

            //获取下拉刷新所需要修改的数据
            totalNum = Integer.valueOf(String.valueOf(setMap.get("dataCount")));
            // dataCount must be numeric text. A missing value becomes "null", so Integer.valueOf
            // throws and the rest of the parsing is skipped.
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // Each operation button is tagged with this page's ids. If the login button data is
            // non-empty, entries whose key is not contained in it are dropped. Example: pageIdList
            // 500 and buttonId 7 give the key "500_7".
            if (pageSet.get("operaButtonSet") != null) {
                try {
                    //获取按钮的权限设置列表
                    operaButtonSetList = (List) pageSet.get("operaButtonSet");
                    if (operaButtonSetList.size() > 0) {
                        for (int i = 0; i < operaButtonSetList.size(); i++) {
                            operaButtonSetList.get(i).put("tableIdList", tableId);
                            operaButtonSetList.get(i).put("pageIdList", pageId);
                        }
                    }

                    Log.e(TAG, "setStore: operaButtonSetList " + operaButtonSetList.toString());
                    if (!Utils.stringIsNull(LoginUtils.getLoginData(mContext).getButtons())) {
                        // Removing through the Iterator lets entries be dropped while looping
                        // without a ConcurrentModificationException.
                        for (Iterator<Map<String, Object>> iterator = operaButtonSetList.iterator(); iterator.hasNext(); ) {
                            Map<String, Object> next = iterator.next();
                            //拼接这个按钮的pageId以及buttonId 用来判断这个按钮的权限
                            String getKey = next.get("pageIdList") + "_" + next.get("buttonId");
                            Log.e(TAG, "setStore: Constant.buttons " + LoginUtils.getLoginData(mContext).getButtons());
                            Log.e(TAG, "setStore: getKey " + getKey);
                            if (!LoginUtils.getLoginData(mContext).getButtons().contains(getKey)) {
                                //如果不存在就移除操作
                                iterator.remove();
                            }
                        }

                    }
                    Log.e(TAG, "setStore: operaButtonSetList1 " + operaButtonSetList);
                } catch (Exception e) {
                    // This inner catch keeps a bad operation-button block from aborting the rest
                    // of the parse; the list may then be partly tagged or filtered.
                    e.printStackTrace();
                }

            }
            //获取tab切换标签
            if (pageSet.get("childTabs") != null) {
                // The child tabs are turned into text and parsed again into a typed list. When the
                // reply has none, childTab keeps its earlier value, which is null before the first
                // reply that has them.
                String childTab_string = String.valueOf(pageSet.get("childTabs"));
                childTab = new ArrayList<>();
                childTab = JSON.parseObject(childTab_string,
                        new TypeReference<List<Map<String, Object>>>() {
                        });
                Log.e(TAG, "setStore: childTab " + childTab.toString());
            }


            //获取数据设置用
            fieldSet = (List) pageSet.get("fieldSet");
            // fieldSet must be present, because calling toString on null throws here and skips
            // buttonSet and dataList.
            Log.e("TAG", "获取fieldSet" + fieldSet.toString());
            // When buttonSet is absent, String.valueOf gives the text "null" just for logging.
            String but1 = String.valueOf(pageSet.get("buttonSet"));
            Log.e(TAG, "setStore: buttonSet1列表所有按钮  "+but1);
            //获取按钮
            if (pageSet.get("buttonSet") != null) {
                Log.e(TAG, "setStore: but1 "+but1);
                // The same tagging and key filter as for operation buttons, but without an inner
                // catch, so a failure here skips the dataList step.
                buttonSet = (List) pageSet.get("buttonSet");
                //对按钮赋值这个按钮的tableId和pageId 用来判断这个按钮的权限
                for (int i = 0; i < buttonSet.size(); i++) {
                    buttonSet.get(i).put("tableIdList", tableId);
                    buttonSet.get(i).put("pageIdList", pageId);
                }

                if (!Utils.stringIsNull(LoginUtils.getLoginData(mContext).getButtons())) {
                    for (Iterator<Map<String, Object>> iterator = buttonSet.iterator(); iterator.hasNext(); ) {
                        Map<String, Object> next = iterator.next();

                        //拼接这个按钮的pageId以及buttonId 用来判断这个按钮的权限
                        String getKey = next.get("pageIdList") + "_" + next.get("buttonId");
                        Log.e(TAG, "setStore: buttonSet2拼接好待筛选的key "+getKey);
                        Log.e(TAG, "setStore: buttonSet2登录时获取的总Key "+LoginUtils.getLoginData(mContext).getButtons());
                        if (!LoginUtils.getLoginData(mContext).getButtons().contains(getKey)) {
                            //如果不存在就移除操作
                            iterator.remove();
                        }
                    }

                }
            }

            //获取数据
            Log.e(TAG, "setStore: setMap.get(\"dataList\") " + setMap.get("dataList").toString());
            // Replaces the empty default. The log just above throws first if dataList is missing,
            // which also leaves the default in place.
            dataList = (List<Map<String, Object>>) setMap.get("dataList");
            // dataList中有相关成长记录的曲线图相关需要的数据
            if (((tableId.equals("17634") && pageId.equals("8620")) || (tableId.equals("17654") && pageId.equals("10570"))) && getString(R.string.stu_provider).equals("com.dorrevia.version.stuBelly.fileProvider")) {
                // The chart gets the same list object as dataList, so the in-place reversal in
                // generateInitialLineData reorders this list as well.
                dataListline = dataList;
            }

            Log.e("TAG", "获取dataList" + dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Merges the field definitions and raw rows into the nested row structure that every
        // adapter call receives.
        datas = DataProcess.combineSetData(tableId, pageId, fieldSet, dataList);

        showData();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static flag that getData checks before adding the home-page keys.
        Constant.stu_index = "";
    }

    /**
     * 刷新页面数据，起始位置设置为0
     */
    private void refreshData() {
        // Always goes back to the first page, whatever pages were loaded before.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * 抽取加载更多数据
     */
    final void loadMoreData() {
        // Example: start 0 becomes 20, so the request asks for rows 20 to 39 with limit 20; a
        // second call before the reply returns immediately.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        start += limit;
        state = STATE_MORE;
        getData();

    }

    /**
     * 界面数据展示
     */
    private void showData() {
        //根据页面完成加载数据
        Log.e(TAG, "showData: " + state);
        // Cleared before the branch so that, whatever the state, the next bottom scroll can
        // request again.
        loadingMore = false;
        switch (state) {
            case STATE_NORMAL:
                // This builds the adapter, layout manager, divider and scroll listener. It runs
                // for the first response, or for a refresh when no adapter exists yet, and later
                // responses reuse that adapter.
                normalRequest();

                // The chart is rebuilt from dataListline after the first reply and after every
                // refresh, but not after a page append.
                generateInitialLineData(dataListline);
                break;

            case STATE_REFREH: //刷新数据状态
                // A refresh with no adapter yet, for example after a failed first load, builds the
                // adapter instead and shows no Snackbar.
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    mAdapter.clearData();
                    mAdapter.addData(datas, childTab, operaButtonSetList);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // datas.size() counts only the rows in this reply, while the Snackbar shows
                    // the server's total.
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(mRecyclerView, "没有搜索结果", Snackbar.LENGTH_SHORT).show();
                    }

                }
                //刷新曲线图
                generateInitialLineData(dataListline);
                break;
            case STATE_MORE:
                // Rows are appended only when the adapter already holds rows; an empty page
                // switches the footer to finished.
                if (mRecyclerView != null && mAdapter != null) {
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        if ((datas != null && datas.size() > 0)) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas, childTab, operaButtonSetList);
                            // The scroll target is the adapter size minus the new rows. Example:
                            // if the adapter reports 40 after 20 rows are appended, it scrolls to
                            // 20, the first appended row.
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            //更新加载更多状态，设置为没内容状态
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }

    }

    //-------------------下面为实现功能的抽取方法

    /**
     * 普通状态下的方法设置
     */
    public void normalRequest() {
        // Builds a new adapter from the current datas, then sets the layout manager, divider and
        // bottom-scroll listener. It closes the loading dialog at the end.
        mAdapter = new ListAdapter2Hps(datas, childTab, operaButtonSetList,tableId,pageId);

        mRecyclerView.setAdapter(mAdapter);

        //设置加载更多或者加载完毕的状态
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);   //隐藏加载更多
        }

        final WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        try {
            // A failure while adding the divider is printed so the list still works without it.
            mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled and read when scrolling stops; only lastVisibleItem
            // drives the logic, the rest are logged.
            int lastVisibleItem, visible, total, past;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的ITEM注意findLastVisibleItemPosition 返回的是数据索引，最后有脚部，实际布局要+1，从1开始
                lastVisibleItem = manager.findLastVisibleItemPosition();
                //屏幕中显示的item的数量
                visible = manager.getChildCount();
                //总条数
                total = manager.getItemCount();
                //获取屏幕第一个完全的View
                past = manager.findFirstCompletelyVisibleItemPosition();

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                //recycler view滚动事件 是滚动到底部，且最后一个可见的ITEM为总数-1，才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1 == mAdapter.getItemCount())
                        && !mSwipeRefreshLayout.isRefreshing()) {
                    // Example: the adapter reports 41 items, so the last position is 40. With
                    // totalNum 45, 40 < 45 and another page is requested; with totalNum 40 the
                    // finished footer shows instead.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_MORE);
                        loadMoreData();
                    } else {

                        //如果上拉的时候，又出现下拉刷新状态，则不加载更多
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            //没有更多
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                            // The finished footer stays for 500 ms and is then hidden.
                            new Handler().postDelayed(() -> {
                                //去掉上拉
                                mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
                            }, 500);
                        }

                    }


                }
            }

        });
        //加载数据结束后，放开加载框

        try {
            ((BaseActivity) Objects.requireNonNull(getActivity())).dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置曲线图的数据
    private void generateInitialLineData(List<Map<String, Object>> dataListline) {
        Log.e(TAG, "generateInitialLineData: 进入设置");
        // Reverses the passed list in place, so the caller's list changes too. Points are then
        // placed at x = 0, 1, 2… in the reversed order.
        Collections.reverse(dataListline);           //将时间的先后顺序反转，保持在x轴方面正确

        int numValues = dataListline.size();

        List<AxisValue> axisValues = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        Log.e(TAG, "generateInitialLineData: numValues  " + numValues);
        // Running maximum of the scores, starting at 0, so if every score is negative the maximum
        // stays 0.
        float svlength = 0;             //分数的最大值，方便确定高度
        float yMax;
        float yMin = 0;

        //依次进行数据的添加,先添加时间,对表格进行均匀分布值添加，再使用折线分布按钮的真实值
        for (int i = 0; i < numValues; ++i) {
            // Each point starts at y 0; the second loop sets its real score as the animation
            // target, so the line rises from zero.
            values.add(new PointValue(i, 0));
            //在X轴坐标轴上面赋值时间。
            String extime = String.valueOf(dataListline.get(i).get("EXTIME"));
            Log.e(TAG, "generateInitialLineData: date  " + extime);
            axisValues.add(new AxisValue(i).setLabel(extime));

            // A FENSHU value that is not numeric, or missing (which reads as "null"), counts as 0.
            String score = String.valueOf(dataListline.get(i).get("FENSHU"));
            Log.e(TAG, "generateInitialLineData: STATESCORE  " + score);
            if (!Utils.isDouble(score)) {
                score = "0";
            }
            float assess = Float.parseFloat(score);
            if (assess > svlength) {
                svlength = assess;
            }
            if (i == 0) {
                yMin = assess;               //最小值初始为第一个值
            }
            if (assess < yMin) {
                yMin = assess;
            }
        }
        //让图表的最大高度上浮30%
        yMax = (float) (svlength + (svlength * 0.3));
        // Example: scores 60, 80, 70 give svlength 80, yMax 104, yMin 60 and aab 44. Then a is 4.4
        // and minOff is -4.4, so the viewport from 60 to 104 is shifted down to 55.6 to 99.6.
        float aab = yMax - yMin;

        //让图表的靠下方不紧靠两端，下移
        float a = 0;
        if (aab > 0) {
            a = (float) (aab * 0.1);
        } else {
            // aab is zero or negative only when the top score is not positive, for example when
            // every score is 0 or the list is empty; then the shift comes from yMin.
            a = yMin;
        }
        // Equal to -a, which moves the viewport down by a.
        float minOff = a - a * 2;


        Log.e(TAG, "generateInitialLineData: maxFloat " + yMax);
        Log.e(TAG, "generateInitialLineData: minOffFloat " + minOff);


        //创建一条折线
        Line line = new Line(values).setColor(ChartUtils.COLOR_RED).setCubic(true);
        //把折线放入集合List
        List<Line> lines = new ArrayList<>();       //只有一条
        // A single line holds every point.
        lines.add(line);
        //折线数据完成，放入折线图的图表控件
        LineChartData lineChartData = new LineChartData(lines);
        //设置点集合到X轴上
        lineChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        //Y轴
        lineChartData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3));


        //设置数值标签的背景显示
        lineChartData.setValueLabelBackgroundAuto(true);
        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        //图表完成最终设置
        lineChart.setLineChartData(lineChartData);

        //关闭显示区域的自动计算，使用下面手动设置的区域
        lineChart.setViewportCalculationEnabled(false);

        //图表的显示区域，参数依次为：左、上、右、下
        Viewport v = new Viewport(0, yMax, numValues > 0 ? numValues - 1 : numValues, yMin);
        //显示区域整体下移
        v.offset(0, minOff);
        //设置最大显示区域和当前显示区域
        lineChart.setMaximumViewport(v);
        // Automatic viewport calculation was turned off above, so this fixed range stays until the
        // user zooms horizontally.
        lineChart.setCurrentViewport(v);

        //设置x轴可以缩放
        lineChart.setZoomType(ZoomType.HORIZONTAL);                      //可水平缩放
        //取消加载动画
        lineChart.cancelDataAnimation();


        //获取第一条折线图，作为动态折线图
        Line line2 = lineChartData.getLines().get(0);
        // line2 is the same Line object as line, taken back from the chart data.
        line2.setColor(ChartUtils.COLOR_RED);
        //开启点的显示,显示在对应的点标签上面
        line2.setHasLabels(true);
        line2.setHasPoints(true);
        //图标点集合数据进行完整显示
        for (int i = 0; i < line2.getValues().size(); i++) {
            //获取正确的分数
            String score1 = String.valueOf(dataListline.get(i).get("FENSHU"));
            // Index i matches the reversed dataListline because both loops walk the same list. The
            // label and the target use the same fallback of 0 for text that is not a number.
            if (!Utils.isFloathString(score1)) {
                score1 = "0";
            }
            line2.getValues().get(i)
                    .setTarget(line2.getValues().get(i).getX(), Float.parseFloat(score1))
                    .setLabel(score1);
        }
        //动画播放一次
        lineChart.startDataAnimation(300);
    }


}
