/*
 * Shows the logged-in student's evaluations as a paged list, optionally limited to a class-date
 * range picked in a dialog. getData posts the page window (start, limit), the date range and the
 * student id to the list endpoint. setStore parses the reply into datas and totalNum, and showData
 * uses state to build a new adapter, replace the rows or append a page. Pull-to-refresh and the
 * date dialog go through refreshData, and scrolling onto the footer row goes through loadMoreData;
 * both set start and state before the request so the reply lands in the right branch. The nested
 * ListAdapter draws each row with its ratings, a footer whose text follows the load status, or an
 * empty view when there are no rows.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dorrevia.kehuhua.riqifanweixuanze.DateScrollerDialog;
import com.dorrevia.kehuhua.riqifanweixuanze.data.Type;
import com.dorrevia.kehuhua.riqifanweixuanze.listener.OnDateSetListener;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

/**
 * 我的评价
 */

public class GeRenZhongXinMyPingjiaActivity extends BaseActivity {
    private static final String TAG = "GeRenZhongXinMyPingjiaActivity";
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    /**
     * Looked up by id in initView rather than bound by ButterKnife, so it is null until initView
     * has run.
     */
    private RecyclerView mRecyclerView;
    /**
     * Rows of the latest reply. normalRequest hands this list object to the adapter, so the two
     * share one list until setStore points datas at the next reply's list; showData then copies
     * those rows into the adapter's list.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Row count the server reports as dataCount. The scroll listener compares the footer position
     * against it to decide whether another page exists, and the refresh Snackbar shows it.
     */
    private int totalNum = 0;
    /**
     * Offset of the first row to request. It moves in steps of limit (0, 20, 40…), and backStart
     * steps it back after a failed load-more.
     */
    private int start = 0;
    /**
     * Page size sent as limit and the step for start. A first page shorter than this hides the
     * footer at once.
     */
    private final int limit = 20;
    /**
     * Chooses how showData uses a response. NORMAL builds a new adapter, REFREH replaces the rows
     * and MORE appends them. Nothing resets it to NORMAL, so after the first refresh or load-more,
     * later onResume reloads go through the REFREH branch.
     */
    private int state = STATE_NORMAL;
    /**
     * True while a load-more request is out, so the scroll listener does not start a second one.
     * Both showData and backStart clear it.
     */
    private boolean loadingMore = false;
    /**
     * The three values state can take; see the comment on state.
     */
    private final static int STATE_NORMAL = 0;
    private final static int STATE_REFREH = 1;
    private final static int STATE_MORE = 2;
    /**
     * Null until the first normalRequest. showData checks for null so that a refresh arriving
     * first still builds the list.
     */
    private ListAdapter mAdapter = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Start and end of the last picked range in epoch milliseconds, used to preset the picker.
     * Both begin as the time the activity object is created.
     */
    private long mLastTime = System.currentTimeMillis();
    private long mLastFinishTime = System.currentTimeMillis();
    /**
     * Produces the yyyy-MM-dd text that getData also names in CLASSDATE_dateType. The fixed locale
     * keeps the output independent of the device language; the time zone is the device default.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * 一百年的毫秒数
     */
    private static final long HUNDRED_YEARS = 100 * (365 * 24 * 60 * 60 * 1000L);
    /**
     * Shown by initView and dismissed when a reply or error arrives, when there is no network, or
     * in onDestroy.
     */
    private ProgressDialog progressDialogApply;
    /**
     * Reused across requests. getData puts every key again on each call, so old values are
     * overwritten and no key is left behind.
     */
    private Map<String, String> paramsMap = new HashMap();//请求参数集合
    /**
     * The date strings are sent in every request; onDateSet fills both from the picked range.
     */
    private String kaishiriqi = "";//开始时间
    private String jieshuriqi = "";//结束时间
    /**
     * Read from shared preferences in initView and sent as stuId_searchEleId.
     */
    private String stuid = "";//学生id


