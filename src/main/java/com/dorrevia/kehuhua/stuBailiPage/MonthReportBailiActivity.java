/*
 * Shows a monthly student feedback report on one Android screen. onCreate inflates the layout, has
 * Butter Knife fill the TextView fields, sets up the toolbar, and then reads a JSON string from
 * the launching intent. getIntentDatas parses that string into the shared infoDataMap. setData
 * then copies each known key into its TextView, and puts a fixed placeholder wherever the key is
 * absent or null.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The bound fields are package-private rather than private because the generated
 * MonthReportBailiActivity_ViewBinding in the same package assigns them directly. They stay null
 * until ButterKnife.bind runs.
 */
public class MonthReportBailiActivity extends BaseActivity {
    private static final String TAG = "MonthReportBailiActivit";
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
    @BindView(R.id.mubiaosuochujieduan)
    TextView mubiaosuochujieduan;
    @BindView(R.id.benyuezonghebx)
    TextView benyuezonghebx;
    @BindView(R.id.zonghepingjia)
    TextView zonghepingjia;
    @BindView(R.id.byskcs)
    TextView byskcs;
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
    @BindView(R.id.jieduancehshi)
    TextView jieduancehshi;
    @BindView(R.id.jieduanceshifenshu)
    TextView jieduanceshifenshu;
    @BindView(R.id.cepingshifoudabiao)
    TextView cepingshifoudabiao;
    @BindView(R.id.lieshifenxilianjie)
    TextView lieshifenxilianjie;
    @BindView(R.id.skplsfzc)
    TextView skplsfzc;
    @BindView(R.id.shifoudadaobjd)
    TextView shifoudadaobjd;
    @BindView(R.id.benyueddcs)
    TextView benyueddcs;
    @BindView(R.id.chuqinlv2)
    TextView chuqinlv2;
    @BindView(R.id.dudaoneirong)
    TextView dudaoneirong;
    @BindView(R.id.ketangbiaoxian2)
    TextView ketangbiaoxian2;


