/*
 * Shows a paged list of class rows for the student id kept in shared preferences, in feedback mode
 * or homework mode as chosen by the "isFeedBack" extra. getData posts the shared paramsMap (filter
 * keys plus paging and id keys) to the server. setStore parses the JSON reply into datas and
 * totalNum, and showData applies it by state: STATE_NORMAL builds a new adapter through
 * normalRequest, STATE_REFREH replaces the rows, and STATE_MORE appends them. The toolbar filter
 * popup rewrites paramsMap and reloads from offset 0, as do the swipe gesture and two broadcast
 * receivers. A scroll listener pages forward by limit, and tapping a row opens a detail screen for
 * its MAINID.
 */
package com.dorrevia.version;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dorrevia.kehuhua.datetimeselect.SelectDateDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.popwindow.CustomPopWindow;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人中心反馈、作业列表
 */
public class GeRenZhongXinFanKuiZuoYeActivity extends BaseActivity {

    private static final String TAG = "GeRenZhongXinFanKuiZuoYeActivity";

    /**
     * Shown by initView and by a filter commit, and dismissed when a reply or failure arrives, so
     * the first load and each filter reload block the screen until the server answers.
     */
    private ProgressDialog progressDialogApply;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Row count reported as "dataCount" by the last parsed reply. The scroll listener compares it
     * with the last visible position to decide whether another page exists.
     */
    private int totalNum = 0;

    /**
     * Offset sent as "start". Each page adds limit to it (0, 20, 40 ...). Refresh, filter commit
     * and both receivers set it back to 0, and backStart takes one step back when a page request
     * fails.
     */
    private int start = 0;

    /**
     * Page size sent as "limit". normalRequest also uses it as a threshold: a first page with
     * fewer rows than this hides the footer.
     */
    private final int limit = 20;
    //刷新，加载
    private int state = STATE_NORMAL;
    /**
     * True from loadMoreData until showData or backStart runs. It keeps the scroll listener from
     * asking for the next page while one is in flight.
     */
    private boolean loadingMore = false;
    /**
     * The three request kinds that select the path in showData. Each caller sets state before
     * calling getData, because the reply handler reads it later.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;

    /**
     * Stays null until the first normalRequest. The refresh and more paths check for null because
     * a broadcast or swipe can arrive before any reply has been applied.
     */
    private ListAdapter mAdapter = null;

    /**
     * Rows of the last reply. setStore replaces this reference with the parser's list, so after
     * the first page it is no longer the list the adapter holds.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    private RadioGroup class_type_day_area_select_rg;

    /**
     * Request parameters shared by the filter popup and getData. getData only overwrites the
     * paging, session and id keys, so filter keys from the last commit stay in effect for paging
     * and refresh until the next commit clears the map.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy. Each one reloads
     * the first page and replaces the rows.
     */
    public BroadcastReceiver mbroadCastReceiver;
    public BroadcastReceiver mzuoyebroadCastReceiver;

    /**
     * Student id read from preferences, default "", and sent on every request as
     * STU_ID_searchEleId.
     */
    private String stuid = "";

