/*
 * Displays the activity_coursecard_del layout and does nothing else. It overrides
 * BaseActivity.initView with an empty body.
 */
package com.dorrevia.version.courseCard;

import android.os.Bundle;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.version.stuGjss.R;

public class CourseCardDelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursecard_del);
    }

    @Override
    public void initView() {

    }
}
