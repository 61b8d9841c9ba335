/*
 * Shows a weekly course timetable: a seven-column grid from Monday to Sunday in which each course
 * returned by the server is drawn as a positioned CourseView block. onCreate reads mainId and
 * tableId from the intent. initView then measures the grid and seeds paramsMap with the current
 * Monday-to-Sunday range and the session id. requestCourseData posts paramsMap and passes the JSON
 * to setStore, which hands the entries to setCourseDataInTable. When the week calendar reports
 * another week through getDate, the date range in paramsMap is replaced, the old blocks are
 * removed and the request runs again. A block's x position comes from its weekday column, and its
 * y position and height from minutes after 8:00, using sizes computed once in initView.
 */
package com.dorrevia.kehuhua.course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.CourseDetailActivity;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.datetimeselect.SelectDateDialog;
import com.dorrevia.kehuhua.model.OnDataListener;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.CourseView;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import noman.weekcalendar.WeekCalendarTeach;
import noman.weekcalendar.WeekDateChaListener;
import noman.weekcalendar.listener.OnDateClickListener;

import okhttp3.Call;

import org.joda.time.DateTime;

/**
 * 课程表
 */
public class DmCourseActivity extends BaseActivity implements OnDataListener, WeekDateChaListener {
    private static final String TAG = "DmCourseActivity";
    private SharedPreferences sharedPreferences;
    private TextView tvTitle;
    /**
     * Course entries from the last response's dataInfo array; each response replaces it, and it
     * becomes null when that key is absent.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> listQingjia;
    /**
     * Both ids come from the launching intent and go out with every request; each becomes null if
     * its extra is missing.
     */
    private String tableId = "";
    private String mainId = "";
    /**
     * Monday and Sunday, as yyyy-MM-dd, of the week currently requested.
     */
    private String thisWeekFirstDate;
    private String thisWeekLastDate;
    /**
     * Form parameters shared by every request; initView fills all five keys and getDate overwrites
     * only minDate and maxDate, so the ids and session id carry over between weeks.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Measured width of the time label column, which is also the x offset where Monday's column
     * starts.
     */
    private float leftTextViewWidth;
    /**
     * Height of one half-hour row, fixed at 33dp converted to pixels.
     */
    private float leftTextViewHeight;
    /**
     * Thickness of one grid separator (0.5dp); one is added for each completed half hour when
     * placing blocks.
     */
    private float lineHeight;
    /**
     * Width of one day column: the screen width minus the label column and two lines, split into
     * seven.
     */
    private float courseInfoWidth;

    /**
     * Pixels per minute of course time: one half-hour row divided by 30.
     */
    private float oneMinWidth;
    private RelativeLayout layout_course_bg;
    private RelativeLayout courseInfoLayout;
    private TextView leftTextView;
    private int leaveIndex;
    RelativeLayout rl_top;
    LinearLayout layout_title;

    TextView tv_date, tv_year;
    RelativeLayout layout_date;
    WeekCalendarTeach weekCalendar;

    private DateTime currentDateTime;
    private Bundle menuListBundle;

