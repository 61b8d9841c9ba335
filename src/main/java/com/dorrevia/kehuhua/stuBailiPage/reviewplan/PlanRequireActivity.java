/*
 * Shows a screen of plan requirement texts taken from a JSON object passed in the launching
 * intent. onCreate sets the layout, binds the annotated views, reads the intent extras into a map,
 * sets up the toolbar, and then copies selected map entries into the content views. setDatas
 * depends on both the map and the bound views, so it must stay last. The product-name extra
 * decides whether two further sections are shown and filled.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.Map;

public class PlanRequireActivity extends BaseActivity {
    private static final String TAG = "PlanRequireActivity";
    @BindView(R.id.tv_name_chyq)
    TextView tvNameChyq;
    @BindView(R.id.tv_content_chyq)
    TextView tvContentChyq;
    @BindView(R.id.ll_chyq)
    LinearLayout llChyq;
    @BindView(R.id.tv_name_tlyq)
    TextView tvNameTlyq;
    @BindView(R.id.tv_content_tlyq)
    TextView tvContentTlyq;
    @BindView(R.id.ll_tlyq)
    LinearLayout llTlyq;
    @BindView(R.id.tv_name_yfyq)
    TextView tvNameYfyq;
    @BindView(R.id.tv_content_yfyq)
    TextView tvContentYfyq;
    @BindView(R.id.ll_yfyq)
    LinearLayout llYfyq;
    @BindView(R.id.tv_name_ydyq)
    TextView tvNameYdyq;
    @BindView(R.id.tv_content_ydyq)
    TextView tvContentYdyq;
    @BindView(R.id.ll_ydyq)
    LinearLayout llYdyq;
    @BindView(R.id.tv_name_bjzsyq)
    TextView tvNameBjzsyq;
    @BindView(R.id.tv_content_bjzsyq)
    TextView tvContentBjzsyq;
    @BindView(R.id.ll_bjzsyq)
    LinearLayout llBjzsyq;
    @BindView(R.id.tv_name_kjzyyq)
    TextView tvNameKjzyyq;
    @BindView(R.id.tv_content_kjzyyq)
    TextView tvContentKjzyyq;
    @BindView(R.id.ll_kjzyyq)
    LinearLayout llKjzyyq;
    @BindView(R.id.tv_name_ddyq)
    TextView tvNameDdyq;
    @BindView(R.id.tv_content_ddyq)
    TextView tvContentDdyq;
    @BindView(R.id.ll_ddyq)
    LinearLayout llDdyq;
    @BindView(R.id.tv_name_kjyxyq)
    TextView tvNameKjyxyq;
    @BindView(R.id.tv_content_kjyxyq)
    TextView tvContentKjyxyq;
    @BindView(R.id.ll_kjyxyq)
    LinearLayout llKjyxyq;
    @BindView(R.id.tv_name_xzyq)
    TextView tvNameXzyq;
    @BindView(R.id.tv_content_xzyq)
    TextView tvContentXzyq;
    @BindView(R.id.ll_xzyq)
    LinearLayout llXzyq;
    /**
     * Not annotated for binding, so ButterKnife leaves it alone; initView looks it up by id
     * instead.
     */
    CommonToolbar mToolbar;
    /**
     * Product name from the CHANPIN extra; setDatas checks it for 日语.
     */
    private String CHANPIN;
    private String yaoqiudata;
    /**
     * Built from yaoqiudata; after getIntentStr it is never null.
     */
    private Map<String, Object> dataMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife.bind searches the window's
        // decor view for every annotated id.
        setContentView(R.layout.activity_plan_requre);
        ButterKnife.bind(this);
        getIntentStr();
        initView();
        setDatas();
    }

    /**
     * Reads both extras. A parse failure is only printed, and dataMap falls back to an empty map.
     */
    private void getIntentStr() {
        CHANPIN = getIntent().getStringExtra("CHANPIN");
        yaoqiudata = getIntent().getStringExtra("yaoqiudata");
        Log.e(TAG,"getIntentStr:yaoqiudar " + yaoqiudata);
        try {
            // The anonymous TypeReference keeps the Map<String, Object> generic type for fastjson;
            // a missing extra or unparseable text leaves dataMap null, which the check below
            // replaces.
            dataMap = JSON.parseObject(yaoqiudata, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
    }

    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitleColor(getResources().getColor(com.maxi.chatdemo.R.color.white));
        mToolbar.setLeftButtonOnClickListener(v -> finish());
        mToolbar.hideRightImageButton();
        mToolbar.setTitle("计划要求");
    }

    private void setDatas() {

        // Each text goes through Utils.stringNotNull with "" as its second argument, and then
        // every _@ marker becomes a newline, so a value "a_@b" displays as two lines. The keys are
        // read exactly as written; the Yfyq view, for example, takes KANJUYAOQIU.
        tvContentChyq.setText(Utils.stringNotNull(dataMap.get("CIHUIYAOQIU"), "").replace("_@", "\n"));

        tvContentTlyq.setText(Utils.stringNotNull(dataMap.get("TINGLIYAOQIU"), "").replace("_@", "\n"));

        tvContentYfyq.setText(Utils.stringNotNull(dataMap.get("KANJUYAOQIU"), "").replace("_@", "\n"));

        tvContentYdyq.setText(Utils.stringNotNull(dataMap.get("KOUYUYAOQIU"), "").replace("_@", "\n"));


        // Only when the product name lacks 日语 are the Bjzsyq and Kjzyyq sections made visible and
        // filled, from DUSHUYAOQIU and BEISONGYAOQIU; otherwise they keep whatever visibility the
        // layout gives them.
        if (!CHANPIN.contains("日语")) {
            llBjzsyq.setVisibility(View.VISIBLE);
            tvContentBjzsyq.setText(Utils.stringNotNull(dataMap.get("DUSHUYAOQIU"), "").replace("_@", "\n"));
            llKjzyyq.setVisibility(View.VISIBLE);
            tvContentKjzyyq.setText(Utils.stringNotNull(dataMap.get("BEISONGYAOQIU"), "").replace("_@", "\n"));
        }
    }
}
