/*
 * Shows one weekly feedback report as a screen of labelled text fields. onCreate inflates the
 * layout, binds every @BindView field, sets up the toolbar, then parses a JSON string from the
 * starting intent into infoDataMap. setData copies each known key of that map into its TextView,
 * with a fixed fallback when the key is absent. The map is the only state shared between parsing
 * and display, so setData must run after getIntentDatas and after binding.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生中心反馈周报
 */
public class WeekReportBailiActivity extends BaseActivity {
    private static final String TAG = "WeekReportBailiActivity";

    /**
     * Toolbar at the top; initView sets its title, color and back button.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mToolbar;
    @BindView(R.id.zongkeshi)
    TextView zongkeshi;
    @BindView(R.id.yishangkeshi)
    TextView yishangkeshi;
    @BindView(R.id.shengyukeshi)
    TextView shengyukeshi;
    @BindView(R.id.qishifenshu)
    TextView qishifenshu;
    @BindView(R.id.mubiaofenshu)
    TextView mubiaofenshu;
    @BindView(R.id.benzhoubxdf)
    TextView benzhoubxdf;
    @BindView(R.id.zhpj)
    TextView zhpj;
    @BindView(R.id.bzsksj)
    TextView bzsksj;
    @BindView(R.id.muqiansuochujieduan)
    TextView muqiansuochujieduan;
    @BindView(R.id.chuqinlv)
    TextView chuqinlv;
    @BindView(R.id.zuoyewanchenglv)
    TextView zuoyewanchenglv;
    @BindView(R.id.keshouxiaocefenshu)
    TextView keshouxiaocefenshu;
    @BindView(R.id.ketangbiaoxian)
    TextView ketangbiaoxian;
    @BindView(R.id.zuoyefenshu)
    TextView zuoyefenshu;
    @BindView(R.id.benyueshoukeneirong)
    TextView benyueshoukeneirong;
    @BindView(R.id.jieduanceshi)
    TextView jieduanceshi;
    @BindView(R.id.jieduanceshifenshu)
    TextView jieduanceshifenshu;
    @BindView(R.id.cepingshifoudabiao)
    TextView cepingshifoudabiao;
    @BindView(R.id.lieshifenxilianjie)
    TextView lieshifenxilianjie;
    @BindView(R.id.skplsfzc)
    TextView skplsfzc;
    @BindView(R.id.if_dadaobenjieduan)
    TextView ifDadaobenjieduan;
    @BindView(R.id.ketangbiaoxian2)
    TextView ketangbiaoxian2;
    @BindView(R.id.dudaocishu)
    TextView dudaocishu;
    @BindView(R.id.shengyucishu)
    TextView shengyucishu;
    @BindView(R.id.dudaopingjia)
    TextView dudaopingjia;
    @BindView(R.id.zhujiaozuoyewanchenglv)
    TextView zhujiaozuoyewanchenglv;
    /**
     * Report values keyed by the upper-case names used in the JSON. It starts empty and
     * getIntentDatas keeps it non-null, so setData can call get on it without a null check.
     */
    private Map<String, String> infoDataMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up each @BindView id in
        // it; binding first would fail for every field.
        setContentView(R.layout.activity_week_report_baili);
        ButterKnife.bind(this);
        // Both calls use bound views, so they must follow bind.
        initView();
        getIntentDatas();
    }

    /**
     * Expects the starting intent to carry a Bundle extra named "bundle" whose "childData" entry
     * is a JSON object with string values; getBundleExtra returns null when that extra is absent,
     * so callers must always supply it.
     */
    public void getIntentDatas() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String childData = bundle.getString("childData");
        // A parse failure is printed and swallowed, leaving infoDataMap as it was (empty on first
        // entry), so the screen shows every fallback instead of crashing.
        try {
            infoDataMap = JSON.parseObject(childData, new TypeReference<Map<String, String>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parse may return null without throwing; an empty map here keeps setData free of null
        // checks.
        if (infoDataMap == null) {
            infoDataMap = new HashMap<>();
        }
        setData();
    }

    private void setData() {
        // Logs the whole map, with every report value, at error level.
        Log.e(TAG, "setData:week " + infoDataMap.toString());
        // String.valueOf on a missing key gives the text "null", so an absent key and a value that
        // is literally "null" both show the fallback; for example ZONGKESHI "12" shows 12, and no
        // ZONGKESHI shows 0.
        zongkeshi.setText(String.valueOf(infoDataMap.get("ZONGKESHI")).equals("null") ? "0" : String.valueOf(infoDataMap.get("ZONGKESHI")));
        yishangkeshi.setText(String.valueOf(infoDataMap.get("YISHANGKESHI")).equals("null") ? "0" : String.valueOf(infoDataMap.get("YISHANGKESHI")));
        shengyukeshi.setText(String.valueOf(infoDataMap.get("SHENGYUKESHI")).equals("null") ? "0" : String.valueOf(infoDataMap.get("SHENGYUKESHI")));
        qishifenshu.setText(String.valueOf(infoDataMap.get("QISHIFENSHU")).equals("null") ? "0" : String.valueOf(infoDataMap.get("QISHIFENSHU")));
        mubiaofenshu.setText(String.valueOf(infoDataMap.get("MUBIAOFENSHU")).equals("null") ? "0" : String.valueOf(infoDataMap.get("MUBIAOFENSHU")));
        // Text fields such as this one fall back to an empty string or placeholder text rather
        // than 0.
        muqiansuochujieduan.setText(String.valueOf(infoDataMap.get("MUQIANSUOCHUJIEDUAN")).equals("null") ? "" : String.valueOf(infoDataMap.get("MUQIANSUOCHUJIEDUAN")));
        benzhoubxdf.setText(String.valueOf(infoDataMap.get("BENZHOUXUEXIBIAOXIANDEFEN")).equals("null") ? "0" : String.valueOf(infoDataMap.get("BENZHOUXUEXIBIAOXIANDEFEN")));
        zhpj.setText(String.valueOf(infoDataMap.get("ZONGHEPIANGJIA")).equals("null") ? "暂无内容" : String.valueOf(infoDataMap.get("ZONGHEPIANGJIA")));
        // The + "%" binds only to the else branch of the ternary: CHUQINLVSHOUKE "95" shows 95%,
        // while a missing value shows a bare 0 with no percent sign.
        chuqinlv.setText(String.valueOf(infoDataMap.get("CHUQINLVSHOUKE")).equals("null") ? "0" : String.valueOf(infoDataMap.get("CHUQINLVSHOUKE")) + "%");
        zuoyewanchenglv.setText(String.valueOf(infoDataMap.get("ZUOYEWANCHENGLV")).equals("null") ? "0" : String.valueOf(infoDataMap.get("ZUOYEWANCHENGLV")) + "%");
        keshouxiaocefenshu.setText(String.valueOf(infoDataMap.get("KESHOUXIAOCEFENSHU")).equals("null") ? "0" : String.valueOf(infoDataMap.get("KESHOUXIAOCEFENSHU")));
        ketangbiaoxian.setText(String.valueOf(infoDataMap.get("KETANGBIAOXIANSHOUKE")).equals("null") ? "0" : String.valueOf(infoDataMap.get("KETANGBIAOXIANSHOUKE")));
        zuoyefenshu.setText(String.valueOf(infoDataMap.get("ZUOYEFENSHU")).equals("null") ? "0" : String.valueOf(infoDataMap.get("ZUOYEFENSHU")));
        benyueshoukeneirong.setText(String.valueOf(infoDataMap.get("BENZHOUSHOUKENEIRONG")).equals("null") ? "暂无内容" : String.valueOf(infoDataMap.get("BENZHOUSHOUKENEIRONG")));
        jieduanceshi.setText(String.valueOf(infoDataMap.get("JIEDUANCEPING")).equals("null") ? "" : String.valueOf(infoDataMap.get("JIEDUANCEPING")));
        jieduanceshifenshu.setText(String.valueOf(infoDataMap.get("JIEDUANCEPINGFENSHU")).equals("null") ? "0" : String.valueOf(infoDataMap.get("JIEDUANCEPINGFENSHU")));
        ifDadaobenjieduan.setText(String.valueOf(infoDataMap.get("DIC_NENGFOUDADAOBENJIEDUANMUBIAOFENSHU")).equals("null") ? "无" : String.valueOf(infoDataMap.get("DIC_NENGFOUDADAOBENJIEDUANMUBIAOFENSHU")));
        cepingshifoudabiao.setText(String.valueOf(infoDataMap.get("DIC_CEPINGSHIFOUDABIAO")).equals("null") ? "" : String.valueOf(infoDataMap.get("DIC_CEPINGSHIFOUDABIAO")));
        lieshifenxilianjie.setText(String.valueOf(infoDataMap.get("YOULIESHIFENXILIANJIE")).equals("null") ? "无" : String.valueOf(infoDataMap.get("YOULIESHIFENXILIANJIE")));
        skplsfzc.setText(String.valueOf(infoDataMap.get("DIC_SHANGKEPINLVSHIFOUZHENGCHANG")).equals("null") ? "" : String.valueOf(infoDataMap.get("DIC_SHANGKEPINLVSHIFOUZHENGCHANG")));

        // These five fields use Utils.stringIsNull to choose the fallback instead of comparing
        // with the text "null".
        dudaocishu.setText(Utils.stringIsNull(infoDataMap.get("BENZHOUSHANGKECISHU")) ? "0" : String.valueOf(infoDataMap.get("BENZHOUSHANGKECISHU")));
        shengyucishu.setText(Utils.stringIsNull(infoDataMap.get("ZHUJIAOSHENGYUCISHU")) ? "0" : String.valueOf(infoDataMap.get("ZHUJIAOSHENGYUCISHU")));
        ketangbiaoxian2.setText(Utils.stringIsNull(infoDataMap.get("KETANGBIAOXIANZHUJIAO")) ? "无" : String.valueOf(infoDataMap.get("KETANGBIAOXIANZHUJIAO")));
        // As with chuqinlv, the percent sign is appended only to a present value, and the fallback
        // shows alone.
        zhujiaozuoyewanchenglv.setText(Utils.stringIsNull(infoDataMap.get("CHUQINLVZHUJIAO")) ? "无" : String.valueOf(infoDataMap.get("CHUQINLVZHUJIAO")) + "%");
        dudaopingjia.setText(Utils.stringIsNull(infoDataMap.get("DUDAONEIRONG")) ? "无" : String.valueOf(infoDataMap.get("DUDAONEIRONG")));

    }


    @Override
    public void initView() {
        mToolbar.setTitle("学生中心反馈周报");
        // Constant.topBarColor goes through getResources().getColor, so it must be a color
        // resource id, not a color value.
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        // The left toolbar button closes this screen.
        mToolbar.setLeftButtonOnClickListener((v) -> {
            finish();
        });
    }
}
