/*
 * Shows a paged list of a student's records fetched from a server, and opens a video player
 * activity when a row is tapped. getData posts a request with the stored student id and the
 * current start offset. setStore parses dataCount and dataList from the JSON reply into totalNum
 * and datas. showData then acts on the shared state field: the first load builds the adapter, a
 * refresh replaces its rows and a load-more appends them. Swipe-to-refresh and a broadcast reset
 * start to 0 and set the refresh state, while the adapter's load-more callback advances start by
 * limit; backStart rolls the offset back when a load-more fails.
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
import android.widget.ImageView;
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
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TextBoxRecordActivity extends BaseActivity {
    private static final String TAG = "TextBoxRecordActivity";
    /**
     * Reused for every request; each call overwrites the same keys, so only the current start and
     * sessionId are sent.
     */
    private Map<String, String> paramsMap = new HashMap<String, String>();
    /**
     * Total row count from the server's dataCount; load-more stops once the adapter holds this
     * many rows.
     */
    private int totalNum = 0;
    /**
     * Row offset of the next page, sent as start; it moves in steps of limit, e.g. 0, 20, 40.
     */
    private int start = 0;
    private final int limit = 20;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Selects what showData does with a reply. Callers set it before getData, and it is not reset
     * after a reply, so it keeps the last refresh or load-more value.
     */
    private int state = STATE_NORMAL;
    /**
     * Holds only the most recent page; on a load-more this new page is appended to the adapter's
     * rows.
     */
    private List<Map<String, Object>> datas;
    private ProgressDialog progressDialogApply;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until the first reply handled in the normal state; the refresh and load-more
     * branches of showData return early while it is null.
     */
    private BaseQuickAdapter homeAdapter;
    private String name = "";
    private String stuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbox_record);
        initView();
        // The first request runs with state still normal, so its reply builds the adapter.
        getData();

        // On each matching broadcast the receiver reloads page 0 as a refresh, which replaces the
        // adapter's rows once an adapter exists.
        mbroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                start = 0;
                state = STATE_REFREH;
                getData();
            }
        };

    }

    /**
     * Registers the receiver for the action string each time the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.dorrevia.version.VideoStartNew2Activity");
        registerReceiver(mbroadCastReceiver, intentFilter);
    }


    @Override
    public void initView() {
        // Falls back to an empty id when none is stored, and that empty value is sent as is in the
        // request.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        // The user can close the dialog with back while the request continues; the callbacks
        // dismiss it again either way.
        progressDialogApply.setCancelable(true);
        ///带关闭按钮
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.setTitle("学习记录");
        commonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        commonToolbar.setLeftButtonIcon(getResources().getDrawable(R.mipmap.often_close));
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a pull so the two requests cannot overlap; the
                // refresh branch of showData turns it back on.
                if (homeAdapter != null) homeAdapter.setEnableLoadMore(false);
                start = 0;
                // Before any adapter exists, a pull is handled as a first load so that
                // normalRequest can build the adapter.
                state = homeAdapter == null ? STATE_NORMAL : STATE_REFREH;
                getData();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Serves the first load, refresh and load-more alike, so the caller sets start and state
     * beforehand. The dialog shows before the request and both callbacks dismiss it. Without a
     * connection nothing is sent, and backStart undoes a pending load-more offset.
     */
    public void getData() {
        if (hasInternetConnected()) {
            progressDialogApply.show();
            String rootUrl = LoginUtils.getRootUrl(this);
            String url = rootUrl + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);

            // The tableId, pageId and STU_ID keys are sent with the same values on every call;
            // only start, limit and sessionId vary.
            paramsMap.put("tableId", "599");
            paramsMap.put("pageId", "11343");
            paramsMap.put("STU_ID_searchEleId", stuid);
            paramsMap.put("STU_ID_4_dicCond_pld", "0");
            paramsMap.put("STU_ID_4_andOr", "0");

            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e(TAG, "getData:xuexibaogao paramsMap " + paramsMap.toString());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // Clears the pull spinner and the dialog, and backStart rolls back a
                            // load-more so the same page can be asked for again.
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressDialogApply.dismiss();
                            backStart();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }

                        @Override
                        public void onResponse1(String s, int i) {
                            Log.e(TAG, "onResponse: response " + s);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // setStore parses the body and passes it to showData according to
                            // state.
                            setStore(s);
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
     * Only a failed load-more is rolled back: start drops by one page when it is at least limit, e.g.
     * 40 becomes 20 so the next load-more asks for offset 40 again. A failed refresh leaves start
     * at 0.
     */
    public void backStart() {
        switch (state) {
            case STATE_REFREH:
                break;
            case STATE_MORE:
                //刷新加载更多时返回 返回数据重置start(页码)
                if (start >= limit) {
                    start -= limit;
                }
                homeAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * If parsing fails, including a missing dataCount that reaches Integer.valueOf as "null",
     * totalNum and datas keep their previous values. Outside a load-more showData still runs with
     * them; a failed load-more is rolled back instead.
     */
    public void setStore(String res) {
        try {
            Map map = JSON.parseObject(res, new TypeReference<Map<String, Object>>() {
            });
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            datas = (List<Map<String,Object>>) map.get("dataList");

        } catch (Exception e) {
            e.printStackTrace();
            if (state == STATE_MORE) {
                backStart();
                return;
            }
        }

        showData();
    }

    /**
     * Normal builds a new adapter around datas. Refresh swaps the adapter's rows for datas and
     * scrolls to the top. Load-more appends datas and ends the loading footer.
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                if (mRecyclerView == null) return;
                if (homeAdapter == null) return;
                homeAdapter.setNewData(datas);
                mRecyclerView.scrollToPosition(0);
                // A snackbar with the total count appears only when the refreshed page has rows;
                // an empty refresh clears the list without one.
                if (datas.size() > 0) {
                    Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                homeAdapter.setEnableLoadMore(true);
                break;
            case STATE_MORE:
                if (mRecyclerView == null) return;
                if (homeAdapter == null) return;
                homeAdapter.addData(datas);
                homeAdapter.loadMoreComplete();

                break;

        }

    }

    /**
     * Builds a fresh adapter around the first page and attaches it, so a second call replaces the
     * old adapter's rows and listeners.
     */
    public void normalRequest() {
        homeAdapter = new HomeAdapter(R.layout.activity_textbox_record_listitem, datas);
        homeAdapter.openLoadAnimation();//开启加载动画
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Map<String, Object> stringObjectMap = (Map<String, Object>) adapter.getItem(i);
                String fujian = String.valueOf(stringObjectMap.get("FUJIAN"));
                String ifZm = String.valueOf(stringObjectMap.get("IF_ZM"));
                String baseUrl = "http://video-storage.example/";
                String url = baseUrl + Utils.utf8ToString(fujian);
                // An IF_ZM of "2" selects the second base address; any other value, including the
                // text "null" from a missing key, keeps the first.
                if (ifZm.equals("2")) {
                    url = "http://cdn.example/" + Utils.utf8ToString(fujian);
                }
                // MAINID and SHICHANG fall back to "0" and "00:00:00" before they reach the player
                // as extras, alongside isRecord "1".
                String mainid = Utils.stringNotNull(stringObjectMap.get("MAINID"), "0");
                String time = Utils.stringNotNull(stringObjectMap.get("SHICHANG"), "00:00:00");

                Intent intent = new Intent(TextBoxRecordActivity.this, VideoStartNew2Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("MAINID", mainid);
                intent.putExtra("time", time);
                intent.putExtra("isRecord", "1");
                startActivity(intent);
            }
        });
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with totalNum 45: after 40 rows start goes from 20 to 40 and 5 more
                // arrive; the next call sees 45 >= 45 and ends loading.
                if (homeAdapter.getData().size() >= totalNum) {
                    homeAdapter.loadMoreEnd();
                } else {
                    start += limit;
                    state = STATE_MORE;

                    getData();
                }
            }
        }, mRecyclerView);
        // If the first page does not fill the screen, the library turns load-more off so the
        // callback does not fire for a short list.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * Binds each row map to the item layout, writing the KECHENGMINGCHENG, SHICHANG and
     * BOFANGSHIJIAN values into three text views and loading a thumbnail with Glide. The request
     * options are built once per adapter and reused for every row.
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        /**
         * The same list reference that is passed to the super constructor.
         */
        List<Map<String, Object>> data;
        private RequestOptions options;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
            options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.camera_btn_nor)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Map<String, Object> stringObjectMap) {
            Log.e(TAG, "convert:stringmap " + stringObjectMap.toString());
            baseViewHolder.setText(R.id.tv_name, Utils.stringNotNull(stringObjectMap.get("KECHENGMINGCHENG"), ""));
            baseViewHolder.setText(R.id.tv_num, Utils.stringNotNull("已观看" + stringObjectMap.get("SHICHANG"), ""));
            baseViewHolder.setText(R.id.tv_time, Utils.stringNotNull(stringObjectMap.get("BOFANGSHIJIAN"), ""));
            ImageView imageView = (ImageView) baseViewHolder.itemView.findViewById(R.id.iv_img);
            String fujian = String.valueOf(stringObjectMap.get("FUJIAN"));
            String url = "http://video-storage.example/";
            String allurl = url + fujian;
            // Utils.getVideoThumb builds the thumbnail address from the storage base, FUJIAN and a
            // 120 by 68 size; the placeholder shows until the image loads.
            String videoThumb = Utils.getVideoThumb("http://video-storage.example/", fujian, 120, 68);

            Glide.with(TextBoxRecordActivity.this).load(videoThumb).apply(options).into(imageView);
        }


    }

    /**
     * Unregisters the receiver added in onResume, and dismisses the dialog if a request still
     * shows it so the window is not left attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mbroadCastReceiver);

        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }

    /**
     * Assigned in onCreate, then registered in onResume and unregistered in onDestroy.
     */
    public BroadcastReceiver mbroadCastReceiver;
}
