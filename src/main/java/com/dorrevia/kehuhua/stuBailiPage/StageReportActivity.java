/*
 * Shows a read-only stage report for one student. onCreate binds the views, registers the activity
 * with MyApplication, sets up the toolbar and then reads the report data. That data is a JSON
 * object passed in the "childData" extra; it is parsed into a string map, and setData copies fixed
 * keys into 22 text views. A missing or unparsable extra leaves the map empty, so every field is
 * left blank.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.Map;

public class StageReportActivity extends BaseActivity {

    @BindView(R.id.text_1_1)
    TextView mText11;
    @BindView(R.id.text_1_2)
    TextView mText12;
    @BindView(R.id.text_1_3)
    TextView mText13;
    @BindView(R.id.text_2_1)
    TextView mText21;
    @BindView(R.id.text_2_2)
    TextView mText22;
    @BindView(R.id.text_2_3)
    TextView mText23;
    @BindView(R.id.text_3_1)
    TextView mText31;
    @BindView(R.id.text_4_1)
    TextView mText41;
    @BindView(R.id.text_5_1)
    TextView mText51;
    @BindView(R.id.text_5_2)
    TextView mText52;
    @BindView(R.id.text_5_3)
    TextView mText53;
    @BindView(R.id.text_6_1)
    TextView mText61;
    @BindView(R.id.text_6_2)
    TextView mText62;
    @BindView(R.id.text_6_3)
    TextView mText63;
    @BindView(R.id.text_7_1)
    TextView mText71;
    @BindView(R.id.text_7_2)
    TextView mText72;
    @BindView(R.id.text_7_3)
    TextView mText73;
    @BindView(R.id.text_8_1)
    TextView mText81;
    @BindView(R.id.text_8_2)
    TextView mText82;
    @BindView(R.id.text_8_3)
    TextView mText83;
    @BindView(R.id.text_9_1)
    TextView mText91;
    @BindView(R.id.text_a_1)
    TextView mTextA1;

    /**
     * 接收传递的数据
     */
    private Map<String, String> infoDataMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_report);
        //绑定视图
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        // initView runs before the data is read; setData only touches the bound text views, so it
        // does not depend on the toolbar setup.
        initView();
        getIntentDatas();
    }

    /**
     * 获取上一个页面通过intent传递的数据
     */
    public void getIntentDatas() {
        Intent intent = getIntent();
        try {
            // TypeReference keeps the generic type, so fastjson builds a Map<String, String>. A
            // null result keeps the empty map set at construction. A parse error is caught and
            // printed, and the empty map stays as well.
            Map<String, String> parsed = JSON.parseObject(intent.getStringExtra("childData"), new TypeReference<Map<String, String>>() {
            });
            if (parsed != null) {
                infoDataMap = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setData sits after the try block, so it runs whether or not parsing succeeded.
        setData();
    }

    /**
     * 设置数据给Text
     */
    private void setData() {
        // Each key is read exactly as written; a key absent from the JSON yields null, and
        // TextView shows null as empty text.
        mText11.setText(infoDataMap.get("ZONGKESHI"));
        mText12.setText(infoDataMap.get("YISHANGKESHI"));
        mText13.setText(infoDataMap.get("SHENGYUKESHI"));
        mText21.setText(infoDataMap.get("QISHIFENSHU"));
        mText22.setText(infoDataMap.get("MUBIAOFENSHU"));
        mText23.setText(infoDataMap.get("MUQIANSUOCHUJIEDUAN"));
        mText31.setText(infoDataMap.get("BENZHOUXUEXIBIAOXIANDEFEN"));
        mText41.setText(infoDataMap.get("ZONGEHPINGJIA"));
        mText51.setText(infoDataMap.get("JIHUAJIESHUSHIJIAN"));
        mText52.setText(infoDataMap.get("JIHUASHANGKEKESHI"));
        mText53.setText(infoDataMap.get("JIHUASHANGKEPINLV"));
        mText61.setText(infoDataMap.get("SHIJIWANCHENGSHIJIAN"));
        mText62.setText(infoDataMap.get("SHIJISHANGKEKESHI"));
        mText63.setText(infoDataMap.get("SHIJISHANGKEPINLV"));
        mText71.setText(infoDataMap.get("SHOUKEYICHANGLV"));
        mText72.setText(infoDataMap.get("ZUOYEWANCHENGLV"));
        mText73.setText(infoDataMap.get("JIEDUANCEPING"));
        mText81.setText(infoDataMap.get("CEPINGWEIDABIAOFENXI"));
        mText82.setText(infoDataMap.get("ZUOYEFENSHU"));
        mText83.setText(infoDataMap.get("DIC_CEPINGSHIFOUDABIAO"));
        mText91.setText(infoDataMap.get("JIEDUANJIHUASHOUKENEIRONG"));
        mTextA1.setText(infoDataMap.get("BENZHOUSHOUKENEIRONG"));
    }

    @Override
    public void initView() {
        // init Toolbar
        CommonToolbar mCommonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mCommonToolbar.setTitle("学生中心反馈阶段报");
        mCommonToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mCommonToolbar.setRightButtonIcon(getResources().getDrawable(R.mipmap.often_more));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
