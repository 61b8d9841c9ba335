/*
 * Shows the timetable screen: a toolbar titled "课表" whose back icon closes the activity, and a
 * monthly calendar fragment placed in the course_fragment container.
 */
package com.dorrevia.kehuhua.mainApps.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.mainApps.fragments.CourseFragmentMonthlyCalendar;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class CourseMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        // The toolbar is set up before the fragment transaction, which is committed and then runs
        // later.
        initView();
        //加载fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction() ;
        // Replacing rather than adding means that when the activity is recreated, the fragment
        // restored in the container is swapped for a new one instead of a second one being
        // stacked.
        ft.replace(R.id.course_fragment,new CourseFragmentMonthlyCalendar());
        ft.commit();
    }

    @Override
    public void initView() {

        CommonToolbar mToolbar = findViewById(R.id.common_toolbar);
        mToolbar.setTitle("课表");
        //设置图标
        mToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        // The back icon only finishes this activity and passes no result.
        mToolbar.setLeftButtonOnClickListener(v -> CourseMainActivity.this.finish());
    }
}
