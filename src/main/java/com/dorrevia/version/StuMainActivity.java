/*
 * The home screen for accounts without a menu. It builds four fragments and gives them to
 * FragmentTabAdapter along with the main_tabs radio group and the main_content container. It then
 * starts the app-update check, passing the force flag saved in the login preferences.
 */
package com.dorrevia.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.fragments.FragmentTabAdapter;
import com.dorrevia.kehuhua.update.UpdateApp;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.fragment.CourseCardFragment;
import com.dorrevia.version.fragment.JiFenFragment;
import com.dorrevia.version.fragment.MeFragment;
import com.dorrevia.version.fragment.StudyFragment;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after login: one tab a part of the app.
 */
public class StuMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_main);
        initView();
    }

    @Override
    public void initView() {
        // The fragments are handed to FragmentTabAdapter in this order along with the main_tabs
        // group.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new StudyFragment());
        fragments.add(new CourseCardFragment());
        fragments.add(new MeFragment());
        fragments.add(new JiFenFragment());
        new FragmentTabAdapter(this, fragments, R.id.main_content, (RadioGroup) findViewById(R.id.main_tabs));
        // The check for a new version; login stored whether the server forces it.
        boolean isForceUpdate = getSharedPreferences(LoginUtils.getRootProid(this), MODE_PRIVATE).getBoolean("isForceUpdate", false);
        UpdateApp.updateCustom(this, isForceUpdate, false);
    }
}
