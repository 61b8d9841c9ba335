/*
 * Shows a paged list of search results, fetched by posting the parameters from the launching
 * intent to the server's list endpoint. onCreate sets up the toolbar and pull-to-refresh, parses
 * those parameters and makes the first request. setStore parses each response, filters the button
 * sets by the login's permissions and builds the row data. showData then either builds the adapter
 * or updates it, depending on state. Pull-to-refresh resets start to 0 and scrolling to the end
 * advances it by limit, both through getData, so start, state and loadingMore are shared by the
 * request, its callbacks and the scroll listener.
 */
package com.dorrevia.kehuhua.adcustom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchResultActivity extends BaseActivity {

    private static final String TAG = "SearchResultActivity";

    private CommonToolbar mToolbar;//导航条
    private RecyclerView mRecyclerView;
    private ListAdapter2Hps mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows built by DataProcess.combineSetData from the latest response; they hold only that page
     * and are handed to the adapter.
     */
    private List<List<Map<String, String>>> datas;
    /**
     * Child tab definitions from pageSet.childTabs; the previous value is kept when a response has
     * none.
     */
    private List<Map<String, Object>> childTab;

    private String tableId;
    private String pageId;
    /**
     * JSON text of the permission-filtered operaButtonSet, passed to InfoActivity on a row tap; it
     * stays null until a response contains operaButtonSet.
     */
    private String operaButtonSet;
    /**
     * Total record count from the server's dataCount; the scroll listener compares the last
     * visible position with it to decide whether to page further.
     */
    private int totalNum = 0;
    /**
     * Offset of the page being requested, sent as the start parameter; it moves in steps of limit.
     */
    private int start = 0;
    /**
     * Page size, and also the row count below which the first page turns off loading more.
     */
    private final int limit = 20;

    private List<Map<String, Object>> operaButtonSetList;

    private Map<String, String> paramsMap;

    private static final int STATE_NORMAL = 0;// 加载正常
    private static final int STATE_REFREH = 1;// 执行刷新操作
    private static final int STATE_MORE = 2;// 执行更多加载

    /**
     * Kind of request in flight; showData uses it to choose between building, replacing or
     * appending. It is not reset after a load, so it keeps the last kind until the next refresh or
     * load-more.
     */
    private int state = STATE_NORMAL;
    /**
     * Stops the scroll listener from starting a second load-more; showData and backStart clear it.
     */
    private boolean loadingMore = false;

    @BindView(R.id.searchButton)
    ImageView searchButton;

    private List<Map<String, Object>> childList = new ArrayList<>();
    private List<Map<String, Object>> buttonSet = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        MyApplication.getInstance().addActivity(this);
        // Binding must happen before the first response, since setStore toggles searchButton.
        ButterKnife.bind(this);

        initRefreshLayout();
        getDataIntent();
        getData();

    }

    @Override
    public void initView() {

    }

    private void initRefreshLayout() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle("搜索结果");
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    public void getDataIntent(){
        // 获取主表参数
        String paramsStr = getIntent().getStringExtra("paramsNext");
        // The paramsNext extra must be a JSON object of string values; paramsMap is kept and
        // reused for every later request, with start overwritten each time.
        paramsMap = JSON.parseObject(paramsStr,
                new TypeReference<Map<String, String>>() {
                });
        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");
        // Copies the ids into Constant's shared static fields, where other classes can read them.
        Constant.mainTableIdValue=tableId;
        Constant.mainPageIdValue=pageId;
    }

    /**
     * Posts paramsMap with the current start. Every outcome must end the refresh spinner and
     * dismiss the dialog.
     */
    private void getData() {
        Log.e(TAG, "requestSearch: ");
        if (hasInternetConnected()) {
            String rootUrl = LoginUtils.getRootUrl(mContext);
            String url = rootUrl + "model_interfaceToList.do";
            // Overwrites the start entry on each call; after two load-mores it is "40".
            paramsMap.put("start", String.valueOf(start));
            Log.e(TAG, "requestSearch: paramsMapNew " + paramsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {
                @Override
                public void onError1(Call call, Exception e, int id) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Rolls back the offset that loadMoreData advanced, so the next scroll to the
                    // bottom asks for the same page again.
                    backStart();
                    try {
                        dialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Log.e(TAG, "onError: Call " + " " + call + "  id  " + id);
                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: " + response + "  id  " + id);
                    // setStore parses the body and hands off to showData, which updates the list
                    // and, for refresh and load-more, stops the spinner.
                    setStore(response);
                }
            });
        } else {
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(SearchResultActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    /**
     * Steps back one page only while loading more and only when start is at least one page. For
     * example, 40 becomes 20, and 20 becomes 0.
     */
    public void backStart(){
        // Always clears loadingMore so that scrolling to the end can retry.
        loadingMore = false;
        if (state == STATE_MORE && start >= limit) {
            start = start - limit;
        }
    }

    /**
     * JSON text of the page's serachSet list, refreshed whenever a response is parsed.
     */
    String searchSet;
    /**
     * alterTime from the latest response, set only when the response carries one.
     */
    long dataTimeStart;
    /**
     * Parses one response in order: timestamp and count, search set, operation buttons, child
     * tabs, fields, buttons, then data rows. Any exception stops the remaining steps. The rows are
     * still combined from whatever fieldSet and dataList held at that point (empty lists at the
     * start), and showData still runs.
     */
    public void setStore(String response) {
        List<Map<String, Object>> fieldSet = new ArrayList<>();
        List<Object> dataList = new ArrayList<>();
        try {
            List<Map<String, Object>> fieldSet1;
            Map<String, Object> setMap = JSON.parseObject(response, new
                    TypeReference<Map<String, Object>>() {
                    });

            //直接从setMap的子集取
            Map<String, Object> pageMap = (Map<String, Object>) setMap.get("pageSet");
            if (setMap.get("alterTime") != null) {
                dataTimeStart = Utils.ObjectTOLong(setMap.get("alterTime"));
                Log.e("TAG", "获取Constant.dataTime" + dataTimeStart);
            }

            // dataCount is read through its string form, so a missing value becomes the text null
            // and throws NumberFormatException, which skips every later step in the try.
            totalNum = Integer.valueOf(String.valueOf(setMap.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);

            List<Map<String, Object>> serachSet = (List<Map<String, Object>>) pageMap.get("serachSet");
            searchSet = JSONArray.toJSONString(serachSet);
            String string = getString(R.string.app_name);
            // The search button shows only when the page defines search fields and the app name
            // resource contains the given text; otherwise it is hidden.
            if (serachSet!=null&&serachSet.size()>0&&string.contains("百利")){
                searchButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "获取serachSet" + searchSet);
            }else{
                searchButton.setVisibility(View.GONE);
            }


            if (pageMap.get("operaButtonSet") != null) {
                try {
                    operaButtonSetList = (List<Map<String, Object>>) pageMap.get("operaButtonSet");
                    // Each button is tagged with this page's table and page ids before filtering,
                    // because the permission key is built from pageIdList.
                    if (operaButtonSetList.size() > 0) {
                        for (int i = 0; i < operaButtonSetList.size(); i++) {
                            operaButtonSetList.get(i).put("tableIdList", tableId);
                            operaButtonSetList.get(i).put("pageIdList", pageId);
                        }
                    }
                    Log.e(TAG, "setStore: operaButtonSetList " + operaButtonSetList.toString());
                    Iterator<Map<String, Object>> b = operaButtonSetList.iterator();//丢弃没有权限的按钮
                    while (b.hasNext()) {
                        Map<String, Object> key = b.next();
                        // The permission key is pageId, an underscore, then buttonId. For pageId
                        // p1 and buttonId 7 the key is p1_7, and the button is kept only if the
                        // login's button list contains it.
                        String getKey = key.get("pageIdList") + "_" + key.get("buttonId");
                        Log.e(TAG, "setStore: Constant.buttons " + LoginUtils.getLoginData(this).getButtons());
                        Log.e(TAG, "setStore: getKey " + getKey);
                        if (!LoginUtils.getLoginData(this).getButtons().contains(getKey)) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the list.
                            b.remove();
                        }
                    }

                    // The filtered list is serialized here for toItem; a failure inside this block
                    // is only printed, and operaButtonSet keeps its earlier value.
                    operaButtonSet = JSONArray.toJSONString(operaButtonSetList);
                    Log.e(TAG, "setStore: operaButtonSetList " + operaButtonSetList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pageMap.get("childTabs") != null) {
                // childTabs is turned into text and parsed back into a list of maps, so it works
                // whether the value arrived as a parsed array or as a JSON string.
                String childTab0 = String.valueOf(pageMap.get("childTabs"));

                //处理多个childTab并显示
                childTab = new ArrayList<Map<String, Object>>();
                childTab = JSON.parseObject(childTab0, new
                        TypeReference<List<Map<String, Object>>>() {
                        });
                Log.e(TAG, "setStore: childTab " + childTab.toString());
            }

            fieldSet1 = (List<Map<String, Object>>) pageMap.get("fieldSet");
            fieldSet = fieldSet1;
            Log.e("TAG", "获取fieldSet" + fieldSet.toString());

            // 按钮数据从pageSet中取
            String buttonSetStr=String.valueOf(pageMap.get("buttonSet"));
            Log.e(TAG, "setStore: but0 "+ buttonSetStr);
            // Same tagging and permission filtering as for operaButtonSet, applied in place to the
            // list taken from the response; a failure here goes to the outer catch.
            if (pageMap.get("buttonSet")!= null) {
                Log.e(TAG, "setStore: but1 "+ buttonSetStr);
                buttonSet = (List<Map<String, Object>>) pageMap.get("buttonSet");
                for (int i =0;i<buttonSet.size();i++){
                    buttonSet.get(i).put("tableIdList",tableId);
                    buttonSet.get(i).put("pageIdList",pageId);
                }

                // 根据字段权限读取权限按钮集合
                Iterator<Map<String, Object>> b = buttonSet.iterator();//丢弃没有权限的按钮
                while (b.hasNext()) {
                    Map<String, Object> key = b.next();
                    String getKey = key.get("pageIdList") + "_" + key.get("buttonId");
                    Log.e(TAG, "setStore: getKey " + getKey);

                    if (!LoginUtils.getLoginData(this).getButtons().contains(getKey)) {
                        b.remove();
                    }
                }
                Log.e("TAG", "获取buttonSet" + buttonSet);
            }

            // toString throws here if dataList is absent, which leaves dataList empty.
            Log.e(TAG, "setStore: setMap.get(\"dataList\") " + setMap.get("dataList").toString());
            dataList = (List<Object>) setMap.get("dataList");
            Log.e("TAG", "获取dataList" + dataList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //组合数据，按fieldSet中的顺序一一对应每个dataList中的数据
        datas = DataProcess.combineSetData(tableId, pageId, fieldSet, dataList);
        showData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared stu_index when the screen closes.
        Constant.stu_index = "";
    }


    private void refreshData() {
        // A refresh always asks for the first page.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    private void loadMoreData() {
        loadingMore = true;
        // Advances to the next page before the request, so from start 20 it requests 40; if the
        // request fails, backStart takes it back.
        start += limit;
        state = STATE_MORE;
        getData();
    }

    /**
     * 按当前state显示数据：
     * 0 正常加载
     * 1 刷新
     * 2 加载更多
     */
    private void showData() {

        Log.e(TAG, "showData: " + state);
        // Clearing here lets the next scroll to the end page again.
        loadingMore = false;
        switch (state) {

            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH://刷新
                // A refresh that arrives before any adapter exists builds one, as the first load
                // does.
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    // The old rows are cleared first, so after a refresh the list holds only this
                    // first page.
                    mAdapter.clearData();
                    mAdapter.addData(datas, childTab, operaButtonSetList);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case STATE_MORE://加载更多
                if (mRecyclerView != null && mAdapter != null) {
                    // Nothing is appended while the adapter holds no rows.
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        // An empty page means the end was reached, so the footer switches to
                        // finished instead of appending.
                        if (datas != null && datas.size() > 0) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas, childTab, operaButtonSetList);
                            // Scrolls to the first appended row: if getDatas holds 40 rows after
                            // 20 new ones, the target is position 20.
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter and registers the scroll listener. It runs for the first load, or for a
     * refresh when no adapter exists yet, because refresh and load-more reuse this adapter.
     */
    public void normalRequest() {
        // Built with the current page and button data; later pages are appended to this adapter
        // instead of replacing it.
        mAdapter = new ListAdapter2Hps(datas, childTab, operaButtonSetList, tableId, pageId);
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than limit, such as 12 rows, means there is no further page, so the
        // load-more footer is turned off.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
        }
         final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
         mRecyclerView.setLayoutManager(layoutManager);

         //分割线
        try {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    this, LinearLayoutManager.VERTICAL));
        }catch (Exception e){
            e.printStackTrace();
        }


        mAdapter.setOnItemClickListener(new ListAdapter2Hps.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Log.e("TAG", "data " + data);
                toItem(data);

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions recorded on every scroll and read when scrolling stops.
            int lastVisibleItem, visible, total, past;



            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
               // 获取最后一个可见的ItemPosition
                 lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                 visible = layoutManager.getChildCount();
                total = layoutManager.getItemCount();
                //获取第一个完全可见view的位置
                past = layoutManager.findFirstCompletelyVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: visi1 "+visible+"/"+total +"/" +past +"/"+ lastVisibleItem  );

                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // Compares a position with a count: with totalNum 45, a lastVisibleItem of 19
                    // loads start 20, while 45 shows the finished state.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_MORE);
                        loadMoreData();
                    } else {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                            // After 500 ms the finished footer is replaced by the no-loading
                            // state.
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
        dialog.dismiss();
    }


    /**
     * Opens InfoActivity for a tapped row with its data, the table id and the filtered operation
     * button JSON; a failure to start it is only printed.
     */
    public void toItem(String childData){
        try{
            Intent intent = new Intent();
            intent.setClass(this, InfoActivity.class);
            intent.putExtra("childData", childData);
            intent.putExtra("tableId", tableId);
            intent.putExtra("operaButtonSet", operaButtonSet);
            Log.e(TAG, "toItem: 传递到info的operaButtonSet " + operaButtonSet);

            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
