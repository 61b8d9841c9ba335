/*
 * Shows a list of campuses and their distances, which the caller passes in as a JSON string, and
 * returns the tapped campus to the calling activity. onCreate inflates the layout and binds the
 * views. getIntentData then parses the "disList" extra into row maps, shows them through a
 * SimpleAdapter, shows the current campus name and sets up the toolbar. Tapping a row calls
 * backToLastPage, which sends that row's name and MAINID back with result code 4 and closes the
 * page.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.List;
import java.util.Map;

public class CampusDistanceListActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.rv_campus_distance_list)
    EdusListView mRvCampusDistanceList;
    @BindView(R.id.nowAdress)
    TextView mNowAdress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_distance_list);
        // Binding must follow setContentView because ButterKnife looks the fields up in the
        // inflated layout, and getIntentData uses those fields right after.
        ButterKnife.bind(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            String disStr = intent.getStringExtra("disList");
            // Declared final so the click listener can index into it. Any exception from parsing
            // or wiring the list is caught below, so the toolbar setup after the catch still runs.
            final List<Map<String, String>> disList = JSON.parseObject(disStr, new TypeReference<List<Map<String, String>>>(){});

            // The from and to arrays pair by index: each row map's "XIAOQUMINGCHENG" value goes to
            // xiao_qu_name and its "distance" value goes to xiao_qu_dis.
            SimpleAdapter adapter = new SimpleAdapter(this, disList, R.layout.activity_campus_distance_list_item, new String[]{"XIAOQUMINGCHENG", "distance"},
                    new int[]{R.id.xiao_qu_name, R.id.xiao_qu_dis});
            mRvCampusDistanceList.setAdapter(adapter);
            mRvCampusDistanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position picks the same map that produced the row.
                    backToLastPage(disList.get(position));
                }
            });
            String xiaoquNameNow = intent.getStringExtra("xiaoqu_name_now");
            mNowAdress.setText(xiaoquNameNow);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置toolbar 相关属性
        mCommonToolbar.setTitle("选择最近校区");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));
    }

    @Override
    public void initView() {

    }

    /**
     * Only the XIAOQUMINGCHENG and MAINID entries go back, and a key missing from the map puts a
     * null extra. The caller must check for result code 4 in onActivityResult, and the result has
     * to be set before finish() for the caller to receive it.
     */
    private void backToLastPage(Map<String, String> disObj) {
        Intent intent = new Intent();
        intent.putExtra("XIAOQUMINGCHENG", disObj.get("XIAOQUMINGCHENG"));
        intent.putExtra("MAINID", disObj.get("MAINID"));
        setResult(4, intent);
        finish();
    }
}
