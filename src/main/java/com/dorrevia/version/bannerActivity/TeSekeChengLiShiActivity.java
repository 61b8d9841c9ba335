/*
 * Shows a paged, pull-to-refresh list of activity records fetched by form POST, filtered by an
 * activity type and a campus ID taken from the launching intent. onCreate reads the extras, sets
 * up the toolbar and refresh layout, then asks for the first page; each reply goes through
 * setStore, which parses the total count and the row list, and then showData, which acts on the
 * shared state field (first load, refresh or load-more). The page position lives in start, which
 * loadMoreData moves forward by limit and backStart moves back when a request fails. The nested
 * adapter adds one footer row whose text follows a load status, or shows a single empty view when
 * there are no rows; tapping a row opens CourseDelActivity with that row's map as a string.
 */
package com.dorrevia.version.bannerActivity;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.adapter.GjssXiaoQuLiShiViewHolder;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//管家上课活动列表页
public class TeSekeChengLiShiActivity extends BaseActivity {
    private static final String TAG = "TeSekeChengLiShiA";

    /**
     * Filled by the generated view binding during ButterKnife.bind in onCreate, so it must not be
     * used before that call.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    private SwipeRefreshLayout mSwipeRefreshLayout;// 下拉刷新栏
    private RecyclerView mRecyclerView;// 数据列表 RecyclerView
    private ListAdapter mAdapter;
    /**
     * Holds only the rows of the latest reply; setStore points it at a new list each time, while
     * the adapter keeps the list it was built with.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();


    private int totalNum = 0;// 数据总数
    /**
     * Offset of the page being asked for, always moved in steps of limit, e.g. 0, 20, 40.
     */
    private int start = 0;// 数据偏移量
    private final int limit = 20;// 数据页容量
    /**
     * Set by the caller before getData and read when the reply arrives, so it decides which path
     * showData and the error handling take.
     */
    private int state = STATE_NORMAL;
    /**
     * True while a load-more is in flight, so the scroll listener does not start a second one;
     * showData and backStart clear it.
     */
    private boolean loadingMore = false;
    private static final int STATE_NORMAL = 0;// 标准
    private static final int STATE_REFREH = 1;// 下拉刷新
    private static final int STATE_MORE = 2;// 上拉加载

