/*
 * Shows a paged list of report rows from the server, with a line chart of their scores.
 * onCreateView reads the arguments, which hold a JSON map of request parameters and a report name.
 * getData then posts those parameters plus start, limit and the session id. Each reply goes
 * through setStore, which tags rows for a left or right layout, and then showData, which acts on
 * the current state: first load, pull-to-refresh or load-more. The state, start, loadingMore and
 * totalNum fields are shared by the scroll listener, the request callbacks and backStart, so a
 * failed page rolls start back.
 */
package com.dorrevia.kehuhua.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.stuBailiPage.MonthReportBailiActivity;
import com.dorrevia.kehuhua.stuBailiPage.StageReportBailiActivity;
import com.dorrevia.kehuhua.stuBailiPage.WeekReportBailiActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.VpSwipeRefreshLayout;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

/**
 * Needs arguments with a "listFragmentData" JSON string and a "name", and its host activity must
 * be a BaseActivity, because getData and normalRequest cast to it.
 */
public class StudyReportFragment extends Fragment {
    private static final String TAG = StudyReportFragment.class.getSimpleName();

    private Context mContext;
    private RecyclerView mRecyclerView;
    private StudyReportRecyclerAdapter mAdapter;
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds only the rows of the latest reply; the full list shown on screen lives in the adapter.
     */
    private List<Map<String, Object>> datas;
    /**
     * The server's dataCount, which the scroll listener compares against to decide whether another
     * page exists.
     */
    private int totalNum = 0;
    /**
     * Offset of the page being requested; it moves by limit for each load-more and goes back to 0
     * on refresh.
     */
    private int start = 0;
    private final int limit = 20;


    private static final int STATE_NORMAL = 0; //初次加载时的状态或listView滑动时的状态
    private static final int STATE_REFREH = 1;//刷新状态
    private static final int STATE_MORE = 2;  //加载更多状态
    /**
     * Keeps whatever the last refresh or load-more set and never returns to STATE_NORMAL, so only
     * the first reply takes the first-load path.
     */
    private int state = STATE_NORMAL;
    /**
     * True while a load-more request is in flight, which stops the scroll listener from starting a
     * second one; showData and backStart clear it.
     */
    private boolean loadingMore = false;

    private String name = "";
    public Bundle listDataBundle;

    private LineChartView lineChart;

    /**
     * Copy of the latest page for the chart; generateInitialLineData reverses it in place.
     */
    List<Map<String, Object>> dataListline = new ArrayList<>();

    /**
     * Request parameters parsed from the arguments; getData writes start, limit and sessionId into
     * this same map before each post.
     */
    private Map<String, String> paramsMap;

