/*
 * Shows a month calendar of the student's courses, plus a list of the courses on the chosen day.
 * initView builds the query: user id, table id, and the first and last day of the current month.
 * Changing the month with an arrow or a swipe rewrites minDate and maxDate from the calendar view
 * and sends the query again; pull-to-refresh resends it unchanged. Each response's dataInfo
 * records become yyyyMMdd strings that mark course days on the calendar. Tapping a date filters
 * the raw records by that string to fill the list. commitCourseSearchMy is the state that every
 * request reads, so initView must run before any request.
 */
package com.dorrevia.kehuhua.mainApps.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.monthCalendar.CourseSearchResultAdapter;
import com.dorrevia.kehuhua.mainApps.views.CalendarViewXintong;
import com.dorrevia.kehuhua.monthCalendar.GestureListener;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class CourseFragmentMonthlyCalendar extends Fragment {

    private ListView mListView;
    private static final String TAG="CourseFragment";

    private TextView mTextSelectMonth;             //单月显示TextView
    private TextView mTodayDateValue;                 //选中日期显示
    /**
     * 日历View容器
     */
    private CalendarViewXintong mCalendarView;

    private SwipeRefreshLayout pull_refresh_scrollview;
    /**
     * One yyyyMMdd string per returned record, in response order, with duplicates kept. It is
     * rebuilt from scratch on every response.
     */
    private List<String> mDatas;


    /**
     * 课程查询参数
     */
    private Map<String,String> commitCourseSearchMy;

    /**
     * The root view inflated in onCreateView; initView finds every child view through it, so it
     * must be set first.
     */
    private View view;

    /**
     * 创建视图
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.course_fragment_month_layout1, container, false);
        ((BaseActivity) Objects.requireNonNull(getActivity())).dialog.show();
        // initView must come before the first request, because the request reads the query map and
        // the refresh layout that initView sets up.
        initView();
        requestSearchResult();
        return view;
    }


    /**
     * 初始化左右滑mainView数据
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        //查询条件
        commitCourseSearchMy = new HashMap<>();
        commitCourseSearchMy.put("mainId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getUSERID());
        commitCourseSearchMy.put("tableId", "26");
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        // Moves to the 1st of the month. For a 30-day month, minDate becomes the 1st and maxDate
        // the 30th, both as yyyy-MM-dd.
        date.set(Calendar.DATE, 1);//从第一天生成向后推移的界面
        date.getTime();
        commitCourseSearchMy.put("minDate",  dft.format(date.getTime()) + "");//日历显示的开始终止时间、
        // getActualMaximum follows the real month length, so a leap-year February ends on the
        // 29th.
        date.set(Calendar.DATE, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        commitCourseSearchMy.put("maxDate",  dft.format(date.getTime()));

        mTextSelectMonth = (TextView)view.findViewById(R.id.txt_show_month);
        // Calendar.MONTH counts from zero, hence the +1. The day was moved but the month was not,
        // so the title still names the current month.
        String monthTitle = date.get(Calendar.YEAR)+"  "+(date.get(Calendar.MONTH)+1)+"月";
        mTextSelectMonth.setText(monthTitle);
        pull_refresh_scrollview = view.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        pull_refresh_scrollview.setColorSchemeResources(android.R.color.white);
        // A refresh resends the current query map, so it reloads the month that is on screen.
        pull_refresh_scrollview.setOnRefreshListener(this::requestSearchResult);
        mTodayDateValue = (TextView)view.findViewById(R.id.today_date_value);
        RelativeLayout normalizDateLastMonth = (RelativeLayout)view.findViewById(R.id.month_switch_left);
        RelativeLayout normalizDateNextMonth = (RelativeLayout)view.findViewById(R.id.month_switch_right);

        mCalendarView = (CalendarViewXintong)view.findViewById(R.id.calendarView);

        // Swipes on the calendar go to MyGestureListener, which changes the month in the same way
        // as the arrow buttons.
        mCalendarView.setOnTouchListener(new MyGestureListener(getActivity()));
        mListView = (ListView)view.findViewById(R.id.lv_list);
        View emptyView  = view.findViewById(android.R.id.empty);
        //设置空页面
        mListView.setEmptyView(emptyView);
        // The calendar is moved first, so the getDate() and getmaxDay() values read next give the
        // query the month that is now shown.
        normalizDateLastMonth.setOnClickListener(v -> {
            mCalendarView.setLastMonth();
            mTextSelectMonth.setText(mCalendarView.getDateTitle());
            commitCourseSearchMy.put("minDate", mCalendarView.getDate() + "-01");
            commitCourseSearchMy.put("maxDate", mCalendarView.getDate() + "-" + mCalendarView.getmaxDay());
            requestSearchResult();
        });
        normalizDateNextMonth.setOnClickListener(v -> {
            mCalendarView.setNextMonth();
            mTextSelectMonth.setText(mCalendarView.getDateTitle());
            commitCourseSearchMy.put("minDate", mCalendarView.getDate() + "-01");
            commitCourseSearchMy.put("maxDate", mCalendarView.getDate() + "-" + mCalendarView.getmaxDay());
            requestSearchResult();
        });
    }

    /**
     * 请求查询结果
     */
    public void requestSearchResult() {
        // When offline, no request is sent and both the spinner and the dialog opened in
        // onCreateView are closed.
        if(Utils.hasInternetConnected(Objects.requireNonNull(getActivity()))){
            // The dialog is skipped during pull-to-refresh because the swipe spinner already shows
            // progress.
            if(!pull_refresh_scrollview.isRefreshing()){
                //显示dialog
                ((BaseActivity) getActivity()).dialog.show();
            }
            String url = LoginUtils.getRootUrl(getActivity())+"dataPlAdd_interfaceShowDateCourse.do";
            Log.e(TAG, "学员端请求班型搜索结果地址： "+ url);
            // The session id is read again for each request, so a renewed login is used on the
            // next call.
            commitCourseSearchMy.put("sessionId",LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
            Log.e(TAG, "学员端请求班型搜索结果参数:  "+commitCourseSearchMy.toString() );
            OkHttpUtils.post()
                    .params(commitCourseSearchMy)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(getActivity()) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // The reply can arrive after the fragment has left its activity;
                            // returning early avoids casting a null activity.
                            if (getActivity() == null) return;
                            pull_refresh_scrollview.setRefreshing(false);
                            ((BaseActivity) getActivity()).dialog.dismiss();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse1:res " + response);
                            if (getActivity() == null) return;
                            // The data is applied before the progress indicators are hidden.
                            setStore(response);
                            pull_refresh_scrollview.setRefreshing(false);
                            ((BaseActivity) getActivity()).dialog.dismiss();
                        }
                    });
        }else{
            pull_refresh_scrollview.setRefreshing(false);
            ((BaseActivity) getActivity()).dialog.dismiss();
        }
    }

    /**
     * 处理返回信息为map
     * @param responseInfo
     */
    private void setStore(String responseInfo){


        // A null response is ignored. Bad JSON, a missing dataInfo (initData then fails on null)
        // or a non-numeric start_time all end in the catch, which leaves the calendar as it was.
        if(responseInfo!=null){
            try {
                Map<String,Object> jsonObject = JSON.parseObject(responseInfo, new TypeReference<Map<String,Object>>(){});
                List<Map<String,Object>> datas = (List<Map<String,Object>>)jsonObject.get("dataInfo");
                initData(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据
     * @param mDatas
     */
    private void initData(List<Map<String,Object>> mDatas) {
        // Inside this method, this.mDatas is the string list and the bare mDatas is the parameter
        // holding the raw records; the two are different lists.
        this.mDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // start_time is read as epoch milliseconds and formatted as yyyyMMdd in the device's
            // default time zone.
            long valueL = Long.valueOf(String.valueOf(mDatas.get(i).get("start_time")));
            SimpleDateFormat normalDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date data2 = new Date(valueL);
            String dd=normalDateFormat.format(data2);
            this.mDatas.add(dd);
        }
        List<String> listDate = new ArrayList<>();
        // If the month has any courses, the label shows the first of the month as selected;
        // otherwise it shows "本月无".
        if(this.mDatas.size()>0){
            String start =  mCalendarView.getDate()+"-01";
            listDate.add(start);
            mTodayDateValue.setText(start);
        }else{
            mTodayDateValue.setText("本月无");
        }
        
        mCalendarView.setOptionalDate(this.mDatas);//有课的日期会在日期下方标注
        mCalendarView.setSelectedDates(listDate);//选中第一天
        mCalendarView.setClickable(true);
        // Month and day are padded to two digits so the key matches the yyyyMMdd strings. For
        // example, month 3 and day 7 become "03" and "07", giving the year followed by "0307".
        mCalendarView.setOnClickDate((year, month, day) -> {
            String monthStr = month < 10 ? "0" + month : "" + month;
            String dayStr = day < 10 ? "0" + day : "" + day;
            String dateStr = year+ monthStr+ dayStr;//組當前日期作為判斷條件
            mTodayDateValue.setText(dateStr);
            List<Map<String,Object>> listValue = new ArrayList<>();//過濾資料
            // The string list is checked first. A day with no courses gets an empty list, and the
            // ListView then shows its empty view.
            if(isHasString(dateStr,this.mDatas)){
                // Here mDatas is the captured parameter of raw records, so whole records are
                // collected rather than strings.
                for (int i = 0; i < mDatas.size(); i++) {
                    long valueL = Long.valueOf(String.valueOf(mDatas.get(i).get("start_time")));
                    SimpleDateFormat normalDateFormat = new SimpleDateFormat("yyyyMMdd");
                    Date data2 = new Date(valueL);
                    if(dateStr.equals(normalDateFormat.format(data2))){
                        listValue.add(mDatas.get(i));
                    }
                }
            }
            initList(listValue);
        });
        mTextSelectMonth.setText(mCalendarView.getDateTitle());
        //初始化第一个有课界面
        List listDa = new ArrayList<>();
        if(this.mDatas.size()>0){
            for (int i = 0; i < mDatas.size(); i++) {
                long valueL = Long.valueOf(String.valueOf(mDatas.get(i).get("start_time")));
                SimpleDateFormat normalDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date data2 = new Date(valueL);
                // Removes the dashes so the shown month's first day can be compared with the
                // yyyyMMdd record keys.
                String selectTime = (mCalendarView.getDate()+"01").replace("-", "");
                if(selectTime.equals(normalDateFormat.format(data2)))
                listDa.add(mDatas.get(i));
            }
        }
        initList(listDa);
    }

    /**
     * 初始化listView
     * @param listValue
     */
    public void initList(List<Map<String, Object>> listValue){
        // A new adapter is built on every call instead of updating the old one.
        CourseSearchResultAdapter courseSearchResultAdapter = new CourseSearchResultAdapter(listValue,getActivity());
        mListView.setAdapter(courseSearchResultAdapter);
        // Expands the list to the full height of its rows after each new adapter is set.
        setListViewHeightBasedOnChildren(mListView);
    }

    /**
     * 判断列表中是否包含该字符串
     * @param str
     * @param list
     * @return
     */
    public boolean isHasString(String str,List<String> list) {
        // A linear scan using equals, so the match must be exact to the character.
        for (int i=0;i<list.size();i++) {
         if(str.equals(list.get(i))){
            return true;
         }
        }
        return false;
    }


    /**
     * 根据子项总高度设置ListView高度
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView){
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Every row is built and measured once; measure(0, 0) passes the UNSPECIFIED spec, so each
        // row reports the height it wants.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()
            // 返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are dividers only between rows. For example, 3 rows of 100 px with 1 px dividers
        // give 300 + 1 × 2 = 302.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A left swipe moves to the next month and a right swipe to the previous one. Each also
     * updates the query and the title, then requests the data again.
     */
    private class MyGestureListener extends GestureListener{

        public MyGestureListener(Context context) {
            super(context);
        }

        /**
         * 左滑月，覆盖GestureListener的滑动方法，加入日历变换
         * @return
         */
        @Override
        public boolean left() {
            mCalendarView.setNextMonth();
            commitCourseSearchMy.put("minDate", mCalendarView.getDate() + "-01");
            commitCourseSearchMy.put("maxDate", mCalendarView.getDate() + "-" + mCalendarView.getmaxDay());
            mTextSelectMonth.setText(mCalendarView.getDateTitle());
            requestSearchResult();
            // Returns whatever GestureListener's own left() returns, once the month change is
            // done.
            return super.left();
        }

        /**
         * 右滑月，覆盖GestureListener的滑动方法，加入日历变换
         * @return
         */
        @Override
        public boolean right() {
            mCalendarView.setLastMonth();
            mTextSelectMonth.setText(mCalendarView.getDateTitle());
            commitCourseSearchMy.put("minDate", mCalendarView.getDate() + "-01");
            commitCourseSearchMy.put("maxDate", mCalendarView.getDate() + "-" + mCalendarView.getmaxDay());
            requestSearchResult();
            return super.right();
        }
    }
}
