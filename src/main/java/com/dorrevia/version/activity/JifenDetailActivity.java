/*
 * Shows the points history as two tabs of JifenDetailFragment over the same ledger table, one for
 * points earned and one for points spent. Each tab's fragment receives only its table id, page id
 * and isAdd flag as arguments. FragmentTabAdapter switches between the two fragments inside
 * fl_jifen_detail as rg_jifen_detail changes.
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
import com.dorrevia.version.fragment.JifenDetailFragment;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My points history: two JifenDetailFragment tabs over the points ledger (table 296), points
 * earned (isAdd "1", shown green with "+") and points spent (isAdd "0", red with "-").
 */
public class JifenDetailActivity extends BaseActivity {

    /**
     * The points ledger table, which both tabs read.
     */
    private static final String LEDGER_TABLE = "296";
    /** Ledger page of the points earned. */
    private static final String EARNED_PAGE = "11050";
    /** Ledger page of the points spent; PaySuccessActivity writes each deduction through it. */
    private static final String SPENT_PAGE = "11051";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_detail);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.shopcat_jifen_detail_title));
        toolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        // The earned tab passes isAdd "1" and the spent tab "0". The fragment uses this flag to
        // choose the "+" green or "-" red display.
        fragments.add(newTab(EARNED_PAGE, "1"));
        fragments.add(newTab(SPENT_PAGE, "0"));
        new FragmentTabAdapter(this, fragments, R.id.fl_jifen_detail,
                (RadioGroup) findViewById(R.id.rg_jifen_detail));
    }

    /**
     * The arguments are set before the fragment is attached, so the fragment can read them when it
     * is created.
     */
    private Fragment newTab(String pageId, String isAdd) {
        JifenDetailFragment fragment = new JifenDetailFragment();
        Bundle args = new Bundle();
        args.putString("tableId", LEDGER_TABLE);
        args.putString("pageId", pageId);
        args.putString("isAdd", isAdd);
        fragment.setArguments(args);
        return fragment;
    }
}