    //是否从反馈进来
    private boolean isFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_person_list);
        // Fills mCommonToolbar, so it must run before initView uses the toolbar.
        ButterKnife.bind(this);
        // getIntentData must come before initView, which picks the title from isFeedBack. initView
        // must come before getData, whose callbacks touch the progress dialog and the refresh
        // layout.
        getAndroiodScreenProperty();
        getIntentData();
        initView();
        getData();
        mzuoyebroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Offset 0 with STATE_REFREH makes showData clear the adapter and insert the new
                // rows rather than append.
                start = 0;
                state = STATE_REFREH;
                getData();
            }
        };
        mbroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same reload as the other receiver, but triggered by the other action.
                start = 0;
                state = STATE_REFREH;
                getData();
            }
        };
        // The two action strings equal the names of the two detail screens that backToLastPage
        // opens.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorrevia.version.CourseFeedbackActivity");
        registerReceiver(mbroadCastReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.dorrevia.version.KeTangZuoYeSingleStuHistoryActivity");
        registerReceiver(mzuoyebroadCastReceiver, filter1);
    }


    private void getIntentData() {
        // The extra defaults to true, so an intent without it opens the feedback list.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        isFeedBack = getIntent().getBooleanExtra("isFeedBack", true);
    }

    /**
     * 打开当前行对应的详情页
     *
     * @param jsonObj 当前行数据转换为json
     */
    private void backToLastPage(String jsonObj) {
        try {
            // jsonObj is the row map that ListAdapter.onClick serialized from the row view's tag;
            // it is parsed back into a map here. Any parse or lookup error is printed and no
            // screen opens.
            Map map = JSON.parseObject(jsonObj, new TypeReference<Map<String, Object>>() {
            });
            Log.e(TAG, "backToLastPage:mapstr " + map.toString());
            // String.valueOf turns a missing or null value into the text "null", so the extras can
            // carry "null" rather than null.
            String MAINID = String.valueOf(map.get("MAINID"));

            String JIAZHANGPINGJIANEIRONG = String.valueOf(map.get("JIAZHANGPINGJIANEIRONG"));
            String DIC_JIAZHANGPINGJIAKECHENGXIAOGUO = String.valueOf(map.get("DIC_JIAZHANGPINGJIAKECHENGXIAOGUO"));
            String DIC_JIAZHANGPINGJIAJIAOXUEFUWU = String.valueOf(map.get("DIC_JIAZHANGPINGJIAJIAOXUEFUWU"));
            int KTFKNUM = Utils.string2Number(String.valueOf(map.get("KTFKNUM")));

            // Feedback mode passes the row's MAINID, its KTFKNUM count and the three rating
            // fields, plus isgrzx "1". Homework mode passes only MAINID.
            if (isFeedBack) {
                Intent intent = new Intent(mContext, CourseFeedbackActivity.class);
                intent.putExtra("MAINID", MAINID);
                intent.putExtra("isgrzx", "1");
                intent.putExtra("KTFKNUM", KTFKNUM);
                intent.putExtra("JIAZHANGPINGJIANEIRONG", JIAZHANGPINGJIANEIRONG);
                intent.putExtra("JIAZHANGPINGJIAKECHENGXIAOGUO", DIC_JIAZHANGPINGJIAKECHENGXIAOGUO);
                intent.putExtra("JIAZHANGPINGJIAJIAOXUEFUWU", DIC_JIAZHANGPINGJIAJIAOXUEFUWU);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, KeTangZuoYeSingleStuHistoryActivity.class);
                intent.putExtra("MAINID", MAINID);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled by ButterKnife.bind in onCreate and null before that. initView and the popup anchor
     * use it.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @Override
    public void initView() {
        // The dialog is cancelable, so the back key can hide it early. The reply or failure
        // handlers in getData dismiss it otherwise.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.show();
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this,com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this,R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhongXinFanKuiZuoYeActivity.this.finish();
            }
        });
        mCommonToolbar.showRightImageButton();
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this,R.mipmap.filter_shaixuan));
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds and shows a new popup. The old mPopWindow reference is replaced.
                touchOutsideDontDisMiss();

            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A swipe reloads the first page in refresh mode. The spinner is turned off by showData or
        // by the failure paths.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Mode also decides the popup labels and which selFanKui/selZuoYe key set a commit sends.
        if (isFeedBack) {
            mCommonToolbar.setTitle("反馈列表");
        } else {
            mCommonToolbar.setTitle("作业列表");
        }
        // Defaults for the date range. They are sent only after a filter commit, because getData
        // never adds date keys on its own, so the first load has no date filter.
        startDate = Utils.getThismonthFirstDay();
        lastDate = Utils.getThismonthLastDay();
    }

    /**
     * Popup from the latest touchOutsideDontDisMiss call. The commit button dismisses it.
     */
    private CustomPopWindow mPopWindow;
    /**
     * Date range sent on commit. These fields live on the activity, so a reopened popup shows the
     * range last picked or reset.
     */
    private String startDate;
    private String lastDate;

    private void touchOutsideDontDisMiss() {
        // Inflated fresh on every opening, so the radio group and date fields below are new views
        // each time.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_layout_close, null);
        class_type_day_area_select_rg = (RadioGroup) contentView.findViewById(R.id.class_type_day_area_select_rg);
        // Checks the child at index rbChecked, so the order of the group's children must match the
        // values the listener below gives each button id. Later in this method, setDefault checks
        // the limitless button and, through this listener, sets rbChecked back to 0.
        int i = rbChecked;
        ((RadioButton) class_type_day_area_select_rg.getChildAt(i)).setChecked(true);
        // Maps each radio id to the option index read by selFanKuiDic and selZuoYeDic. An id
        // outside these five leaves rbChecked unchanged.
        class_type_day_area_select_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.day_area_limitless: {
                        rbChecked = 0;
                        break;
                    }
                    case R.id.day_area_1: {
                        rbChecked = 1;
                        break;
                    }
                    case R.id.day_area_2: {
                        rbChecked = 2;
                        break;
                    }
                    case R.id.day_area_3: {
                        rbChecked = 3;
                        break;
                    }
                    case R.id.day_area_4: {
                        rbChecked = 4;
                        break;
                    }
                }
            }
        });
        // Kept in fields because the picker callbacks and setDefault write to them.
        date_start = (TextView) contentView.findViewById(R.id.date_start);
        date_end = (TextView) contentView.findViewById(R.id.date_end);
        TextView course_third_reset = (TextView) contentView.findViewById(R.id.course_third_reset);
        TextView course_third_commit = (TextView) contentView.findViewById(R.id.course_third_commit);
        RadioButton day_area_1 = (RadioButton) contentView.findViewById(R.id.day_area_1);
        RadioButton day_area_2 = (RadioButton) contentView.findViewById(R.id.day_area_2);
        RadioButton day_area_3 = (RadioButton) contentView.findViewById(R.id.day_area_3);
        RadioButton day_area_4 = (RadioButton) contentView.findViewById(R.id.day_area_4);
        // Feedback mode offers options 0 to 3 and homework mode 0 to 4. This matches the cases
        // handled in selFanKuiDic and selZuoYeDic.
        if (isFeedBack) {
            day_area_4.setVisibility(View.GONE);
        } else {
            day_area_1.setText("未布置");
            day_area_2.setText("已布置");
            day_area_3.setText("已批改");
            day_area_4.setVisibility(View.VISIBLE);
        }
        // Resets the widgets to defaults. The next line then puts startDate back, and lastDate is
        // set the same way below, so the dates reopen as last chosen.
        setDefault();
        date_start.setText(startDate);
        date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, whatever the field shows.
                SelectDateDialog selectDateDialog = new SelectDateDialog(mContext);
                selectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int year, int month, int day, long selectTime) {
                        // The chosen time is formatted as yyyy-MM-dd into both the shown field and
                        // startDate. For example, a pick of 5 March 2024 gives "2024-03-05".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date_start.setText(sdf.format(selectTime));
                        startDate = sdf.format(selectTime);
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                selectDateDialog.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        date_end.setText(lastDate);
        date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start picker, but writes date_end and lastDate. Nothing here checks
                // that the end date falls after the start.
                SelectDateDialog selectDateDialog = new SelectDateDialog(mContext);
                selectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int year, int month, int day, long selectTime) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date_end.setText(sdf.format(selectTime));
                        lastDate = sdf.format(selectTime);
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                selectDateDialog.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        // Reset changes the popup widgets and the dates sent. No request is sent until commit.
        course_third_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault();
                // setDefault also checks the limitless button, so rbChecked becomes 0 through the
                // radio listener.
                startDate = Utils.getThismonthFirstDay();
                lastDate = Utils.getThismonthLastDay();
            }
        });
        course_third_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing drops every key from the last filter and the last paging. The selected
                // key set and the date keys are added next, and getData adds the paging and id
                // keys.
                paramsMap.clear();
                if (isFeedBack) {
                    selFanKuiDic();
                } else {
                    selZuoYeDic();
                }
                Log.e(TAG, "onClick:rbChecked " + rbChecked);

                String date_startStr = date_start.getText().toString().trim();
                String date_endStr = date_end.getText().toString().trim();
                // Date keys are added only when both fields show text. The values sent are the
                // startDate and lastDate fields, which the pickers and reset update, not the text
                // shown in the popup.
                if ((date_startStr.length() > 0) && (date_endStr.length() > 0)) {
                    paramsMap.put("CLASSDATE_3_andOr", "0");
                    paramsMap.put("CLASSDATE_dateType", "yyyy-MM-dd");
                    paramsMap.put("CLASSDATE_startDates_pld", startDate);
                    paramsMap.put("CLASSDATE_endDates_pld", lastDate);
                }
                // mPopWindow is always set before this button can be tapped, so the null check
                // only guards other orders.
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
                //getdata
                progressDialogApply.show();
                // Offset 0 with STATE_NORMAL makes showData call normalRequest, which builds a new
                // adapter over the filtered rows.
                start = 0;
                state = STATE_NORMAL;
                getData();
            }
        });
        // The popup is focusable and closes on an outside touch. It is anchored under the
        // toolbar's right button with offsets 0 and 10.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mPopWindow.showAsDropDown(mCommonToolbar.getRightButton(), 0, 10);
    }

    /**
     * Views of the most recently inflated popup. setDefault and the picker callbacks write to
     * them.
     */
    private TextView date_start, date_end;

    public void setDefault() {
        // Requires touchOutsideDontDisMiss to have set class_type_day_area_select_rg, date_start
        // and date_end first. It changes only the widgets, not startDate or lastDate.
        RadioButton day_area_3 = (RadioButton) class_type_day_area_select_rg.findViewById(R.id.day_area_limitless);
        day_area_3.setChecked(true);
        date_start.setText(Utils.getThismonthFirstDay());
        date_end.setText(Utils.getThismonthLastDay());
    }

    /**
     * Index of the chosen filter option, 0 for all. It is written by the radio listener and read
     * only when a commit builds the filter keys.
     */
    private int rbChecked = 0;

    public void getData() {
        // When offline, no request is sent. The dialog and spinner stop, a toast asks for a
        // network, and backStart undoes a pending page step.
        boolean has = hasInternetConnected();
        if (has) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // Paging keys are written over whatever filter keys the map already holds. For
            // example, the third page sends start 40 and limit 20.
            paramsMap.put("start", "" + start);
            paramsMap.put("limit", "" + limit);
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            paramsMap.put("tableId", "299");
            paramsMap.put("pageId", "10597");
            // Fixed keys sent with every request, together with the student id from preferences.
            paramsMap.put("STU_ID_4_dicCond_pld", "0");
            paramsMap.put("STU_ID_4_andOr", "0");
            paramsMap.put("STU_ID_searchEleId", stuid);
            // 日志中不输出会话标识
            Map<String, String> logParams = new HashMap<>(paramsMap);
            logParams.remove("sessionId");
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + logParams.toString());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // On failure the spinner and dialog stop and a pending page request
                            // sets the footer to NO_LOADING. backStart then restores the offset so
                            // the same page can be asked for again.
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
                            }
                            backStart();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            // setStore applies the reply through showData before the dialog is
                            // dismissed.
                            Log.e(TAG, "onResponse: response " + response);
                            setStore(response);
                            progressDialogApply.dismiss();
                        }
                    });
        } else {
            progressDialogApply.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }

    }

    /**
     * Undoes the offset step of loadMoreData when the request failed or could not be sent. This
     * happens only in STATE_MORE and only when start >= limit. For example, start 40 goes back to
     * 20, and start 20 goes back to 0.
     */
    public void backStart() {
        // Cleared on every failure, so the next scroll to the footer can try again.
        loadingMore = false;
        if ((state == STATE_MORE) && (start >= limit)) {
            start = start - limit;
        }
    }

    /**
     * 将获得的信息存入datas
     *
     * @param json
     */
    public void setStore(String json) {
        try {
            Map map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
            });
            // A missing dataCount becomes the text "null", and Integer.valueOf then throws into
            // the catch below, the same as a body that is not JSON.
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // The cast is unchecked. If dataList holds non-map items, the error shows up later,
            // when the adapter reads a row.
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
            // A failed first load still calls showData with an empty list, so normalRequest builds
            // the adapter and the empty view appears.
            datas = new ArrayList<>();
        }
        showData();
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // STATE_REFREH makes showData clear the current rows and insert the new first page,
        // keeping the existing adapter.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // loadingMore is set before the request so the scroll listener cannot start a second one.
        // For example, start goes from 20 to 40, and a failure sends it back to 20 through
        // backStart.
        loadingMore = true;
        start = start + limit;
        state = STATE_MORE;
        getData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        // Each applied reply ends the in-flight page, whatever the state.
        loadingMore = false;
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;

            // If no adapter exists yet (no reply applied so far), the refresh falls back to
            // building one.
            case STATE_REFREH:
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    // After clearData, addData(datas) appends to the now-empty list, so the new
                    // rows start at position 0. The count snackbar appears only when rows came
                    // back.
                    mAdapter.clearData();
                    mAdapter.addData(datas);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;

            // Rows are appended only when the adapter already has some. An empty page sets the
            // footer to LOADING_FINISH. For example, 20 rows plus 20 new give 40 rows, and the
            // list scrolls to 20, the first new row.
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {
                    if ((mAdapter.getDatas() != null) && (mAdapter.getDatas().size() > 0)) {
                        if ((datas != null) && (datas.size() > 0)) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas);
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;

            default:
                break;
        }
    }

    public void normalRequest() {
        // The adapter stores datas itself, so clearData and addData change this same list until
        // setStore replaces datas.
        mAdapter = new ListAdapter(this, datas, isFeedBack);
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than limit hides the footer. For example, 7 rows with limit 20
        // gives NO_LOADING, and an empty reply gives it too.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter.NO_LOADING);
        }
        // A new layout manager each time. The scroll listener below captures this one to read
        // positions.
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        try {
            // A filter commit builds the list again; the divider from before stays.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new RecycleViewDivider(
                        this, LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.wheel_bg)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //添加滚动监听
        // Only this listener asks for the next page.
        mRecyclerView.clearOnScrollListeners();
        // The clear call above removes the listener from an earlier normalRequest, which still
        // refers to the layout manager it replaced.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Refreshed on every scroll event. Only lastVisibleItem drives paging; the other
            // values are logged.
            private int lastVisibleItem;
            private int visible;
            private int total;
            private int past;

            //滚动时回调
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
                // Paging starts only when scrolling stops with the last item (the footer, at index
                // row count) visible, and no page load or swipe refresh is running.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                        && (lastVisibleItem + 1 == mAdapter.getItemCount())
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // The footer index equals the number of rows loaded. For example, 20 rows and
                    // totalNum 45 gives 20 < 45, so the next page is loaded. With all 45 rows
                    // loaded, the footer shows LOADING_FINISH and is hidden 500 ms later.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter.LOADING_MORE);
                        loadMoreData();
                    } else if (!mSwipeRefreshLayout.isRefreshing()) {
                        mAdapter.changeMoreStatus(ListAdapter.LOADING_FINISH);
                        // The no-argument Handler posts to the looper of the calling thread, which
                        // for scroll callbacks is the main thread, so the adapter update runs
                        // there.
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
        // Exceptions from dismissing dialog are printed and ignored, so the item click listener
        // below is still set.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row tap reaches here through ListAdapter.onClick, which passes the row map as JSON.
        // backToLastPage parses it back.
        mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String jsonString) {
                backToLastPage(jsonString);
            }
        });

    }

    public void getAndroiodScreenProperty() {
        // Only logs the screen size. Nothing is stored. For example, 1080 px at density 3.0 logs a
        // width of 360 dp.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int) (width / density);  // 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)
        Log.e("h_bl", "屏幕宽度（像素）：" + width);
        Log.e("h_bl", "屏幕高度（像素）：" + height);
        Log.e("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.e("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        Log.e("h_bl", "屏幕宽度（dp）：" + screenWidth);
        Log.e("h_bl", "屏幕高度（dp）：" + screenHeight);
    }

    private void selFanKuiDic() {
        // Every case writes the same ten keys for two count fields, so no value from an earlier
        // choice can remain. Case 0 sends empty values; cases 1 to 3 differ in which numCondOne
        // and numValOne pairs carry "0". Any other rbChecked writes nothing. The feedback popup
        // hides option 4.
        switch (rbChecked) {
            case 0://全部
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondOne_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValOne_pld", "");
                paramsMap.put("JIAZHANGPINGJIAGESHU_1_andOr", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondTwo_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValTwo_pld", "");
                paramsMap.put("FANKUIGESHU_numCondOne_pld", "2");
                paramsMap.put("FANKUIGESHU_numValOne_pld", "");
                paramsMap.put("FANKUIGESHU_1_andOr", "0");
                paramsMap.put("FANKUIGESHU_numCondTwo_pld", "2");
                paramsMap.put("FANKUIGESHU_numValTwo_pld", "");
                break;
            case 1:
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondOne_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValOne_pld", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_1_andOr", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondTwo_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValTwo_pld", "");
                paramsMap.put("FANKUIGESHU_numCondOne_pld", "2");
                paramsMap.put("FANKUIGESHU_numValOne_pld", "0");
                paramsMap.put("FANKUIGESHU_1_andOr", "0");
                paramsMap.put("FANKUIGESHU_numCondTwo_pld", "2");
                paramsMap.put("FANKUIGESHU_numValTwo_pld", "");
                break;
            case 2:
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondOne_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValOne_pld", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_1_andOr", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondTwo_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValTwo_pld", "");
                paramsMap.put("FANKUIGESHU_numCondOne_pld", "0");
                paramsMap.put("FANKUIGESHU_numValOne_pld", "0");
                paramsMap.put("FANKUIGESHU_1_andOr", "0");
                paramsMap.put("FANKUIGESHU_numCondTwo_pld", "2");
                paramsMap.put("FANKUIGESHU_numValTwo_pld", "");
                break;
            case 3:
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondOne_pld", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValOne_pld", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_1_andOr", "0");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numCondTwo_pld", "2");
                paramsMap.put("JIAZHANGPINGJIAGESHU_numValTwo_pld", "");
                paramsMap.put("FANKUIGESHU_numCondOne_pld", "2");
                paramsMap.put("FANKUIGESHU_numValOne_pld", "");
                paramsMap.put("FANKUIGESHU_1_andOr", "0");
                paramsMap.put("FANKUIGESHU_numCondTwo_pld", "2");
                paramsMap.put("FANKUIGESHU_numValTwo_pld", "");
                break;
        }
    }

    private void selZuoYeDic() {
        // Every case writes the same fifteen keys for three count fields. Cases 1 to 3 match the
        // labels set in homework mode. Case 4 is the fourth option, visible only in homework mode.
        // Any other value adds no filter keys.
        switch (rbChecked) {
            case 0://全部
                paramsMap.put("XUEYUANZUODAGESHU_numCondOne_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValOne_pld", "");
                paramsMap.put("XUEYUANZUODAGESHU_1_andOr", "0");
                paramsMap.put("XUEYUANZUODAGESHU_numCondTwo_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValTwo_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondOne_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValOne_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_1_andOr", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondTwo_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValTwo_pld", "");
                paramsMap.put("ZUOYEGESHU_numCondOne_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValOne_pld", "");
                paramsMap.put("ZUOYEGESHU_1_andOr", "0");
                paramsMap.put("ZUOYEGESHU_numCondTwo_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValTwo_pld", "");
                break;

            case 1://未布置
                paramsMap.put("XUEYUANZUODAGESHU_numCondOne_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValOne_pld", "");
                paramsMap.put("XUEYUANZUODAGESHU_1_andOr", "0");
                paramsMap.put("XUEYUANZUODAGESHU_numCondTwo_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValTwo_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondOne_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValOne_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_1_andOr", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondTwo_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValTwo_pld", "");
                paramsMap.put("ZUOYEGESHU_numCondOne_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValOne_pld", "0");
                paramsMap.put("ZUOYEGESHU_1_andOr", "0");
                paramsMap.put("ZUOYEGESHU_numCondTwo_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValTwo_pld", "");
                break;

            case 2://已布置
                paramsMap.put("XUEYUANZUODAGESHU_numCondOne_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValOne_pld", "0");
                paramsMap.put("XUEYUANZUODAGESHU_1_andOr", "0");
                paramsMap.put("XUEYUANZUODAGESHU_numCondTwo_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValTwo_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondOne_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValOne_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_1_andOr", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondTwo_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValTwo_pld", "");
                paramsMap.put("ZUOYEGESHU_numCondOne_pld", "0");
                paramsMap.put("ZUOYEGESHU_numValOne_pld", "0");
                paramsMap.put("ZUOYEGESHU_1_andOr", "0");
                paramsMap.put("ZUOYEGESHU_numCondTwo_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValTwo_pld", "");

                break;

            case 3://已批改
                paramsMap.put("XUEYUANZUODAGESHU_numCondOne_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValOne_pld", "");
                paramsMap.put("XUEYUANZUODAGESHU_1_andOr", "0");
                paramsMap.put("XUEYUANZUODAGESHU_numCondTwo_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValTwo_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondOne_pld", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_numValOne_pld", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_1_andOr", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondTwo_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValTwo_pld", "");
                paramsMap.put("ZUOYEGESHU_numCondOne_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValOne_pld", "");
                paramsMap.put("ZUOYEGESHU_1_andOr", "0");
                paramsMap.put("ZUOYEGESHU_numCondTwo_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValTwo_pld", "");
                break;

            case 4:
                paramsMap.put("XUEYUANZUODAGESHU_numCondOne_pld", "0");
                paramsMap.put("XUEYUANZUODAGESHU_numValOne_pld", "0");
                paramsMap.put("XUEYUANZUODAGESHU_1_andOr", "0");
                paramsMap.put("XUEYUANZUODAGESHU_numCondTwo_pld", "2");
                paramsMap.put("XUEYUANZUODAGESHU_numValTwo_pld", "");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondOne_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValOne_pld", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_1_andOr", "0");
                paramsMap.put("LAOSHIPIGAIGESHU_numCondTwo_pld", "2");
                paramsMap.put("LAOSHIPIGAIGESHU_numValTwo_pld", "");
                paramsMap.put("ZUOYEGESHU_numCondOne_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValOne_pld", "");
                paramsMap.put("ZUOYEGESHU_1_andOr", "0");
                paramsMap.put("ZUOYEGESHU_numCondTwo_pld", "2");
                paramsMap.put("ZUOYEGESHU_numValTwo_pld", "");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these calls must stay paired with the two registrations in onCreate.
        unregisterReceiver(mbroadCastReceiver);
        unregisterReceiver(mzuoyebroadCastReceiver);
        if ((progressDialogApply != null) || progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }

    /**
     * Holds the rows plus one extra item: a footer after the rows when any exist, or the empty
     * view when none do. Row views use the adapter itself as their click listener.
     */
    public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        private static final String TAG = "ListAdapter";
        private boolean isFeedBack;

        private List<Map<String, Object>> mDatas;

        private Context mContext;

        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        //type
        private static final int VIEW_TYPE = 1;

        /**
         * With VIEW_TYPE there are three view types: 1 for the empty view, 0 for a row and 2 for
         * the footer.
         */
        private static final int TYPE_ITEM = 0;

        private static final int TYPE_FOOTER = 2;

        /**
         * Footer state, one of the four constants below. changeMoreStatus sets it, and the
         * footer's bind reads it.
         */
        private int load_more_status = PULLUP_LOAD_MORE;

        public static final int PULLUP_LOAD_MORE = 0;

        public static final int LOADING_MORE = 1;

        public static final int LOADING_FINISH = 2;

        public static final int NO_LOADING = 3;

        public ListAdapter(Context mContext, List<Map<String, Object>> mList, boolean isFeedBack) {
            // The list itself is kept, so clearData and addData change the caller's list as well.
            this.mDatas = mList;
            this.mContext = mContext;
            this.isFeedBack = isFeedBack;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, 3 rows give 4 items, and position 3 is the footer. No rows give 1 item,
            // the empty view at position 0.
            if (mDatas.size() > 0) {
                if (position + 1 == getItemCount()) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return VIEW_TYPE;
            }
        }


        public void changeMoreStatus(int status) {
            load_more_status = status;
            // A full rebind, so the footer picks up the new status whatever its position.
            notifyDataSetChanged();
        }

        public interface OnRecyclerViewItemClickListener {
            /**
             * jsonobj is the row map serialized with fastjson.
             */
            void onItemClick(View view, String jsonobj);
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // The context is replaced by the parent's context. onBindViewHolder uses it to read
            // colors.
            mContext = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v;
            Log.e("TAG", "viewType:" + viewType);
            if (VIEW_TYPE == viewType) {

                v = inflater.inflate(R.layout.empty_view, parent, false);
                viewHolder = new EmptyViewHolder(v);
            } else if (viewType == TYPE_ITEM) {
                v = inflater.inflate(R.layout.activity_person_class_feedback_list_item, parent, false);
                // Only row views get the click listener. The footer and empty view ignore taps.
                v.setOnClickListener(this);
                //创建一个ViewHolder
                viewHolder = new GjssFKViewHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                v = inflater.inflate(R.layout.list_foot_loading, parent, false);
                viewHolder = new FootViewHolder(v);
            }
            //返回holder


            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            //列表项
            if (viewHolder instanceof GjssFKViewHolder) {
                GjssFKViewHolder holder = (GjssFKViewHolder) viewHolder;
                // Only row holders reach here, and their positions are below the row count, so the
                // footer position never indexes mDatas.
                Map<String, Object> item = getData(position);
                Log.e(TAG, "onBindViewHolder: item " + item.toString());
                // Title and course name both show KECHENG.
                holder.tv_title.setText(Utils.stringNotNull(String.valueOf(item.get("KECHENG")), ""));
                holder.tv_course_name.setText(Utils.stringNotNull(String.valueOf(item.get("KECHENG")), ""));
                holder.tv_date.setText(Utils.stringNotNull(String.valueOf(item.get("SHANGKERIQI")), ""));
                // Drops the first two characters of XINGQI's text and prefixes "周".
                String zhou = "周" + String.valueOf(item.get("XINGQI")).substring(2);
                holder.tv_zhou.setText(zhou);
                holder.tv_time.setText(Utils.stringNotNull(String.valueOf(item.get("SHANGEKSHIDUAN")), ""));
                holder.tv_school.setText(Utils.stringNotNull(String.valueOf(item.get("XIAOQU")), ""));
                // A missing classroom arrives as the text "null" and is shown as empty.
                holder.tv_classroom.setText(String.valueOf(item.get("JIAOSHI"))
                        .equals("null") ? "" : String.valueOf(item.get("JIAOSHI")));
                holder.tv_teacher.setText(Utils.stringNotNull(String.valueOf(item.get("PA")), ""));
                // Falls back to FT when EN_FT_NAME is empty.
                String enftname = Utils.stringNotNull(String.valueOf(item.get("EN_FT_NAME")), "");
                if (enftname.equals("")) {
                    enftname = Utils.stringNotNull(String.valueOf(item.get("FT")), "");
                }
                holder.tv_assistant.setText(enftname);
                if (isFeedBack) {
                    // KTFKNUM 0 shows 未反馈. KTFKNUM above 0 with PANDUANPINGJIA 0 shows 已反馈. Any
                    // PANDUANPINGJIA above 0 shows 已评价. For example, 2 and 0 give 已反馈.
                    int KTFKNUM = Utils.string2Number(String.valueOf(item.get("KTFKNUM")));
                    int PANDUANPINGJIA = Utils.string2Number(String.valueOf(item.get("PANDUANPINGJIA")));
                    if (KTFKNUM == 0) {//未反馈
                        holder.iv_feedback_state.setImageResource(R.mipmap.person_class_no_feedback);
                        holder.tv_state.setText("未反馈");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.list_item_left));
                    } else if (KTFKNUM > 0 && PANDUANPINGJIA == 0) {
                        holder.iv_feedback_state.setImageResource(R.mipmap.person_class_feedback);
                        holder.tv_state.setText("已反馈");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bg_39ace8));
                    } else if (PANDUANPINGJIA > 0) {
                        holder.iv_feedback_state.setImageResource(R.mipmap.person_class_no_already);
                        holder.tv_state.setText("已评价");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bg_f27c80));
                    }
                } else {
                    // The branch order sets precedence. For example, KTZYNUM 1 with
                    // ZUOYEWANCHENGSHUMU 1 and PIGAIGESHU 1 shows 已批改, not 已作答, because PIGAIGESHU
                    // is tested first.
                    int KTZYNUM = Utils.string2Number(String.valueOf(item.get("KTZYNUM")));
                    int ZUOYEWANCHENGSHUMU = Utils.string2Number(String.valueOf(item.get("ZUOYEWANCHENGSHUMU")));
                    int PIGAIGESHU = Utils.string2Number(String.valueOf(item.get("PIGAIGESHU")));
                    if (KTZYNUM == 0) {//未布置
                        holder.iv_feedback_state.setImageResource(R.mipmap.homework04);
                        holder.tv_state.setText("未布置");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.list_item_left));
                    } else if (KTZYNUM > 0 && ZUOYEWANCHENGSHUMU == 0) {
                        holder.iv_feedback_state.setImageResource(R.mipmap.homework03);
                        holder.tv_state.setText("已布置");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bg_39ace8));
                    } else if (PIGAIGESHU > 0) {
                        holder.iv_feedback_state.setImageResource(R.mipmap.homework01);
                        holder.tv_state.setText("已批改");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bg_f27c80));
                    } else if (ZUOYEWANCHENGSHUMU > 0) {
                        holder.iv_feedback_state.setImageResource(R.mipmap.homework02);
                        holder.tv_state.setText("已作答");
                        holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bg_4cbe36));
                    }
                }
                // The row map is stored as the view's tag, and onClick serializes it for the
                // listener.
                holder.mView.setTag(item);

            } else if (viewHolder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
                // NO_LOADING hides the whole footer. LOADING_FINISH also hides the progress bar.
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

        public boolean isToItem() {
            return false;
        }

        private Map<String, Object> getData(int position) {
            return mDatas.get(position);
        }


        public List<Map<String, Object>> getDatas() {
            return mDatas;
        }

        public void clearData() {
            // The size is read before removal so the removed range is right. For example, 40 rows
            // reports positions 0 to 39 as removed.
            int removedCount = mDatas.size();
            mDatas.removeAll(mDatas);
            notifyItemRangeRemoved(0, removedCount);
        }

        public void addData(List<Map<String, Object>> list) {
            addData(0, list);
        }

        /**
         * Always appends at the end, announced as inserted there. A null or empty list is ignored.
         */
        public void addData(int position, List<Map<String, Object>> list) {
            // The inserted range starts at the old size. For example, 20 rows plus 20 new gives
            // size 40, announced as 20 items from position 20.
            if ((list != null) && (list.size() > 0)) {
                mDatas.addAll(list);
                notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the footer, or a single empty view when there are no rows.
            if (mDatas.size() > 0) {
                return mDatas.size() + 1;
            } else {
                return 1;
            }
        }


        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The tag is the row map set in onBindViewHolder.
                mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
            }
        }


        class GjssFKViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;//大标题
            TextView tv_course_name;//课程名称
            TextView tv_date;//上课日期
            TextView tv_zhou;//上课周
            TextView tv_time;//上课时间
            TextView tv_school;//校区
            TextView tv_classroom;//教室
            TextView tv_teacher;//指导老师
            TextView tv_assistant;//课程助理
            TextView tv_state;//state
            ImageView iv_feedback_state;
            final View mView;

            GjssFKViewHolder(View v) {
                super(v);
                // The row view is kept so onBindViewHolder can set its tag.
                mView = v;
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_course_name = (TextView) v.findViewById(R.id.tv_course_name);
                tv_state = (TextView) v.findViewById(R.id.tv_state);
                tv_date = (TextView) v.findViewById(R.id.tv_date);
                tv_zhou = (TextView) v.findViewById(R.id.tv_zhou);
                tv_time = (TextView) v.findViewById(com.example.weixindemo.R.id.tv_time);
                tv_school = (TextView) v.findViewById(R.id.tv_school);
                tv_classroom = (TextView) v.findViewById(R.id.tv_classroom);
                tv_teacher = (TextView) v.findViewById(R.id.tv_teacher);
                tv_assistant = (TextView) v.findViewById(R.id.tv_assistant);
                iv_feedback_state = (ImageView) v.findViewById(R.id.iv_feedback_state);
            }

        }

        private class FootViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_foot;
            private ProgressBar pb;
            private LinearLayout ll_footer;

            FootViewHolder(View view) {
                super(view);
                // Views of the list_foot_loading layout. onBindViewHolder changes them to match
                // load_more_status.
                pb = (ProgressBar) view.findViewById(R.id.pb);
                tv_foot = (TextView) view.findViewById(R.id.tv_foot);
                ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
            }
        }
    }
}
