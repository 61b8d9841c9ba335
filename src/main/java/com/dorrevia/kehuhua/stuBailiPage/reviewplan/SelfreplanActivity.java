/*
 * Shows one self-review plan. The header fields come from a JSON map passed in the launching
 * intent, and the plan's stages are loaded page by page from the server into a pull-to-refresh
 * list. onCreate parses the intent into setMap, fills the header and calls requestData. Every
 * response goes through check, which replaces datas and hands it to showData, where the shared
 * state field decides whether the adapter is built, reset or extended. The start and limit fields
 * form the page window sent with each request, and backStart winds start back when a request
 * fails. Tapping a row opens ReviewplanActivity with that row as JSON.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.pgyersdk.crash.PgyCrashManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelfreplanActivity extends BaseActivity {
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.chanpin_name)
    TextView mChanpinName;
    @BindView(R.id.kecheng_name)
    TextView mKechengName;
    @BindView(R.id.icon_jihua_2)
    ImageView mIconJihua2;
    @BindView(R.id.stu_name)
    TextView mStuName;
    @BindView(R.id.icon_jihua_3)
    ImageView mIconJihua3;
    @BindView(R.id.tch_name)
    TextView mTchName;
    @BindView(R.id.has_hour)
    TextView mHasHour;
    @BindView(R.id.target_section)
    TextView mTargetSection;
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_release_time)
    TextView tvReleaseTime;
    @BindView(R.id.tv_plan_month)
    TextView tvPlanMonth;
    private HomeAdapter homeAdapter;
    /**
     * Header data for the plan. If parsing the intent extra throws, it stays this empty map, so
     * the lookups in initData and requestData find no keys.
     */
    Map<String, Object> setMap = new HashMap<String, Object>();
    private static final String TAG = "SelfreplanActivity";
    /**
     * Row count the server reports as dataCount; the load-more listener stops once the adapter
     * holds this many rows.
     */
    private int totalNum = 0;
    /**
     * Offset of the page to request: 0 for the first page, then 20, 40 and so on as loadMoreData
     * adds limit.
     */
    private int start = 0;
    private final int limit = 20;
    /**
     * Kind of request in flight; it is set before requestData and read again in showData and
     * backStart after the response arrives.
     */
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    private String jihuayuefen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_replan);
        ButterKnife.bind(this);

        // Order matters: initData reads setMap, so the intent must be parsed first, and
        // requestData needs the bound views and setMap's LMF_ID.
        getDataIntent();
        initData();
        requestData();
    }

    private void getDataIntent() {
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        String s = String.valueOf(getIntent().getStringExtra("allItemData"));

        Log.e(TAG, "getDataIntent: " + s);
        try {
            setMap = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void initView() {
    }

    private void initData() {
        mCommonToolbar.setTitle("自主复习计划");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.white));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setLeftButtonOnClickListener(view -> finish());

        // Looks up the same id ButterKnife already bound, so the field keeps pointing at the same
        // layout view.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(()->refreshData());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));


        mStuName.setText(Utils.stringNotNull(setMap.get("XUEYUAN"), ""));
        mTchName.setText(Utils.stringNotNull(setMap.get("JIAOSHI"), ""));
        mKechengName.setText(Utils.stringNotNull(setMap.get("KECHENG"), ""));
        mChanpinName.setText(Utils.stringNotNull(setMap.get("CHANPIN"), ""));
        mTargetSection.setText(Utils.stringNotNull(setMap.get("MUBIAOFENSHUDUAN"), ""));
        mHasHour.setText(Utils.stringNotNull(setMap.get("YIGOU"), ""));
        tvReleaseTime.setText(Utils.stringNotNull(setMap.get("FABUSHIJIAN"), ""));
        tvPlanMonth.setText(Utils.stringNotNull(setMap.get("JIHUAYUEFEN"), ""));
        // Kept so it can be forwarded with each row opened in toItem.
        jihuayuefen= Utils.stringNotNull(setMap.get("JIHUAYUEFEN"),"");


    }

    /**
     * Starts a reload from offset 0. Load-more is switched off first so a load-more can't start
     * while the refresh is pending; showData or backStart switches it back on.
     */
    private void refreshData() {
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(false);
        }
        start =0;

        state =STATE_REFREH;
        requestData();
    }

    private void loadMoreData() {
        // Moves the window one page forward, e.g. from 20 to 40, before requesting; backStart
        // undoes this if the request fails.
        start += limit;
        state = STATE_MORE;
        requestData();
    }

    private void showData() {
        Log.e(TAG, "showData: " +state);
        // state selects how datas reaches the list: NORMAL builds the adapter, REFREH replaces its
        // rows (building the adapter if there is none yet), MORE appends them.
        switch (state){
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // A refresh before any adapter exists, e.g. after a failed first request, builds
                // the adapter instead of resetting it.
                if(homeAdapter == null){
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                }
                if(mRecyclerView != null && homeAdapter != null){
                    // setNewData swaps the adapter's rows for just this first page.
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    if(datas.size() > 0){
                        Snackbar.make(mRecyclerView, "共"+totalNum+"条", Snackbar.LENGTH_SHORT)
                                .show();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case STATE_MORE:
                if(mRecyclerView != null && homeAdapter != null){
                    // Appends the page to the rows already shown and ends the load-more spinner.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
        }
    }

    @Override
    public void requestData() {
        if (hasInternetConnected()){
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "请求会话列表数据 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");
            Map<String, String> map = new HashMap<>();
            // Fixed ids sent with every request; mainId ties the list to the plan passed in the
            // intent.
            map.put("tableId", "17858");
            map.put("pageId", "10348");
            map.put("mainTableId", "17655");
            map.put("mainPageId", "9687");
            map.put("mainId", Utils.stringNotNull(setMap.get("LMF_ID"), ""));
            // start and limit go as strings, e.g. "40" and "20" for the third page.
            map.put("start", start+"");
            map.put("limit", limit+"");
            map.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e("TAG", "学员端登陆map " + map.toString());
            OkHttpUtils
                    .post()
                    .params(map)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int i) {
                            if (mSwipeRefreshLayout!=null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            dialog.dismiss();
                            backStart();
                        }

                        @Override
                        public void onResponse1(String response, int i) {
                            Log.e("", "onResponse:   id  " + response);
                            // An empty body never reaches check; start is rolled back as on an
                            // error.
                            if (!response.equals("")) {
                                check(response);
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                backStart();
                                Toast.makeText(mContext, "无会话数据", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        } else {
            // Offline, no request is sent, and the same cleanup as for a failed request runs.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext,"请连接网络",Toast.LENGTH_SHORT).show();
            backStart();
        }
    }


    // Undo the page offset of a failed load-more request and mark the load-more failed; after a
    // failed refresh, switch load-more back on
    public void backStart() {
        // Only a load-more moved start forward, and the start>=limit check keeps the offset from
        // going below 0.
        if (state==STATE_MORE&&start>=limit)
            start-=limit;
        if (state==STATE_MORE&&homeAdapter!=null)
            homeAdapter.loadMoreFail();
        else if (homeAdapter!=null) {
            // After a failed refresh or first load, start is reset relative to the rows already
            // shown, e.g. 45 rows gives 25 and 10 rows gives 0.
            start = Math.max(homeAdapter.getData().size() - limit, 0);
            homeAdapter.setEnableLoadMore(true);
        }
    }

    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Parses a list response: dataList holds the page rows and dataCount the total row count.
     */
    public void check(String response) {
        try {
            Map<String, Object> menuListMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            List<Map<String, Object>> menuListMap2 = null;
            if (menuListMap.containsKey("dataList")) {
                menuListMap2 = (List<Map<String, Object>>) menuListMap.get("dataList");
                String jsonString = JSON.toJSONString(menuListMap2);
                Log.e("menuListMap2", jsonString);
            }

            // Concatenating with "" turns a missing dataCount into "null", which parseInt rejects
            // with the NumberFormatException handled below.
            totalNum = Integer.parseInt(menuListMap.get("dataCount") + "");
            Log.e("menuListMap2num", menuListMap.get("dataCount") + "");
        // datas is always replaced; a missing list becomes an empty one.
        if(menuListMap2 != null){
            datas = menuListMap2;
        } else {
            datas = new ArrayList<>();
        }

        showData();

        } catch (NumberFormatException e) {
            // Reports the parse failure, then runs the same cleanup as for a failed request.
            PgyCrashManager.reportCaughtException(mContext, e);
            e.printStackTrace();
            mSwipeRefreshLayout.setRefreshing(false);
            backStart();
        }

    }

    /**
     * Builds a fresh adapter over the current datas list and attaches it, replacing any adapter
     * already set.
     */
    public void normalRequest(){
        homeAdapter = new HomeAdapter(R.layout.activity_self_replan_listitem, datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    toItem(JSON.toJSONString(homeAdapter.getItem(position)));
                }
        );
        homeAdapter.setOnLoadMoreListener(() -> {
            // Stops paging once every reported row is shown. With totalNum 45, two pages leave 40
            // rows and a third page is requested; at 45 rows, loadMoreEnd is called.
            if(homeAdapter.getData().size() >= totalNum){
                homeAdapter.loadMoreEnd();
            }else{
                loadMoreData();
            }
        }, mRecyclerView);

        // If the first page doesn't fill the screen, load-more is turned off so the listener
        // doesn't fire right away.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * List adapter for the plan's stages; each row shows JIEDUANMINGCHENG and a fixed action
     * label.
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            // Reference to the list given at construction; elsewhere, the rows actually shown are
            // read through getData.
            this.data = data;
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, Map<String, Object> item) {
            baseViewHolder.setText(R.id.tv_name, Utils.stringNotNull(item.get("JIEDUANMINGCHENG"), ""));
            baseViewHolder.setText(R.id.tv_state, "开始学习");

        }
    }

    /**
     * Opens the review screen for one row, passing the row as JSON under intentData and the plan
     * month under jihuayuefen.
     */
    private void toItem(String intentData) {
        Intent intent = new Intent(mContext, ReviewplanActivity.class);
        intent.putExtra("intentData", intentData);
        intent.putExtra("jihuayuefen", jihuayuefen);
        startActivity(intent);
    }

}
