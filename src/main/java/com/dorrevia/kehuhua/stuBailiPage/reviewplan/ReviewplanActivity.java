/*
 * Shows a student's review plan as a swipeable calendar with one page per month, and opens a
 * detail screen when a planned day is tapped. onCreate reads the plan JSON and the target month
 * from the launching intent and builds the page list. It opens the pager on that month and posts a
 * request for the plan rows. check() parses the reply into the static courseDays and
 * courseHourDays lists. The static MonthFragment pages read those lists directly when they bind
 * their month view, so the lists are the state the activity and its pages share. Swiping, the
 * month picker and a finish-homework broadcast all start the same request again.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.datetimeselect.SelectMonthDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.tubb.calendarselector.library.MonthViewStuBelly;
import com.tubb.calendarselector.library.SCDateUtils;
import com.tubb.calendarselector.library.SCMonth;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements Protocol so that a MonthFragment can ask this activity to move the pager one month
 * forward or back.
 */
public class ReviewplanActivity extends BaseActivity implements Protocol {
    private static final String TAG = ReviewplanActivity.class.getSimpleName();
    private CommonToolbar mToolbar;
    /**
     * These lists are static because MonthFragment is a static nested class and reads them
     * directly. check() refills courseDays and courseHourDays after each request.
     */
    private static List<String> noAttentDays;//未出勤
    private static List<String> attentDays;//已出勤
    private static List<String> leaveAttentDays;//请假
    private static List<Map<String, Object>> courseDays = new ArrayList<>();//课表
    /**
     * Holds compact yyyyMMdd strings such as "20230715", one set per plan row. A tapped day opens
     * the detail screen only if its date is in this list.
     */
    private static List<String> courseHourDays = new ArrayList<>();
    /**
     * The raw JSON string from the intent, passed on unchanged to the detail screen.
     */
    private static String yaoqiudata;//传入的item信息
    private LinearLayout course_title_sel_month;
    /**
     * Index into months and into the pager. Page 0 is January of startYear, so a month maps to
     * (year - startYear) * 12 + zero-based month.
     */
    int currentPage;
    int startYear = 2000;
    private int endYear = 2050;
    /**
     * One SCMonth per calendar month from January of startYear to December of endYear. A list
     * index is also the pager position.
     */
    private static List<SCMonth> months;
    private int mYear;
    private int mMonth;
    TextView tvMonthTitle;
    TextView tvYearTitle;
    ViewPager vpMonth;
    static List<Fragment> fragments;
    MonthFragmentAdapter adapter = null;
    private ProgressDialog dialogCourse = null;
    /**
     * Target month from the intent, expected in a form like "2023-07": the first four characters
     * are the year and everything from index 5 is the month.
     */
    private String jihuayuefen;
    public String mainId;
    private LinearLayout rl_not_content;
    private TextView tv_no_content;
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_plan);
        getIntentStr();
        initView();
        months = SCDateUtils.generateMonths(startYear, 1, endYear, 12, 1);
        Log.e(TAG, "onCreate: months " + months.size());
        // Worked case: "2023-07" passes the length check, so year 2023 and month 7 give
        // currentPage (2023 - 2000) * 12 + 7 - 1 = 282. If either part is not an integer, nothing
        // is set up at all, and neither the pager nor the empty-state view changes.
        if (jihuayuefen != null && jihuayuefen .length() > 6){
            String year = jihuayuefen .substring(0, 4);
            String month = jihuayuefen .substring(5);
            if(Utils.isInteger(year) && Utils.isInteger(month)){
                mYear = Integer.parseInt(jihuayuefen .substring(0, 4));
                mMonth = Integer.parseInt(jihuayuefen .substring(5));
                currentPage = (mYear - startYear) * 12 + mMonth - 1;
                tvYearTitle.setText(mYear + "");
                tvMonthTitle.setText(mMonth + "");
                final ReviewplanActivity activity = this;
                // The picker's month is zero-based: the title adds 1, but the page formula does
                // not subtract 1. For example, year 2024 with month 0 shows "1" and jumps to page
                // 288.
                course_title_sel_month.setOnClickListener(v -> {
                    //选择年月
                    SelectMonthDialog dialog = new SelectMonthDialog(activity, "确认", "取消");
                    dialog.setOnClickListener(new SelectMonthDialog.OnClickListener() {
                        @Override
                        public boolean onSure(int year, int month, long timeInMillis) {
                            tvYearTitle.setText(year + "");
                            tvMonthTitle.setText((month + 1) + "");
                            currentPage = (year - startYear) * 12 + month;
                            vpMonth.setCurrentItem(currentPage);
                            Log.e(TAG, "onDateSet: " + year + " " + month);
                            return false;
                        }

                        @Override
                        public boolean onCancel() {
                            return false;
                        }
                    });
                    // The picker opens preset to today's date, not to the month currently shown.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    dialog.show(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                });
                // Must run after months is generated and getIntentStr has set mainId, because each
                // page copies mainId into its arguments when it is created.
                initAdapter();
                // For 2023-07 this yields the strings for day 1 and day 31. They are kept in
                // startDate and endDate.
                int maxDayByMonth = SCDateUtils.getDaysByYearMonth(mYear, mMonth);
                startDate = SCDateUtils.getDateStr2(mYear, mMonth, 1);
                endDate = SCDateUtils.getDateStr2(mYear, mMonth, maxDayByMonth);
                Log.e(TAG, "onCreate: starr " + startDate + " " + endDate);
                // First load for the opening month. The response redraws page currentPage.
                requestCourseInfo(currentPage);

            }
        }else{
            // There is no usable month, so the calendar area is hidden and the empty-state text is
            // shown. The pager never gets an adapter.
            rl_not_content.setVisibility(View.GONE);
            tv_no_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initView, which onCreate always calls, so this unregister
        // pairs with that registration.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * mainId comes from LMF_ID and falls back to "" when that key has no value. If parsing or
     * lookup throws, the exception is only printed and mainId keeps its previous value.
     */
    private void getIntentStr() {
        Intent intent = getIntent();
        yaoqiudata = intent.getStringExtra("intentData");
        jihuayuefen = intent.getStringExtra("jihuayuefen");
        Log.e(TAG, "getIntentStr: " + jihuayuefen);
        try {
            Map<String, Object> map = JSON.parseObject(yaoqiudata, new TypeReference<Map<String, Object>>() {
            });
            mainId = Utils.stringNotNull(map.get("LMF_ID"),"");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Every page fragment is built up front, one per month in months, with the same mainId.
        fragments = new ArrayList<>(months.size());
        for (SCMonth month1 : months) {
            fragments.add(MonthFragment.newInstance(month1, mainId));
        }
        // A swipe updates the header and requests data for the newly selected month. The listener
        // is added before setCurrentItem below.
        vpMonth.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SCMonth month = months.get(position);
                tvYearTitle.setText(month.getYear() + "");
                tvMonthTitle.setText(month.getMonth() + "");
                setCourseData(month.getYear(), month.getMonth(), position);
            }
        });
        // check() calls notifyDataSetChanged on this adapter after new data arrives.
        adapter = new MonthFragmentAdapter(getSupportFragmentManager(), fragments);
        vpMonth.setAdapter(adapter);
        vpMonth.setCurrentItem(currentPage);
    }

    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // A click anywhere on the toolbar closes the screen.
        mToolbar.setOnClickListener((view -> {
            finish();
        }));
        mToolbar.hideRightImageButton();
        mToolbar.setTitle("复习计划");
        mToolbar.setTitleColor(getResources().getColor(com.maxi.chatdemo.R.color.white));
        IntentFilter intentFilter2 = new IntentFilter();
        // Reloads the plan when the homework-finish broadcast arrives, so completion counts stay
        // current.
        intentFilter2.addAction("com.dorrevia.version.DoHomeWorkActivityStu.finishHomeWork");
        registerReceiver(broadcastReceiver, intentFilter2);

        // One progress dialog is reused by every request. It is shown before the POST and
        // dismissed in both the error and the response callback.
        dialogCourse = new ProgressDialog(this, R.style.EduAlertDialogStyle);
        dialogCourse.setMessage("Loading...");
        dialogCourse.setCancelable(true);
        //标题选择日期
        course_title_sel_month = (LinearLayout) findViewById(R.id.course_title_sel_month);
        tvMonthTitle = (TextView) findViewById(R.id.tvMonthTitle);
        tvYearTitle = (TextView) findViewById(R.id.tvYearTitle);
        vpMonth = (ViewPager) findViewById(R.id.vpMonth);
        rl_not_content = (LinearLayout) findViewById(R.id.rl_not_content);
        tv_no_content = (TextView) findViewById(R.id.tv_no_content);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新课表
            Log.e(TAG, "onReceive: 收到了反馈完成的广播isOk " + intent.getExtras().getString("isOk"));
            // Reloads only when the "isOk" extra equals "1", and it always uses currentPage, which
            // swiping does not change.
            if (intent.getExtras().getString("isOk").equals("1")) {
                requestCourseInfo(currentPage);
            }
        }
    };

    /**
     * Records the first and last date of the month, then requests data that will redraw page
     * position.
     */
    public void setCourseData(int year, int month, int position) {
        int maxDayByMonth = SCDateUtils.getDaysByYearMonth(year, month);
        startDate = SCDateUtils.getDateStr2(year, month, 1);
        endDate = SCDateUtils.getDateStr2(year, month, maxDayByMonth);
        Log.e(TAG, "setCourseData: " + startDate + " " + endDate);
        Log.e(TAG, "setCourseData:  " + position);
        requestCourseInfo(position);
    }

    @Override
    public void clickNextMonthDay(SCMonth month) {
        // Moves one page forward with animation. On the last month it only shows a toast.
        int currPos = months.indexOf(month);
        int nextPos = ++currPos;
        if (nextPos < months.size()) {
            vpMonth.setCurrentItem(nextPos, true);
        } else {
            Toast.makeText(ReviewplanActivity.this, "the end month", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clickPrevMonthDay(SCMonth month) {
        // Moves one page back. On the first month it only shows a toast.
        int currPos = months.indexOf(month);
        int prevPos = --currPos;
        if (prevPos >= 0) {
            vpMonth.setCurrentItem(prevPos, true);
        } else {
            Toast.makeText(ReviewplanActivity.this, "the start month", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求接口获取课表信息
     */
    public void requestCourseInfo(int position) {
        // Without a network connection no request is made, the dialog stays hidden, and the data
        // already shown is kept.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "请检查网络...", Toast.LENGTH_SHORT).show();
        } else {
            String url = LoginUtils.getRootUrl(this) + "model_interfaceToList.do";
            Log.e(TAG, "请求课表地址 " + LoginUtils.getRootUrl(this) + "model_interfaceToList.do");
            dialogCourse.show();
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Fixed ids plus mainId select which plan rows the server returns. start 0 with limit
            // 300 asks for up to 300 rows in a single page.
            paramsMap.put("tableId", "17859");
            paramsMap.put("pageId", "10703");
            paramsMap.put("mainPageId", "10348");
            paramsMap.put("mainTableId", "17858");
            paramsMap.put("mainId", mainId);
            paramsMap.put("start", "0");
            paramsMap.put("limit", "300");
            Log.e(TAG, "请求课表参数: " + paramsMap.toString());
            // The session id is added after the parameter log line, so it is not written to the
            // log.
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {
                @Override
                public void onError1(Call call, Exception e, int id) {
                    // On failure only the dialog is closed. The shared lists and the calendar keep
                    // their previous content.
                    dialogCourse.dismiss();
                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: " + response);
                    dialogCourse.dismiss();
                    // Both lists are cleared before parsing so that rows of an earlier month don't
                    // linger. If check() then finds no rows, the lists stay empty but no page is
                    // redrawn.
                    courseHourDays.clear();
                    courseDays.clear();
                    check(response,position);
                }
            });
        }
    }

    /**
     * 解析课表结果
     *
     * @param response
     */
    private void check(String response, int position) {
        // Empty or null replies, empty JSON objects and an empty dataList each end in a toast
        // without refreshing the calendar.
        if (response != null && response.length() > 0) {
            Map<String, Object> courseMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {});
            if (courseMap != null && courseMap.size() > 0) {
                List<Map<String, Object>> resultArray = (List<Map<String, Object>>) courseMap.get("dataList");
                if (resultArray != null && resultArray.size() > 0) {
                    for (int i = 0; i < resultArray.size(); i++) {
                        Map<String, Object> signMap = resultArray.get(i);
                        String dateStr = String.valueOf(signMap.get("RIQI"));
                        // Turns "2023-07-15" into "2023" + "07" + "15" = "20230715". This assumes
                        // RIQI has separators at index 4 and 7 and at least 8 characters.
                        String time = dateStr.substring(0, 4) + dateStr.substring(5, 7) + dateStr.substring(8);
                        // A row without a completion count gets "0", so the month view always
                        // finds a value.
                        String impeachs=Utils.stringNotNull(signMap.get("ZUOYEWANCHENGGESHU"),"0");
                        courseHourDays.add(time);
                        signMap.put("ZUOYEWANCHENGGESHU",impeachs);
                        // SHANGKERIQI stores the same compact date that courseHourDays holds,
                        // which lets sendIntent find the row for a tapped day.
                        signMap.put("SHANGKERIQI", time);
                        courseHourDays.add(time);
                        courseDays.add(signMap);
                    }
                    // Only the page at position is redrawn directly. Because the adapter does not
                    // override getItemPosition, notifyDataSetChanged keeps the existing page
                    // fragments rather than recreating them.
                    MonthFragment.changeFragmentDate(position);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "本月暂无课表数据！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "课程表请求失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "课程表请求失败！", Toast.LENGTH_SHORT).show();
        }
        Log.e(TAG, "check: " + courseDays.size());
    }

    /**
     * 月份Fragment
     */
    public static final class MonthFragment extends Fragment {
        String mainId;

        public static Fragment newInstance(SCMonth month, String mainId) {
            Fragment fragment = new MonthFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("month", month);
            bundle.putString("mainId", mainId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_coursecard_month_stu_baili, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The month comes from the arguments written by newInstance. The view is bound with
            // the shared lists in "stu" mode.
            final MonthViewStuBelly scMv = (MonthViewStuBelly) view.findViewById(R.id.scMv);
            final SCMonth month = getArguments().getParcelable("month");
            mainId = getArguments().getString("mainId");
            scMv.setSCMonth(month, noAttentDays, attentDays, leaveAttentDays, courseDays,courseHourDays,"stu");
            // A tap on a greyed day of the previous or next month turns the page. A tap on a day
            // of this month opens the detail screen only when that day has a plan row.
            scMv.setMonthDayClickListener(scDay -> {
                if (SCDateUtils.isPrevMonthDay(scMv.getYear(), scMv.getMonth(), scDay.getYear(), scDay.getMonth())) {
                    clickPrevMonthDay(month);
                } else if (SCDateUtils.isNextMonthDay(scMv.getYear(), scMv.getMonth(), scDay.getYear(), scDay.getMonth())) {
                    clickNextMonthDay(month);
                } else {
                    // Matching depends on scDay's string form equalling the compact yyyyMMdd
                    // strings stored by check().
                    if(courseHourDays.contains(scDay.toString())){
                        sendIntent(scDay.toString());
                    }
                }
            });
        }

        /**
         * Static because check() calls it without a page instance. It looks up the page and its
         * month through the static fragments and months lists.
         */
        public static void changeFragmentDate(int position) {
            // A page without a view is skipped; it reads the shared lists when its view is created.
            View view = fragments.get(position).getView();
            if (view == null) {
                return;
            }
            //存储当前月份的日期
            MonthViewStuBelly ma = (MonthViewStuBelly) view.findViewById(R.id.scMv);
            ma.setSCMonth(months.get(position), noAttentDays, attentDays, leaveAttentDays, courseDays, courseHourDays,"stu");
        }

        private void clickNextMonthDay(SCMonth month) {
            // Delegates to the host when it implements Protocol. Once the page is detached,
            // getActivity returns null, the instanceof test fails and the tap is ignored.
            FragmentActivity activity = getActivity();
            if (activity instanceof Protocol) {
                ((Protocol) activity).clickNextMonthDay(month);
            }
        }

        private void clickPrevMonthDay(SCMonth month) {
            FragmentActivity activity = getActivity();
            if (activity instanceof Protocol) {
                ((Protocol) activity).clickPrevMonthDay(month);
            }
        }

        /**
         * The parameter holds a compact date, not an address. Every row whose SHANGKERIQI matches
         * overwrites the extras, so the last match wins. If no row matches, only yaoqiudata is
         * sent.
         */
        private void sendIntent(String url) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, PlanDelActivity.class);
            for (int i = 0; courseDays != null && i < courseDays.size(); i++) {
                Map<String, Object> map = courseDays.get(i);
                if (String.valueOf(map.get("SHANGKERIQI")).equals(url)) {
                    intent.putExtra("itemData", JSON.toJSONString(map));
                    intent.putExtra("mainId", mainId);
                }
            }
            intent.putExtra("yaoqiudata", yaoqiudata);
            startActivity(intent);
        }

    }

    /**
     * 日历适配器
     */
    class MonthFragmentAdapter extends FragmentPagerAdapter {
        /**
         * The same list as the static fragments field. getItem returns these prebuilt pages
         * instead of creating new ones.
         */
        List<Fragment> fragments;

        public MonthFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
