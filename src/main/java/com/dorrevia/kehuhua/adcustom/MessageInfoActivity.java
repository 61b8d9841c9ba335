/*
 * Shows one message whose fields arrive as a JSON string in the "itemData" intent extra. If the
 * message's if_seeCn field is "否", it posts a mark-as-read request to the server. When that
 * request succeeds and the saved badge count is above zero, the count is lowered by one, the
 * launcher badge is updated and notifications are cleared. The activity then sends the "message
 * has read" broadcast so that listeners can refresh.
 */
package com.dorrevia.kehuhua.adcustom;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.StuPra;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;

public class MessageInfoActivity extends BaseActivity {
    private static final String TAG = "MessageInfoActivity";

    /**
     * Set in initView() before changeReadState() runs, and sent as the msgMainId request
     * parameter.
     */
    private String mainId;

    private SharedPreferences sPreferences;

    /**
     * Action string of the broadcast that check() sends after a message has been marked read and
     * counted off the badge.
     */
    public static final String action="com.dorrevia.message_has_read";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info2);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initView() {
        TextView tv_title=findViewById(R.id.tv_title);
        TextView tv_content=findViewById(R.id.tv_content);
        TextView tv_date=findViewById(R.id.tv_date);
        TextView tv_persion=findViewById(R.id.tv_persion);
        ImageView 				IV_back	                    = (ImageView) findViewById( R.id.IV_back_list_item_tadd);
        IV_back.setOnClickListener(v -> finish());

        Intent i =getIntent();
        String itemData = i.getStringExtra("itemData");
        // When Utils.stringIsNull reports no extra, the screen stays blank and no request is sent.
        if(!Utils.stringIsNull(itemData)){
            Map<String,String> map = JSON.parseObject(itemData,
                    new TypeReference<Map<String,String>>(){});
            if(map!=null&&map.size()>0) {
                // String.valueOf turns a missing key into the text "null", so the fields below
                // never hold a Java null.
                String mainId=String.valueOf(map.get("mainId"));
                String g_date=String.valueOf(map.get("create_date"));
                // Only a plain digit string is read as epoch milliseconds. For example "null", ""
                // or "-5" fail the pattern, and the date view is left unchanged.
                if(g_date.matches("[0-9]+")){
                    long l=Long.valueOf(g_date);
                    Date date=new Date(l);
                    // The format uses the device's default time zone and locale.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String format = sf.format(date);
                    tv_date.setText(Utils.stringNotNull(format,""));
                }
                String u_name=String.valueOf(map.get("notice_name"));
                String title=String.valueOf(map.get("title"));
                String content=String.valueOf(map.get("content"));
                this.mainId=Utils.stringNotNull(mainId,"");
                tv_persion.setText(Utils.stringNotNull(u_name,""));
                tv_title.setText(Utils.stringNotNull(title,""));
                tv_content.setText(Utils.stringNotNull(content,""));
                String ifSee=Utils.stringNotNull(String.valueOf(map.get("if_seeCn")),"");
                // Only a message flagged unseen triggers the server update. An already-read
                // message is only displayed.
                if(ifSee.equals("否")) {
                    changeReadState(LoginUtils.getRootUrl(this)
                            + "msgSet_toUpdateMsgIfSeeInterface.do?");
                }
            }

        }

    }

    /**
     * @param interfaceName 接口名
     */
    private void changeReadState(String interfaceName) {
        // With no network the user sees a toast and nothing is sent. The badge and the read state
        // stay as they were.
        boolean isConnect = this.hasInternetConnected();
        if (!isConnect) {
            Toast.makeText(MessageInfoActivity.this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("msgMainId", mainId);
        params.put("msgTabName", "SYSTEM_MESSAGE");
        // The request is tied to the current login through the session id held in the stored login
        // data.
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // the session id is kept out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("sessionId");
        Log.e(TAG, "changeReadState:map "+logParams.toString() );
        OkHttpUtils.post().params(params).url(interfaceName).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse:阅读完成消息 " + response);
                // The preferences file is named after StuPra.studentProId and opened with mode 0,
                // which is private mode.
                sPreferences = getSharedPreferences(StuPra.studentProId, 0);
                String name = sPreferences.getString("name", "");
                // The badge counter is stored per project and per user name. For example, with a
                // stored count of 3, the code below saves 2 and shows 2 on the launcher icon.
                int badgeCount = sPreferences.getInt("badgeCount_" + StuPra.studentProId + "_" + name, 0);
                Log.e(TAG, "onResponse1: 消息详情消息key"+"badgeCount_" + StuPra.studentProId + "_" + name );
                Log.e(TAG, "onResponse1: 消息详情消息value"+badgeCount );
                // With a count of 0 nothing changes and no broadcast is sent, so the stored count
                // never goes negative.
                if (badgeCount > 0) {
                    sPreferences.edit().putInt("badgeCount_" + StuPra.studentProId + "_" + name, badgeCount - 1).apply();
                    ShortcutBadger.applyCount(MessageInfoActivity.this, badgeCount - 1);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancelAll() clears all of this app's shown notifications, not just the one
                    // for this message.
                    Objects.requireNonNull(notificationManager).cancelAll();
                    check();
                }
            }

            // Failures are ignored: the message stays unread on the server and the badge is not
            // changed.
            @Override
            public void onError1(Call call, Exception e, int id) {

            }
        });
    }
    /**
     * Receivers registered for this action are told that a message was read, by way of the "isOk"
     * extra set to "1".
     */
    private void check(){
        Intent intent  = new Intent(action);
        intent.putExtra("isOk","1");//put相当于额外参数
        sendBroadcast(intent);
    }

}
