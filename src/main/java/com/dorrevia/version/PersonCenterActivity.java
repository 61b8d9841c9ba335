/*
 * Shows the signed-in student's profile page. initView reads the student id, cached avatar URL and
 * points-password flag from preferences, fills the names from the JSON passed in the launching
 * intent's "bundle" extra, and registers a receiver that reloads the avatar. Clicks on the page's
 * rows launch other screens, and the logout row returns to the login screen. The pay-password
 * screen is started for result with request code 7, and onActivityResult uses that code to reveal
 * textView10. The receiver registered in initView is unregistered in onDestroy, so the two must
 * stay paired.
 */
package com.dorrevia.version;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.ActivityCollector;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.utils.GlideUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.CircleImageView;
import com.dorrevia.version.activity.GeRenZhongXinContractActivity;
import com.dorrevia.version.activity.GeRenZhongXinMyPingjiaActivity;
import com.dorrevia.version.activity.JifenDetailActivity;
import com.dorrevia.version.activity.JifenOrderListActivity;
import com.dorrevia.version.activity.MyRecommendListActivity;
import com.dorrevia.version.activity.UpdatePayPwdActivity;
import com.dorrevia.version.shopCard.AddressManagerActivity;
import com.dorrevia.version.stuGjss.R;

import java.util.Map;
import java.util.Objects;

public class PersonCenterActivity extends BaseActivity {
    private static final int NO_LOGIN_RESULT = 3;
    private LinearLayout ll_left, ll_right;
    private static final String TAG = "PersonCenterActivity";
    private TextView tv_title;
    @BindView(R.id.stu_name)
    TextView stuName;
    @BindView(R.id.stu_en_name)
    TextView stuEnName;
    @BindView(R.id.my_ping_jia)
    LinearLayout myPingJia;
    @BindView(R.id.stu_info_data_02)
    LinearLayout stuInfoData02;
    @BindView(R.id.my_recommend_list)
    LinearLayout myRecommendList;
    private String stuid = "";
    private SharedPreferences sPreferences;
    @BindView(R.id.textView10)
    TextView textView10;
    private LinearLayout ll_stuinto;

