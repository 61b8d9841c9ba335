/*
 * Hosts two YiBaoFragment pages in a view pager under two header tabs, for the campus id passed in
 * the Intent. onCreate reads STUXIAOQUID before initView, because initChartFragments copies it
 * into each fragment's arguments; running them the other way round would hand the fragments null.
 * Header clicks and page changes both go through setllbg, so the header marker follows the visible
 * page whichever way it changed. The first fragment also receives "isYiBao" set to "1", which the
 * second does not get, and that is the only difference between the two pages.
 */
package com.dorrevia.version.bannerActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.bailiChat.EdusViewPager;
import com.dorrevia.kehuhua.view.DepthPageTransformer;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouYeTeSeKeTangActivity extends BaseActivity  {

    private static final String TAG = "ShouYeTeSeKeTang";

    /**
     * Pages in display order: index 0 belongs to the left header and index 1 to the right.
     * FragAdapter holds this same list.
     */
    private List<Fragment> newsList = new ArrayList<>();
    private Map<String, String> paramsMap = new HashMap<>();

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    private TextView tv_left;
    private View view_left;
    private TextView tv_right;
    private View view_right;
    private EdusViewPager viewPager;
    private FragAdapter adapter;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    /**
     * Read from the Intent and passed on unchanged, so it is null when the extra is absent.
     */
    String STUXIAOQUID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialised before the layout is inflated, which is the order Fresco requires
        // for any of its views in that layout.
        Fresco.initialize(this);
        setContentView(R.layout.activity_shouye_tese_ketang);
        ButterKnife.bind(this);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        STUXIAOQUID = getIntent().getStringExtra("STUXIAOQUID");
        Log.e(TAG, "ShouYeTeSeKeTangActivity获取的STUXIAOQUID: " + STUXIAOQUID);
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("特色课程回顾");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * ViewPager+fragment添加子页面
         */
        //对应ViewPager
        viewPager = (EdusViewPager) findViewById(R.id.one_chart);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);

        //第一个
        tv_left = (TextView) findViewById(R.id.tv_left);
        view_left = findViewById(R.id.view_left);

        //第二个
        tv_right = (TextView) findViewById(R.id.tv_right);
        view_right = findViewById(R.id.view_right);

        //默认未选中第二个
        tv_right.setTextColor(getResources().getColor(R.color.text2));
        view_right.setBackgroundResource(R.drawable.rb_bg_01t);



        //第一个
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setllbg(0);
                //显示第一页
                viewPager.setCurrentItem(0);
            }
        });
        //第二个
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setllbg(1);
                //显示第二页
                viewPager.setCurrentItem(1);

            }
        });

        initChartFragments();


    }

    /**
     * 0 gives the left underline rb_bg_01f and the right rb_bg_01t, and any other value swaps
     * them, so rb_bg_01f marks the selected header.
     */
    private void setllbg(int i) {
        if (i == 0) {
            view_left.setBackgroundResource(R.drawable.rb_bg_01f);
            view_right.setBackgroundResource(R.drawable.rb_bg_01t);
        } else {
            view_left.setBackgroundResource(R.drawable.rb_bg_01t);
            view_right.setBackgroundResource(R.drawable.rb_bg_01f);
        }
    }

    private void initChartFragments() {
        // Both pages are the same fragment class, and only their argument bundles differ.
        Fragment oneFragment = new YiBaoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("STUXIAOQUID", STUXIAOQUID);
        bundle.putString("isYiBao", "1");
        oneFragment.setArguments(bundle);

        newsList.add(oneFragment);
        Fragment twoFragment = new YiBaoFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putString("STUXIAOQUID", STUXIAOQUID);
        twoFragment.setArguments(bundle1);

        newsList.add(twoFragment);


        //给ViewPager设置适配器
        adapter = new FragAdapter(getSupportFragmentManager(), newsList);
        viewPager.setAdapter(adapter);
        // The limit of 10 exceeds the two pages, so both fragments are kept alive instead of being
        // recreated when the user switches between them.
        viewPager.setOffscreenPageLimit(10);
        //设置当前页面
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
        //设置翻页的效果
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // 页面改变监听事件，同步切换标签背景
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected:position " + position);
                if (position == 0) {
                    setllbg(0);
                } else {
                    setllbg(1);
                }
            }
        });

    }

    //ViewPager的适配器
    private class FragAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }



}
