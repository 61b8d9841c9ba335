/*
 * Shows a student's course calendar as a ViewPager with one month page per entry of months, built
 * from startYear to endYear. For the month on screen it posts a date-range query to the server,
 * counts the records per day and redraws that page. The activity and the static MonthFragment
 * share the static lists months, fragments, courseDays and courseHourDays. check refills the two
 * course lists and changeFragmentDate hands them to the page's MonthView, while pages created
 * later read them in onViewCreated. Swiping, the date picker, and tapping a day of an adjacent
 * month all change the page, which triggers onPageSelected, setCourseData and then
 * requestCourseInfo. Tapping a day of the shown month opens CourseInfoActivity for that date.
 */
package com.dorrevia.version.courseCard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.CourseInfoActivity;
import com.dorrevia.version.fragment.MonthFragmentAdapter;
import com.dorrevia.version.stuGjss.R;
import com.tubb.calendarselector.library.FullDay;
import com.tubb.calendarselector.library.MonthView;
import com.tubb.calendarselector.library.SCDateUtils;
import com.tubb.calendarselector.library.SCMonth;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseCardActivity extends BaseActivity implements Protocol{

    private final static String TAG = "CourseCardActivity";

    private CommonToolbar mToolbar;
    private TextView tvMonthTitle;
    private ViewPager vpMonth;

    /**
     * startYear is the base of every page index, page = (year - startYear) * 12 + month - 1, with
     * month 1-based.
     */
    private int startYear = 2000;
    private int endYear = 2050;
    /**
     * Static so that MonthFragment can read it. Its index is the pager position and matches the
     * index in fragments.
     */
    private static List<SCMonth> months;
    MonthFragmentAdapter adapter;
    private int mYear;
    private int mMonth;

    private String stuid = "";

    /**
     * One fragment per entry of months, in the same order, so changeFragmentDate can find the page
     * for a position.
     */
    static List<Fragment> fragments;

    // 没有考勤的时候
    private static List<String> noAttentDays;
    // 正常考勤
    private static List<String> attentDays;
    // 请假考勤
    private static List<String> leaveAttentDays;
    // 课程考勤
    private static List<Map<String, Object>> courseDays = new ArrayList<>();

    /**
     * Holds the yyyyMMdd keys already counted in courseDays, in the same order. Both lists are
     * cleared at the start of every response.
     */
    private static List<String> courseHourDays = new ArrayList<>();
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursecard);
        initView();
        // 获取范围内的所有月份 必须的！！！
        months = SCDateUtils.generateMonths(startYear, 1, endYear, 12, 1);
        Log.e(TAG, "onCreate: months " + months.size());
        // 初始化年月
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to make it 1 to 12, as SCDateUtils and the
        // page formula expect.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        // 初始化currentPage
        currentPage = (mYear - startYear) * 12 + mMonth - 1;
        tvMonthTitle.setText(months.get(currentPage).toString());
        tvMonthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePickerDialog takes a zero-based month, hence mMonth - 1. The picker opens on
                // day 1 of mYear/mMonth, which are set only in onCreate.
                new DatePickerDialog(CourseCardActivity.this, 0, listener, mYear, mMonth - 1, 1).show();
            }
        });

        // 初始化adapter
        initAdapter();
        // 网络请求，请求所有的数据,并刷新
        int days = SCDateUtils.getDaysByYearMonth(mYear, mMonth);
        // The range runs from day 1 to the last day of the month, with the day count taken from
        // getDaysByYearMonth.
        String starr = SCDateUtils.getDateStr2(mYear, mMonth, 1);
        String end = SCDateUtils.getDateStr2(mYear, mMonth, days);
        Log.e(TAG, "onCreate: starr "+ starr + " " + end);
        requestCourseInfo(starr, end, currentPage);
    }

    /**
     * Needs months to be built and vpMonth to be found first, so onCreate calls it after initView
     * and generateMonths. The listener is added before the adapter and the current item are set.
     */
    private void initAdapter() {
        fragments = new ArrayList<>(months.size());
        for (SCMonth month : months) {
            fragments.add(MonthFragment.newInstance(month));
        }
        vpMonth.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                SCMonth month = months.get(i);
                tvMonthTitle.setText(month.toString());
                // Every page change loads that month's courses and redraws the page at index i.
                setCourseData(month.getYear(), month.getMonth(), i);
            }
        });
        adapter = new MonthFragmentAdapter(getSupportFragmentManager(), fragments);
        vpMonth.setAdapter(adapter);
        vpMonth.setCurrentItem(currentPage);
    }

    /**
     * stuid comes from preferences and is an empty string when nothing is stored. The toolbar's
     * left button closes the activity.
     */
    @Override
    public void initView() {
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        mToolbar = (CommonToolbar)findViewById(R.id.common_toolbar);
        mToolbar.setTitle("课程表");
        mToolbar.setTitleTextColor(getResources().getColor(com.maxi.chatdemo.R.color.black));
        // 点击回退按钮，返回
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvMonthTitle = (TextView)findViewById(R.id.tvMonthTitle);
        vpMonth = (ViewPager)findViewById(R.id.vpMonth);
    }

    /**
     * month is 1-based, as in onCreate. postion is passed through so the response redraws that
     * same page.
     */
    public void setCourseData(int year, int month, int postion) {
        int days = SCDateUtils.getDaysByYearMonth(year, month);
        String starr = SCDateUtils.getDateStr2(year, month, 1);
        String end = SCDateUtils.getDateStr2(year, month, days);
        Log.e(TAG, "setCourseData: " + starr + " " + end);
        Log.e(TAG, "setCourseData:  " + postion);
        requestCourseInfo(starr, end, postion);
    }

    @Override
    public void clickNextMonthDay(SCMonth month) {
        // Relies on SCMonth equality. If month is not found, indexOf gives -1, the increment makes
        // it 0, and the pager moves to the first page.
        int position = months.indexOf(month);
        if (++position < months.size()) {
            vpMonth.setCurrentItem(position, true);
        } else {
            Toast.makeText(this, "the end month", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clickPrevMonthDay(SCMonth month) {
        // At the first page the decrement gives -1, so a toast is shown and the page stays.
        int position = months.indexOf(month);
        if (--position >= 0) {
            vpMonth.setCurrentItem(position, true);
        } else {
            Toast.makeText(this, "the start month", Toast.LENGTH_SHORT).show();
        }
    }

    // 请求某个月的课程信息，每次切换到新的月份时获取那一个月的课程
    public void requestCourseInfo(final String startDate, final String endDate, final int position) {
        // When offline, no request is made and the shared lists keep the previous month's data.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            // dialog comes from BaseActivity. onError1 or check dismisses it.
            dialog.show();

            String url = LoginUtils.getRootUrl(mContext) +  "model_interfaceToList.do";
            Log.e(TAG,"学员端登陆地址 " +  LoginUtils.getRootUrl(mContext) +  "model_interfaceToList.do");
            Map<String, String> paramsMap = new HashMap();
            paramsMap.put("tableId", "299");
            paramsMap.put("pageId", "30045");
            paramsMap.put("CLASSDATE_3_andOr", "0");
            paramsMap.put("CLASSDATE_dateType", "yyyy-MM-dd");
            paramsMap.put("source", "1");
            // Both bounds use the yyyy-MM-dd format named in CLASSDATE_dateType.
            paramsMap.put("CLASSDATE_startDates_pld", startDate);
            paramsMap.put("CLASSDATE_endDates_pld", endDate);
            paramsMap.put("AFM_16_d_dicCond_pld", "0");
            paramsMap.put("AFM_16_d_andOr", "0");
            paramsMap.put("STU_ID_4_dicCond_pld", "0");
            paramsMap.put("STU_ID_4_andOr", "0");
            paramsMap.put("STU_ID_searchEleId", stuid);
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e(TAG, "requestCourseInfo: "+ paramsMap.toString());
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // On error the lists are not cleared and no page is redrawn.
                            dialog.dismiss();
                        }
                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            // 先清除
                            courseHourDays.clear();
                            courseDays.clear();
                            // position is the page the request was made for, not the current page.
                            // If the user has paged on since, the redraw still goes to the
                            // requested month.
                            check(response, position);
                        }
                    });
        }
    }

    /**
     * Dismisses the dialog first so that every return path closes it. An empty response or an
     * empty map shows a failure toast. An empty dataList returns silently. In all three cases the
     * lists stay empty from the clearing before the call, and neither changeFragmentDate nor
     * notifyDataSetChanged runs.
     */
    private void check(String response, int position) {
        dialog.dismiss();
        if (response == null || response.length() <= 0) {
            Toast.makeText(this, "课程表请求失败", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "check: "+ courseDays.size());
            return;
        }
        Map<String, Object> resultmap = JSON.parseObject(response, new TypeReference<Map<String, Object>>(){});
        if (resultmap == null || resultmap.size() <= 0) {
            Toast.makeText(this, "课程表请求失败", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "check: "+ courseDays.size());
            return;
        }
        List<Map<String, Object>> datalist = (List<Map<String, Object>>)resultmap.get("dataList");
        Log.e(TAG, "check: datalist "+String.valueOf(datalist));
        if (datalist == null || datalist.size() <= 0) {
            Log.e(TAG, "check: "+ courseDays.size());
            return;
        }
        // 获取到本月有课的天数
        for (int j = 0; j < datalist.size(); j++) {
            Map<String, Object> map = datalist.get(j);
            // Assumes yyyy-MM-dd values. For example, "2024-03-05" becomes the key "20240305". A
            // value shorter than seven characters makes substring throw.
            String shangke = String.valueOf(map.get("SHANGKERIQI"));
            String key = shangke.substring(0, 4) + shangke.substring(5, 7) + shangke.substring(8);
            // The first record goes straight to the else branch. After that, a date already
            // present has its count raised and a new date gets a count of 1. Three records on
            // 2024-03-05 end as one entry {SHANGKERIQI: "20240305", count: 3}.
            if (courseHourDays != null && courseHourDays.size() > 0) {
                if (courseHourDays.contains(key)) {
                    // 判断缓存中以及存储的数据，是否含有现有的日期。有则寻找日期
                    for (int k = 0; k < courseDays.size(); k++) {
                        Map<String, Object> hourmap = courseDays.get(k);
                        if (hourmap.get("SHANGKERIQI").toString().equals(key)) {
                            // count is stored as an Integer, so it is read back through toString
                            // and parseInt before it is incremented.
                            String temp = hourmap.get("count").toString();
                            int num = Integer.parseInt(temp);
                            courseDays.get(k).put("count", num + 1);
                            break;
                        }
                    }
                } else {
                    Map<String, Object> hourmap = new HashMap<>();
                    hourmap.put("SHANGKERIQI", key);
                    hourmap.put("count", 1);
                    courseHourDays.add(key);
                    courseDays.add(hourmap);
                }
            } else {
                Map<String, Object> hourmap = new HashMap<>();
                hourmap.put("SHANGKERIQI", key);
                hourmap.put("count", 1);
                courseHourDays.add(key);
                courseDays.add(hourmap);
            }
        }

        // Pushes the new counts to the requested page's MonthView only if its view exists. Pages
        // without a view pick the counts up in onViewCreated.
        MonthFragment.changeFragmentDate(position);
        adapter.notifyDataSetChanged();
        Log.e(TAG, "check: "+ courseDays.size());
    }

    /**
     * Static so that it can be built by the adapter while reaching the activity's static lists.
     * The month travels as a Parcelable argument, so it is available again when the fragment is
     * recreated.
     */
    public final static class MonthFragment extends Fragment {

        public static Fragment newInstance(SCMonth month) {
            Fragment f = new MonthFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("month", month);
            f.setArguments(bundle);
            return f;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_coursecard_month, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Binds the current contents of the shared lists with mode "stu". A page whose view is
            // created after a response shows that response's counts.
            final MonthView monthView = (MonthView) view.findViewById(R.id.scMv);

            final SCMonth month = getArguments().getParcelable("month");
            monthView.setSCMonth(
                    month,
                    noAttentDays,
                    attentDays,
                    leaveAttentDays,
                    courseDays,
                    courseHourDays,
                    "stu");
            monthView.setMonthDayClickListener(new MonthView.OnMonthDayClickListener() {
                @Override
                public void onMonthDayClick(FullDay day) {
                    // A day that belongs to the previous or the next month pages the pager one
                    // step. Any other day opens the course detail for its date.
                    if (SCDateUtils.isPrevMonthDay(
                            monthView.getYear(), monthView.getMonth(),
                            day.getYear(), day.getMonth())) {
                        clickPrevMonthDay(month);
                    } else if (SCDateUtils.isNextMonthDay(
                            monthView.getYear(), monthView.getMonth(),
                            day.getYear(), day.getMonth())) {
                        clickNextMonthDay(month);
                    } else {
                        sendIntent(day.toStringDate());
                    }
                }
            });
        }

        /**
         * A fragment at position without a view is skipped; it reads the shared lists when its
         * view is created. getView() returns null before onCreateView and after the view is
         * destroyed.
         */
        public static void changeFragmentDate(int position) {
            Log.e(TAG, "changeFragmentDate: "+ position);
            Fragment fragment = fragments.get(position);
            View view = fragment.getView();
            if (view == null) {
                return;
            }
            MonthView monthView = (MonthView) view.findViewById(R.id.scMv);
            // months and fragments share indexes, so position selects both the fragment and its
            // month.
            SCMonth scmonth = months.get(position);
            Log.e(TAG, "changeFragmentDate: " + scmonth.toString());
            monthView.setSCMonth(scmonth, noAttentDays, attentDays,
                    leaveAttentDays, courseDays, courseHourDays, "stu");
        }

        /**
         * The request is forwarded only when the host activity implements Protocol. Otherwise the
         * tap does nothing.
         */
        private void clickNextMonthDay(SCMonth month) {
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
         * The date string from FullDay.toStringDate goes to CourseInfoActivity as the "dateStr"
         * extra.
         */
        private void sendIntent(String dateStr) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, CourseInfoActivity.class);
            intent.putExtra("dateStr", dateStr);
            startActivity(intent);
        }

    }

    /**
     * Jumps to the picked month. When the page actually changes, onPageSelected then loads that
     * month's courses. Picking the month already shown makes no request.
     */
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // month is zero-based here, so there is no - 1. March 2017 gives (2017 - 2000) * 12 +
            // 2 = 206, matching onCreate. A year outside startYear to endYear gives an index
            // outside months and is ignored.
            int page = (year- startYear)*12 + month;
            if (page < 0 || page >= months.size()) {
                return;
            }
            currentPage = page;
            tvMonthTitle.setText(months.get(currentPage).toString());
            vpMonth.setCurrentItem(currentPage);
            Log.e(TAG, "onDateSet: " + year + " " + month);
        }
    };
}
