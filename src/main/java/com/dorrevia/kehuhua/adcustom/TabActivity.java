package com.dorrevia.kehuhua.adcustom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.fragments.ListFragment_single_child;
import com.dorrevia.kehuhua.fragments.StudyReportFragment;
import com.dorrevia.kehuhua.hampson.activity.StuClassTchFragment;
import com.dorrevia.kehuhua.hampson.activity.StageTestFragment;
import com.dorrevia.kehuhua.hampson.activity.CourseRatingBarFragment;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The child tables of one record, a tab each ("childTab": their tabName, tableId and pageId),
 * listed under the record ("mainId" of table "tableIdxx", page "pageIdxx"). The report tabs
 * (周报, 月报, 阶段测评报告) show a StudyReportFragment, a tab whose "showType" names one of the
 * engine's paged lists (stuClassTch, courseRatingBar, stageTest) that list, every other tab the child table's rows in a
 * ListFragment_single_child. That list takes its host for a ListActivity_SingChild (toolbar,
 * "添加" button list), so this screen is one, with its own layout and tabs.
 */
public class TabActivity extends ListActivity_SingChild {

    private static final List<String> REPORT_TABS = Arrays.asList("周报", "月报", "阶段测评报告");

    /** The tab pages in the order of their buttons: support Fragments (reports), framework Fragments (lists). */
    private final List<Object> pages = new ArrayList<>();
    private final Set<Object> addedPages = new HashSet<>();
    private int currentTab = -1;

    /**
     * ListActivity_SingChild.onCreate shows its own layout and then calls this, which puts this
     * screen's layout in its place.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_tab);
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle(getIntent().getStringExtra("titleName"));
        mToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mToolbar.setLeftButtonOnClickListener(v -> finish());
        mToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.mipmap.often_more));
        // A list tab shows it when its page has buttons.
        mToolbar.hideRightImageButton();

        List<Map<String, Object>> childTab = null;
        try {
            childTab = JSON.parseObject(getIntent().getStringExtra("childTab"),
                    new TypeReference<List<Map<String, Object>>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (childTab == null || childTab.isEmpty()) {
            Toast.makeText(this, "无子表数据", Toast.LENGTH_SHORT).show();
            return;
        }
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tab);
        for (Map<String, Object> tab : childTab) {
            String name = String.valueOf(tab.get("tabName"));
            Map<String, String> listFragmentData = new HashMap<>();
            listFragmentData.put("tableId", String.valueOf(tab.get("tableId")));
            listFragmentData.put("pageId", String.valueOf(tab.get("pageId")));
            listFragmentData.put("mainTableId", getIntent().getStringExtra("tableIdxx"));
            listFragmentData.put("mainPageId", getIntent().getStringExtra("pageIdxx"));
            listFragmentData.put("mainId", getIntent().getStringExtra("mainId"));
            boolean isReport = REPORT_TABS.contains(name);
            Fragment pagedList = pagedList(String.valueOf(tab.get("showType")));
            if (!isReport && pagedList == null) {
                // As ListActivity_SingChild asks for its list: the child rows of any time.
                listFragmentData.put(Constant.timeName, "-1");
            }
            Bundle arguments = new Bundle();
            arguments.putString("listFragmentData", JSON.toJSONString(listFragmentData));
            arguments.putString("name", name);
            String tag = "tab" + pages.size();
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commit();
            }
            android.app.Fragment restoredList = getFragmentManager().findFragmentByTag(tag);
            if (restoredList != null) {
                getFragmentManager().beginTransaction().remove(restoredList).commit();
            }
            if (isReport || pagedList != null) {
                Fragment fragment = isReport ? new StudyReportFragment() : pagedList;
                fragment.setArguments(arguments);
                pages.add(fragment);
            } else {
                android.app.Fragment fragment = new ListFragment_single_child();
                fragment.setArguments(arguments);
                pages.add(fragment);
            }

            RadioButton button = new RadioButton(this);
            button.setId(pages.size());
            button.setText(name);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            tabs.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId - 1));
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
    }

    /**
     * The engine's paged lists, which a child tab asks for by its "showType"; null for others.
     */
    private static Fragment pagedList(String showType) {
        switch (showType) {
            case "stuClassTch":
                return new StuClassTchFragment();
            case "courseRatingBar":
                return new CourseRatingBarFragment();
            case "stageTest":
                return new StageTestFragment();
            default:
                return null;
        }
    }

    /**
     * Hides the page shown and shows the chosen one, adding it on its first showing. The toolbar's
     * right button then belongs to the chosen page: its list's buttons, none for a report.
     */
    private void showTab(int index) {
        if (currentTab >= 0) {
            setShown(pages.get(currentTab), false);
        }
        Object page = pages.get(index);
        setShown(page, true);
        currentTab = index;
        if (page instanceof ListFragment_single_child && ((ListFragment_single_child) page).isAdded()) {
            ((ListFragment_single_child) page).setButtonSet();
        } else {
            // A list shown for the first time sets the button itself when it resumes.
            mToolbar.hideRightImageButton();
        }
    }

    private void setShown(Object page, boolean shown) {
        boolean add = shown && addedPages.add(page);
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (add) {
                transaction.add(R.id.fl_tab, fragment, "tab" + pages.indexOf(page));
            } else if (shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        } else {
            android.app.Fragment fragment = (android.app.Fragment) page;
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (add) {
                transaction.add(R.id.fl_tab, fragment, "tab" + pages.indexOf(page));
            } else if (shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }
}
