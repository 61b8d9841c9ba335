/*
 * Shows a paged list of rows, each displaying its NAME, fetched from model_interfaceToList.do for
 * the tableId and pageId passed in the launching intent. Tapping a row returns that row as JSON to
 * the caller. onCreate reads the intent, sets up the views and then calls getData. getData posts
 * paramsMap with the current start, limit and sessionId, and a successful reply goes to setStore,
 * which parses it and calls showData. showData branches on state: the first load builds the
 * adapter, a refresh replaces the rows and a load-more appends them. Pull-to-refresh resets start
 * to zero, scrolling to the footer advances start by limit, and a failed page request steps start
 * back through backStart.
 */
package com.dorrevia.version.shopCard;

import android.content.Context;
import android.content.Intent;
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
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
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

//选择所在小区及位置地址
public class SelCityActivity extends BaseActivity {

    private static final String TAG = "SelCityActivity";

    /**
     * Both ids are read once from the intent and sent with every list request.
     */
    private String pageId;
    private String tableId;

    /**
     * Filled from the reply's dataCount; the scroll listener compares it with the footer position
     * to decide whether another page exists.
     */
    private int totalNum = 0;//总条数
    /**
     * Offset of the page being requested: 0, then 20, 40 and so on as pages load. A refresh resets
     * it to 0, and backStart undoes a failed step.
     */
    private int start = 0;//开始的索引
    private final int limit = 20;//一页显示多少条

    /**
     * Holds only the rows of the latest reply. normalRequest hands this same list object to the
     * adapter, but setStore assigns a new list on every reply, so later pages never alias the
     * adapter's list.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Kind of request in flight; showData and both failure paths branch on it.
     */
    private int state = STATE_NORMAL;
    /**
     * Set by loadMoreData and cleared in showData and backStart, so the scroll listener cannot
     * start a second page request while one is pending.
     */
    private boolean loadingMore = false;

