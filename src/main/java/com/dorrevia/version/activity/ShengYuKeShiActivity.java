/*
 * Shows a paged list of class-hour rows fetched from the server, with pull-to-refresh and
 * load-more. onCreate reads the intent, builds the views and sends the first request. Every
 * request goes through getData; setStore parses the response, and showData displays it according
 * to the shared state field. start, state, totalNum and datas are shared across these steps:
 * refreshData resets start to 0, loadMoreData advances it by limit, and a failure undoes that
 * advance so the same page is asked for again. The first successful load creates the adapter, and
 * the adapter then calls back for further pages.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShengYuKeShiActivity extends BaseActivity {
    private static final String TAG = "ShengYuKeShiActivity";
    /**
     * Set by ButterKnife.bind in onCreate, so it must not be used before that call.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeAdapter homeAdapter;
    /**
     * The row count the server reports as dataCount. It is compared with the rows the adapter
     * holds to decide when load-more has ended.
     */
    private int totalNum = 0;
    private int start = 0;//首次加载的起始位置
    private final int limit = 20;//每次显示的的条目数量
    /**
     * Selects what showData does with a parsed page: create the adapter, replace its rows, or
     * append to them. It keeps its last value between requests, so it stays STATE_MORE after a
     * load-more until the next refresh.
     */
    private int state = STATE_NORMAL;//数据的状态（正常，刷新，加载）
    /**
     * Holds only the most recently received page, not the whole list. The adapter keeps the
     * accumulated rows.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();//数据集合
    private Map<String, String> paramsMap = new HashMap<>();
    private ProgressDialog progressDialogApply;
    private static final int STATE_NORMAL = 0;//正常状态
    private static final int STATE_REFREH = 1;//刷新状态
    private static final int STATE_MORE = 2;//加载更多
    /**
     * Read from the "key" extra. convert compares it with two fixed values to choose which count
     * column to show, so it must be present.
     */
    String yemianleixing;
    private String titleName = "";//activity title传递
    /**
     * Sent as mainId with every request.
     */
    String MAINID = "";//剩余课时id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengyukeshi);
        ButterKnife.bind(this);

        getIntentData();
        initView();
        getData();
    }

    /**
     * Must run before initView, which shows titleName, and before getData, which sends MAINID.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        MAINID = intent.getStringExtra("mainId");
        yemianleixing = intent.getStringExtra("key");

        titleName = intent.getStringExtra("titleName");
    }

    @Override
    public void initView() {

        // Shown immediately for the first load. Every outcome of getData dismisses it, and the
        // user can cancel it.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.show();

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShengYuKeShiActivity.this.finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        //设置显示风格
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));//设置进度背景颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.black);//设置进度颜色
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));//设置线性布局

        // Pull-to-refresh starts again from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mCommonToolbar.setTitle(titleName);
    }

    /**
     * 请求剩余课时列表
     */
    public void getData() {

        // Sends one page request. The same paramsMap is reused, so each call overwrites the
        // previous values. Each outcome dismisses the progress dialog, and a load-more that fails
        // or cannot be sent is rolled back through failLoadMore.
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);

            // start is the row offset. limit is the page size, the same field that loadMoreData
            // steps by.
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // These table and page ids are fixed values sent with every request.
            paramsMap.put("tableId", "73");
            paramsMap.put("pageId", "10728");
            paramsMap.put("mainTableId", "19");
            paramsMap.put("mainPageId", "10590");
            paramsMap.put("mainId", MAINID);

            //日志中不输出sessionId
            Map<String, String> logParams = new HashMap<>(paramsMap);
            logParams.remove("sessionId");
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + logParams.toString());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // On error, a load-more step is undone and reported to the adapter.
                            // The spinner and the dialog are cleared.
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressDialogApply.dismiss();
                            failLoadMore();

                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }

                        @Override
                        public void onResponse1(String response, int id) {

                            Log.e(TAG, "onResponse: response " + response);
                            // setStore runs before the dismiss. It catches its own parsing
                            // exceptions, so a malformed response still reaches the dismiss line.
                            setStore(response);
                            progressDialogApply.dismiss();
                        }
                    });


        } else {
            // With no connection no request is sent. The same cleanup as the error path runs, so
            // the spinner, the dialog and the load-more footer are not left waiting.
            progressDialogApply.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            failLoadMore();
        }
    }

    /**
     * Undoes the step loadMoreData made when no request could be sent, so the next load asks for
     * the same page, e.g. start 40 goes back to 20. Below 20, start stays as it is.
     */
    public void backStart() {
        if (state == STATE_MORE && start >= limit) {
            start = start - limit;
        }
    }

    /**
     * Acts only during load-more. It undoes the start step through backStart and marks the
     * adapter's load-more as failed. A first load or a refresh is left unchanged.
     */
    private void failLoadMore() {
        if (state == STATE_MORE) {
            backStart();
            if (homeAdapter != null) {
                homeAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 解析返回数据并显示
     */
    public void setStore(String response) {
        try {
            // A missing dataCount turns into the text "null" and fails Integer.valueOf. On a
            // failure during load-more, the step is undone and showData is skipped. Otherwise
            // totalNum and datas keep their previous values and showData still runs with them.
            Map<String, Object> maps = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            totalNum = Integer.valueOf(String.valueOf(maps.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            datas = (List<Map<String, Object>>) maps.get("dataList");
        } catch (Exception e) {
            e.printStackTrace();
            if (state == STATE_MORE) {
                failLoadMore();
                return;
            }
        }
        showData();
    }

    /*****************************************************************************************************************************************************************************************************************************
     * 刷新与加载更多
     * RecyclerView对应的适配器，里面数据的获取是逻辑的重点
     * **********************************************************************************************************************************************************************************************************************************************************************************/

    private void refreshData() {//刷新状态
        // Load-more is turned off during a refresh so the two requests cannot overlap; showData
        // turns it back on. Before any adapter exists, a refresh is treated as a first load, so
        // showData creates the adapter instead of reaching the refresh branch, which needs an
        // adapter.
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(false);//禁用上拉加载
        }
        start = 0;//请求数据的起始位置重置
        state = homeAdapter == null ? STATE_NORMAL : STATE_REFREH;//修改数据状态为刷新状态

        getData();
    }

    private void loadMoreData() {//加载更多状态
        // Advances start by one page before the request, e.g. from 0 to 20 for the second page.
        // failLoadMore undoes this if the request fails.
        start = start + limit;//请求数据的起始位置后移
        state = STATE_MORE;//修改数据状态为加载更多状态
        getData();
    }

    private void showData() {

        Log.e(TAG, "showData: " + state);
        // The refresh and load-more branches do nothing while the adapter is null. Only the
        // first-load branch creates it.
        switch (state) {
            case STATE_NORMAL://数据状态为正常状态
                normalRequest();//数据的初次加载
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case STATE_REFREH://数据状态为刷新状态
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.setNewData(datas);//数据适配器重新设定新增的数据
                    mRecyclerView.scrollToPosition(0);//RecyclerView滑动到第一条
                    if (datas.size() > 0) {
                        // Shows the server total rather than the size of this page, e.g. dataCount
                        // 57 gives 共57条 even though only 20 rows were received.
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);//数据刷新结束
                    homeAdapter.setEnableLoadMore(true);//设置上拉加载可用
                }
                break;
            case STATE_MORE://数据状态为加载更多状态
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.addData(datas);//追加服务器端返回的数据
                    homeAdapter.loadMoreComplete();//数据加载完成
                }
                break;
        }
    }

    /**
     * Builds a new adapter around the current page and attaches it, replacing any earlier adapter.
     * Later pages arrive through the load-more listener registered here.
     */
    public void normalRequest() {
        //使用适配器将数据与RecyclerView进行绑定
        homeAdapter = new HomeAdapter(R.layout.activity_two_in_one, datas);
        homeAdapter.openLoadAnimation();

        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ends load-more once the adapter holds at least totalNum rows. For example, 40
                // held with totalNum 40 stops, while 20 of 57 asks for the next page.
                if (homeAdapter.getData().size() >= totalNum) {//如果加载当前完成后的页面大于等于数据的总条数，则显示加载结束
                    homeAdapter.loadMoreEnd();
                } else {
                    //加载更多数据
                    loadMoreData();
                }

            }
        }, mRecyclerView);
        // A library call that keeps load-more off when the first page does not fill the list.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);

        mRecyclerView.setAdapter(homeAdapter);//将RecyclerView与适配器绑定
    }


    /**
     * 剩余课时适配器
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        /**
         * Fills one row. The class name is always set, but the count is set only for the two known
         * page types; for any other key the count text is not touched.
         */
        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            //绑定数据

            helper.setText(R.id.tv_course_name, String.valueOf(item.get("BANXINGMINGCHENG")));

            if (yemianleixing.equals("shengyukeshi")) {
                helper.setText(R.id.tv_course_time, "剩余 " + item.get("SHENGYUKESHI"));
            } else if (yemianleixing.equals("yixuekeshi")) {
                helper.setText(R.id.tv_course_time, "已学 " + item.get("YIXUEKESHI"));
            }
        }
    }

}