    private ImageView IV_back_list_item_tadd;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_course_fragment_layout);
        // getIntentData must run before initView, because initView copies mainId and tableId into
        // paramsMap; url is kept in a field so getDate can reuse it.
        getIntentData();
        initView();
        url = LoginUtils.getRootUrl(mContext) + "dataPlAdd_interfaceShowDateCourse.do";
        Log.e("url=", url);
        requestCourseData(url);
    }

    @Override
    public void initView() {
        IV_back_list_item_tadd = (ImageView) findViewById(R.id.IV_back_list_item_tadd);
        IV_back_list_item_tadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        Log.e("TAG", "课程表监测点paramsMap" + paramsMap.toString());
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        layout_course_bg = (RelativeLayout) findViewById(R.id.layout_course_bg);
        courseInfoLayout = (RelativeLayout) findViewById(R.id.layout_course_info);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        //先测量leftTextView
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the label's natural width before layout has run,
        // so column sizes can be computed immediately.
        leftTextView.measure(w, h);
        leftTextViewWidth = leftTextView.getMeasuredWidth();
        leftTextViewHeight = dip2px(this, 33f);
        lineHeight = dip2px(this, 0.5f);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1080px screen, a 60px label column and 1px lines give (1080 - 60 - 2) / 7
        // ≈ 145.4px per day.
        courseInfoWidth = (metrics.widthPixels - leftTextViewWidth - 2 * lineHeight) / 7;
        // At density 2, 33dp is 66px, so each minute is 66 / 30 = 2.2px tall.
        oneMinWidth = leftTextViewHeight / 30;
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_year = (TextView) findViewById(R.id.tv_year);
        layout_date = (RelativeLayout) findViewById(R.id.layout_date);
        currentDateTime = new DateTime();
        Log.e("TAG", "课程表监测点2");

        tv_date.setText(currentDateTime.getMonthOfYear() + "");
        tv_year.setText(currentDateTime.getYear() + "");

        final DmCourseActivity activity = this;
        // The picker defaults to today; weekCalendar is read inside the callback, which only runs
        // after initView has assigned it below.
        layout_date.setOnClickListener(view -> {
            SelectDateDialog selectedDateDialog = new SelectDateDialog(activity);
            selectedDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                @Override
                public boolean onSure(int year, int month, int day, long HourMinuteMillisecond) {
                    // The picker's month is zero-based, so 1 is added, and month and day are
                    // zero-padded into the yyyy-MM-dd form DateTime.parse accepts; month 2 and day
                    // 5 become "03" and "05".
                    String _month = (month + 1) + "";
                    String _day = day + "";
                    if ((month + 1) < 10) {
                        _month = "0" + (month + 1);
                    }
                    if (day < 10) {
                        _day = "0" + day;
                    }
                    tv_date.setText(_month);
                    tv_year.setText(year + "");

                    Log.i("123", "date===>" + year + "-" + _month + "-" + _day);

                    DateTime dateTime = DateTime.parse(year + "-" + _month + "-" + _day);
                    weekCalendar.setSelectedDate(dateTime);
                    selectViewShow(dateTime);
                    return false;
                }

                @Override
                public boolean onCancel() {
                    return false;
                }
            });
            // 设置默认选择
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            selectedDateDialog.show(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

        });
        weekCalendar = (WeekCalendarTeach) findViewById(R.id.weekCalendar);
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                selectViewShow(dateTime);
            }
        });
        Log.e("TAG", "课程表监测点3");
        weekCalendar.setWeekDateChaListener(this);

        // Thursday (ISO day 4) minus and plus three days gives the Monday and Sunday of the same
        // week; a Saturday, for example, maps to that week's Thursday, Monday and Sunday.
        DateTime thisWeekMiddle = currentDateTime.withDayOfWeek(4);
        DateTime thisWeekStart = thisWeekMiddle.plusDays(-3);
        DateTime thisWeekEnd = thisWeekMiddle.plusDays(3);

        thisWeekFirstDate = thisWeekStart.toString("yyyy-MM-dd");
        thisWeekLastDate = thisWeekEnd.toString("yyyy-MM-dd");


        paramsMap.put("mainId", mainId);//主方法id
        paramsMap.put("tableId", tableId);//表单id
        paramsMap.put("minDate", thisWeekFirstDate);//遍历星期的开始时间
        paramsMap.put("maxDate", thisWeekLastDate);//遍历星期的结束时间
        // Requires login data to be present, since the session id is read from it directly.
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());//用户登录的sessionId
        Log.e("DmCourseActivity", "" + mainId + "//" + tableId);
    }

    /**
     * Computes the x offset of the given day's column and builds sizing for a 2dp bar 64dp from
     * the top and for a full-height column at that offset.
     */
    final void selectViewShow(DateTime dateTime) {
        // week() reads only the leading yyyy-MM-dd, because SimpleDateFormat.parse ignores
        // trailing text; a Wednesday gives 3, so the offset is the label width, two lines and two
        // column widths.
        float rightWidthCourse = leftTextViewWidth + 2 * lineHeight + (week(dateTime.toString("yyyy-MM-dd HH:mm:ss")) - 1) * courseInfoWidth;
        //选中的日期
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) courseInfoWidth, dip2px(this, 2f));
        params.setMargins((int) rightWidthCourse, dip2px(this, 64), 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) courseInfoWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins((int) rightWidthCourse, 0, 0, 0);
    }

    /**
     * 跳转页面携带的数据
     */
    private void getIntentData() {
        try {
            mainId = getIntent().getStringExtra("mainId");
            tableId = getIntent().getStringExtra("tableId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds dp to the nearest pixel: 0.5dp at density 3 is 1.5 + 0.5 = 2px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void getDate(DateTime dateTime) {
        currentDateTime = dateTime;

        tv_date.setText(currentDateTime.getMonthOfYear() + "");
        tv_year.setText(currentDateTime.getYear() + "");
        DateTime thisWeekMiddle = dateTime.withDayOfWeek(4);
        DateTime thisWeekStart = thisWeekMiddle.plusDays(-3);
        DateTime thisWeekEnd = thisWeekMiddle.plusDays(3);

        thisWeekFirstDate = thisWeekStart.toString("yyyy-MM-dd");
        thisWeekLastDate = thisWeekEnd.toString("yyyy-MM-dd");

        // Old blocks are cleared before the request, so a week with no entries shows an empty grid
        // rather than the previous week's courses.
        courseInfoLayout.removeAllViews();
        paramsMap.put("minDate", thisWeekFirstDate);
        paramsMap.put("maxDate", thisWeekLastDate);
        requestCourseData(url);

    }

    public void onLoading(long total, long current) {
    }

    public void onGetDataSuccess(String data) {
    }

    public void onGetDataError() {
    }

    /**
     * 求某天为星期几
     */
    private int week(String pTime) {
        // The literal text "null" returns 8, which lies outside the 1–7 day range.
        if (pTime.equals("null"))
            return 8;
        int Week = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        // Maps Calendar's Sunday-first numbering (Sunday=1 … Saturday=7) to Monday-first 1–7;
        // Sunday 1 becomes 7 and Wednesday 4 becomes 3.
        dayForWeek = c.get(Calendar.DAY_OF_WEEK);
        if (dayForWeek == 1) {
            Week = 7;
        } else if (dayForWeek == 2) {
            Week = 1;
        } else if (dayForWeek == 3) {
            Week = 2;
        } else if (dayForWeek == 4) {
            Week = 3;
        } else if (dayForWeek == 5) {
            Week = 4;
        } else if (dayForWeek == 6) {
            Week = 5;
        } else if (dayForWeek == 7) {
            Week = 6;
        } else {
            //其它情况
            Week = 8;
        }
        return Week;
    }

    private void requestCourseData(String url) {

        Log.e("TAG", "请求课表数据");
        // paramsMap is sent as POST form fields; a failure only shows a toast and leaves the grid
        // as it is.
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                //提示错误信息
                ErrorToast.errorToast(mContext,e);//错误信息提示

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("onres=", response);
                setStore(response);

            }
        });
    }
    /**
     * 设置列表数据
     *
     * @param res 服务器返回的json串
     */
    private void setStore(String res) {
        // A body that cannot be parsed as a JSON object leaves data null, so nothing is drawn.
        Map<String, Object> data = null;
        try {
            //返回的是json串，所以以map的key-value形式存储数据
            data = JSON.parseObject(res, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        Log.e("TAG", "转换课程表数据");
        if (data == null) {
            return;
        }
        // dataInfo is taken as an array of objects through an unchecked cast that replaces list.
        list = (List<Map<String, Object>>) data.get("dataInfo");

        // An empty or missing array draws nothing.
        if (list != null && list.size() > 0) {
            setCourseDataInTable();
        }
    }
    private void setCourseDataInTable() {
        Log.e("TAG", "处理课程表数据");
        long startTimeMillis = 0;
        long endTimeMillis = 0;
        // Formatting uses the device's default time zone, so the START_TIME and END_TIME
        // timestamps are placed by local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < list.size(); i++) {
            Log.e("TAG", "开始循环课程表数据");
            String startTime;
            String endTime;
            // Each entry's times are read as millisecond timestamps through their string form.
            startTimeMillis = Long.valueOf(String.valueOf(list.get(i).get("START_TIME")));
            endTimeMillis = Long.valueOf(String.valueOf(list.get(i).get("END_TIME")));
            Date startTimeDate = new Date(startTimeMillis);
            Date endTimeDate = new Date(endTimeMillis);
            String sTimeStr = format.format(startTimeDate);
            String eTimeStr = format.format(endTimeDate);
            Log.e("TAG", "开始时间：" + sTimeStr);
            Log.e("TAG", "结束时间：" + eTimeStr);
            // From index 11, "yyyy-MM-dd HH:mm" yields HH:mm; its first 10 characters are the
            // date.
            startTime = sTimeStr.substring(11, sTimeStr.length());
            endTime = eTimeStr.substring(11, eTimeStr.length());
            String ti = null;
            try {
                ti = eTimeStr.substring(0, 10);
                Log.e("TAG", "结束日期：" + ti);
                //得到时分
                String[] split = startTime.split(":");
                String s = split[0];//时
                String m = split[1];//分
                // Minutes since midnight: 09:15 gives 9*60+15 = 555.
                int start = Integer.parseInt(s) * 60 + Integer.parseInt(m);
                Log.e("TAG", "课程表检测1");

                split = endTime.split(":");
                s = split[0];//时
                m = split[1];//分
                int end = Integer.parseInt(s) * 60 + Integer.parseInt(m);
                Log.e("TAG", "课程表检测2");


                //该日的星期数
                int week = week(ti);
                float rightWidthCourse = leftTextViewWidth + 2 * lineHeight + (week - 1) * courseInfoWidth;
                if (week == 7) {
                    Log.e(week + "7", courseInfoWidth + "");
                } else {
                    Log.e(week + "1-6", courseInfoWidth + "");
                }
                // 课表从8:00（第480分钟）开始
                float bottomWidthCourse = (start - 480) / 30 * lineHeight + (start - 480) * oneMinWidth;
                CourseView courseView = new CourseView(this);
                TextView tvCourseName = (TextView) courseView.findViewById(R.id.tv_course_name);

                // Height follows the same rule: 09:15 to 10:00 is 45 minutes, one line plus
                // 45*oneMinWidth.
                float height = (end - start) / 30 * lineHeight + (end - start) * oneMinWidth;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) courseInfoWidth, (int) height);

                // The block sits 2px right of its column's start, at the computed vertical offset.
                params.setMargins((int) rightWidthCourse + 2, (int) bottomWidthCourse, 0, 0);
                courseView.setLayoutParams(params);
                Log.e("TAG", "课程表检测3。1" + rightWidthCourse + "//" + bottomWidthCourse);
                String name = "";
                if (list.get(i).get("SHOW_CONTENT") != null) {
                    //showContent不为空
                    String showContent = String.valueOf(list.get(i).get("SHOW_CONTENT"));
                    String[] splitContent = showContent.split(",");
                    // The name is the second-to-last comma field without its first three
                    // characters, so "a,bcdXYZ,c" gives "XYZ"; fewer than three fields or a
                    // shorter field leave the name empty, and the placeholder text is shown.
                    if (splitContent.length >= 3 && splitContent[splitContent.length - 2].length() >= 3) {
                        name = (splitContent[splitContent.length - 2]).substring(3);
                    } else {
                        name = "";
                    }

                }
                courseView.setBackgroundResource(R.drawable.couse_bg);
                String courseContent="";
                // The full SHOW_CONTENT is kept for the detail screen; an absent value becomes an
                // empty string.
                if (list.get(i).get("SHOW_CONTENT")!=null){
                    courseContent=""+list.get(i).get("SHOW_CONTENT");
                }
                if (name == null || name.length() <= 0) {
                    courseView.setCourseNameText("暂无数据");
                } else {
                    // Names without Chinese characters are broken onto separate lines at spaces
                    // and shown at 9sp; names with them are shown at 11sp; both get 9px side
                    // padding.
                    if (!isContainChinese(name)) {
                        name = name.replaceAll(" ", "\n");
                        tvCourseName.setTextSize(9);
                        tvCourseName.setPadding(9, 0, 9, 0);
                    } else {
                        tvCourseName.setTextSize(11);
                        tvCourseName.setPadding(9, 0, 9, 0);
                    }
                    Log.e("TAG", "课程表检测3。2");
                    courseView.setCourseNameText(name);
                }
                courseInfoLayout.addView(courseView);

                // courseContent is reassigned above and so cannot be captured by the listener;
                // this copy can.
                String content = courseContent;
                courseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DmCourseActivity.this, CourseDetailActivity.class);
                        // The detail screen always opens, but it gets the content and both
                        // formatted times only when SHOW_CONTENT is non-empty and not the text
                        // "null".
                        if (content != null && !content.equals("null") && content.length() > 0) {
                            Log.e("courseFrag", "contnent" + content);
                            intent.putExtra("content", content);
                            intent.putExtra("sTimeStr", sTimeStr);
                            intent.putExtra("eTimeStr", eTimeStr);
                        }
                        getContext().startActivity(intent);


                    }
                });
                Log.e("TAG", "课程表检测4");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when any character lies in U+4E00–U+9FA5, the basic CJK Unified Ideographs
     * range; an empty string gives false.
     */
    public boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }
}