    /**
     * Filled from intent extras; XIAOQUID becomes the text "null" when its extra is absent,
     * because String.valueOf gets a null reference, while huodongleixingStr simply stays null.
     */
    String XIAOQUID;
    String huodongleixingStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_se_ke_cheng_li_shi);
        ButterKnife.bind(this);
        // Order matters: the filters must be read and the views found before getData, because the
        // request uses the filters and its callbacks touch mSwipeRefreshLayout.
        getIntentData();
        initView();
        getData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Any exception here is only printed, and the fields keep whatever was set before it.
        try {
            String titleNameStr = String.valueOf(intent.getStringExtra("titleName"));
            huodongleixingStr = intent.getStringExtra("huodongleixingStr");
            XIAOQUID = String.valueOf(intent.getStringExtra("XIAOQUID"));
            mCommonToolbar.setTitle(titleNameStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Runs after getIntentData, so this fixed title replaces the one taken from the titleName
        // extra.
        mCommonToolbar.setTitle("活动课列表");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener((v) -> finish());

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // A pull always goes back to the first page through refreshData.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    /**
     * Posts the current start and limit together with fixed table and page IDs and the two
     * filters; a reply goes to setStore, a failure stops the spinner, resets the footer after a
     * load-more and lets backStart undo the page step.
     */
    public void getData() {
        if (hasInternetConnected()) {
            String rootUrl3 = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + rootUrl3);

            final Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("tableId", "552");
            paramsMap.put("pageId", "10582");
            paramsMap.put("start", "" + start);// 偏移量
            // The same limit that the paging arithmetic uses.
            paramsMap.put("limit", "" + limit);// 每页的有效数目
            paramsMap.put("PBLTYPE_d_dicCond_pld", "0");
            paramsMap.put("PBLTYPE_d_andOr", "0");
            paramsMap.put("PBLTYPEstrCond_dic", huodongleixingStr);// 活动类型

            paramsMap.put("XIAOQUID_4_dicCond_pld", "0");
            paramsMap.put("XIAOQUID_4_andOr", "0");
            paramsMap.put("XIAOQUID_searchEleId", XIAOQUID);// 校区ID
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // 日志中不输出 sessionId
            Map<String, String> logParamsMap = new HashMap<String, String>(paramsMap);
            logParamsMap.remove("sessionId");
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + logParamsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(rootUrl3).build().execute(new EdusStringCallback1(this) {
                @Override
                public void onError1(Call call, Exception e, int id) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    try {
                        // dialog comes from BaseActivity; dismissing it is wrapped so that a
                        // failure here does not stop the rest of the error handling.
                        TeSekeChengLiShiActivity.this.dialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                    // Only a load-more has put the footer into its loading text, so only then is
                    // the footer hidden again.
                    if (state == STATE_MORE && mAdapter != null) {
                        mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                    }
                    backStart();
                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: response " + response);
                    setStore(response);
                }
            });
        } else {
            // With no connection nothing is sent; the spinner stops, a toast asks for a network,
            // and backStart undoes a load-more step.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    /**
     * Only a load-more is rolled back, and only when start is at least 20. For example, 40 becomes
     * 20, and 20 becomes 0.
     */
    public void backStart() {
        loadingMore = false;
        if (state == STATE_MORE) {
            if (start >= limit) {
                start -= limit;
            }
        }
    }

    /**
     * A reply that fails to parse or has no row list is handled as a failed request; the first
     * load shows the empty view.
     */
    public void setStore(String response) {
        Map<String, Object> data = null;
        try {
            data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            // dataCount is read through String.valueOf, so a missing key gives "null",
            // Integer.valueOf throws, and the reply goes down the catch path.
            totalNum = Integer.valueOf(String.valueOf(data.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // A dataList that is present but not a list throws ClassCastException and is handled
            // the same way as a missing one.
            datas = (List<Map<String, Object>>) data.get("dataList");
            if (datas == null) {
                throw new IllegalStateException("dataList missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On refresh or load-more a bad reply leaves the rows already shown untouched and
            // returns before showData.
            if (state != STATE_NORMAL) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (state == STATE_MORE && mAdapter != null) {
                    mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                }
                backStart();
                return;
            }
            // totalNum may already hold the parsed count here if the failure came after it was
            // read.
            datas = new ArrayList<>();
        }
        showData();
    }

    /**
     * state is set before getData so the reply is sent down the replace path in showData.
     */
    private void refreshData() {
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * Moves on by one page, for example 0 to 20. backStart reverses this when the request fails or
     * there is no network.
     */
    private void loadMoreData() {
        loadingMore = true;
        start += limit;
        state = STATE_MORE;
        getData();
    }

    /**
     * STATE_NORMAL builds the adapter, as does a refresh before any adapter exists. Refresh replaces
     * the rows, and load-more appends them.
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        // Cleared before the switch, so once a page has been handled the scroll listener may
        // trigger the next one.
        loadingMore = false;
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                if (mAdapter == null) {
                    normalRequest();
                    // normalRequest dismisses the dialog but not the pull spinner, so the spinner
                    // is stopped here.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    if (mAdapter != null) {
                        mAdapter.clearData();
                        mAdapter.addData(datas);
                        mRecyclerView.scrollToPosition(0);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The count message appears only when the new page has rows; e.g. 20 rows
                        // out of 57 shows 共57条.
                        if (datas.size() > 0)
                            Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null) {
                    if (mAdapter != null) {
                        // Appending needs rows already in the adapter; if its list is empty, the
                        // reply is dropped and only the spinner is stopped.
                        if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                            if (datas != null && datas.size() > 0) {
                                mAdapter.addData(mAdapter.getDatas().size(), datas);
                                // Scrolls to the first new row: with 20 old and 20 new rows the
                                // size is 40, and 40 - 20 = 20 is the first added position.
                                mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                            } else {
                                // An empty page means the end was reached, so the footer shows its
                                // done text.
                                mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                            }
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                break;
        }
    }

    /**
     * Builds a new adapter on the current datas and, on each call, sets a new layout manager and
     * adds a new scroll listener to the same RecyclerView.
     */
    public void normalRequest() {
        mAdapter = new ListAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        // Fewer rows than one page means there is nothing more to load, so the footer starts
        // hidden; e.g. 7 rows hide it, while 20 keep the pull-up text.
        if (datas.size() < limit)
            mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions are cached on every scroll so that the idle check below can use them.
            int lastVisibleItem, visible, total, past;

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
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                // The footer is the last item, so this is true when the footer is on screen, the
                // list is idle and no load-more or refresh is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount()
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // lastVisibleItem is the footer's position, which equals the number of rows
                    // loaded; e.g. 40 rows with totalNum 57 gives 40 < 57 and loads more, while 57
                    // of 57 shows done.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter.LOADING_MORE);
                        loadMoreData();
                    } else {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                            // Half a second after the done text appears, the footer is hidden
                            // again; the Handler is created on the main thread here.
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
            e.printStackTrace();
        }
        TeSekeChengLiShiActivity activity = this;
        mAdapter.setOnItemClickListener((v, data) -> {
            Intent intent = new Intent(activity, CourseDelActivity.class);
            Log.e(TAG, "onItemClick: data" +data);
            // The position from the clicked view's tag indexes the adapter's list, and the row
            // map's toString text is passed as the data extra.
            intent.putExtra("data", activity.mAdapter.getData(data).toString());
            activity.startActivity(intent);
        });
    }

    /**
     * Adapter over a list of row maps plus one trailing footer, or a single empty view when the
     * list is empty. Its load status picks the footer's text and visibility, and every status
     * change rebinds all items.
     */
    public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private static final String TAG = "ListAdapter";
        private static final int TYPE_ITEM = 0;// 列表项
        private static final int VIEW_TYPE = 1;// 空view
        private static final int TYPE_FOOTER = 2;// 脚布局
        private Context mContext;
        private RequestOptions options;

        public static final int LOADING_MORE = 1;// 正在加载
        public static final int PULLUP_LOAD_MORE = 0;// 上拉加载更多
        public static final int LOADING_FINISH = 2;// 完成
        public static final int NO_LOADING = 3;// 隐藏脚布局
        /**
         * Starts as the pull-up text until changeMoreStatus is called.
         */
        private int load_more_status = PULLUP_LOAD_MORE;// 加载状态

        private OnRecyclerViewItemClickListener mOnItemClickListener = null;


        /**
         * The very list passed to the constructor; clearData and addData change it in place.
         */
        private List<Map<String, Object>> mDatas;

        public ListAdapter(Context context, List<Map<String, Object>> data) {
            this.mDatas = data;
            mContext = context;
            // Shared image settings for every row picture: fit centre, placeholder, high priority
            // and automatic disk caching.
            options = new RequestOptions().fitCenter().placeholder(com.example.weixindemo.R.drawable.camera_btn_nor)
                    .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list makes the one item the empty view, so no footer shows then.
            if (mDatas.size() <= 0) {
                return VIEW_TYPE;
            }
            // The last position is the footer; with 3 rows, positions 0 to 2 are items and 3 is
            // the footer.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }

        }

        public void changeMoreStatus(int status) {
            load_more_status = status;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Replaced by the parent's context, which Glide then uses when rows are bound.
            mContext = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            RecyclerView.ViewHolder holder = null;
            Log.e("TAG", "viewType:" + viewType);
            if (VIEW_TYPE == viewType) {
                View view = inflater.inflate(R.layout.empty_view, parent, false);
                holder = new EmptyViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = inflater.inflate(R.layout.activity_te_se_ke_cheng_li_shi_item, parent, false);
                // The adapter itself receives item clicks; onClick reads the position that binding
                // stores in the view's tag.
                view.setOnClickListener(this);
                holder = new GjssXiaoQuLiShiViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                View v = inflater.inflate(R.layout.list_foot_loading, parent, false);
                holder = new FootViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof GjssXiaoQuLiShiViewHolder) {
                GjssXiaoQuLiShiViewHolder myHolder = (GjssXiaoQuLiShiViewHolder) viewHolder;
                Map<String, Object> item = getData(position);
                Log.e(TAG, "onBindViewHolder: item " + item.toString());
                // String.valueOf turns a missing value into the text "null", both here for the
                // picture path and in the texts below.
                String PICPATH = String.valueOf(item.get("SHOUYEHUODONGTUPIAN"));

                Glide.with(mContext).load("http://assets.example/" + PICPATH).apply(options)
                        .into(myHolder.activity_title_banner);
                myHolder.activity_title.setText(String.valueOf(item.get("HUODONGZHUTI")));
                myHolder.activity_xiaoqu.setText(String.valueOf(item.get("XIAOQUMINGCHENG")));
                myHolder.activity_leixing.setText(String.valueOf(item.get("DIC_HUODONGLEIXING")));
                myHolder.activity_kaishishijian.setText(String.valueOf(item.get("HUODONGKAISHISHIJIAN")));
                myHolder.activity_jieshushijian.setText(String.valueOf(item.get("HUODONGJIESHUSHIJIAN")));

                // Updated on each bind, so a recycled view always carries its current position for
                // onClick.
                myHolder.mView.setTag(position);
            } else if (viewHolder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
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
                        // Only this case touches the progress bar, hiding it with the done text.
                        footViewHolder.pb.setVisibility(View.GONE);
                        break;
                    case NO_LOADING:
                        footViewHolder.ll_footer.setVisibility(View.GONE);
                        break;
                }
            }
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the rows, such as the footer's.
         */
        private Map<String, Object> getData(int position) {
            return mDatas.get(position);
        }
        // 获取全部数据

        public List<Map<String, Object>> getDatas() {
            return mDatas;
        }

        // 清空数据

        public void clearData() {
            int removedCount = mDatas.size();
            // Removing the list's own elements empties it; the count is taken first so that the
            // removal can be announced.
            mDatas.removeAll(mDatas);
            notifyItemRangeRemoved(0, removedCount);
        }

        // 添加数据

        public void addData(List<Map<String, Object>> datas) {
            addData(0, datas);
        }

        // 指定位置添加数据

        public void addData(int position, List<Map<String, Object>> datas) {
            if (datas != null && datas.size() > 0) {
                // Rows are always added at the end and announced as inserted there.
                mDatas.addAll(datas);
                notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the footer, or a single empty-view item: 20 rows give 21 items,
            // and 0 rows give 1.
            return mDatas.size() > 0 ? mDatas.size() + 1 : 1;
        }

        public boolean isToItem(){
            return false;
        }

        @Override
        public void onClick(View v) {
            // The tag is the boxed position set in onBindViewHolder; it is unboxed and passed to
            // the listener as data.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

        public interface OnRecyclerViewItemClickListener {
            /**
             * data is the row's position in the adapter, not the row itself.
             */
            void onItemClick(View view, int data);
        }

        /**
         * Finds the footer's progress bar, text and container once for each footer view, for
         * onBindViewHolder to change by status.
         */
        private class FootViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_foot;
            private LinearLayout ll_footer;
            private ProgressBar pb;

            FootViewHolder(View itemView) {
                super(itemView);
                pb = (ProgressBar) itemView.findViewById(R.id.pb);
                tv_foot = (TextView) itemView.findViewById(R.id.tv_foot);
                ll_footer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            }
        }
    }

}