    /**
     * Column names read from each row for the chart's x labels and y values, chosen from the
     * report name.
     */
    private String reportDateKey;
    private String reportScoreKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_report, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        // The views must be looked up before getData, because both request callbacks and the chart
        // code use mSwipeRefreshLayout and lineChart; getDataIntent must also run first, because
        // it builds paramsMap.
        initRefreshLayout(view);
        getDataIntent();
        getData();
        return view;
    }

    private void initRefreshLayout(View view) {
        lineChart = (LineChartView) view.findViewById(R.id.line_chart_stu_score);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv);
        mSwipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull always restarts from the first page through refreshData.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
    }

    public void getDataIntent() {
        listDataBundle = getArguments();
        // listDataBundle is used without a null check, so the fragment must be created with
        // arguments.
        String listFragmentDataJsonStr = listDataBundle.getString("listFragmentData");
        paramsMap = JSON.parseObject(listFragmentDataJsonStr, new TypeReference<Map<String, String>>() {
        });
        name = listDataBundle.getString("name");
        // Every name uses EXTIME for the date, and only the stage-report name reads a different
        // score column; any unknown name falls back to the weekly keys.
        switch (name) {
            case "周报":
                reportDateKey = "EXTIME";
                reportScoreKey = "BENZHOUXUEXIBIAOXIANDEFEN";
                break;
            case "月报":
                reportDateKey = "EXTIME";
                reportScoreKey = "BENZHOUXUEXIBIAOXIANDEFEN";
                break;
            case "阶段测评报告":
                reportDateKey = "EXTIME";
                reportScoreKey = "CEPINGFENSHU";
                break;
            default:
                reportDateKey = "EXTIME";
                reportScoreKey = "BENZHOUXUEXIBIAOXIANDEFEN";
                break;
        }
    }

    public void getData() {
        // Without a connection, the else branch stops the spinner and rolls back a load-more
        // offset without sending anything.
        if (((BaseActivity) getActivity()).hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // Values are sent as strings; for example, a second page sends start=20 and limit=20.
            paramsMap.put("start", (start + ""));
            paramsMap.put("limit", (limit + ""));
            paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());

            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(getActivity()) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // Both failure paths stop the pull spinner, hide the footer when the
                            // request was a load-more, and undo the offset through backStart.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                            }
                            backStart();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response name=" + name + "   " + response);
                            setStore(response);
                        }
                    });
        } else {
            ((BaseActivity) getActivity()).dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    //如果请求失败，重置start
    public void backStart() {
        // Clearing the flag lets the scroll listener ask for the same page again.
        loadingMore = false;
        // This only undoes a load-more page. The first load-more moves start from 0 to 20, and a
        // failure takes it back to 0. From 40 it goes back to 20.
        if (state == STATE_MORE && start >= limit) {
            start = start - limit;
        }
    }

    public void setStore(String response) {
        List<Map<String, Object>> list = new ArrayList<>();

        try {
            // A missing dataCount becomes the string "null", which fails Integer.valueOf, so the
            // reply is handled like any other unreadable one.
            Map<String, Object> renderMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            //获得数据总数
            totalNum = Integer.valueOf(String.valueOf(renderMap.get("dataCount")));
            //获取列表控件数据
            list = (List<Map<String, Object>>) renderMap.get("dataList");

            // The chart gets its own copy, so its in-place reverse leaves the rows in the reply's
            // order.
            dataListline = new ArrayList<>(list);
            Log.e("TAG", "获取dataList" + list);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse or has no row list (the copy above fails) is handled as a
            // failed request; the first load shows the empty view.
            if (state != STATE_NORMAL) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (state == STATE_MORE && mAdapter != null) {
                    mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                }
                backStart();
                return;
            }
            // On the first load an unreadable reply still reaches showData with no rows, so the
            // adapter is created and shows its empty view.
            list = new ArrayList<>();
        }

        //显示列表控件数据
        if (list != null && list.size() > 0) {
            //添加特殊标记，单数行为1，双数行为2
            for (int i = 0; i < list.size(); i++) {
                // Index 0 gets 2 and index 1 gets 1, so rows alternate right, left, right, because
                // the adapter draws 1 on the left; with full 20-row pages the pattern carries
                // across pages because 20 is even.
                if (i % 2 == 1) {
                    list.get(i).put("islog", 1);
                } else {
                    list.get(i).put("islog", 2);
                }
            }
        }
        // datas is replaced, not appended to; showData decides how this page joins the rows
        // already in the adapter.
        datas = list;
        //显示获取的数据,状态的不同,显示不一样
        showData();
    }

    //下拉刷新
    private void refreshData() {
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    //加载更多数据
    private void loadMoreData() {
        // Set before sending, so the scroll listener cannot trigger another page while this one is
        // loading.
        loadingMore = true;
        // start advances before the request is sent, and backStart reverses it when the request
        // fails or there is no connection.
        start = start + limit;
        state = STATE_MORE;
        getData();
    }

    /**
     * 根据不同状态的数据集合，区别处理
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        // Cleared for every reply, so the next scroll to the bottom can request again.
        loadingMore = false;
        switch (state) {
            // Only the first response, or a refresh before any adapter exists, creates the adapter
            // and attaches the scroll listener. Later responses reuse both.
            case STATE_NORMAL:
                //第一次加载数据，设置适配器并生成折线图
                normalRequest();
                generateInitialLineData(dataListline, reportDateKey, reportScoreKey);
                break;
            case STATE_REFREH:
                // A refresh after a failed first request has no adapter yet, so it builds one the
                // same way a first load does.
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    //先将原有数据清除
                    mAdapter.clearData();
                    //再将数据全部重新添加到mAdapter中。
                    mAdapter.addData(datas);
                    //滚到顶部
                    mRecyclerView.scrollToPosition(0);
                    //设置刷新完成状态
                    mSwipeRefreshLayout.setRefreshing(false);
                    // With totalNum 35 the Snackbar reads 共35条; it is skipped when the refresh
                    // returns no rows.
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                //下拉刷新也需要重新生成折线图
                generateInitialLineData(dataListline, reportDateKey, reportScoreKey);
                break;
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {
                    //因为是加载更多功能，不需要清除数据，直接添加即可
                    //判断原有数据是否为空
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        //如果新加载数据不为空的情况
                        if (datas != null && datas.size() > 0) {
                            // New rows are added only when the adapter already holds rows; an
                            // empty new page instead switches the footer to its finished text. The
                            // scroll target is the first new row: 20 old plus 20 new gives 40 - 20
                            // = 20.
                            mAdapter.addData(mAdapter.getDatas().size(), datas);
                            //将视图停留在刷新前的位置
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            //将状态转变为没有更多数据
                            mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
                        }
                    }
                    //设置刷新完成状态
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new adapter over datas, hides the footer when the first page is short, sets the
     * layout manager and attaches the bottom-scroll listener, then closes the activity's progress
     * dialog.
     */
    public void normalRequest() {
        //设置mRecyclerView的适配器
        mAdapter = new StudyReportRecyclerAdapter(getActivity(), datas, name);
        mRecyclerView.setAdapter(mAdapter);
        //判断数据是否已经加载完成
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
        }

        //设置mRecyclerView的布局管理器
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        //设置监听器
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These positions are refreshed on every scroll and read when scrolling stops.
            int lastVisibleItem, visible, total, past;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //layoutManager.findLastVisibleItemPosition()方法获取最后一条可见item
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visible = layoutManager.getChildCount();
                total = layoutManager.getItemCount();
                past = layoutManager.findFirstCompletelyVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                // The last visible position plus one equals the item count only when the footer,
                // or the single empty view, is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE //滑动是否停止
                         && lastVisibleItem + 1 == mAdapter.getItemCount() //是否滑动到底
                         && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    //是否还有更多的数据
                    if (lastVisibleItem < totalNum) {
                        //刷新RecyclerView的状态为正在加载
                        mAdapter.changeMoreStatus(mAdapter.LOADING_MORE);
                        loadMoreData();
                    } else {
                        // After 500 ms the finished footer is hidden again.
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            //将状态转变为没有更多数据
                            mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
                            //延迟变为隐藏状态
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
        // An exception from closing the activity's dialog is only printed, so building the list
        // still completes.
        try {
            ((BaseActivity) getActivity()).dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成折线图上的数据点
     *
     * @param sampleData     报表数据
     * @param reportDateKey  报表日期
     * @param reportScoreKey 报表成绩
     */
    private void generateInitialLineData(List<Map<String, Object>> sampleData, String reportDateKey, String reportScoreKey) {
        //数据需要进行正序排序，直接反转即可
        Collections.reverse(sampleData);

        // After the reverse, point i, x label i and the value label set further down all come from
        // row i.
        int numValues = sampleData.size();
        List<AxisValue> axisValues = new ArrayList<>();  //x轴显示的点(文本)
        List<PointValue> values = new ArrayList<>();  //点坐标集合，控制显示折线的点

        //从余值中最大值定义为图表的最大高度
        float maxFloat = 0.0f;
        //从余值中最小值定义为图表的最低高度
        float topFloat = 0.0f;
        for (int i = 0; i < numValues; i++) {
            //不设置走的是默认0，
            values.add(new PointValue(i, 0));

            String x = String.valueOf(sampleData.get(i).get(reportDateKey));//报表日期
            axisValues.add(new AxisValue(i).setLabel(x));

            String y2 = String.valueOf(sampleData.get(i).get(reportScoreKey));//报表成绩
            // A score that Utils.isDouble rejects is plotted as 0, which can also pull the minimum
            // down to 0.
            if (!Utils.isDouble(y2)) {
                //y2不是数字的话将其直接设为0
                y2 = "0";
            }
            float y = Float.parseFloat(y2);

            if (y > maxFloat) {
                //判断高度值，重新赋值合适高度
                maxFloat = y;
            }
            // topFloat starts as the first score and then tracks the lowest one; maxFloat starts
            // at 0, so with all-negative scores it stays 0.
            if (i == 0) {
                //定义最小值
                topFloat = y;
            }
            if (y < topFloat) {
                //如果遇到小的数据值，重新定义最小值
                topFloat = y;
            }
        }
        //处理最大值高度增大到130%
        maxFloat = (float) (maxFloat + maxFloat * 0.3);
        //考虑到最小值小于零的负值处理
        float minOffFloat = maxFloat - topFloat;
        // For scores 60, 80 and 90, maxFloat 90 becomes 117 and the gap 117 - 60 = 57 gives 5.7,
        // so the window moves down by 5.7. With no rows, or with every score 0, the gap is 0 and
        // the shift is topFloat, which is 0.
        if (minOffFloat > 0) {
            //离开原有点的移动值
            minOffFloat = (float) (minOffFloat * 0.1);
        } else {
            //更改最小值的偏移量
            minOffFloat = topFloat;
        }
        //移动
        minOffFloat = 0.0f - minOffFloat;

        Log.e(TAG, "generateInitialLineData: maxFloat " + maxFloat);
        Log.e(TAG, "generateInitialLineData: minOffFloat " + minOffFloat);

        //显示折线
        Line line = new Line(values).setColor(ChartUtils.COLOR_RED).setCubic(true);//折线显示相关参数
        List<Line> lines = new ArrayList<>();//存放折线的集合
        lines.add(line);
        LineChartData data = new LineChartData(lines);
        data.setAxisXBottom(new Axis(axisValues).setHasLines(true)); //x轴坐标
        data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3)); //y轴坐标
        data.setValueLabelBackgroundAuto(true);

        lineChart.setZoomType(ZoomType.HORIZONTAL);//支持缩放，滑动以及平移
        data.setBaseValue(Float.NEGATIVE_INFINITY);//设置包含零点
        lineChart.setLineChartData(data);
        // Turned off so the chart keeps the hand-made viewport below instead of fitting its own.
        lineChart.setViewportCalculationEnabled(false);//默认true代表控制Y轴的大小，设置false才可以控制高度的变化
        // Viewport takes left, top, right and bottom: x runs from 0 to the last index (0 when
        // there are no rows) and y from topFloat to maxFloat. After the offset, the 60/80/90
        // example spans 54.3 to 111.3.
        Viewport v = new Viewport(0, maxFloat, numValues > 0 ? numValues - 1 : numValues, topFloat);
        //偏移量,可以用来控制折线的偏移量，实现上下移动效果
        v.offset(0, minOffFloat);
        lineChart.setMaximumViewport(v);//最大显示范围
        lineChart.setCurrentViewport(v);//当前能到达的最大范围

        //添加加载动画，显示每个圆点处的数值
        lineChart.cancelDataAnimation();
        // Any running animation is cancelled first; setTarget then gives each point its real score
        // and label, and startDataAnimation moves the points there over 300 ms.
        final Line tmp = data.getLines().get(0);
        tmp.setColor(ChartUtils.COLOR_RED);
        tmp.setHasLabels(true);
        tmp.setHasPoints(true);

        for (int i = 0; i < tmp.getValues().size(); i++) {
            String labeltext = String.valueOf(sampleData.get(i).get(reportScoreKey));
            // Labels are checked with Utils.isFloathString, separately from the plotted values;
            // rejected text is shown as 0.
            if (!Utils.isFloathString(labeltext)) {
                labeltext = "0";
            }
            //直接进行赋值显示
            tmp.getValues().get(i).setTarget(tmp.getValues().get(i).getX(), Float.parseFloat(labeltext)).setLabel(labeltext);
        }
        //动画时长
        lineChart.startDataAnimation(300);
    }

    /**
     * ViemRecyclerView加载adapter
     */
    private static class StudyReportRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        /**
         * getItemViewType yields only these three codes; for any other code onCreateViewHolder
         * returns null.
         */
        private static final int TYPE_ITEM = 0;  //普通Item View
        private static final int VIEW_TYPE = 1;  //空View
        private static final int TYPE_FOOTER = 2;  //底部View
        private List<Map<String, Object>> list = new ArrayList<>();
        private Context context;
        private String name;
        //上拉加载
        public static final int PULLUP_LOAD_MORE = 0;
        //正在加载中
        public static final int LOADING_MORE = 1;
        //加载到底
        public static final int LOADING_FINISH = 2;
        //不需要加载
        public static final int NO_LOADING = 3;

        // 上拉加载多状态,默认为0
        private int load_more_status = PULLUP_LOAD_MORE;

        // item 回调监听
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        /**
         * Keeps the given list object itself, so later adds and clears act on that same object.
         */
        StudyReportRecyclerAdapter(Context context, List<Map<String, Object>> list, String name) {
            this.context = context;
            this.list = list;
            this.name = name;
        }

        interface OnRecyclerViewItemClickListener {
            void onItemClick(View view, String data);
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        //优化复用ViewHolder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // context is replaced with the parent's context, which the row click handlers later
            // use to start activities.
            context = parent.getContext();
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            Log.e("TAG", "viewType:" + viewType);
            if (VIEW_TYPE == viewType) {
                view = inflater.inflate(R.layout.empty_view, parent, false);
                return new EmptyViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                view = inflater.inflate(R.layout.activity_study_log_listitem, parent, false);
                // Clicks on the whole row go to onClick, which forwards them only when a listener
                // was registered.
                view.setOnClickListener(this);
                return new StudyReportHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                view = inflater.inflate(R.layout.list_foot_loading, parent, false);
                return new FootViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StudyReportHolder) {
                //item数据加载
                final StudyReportHolder itemHolder = (StudyReportHolder) holder;
                final Map map = list.get(position);
                // setStore puts islog on every row it passes on, so the key is present here.
                String islog = map.get("islog").toString();
                String EXTIME = String.valueOf(map.get("EXTIME"));
                String BAOGAOBIAOTI = String.valueOf(map.get("BAOGAOBIAOTI"));
                if (islog.equals("1")) {
                    itemHolder.tv_left.setVisibility(View.VISIBLE);
                    itemHolder.tv_right.setVisibility(View.INVISIBLE);
                    // String.valueOf turns a missing title into "null", which is shown as the
                    // placeholder title instead.
                    itemHolder.tv_left.setText(BAOGAOBIAOTI.equals("null") ? "无标题" : BAOGAOBIAOTI);
                    String BENZHOUSHOUKENEIRONG = BAOGAOBIAOTI;
                    itemHolder.tv_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report name picks which detail screen opens; the row is passed
                            // as JSON both inside the "bundle" extra and as a separate extra.
                            Intent intent1 = null;
                            switch (name) {
                                case "周报":
                                    intent1 = new Intent(context, WeekReportBailiActivity.class);
                                    break;
                                case "月报":
                                    intent1 = new Intent(context, MonthReportBailiActivity.class);
                                    break;
                                case "阶段测评报告":
                                    intent1 = new Intent(context, StageReportBailiActivity.class);
                                    break;
                                default:
                                    break;
                            }
                            Bundle bun = new Bundle();
                            bun.putSerializable("childData", JSON.toJSONString(map));
                            // Only left-side rows also pass their title as an extra.
                            bun.putString("BENZHOUSHOUKENEIRONG", BENZHOUSHOUKENEIRONG);
                            intent1.putExtra("bundle", bun);
                            intent1.putExtra("childData ", JSON.toJSONString(map));
                            context.startActivity(intent1);
                        }
                    });
                } else {
                    itemHolder.tv_right.setVisibility(View.VISIBLE);
                    itemHolder.tv_left.setVisibility(View.INVISIBLE);
                    itemHolder.tv_right.setText(BAOGAOBIAOTI.equals("null") ? "无标题" : BAOGAOBIAOTI);
                    itemHolder.tv_right.setOnClickListener(view -> {
                        Intent intent1 = null;
                        switch (name) {
                            case "周报":
                                intent1 = new Intent(context, WeekReportBailiActivity.class);
                                break;
                            case "月报":
                                intent1 = new Intent(context, MonthReportBailiActivity.class);
                                break;
                            case "阶段测评报告":
                                intent1 = new Intent(context, StageReportBailiActivity.class);
                                break;
                            default:
                                break;
                        }
                        Bundle bun = new Bundle();
                        bun.putSerializable("childData", JSON.toJSONString(map));
                        intent1.putExtra("bundle", bun);
                        intent1.putExtra("childData ", JSON.toJSONString(map));
                        context.startActivity(intent1);
                    });
                }
                // The center text is the raw EXTIME value on both sides.
                itemHolder.tv_center.setText(EXTIME);
            } else if (holder instanceof FootViewHolder) {
                //根据状态显示项
                FootViewHolder footHoder = (FootViewHolder) holder;
                // The status is read at bind time, so changeMoreStatus must rebind before the
                // footer changes.
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        footHoder.ll_footer.setVisibility(View.VISIBLE);
                        footHoder.tv_foot.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        footHoder.ll_footer.setVisibility(View.VISIBLE);
                        footHoder.tv_foot.setText("正在加载更多数据...");
                        break;
                    case LOADING_FINISH:
                        footHoder.ll_footer.setVisibility(View.VISIBLE);
                        footHoder.tv_foot.setText("加载完成！");
                        // Only the finished state hides the progress bar.
                        footHoder.pb.setVisibility(View.GONE);
                        break;
                    case NO_LOADING:
                        footHoder.ll_footer.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 底部状态
         *
         * @param status
         */
        public void changeMoreStatus(int status) {
            load_more_status = status;
            // Rebinds every row, not just the footer.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list shows a single empty view in place of rows and footer; otherwise the
            // last position is the footer.
            if (list.size() <= 0) {
                return VIEW_TYPE;
            } else if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        public List<Map<String, Object>> getDatas() {
            return list;
        }

        /**
         * 清除数据
         */
        public void clearData() {
            // The count is taken before emptying, so the removal notice covers every old row.
            int removedCount = list.size();
            list.removeAll(list);
            notifyItemRangeRemoved(0, removedCount);
        }

        /**
         * 在数据源开头添加新数据
         *
         * @param datas 新数据
         */
        public void addData(List<Map<String, Object>> datas) {
            // Goes through the two-argument form, which appends after the existing rows.
            addData(0, datas);
        }

        /**
         * 在指定位置添加数据
         *
         * @param position 要添加的位置
         * @param datas    新数据
         */
        public void addData(int position, List<Map<String, Object>> datas) {
            // Rows are appended after the existing ones, and the inserted range starts at the old
            // size: 20 rows plus 20 new report positions 20 to 39.
            if (datas != null && datas.size() > 0) {
                list.addAll(datas);
                notifyItemRangeInserted(list.size() - datas.size(), datas.size());
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot holds the footer, so 20 rows give 21 items; an empty list gives 1 for
            // the empty view.
            return list.size() > 0 ? list.size() + 1 : 1;
        }//设置获取数据的数量

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
            }
        }

        /**
         * 普通布局
         */
        class StudyReportHolder extends RecyclerView.ViewHolder {
            final View mView;
            TextView tv_left;
            TextView tv_center;
            TextView tv_right;

            StudyReportHolder(View view) {
                super(view);
                mView = view;
                tv_left = (TextView) mView.findViewById(R.id.tv_left);
                tv_center = (TextView) mView.findViewById(R.id.tv_center);
                tv_right = (TextView) mView.findViewById(R.id.tv_right);
            }
        }

        /**
         * 加载刷新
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
    }
}
