/*
 * Shows the teaching content under one plan stage as a paged list fetched from the server. It
 * reads the stage row and request parameters sent by StuTeachingPlanActivity, then requestData
 * posts them with the row's LMF_ID and the current offset. check stores the page in datas, and
 * showData builds, replaces or appends adapter rows according to state. loadFailed and backStart
 * restore the offset after a failure. An empty page gives an empty datas in every state, so a
 * refresh with no rows clears the list.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * 教学计划详细页面
 */
public class StuTeachingPlanActivity2 extends BaseActivity {
    /**
     * Stage row from the intentData extra; only its LMF_ID is read, as mainId.
     */
    Map<String, Object> setMap = new HashMap<>();
    /**
     * Base request parameters parsed from the parametersMap2 extra; requestData copies them before
     * its own keys.
     */
    Map<String, String> parametersMap2 = new HashMap<>();
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private static final String TAG = "StuTeachingPlanActivity";
    /**
     * Total from the last response's dataCount, checked by the load-more listener.
     */
    private int totalNum = 0;
    /**
     * Row offset sent as start; moves by limit per load-more, e.g. 0, 20, 40.
     */
    private int start = 0;
    private static final int STATE_NORMAL = 0;
    //下拉刷新
    private static final int STATE_REFREH = 1;
    //上拉加载
    private static final int STATE_MORE = 2;

    private final int limit = 20;
    /**
     * Set by refreshData and loadMoreData before their requests; only the first request runs as
     * STATE_NORMAL.
     */
    private int state = STATE_NORMAL;
    /**
     * Rows of the latest response only; the first adapter is built on this list.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_teaching_plan2);
        ButterKnife.bind(this);
        getDataIntent();
        initData();
        requestData();
    }

    @Override
    public void initView() {

    }

    /**
     * A parse exception is printed and skips the rest, so parametersMap2 keeps its empty map if
     * the intentData parse throws.
     */
    private void getDataIntent() {
        //获取传过来的数据
        Intent intentData = getIntent();
        String dataM = String.valueOf(intentData.getStringExtra("intentData"));
        try {
            setMap = JSON.parseObject(String.valueOf(intentData.getStringExtra("intentData")), new TypeReference<Map<String, Object>>() {
            });
            parametersMap2 = JSON.parseObject(String.valueOf(intentData.getStringExtra("parametersMap2")), new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the toolbar, pull-to-refresh and list layout; the adapter itself is built later by
     * normalRequest.
     */
    private void initData() {
        mCommonToolbar.setTitle("授课内容");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.white));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setLeftButtonOnClickListener(v -> finish());

        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(() -> StuTeachingPlanActivity2.this.refreshData());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void refreshData() {
        // Load-more is off while the refresh resets start to 0. showData turns it back on with the
        // new rows, loadFailed if the refresh fails.
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(false);
        }
        start = 0;
        state = STATE_REFREH;
        requestData();
    }

    /**
     * Called from the load-more listener; the offset moves first so backStart can undo it on
     * failure.
     */
    private void loadMoreData() {
        start = start + limit;
        state = STATE_MORE;
        requestData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            // Builds the adapter on the first page of rows.
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // With no adapter yet, a refresh just builds one on the new rows and stops the
                // spinner; the break skips the replace-and-scroll block.
                if (homeAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                }
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    // The snackbar shows totalNum, the server's total, and is skipped for an empty
                    // page.
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }

                break;

            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // Appends only the new page, then marks this load-more as finished.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData() {
        if (hasInternetConnected()) {
            final String requestUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "请求会话列表数据 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");
            Map<String, String> parameters = new HashMap<>();
            // Caller parameters go in first, so mainId, start, limit and sessionId replace any
            // caller value with the same key.
            parameters.putAll(parametersMap2);

            parameters.put("mainId", Utils.stringNotNull(setMap.get("LMF_ID"), ""));
            parameters.put("start", "" + start);
            // limit also moves the offset in loadMoreData and backStart.
            parameters.put("limit", "" + limit);
            parameters.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // 日志中不输出会话ID
            Map<String, String> loggedParameters = new HashMap<>(parameters);
            loggedParameters.remove("sessionId");
            Log.e("TAG", "学员端登陆map " + loggedParameters.toString());
            OkHttpUtils
                    .post()
                    .params(parameters)
                    .url(requestUrl)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            dialog.dismiss();
                            loadFailed();
                            backStart();
                        }

