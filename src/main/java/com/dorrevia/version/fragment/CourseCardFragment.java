/*
 * Shows a course calendar that pages month by month from January 2000 to December 2050, with one
 * `MonthFragment` for each month in a `ViewPager`. `initData` builds the pages, opens on the
 * current month and keeps the year and month titles in step with paging and with a month-picker
 * dialog. `onResume` rebuilds everything whenever the stored student selection for the logged-in
 * user changes.
 */
package com.dorrevia.version.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevia.kehuhua.datetimeselect.SelectMonthDialog;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;
import com.tubb.calendarselector.library.SCDateUtils;
import com.tubb.calendarselector.library.SCMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseCardFragment extends Fragment {

    private static final String TAG = "CourseCardFragment" ;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_coursecard, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key joins "which_" with the login USERID, and a missing value reads as -1; the
        // number is compared as text against oldStuId.
        String whichValue=""+sPreferences.getInt("which_"+LoginUtils.getLoginData(getActivity()).getLoginInfo().getUSERID(),-1);
        // oldStuId starts null, so the first resume after onCreateView also rebuilds the pages.
        if(!whichValue.equals(oldStuId)){
            oldStuId=whichValue;
            fragments.clear();
            // Old pages and views are dropped before initData builds a new adapter over a new
            // fragment list.
            vpMonth.removeAllViews();
            initData();
        }
    }

    private int currentPage;//定位到当前月
    /**
     * Page 0 is January of this year, and all page indexes are counted from it.
     */
    private int startYear = 2000; //生成从2000到2050年的日期数据
    List<Fragment> fragments;
    private List<SCMonth> months;
    MonthFragmentAdapter adapter;
    private ViewPager vpMonth;
    private TextView tvMonthTitle;
    private TextView tvYearTitle;
    LinearLayout course_title_sel_month;
    private String oldStuId;
    private SharedPreferences sPreferences;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public CourseCardFragment() {
    }

    public void initView(View view) {
        // 初始化引用
        CommonToolbar commonToolbar=(CommonToolbar)view.findViewById(R.id.common_toolbar);
        //设置左边按钮图标
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(getActivity(),R.drawable.personal_center_intent));
        //设置右边按钮图标
        commonToolbar.setRightButtonIcon(ContextCompat.getDrawable(getActivity(),R.drawable.message_intent));
        //设置标题图片
        commonToolbar.setTopMiddleImg(ContextCompat.getDrawable(getActivity(),R.drawable.gjss_logo));

        // The stored selection is read from the preferences file named by StuPra.studentProId.
        sPreferences=getActivity().getSharedPreferences(StuPra.studentProId,Context.MODE_PRIVATE);

        course_title_sel_month = (LinearLayout) view.findViewById(R.id.course_title_sel_month);
        tvMonthTitle = (TextView) view.findViewById(R.id.tvMonthTitle);
        tvYearTitle = (TextView) view.findViewById(R.id.tvYearTitle);
        vpMonth = (ViewPager) view.findViewById(R.id.vpMonth);


    }

    private void initData() {
        months = SCDateUtils.generateMonths(startYear, 1, 2050,
                12, 1);
        Log.e(TAG, "onCreate: months " + months.size());
        //返回今天所在月，因为ViewPage展示的第一页是2000-01月，所以这里实际上还回了今天到2000-01月有多长
        //也就是今天在ViewPage中的位置（下标）
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Turns today into a page index from January 2000. March 2024 gives (2024-2000)*12+3-1 =
        // 290.
        currentPage = (year - startYear) * 12 + month - 1;


        tvYearTitle.setText(""+year);
        tvMonthTitle.setText(""+month);
        course_title_sel_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMonthDialog selectDateDialog = new SelectMonthDialog(getActivity());
                selectDateDialog.setOnClickListener(new SelectMonthDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int year, int month, long id) {
                        tvYearTitle.setText(""+year);
                        // The dialog reports a zero-based month, so the title adds 1 while the
                        // page index uses it unchanged.
                        tvMonthTitle.setText(""+(month+1));

                        // For year 2024 and dialog month 2, the title shows 3 and the page index
                        // is 24*12+2 = 290.
                        currentPage=(year - startYear) * 12 +month;
                        vpMonth.setCurrentItem(currentPage);
                        Log.e(TAG, "onDateSet: "+year+" "+month );
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                selectDateDialog.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            }
        });

        // Every month gets its own fragment, in the same order as months, so a page index maps
        // directly to months.get(index).
        fragments = new ArrayList<>(months.size());
        for (int i = 0; i < months.size(); i++) {
            fragments.add(MonthFragment.newInstance(months.get(i)));
        }
        adapter = new MonthFragmentAdapter(getChildFragmentManager(), fragments);

        vpMonth.setAdapter(adapter);
        //设置缓存的页面数量，这里我们设置的是3
        vpMonth.setOffscreenPageLimit(3);
        // Jumps straight to the current month instead of opening at January 2000.
        vpMonth.setCurrentItem(currentPage);
        //左上角的年月文字跟随ViewPage当前所在位置对应的月份显示
        if (pageChangeListener != null) {
            vpMonth.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                SCMonth month = months.get(position);
                tvYearTitle.setText(""+month.getYear());
                tvMonthTitle.setText(""+month.getMonth());
                vpMonth.setCurrentItem(position);
            }
        };
        vpMonth.addOnPageChangeListener(pageChangeListener);
    }

}
