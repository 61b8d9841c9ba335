/*
 * Shows a paged, searchable list of items loaded from a server endpoint, with pull-to-refresh,
 * load-more on scroll, and a broadcast that forces a reload. Each trigger sets the shared fields
 * start, state and name, then calls getData, which posts them as form parameters. The response
 * goes through setStore, which parses the total count and row list. showData then uses state to
 * choose what to do: NORMAL builds a new adapter through normalRequest, REFREH replaces the rows,
 * and MORE appends them. Tapping a row opens TextBoxDetailActivity with three of that row's
 * values.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 教材专区
 */
public class TextBoxAreaActivity extends BaseActivity {
    /**
     * Action for the IntentFilter registered in onResume; a broadcast with this action resets
     * paging and reloads with the last keyword.
     */
    public static final String textboxareaReceiver = "com.dorrevia.version.TextBoxAreaActivity";
    private static final String TAG = "TextBoxAreaActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseQuickAdapter homeAdapter; // 主适配器
    /**
     * 数据
     */
    private List<Map<String, Object>> datas;
    /**
     * 列表
     */
    private RecyclerView mRecyclerView; // 列表
    /**
     * 动画加载提示框
     */
    private ProgressDialog progressDialogApply;
    /**
     * Reused across requests; getData writes the same set of keys every time, so each request
     * overwrites the previous values.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * 分页
     */
    private int totalNum = 0; // 总条数
    /**
     * Offset of the first requested row: 0 after a refresh or search, raised by limit on each
     * load-more, so the third page asks for start 40.
     */
    private int start = 0;
    private final int limit = 20;// 每次分页加载的条数
    /**
     * 广播
     */
    public BroadcastReceiver mbroadCastReceiver;
    /**
     * 搜索
     */
    private LinearLayout ll_sousuo;
    private EditText tv_sousuo;
    /**
     * These values pick what showData does with the next response, so state must be set before
     * getData is called.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    private int state = STATE_NORMAL;
    /**
     * Changed only by tapping the search bar, so refresh and load-more reuse the last submitted
     * keyword.
     */
    private String name = ""; // 搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbox_area);
        initView();
        // State is still NORMAL here, so this first response builds the adapter through
        // normalRequest.
        getData(name);
        // 广播
        mbroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 刷新
                start = 0;
                // If the first load has not yet created the adapter, showData ignores this REFREH
                // response.
                state = STATE_REFREH;
                getData(name);
            }

        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(textboxareaReceiver);
        registerReceiver(mbroadCastReceiver, filter);
    }


    @Override
    public void initView() {
        // Shown at the start of every request and dismissed in both callbacks and in the offline
        // branch.
        progressDialogApply = new ProgressDialog(mContext,
                R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        CommonToolbar toolbar = (CommonToolbar) this
                .findViewById(R.id.common_toolbar);
        toolbar.setTitle("教材专区");
        toolbar.setTitleColor(ContextCompat.getColor(this,
                com.maxi.chatdemo.R.color.dark_gray_3));
        toolbar.setLeftButtonIcon(getResources().getDrawable(
                R.mipmap.often_close));
        toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Before the first list exists, state stays unchanged so the response can
                        // still build the adapter; load-more is paused here and re-enabled in
                        // showData.
                        if (homeAdapter != null) {
                            homeAdapter.setEnableLoadMore(false);
                            state = STATE_REFREH;
                        }
                        start = 0;
                        getData(name);
                    }
                });

        mRecyclerView = (RecyclerView) this.findViewById(R.id.lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ll_sousuo = (LinearLayout) this.findViewById(R.id.ll_sousuo);
        tv_sousuo = (EditText) this.findViewById(R.id.tv_sousuo);
        ll_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = tv_sousuo.getText().toString();
                start = 0;
                // A search goes back to NORMAL, so its response builds a fresh adapter instead of
                // patching the old one.
                state = STATE_NORMAL;
                getData(name);
            }
        });
    }

    public void getData(String name) {
        // Offline: no request is sent, and backStart undoes any load-more step.
        if (hasInternetConnected()) {
            progressDialogApply.show();
            String url = LoginUtils.getRootUrl(this) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            paramsMap.put("tableId", "592");
            paramsMap.put("pageId", "11306");
            paramsMap.put("NAME_strVal_pld", name);
            paramsMap.put("NAME_strCond_pld", "0");
            paramsMap.put("NAME_2_andOr", "0");
            // Example: with limit 20, start 40 requests rows 40 to 59.
            paramsMap.put("start", start + ""); // 下拉刷新传0 ；上拉加载更多递增20
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(this)
                    .getLoginInfo().getSessionId());
            Log.e(TAG, "getData:xuexibaogao paramsMap " + paramsMap.toString());
            // The callbacks read start and state when the reply arrives, not when it was sent.
            OkHttpUtils.post().params(paramsMap).url(url).build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                            // The offset is rolled back before the adapter is told the load-more
                            // failed.
                            backStart();
                            if (state == STATE_MORE && homeAdapter != null) {
                                homeAdapter.loadMoreFail();
                            }
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Parsing and display happen before the dialog closes.
                            setStore(response);
                            progressDialogApply.dismiss();
                        }
                    });
        } else {
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    /**
     * 网络不可用，返回上一个查询状态
     */
    public void backStart() {

        // Reverses the step made in onLoadMoreRequested, for example 40 back to 20, so a retry
        // asks for the same page; the guard keeps start from going negative.
        if (state == STATE_MORE) {
            if (start >= limit) {
                start -= limit;
            }
        }
    }

    public void setStore(String response) {
        Map<String, Object> finalJson;
        // Cleared first, so any parse failure leaves it null, and it then becomes an empty list.
        // NORMAL then shows an empty adapter, REFREH clears the list, and MORE adds nothing.
        datas = null;
        try {
            finalJson = JSON.parseObject(response,
                    new TypeReference<Map<String, Object>>() {
                    });
            // Going through String.valueOf accepts the count as a number or as a string. A missing
            // count becomes "null", which throws, so totalNum keeps its old value and datas stays
            // null.
            totalNum = Integer.valueOf(String.valueOf(finalJson.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // Unchecked cast; if dataList is not a list, the ClassCastException is caught below.
            datas = (List<Map<String, Object>>) finalJson.get("dataList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datas == null) {
            datas = new ArrayList<>();
        }
        showData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    if (datas.size() > 0) {
                        // Shows the server's total count, not the page size, and only when the
                        // reply has rows.
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Turns back on the load-more that onRefresh disabled.
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.addData(datas);
                    // Ends the loading footer so the next scroll to the bottom can request another
                    // page.
                    homeAdapter.loadMoreComplete();
                }
                break;
            default:
                break;
        }
    }


    public void normalRequest() {
        // Each NORMAL response replaces the whole adapter and its listeners.
        homeAdapter = new HomeAdapter(R.layout.activity_textbox_area_list_item, datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> hashMap = (Map<String, Object>) adapter.getItem(position);
                Intent intent = new Intent(TextBoxAreaActivity.this, TextBoxDetailActivity.class);
                // String.valueOf turns a missing key into the text "null" instead of failing.
                intent.putExtra("LMF_ID", String.valueOf(hashMap.get("LMF_ID")));
                intent.putExtra("NAME", String.valueOf(hashMap.get("NAME")));
                intent.putExtra("FUJIAN", String.valueOf(hashMap.get("FUJIAN")));
                startActivity(intent);
            }
        });
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalNum 45, pages of 20 and 20 give 40 rows, so the request at
                // start 40 runs; at 45 rows loading stops.
                if (homeAdapter.getData().size() >= totalNum) {
                    homeAdapter.loadMoreEnd();
                } else {
                    start = start + limit;
                    state = STATE_MORE;
                    getData(name);
                }
            }
        }, mRecyclerView);
        // If the first page does not fill the screen, load-more is turned off.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;
        private RequestOptions options;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
            // One options object is shared by every row's cover image, with a placeholder shown
            // while loading.
            options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.camera_btn_nor)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> hashMap) {
            helper.setText(R.id.tv_name, Utils.stringNotNull(hashMap.get("NAME"), ""));
            helper.setText(R.id.tv_num, Utils.stringNotNull(hashMap.get("SHIPINGESHU"), ""));
            // 封面图片
            ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_img);
            // The cover address is a fixed base with FUJIAN appended; the same value is passed to
            // the detail screen.
            String url = "http://media-bucket.example/" + hashMap.get("FUJIAN");
            Glide.with(TextBoxAreaActivity.this)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        unregisterReceiver(mbroadCastReceiver);
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed here.
        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }
}
