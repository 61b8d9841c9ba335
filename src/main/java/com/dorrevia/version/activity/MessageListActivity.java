/*
 * Shows a paged list of the logged-in user's messages fetched by POST from the server, with
 * pull-to-refresh, load-more and a filter popup for read state and date range. Every fetch goes
 * through getData(), whose response passes to setStore() and then showData(), which acts on the
 * state field: a normal load (the first one or a filter commit) builds a new adapter in
 * normalRequest(), a refresh replaces its rows, and a load-more appends to them. The start offset,
 * state and paramsMap are shared by these calls, so callers set start and state before calling
 * getData(). Tapping a row opens a detail screen chosen by message type, and onResume() marks the
 * row at curPos as read.
 */
package com.dorrevia.version.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.datetimeselect.SelectDateDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.popwindow.CustomPopWindow;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MessageListActivity extends BaseActivity {
    /**
     * The three values of state; showData() switches on state to decide whether a response builds
     * a new adapter, replaces the adapter's rows or appends to them.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    private static final String TAG = "MessageListActivity";
    /**
     * Row position for onResume() to mark as read, or -1 for none; nothing in this class sets it
     * above -1, and the tapped position is passed to the opened screen as the curPos extra.
     */
    public static int curPos = -1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private HomeAdapter homeAdapter;

    /**
     * dataCount from the last parsed response; the load-more listener compares it with the
     * adapter's row count to decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * Offset of the page being requested; for example, the third page is requested with start 40
     * and limit 20.
     */
    private int start = 0;
    private final int limit = 20;
    private int state = STATE_NORMAL;
    /**
     * Rows of the last parsed page, or null when the response had no dataList or could not be
     * parsed.
     */
    private List<Map<String, Object>> datas = null;
    /**
     * Reused for every request: getData() overwrites its fixed keys each time, but filter keys
     * stay until the next commit clears the map, so refresh and load-more keep the last committed
     * filter.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    private ProgressDialog progressDialogApply;
    private SharedPreferences sPreferences;
    private String userid;
    private String stuid = "";
    /**
     * Broadcast action sent just before this screen finishes, from both the toolbar close button
     * and the back key.
     */
    public static final String messageListActivityReceiver = "com.dorrevia.version.activity;.MessageListActivity";


    private CustomPopWindow mPopWindow;
    private RadioGroup class_type_day_area_select_rg;
    /**
     * Index (0, 1 or 2) of the checked read-state radio button, which ifRead() turns into request
     * keys.
     */
    private int rbChecked = 0;
    private TextView date_start, date_end;
    /**
     * Date range sent by a commit in yyyy-MM-dd form; initView() starts it at the current month,
     * and the pickers and reset change it.
     */
    private String startDate, lastDate;
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        // Cleared on create, so a position left by an earlier instance of this screen is not
        // applied to the new list.
        curPos = -1;
        // Current student id; each tapped row's STU_ID is compared with it to choose the TYPE
        // extra.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        MyApplication.getInstance().addActivity(this);
        sPreferences = getSharedPreferences(StuPra.studentProId, 0);
        // Sent as both search keys in every request, so the list holds only this user's messages.
        userid = sPreferences.getString("userid", "");
        // initView() must run before getData(), which uses progressDialogApply and
        // mSwipeRefreshLayout.
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "2" is the SHIFOUYIDU value that convert() draws with the black icon, so the opened row
        // shows as read once the user returns. homeAdapter only exists after the first response
        // has reached normalRequest(). The position is used up here, so a later list can't be hit by it.
        if (curPos > -1) {
            homeAdapter.getData().get(curPos).put("SHIFOUYIDU", "2");
            homeAdapter.notifyItemChanged(curPos);
            curPos = -1;
        }
    }

    @Override
    public void initView() {
        // Shown for every request and dismissed on response, error or no connection; cancelable so
        // the user can close it while waiting.
        progressDialogApply = new ProgressDialog(mContext,
                R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(messageListActivityReceiver);
                sendBroadcast(intent);
                finish();
            }
        });

        mCommonToolbar.showRightImageButton();
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.mipmap.filter_shaixuan));
        // Each tap inflates and shows a new filter popup.
        mCommonToolbar.setRightButtonOnClickListener(v -> touchOutsideDontDisMiss());

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh resets the offset to 0 and replaces the rows, keeping any filter in
        // paramsMap.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mCommonToolbar.setTitle("\u6d88\u606f\u5217\u8868");
        // Defaults to the current month's first and last day; reset restores the same values.
        startDate = Utils.getThismonthFirstDay();
        lastDate = Utils.getThismonthLastDay();
    }

    @SuppressLint("InflateParams")
    private void touchOutsideDontDisMiss() {
        // Filter popup shown below the toolbar's right button
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(this).inflate(R.layout.pop_message_list_layout, null);
        class_type_day_area_select_rg = (RadioGroup) contentView.findViewById(R.id.class_type_day_area_select_rg);
        ((RadioButton) class_type_day_area_select_rg.getChildAt(rbChecked)).setChecked(true);
        class_type_day_area_select_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A checked id outside these three cases leaves rbChecked unchanged.
                switch (checkedId) {
                    case R.id.day_area_limitless:
                        rbChecked = 0;
                        break;
                    case R.id.day_area_1:
                        rbChecked = 1;
                        break;
                    case R.id.day_area_2:
                        rbChecked = 2;
                        break;
                }
            }
        });
        date_start = (TextView) contentView.findViewById(R.id.date_start);
        date_end = (TextView) contentView.findViewById(R.id.date_end);
        TextView reset = (TextView) contentView.findViewById(R.id.course_third_reset);
        TextView commit = (TextView) contentView.findViewById(R.id.course_third_commit);
        RadioButton day_area_1 = (RadioButton) contentView.findViewById(R.id.day_area_1);
        RadioButton day_area_2 = (RadioButton) contentView.findViewById(R.id.day_area_2);
        // The listener is already attached, so checking the "limitless" button here sets rbChecked
        // to 0; the date fields then get the month defaults before the next lines overwrite them.
        setDefault();
        // Shows the last picked or committed start date, not setDefault()'s month default.
        date_start.setText(startDate);
        date_start.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // The picker opens at today's date whatever the field shows; Calendar.MONTH is
                // zero-based and is passed to show() as it is.
                SelectDateDialog dialog = new SelectDateDialog(mContext);
                dialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int year, int month, int day, long timestamp) {
                        // Same yyyy-MM-dd pattern that the commit declares to the server as
                        // TIME_dateType, so the stored date matches it.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date_start.setText(sdf.format(timestamp));
                        startDate = sdf.format(timestamp);
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                dialog.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        date_end.setText(lastDate);
        date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDateDialog dialog = new SelectDateDialog(mContext);
                dialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int year, int month, int day, long timestamp) {
                        // Same formatting as the start picker; no check is made that the end date
                        // comes after the start date.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date_end.setText(sdf.format(timestamp));
                        lastDate = sdf.format(timestamp);
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                dialog.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        // Resets the controls and stored dates to the current month but sends no request; the
        // filter only takes effect on commit.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault();
                startDate = Utils.getThismonthFirstDay();
                lastDate = Utils.getThismonthLastDay();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops every key of the previous filter first; getData() adds the fixed keys
                // back.
                paramsMap.clear();
                // Adds the read-state keys for the chosen radio button.
                ifRead();

                Log.e(TAG, "onClick:rbChecked " + rbChecked);
                String strStartDate = date_start.getText().toString().trim();
                String strEndDate = date_end.getText().toString().trim();
                // The date condition is sent only when both fields show text. It sends the
                // startDate/lastDate fields, which the pickers and reset update, not the text
                // fields themselves.
                if (strStartDate.length() > 0 && strEndDate.length() > 0) {
                    paramsMap.put("TIME_3_andOr", "0");
                    paramsMap.put("TIME_dateType", "yyyy-MM-dd");
                    paramsMap.put("TIME_startDates_pld", startDate);
                    paramsMap.put("TIME_endDates_pld", lastDate);
                }
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
                progressDialogApply.show();
                // start 0 and STATE_NORMAL make showData() build a new adapter through
                // normalRequest() for the filtered result.
                start = 0;
                state = STATE_NORMAL;
                getData();
            }
        });
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mPopWindow.showAsDropDown(mCommonToolbar.getRightButton(), 0, 10);
    }

    /**
     * All three cases put the same two keys and differ only in YIDUstrCond_dic: empty for index 0,
     * "3" for 1 and "2" for 2; any other index adds no read-state keys.
     */
    private void ifRead() {
        switch (rbChecked) {
            case 0:
                paramsMap.put("YIDU_p_dicCond_pld", "0");
                paramsMap.put("YIDU_p_andOr", "0");
                paramsMap.put("YIDUstrCond_dic", "");
                break;
            case 1:
                paramsMap.put("YIDU_p_dicCond_pld", "0");
                paramsMap.put("YIDU_p_andOr", "0");
                paramsMap.put("YIDUstrCond_dic", "3");
                break;
            case 2:
                paramsMap.put("YIDU_p_dicCond_pld", "0");
                paramsMap.put("YIDU_p_andOr", "0");
                paramsMap.put("YIDUstrCond_dic", "2");
                break;
        }
    }

    /**
     * Needs the popup's views to be inflated and is only called from popup code; it leaves
     * startDate and lastDate unchanged.
     */
    public void setDefault() {
        ((RadioButton) class_type_day_area_select_rg.findViewById(R.id.day_area_limitless)).setChecked(true);
        date_start.setText(Utils.getThismonthFirstDay());
        date_end.setText(Utils.getThismonthLastDay());
    }

    /**
     * Requests the message list from the server.
     */
    public void getData() {
        // Shown for every call, including refresh and load-more, on top of the swipe spinner.
        progressDialogApply.show();
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "\u5217\u8868\u9875\u9762\u8bf7\u6c42\u5730\u5740\uff1a" + url);

            // Fixed keys are put again on every call, so paramsMap holds these plus whatever
            // filter keys the last commit left.
            paramsMap.put("tableId", "586");
            paramsMap.put("pageId", "11487");
            paramsMap.put("SP_ID_4_dicCond_pld", "0");
            paramsMap.put("SP_ID_4_andOr", "0");
            paramsMap.put("SP_ID_searchEleId", userid);
            paramsMap.put("SP_ID_searchEle", userid);
            // Sent as strings; for example, the second page goes out as start "20" and limit "20".
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            // Takes the session id from the stored login data, so a logged-in state is required
            // before this screen requests anything.
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e(TAG, "getData: \u5217\u8868\u9875\u9762\u8bf7\u6c42\u53c2\u6570paramsMap "+paramsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {

                @Override
                public void onError1(Call call, Exception e, int id) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialogApply.dismiss();
                    Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                    // Only a load-more has a footer to mark as failed; a normal or refresh failure
                    // just stops the indicators.
                    if (state == STATE_MORE && homeAdapter != null) {
                        homeAdapter.loadMoreFail();
                    }
                    // Rolls back the offset so the next load-more asks for the same page again.
                    backStart();
                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: response "+response);
                    // Parsing and drawing happen before the dialog is dismissed, all on the
                    // callback.
                    setStore(response);
                    progressDialogApply.dismiss();

                }
            });
        } else {
            // Without a connection no request is made, and the same cleanup as the error path
            // runs.
            progressDialogApply.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "\u8bf7\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    /**
     * Undoes loadMoreData()'s step only while loading more (state 2) and only when start is at
     * least limit. Example: 40 goes back to 20, and 20 goes back to 0.
     */
    public void backStart() {
        if (state == STATE_MORE) {
            if (start >= limit) {
                start = start - limit;
            }
        }
    }


    public void setStore(String response) {
        try {
            // A malformed body or a missing dataCount throws here; String.valueOf(null) gives
            // "null", which Integer.valueOf rejects. The catch leaves totalNum as it was, clears
            // datas and rolls back the load-more offset, and showData() still runs so the refresh
            // and load-more indicators get closed.
            Map<String, Object> p = JSON.parseObject(response,
                    new TypeReference<Map<String, Object>>() {
                    });

            totalNum = Integer.valueOf(String.valueOf(p.get("dataCount")));
            Log.e(TAG, "setStore: totalNum "+ totalNum);
            // Unchecked cast: dataList must be a JSON array of objects, or the ClassCastException
            // goes to the catch below.
            datas = (List<Map<String, Object>>) p.get("dataList");

            // A null dataList shows a snackbar, and showData() still runs with datas null.
            if (datas == null) {
                Snackbar.make(mRecyclerView, "\u672c\u9875\u65e0\u6570\u636e", Snackbar.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
            backStart();
        }
        showData();

    }

    private void refreshData() {
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * Advances by one page, for example from 0 to 20; backStart() undoes this if the request
     * fails.
     */
    private void loadMoreData() {
        start = start + limit;
        state = STATE_MORE;
        getData();
    }

    private void showData() {
        Log.e(TAG, "showData: "+state);
        switch (state) {
            // Each normal load replaces the adapter, so rows added by earlier load-more calls are
            // dropped.
            case STATE_NORMAL:
                normalRequest();

                break;
            case STATE_REFREH:
                if (mRecyclerView == null) {
                    return;
                }

                // Refresh and load-more only update an existing adapter; before the first normal
                // load has built one, the response is not drawn.
                if (homeAdapter != null) {
                    // Replaces all rows and goes back to the top; load-more is enabled again
                    // because an earlier loadMoreEnd() may have turned it off.
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    if (datas != null && datas.size() > 0) {
                        // Reports the server's total count, not the size of this page.
                        Snackbar.make(mRecyclerView, "\u5171" + totalNum + "\u6761", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }

                break;

            case STATE_MORE:
                if (mRecyclerView == null) {
                    return;
                }
                if (homeAdapter != null) {
                    if (datas != null && datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "\u589e\u52a0\u4e86" + datas.size() + "\u6761", Snackbar.LENGTH_SHORT).show();
                        // Appends the page; loadMoreComplete() below runs even for an empty page
                        // so the footer is reset.
                        homeAdapter.addData(datas);

                    }
                    homeAdapter.loadMoreComplete();
                }

                break;
        }
    }


    public void normalRequest() {
        // New adapter over the current datas, which may be null when the response had no rows.
        homeAdapter = new HomeAdapter(R.layout.activity_message_list_item, this.datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnLoadMoreListener(() -> {

            // Stops paging once all rows are loaded; with totalNum 45, 40 loaded rows trigger
            // loadMoreData() with start 40, and 45 rows trigger loadMoreEnd().
            if (homeAdapter.getData().size() >= totalNum) {
                homeAdapter.loadMoreEnd();
            } else {
                loadMoreData();
            }
        }, mRecyclerView);

        // Turns load-more off when the first page does not fill the screen.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Reads the tapped row through the adapter, so rows added by load-more are included;
            // missing fields fall back to the defaults given.
            Map<String, Object> map = (Map<String, Object>) adapter.getData().get(position);
            Log.e(TAG, "normalRequest:12 "+map.toString());
            String stuName = Utils.stringNotNull(map.get("STUNAME"), "");
            String messageType = Utils.stringNotNull(map.get("MESSAGE_TYPE"), "");
            String scsId = Utils.stringNotNull(map.get("SCS_ID"), "0");
            String stuId = Utils.stringNotNull(map.get("STU_ID"), "");
            String mainId = Utils.stringNotNull(map.get("MAINID"), "");
            String erpMainId = Utils.stringNotNull(map.get("ERP_MAINID"), "");
            Intent intent = new Intent();
            // Route by message type; TYPE differs for the current student and others
            switch (messageType) {
                // Cases 1572 to 1592 follow one pattern: TYPE depends on whether the row's student
                // is the current student, the row's student is stored by saveTuisong(), and
                // TuisongGuideActivity opens.
                case "1572":
                    if (!stuId.equals(stuid)) {
                        intent.putExtra("TYPE", "1");
                    } else {
                        intent.putExtra("TYPE", "4");
                    }
                    saveTuisong(this, stuId, stuName);
                    intent.setClass(MessageListActivity.this, TuisongGuideActivity.class);
                    intent.putExtra("MAINID", scsId);
                    intent.putExtra("STU_NAME", stuName);
                    break;
                case "1573":
                    if (!stuId.equals(stuid)) {
                        intent.putExtra("TYPE", "7");
                    } else {
                        intent.putExtra("TYPE", "8");
                    }
                    saveTuisong(this, stuId, stuName);
                    intent.setClass(MessageListActivity.this, TuisongGuideActivity.class);
                    intent.putExtra("MAINID", scsId);
                    intent.putExtra("STU_NAME", stuName);
                    break;
                case "1574":
                    String peId = Utils.stringNotNull(map.get("PE_ID"), "");
                    if (!stuId.equals(stuid)) {
                        intent.putExtra("TYPE", "2");
                    } else {
                        intent.putExtra("TYPE", "5");
                    }
                    saveTuisong(this, stuId, stuName);
                    intent.putExtra("PE_ID", peId);
                    intent.setClass(MessageListActivity.this, TuisongGuideActivity.class);
                    intent.putExtra("MAINID", scsId);
                    intent.putExtra("STU_NAME", stuName);
                    break;
                case "1592":
                    // This type passes PAR_ID as MAINID and the row's school value as STUXIAOQUID,
                    // instead of SCS_ID.
                    String pasch = Utils.stringNotNull(map.get("PASCH"), "0");
                    String parId = Utils.stringNotNull(map.get("PAR_ID"), "0");
                    if (!stuId.equals(stuid)) {
                        intent.putExtra("TYPE", "3");
                    } else {
                        intent.putExtra("TYPE", "6");
                    }
                    saveTuisong(this, stuId, stuName);
                    intent.setClass(MessageListActivity.this, TuisongGuideActivity.class);
                    intent.putExtra("MAINID", parId);
                    intent.putExtra("STUXIAOQUID", pasch);
                    intent.putExtra("STU_ID", stuId);
                    intent.putExtra("STU_NAME", stuName);
                    break;
                // Types 1591 and 1595 open PushWebActivity, differing only in the MAINID value,
                // and do not store the student.
                case "1591":
                    intent.setClass(MessageListActivity.this, PushWebActivity.class);
                    intent.putExtra("MAINID", "0");
                    intent.putExtra("ERP_MAINID", erpMainId);
                    break;
                case "1595":
                    intent.setClass(MessageListActivity.this, PushWebActivity.class);
                    intent.putExtra("MAINID", "2");
                    intent.putExtra("ERP_MAINID", erpMainId);
                    break;
                // Any other type opens SysMsgActivity with the row's text fields in a bundle.
                default:
                    intent.setClass(MessageListActivity.this, SysMsgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", Utils.stringNotNull(map.get("DIC_MESSAGE_TYPE"), ""));
                    bundle.putString("content", Utils.stringNotNull(map.get("CONTENT"), ""));

                    bundle.putString("create_date", Utils.stringNotNull(map.get("SHIJIAN"), ""));
                    bundle.putString("notice_name", stuName);
                    bundle.putString("mainId", scsId);
                    bundle.putString("if_seeCn", Utils.stringNotNull(map.get("DIC_SHIFOUYIDU"), "\u5426"));
                    intent.putExtras(bundle);
                    break;

            }
            // Every branch also gets the tapped position and the row's MAINID.
            intent.putExtra("curPos", position);
            intent.putExtra("itemMainID", mainId);
            startActivity(intent);
        });
    }

    /**
     * Binds one message map per row; the data field keeps the list given at construction, while
     * the rest of the activity reads rows through getData().
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;

        HomeAdapter(int layoutId, List<Map<String, Object>> datas) {
            super(layoutId, datas);
            this.data = datas;
        }


        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            Log.e(TAG, "onBindViewHolder: item "+item.toString());
            String stuName = Utils.stringNotNull(item.get("STUNAME"), "");
            // Splits the name into its first character and the rest, so "ABC" shows "A" and "BC";
            // an empty name leaves both blank.
            helper.setText(R.id.tv_name_xing,
                    stuName.length() > 0 ? stuName.substring(0, 1) : "");
            helper.setText(R.id.tv_name_ming,
                    stuName.length() > 0 ? stuName.substring(1) : "");
            helper.setText(R.id.tv_date, Utils.stringNotNull(item.get("SHIJIAN"), ""));
            helper.setText(R.id.tv_content, Utils.stringNotNull(item.get("CONTENT"), ""));

            // A missing SHIFOUYIDU becomes "0" and shows the red icon; only 2 shows the black one,
            // and a non-numeric value makes parseInt throw.
            int shifouyidu = Integer.parseInt(Utils.stringNotNull(item.get("SHIFOUYIDU"), "0"));
            if (shifouyidu == 2) {
                helper.setImageResource(R.id.iv_msg_red,
                        R.mipmap.msg_list_message_black);
            } else {
                helper.setImageResource(R.id.iv_msg_red,
                        R.mipmap.msg_list_message_red);
            }

        }
    }

    /**
     * Writes the student id and name under the TUISONG preference keys, replacing the previously
     * stored pair.
     */
    public static void saveTuisong(Context context, String stuId, String stuName) {
        MySharedPreferences.commitString(context, Constant.TUISONGSTUID, stuId);
        MySharedPreferences.commitString(context, Constant.TUISONGSTUNAME, stuName);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only the key-down of the back key is handled here, the same way as the toolbar close
        // button; other keys go to the base class.
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
                && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(messageListActivityReceiver);
            sendBroadcast(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open by a request still running, so it is not left attached to the
        // destroyed activity's window.
        if(progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }
}
