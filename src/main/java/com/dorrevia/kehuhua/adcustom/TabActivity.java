package com.dorrevia.kehuhua.adcustom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.fragments.FragmentTabAdapter;
import com.dorrevia.kehuhua.fragments.StudyReportFragment;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The child tables of one record, a tab each ("childTab": their tabName, tableId and pageId),
 * listed under the record ("mainId" of table "tableIdxx", page "pageIdxx").
 */
public class TabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("titleName"));
        toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        toolbar.setLeftButtonOnClickListener(v -> finish());

        List<Map<String, Object>> childTab = JSON.parseObject(getIntent().getStringExtra("childTab"),
                new TypeReference<List<Map<String, Object>>>() {});
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tab);
        List<Fragment> fragments = new ArrayList<>();
        for (Map<String, Object> tab : childTab) {
            String name = String.valueOf(tab.get("tabName"));
            Map<String, String> listFragmentData = new HashMap<>();
            listFragmentData.put("tableId", String.valueOf(tab.get("tableId")));
            listFragmentData.put("pageId", String.valueOf(tab.get("pageId")));
            listFragmentData.put("mainTableId", getIntent().getStringExtra("tableIdxx"));
            listFragmentData.put("mainPageId", getIntent().getStringExtra("pageIdxx"));
            listFragmentData.put("mainId", getIntent().getStringExtra("mainId"));
            Bundle arguments = new Bundle();
            arguments.putString("listFragmentData", JSON.toJSONString(listFragmentData));
            arguments.putString("name", name);
            Fragment fragment = new StudyReportFragment();
            fragment.setArguments(arguments);
            fragments.add(fragment);

            RadioButton button = new RadioButton(this);
            button.setId(fragments.size());
            button.setText(name);
            button.setButtonDrawable(null);
            button.setGravity(android.view.Gravity.CENTER);
            tabs.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        new FragmentTabAdapter(this, fragments, R.id.fl_tab, tabs);
    }
}