    /**
     * Stores the picked range so the next dialog opens on it, formats both ends for the request,
     * then reloads from the first page through refreshData.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long startTime, long endTime) {
            mLastTime = startTime;
            mLastFinishTime = endTime;
            kaishiriqi = getDateToString(startTime);
            jieshuriqi = getDateToString(endTime);
            Log.e(TAG, "onDateSet:开始日期 text " + kaishiriqi);
            Log.e(TAG, "onDateSet:结束日期 text " + jieshuriqi);
            refreshData();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView because initView uses mCommonToolbar. No
        // request is made here; the first load comes from onResume, which Android calls after
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenzhongxin_my_pingjia);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, for example after the update
        // screen closes. Each reload uses the current start and state; after a load-more it reloads
        // the first page in place of the rows.
        if (state == STATE_MORE) {
            start = 0;
            state = STATE_REFREH;
        }
        getData();
    }

    /**
     * Parses value as a JSON object and starts a new instance of this activity with the MAINID
     * entry as an extra; a missing key becomes the text "null". If parsing fails, the trace is
     * printed and nothing is started.
     */
    private void backToLastPage(String value) {
        Map map;
        try {
            map = JSON.parseObject(value, new TypeReference<Map<String, Object>>() {
            });
            String mainId = String.valueOf(map.get("MAINID"));
            String dapingjiaNeirong = String.valueOf(map.get("JIAZHANGPINGJIANEIRONG"));
            String dapingjiaKechengxiaoguo = String.valueOf(map.get("DIC_JIAZHANGPINGJIAKECHENGXIAOGUO"));
            String dapingjiaJiaoxuefuwu = String.valueOf(map.get("DIC_JIAZHANGPINGJIAJIAOXUEFUWU"));
            Intent intent = new Intent(mContext, GeRenZhongXinMyPingjiaActivity.class);
            intent.putExtra("MAINID", mainId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Runs once from onCreate: it reads the student id, shows the wait dialog, wires the
        // toolbar buttons to close and to pick dates, and links pull-to-refresh to refreshData.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");

        // The dialog can be cancelled with back. Otherwise it stays up until getData's callback or
        // no-network branch dismisses it.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.show();

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button's icon is set here; its click handler, set below, opens the date range
        // dialog.
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));
        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //给SwipeRefreshLayout设置颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //给SwipeRefreshLayout添加监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page, replacing the rows.
                refreshData();
            }
        });

        mCommonToolbar.setTitle("我的评价");
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateSelect();
            }
        });
    }


    /**
     * The picker allows dates up to a hundred years either side of now and opens on the last
     * chosen range. The result arrives in mOnDateSetListener.
     */
    private void showDateSelect() {
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("设置时间区间")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                .setCurMilliseconds(mLastTime, mLastFinishTime)
                .setCallback(mOnDateSetListener)
                .setSureStringId("确定")
                .setCancelStringId("取消")
                .build();
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * 时间戳转换成字符窜
     */
    public String getDateToString(long milSecond) {
        // Formats an epoch-millisecond value as yyyy-MM-dd in the device time zone. onDateSet uses
        // it for both range ends.
        Date date = new Date(milSecond);
        return sf.format(date);
    }

    /**
     * Sends one list request for the page at start and routes the outcome. A reply goes to
     * setStore; an error or missing network clears the spinners, resets the footer after a
     * load-more, and rolls start back through backStart.
     */
    public void getData() {
        if (hasInternetConnected()) {//网络已经连接
            String url = LoginUtils.getRootUrl(mContext) +
                    "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // start and limit travel as decimal strings, e.g. "20" and "20" for the second page.
            paramsMap.put("start", "" + start);//记录开始位置
            paramsMap.put("limit", "" + limit);// 每页显示记录数
            // The session id comes from the stored login data and identifies the logged-in user.
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());//登录后返回的session

            paramsMap.put("tableId", "555");//代表了 所在模块的表的ID
            paramsMap.put("pageId", "10721");//代表了 所在模块的页面的id
            paramsMap.put("CLASSDATE_3_andOr", "0");//与下级条件的关系  主表
            paramsMap.put("CLASSDATE_dateType", "yyyy-MM-dd");
            // Both ends use the yyyy-MM-dd text that sf produces, matching CLASSDATE_dateType
            // above.
            paramsMap.put("CLASSDATE_startDates_pld", kaishiriqi); // 上课日期  起始日期
            paramsMap.put("CLASSDATE_endDates_pld", jieshuriqi); //  上课日期  结束日期
            paramsMap.put("stuId_4_dicCond_pld", "0"); //外键  按当前登录学生  等于
            paramsMap.put("stuId_4_andOr", "0"); //与下级条件的关系  主表
            paramsMap.put("stuId_searchEleId", stuid); //学生id
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {
                @Override
                public void onError1(Call call, Exception e, int id) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialogApply.dismiss();
                    Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                    // During a failed load-more the footer still says loading; switching it to
                    // NO_LOADING hides it.
                    if (state == STATE_MORE && mAdapter != null) {
                        mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                    }
                    backStart();
                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: response " + response);
                    // The reply is parsed and shown before the wait dialog closes.
                    setStore(response);
                    progressDialogApply.dismiss();
                }
            });
        } else {//没有网络
            // Handled like a failed request, plus a toast asking the user to connect.
            progressDialogApply.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(GeRenZhongXinMyPingjiaActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    /**
     * Undoes the page step after a failed load-more, from onError1 or the no-network branch.
     * Worked numbers: start 40 goes back to 20, and start 20 goes back to 0.
     */
    public void backStart() {
        // Clearing the flag here lets the scroll listener try again once the user scrolls back to
        // the footer.
        loadingMore = false;
        //请求失败 还原start
        if (state == STATE_MORE) {
            if (start >= limit) {
                start -= limit;
            }
        }
    }

    public void setStore(String response) {
        Map map;
        try {
            // A missing dataCount becomes the text "null", which Integer.valueOf rejects; the
            // catch below then handles the reply as a failure.
            map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // Unchecked cast: the dataList value is taken as a list of row maps as parsed.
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
                if (state == STATE_MORE && mAdapter != null) {
                    mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                }
                backStart();
                return;
            }
            // Only a first load reaches this line. An empty list makes the adapter show its single
            // empty view.
            datas = new ArrayList<>();
        }
        showData();
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // Resetting start to 0 and choosing STATE_REFREH makes showData replace the rows instead
        // of appending them.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * 上拉加载
     */
    private void loadMoreData() {
        // start advances before the request, e.g. 20 to 40; backStart undoes this if the request
        // fails.
        loadingMore = true;
        start += limit;
        state = STATE_MORE;
        getData();
    }


    /**
     * Applies the rows from setStore according to state. It runs only after a reply parsed
     * successfully, or after a first load whose parse failed.
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        loadingMore = false;
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // Covers a refresh that arrives before any adapter exists, such as a date picked
                // before the first reply.
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    // clearData empties the adapter's own list; addData then copies the new
                    // reply's rows into it.
                    mAdapter.clearData();
                    mAdapter.addData(datas);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (datas.size() > 0) {
                        // Reports the server's total row count, not the number of rows on this
                        // page.
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {
                    // Appends only when the list already has rows. An empty page means there is
                    // nothing left, so the footer says loading finished.
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        if (datas != null && datas.size() > 0) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas);
                            // Scrolls to the first appended row. With 20 rows held and 20 added,
                            // the size is 40 and the position is 40 − 20 = 20.
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * 首次加载：创建适配器并设置上拉加载监听
     */
    public void normalRequest() {
        // Builds a fresh adapter over datas and rebinds the list. It runs on the first reply and
        // on every resume reload while state is still STATE_NORMAL.
        mAdapter = new ListAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than limit, e.g. 7 rows, has no next page, so the footer is hidden.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
        }
        // The scroll listener below keeps this reference to read visible positions.
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        try {
            // A resume before any refresh builds the list again; the divider from before stays.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new RecycleViewDivider(this, 0, 10,
                        getResources().getColor(R.color.wheel_bg)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this listener asks for the next page.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int past;
            int total;
            int visible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are stored on each scroll so that onScrollStateChanged can check them
                // when scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visible = layoutManager.getChildCount();
                total = layoutManager.getItemCount();
                past = layoutManager.findFirstCompletelyVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load starts only when scrolling has stopped, the last visible item is the
                // footer (index itemCount − 1), no load-more is running and no refresh is in
                // progress.
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                //滑动停止且到达底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // The footer's index equals the number of rows held. With 20 rows and totalNum
                    // 45, 20 < 45 and the next page loads; with all 45 held, 45 < 45 fails and the
                    // footer shows finished.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter.LOADING_MORE);
                        loadMoreData();
                    } else if (!mSwipeRefreshLayout.isRefreshing()) {
                        mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                        //短暂显示加载完成后隐藏底部提示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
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
        // Row clicks reach this listener with the row serialised as JSON; the handler does nothing
        // with them.
        mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not stay attached to the destroyed
        // activity.
        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }


    /**
     * RecyclerView适配器
     */

    public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private static final String TAG = "ListAdapter";
        /**
         * The list passed to the constructor is kept as is. clearData and addData change it in
         * place, so the caller's list changes too.
         */
        private List<Map<String, Object>> mDatas;
        private Context mContext;
        private boolean isFeedBack;
        /**
         * With no rows the adapter has a single item, the empty view. Otherwise the last position
         * is the footer and every earlier position is a row.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 2;        //说明是带有Footer的
        private static final int VIEW_TYPE = 1;//当list.size=0时，显示空布局
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;
        //加载状态
        public static final int PULLUP_LOAD_MORE = 0;// 上拉加载
        public static final int LOADING_MORE = 1;// 正在加载中
        public static final int LOADING_FINISH = 2;//加载完成
        public static final int NO_LOADING = 3;//没有加载数据，隐藏提示
        /**
         * Drives the footer text in onBindViewHolder. Each change goes through changeMoreStatus,
         * which rebinds every item.
         */
        private int load_more_status = PULLUP_LOAD_MORE;


        public ListAdapter(Context context, List<Map<String, Object>> data) {
            mDatas = data;
            mContext = context;

        }

        @Override
        public int getItemViewType(int position) {
            // Worked example: 3 rows give a count of 4, so positions 0–2 are TYPE_ITEM and
            // position 3 is TYPE_FOOTER. With 0 rows the count is 1 and position 0 is VIEW_TYPE.
            if (this.mDatas.size() <= 0) {//没有数据的时候
                return VIEW_TYPE;
            } else {
                if (position + 1 == getItemCount()) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
            }
        }

        /**
         * 设置上拉加载状态
         *
         * @param status 0:上拉加载  1：正在加载中 2：加载完成，数据全部加载完成 3:不显示FootView
         */
        public void changeMoreStatus(int status) {
            // notifyDataSetChanged rebinds every item, so the footer picks up the new status at
            // once.
            load_more_status = status;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // mContext is replaced by the parent's context, which the row button later uses to
            // start the update screen.
            this.mContext = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            Log.e("TAG", "viewType:" + viewType);
            if (VIEW_TYPE == viewType) {
                View itemView = layoutInflater.inflate(R.layout.empty_view, parent, false);
                return new EmptyViewHolder(itemView);
            } else if (viewType == TYPE_ITEM) {
                View itemView = layoutInflater.inflate(R.layout.activity_gerenzhongxin_my_pingjia_list_item, parent, false);
                // The adapter itself handles row clicks; onClick reads the row map from the view's
                // tag.
                itemView.setOnClickListener(this);
                return new GjsspjViewHolder(itemView);

            } else if (viewType == TYPE_FOOTER) {//底部加载
                View foot_view = layoutInflater.inflate(R.layout.list_foot_loading, parent, false);
                return new FootViewHolder(foot_view);
            }
            // getItemViewType yields only the three types handled above, so this line is not
            // reached.
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only rows get data. The empty view needs no binding, and the footer only reflects
            // load_more_status.
            if (holder instanceof GjsspjViewHolder) {
                final GjsspjViewHolder holder1 = (GjsspjViewHolder) holder;
                final Map item = getData(position);
                Log.e(TAG, "onBindViewHolder: item " + item.toString());
                holder1.tv_title.setText(Utils.stringNotNull(item.get("BANXING"), ""));
                holder1.tv_course_name.setText(Utils.stringNotNull(item.get("BANHAO"), ""));
                holder1.tv_date.setText(Utils.stringNotNull(item.get("SHANGKERIQI"), ""));
                String zhou = String.valueOf(item.get("XINGQI"));
                // Keeps the weekday text from its third character on, after the 周 prefix.
                holder1.tv_zhou.setText("周" + zhou.substring(2));
                holder1.tv_time.setText(Utils.stringNotNull(item.get("SHANGEKSHIDUAN"), ""));
                holder1.tv_content.setText(Utils.stringNotNull(item.get("PINGJIANEIRONG"), ""));
                holder1.tv_assistant.setText(Utils.stringNotNull(item.get("PA"), ""));
                String teacher = Utils.stringNotNull(item.get("EN_FT_NAME"), "");
                // Falls back to the TA value when the EN_FT_NAME text is empty.
                if (teacher.equals("")) {
                    teacher = Utils.stringNotNull(item.get("TA"), "");
                }

                holder1.tv_teacher.setText(teacher);
                holder1.tv_school.setText(Utils.stringNotNull(item.get("XIAOQU"), ""));
                holder1.tv_classroom.setText(Utils.stringNotNull(item.get("JIAOSHI"), ""));
                // String.valueOf turns a missing key into the text "null". These values are passed
                // to the update screen as they are.
                final String MAINID = String.valueOf(item.get("LMF_ID"));
                final String KECHENGXIAOGUO = String.valueOf(item.get("DIC_KECHENGXIAOGUO"));
                final String JIAOXUEFUWU = String.valueOf(item.get("DIC_JIAOXUEFUWU"));
                // A value that Utils.isNum accepts becomes the star count; anything else shows 0.
                holder1.bar_course_effect.setProgress(Utils.isNum(KECHENGXIAOGUO) ? Integer.valueOf(KECHENGXIAOGUO) : 0);
                // Returning true consumes every touch, so the bar only displays the rating and
                // cannot be changed here.
                holder1.bar_course_effect.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                holder1.bar_fuwu.setProgress(Utils.isNum(JIAOXUEFUWU) ? Integer.valueOf(JIAOXUEFUWU) : 0);
                holder1.bar_fuwu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                // Opens the update screen with the row's text, ratings and id. When the user comes
                // back, onResume reloads the list.
                holder1.btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GeRenZhongXinMyPingjiaUpdateActivity.class);
                        intent.putExtra("content",String.valueOf(item.get("PINGJIANEIRONG")));
                        intent.putExtra("KECHENGXIAOGUO",KECHENGXIAOGUO);
                        intent.putExtra("JIAOXUEFUWU",JIAOXUEFUWU);
                        intent.putExtra("mainId",MAINID);
                        mContext.startActivity(intent);
                    }
                });

                // onClick reads this tag and serialises it to JSON for the item listener.
                holder1.itemView.setTag(item);
            } else if (holder instanceof FootViewHolder) {
                FootViewHolder holder1 = (FootViewHolder) holder;
                // Only LOADING_FINISH hides the progress bar; the other states set the text and
                // the footer's visibility.
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        holder1.ll_footer.setVisibility(View.VISIBLE);
                        holder1.tv_foot.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        holder1.ll_footer.setVisibility(View.VISIBLE);
                        holder1.tv_foot.setText("正在加载更多数据...");
                        break;
                    case LOADING_FINISH:
                        holder1.ll_footer.setVisibility(View.VISIBLE);
                        holder1.tv_foot.setText("加载完成！");
                        holder1.pb.setVisibility(View.GONE);
                        break;
                    case NO_LOADING:
                        holder1.ll_footer.setVisibility(View.GONE);
                        break;
                }
            }
        }


        /**
         * Holds the views of one evaluation row, looked up once per inflated view.
         */
        class GjsspjViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            TextView tv_title;
            TextView tv_course_name;
            TextView tv_date;
            TextView tv_zhou;
            TextView tv_time;
            TextView tv_content;
            Button btn_submit;
            MaterialRatingBar bar_course_effect;
            MaterialRatingBar bar_fuwu;
            ImageView iv_state;
            LinearLayout ll_tb;
            TextView tv_teacher;
            TextView tv_assistant;
            TextView tv_school;
            TextView tv_classroom;

            GjsspjViewHolder(View view) {
                super(view);
                mView = view;
                tv_title = (TextView) mView.findViewById(R.id.tv_title);
                tv_course_name = (TextView) mView.findViewById(R.id.tv_course_name);
                tv_date = (TextView) mView.findViewById(R.id.tv_date);
                tv_zhou = (TextView) mView.findViewById(R.id.tv_zhou);
                tv_time = (TextView) mView.findViewById(R.id.tv_time);
                tv_content = (TextView) mView.findViewById(R.id.tv_content);
                btn_submit = (Button) mView.findViewById(R.id.btn_submit);
                bar_course_effect = (MaterialRatingBar) mView.findViewById(R.id.bar_course_effect);
                bar_fuwu = (MaterialRatingBar) mView.findViewById(R.id.bar_fuwu);

                iv_state = (ImageView) mView.findViewById(R.id.iv_state);
                ll_tb = (LinearLayout) mView.findViewById(R.id.ll_tb);
                tv_teacher = (TextView) mView.findViewById(R.id.tv_teacher);
                tv_assistant = (TextView) mView.findViewById(R.id.tv_assistant);
                tv_school = (TextView) mView.findViewById(R.id.tv_school);
                tv_classroom = (TextView) mView.findViewById(R.id.tv_classroom);
            }
        }


        /**
         * Holds the footer's text, progress bar and container for the load-status display.
         */
        private class FootViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_foot;
            private ProgressBar pb;
            private LinearLayout ll_footer;

            FootViewHolder(View view) {
                super(view);
                pb = (ProgressBar) view.findViewById(R.id.pb);
                tv_foot = (TextView) view.findViewById(R.id.tv_foot);
                ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
            }
        }


        /**
         * The position maps straight to a row index; the footer and the empty view are never
         * passed here.
         */
        private Map<String, Object> getData(int position) {
            return mDatas.get(position);
        }

        public List<Map<String, Object>> getDatas() {
            return mDatas;
        }

        /**
         * 清空数据
         */
        public void clearData() {
            // The count is taken before removal so notifyItemRangeRemoved reports the right range,
            // e.g. rows 0–19 for 20 rows.
            int removedCount = mDatas.size();
            mDatas.removeAll(mDatas);
            notifyItemRangeRemoved(0, removedCount);
        }

        /**
         * 添加数据
         */
        public void addData(List<Map<String, Object>> datas) {
            addData(0, datas);
        }

        /**
         * Always appends to the end of mDatas, and announces the added rows as inserted there.
         */
        public void addData(int position, List<Map<String, Object>> datas) {
            if (datas != null && datas.size() > 0) {
                mDatas.addAll(datas);
                // The insert starts at the old size. With 20 rows and 5 added, the size becomes 25
                // and rows 20–24 are announced.
                notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
            }
        }


        @Override
        public int getItemCount() {
            // The extra item is the footer; an empty list still has one item, the empty view.
            if (mDatas.size() > 0) {
                return mDatas.size() + 1;//多一个布局
            } else {
                return 1;
            }
        }

        @Override
        public void onClick(View v) {
            // Sends the clicked row's tag, set in onBindViewHolder, as a JSON string.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
            }
        }

        /**
         * Callback for row clicks; data is the row map serialised to JSON.
         */
        public interface OnRecyclerViewItemClickListener {
            void onItemClick(View view, String data);
        }

        public boolean isToItem() {
            return false;
        }
    }

}
