/*
 * Shows a paged list of the student's transaction contracts fetched from the server, with
 * pull-to-refresh, load-more at the bottom, and a tap that opens another screen with the row's
 * fields. Every request goes through getData, which posts the current start offset and page size
 * together with stuid from preferences. The reply flows through setStore into showData, which
 * branches on state: the first reply builds the adapter through normalRequest, a refresh replaces
 * the adapter's rows, and a load-more appends them. start, state and loadingMore are shared by the
 * scroll listener, the network callbacks and backStart, which rolls start back when a load-more
 * fails. A broadcast received after signing triggers a refresh from offset 0; the receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GeRenZhongXinContractActivity extends BaseActivity {
    private static final String TAG = "GeRenZhongXinContractActivity";
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    /**
     * Rows of the latest reply. setStore replaces this reference on each response, and the adapter
     * built by normalRequest keeps this same list object as its own rows.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private static final int STATE_NORMAL = 0;// 默认状态
    private static final int STATE_REFREH = 1;// 下拉刷新
    private static final int STATE_MORE = 2;// 加载更多

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Server-side row count taken from dataCount. The scroll listener compares it with the last
     * visible position to decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * Offset of the page being requested, moved in steps of limit: 0, 20, 40 and so on.
     * refreshData resets it to 0.
     */
    private int start = 0;
    private final int limit = 20;

    /**
     * Kind of the latest request. It is not reset after a response, so showData and the error
     * paths read the value set by the call that started the request.
     */
    private int state = STATE_NORMAL;
    /**
     * Raised while a load-more request is outstanding so the scroll listener does not start a
     * second one; showData and backStart clear it.
     */
    private boolean loadingMore = false;

    private ListAdapter mAdapter = null;

    private ProgressDialog progressDialogApply;
    private String stuid = "";
    /**
     * Reused across requests. Each call to getData overwrites the same keys, so the map holds the
     * parameters of the latest request.
     */
    private Map<String, String> paramsMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenzhongxin_contract);
        // Binding must come before initView, which uses mCommonToolbar. initView must come before
        // getData, which needs stuid, the progress dialog and the refresh layout that initView
        // sets up.
        ButterKnife.bind(this);
        initView();
        getData();
    }

    @Override
    public void initView() {
        // Empty when no id is stored. The value is sent as stuId_searchEleId in every list
        // request.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        // Shown before the first request. getData's callbacks or its no-connection branch dismiss
        // it.
        progressDialogApply.show();
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mCommonToolbar.setTitle("我的交易合同");
        // 合同签字完成后刷新列表
        IntentFilter intentFilter = new IntentFilter("com.dorrevia.version.activity.HetongSignActivity");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Posts one page request using the current start and state without changing either. A reply
     * goes to setStore. An error or a missing connection clears the refresh spinner and the
     * dialog, then lets backStart undo a load-more offset.
     */
    public void getData() {
        if (hasInternetConnected()) {
            // 根地址后直接拼接接口名
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";

            Log.e(TAG, "列表页面请求地址：" + url);
            paramsMap.put("start", start + "");
            // The page size is limit, the same as the offset step.
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            paramsMap.put("tableId", "70");
            paramsMap.put("pageId", "10720");
            paramsMap.put("stuId_4_dicCond_pld", "0");
            paramsMap.put("stuId_4_andOr", "0");
            paramsMap.put("stuId_searchEleId", stuid);

            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(url).build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {

                            mSwipeRefreshLayout.setRefreshing(false);
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                            // Hides the footer spinner shown for the failed load-more. The null
                            // check covers an error that arrives before any reply has built the
                            // adapter.
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                            }
                            // For a failed load-more sent with start 20, backStart returns start
                            // to 0, so the next scroll to the bottom asks for the same page again.
                            backStart();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            // 在主线程里刷新列表数据
                            Log.e(TAG, "onResponse: response " + response);
                            // setStore runs before the dialog is dismissed, so both its success
                            // path and its parse-failure path end with the dialog closed.
                            setStore(response);
                            progressDialogApply.dismiss();
                        }

                    });
        } else {
            progressDialogApply.dismiss();
            // 下拉刷新设置结束
            mSwipeRefreshLayout.setRefreshing(false);

            Toast.makeText(GeRenZhongXinContractActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            // 回退start一页数据的加载
            backStart();
        }
    }

    /**
     * Undoes only a load-more step, and only while start is at least one page: start 40 goes back
     * to 20, start 20 goes back to 0.
     */
    public void backStart() {
        loadingMore = false;
        // 只有加载更多时才回退页码
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }

    /**
     * Parses the reply as a JSON object holding dataCount and dataList. On success the page rows
     * go to showData. On failure a refresh or load-more is rolled back like a network error, while
     * the first load continues with an empty list.
     */
    public void setStore(String result) {
        try {
            Map<String, Object> parseObject = JSON.parseObject(result, new TypeReference<Map<String, Object>>() {
            });
            // A missing dataCount becomes the text "null" through String.valueOf, so
            // Integer.valueOf throws and the reply takes the failure path below.
            totalNum = Integer.valueOf(String.valueOf(parseObject.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // A dataList that is present but not a list fails this cast with a ClassCastException,
            // which the catch below also handles.
            datas = (List<Map<String, Object>>) parseObject.get("dataList");
            if (datas == null) {
                throw new IllegalStateException("dataList missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse or has no row list is handled as a failed request; the
            // first load shows the empty view.
            if (state != STATE_NORMAL) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (state == STATE_MORE && mAdapter != null) {
                    mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                }
                backStart();
                return;
            }
            // Only the first load reaches this line. normalRequest then builds the adapter over an
            // empty list, and the empty view is shown.
            datas = new ArrayList<>();
        }
        showData();
    }

    /**
     * 下拉刷新请求
     */
    private void refreshData() {
        // Starting again from offset 0 also drops any load-more offset reached so far.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * 加载更多请求
     */
    private void loadMoreData() {
        // Raised first so the scroll listener ignores further idle events until showData or
        // backStart clears it.
        loadingMore = true;
        // The offset advances before the request is sent. backStart undoes it when the request
        // fails or there is no connection.
        start += limit;
        state = STATE_MORE;
        getData();
    }

    /**
     * Puts the parsed page on screen according to the request kind recorded in state. It also
     * clears loadingMore so the next scroll to the bottom can load again.
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        loadingMore = false;
        switch (state) {

            // 正常请求
            case STATE_NORMAL:
                normalRequest();
                break;

            // 下拉刷新请求
            case STATE_REFREH:

                // Builds the list when no earlier response has created the adapter.
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    // clearData empties the adapter's list and addData then appends the new page,
                    // so after a refresh only the first page is shown.
                    mAdapter.clearData();

                    mAdapter.addData(datas);

                    // 每页都是从第一个开始加载。提升用户体验
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // 下拉刷新显示总数
                    if (datas != null && datas.size() > 0)
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                }
                break;

            // 加载更多的请求
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {

                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        if (datas != null && datas.size() > 0) {
                            // Appends after the current rows. With 20 rows shown and 15 received,
                            // the list grows to 35 and scrolls to position 35 - 15 = 20, the first
                            // new row.
                            mAdapter.addData(mAdapter.getDatas().size(), datas);
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            // An empty page means the end was reached, so the footer shows the
                            // finished text.
                            mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                        }
                    }

                    // 结束刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Builds a new adapter over datas and sets up the layout manager, the divider, the load-more
     * scroll listener and the item click handler. The adapter keeps datas itself, so later
     * clearData and addData calls change that same list.
     */
    public void normalRequest() {
        mAdapter = new ListAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than limit hides the footer because there is nothing more to load.
        // For example, 7 rows against a limit of 20 hides it.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
        }

        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        try {
            // Divider creation sits in a try block, so an exception there leaves the list working
            // without dividers.
            RecycleViewDivider drawable = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 10,
                    getResources().getColor(R.color.wheel_bg));
            mRecyclerView.addItemDecoration(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onScrolled caches positions from the layout manager. Only lastVisibleItem drives the
        // load-more decision; the other three values are only logged.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // RecyclerView 看到的最后一个的position
            int lastVisibleItem;
            //可见视图
            int visible;
            // RecyclerView中所有条目
            int total;
            //可见条目中的第一条
            int past;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 注意这里,要使用LinearLayoutManager不能使用 GridLayoutManager
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 获取显示条目数
                visible = layoutManager.getChildCount();

                total = layoutManager.getItemCount();
                //已滑区域的top方向
                past = layoutManager.findFirstCompletelyVisibleItemPosition();

            }

            /**
             * mRecyclerView滑动状态变化时回调
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                // 滑动停止且到达底部时处理加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == mAdapter.getItemCount()
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // The outer condition fires only when scrolling stops with the footer as the
                    // last visible item and no refresh or load-more is running. lastVisibleItem is
                    // then the footer's position, which equals the number of rows shown. With 20
                    // rows and dataCount 45, the check 20 < 45 loads the next page. With dataCount
                    // 20, the finished footer is shown for 500 ms and then hidden.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter.LOADING_MORE);
                        loadMoreData();
                    } else {

                        // 正在下拉刷新时，不添加“没有更多了”
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                            // 延时隐藏底部
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                                }
                            }, 500);
                        }
                    }
                }
            }
        });

        try {
            dialog.dismiss();
        } catch (Exception e) {
            // 可能dialog已经为空
            e.printStackTrace();
        }

        // 条目点击进入合同详情
        mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, String data) {
                Log.e(TAG, "onItemClick:madapter " + data);
                // data is the JSON form of the row Map stored as the item view's tag in
                // onBindViewHolder, so parsing it gives back the row's fields. String.valueOf
                // turns a missing field into the text "null" in the extras.
                Map<String, Object> item = JSON.parseObject(data, new TypeReference<Map<String, Object>>() {
                });
                Intent intent = new Intent(mContext, GeRenZhongXinContractDelActivity.class);
                intent.putExtra("HETONGLEIXING", String.valueOf(item.get("DIC_HETONGLEIXING")));// 合同类型
                intent.putExtra("DINGDANLEIXING", String.valueOf(item.get("DINGDANLEIXING")));// 订单类型
                intent.putExtra("STUNAME", String.valueOf(item.get("STUNAME")));// 学员姓名
                intent.putExtra("DINGDANZHUANGTAI", String.valueOf(item.get("DIC_DINGDANZHUANGTAI")));// 订单状态
                intent.putExtra("HETONGJIESHURIQI", String.valueOf(item.get("HETONGJIESHURIQI")));// 合同结束日期
                intent.putExtra("HETONGKAISHIRIQI", String.valueOf(item.get("HETONGKAISHIRIQI")));// 合同开始日期
                intent.putExtra("MAINID", String.valueOf(item.get("MAINID")));// id
                intent.putExtra("ZONGJINE", String.valueOf(item.get("ZONGJINE")));// 订单总金额
                intent.putExtra("YOUHUIMINGCHENG", String.valueOf(item.get("YOUHUIJINE")));// 优惠金额
                intent.putExtra("YIXIAOFEIJINE", String.valueOf(item.get("YIXIAOFEIJINE")));// 已消费金额
                intent.putExtra("YINGSHOUJINE", String.valueOf(item.get("YINGSHOUJINE")));// 应收金额
                intent.putExtra("SHISHOUJINE", String.valueOf(item.get("SHISHOUJINE")));// 实收金额
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in initView. Without this call the receiver would stay
        // registered after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Adapter over a list of row maps with three view types: one empty view when there are no
     * rows, one view per row, and a footer after the last row whose text follows load_more_status.
     * Row clicks are routed through the adapter itself as View.OnClickListener, which turns the
     * row's tag into JSON for the registered listener.
     */
    public static class ListAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> implements
            View.OnClickListener {
        private static final String TAG = "ListAdapter";
        /**
         * 空数据view
         */
        private static final int VIEW_TYPE = 1;

        private Context mContext;
        private List<Map<String, Object>> mDatas;
        /**
         * 普通条目
         */
        private static final int TYPE_ITEM = 0;

        /**
         * footerview
         */
        private static final int TYPE_FOOTER = 2;

        /**
         * 此状态为上拉加载更多
         */
        public static final int PULLUP_LOAD_MORE = 0;

        /**
         * 此状态为正在加载更多
         */
        public static final int LOADING_MORE = 1;

        /**
         * 此状态为加载完成
         */
        public static final int LOADING_FINISH = 2;

        /**
         * 此状态为隐藏底部view
         */
        public static final int NO_LOADING = 3;

        private boolean isFeedBack;

        public boolean isToItem() {
            return false;
        }

        /**
         * When rows are present, the last position is the footer. For example, 20 rows give 21
         * items and position 20 is the footer.
         */
        @Override
        public int getItemViewType(int position) {

            // 无数据时显示空view
            if (mDatas.size() <= 0) {
                return VIEW_TYPE;
            }

            // 底部footview
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        // 定义接口
        public interface OnRecyclerViewItemClickListener {
            public void onItemClick(View view, String data);
        }

        public ListAdapter(Context context, List<Map<String, Object>> datas) {
            mDatas = datas;
            mContext = context;
        }

        /**
         * 上拉加载的状态
         */
        private int load_more_status = PULLUP_LOAD_MORE;

        /**
         * notifyDataSetChanged rebinds every visible holder, and that is how the footer picks up
         * the new text.
         */
        public void changeMoreStatus(int status) {
            load_more_status = status;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener
                                                   listener) {
            mOnItemClickListener = listener;
        }

        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Replaced by the parent's context. The colours in onBindViewHolder and the sign
            // button's intent use this context.
            mContext = parent.getContext();
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

            Log.e("TAG", "viewType:" + viewType);
            // 1 is VIEW_TYPE. getItemViewType returns only 0, 1 or 2, so one of these branches
            // always matches and the final return null is not reached.
            if (1 == viewType) {
                View view = mInflater.inflate(R.layout.empty_view, parent, false);
                EmptyViewHolder viewHolder = new EmptyViewHolder(view);
                return viewHolder;
            } else if (viewType == TYPE_ITEM) {
                // 通过LayoutInflater实例化Cell
                View view = mInflater.inflate(R.layout.activity_gerenzhongxin_contract_list_item, parent, false);
                GjsspjViewHolder mViewHolder = new GjsspjViewHolder(view);
                // The adapter handles clicks on every row view. The row data comes from the tag
                // set in onBindViewHolder.
                view.setOnClickListener(this);
                return mViewHolder;
            } else if (viewType == TYPE_FOOTER) {
                View view = mInflater.inflate(R.layout.list_foot_loading, parent, false);
                FootViewHolder viewHolder = new FootViewHolder(view);
                return viewHolder;
            }


            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GjsspjViewHolder) {
                GjsspjViewHolder gjsspjViewHolder = (GjsspjViewHolder) holder;

                Map<String, Object> item = getData(position);
                Log.e(TAG, "onBindViewHolder: item " + item.toString());
                gjsspjViewHolder.tv_title.setText(Utils.stringNotNull(item.get("DIC_HETONGLEIXING"), ""));
                gjsspjViewHolder.tv_course_name.setText(Utils.stringNotNull(item.get("DINGDANLEIXING"), ""));
                gjsspjViewHolder.tv_date.setText(Utils.stringNotNull(item.get("CHUANGJIANRIQI"), ""));
                gjsspjViewHolder.tv_stu_name.setText(Utils.stringNotNull(item.get("STUNAME"), ""));
                gjsspjViewHolder.contract_jine.setText(Utils.stringNotNull(item.get("ZONGJINE"), ""));
                String value = String.valueOf(item.get("DIC_DINGDANZHUANGTAI"));
                gjsspjViewHolder.tv_state.setText(value);

                // Status colours are chosen by substring. The two review texts share one colour,
                // the completed text gets another, and any other status gets the default.
                if (value.contains("审核中")) {
                    gjsspjViewHolder.tv_state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_ffb107));
                } else if (value.contains("待审核")) {
                    gjsspjViewHolder.tv_state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_ffb107));
                } else if (value.contains("已完成")) {
                    gjsspjViewHolder.tv_state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_00c32e));
                } else {
                    gjsspjViewHolder.tv_state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_07c2ff));
                }

                final String mainId = Utils.stringNotNull(item.get("MAINID"), "");
                final String previewStr = Utils.stringNotNull(item.get("JHRQZ"), "");
                final String type = Utils.stringNotNull(item.get("DINGDANZHUANGTAI"), "");
                // 特定订单状态时显示合同签字入口
                if (type.equals("67") || type.equals("1645")) {
                    gjsspjViewHolder.tv_hetong_sign.setVisibility(View.VISIBLE);
                    // The label reads as a sign action when JHRQZ is empty and as a preview
                    // otherwise. Either label opens HetongSignActivity with the row's MAINID.
                    String hetongSign = "";
                    if (previewStr.length() <= 0) {
                        hetongSign = "合同签字";
                        gjsspjViewHolder.tv_hetong_sign.setText(hetongSign);
                    } else {
                        hetongSign = "合同预览";
                        gjsspjViewHolder.tv_hetong_sign.setText(hetongSign);
                    }
                } else {
                    gjsspjViewHolder.tv_hetong_sign.setVisibility(View.GONE);
                }
                gjsspjViewHolder.tv_hetong_sign.setOnClickListener(v -> {

                    Intent intent = new Intent(ListAdapter.this.mContext, HetongSignActivity.class);
                    intent.putExtra("MAINID", mainId);
                    ListAdapter.this.mContext.startActivity(intent);

                });


                // onClick serialises this tag to JSON for the item listener, so the tag must be
                // the row Map.
                gjsspjViewHolder.itemView.setTag(item);

            } else if (holder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Only LOADING_FINISH touches the progress bar, hiding it. The other states change
                // only the footer's visibility and text.
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                        footViewHolder.tv_foot.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                        footViewHolder.tv_foot.setText("正在加载更多数据...");
                        break;
                    case LOADING_FINISH:
                        footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                        footViewHolder.tv_foot.setText("加载完成！");
                        footViewHolder.pb.setVisibility(View.GONE);
                        break;
                    case NO_LOADING:
                        footViewHolder.ll_footer.setVisibility(View.GONE);
                        break;
                }
            }
        }

        private Map<String, Object> getData(int pos) {
            return mDatas.get(pos);
        }

        public List<Map<String, Object>> getDatas() {
            return mDatas;
        }

        /**
         * The count is taken before removal so notifyItemRangeRemoved reports every removed row.
         * removeAll called with the list itself empties it.
         */
        public void clearData() {
            int removedCount = mDatas.size();
            mDatas.removeAll(mDatas);
            notifyItemRangeRemoved(0, removedCount);
        }

        /**
         * Refresh calls this right after clearData, so the appended rows start at position 0.
         */
        public void addData(List<Map<String, Object>> datas) {
            addData(0, datas);
        }

        /**
         * Rows are always appended at the end and announced as inserted there. Null or empty input
         * is ignored.
         */
        public void addData(int postion,
                            List<Map<String, Object>> datas) {
            if (datas != null && datas.size() > 0) {
                mDatas.addAll(datas);
                // The inserted range starts at the old size. For example, 20 rows plus 15 new ones
                // give start 35 - 15 = 20 and count 15.
                notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
            }
        }

        /**
         * 20 rows give 21 items, the last one being the footer. No rows give 1 item, the empty
         * view.
         */
        @Override
        public int getItemCount() {

            // 有数据时多一个底部view，无数据时只有空view
            if (mDatas.size() > 0) {
                return mDatas.size() + 1;
            } else {
                return VIEW_TYPE;
            }

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
            }

        }

        class GjsspjViewHolder extends RecyclerView.ViewHolder {

            TextView tv_title; // 合同类型
            TextView tv_course_name; // 订单类型
            TextView tv_date;   // 时间
            TextView tv_stu_name; // 姓名
            TextView contract_jine;   // 合同金额
            TextView tv_state; // 状态
            LinearLayout ll_tb;
            TextView tv_hetong_sign; // 合同签字

            final View mView;

            GjsspjViewHolder(View view) {
                super(view);
                mView = view;
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
                tv_date = (TextView) view.findViewById(R.id.tv_date);
                tv_stu_name = (TextView) view.findViewById(R.id.tv_stu_name);
                contract_jine = (TextView) view.findViewById(R.id.contract_jine);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                ll_tb = (LinearLayout) view.findViewById(R.id.ll_tb);
                tv_hetong_sign = (TextView) view.findViewById(R.id.tv_hetong_sign);

            }

        }

        private class FootViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar pb;
            private TextView tv_foot;
            private LinearLayout ll_footer;

            public FootViewHolder(View view) {
                super(view);
                pb = (ProgressBar) view.findViewById(R.id.pb);
                tv_foot = (TextView) view.findViewById(R.id.tv_foot);
                ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
            }
        }

    }

    /**
     * Listens for the action named after HetongSignActivity. On receipt it shows the dialog and
     * reloads from offset 0, so a newly signed contract's status appears in the list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: 收到了签字完成的广播isOk ");
            progressDialogApply.show();

            refreshData();
        }
    };

}
