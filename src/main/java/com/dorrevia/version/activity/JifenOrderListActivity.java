/*
 * Builds the points-order screen from a toolbar and a tab area. For each entry of STATES it makes
 * an AllJifenOrderFragment whose "state" argument is that entry. It then hands the list, the
 * fl_jifen_order container and the rg_jifen_order radio group to FragmentTabAdapter. onCreate must
 * set the layout before initView, because every view lookup reads from it.
 */
package com.dorrevia.version.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.fragments.FragmentTabAdapter;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.fragment.AllJifenOrderFragment;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My points orders: one AllJifenOrderFragment tab per order state (all, pending payment,
 * submitted, processing, done, cancelled), switched by the tab bar.
 */
public class JifenOrderListActivity extends BaseActivity {

    /** The "state" argument of each tab, in tab order; "" lists every order. */
    private static final String[] STATES = {"", "1558", "1553", "1556", "1543", "1557"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_order_list);
        initView();
    }

    @Override
    public void initView() {
        // The toolbar's left button closes this screen instead of navigating up, so the user
        // returns to the activity that started it.
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.shopcat_jifen_order_title));
        toolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each fragment gets its own Bundle, because sharing one would give every tab the last
        // state written. The list keeps STATES order, so the first tab is the one that lists all
        // orders.
        List<Fragment> fragments = new ArrayList<>();
        for (String state : STATES) {
            AllJifenOrderFragment fragment = new AllJifenOrderFragment();
            Bundle args = new Bundle();
            args.putString("state", state);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        new FragmentTabAdapter(this, fragments, R.id.fl_jifen_order,
                (RadioGroup) findViewById(R.id.rg_jifen_order));
    }
}
