/*
 * Collects a recommended person's name and mobile number, checks the server for an existing record
 * with that number, and only if none exists submits a new record. commitLaoTui validates the
 * input, shows the progress dialog and posts a list query whose reply goes to check1. check1
 * either stops on a duplicate or calls commitParameter, which posts the name, number, PAID and
 * stuid; check2 then reads that reply. The one dialog stays up across both requests and is
 * dismissed on every ending path.
 */
package com.dorrevia.version;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.activity.MyRecommendListActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description：老生推荐
 */

public class RecommendListActivity extends BaseActivity {

   @BindView(R.id.common_toolbar)
   CommonToolbar mCommonToolbar;
   private ProgressDialog progressDialogApply;
   private static final String TAG = "RecommendListActivity";

   @BindView(R.id.pa_name)
   TextView mPaName;
   @BindView(R.id.ed_your_name)
   EditText mEdYourName;
   @BindView(R.id.ed_your_num)
   EditText mEdYourNum;


   /**
    * First comma-separated value of the PAID extra, sent in the add request; it stays empty when
    * the extra is missing, empty or splits into no parts.
    */
   private String PAID = "";
   /**
    * Student id read from shared preferences in getDataIntent, empty by default, and sent in the
    * add request.
    */
   private String stuid = "";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_recommend_list);
      // Binding must come after setContentView, since the views are looked up in the window's
      // decor view, and before initView, which uses mCommonToolbar.
      ButterKnife.bind(this);
      getDataIntent();
      initView();
   }

   private void getDataIntent() {

      // String.valueOf turns a missing extra (null) into the text "null", which the next check
      // treats like an empty string.
      String PA_STUID = String.valueOf(getIntent().getStringExtra("PAID"));
      if (PA_STUID.equals("null") || PA_STUID.equals("")) {

      } else {
         // For example "12,34" gives "12"; a lone "," splits into zero parts, so the length check
         // leaves PAID empty.
         String[] lists = PA_STUID.split(",");
         if (lists.length > 0) {
            PAID = lists[0];
         }
      }

      stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");

   }

   @Override
   public void initView() {

      mCommonToolbar.setTitle("老生推荐");
      mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
      mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
      mCommonToolbar.setLeftButtonOnClickListener((view) ->
         this.finish());

      // Created once and reused for both requests; being cancelable, the back key can close it,
      // but that does not stop a request already running.
      progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
      progressDialogApply.setMessage("Please wait...");
      progressDialogApply.setCancelable(true);
   }

   /**
    * Checks run in order: network, both fields filled, phone format; each failure shows a toast
    * and returns before the dialog is shown.
    */
   public void commitLaoTui(View view) {


      if (!hasInternetConnected()) {

         Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();
         return;
      }

      if (mEdYourName.getText().toString().equals("") || mEdYourNum.getText().toString().equals("")) {
         Toast.makeText(this, "缺少必填信息", Toast.LENGTH_SHORT).show();
         return;
      } else {
         if (!Utils.isChinaPhoneLegal(mEdYourNum.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
         }

         progressDialogApply.show();

         if (!mEdYourNum.getText().toString().equals("")) {
            // First request: asks the server for existing records whose phone field matches the
            // entered number; the reply is handled by check1.
            String URL = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Map<String, String> lowerParam = new HashMap<>();
            lowerParam.put("tableId", "19");
            lowerParam.put("pageId", "11255");
            lowerParam.put("STUPHONE1_2_andOr", "0");
            lowerParam.put("STUPHONE1_strCond_pld", "0");
            lowerParam.put("STUPHONE1_strVal_pld", mEdYourNum.getText().toString());
            Log.e(TAG, "提交老推参数 " + lowerParam.toString());
            // The session id is added after the log line, so the logged parameters leave it out.
            lowerParam.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            OkHttpUtils.post()
               .params(lowerParam)
               .url(URL)
               .build()
               .execute(new EdusStringCallback1(this) {

                  @Override
                  public void onError1(Call call, Exception e, int id) {
                     // On a failed request the dialog is closed without a toast.
                     progressDialogApply.dismiss();
                  }

                  @Override
                  public void onResponse1(String Str, int id) {

                     Log.e(TAG, "onResponse: " + Str);

                     check1(Str);
                  }
               });
         }

      }
   }


   /**
    * Second request, reached only from check1 when no record matches; the dialog is still showing
    * from commitLaoTui.
    */
   public void commitParameter() {

      String URL = LoginUtils.getRootUrl(mContext) + "add_addInfo.do";

      Log.e(TAG, "老推提交姓名 " + mEdYourName.getText().toString());
      Log.e(TAG, "老推提交密码 " + mEdYourNum.getText().toString());
      Log.e(TAG, "老推提交PAID " + PAID);
      Log.e(TAG, "老推提交地址 " + URL);

      Map<String, String> lowerParam = new HashMap<>();
      lowerParam.put("tableId", "551");
      lowerParam.put("pageId", "10682");
      // The keys are server field names; the values are the name, the phone, PAID, stuid and a
      // fixed value.
      lowerParam.put("t0_au_551_10682_8096", mEdYourName.getText().toString());
      lowerParam.put("t0_au_551_10682_8097", mEdYourNum.getText().toString());
      lowerParam.put("t0_au_551_10682_8100", PAID);
      lowerParam.put("t0_au_551_10682_8098", stuid);
      lowerParam.put("t0_au_551_10682_8104", "57");

      Log.e(TAG, "提交老推参数 " + lowerParam.toString());
      lowerParam.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
      OkHttpUtils.post()
         .params(lowerParam)
         .url(URL)
         .build()
         .execute(new EdusStringCallback1(this) {

            @Override
            public void onError1(Call call, Exception e, int id) {
               progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String Str, int id) {

               Log.e(TAG, "onResponse: " + Str);

               check2(Str);
            }
         });
   }

   private void check1(String Str) {
      // An empty reply counts as failure and ends the flow here.
      if (Utils.stringIsNull(Str)) {
         progressDialogApply.dismiss();
         Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
         return;
      }

      Map<String, Object> infoMap = JSON.parseObject(Str, new TypeReference<Map<String, Object>>() {
      });
      int dataCount = Utils.string2Number(String.valueOf(infoMap.get("dataCount")));
      // A count above zero means the number was already recommended; zero goes on to
      // commitParameter with the dialog still up.
      if (dataCount > 0) {
         Toast.makeText(this, "该手机号码已推荐过，请选择新号码", Toast.LENGTH_SHORT).show();
         progressDialogApply.dismiss();
      } else {
         commitParameter();
      }

   }

   private void check2(String Str) {

      // The reply body itself is read as a number: "1" opens MyRecommendListActivity and finishes
      // this screen so back does not return to the form, while "0" shows the failure toast and
      // keeps the form.
      if (Utils.string2Number(Str) > 0) {
         progressDialogApply.dismiss();
         Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
         Intent in = new Intent(RecommendListActivity.this, MyRecommendListActivity.class);
         startActivity(in);
         finish();
      } else {
         progressDialogApply.dismiss();
         Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
      }
   }

}