    Bundle bundle;
    @BindView(R.id.stu_head_image)
    CircleImageView stu_head_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        // Binds the @BindView fields and @OnClick handlers; it must run before initView, which
        // uses textView10, stuName, stuEnName and stu_head_image.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Reloads the round avatar when a broadcast with the action registered at the end of initView
     * arrives. The intent must carry extras, since Objects.requireNonNull throws when getExtras()
     * is null; String.valueOf turns a missing uriStr into the text "null" rather than a null
     * reference.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {    // 接收广播
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: 收到了反馈完成的广播isOk ");
            String uriStr = String.valueOf(Objects.requireNonNull(intent.getExtras()).get("uriStr"));
            if (!Utils.stringIsNull(uriStr))
                GlideUtils.LoadCircleImage(mContext, uriStr, stu_head_image, R.mipmap.stu_info_portrait102);

        }
    };

    @Override
    public void initView() {
        // The student id read here is appended to Constant.gjssStuHead below, so each student has
        // a separate cached avatar key.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        ll_left = findViewById(R.id.ll_left);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("个人中心");
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_right = findViewById(com.example.weixindemo.R.id.ll_right);
        ll_right.setVisibility(View.INVISIBLE);
        ll_stuinto = findViewById(R.id.ll_stuinto);

        sPreferences = PersonCenterActivity.this.getSharedPreferences(StuPra.studentProId , Context.MODE_PRIVATE);
        String stuHead = MySharedPreferences.getStr(mContext, Constant.gjssStuHead + stuid, "");
        GlideUtils.LoadCircleImage(mContext, stuHead, stu_head_image, R.mipmap.stu_info_portrait102);
        String jifenPsw = MySharedPreferences.getStr(this, "jifenpsw", "");
        // textView10 is shown only when a non-empty value is stored under "jifenpsw";
        // onActivityResult can later show it for the rest of this screen's life.
        if (jifenPsw != null && jifenPsw.length() > 0) {
            textView10.setVisibility(View.VISIBLE);
        } else {
            textView10.setVisibility(View.GONE);
        }

        // The launching intent must carry a Bundle under "bundle" holding the student JSON as
        // "cStudent"; without it getBundleExtra returns null and the next line throws. The same
        // Bundle is forwarded unchanged to StuInfoDelActivity.
        bundle = getIntent().getBundleExtra("bundle");
        final String cStudent =  bundle.getString("cStudent");
        Log.e(TAG, "initView:cstu " + cStudent );

        // Any exception while parsing or filling the names is only printed, and it also skips
        // setting the ll_stuinto click listener, so that row then does nothing.
        try {
            Map<String, Object> stuInfoMap = JSON.parseObject(cStudent, new TypeReference<Map<String, Object>>() {});
            // String.valueOf maps a missing key or a JSON null to the text "null", which is
            // blanked: with {"STUNAME":null} the name shows "", with {"STUNAME":"A"} it shows "A".
            // The English name below follows the same rule.
            stuName.setText((String.valueOf(stuInfoMap.get("STUNAME"))).equals("null") ? "" : String.valueOf(stuInfoMap.get("STUNAME")));
            stuEnName.setText((String.valueOf(stuInfoMap.get ("YINGWENMING"))).equals("null") ? "" : String.valueOf(stuInfoMap.get ("YINGWENMING")));

            ll_stuinto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonCenterActivity.this, StuInfoDelActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Registered on each initView call and unregistered once in onDestroy; initView is only
        // called from onCreate here.
        IntentFilter filter = new IntentFilter("com.dorrevia.version.StuInfoDelActivityHead");
        registerReceiver(broadcastReceiver, filter);
    }

    @OnClick(R.id.stu_log_out)
    public void onViewClicked() {
        // Starts the login screen first, then finishes this screen and calls
        // ActivityCollector.finishAll().
        startActivity(new Intent(this, StuLoginActivity.class));
        this.finish();
        ActivityCollector.finishAll();
    }


    @OnClick({R.id.stu_info_data_011, R.id.stu_info_data_012, R.id.stu_resetPwd, R.id.ll_address_manager, R.id.stu_info_data_03, R.id.ll_stu_jifen_order, R.id.stu_info_data_04, R.id.my_ping_jia, R.id.stu_info_data_02, R.id.my_recommend_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stu_info_data_011: {   //作业反馈
                Intent intent = new Intent(this, GeRenZhongXinFanKuiZuoYeActivity.class);
                // Both feedback rows open the same activity and differ only in the isFeedBack
                // flag: true for this row, false for stu_info_data_012.
                intent.putExtra("isFeedBack", true);
                startActivity(intent);
            }
            break;
            case R.id.stu_info_data_012: {
                Intent intent = new Intent(this, GeRenZhongXinFanKuiZuoYeActivity.class);
                intent.putExtra("isFeedBack", false);
                startActivity(intent);
            }
            break;
            case R.id.stu_resetPwd: {
                startActivity(new Intent(this, ResetPwdActivity.class));
            }
            break;
            case R.id.ll_address_manager: {
                Intent intent = new Intent(this, AddressManagerActivity.class);
                // The address, points and points-order screens all receive isSelAddress as the
                // string "0".
                intent.putExtra("isSelAddress", "0");
                startActivity(intent);
            }
            break;
            case R.id.stu_info_data_03: {  //我的积分
                Intent intent = new Intent(this, JifenDetailActivity.class);
                intent.putExtra("isSelAddress", "0");
                startActivity(intent);

            }
            break;
            case R.id.ll_stu_jifen_order: {  //积分订单
                Intent intent = new Intent(this, JifenOrderListActivity.class);
                intent.putExtra("isSelAddress", "0");
                startActivity(intent);

            }
            break;
            case R.id.stu_info_data_04: {  //支付密码
                Intent intent = new Intent(this, UpdatePayPwdActivity.class);
                // Request code 7 is the one onActivityResult checks; another code here would leave
                // textView10 unchanged after the password is set.
                startActivityForResult(intent, 7);
            }
            break;
            case R.id.my_ping_jia:  //我的评价
                startActivity(new Intent(this, GeRenZhongXinMyPingjiaActivity.class));
                break;
            case R.id.stu_info_data_02:
                startActivity(new Intent(this, GeRenZhongXinContractActivity.class));
                break;
            case R.id.my_recommend_list:        //我的推荐列表
                startActivity(new Intent(this, MyRecommendListActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 7 reveals textView10; other results, including a
        // cancelled screen, leave it as initView set it.
        if (requestCode == 7 && resultCode == 2) {
            textView10.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }
}