    /**
     * Reused for every request: tableId and pageId are put once, while start, limit and sessionId
     * are overwritten by each getData call.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_city);

        ButterKnife.bind(this);
        // getIntentData must fill paramsMap before getData sends it. initView must find the
        // RecyclerView and the refresh layout before any response callback touches them.
        getIntentData();
        initView();
        getData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            tableId = intent.getStringExtra("tableId");
            pageId = intent.getStringExtra("pageId");
            paramsMap.put("tableId", tableId);
            paramsMap.put("pageId", pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the selected row's JSON back under "sel_one" with result code 4 and closes this
     * screen.
     */
    private void backToLastPage(String sel) {
        Intent intent = new Intent();
        intent.putExtra("sel_one", sel);
        setResult(4, intent);
        finish();
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.tv_9e0b0f));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.often_close_red));
        // Closing through the toolbar never calls setResult, so the caller receives the default
        // cancelled result.
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull restarts paging from offset zero and replaces the list in showData.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }


    /**
     * 获取网络数据
     */
    public void getData() {
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // Values go out as strings; the third page, for example, is sent as start=40,
            // limit=20.
            paramsMap.put("start", start + "");//每次传进的开始参数都不一样
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
            //网络请求并返回数据
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            try {
                                dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                            // mAdapter is still null here if the very first load failed.
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                            }
                            backStart();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            // All parsing and display for a successful reply happen in setStore.
                            setStore(response);
                        }
                    });
        } else {
            // Without a connection, this does the same cleanup as the error callback, so a pending
            // load-more offset is also rolled back.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(SelCityActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    //如果是上拉加载模式没有拿到网络数据则回退一页
    public void backStart() {
        // With start 40 after loadMoreData, a failure sets it back to 20, so the next scroll asks
        // for the same page again. The start >= limit test keeps it from going below zero.
        loadingMore = false;
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }

    /**
     * 获取网络数据的响应，此处填充adapter样式
     *
     * @param msg
     */
    public void setStore(String msg) {

        try {
            Map<String, Object> map = JSON.parseObject(msg, new TypeReference<Map<String, Object>>() {
            });

            // dataCount may arrive as a number or a string; going through String.valueOf handles
            // both. If it is missing, parsing "null" throws.
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);

            // Unchecked cast: each entry is expected to be a JSON object, which fastjson exposes
            // as a Map.
            datas = (List<Map<String, Object>>) map.get("dataList");
            if (datas == null) {
                throw new IllegalStateException("dataList missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse or has no row list is handled as a failed request; the
            // first load shows the empty view.
            if (state != STATE_NORMAL) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (state == STATE_MORE) {
                    mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                }
                backStart();
                return;
            }
            // On the first load, an empty list still reaches showData, so the adapter is created
            // and shows its single empty-view row.
            datas = new ArrayList<>();
        }
        showData();
    }

    /**
     * 更新数据
     */
    private void refreshData() {
        start = 0;//开始的索引
        state = STATE_REFREH;
        getData();
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // loadingMore is set before the request goes out, so the scroll listener's guard blocks
        // repeats while it is pending.
        loadingMore = true;
        start = start + limit;//开始的索引+limit
        state = STATE_MORE;
        getData();
    }


    private void showData() {
        Log.e(TAG, "showData: " + state);
        // Cleared first, because every branch below ends the pending request.
        loadingMore = false;
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // If no adapter exists yet, for example because the first request failed, a
                // refresh builds the list exactly as the first load would.
                if (null == mAdapter) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (null != mRecyclerView) {
                    // The old rows are removed and the new page is inserted, so after a refresh
                    // the list holds only rows from offset zero.
                    mAdapter.clearData();
                    mAdapter.addData(datas);
                    mRecyclerView.scrollToPosition(0);
                    //加载完数据设置为不刷新状态，将下拉进度收起来
                    mSwipeRefreshLayout.setRefreshing(false);
                    //提示总条数
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case STATE_MORE:
                if (null != mRecyclerView && null != mAdapter) {
                    // New rows are appended only when the list already has rows. An empty page
                    // switches the footer to its finished message instead.
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0
                            ) {
                        if (datas != null && datas.size() > 0) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas);
                            // Scrolls to the first appended row: with 20 old rows and 20 new ones,
                            // the size is 40 and the position is 40 - 20 = 20.
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
                        }
                    }
                    //加载完数据设置为不刷新状态，将下拉进度收起来
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * 第一次进入，正常加载显示
     */
    public void normalRequest() {
        // The adapter keeps this list object as its own backing list.
        mAdapter = new ListAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than limit, such as 12 rows, means there is no next page, so the
        // footer is hidden at once.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
        }
        // Final so that the scroll listener below can query positions from it.
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        try {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // onScrolled only records positions; the decision to page is made in onScrollStateChanged
        // once scrolling stops.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int visible;
            int total;
            int past;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visible = layoutManager.getChildCount();
                total = layoutManager.getItemCount();
                past = layoutManager.findFirstCompletelyVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: " + "visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                //滚动停止且已到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // lastVisibleItem is the footer's position, which equals the row count. With
                    // 20 rows and totalNum 45, 20 < 45 loads another page. With all 45 rows
                    // loaded, 45 < 45 fails and the finished message shows instead.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(mAdapter.LOADING_MORE);
                        loadMoreData();
                    } else if (!mSwipeRefreshLayout.isRefreshing()) {
                        mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
                        // The finished message is shown for 500 ms and then the footer is hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                            }
                        }, 500);

                    }
                }
            }
        });
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A tapped row's JSON goes straight back to the caller through backToLastPage.
        mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String date1) {
                Log.e(TAG, "onItemClick:date " + date1);
                backToLastPage(date1);
            }
        });
    }

    /**
     * Backs the list with rows held as maps plus one trailing footer position. When there are no
     * rows, it shows a single empty view instead. The adapter also acts as the click listener for
     * every row view.
     */
    public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        /**
         * Footer statuses set through changeMoreStatus and read in onBindViewHolder.
         */
        public static final int PULLUP_LOAD_MORE = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FINISH = 2;
        public static final int NO_LOADING = 3;
        private static final String TAG = "ListAdapter";

        private static final int TYPE_ITEM = 0;
        /**
         * View type for the empty placeholder shown when there are no rows.
         */
        private static final int VIEW_TYPE = 1;
        private static final int TYPE_FOOTER = 2;

        private Context mContext;
        private List<Map<String, Object>> mDatas;//每次传进来的数据集合
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        /**
         * Starts at the pull-up prompt and is changed only through changeMoreStatus.
         */
        private int load_more_status = PULLUP_LOAD_MORE;

        public boolean isToItem() {
            return false;
        }

        public interface OnRecyclerViewItemClickListener {
            void onItemClick(View view, String data);
        }

        @Override
        public int getItemViewType(int position) {

            // With no rows, the only position, 0, is the empty view.
            if (mDatas.size() <= 0) {
                return VIEW_TYPE;
            }
            // The last position is always the footer, because getItemCount adds one to the row
            // count.
            if (mDatas.size() > 0 && position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        public void changeMoreStatus(int status) {
            load_more_status = status;
            // Rebinds everything so the footer picks up the new status text.
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        public ListAdapter(Context context, List<Map<String, Object>> datas) {
            mDatas = datas;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            mContext = parent.getContext();

            LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
            Log.e("TAG", "viewType:" + viewType);
            if (VIEW_TYPE == viewType) {
                View view = mLayoutInflater.inflate(R.layout.empty_view,
                        parent, false);
                return new EmptyViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = mLayoutInflater.inflate(R.layout.activity_sel_city_list_iem,
                        parent, false);
                // Only row views get the click listener; onClick reads the row back from the
                // view's tag.
                view.setOnClickListener(this);
                return new CityViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                View view = mLayoutInflater.inflate(R.layout.list_foot_loading, parent, false);
                return new FootViewHolder(view);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CityViewHolder) {
                CityViewHolder holder1 = (CityViewHolder) holder;
                Map itemData = getData(position);
                Log.e(TAG, "onBindViewHolder: item " + itemData.toString());
                // String.valueOf shows the text "null" when a row has no NAME.
                String name = String.valueOf(itemData.get("NAME"));
                holder1.xiao_qu_name.setText(name);
                // The tag carries the whole row map, which onClick serializes to JSON.
                holder1.itemView.setTag(itemData);
            } else if (holder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE://此状态为上拉加载更多，是最初的状态
                        footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                        footViewHolder.tv_foot.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE://此状态为加载更多
                        footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                        footViewHolder.tv_foot.setText("正在加载更多数据...");
                        break;
                    case LOADING_FINISH://此状态为加载完成
                        footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                        footViewHolder.tv_foot.setText("加载完成！");
                        // In the finished state the text stays and only the progress spinner is
                        // hidden.
                        footViewHolder.pb.setVisibility(View.GONE);
                        break;
                    case NO_LOADING://此状态为将底部隐藏
                        footViewHolder.ll_footer.setVisibility(View.GONE);
                        break;
                }
            }
        }

        //获取数据的方法
        private Map<String, Object> getData(int position) {
            return mDatas.get(position);
        }

        public List<Map<String, Object>> getDatas() {
            return mDatas;
        }

        public void clearData() {
            // The count is taken before removal, because it is needed to announce the removed
            // range.
            int removedCount = mDatas.size();
            mDatas.removeAll(mDatas);//移除掉所有的数据
            notifyItemRangeRemoved(0, removedCount);
        }

        public void addData(List<Map<String, Object>> items) {
            addData(0, items);
        }

        public void addData(int position, List<Map<String, Object>> items) {
            // Items always go to the end of the list and are announced as inserted there.
            if (items != null && items.size() > 0) {
                mDatas.addAll(items);//此处要考虑下列表里的数据是否被持有了
                // With 20 existing rows and 15 added, the size becomes 35, so positions 20 through
                // 34 are announced as inserted.
                notifyItemRangeInserted(mDatas.size() - items.size(), items.size());
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer; an empty list still reports 1 so that the empty
            // view is shown.
            if (mDatas.size() > 0) {
                //数据条数之外多出一项，用于底部加载显示
                return mDatas.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The row map stored as the view's tag is turned into the JSON string handed to
                // the listener.
                String data1 = JSON.toJSONString(v.getTag());
                mOnItemClickListener.onItemClick(v, data1);
            }
        }

        /**
         * Holds the footer's spinner, text and container, which onBindViewHolder switches by
         * load_more_status.
         */
        private class FootViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar pb;
            private TextView tv_foot;
            private LinearLayout ll_footer;

            FootViewHolder(View view) {
                super(view);
                pb = (ProgressBar) view.findViewById(R.id.pb);
                tv_foot = (TextView) view.findViewById(R.id.tv_foot);
                ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
            }
        }
    }
}
