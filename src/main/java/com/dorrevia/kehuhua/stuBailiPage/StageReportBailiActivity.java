/*
 * Shows one stage report record handed over by the launching screen. onCreate inflates and binds
 * the layout and sets up the toolbar; then the record is read from the intent and written into the
 * text views. The record is a JSON string stored under childData inside a Bundle extra named
 * bundle. It is parsed into infoDataMap, which setData reads key by key, putting placeholders
 * where values are missing. A teacher phone that looks like a mobile number becomes tappable and
 * leads, through a confirmation dialog, to the system dialer.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class StageReportBailiActivity extends BaseActivity {
  private static final String TAG = "WeekReportBailiActivity";
  @BindView(R.id.common_toolbar) CommonToolbar mToolbar;
  @BindView(R.id.tv_jiedian_name) TextView tvJiedianName;
  @BindView(com.example.weixindemo.R.id.tv_username) TextView tvUsername;
  @BindView(R.id.tv_sex) TextView tvSex;
  @BindView(R.id.tv_phone1) TextView tvPhone1;
  @BindView(R.id.tv_cpkm) TextView tvCpkm;
  @BindView(R.id.tv_cpls) TextView tvCpls;
  @BindView(R.id.tv_phone2) TextView tvPhone2;
  @BindView(R.id.tv_stage_test_tag) TextView tvStageTestTag;
  @BindView(R.id.tv_test_question) TextView tvTestQuestion;
  @BindView(R.id.tv_stage_now) TextView tvStageNow;
  @BindView(R.id.tv_shangjiao_time) TextView tvShangjiaoTime;
  @BindView(R.id.tv_shangjiao_shiji_time) TextView tvShangjiaoShijiTime;
  @BindView(R.id.cepingfenshu) TextView cepingfenshu;
  @BindView(R.id.gxdf) TextView gxdf;
  @BindView(R.id.shifoudadao) TextView shifoudadao;
  @BindView(R.id.youshi_fenxi) TextView youshiFenxi;
  @BindView(R.id.wentii_fenxi) TextView wentiiFenxi;
  @BindView(R.id.tv_jiejuefangan) TextView tvJiejuefangan;


  /**
   * Starts as an empty map so setData still has something to read if parsing throws; a successful
   * parse replaces it.
   */
  private Map<String, Object> infoDataMap = new HashMap<>();
  private String titleName = "学生中心反馈阶段报";

  /**
   * Order matters here. setContentView must come before ButterKnife.bind so the ids exist, and
   * binding must come before initView and getIntentDatas, since both write to bound views.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stage_report_baili);
    ButterKnife.bind(this);
    initView();
    getIntentDatas();
  }

  /**
   * If parsing throws, the error is printed and the map keeps its previous, empty value. A null
   * parse result is swapped for an empty map, so setData always receives a non-null map.
   */
  public void getIntentDatas(){
    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra("bundle");
    String childData = bundle.getString("childData");
    Log.e(TAG, "getIntentDatas:   " + childData);
    try {
      infoDataMap = JSON.parseObject(childData, new TypeReference<Map<String, Object>>() {});
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (infoDataMap == null) {
      infoDataMap = new HashMap<>();
    }
    setData();
  }

  /**
   * Each value is turned into text with String.valueOf, which yields "null" for an absent key or a
   * null value, so comparing with "null" is the missing-value test. A stored string "null" is
   * treated the same way. Missing stage and name values show an empty string and sex shows a
   * single space. The first phone and the subject show 0, and every other field shows 无.
   */
  private void setData() {
    Log.e(TAG, "setData:stage " + infoDataMap.toString());
    String jiedian = String.valueOf(infoDataMap.get("DIC_JIEDUANCEPINGJIEDIAN"));
    // For the custom stage choice, both stage views take the custom stage name key instead of the
    // dictionary value.
    if(jiedian.equals("自定义")){
      String zdy = String.valueOf(infoDataMap.get("ZIDINGYICEPINGJIEDIAN"));
      tvJiedianName.setText(zdy.equals("null") ? "" : zdy);
      tvStageTestTag.setText(zdy.equals("null") ? "" : zdy);
    }else{
      tvJiedianName.setText(jiedian.equals("null")?"":jiedian);
      tvStageTestTag.setText(jiedian.equals("null")?"":jiedian);
    }
    //xingming
    String xinming= String.valueOf(infoDataMap.get("XINGMING"));
    tvUsername.setText(xinming.equals("null")?"":xinming);
    //xingbie
    tvSex.setText(String.valueOf(infoDataMap.get("DIC_XINGBIE")).equals("null")?" ":String.valueOf(infoDataMap.get("DIC_XINGBIE")));
    //dianhua
    tvPhone1.setText(String.valueOf(infoDataMap.get("XUEYUANDIANHUA")).equals("null")?"0":String.valueOf(infoDataMap.get("XUEYUANDIANHUA")));
    //cepingkemu
    tvCpkm.setText(String.valueOf(infoDataMap.get("CEPINGKEMU")).equals("null")?"0":String.valueOf(infoDataMap.get("CEPINGKEMU")));
    //cpjiaoshi
    tvCpls.setText(String.valueOf(infoDataMap.get("CEPINGJIAOSHI")).equals("null")?"无":String.valueOf(infoDataMap.get("CEPINGJIAOSHI")));
    //jiaoshdianhua
    String jiaoshidianhua = "无";
    // The teacher phone defaults to 无, which fails isMobile, so no click handler is attached when
    // the number is missing.
    if(!String.valueOf(infoDataMap.get("JIAOSHIDIANHUA")).equals("null")){
      jiaoshidianhua = String.valueOf(infoDataMap.get("JIAOSHIDIANHUA"));
    }
    tvPhone2.setText(jiaoshidianhua);
    if(isMobile(jiaoshidianhua)){
      // Copied into a local so the click listener captures a fixed value.
      String num = jiaoshidianhua;
      tvPhone2.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          toCall(num);
        }
      });
    }
    //cepingti
    tvTestQuestion.setText(String.valueOf(infoDataMap.get("DIC_CEPINGTI")).equals("null")?"无":String.valueOf(infoDataMap.get("DIC_CEPINGTI")));
    //suochujieduan
    tvStageNow.setText(String.valueOf(infoDataMap.get("SUOCHUJIEDUAN")).equals("null")?"无":String.valueOf(infoDataMap.get("SUOCHUJIEDUAN")));
    //yaoqiu
    tvShangjiaoTime.setText(String.valueOf(infoDataMap.get("YAOQIUSHANGJIAOSHIJIAN")).equals("null")?"无":String.valueOf(infoDataMap.get("YAOQIUSHANGJIAOSHIJIAN")));
    //shiji
    tvShangjiaoShijiTime.setText(String.valueOf(infoDataMap.get("SHIJISHANGJIAOSHIJIAN")).equals("null")?"无":String.valueOf(infoDataMap.get("SHIJISHANGJIAOSHIJIAN")));
    //cepingfenshu
    cepingfenshu.setText(String.valueOf(infoDataMap.get("CEPINGFENSHU")).equals("null")?"无":String.valueOf(infoDataMap.get("CEPINGFENSHU")));
    //danxiangfenshu
    gxdf.setText(String.valueOf(infoDataMap.get("DANXIANGFENSHU")).equals("null")?"无":String.valueOf(infoDataMap.get("DANXIANGFENSHU")));
    //shifoudadao
    shifoudadao.setText(String.valueOf(infoDataMap.get("DIC_SHIFOUDADAOJIEDUANMUBIAO")).equals("null")?"无":String.valueOf(infoDataMap.get("DIC_SHIFOUDADAOJIEDUANMUBIAO")));
    //youshi
    youshiFenxi.setText(String.valueOf(infoDataMap.get("YOUSHIFENXI")).equals("null")?"无":String.valueOf(infoDataMap.get("YOUSHIFENXI")));
    //wenti
    wentiiFenxi.setText(String.valueOf(infoDataMap.get("WENTIFENXI")).equals("null")?"无":String.valueOf(infoDataMap.get("WENTIFENXI")));
    //jiejuefangan
    tvJiejuefangan.setText(String.valueOf(infoDataMap.get("JIEJUEFANGAN")).equals("null")?"无":String.valueOf(infoDataMap.get("JIEJUEFANGAN")));
  }

  /**
   * Takes the title from titleName and the background colour from Constant.topBarColor; the left
   * toolbar button closes this screen.
   */
  @Override public void initView() {
    mToolbar.setTitle(titleName);
    mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
    mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();

      }
    });

  }
  /**
   * matches must fit the whole string: a 1 followed by 10 to 20 digits, so 11 to 21 digits in all.
   * An 11-digit string starting with 1 passes. 无, a 10-digit number, or a number containing spaces
   * or dashes fails.
   */
  private boolean isMobile(String tel) {
    if (!TextUtils.isEmpty(tel))
      return tel.matches("[1]\\d{10,20}");
    return false;
  }

  /**
   * Confirms before leaving the app. The positive button sends ACTION_DIAL, which opens the dialer
   * with the number filled in rather than placing the call; the negative button only dismisses the
   * dialog.
   */
  private void toCall(String num){
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
    builder.setMessage(num);
    builder.setTitle("确定要拨打电话给：");
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        mContext.startActivity(mIntent);
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

}