    /**
     * The toolbar title set by initView.
     */
    private String titleName = "学生中心反馈月报";
    /**
     * Starts as an empty map so it is never null before parsing, and is replaced by the parsed
     * result in getIntentDatas.
     */
    private Map<String, String> infoDataMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. setContentView must run before ButterKnife.bind, and bind must run
        // before initView and getIntentDatas, because both of those use bound views that stay null
        // until bind finds them in the inflated layout.
        setContentView(R.layout.activity_month_report_baili);
        ButterKnife.bind(this);
        initView();
        getIntentDatas();
    }

    public void getIntentDatas() {
        // The intent must carry a Bundle extra named "bundle". Without it, getBundleExtra returns
        // null and the chained getString throws NullPointerException. childData itself may be null
        // if the bundle lacks that key.
        String childData = getIntent().getBundleExtra("bundle").getString("childData");

        // A parse failure is only printed, so malformed JSON leaves infoDataMap unchanged. On the
        // first call that is the initial empty map, and every view then shows its fallback.
        try {
            infoDataMap = JSON.parseObject(childData, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null parse result, such as from null input, is replaced with an empty map so the get
        // calls in setData cannot throw.
        if (infoDataMap == null) {
            infoDataMap = new HashMap<>();
        }

        setData();
    }

    private void setData() {
        // Logs the whole map at error level for debugging.
        Log.e(TAG, "setData:mont " + infoDataMap.toString());
        // Each view follows the same pattern. String.valueOf turns a missing key or a null value
        // into the text "null", which selects the fallback, so a stored value that is literally
        // "null" also shows as the fallback. For example, {"ZONGKESHI":"40"} shows "40", and with
        // no ZONGKESHI key the view shows "0".
        zongkeshi.setText(String.valueOf(infoDataMap.get("ZONGKESHI")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("ZONGKESHI"))));
        yishangkeshi.setText(String.valueOf(infoDataMap.get("YISHANGKESHI")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("YISHANGKESHI"))));
        shengyukeshi.setText(String.valueOf(infoDataMap.get("SHENGYUKESHI")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("SHENGYUKESHI"))));
        qishifenshu.setText(String.valueOf(infoDataMap.get("QISHIFENSHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("QISHIFENSHU"))));
        mubiaofenshu.setText(String.valueOf(infoDataMap.get("MUBIAOFENSHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("MUBIAOFENSHU"))));
        // The map key, not the view name, decides what is shown, and the two do not always match.
        // Here mubiaosuochujieduan reads MUQIANSUOCHUJIEDUAN, and benyuezonghebx below reads
        // BENZHOUXUEXIBIAOXIANDEFEN. Fallbacks also vary by field: "0" for counts and scores, "无"
        // or placeholder text for descriptions, and an empty string for some yes/no fields and
        // links.
        mubiaosuochujieduan.setText(String.valueOf(infoDataMap.get("MUQIANSUOCHUJIEDUAN")).equals("null") ? "无" : (String.valueOf(infoDataMap.get("MUQIANSUOCHUJIEDUAN"))));
        benyuezonghebx.setText(String.valueOf(infoDataMap.get("BENZHOUXUEXIBIAOXIANDEFEN")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("BENZHOUXUEXIBIAOXIANDEFEN"))));
        zonghepingjia.setText(String.valueOf(infoDataMap.get("ZONGHEPIANGJIA")).equals("null") ? "暂内容" : (String.valueOf(infoDataMap.get("ZONGHEPIANGJIA"))));
        byskcs.setText(String.valueOf(infoDataMap.get("BENZHOUSHANGKECISHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("BENZHOUSHANGKECISHU"))));
        // The percent sign is added only to a real value. "95" becomes "95%", while a missing
        // value shows a bare "0". zuoyewanchenglv and chuqinlv2 follow the same rule.
        chuqinlv.setText(String.valueOf(infoDataMap.get("CHUQINLVSHOUKE")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("CHUQINLVSHOUKE")) + "%"));
        zuoyewanchenglv.setText(String.valueOf(infoDataMap.get("ZUOYEWANCHENGLV")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("ZUOYEWANCHENGLV")) + "%"));
        keshouxiaocefenshu.setText(String.valueOf(infoDataMap.get("KESHOUXIAOCEFENSHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("KESHOUXIAOCEFENSHU"))));
        ketangbiaoxian.setText(String.valueOf(infoDataMap.get("KETANGBIAOXIANSHOUKE")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("KETANGBIAOXIANSHOUKE"))));
        zuoyefenshu.setText(String.valueOf(infoDataMap.get("ZUOYEFENSHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("ZUOYEFENSHU"))));
        benyueshoukeneirong.setText(String.valueOf(infoDataMap.get("BENZHOUSHOUKENEIRONG")).equals("null") ? "暂无内容" : (String.valueOf(infoDataMap.get("BENZHOUSHOUKENEIRONG"))));
        jieduancehshi.setText(String.valueOf(infoDataMap.get("JIEDUANCEPING")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("JIEDUANCEPING"))));
        jieduanceshifenshu.setText(String.valueOf(infoDataMap.get("JIEDUANCEPINGFENSHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("JIEDUANCEPINGFENSHU"))));

        //是否能够达到本阶段目标分数 DIC_NENGFOUDADAOBENJIEDUANMUBIAOFENSHU
        shifoudadaobjd.setText(String.valueOf(infoDataMap.get("DIC_NENGFOUDADAOBENJIEDUANMUBIAOFENSHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("DIC_NENGFOUDADAOBENJIEDUANMUBIAOFENSHU"))));
        //测评是否达标 DIC_CEPINGSHIFOUDABIAO
        cepingshifoudabiao.setText(String.valueOf(infoDataMap.get("DIC_CEPINGSHIFOUDABIAO")).equals("null") ? "" : (String.valueOf(infoDataMap.get("DIC_CEPINGSHIFOUDABIAO"))));

        // An empty-string fallback leaves the view blank instead of showing "0".
        lieshifenxilianjie.setText(String.valueOf(infoDataMap.get("YOULIESHIFENXILIANJIE")).equals("null") ? "" : (String.valueOf(infoDataMap.get("YOULIESHIFENXILIANJIE"))));
        // DIC_SHANGKEPINLVSHIFOUZHENGCHANG
        skplsfzc.setText(String.valueOf(infoDataMap.get("DIC_SHANGKEPINLVSHIFOUZHENGCHANG")).equals("null") ? "" : (String.valueOf(infoDataMap.get("DIC_SHANGKEPINLVSHIFOUZHENGCHANG"))));
        // 本周督导次数 BENZHOUDUDAOCISHU
        benyueddcs.setText(String.valueOf(infoDataMap.get("BENZHOUDUDAOCISHU")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("BENZHOUDUDAOCISHU"))));
        //  出勤率 CHUQINLVZHUJIAO
        chuqinlv2.setText(String.valueOf(infoDataMap.get("CHUQINLVZHUJIAO")).equals("null") ? "0" : (String.valueOf(infoDataMap.get("CHUQINLVZHUJIAO")) + "%"));
        //  课堂表现 KETANGBIAOXIAN
        ketangbiaoxian2.setText(String.valueOf(infoDataMap.get("KETANGBIAOXIAN")).equals("null") ? "无" : (String.valueOf(infoDataMap.get("KETANGBIAOXIAN"))));
        //  督导内容DUDAONEIRONG
        dudaoneirong.setText(String.valueOf(infoDataMap.get("DUDAONEIRONG")).equals("null") ? "" : (String.valueOf(infoDataMap.get("DUDAONEIRONG"))));

    }


    @Override
    public void initView() {
        // Runs before setData, so the toolbar is ready even if the intent data is missing.
        mToolbar.setTitle(titleName);
        // Constant.topBarColor is used as a color resource id, which getColor resolves to an ARGB
        // int.
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and returns to the previous screen in the back stack.
                finish();
            }
        });

    }
}