                        @Override
                        public void onResponse1(String id, int errorNum) {
                            Log.e("", "onResponse:   id  " + id);
                            // An empty body takes the same failure steps as a network error, plus
                            // a toast.
                            if (!id.equals("")) {
                                check(id);
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                loadFailed();
                                backStart();
                                Toast.makeText(StuTeachingPlanActivity2.this.mContext, "无会话数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // Offline, no request is sent and the failure steps run at once.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            loadFailed();
            backStart();
        }
    }

    /**
     * Undoes a failed load-more's increment, e.g. 40 back to 20; start >= limit keeps it from
     * going below 0.
     */
    public void backStart() {
        if (state == STATE_MORE && start >= limit) {
            start = start - limit;
        }
    }

    /**
     * A failed load-more shows the adapter's failure state; other failures recompute start from
     * the rows shown, e.g. 45 rows gives 25, and turn load-more back on.
     */
    private void loadFailed() {
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else {
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Parses the body as a JSON object with an optional dataList and a dataCount total.
     */
    public void check(String mes) {
        try {
            List<Map<String, Object>> list = null;
            Map<String, Object> reseponseMap = JSON.parseObject(mes, new TypeReference<Map<String, Object>>() {
            });
            if (reseponseMap.containsKey("dataList")) {
                list = (List<Map<String, Object>>) reseponseMap.get("dataList");
                Log.e("menuListMap2", JSON.toJSONString(list));
            }
            // A missing dataCount becomes "null" and throws NumberFormatException, which the catch
            // handles like a failed request.
            totalNum = Integer.parseInt(reseponseMap.get("dataCount") + "");
            Log.e("menuListMap2num", reseponseMap.get("dataCount") + "");
            // An absent or empty dataList gives an empty set of rows for this response.
            if (list != null && list.size() > 0) {
                datas = list;
            } else {
                datas = new ArrayList<>();
            }

            showData();
        } catch (NumberFormatException e) {
            PgyCrashManager.reportCaughtException(mContext, e);
            e.printStackTrace();
            mSwipeRefreshLayout.setRefreshing(false);
            loadFailed();
            backStart();
        }
    }

    /**
     * 授课内容列表适配器
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        /**
         * Holds the constructor's list; convert uses its item argument.
         */
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Map<String, Object> item) {
            viewHolder.setText(R.id.shoukedanxiang, Utils.stringNotNull(String.valueOf(item.get("SHOUKEDANXIANG")), ""));
            viewHolder.setText(R.id.shoukedanke, Utils.stringNotNull(String.valueOf(item.get("SHOUKEDANKE")), ""));
            viewHolder.setText(R.id.shoukeneirong, Utils.stringNotNull(String.valueOf(item.get("SHOUKENEIRONG")), ""));
            viewHolder.setText(R.id.shoukemudi, Utils.stringNotNull(String.valueOf(item.get("SHOUKEMUDI")), ""));
        }
    }

    /**
     * Builds a new adapter on the current datas list and sets it on the RecyclerView; rows get no
     * click listener.
     */
    public void normalRequest() {
        homeAdapter = new HomeAdapter(R.layout.stu_baili_jihua_shouke_item, datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnLoadMoreListener(() -> {
            // Stops paging once shown rows reach totalNum; otherwise loads the next page.
            if (homeAdapter.getData().size() >= totalNum) {
                homeAdapter.loadMoreEnd();
            } else {
                loadMoreData();
            }

        }, mRecyclerView);
        // Turns load-more off when the first page does not fill the screen.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

}
