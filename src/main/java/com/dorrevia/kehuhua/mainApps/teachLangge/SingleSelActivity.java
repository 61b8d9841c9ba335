/*
 * Shows a paged, searchable list of records from the server and hands the tapped record back to
 * the caller. The base request parameters arrive as a JSON string extra; each request copies them
 * and adds start, limit and sessionId. The state field records whether a response belongs to the
 * first load, a pull-to-refresh or a load-more, and showData branches on it. Submitting a search
 * query adds filter keys to the base parameters and refreshes. Failures roll start back so the
 * next request asks for the same page again.
 */
package com.dorrevia.kehuhua.mainApps.teachLangge;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.loadDialog.LoadingDialog;
import com.dorrevia.kehuhua.stuBailiPage.StuTeachingPlanActivity2;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pgyersdk.crash.PgyCrashManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class SingleSelActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    private static final String TAG = "ComlainSelUserActivity";
    private HomeAdapter homeAdapter;
    private MaterialSearchView searchView;
    /**
     * Taken from dataCount in each response; load-more stops once the adapter holds this many
     * items.
     */
    private int totalNum = 0;
    private static final int STATE_NORMAL = 0;//正常加载
    private static final int STATE_REFREH = 1;//下拉加载
    private static final int STATE_MORE = 2;//加载更多
    /**
     * Moves forward by limit on each load-more and is reset to 0 on refresh.
     */
    private int start = 0;// 开始下标
    private final int limit = 20;//每次请求20条
    private int state = STATE_NORMAL;//当前的加载数据状态（正常，下拉，加载更多）
    private Map<String, String> paramsMap;
    /**
     * Holds only the most recent page; check replaces it on every response.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_sel_langge);
        // Must run before initData, which uses the bound mRecyclerView.
        ButterKnife.bind(this);
        // Parameters are parsed before requestData copies them, and initData creates the dialog
        // that requestData dismisses.
        getDataIntent();
        initData();
        requestData();
    }

    private void getDataIntent() {
        Intent intent = getIntent();
        paramsMap = new HashMap<>();
        paramsMap = JSON.parseObject(String.valueOf(intent.getStringExtra("paramsMap")), new TypeReference<Map<String, String>>() {
        });
    }

    private void initData() {
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        //设置进度的背景颜色
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        //设置进度动画颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(SingleSelActivity.this::refreshData);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // 设置Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        //设置加载对话框
        dialog = new LoadingDialog(mContext, "Please wait...");
        dialog.show();
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor_main); //设置输入框光标颜色
        searchView.setEllipsize(true);//设置省略符号

        //设置搜索框提示文本
        searchView.setHint("请输入渠道名称进行搜索");//设置提示
        searchView.setHintTextColor(getResources().getColor(R.color.gray));
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The three filter keys are written into the shared paramsMap, so later refreshes
                // and load-mores stay within the filtered results. A new query overwrites the
                // previous value.
                if (paramsMap != null) {
                    paramsMap.put("TEXT_2_andOr", "0");
                    paramsMap.put("TEXT_strCond_pld", "0");
                    paramsMap.put("TEXT_strVal_pld", query);
                    dialog.show();
                    refreshData();
                }
                return false;
            }

            @Override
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

    //搜索框菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the toolbar's search action to the search view so that tapping it opens the view.
        searchView.setMenuItem(item);
        return true;
    }

    //返回按钮点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void refreshData() {
        // Load-more is turned off while a refresh is running, so a page request cannot advance
        // start before the refresh resets it.
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(false);
        }
        start = 0;
        // If the first load never built an adapter, the refresh takes the normal path so that
        // showData creates one.
        state = homeAdapter == null ? STATE_NORMAL : STATE_REFREH;
        requestData();
    }

    private void loadFailed() {
        // Undoes the offset advance of a failed load-more before the adapter is told about the
        // failure.
        backStart();
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else {
                // After a failed first load or refresh, start is set to the offset of the last
                // full page held. For example, with 40 items start becomes 20, so the next
                // load-more asks for offset 40.
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }

    private void loadMoreData() {
        // The offset is advanced before the request; backStart reverts it if the request fails.
        start += limit;
        state = STATE_MORE;
        requestData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                mSwipeRefreshLayout.setRefreshing(false);
                // The first successful response builds the adapter around datas.
                normalRequest();
                break;
            case STATE_REFREH://下拉加载
                if (mRecyclerView != null && homeAdapter != null) {
                    // A refresh replaces the whole list with the new first page and scrolls back
                    // to the top.
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Turns load-more back on after refreshData disabled it.
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // A load-more response is appended to the items already shown.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
        }
    }

    @Override
    public void requestData() {
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";

            Log.e("TAG", "请求投诉人员列表数据 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");

            // start, limit and sessionId are added to a copy, so they never stay in the shared
            // parameters. Search keys added to paramsMap do carry over.
            Map<String, String> paramsMap1 = new HashMap<>(paramsMap);
            paramsMap1.put("start", "" + start);
            // The page size is limit, the offset step, so the steps stay aligned.
            paramsMap1.put("limit", "" + limit);
            // The session id is read from the stored login data on every request.
            paramsMap1.put("sessionId", LoginUtils.getLoginData(SingleSelActivity.this).getLoginInfo().getSessionId());
            Log.e("TAG", "学员端家长投诉请求参数 " + paramsMap1.toString());
            //请求数据
            OkHttpUtils.post()
                    .params(paramsMap1)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            dialog.dismiss();
                            loadFailed();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e("", "onResponse:   id  " + response);
                            dialog.dismiss();
                            // An empty response is treated as a failure and also shows a toast.
                            if (!Utils.stringIsNull(response)) {
                                check(response);
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                loadFailed();
                                Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        } else {
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            loadFailed();
        }
    }

    // 如果加载出错还原原始的下标
    public void backStart() {
        // Only a load-more moved start forward, and the start >= limit check keeps the offset from
        // going negative.
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }

    public void check(String json) {

        try {
            Map<String, Object> jsonMap = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
            });

            List<Map<String, Object>> list = null;
            if (jsonMap.containsKey("dataList")) {
                list = (List<Map<String, Object>>) jsonMap.get("dataList");
                Log.e(TAG, JSON.toJSONString(list));
            }
            // If dataCount is missing, the concatenation gives "null", parseInt throws
            // NumberFormatException, and the catch block reports it and runs the failure path.
            totalNum = Integer.parseInt(jsonMap.get("dataCount") + "");
            Log.e(TAG, jsonMap.get("dataCount") + "");
            // dataList replaces datas; a missing or empty dataList leaves datas empty.
            datas = list != null ? list : new ArrayList<>();

            //显示数据
            showData();

        } catch (NumberFormatException e) {
            PgyCrashManager.reportCaughtException(mContext, e);
            e.printStackTrace();
            mSwipeRefreshLayout.setRefreshing(false);
            loadFailed();
        }

    }

    public void normalRequest() {
        // Built only once, on the first successful load; refreshes and load-mores update this
        // adapter instead of creating a new one.
        homeAdapter = new HomeAdapter(R.layout.activity_single_sel_langge_list_item, datas);
        homeAdapter.openLoadAnimation();

        // The tapped record is serialized back to JSON before it is returned.
        homeAdapter.setOnItemClickListener((adapter, view, position) -> toItem(JSON.toJSONString(homeAdapter.getItem(position))));
        homeAdapter.setOnLoadMoreListener(() -> {
            // With totalNum 45, load-more fetches at 20 and at 40 items and ends at 45.
            if (homeAdapter.getData().size() >= totalNum) {
                homeAdapter.loadMoreEnd();
            } else {
                loadMoreData();
            }

        }, mRecyclerView);
        // If the first page does not fill the screen, load-more is switched off so it does not
        // fire right away.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

    private void toItem(String data) {
        Intent intent = new Intent(mContext, StuTeachingPlanActivity2.class);
        intent.putExtra("intentData", data);
        // The caller receives the record JSON under "intentData" with result code 1113.
        setResult(1113, intent);
        finish();
    }


    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            //设置名字
            helper.setText(R.id.user_name, Utils.stringNotNull(item.get("TEXT"), "无"));

        }
    }


    /**
     * Left empty because the view setup is done in initData.
     */
    @Override
    public void initView() {
    }
}
