/*
 * Shows a weekly feedback report as read-only text. onCreate sets the layout, binds the
 * twenty-five TextView fields with ButterKnife and sets up the toolbar. It then reads the
 * "childData" intent extra as a JSON object of string pairs into infoDataMap, and setData copies
 * one known key into each TextView. The order matters: setData writes to the bound fields, so it
 * must follow ButterKnife.bind. Nothing is fetched or edited here; the screen only reflects what
 * the caller passed.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.content.Intent;
import android.os.Bundle;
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

//周报反馈
public class WeekReportActivity extends BaseActivity {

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
    @BindView(R.id.text_8_1)
    TextView mText81;
    @BindView(R.id.text_8_2)
    TextView mText82;
    @BindView(R.id.text_8_3)
    TextView mText83;
    @BindView(R.id.text_9_1)
    TextView mText91;
    @BindView(R.id.text_9_2)
    TextView mText92;
    @BindView(R.id.text_9_3)
    TextView mText93;
    @BindView(R.id.text_a_1)
    TextView mTextA1;
    @BindView(R.id.text_a_2)
    TextView mTextA2;
    @BindView(R.id.text_b_1)
    TextView mTextB1;
    @BindView(R.id.text_b_2)
    TextView mTextB2;

    /**
     * Looked up with findViewById in initView rather than bound, so it is set only after initView
     * runs.
     */
    private CommonToolbar mToolbar;
    /**
     * Starts empty and is replaced by the parsed extra; getIntentDatas keeps it non-null before
     * setData reads it.
     */
    private Map<String, String> infoDataMap = new HashMap<String, String>();    //子选择数据
    private String titleName = "学生中心反馈周报"; //标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which searches the window's views for the annotated
        // ids.
        setContentView(R.layout.activity_week_report);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        initView();
        // Runs last because setData writes into the TextViews that ButterKnife.bind just set.
        getIntentDatas();
    }

    public void getIntentDatas() {
        Intent intent = getIntent();
        try{
            String temp = intent.getStringExtra("childData");
            // The anonymous TypeReference subclass carries the Map<String, String> type to
            // fastjson at runtime, which a plain class literal could not. For example
            // {"ZONGKESHI":"40"} yields a one-entry map, and mText11 later shows 40.
            infoDataMap = JSON.parseObject(temp, new TypeReference<Map<String, String>>(){});
        }catch (Exception e){
            e.printStackTrace();
        }
        // Keeps infoDataMap non-null so setData never calls get on null.
        if (infoDataMap == null) {
            infoDataMap = new HashMap<String, String>();
        }
        // A parse error is only logged. setData still runs with the map as it was, or an empty one
        // when the extra is missing.
        setData();
    }

    /**
     * Each key is read on its own: a key absent from the map gives null, which the TextView shows
     * as empty text, so a partial report leaves only those fields blank. Keys must match the
     * sender's JSON names exactly, including case and the DIC_ prefix.
     */
    private void setData(){
        mText11.setText(infoDataMap.get("ZONGKESHI"));    //购买总课时
        mText12.setText(infoDataMap.get("YISHANGKESHI"));  //已上课时
        mText13.setText(infoDataMap.get("SHENGYUKESHI"));  //剩余课时
        mText21.setText(infoDataMap.get("QISHIFENSHU"));  //起始分数
        mText22.setText(infoDataMap.get("MUBIAOFENSHU"));  //目标分数
        mText23.setText(infoDataMap.get("MUQIANSUOCHUJIEDUAN"));  //目前所处阶段
        mText31.setText(infoDataMap.get("BENZHOUXUEXIBIAOXIANDEFEN")); //本周学习表现评分
        mText41.setText(infoDataMap.get("ZONGEHPINGJIA"));  //本周综合评价
        mText51.setText(infoDataMap.get("BENZHOUSHANGKECISHU")); //本周上课次数
        mText52.setText(infoDataMap.get("CHUQINLVSHOUKE"));  //出勤率授课
        mText53.setText(infoDataMap.get("ZUOYEWANCHENGLV"));  //作业完成率
        mText61.setText(infoDataMap.get("KESHOUXIAOCEFENSHU"));  //小测分数
        mText62.setText(infoDataMap.get("KETANGBIAOXIANSHOUKE"));  //课堂表现授课
        mText63.setText(infoDataMap.get("ZUOYEFENSHU"));  //作业分数
        mText71.setText(infoDataMap.get("BENZHOUSHOUKENEIRONG"));  //本周授课内容
        mText81.setText(infoDataMap.get("JIEDUANCEPING"));  //阶段测评
        mText82.setText(infoDataMap.get("JIEDUANCEPINGFENSHU")); //阶段测评分数
        mText83.setText(infoDataMap.get("DIC_NENGFOUDADAOBENJIEDUANMUBIAOFENSHU")); //能否达到本阶段目标分数
        mText91.setText(infoDataMap.get("DIC_CEPINGSHIFOUDABIAO"));  //测评是否达标
        mText92.setText(infoDataMap.get("YOULIESHIFENXILIANJIE"));  //有列试分析链接
        mText93.setText(infoDataMap.get("DIC_SHANGKEPINLVSHIFOUZHENGCHANG"));  //上课频率是否正常
        mTextA1.setText(infoDataMap.get("BENZHOUDUDAOCISHU")); //本周督导次数
        mTextA2.setText(infoDataMap.get("CHUQINLVZHUJIAO"));  //出勤率助教
        mTextB1.setText(infoDataMap.get("KETANGBIAOXIAN"));  //课堂表现
        mTextB2.setText(infoDataMap.get("DUDAONEIRONG"));  //督导内容
    }

    @Override
    public void initView() {
        /* 顶部标题栏 */
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // titleName is fixed, so every report shows the same title.
        mToolbar.setTitle(titleName);
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mToolbar.setRightButtonIcon(getResources().getDrawable(R.mipmap.often_more));
        // The left button closes this screen and returns to the previous activity.
        mToolbar.setLeftButtonOnClickListener( view-> {
            finish();
        });
    }
}
