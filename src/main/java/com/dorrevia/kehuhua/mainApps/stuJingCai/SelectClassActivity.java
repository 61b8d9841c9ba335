/*
 * Shows a paged, pull-to-refresh list of rows fetched from the server and returns the tapped row
 * to the calling screen as a JSON string. onCreate reads the filter JSON and a request code from
 * the Intent, prepares the toolbar and refresh layout, then requests the first page; every request
 * posts the filter fields plus start, limit and sessionId. check parses the reply into datas and
 * totalNum, and showData routes it by state: the first load builds HomeAdapter, a refresh replaces
 * its rows and a load-more appends them. On failure, loadFailed and backStart roll start back so
 * the same page can be asked for again.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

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

public class SelectClassActivity extends BaseActivity {
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    private static final String TAG = "ComlainSelUserActivity";
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.lv)
    RecyclerView mRecyclerView;


    private HomeAdapter homeAdapter;

    /**
     * Total row count the server reports as dataCount; the load-more listener compares the number
     * of loaded rows with it to decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * Offset of the next page, moved in steps of limit, so with limit 20 the third page is
     * requested with start 40.
     */
    private int start = 0;
    private final int limit = 20;

    /**
     * Holds only the latest page returned by check, not every row shown.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    private static final int STATE_NORMAL = 0;

    private static final int STATE_REFREH = 1;

    private static final int STATE_MORE = 2;
    /**
     * Stays STATE_NORMAL until the adapter exists; after that a refresh sets STATE_REFREH and a
     * load-more sets STATE_MORE, and nothing sets it back to STATE_NORMAL.
     */
    private int state = STATE_NORMAL;

    String selectParameter = "";

    @Override

    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class_jing_cai);
        ButterKnife.bind(this);
        getDataIntent();
        initData();
        requestData();

    }

    private int intentParameter;

    private void getDataIntent() {
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into "null"; otherwise the value is parsed in
        // requestData as a JSON object whose fields become request parameters.
        selectParameter = String.valueOf(intent.getStringExtra("selectParameter"));
        // Request code chosen by the caller; toItem sets a result only for 1112 or 1114.
        intentParameter = intent.getIntExtra("intentParameter", 0);
    }

    private void initData() {
        mCommonToolbar.setTitle("请选择");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.white));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setLeftButtonOnClickListener(v -> finish());
        mSwipeRefreshLayout = findViewById(com.dorrevia.version.stuGjss.R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(com.dorrevia.version.stuGjss.R.color.prim_topBarColor));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Before the adapter exists the state stays STATE_NORMAL, so a refresh during the first load
     * still builds the adapter in showData.
     */
    private void refreshData() {
        if (homeAdapter != null) {
            // Load-more is switched off while page one is fetched again, and showData switches it
            // back on once the refreshed rows are in place.
            homeAdapter.setEnableLoadMore(false);
            state = STATE_REFREH;
        }
        start = 0;
        requestData();
    }

    private void loadFailed() {
        backStart();
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else {
                // Outside load-more, start is set one page back from the row count: with 45 rows
                // loaded it becomes 25, and with fewer than 20 rows it becomes 0.
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }

    private void loadMoreData() {
        // The offset moves before the request is sent, which is why backStart steps it back if the
        // request fails.
        start += limit;
        state = STATE_MORE;
        requestData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                mSwipeRefreshLayout.setRefreshing(false);
                // The first successful load builds the adapter around datas instead of adding rows
                // to an existing one.
                normalRequest();
                break;
            case STATE_REFREH:
                if (mRecyclerView == null || homeAdapter == null) {
                    return;
                }
                homeAdapter.setNewData(datas);
                mRecyclerView.scrollToPosition(0);
                if (datas.size() > 0) {
                    // The snackbar shows totalNum, the server's count, not the number of rows on
                    // screen.
                    Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                homeAdapter.setEnableLoadMore(true);
                break;
            case STATE_MORE:
                if (mRecyclerView == null || homeAdapter == null) {
                    return;
                }
                homeAdapter.addData(datas);
                // Ends the load-more progress so that the next scroll to the end can trigger
                // another page.
                homeAdapter.loadMoreComplete();
                break;
        }
    }

    @Override

    public void requestData() {
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "请求投诉人员列表数据 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");
            Map<String, String> paramsSelect = JSON.parseObject(selectParameter, new TypeReference<Map<String, String>>() {
            });
            // The parsed filter is copied into a new map and the paging and session fields are put
            // on top, so they override any filter fields with the same names.
            Map<String, String> params = new HashMap<>(paramsSelect);
            params.put("start", start + "");
            params.put("limit", limit + "");
            params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // sessionId is left out of the log
            Log.e("TAG", "学员端家长投诉请求参数 " + paramsSelect.toString() + " start=" + start + " limit=" + limit);
            OkHttpUtils.post().params(params).url(url).build().execute(new EdusStringCallback1(mContext) {

                @Override

                public void onError1(Call call, Exception e, int id) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    SelectClassActivity.this.dialog.dismiss();
                    loadFailed();
                }

                @Override
                public void onResponse1(String id, int sp) {
                    Log.e("", "onResponse:   id  " + id);
                    // An empty body only stops the spinner and shows a toast; it reaches neither
                    // check nor loadFailed.
                    if (!id.equals("")) {
                        check(id);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(SelectClassActivity.this.mContext, "无会话数据", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } else {
            // Without a connection the same failure path runs as for a network error, so a pending
            // load-more offset is rolled back.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            loadFailed();

        }
    }

    /**
     * Undoes the offset step after a failed load-more, so a retry asks for the same page. For
     * example, 40 goes back to 20, and 20 goes back to 0.
     */
    public void backStart() {
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }

    public void check(String id) {
        try {
            Map<String, Object> dataBase = JSON.parseObject(id, new TypeReference<Map<String, Object>>() {
            });
            List<Map<String, Object>> dataList = null;
            if (dataBase.containsKey("dataList")) {

                dataList = (List<Map<String, Object>>) dataBase.get("dataList");
                Log.e(TAG, JSON.toJSONString(dataList));
            }
            // dataCount is read through its string form, so a missing key gives "null" and a
            // NumberFormatException, which skips showData and is reported through PgyCrashManager.
            totalNum = Integer.parseInt(dataBase.get("dataCount") + "");
            Log.e(TAG, dataBase.get("dataCount") + "");
            // An empty or missing dataList leaves datas empty: load-more appends nothing and a
            // refresh clears the list.
            if (dataList != null && dataList.size() > 0) {
                datas = dataList;
            } else {
                datas = new ArrayList<>();
            }
            showData();
        } catch (NumberFormatException e) {
            PgyCrashManager.reportCaughtException(mContext, e);
            e.printStackTrace();

        }
    }

    public void normalRequest() {
        homeAdapter = new HomeAdapter(R.layout.activity_select_class_list_item, datas);
        homeAdapter.openLoadAnimation();
        // A tapped row's map is serialized to JSON and passed back to the caller through toItem.
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {

            String o = JSON.toJSONString(homeAdapter.getItem(position));
            toItem(o);
        });
        homeAdapter.setOnLoadMoreListener(() -> {
            // With 40 of 45 rows loaded another page is requested; with 45 of 45 load-more is
            // marked as finished.
            if (homeAdapter.getData().size() >= totalNum) {
                homeAdapter.loadMoreEnd();
            } else {
                loadMoreData();
            }
        }, mRecyclerView);
        // Called after the listener is set, so a first page that does not fill the RecyclerView
        // leaves load-more off.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);

        mRecyclerView.setAdapter(homeAdapter);
    }

    private void toItem(String o) {
        Intent intent = new Intent(mContext, TianJiaKeChengActivity.class);
        intent.putExtra("intentData", o);
        // Request code 1112 is answered with 1113 and 1114 with 1115; any other code finishes
        // without calling setResult.
        if (intentParameter == 1112) {
            setResult(1113, intent);
        } else if (intentParameter == 1114) {
            setResult(1115, intent);
        }
        finish();
    }

    /**
     * HomeAdapter     recyclerview的适配器
     */

    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override

        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            // Each row shows only the CHANPINMINGCHENG value, with "无" passed to
            // Utils.stringNotNull as its second argument.
            helper.setText(R.id.user_name, Utils.stringNotNull(item.get("CHANPINMINGCHENG"), "无"));
        }
    }
}
