/*
 * Handles push broadcasts from the JPush SDK. Most actions are only logged. A custom message
 * raises the stored unread count and the launcher badge, posts a MessageBean on EventBus, then
 * either launches the app or shows a notification. The message's extra JSON picks, by
 * MESSAGE_TYPE, which activity the notification opens and with which extras. Whether the push's
 * STU_ID equals the student id stored in preferences selects between two TYPE values.
 * showMessageNotification must load stuid before panduanTianzhuan compares against it.
 */
package com.dorrevia.version.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.activity.PushWebActivity;
import com.dorrevia.version.activity.TuisongGuideActivity;
import com.dorrevia.version.bean.MessageBean;
import com.dorrevia.version.common.AppConfig;
import com.dorrevia.version.common.NotificationTools;
import com.dorrevia.version.stuGjss.R;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class StuReceiver extends BroadcastReceiver {
    private static final String TAG = "StuReceiver";
    /**
     * Looked up once per receiver instance and reused by later broadcasts delivered to that same
     * instance.
     */
    private NotificationManager nm;
    private Context context;
    /**
     * Stored student id, reloaded in showMessageNotification before each routing decision.
     */
    private String stuid = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        this.context = context;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // The count is kept as a string in preferences. Starting from the default "0", the
            // first message stores "1" and sets the badge to 1, the next stores "2", and so on.
            int unreadMsgCount = Integer.parseInt(MySharedPreferences.getStr(context, Constant.gjssUnreadMsgCount, "0"));
            unreadMsgCount = unreadMsgCount + 1;
            MySharedPreferences.commitString(context, Constant.gjssUnreadMsgCount, unreadMsgCount + "");
            ShortcutBadger.applyCount(context, unreadMsgCount);

            // The count is raised before the extras are parsed, so a message with empty extras
            // still adds to the badge.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        Log.e(TAG, "processCustomMessage: 推送了多少次  ");
        //获取自定义消息
        String jsonMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The extra field carries the JSON that later drives routing, while the visible text comes
        // from the message field.
        Map<String, Object> extras = JSON.parseObject(jsonMsg, new TypeReference<Map<String, Object>>() {
        });
        // Null or empty extras stop here, so no event is posted and no notification is shown.
        if (extras == null || extras.size() == 0) {
            Log.e(TAG, "processCustomMessage: 未收到任何消息或者只收到空消息");
            //未收到任何消息或者只收到空消息，不做操作
            return;
        }

        Log.e(TAG, "processCustomMessage: 消息extras内容 " + extras.toString());
        //收到消息
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // Only leading plain spaces are stripped, not tabs or newlines, so "  Hello" becomes
        // "Hello". A string made only of spaces never reaches break and stays unchanged.
        if (!Utils.stringIsNull(message)) {
            for (int i = 0; i < message.length(); i++) {
                if (message.charAt(i) != ' ') {
                    message = message.substring(i, message.length());
                    break;
                }
            }
        }

        MessageBean bean = new MessageBean(message, jsonMsg);
        // Subscribers get the trimmed text and the raw JSON before the app-running check decides
        // between launching and notifying.
        EventBus.getDefault().post(bean);

        //显示通知在通知栏
        showMessageNotification(context, nm, message, jsonMsg);

    }

    public void showMessageNotification(Context context, NotificationManager nm, final String title, String msg) {
        // Read first because panduanTianzhuan compares each push's STU_ID against this value.
        stuid = MySharedPreferences.getStr(context, Constant.STUIDKEY, "");

        int uid = AppConfig.getPackageUid(context, "com.dorrevia.version.stuGjss");
        boolean isAppRunning = AppConfig.isAppRunning(context, "com.dorrevia.version.stuGjss");
        boolean isProcessRunning = AppConfig.isProcessRunning(context, uid);

        Log.e(TAG, "showMessageNotification: " + "com.dorrevia.version.stuGjss");

        // When neither check reports the app or its process as running, the app is launched
        // directly and no notification is posted for this message.
        if (!isAppRunning && !isProcessRunning) {
            //应用api程序包名称
            String ACTIVITY_NAME = "com.dorrevia.version.stuGjss";
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(ACTIVITY_NAME);
            //再开启应用Act
            context.startActivity(launchIntent);
        } else {
            panduanTianzhuan(context, nm, title, msg);
        }
    }

    private void panduanTianzhuan(Context context, NotificationManager nm, final String title, String msg) {
        Log.e(TAG, "showMessageNotification:msg " + msg);

        Map<String, Object> data = JSON.parseObject(msg, new TypeReference<Map<String, Object>>() {
        });


        // String.valueOf turns a missing MESSAGE_TYPE into "null", which matches no case below.
        String type = String.valueOf(data.get("MESSAGE_TYPE"));
        Intent intent = new Intent();
        String mainId = Utils.stringNotNull(data.get("SCS_ID"), "");
        String itemMainId = "";
        String shijian = "";

        String ewmstuid = Utils.stringNotNull(data.get("STU_ID"), "");
        String ewmstuname = Utils.stringNotNull(data.get("STU_NAME"), "");
        itemMainId = Utils.stringNotNull(data.get("M_N_ID"), "");
        shijian = Utils.stringNotNull(data.get("SHIJIAN"), "");

        Log.e(TAG, "panduanTianzhuan:stuid " + stuid + "//" + ewmstuid);
        Log.e(TAG, "通知栏推送的学员名称 : STU_NAME " + ewmstuname);


        // Each type picks a target activity. For the TuisongGuideActivity types, TYPE takes one
        // value when the push's student differs from the stored one and another when they match:
        // 1592 gives 3/6, 1572 gives 1/4, 1573 gives 7/8, and 1574 gives 2/5. Any other type sets
        // no target class.
        switch (type) {
            case "1591":
                //新闻通知
                intent.setClass(context, PushWebActivity.class);
                // The news case opens PushWebActivity with MAINID fixed at "0"; the function-guide
                // case below uses "2".
                mainId = "0";
                intent.putExtra("MAINID", mainId);
                intent.putExtra("ERP_MAINID", Utils.stringNotNull(data.get("ERP_MAINID"), ""));
                break;
            case "1592":
                //校区信息展示
                String pasch = Utils.stringNotNull(data.get("PASCH"), "0");
                mainId = Utils.stringNotNull(data.get("PAR_ID"), "0");
                if (!ewmstuid.equals(stuid)) {
                    intent.putExtra("TYPE", "3");
                } else {
                    intent.putExtra("TYPE", "6");
                }
                intent.putExtra("STU_NAME", ewmstuname);
                intent.putExtra("STU_ID", ewmstuid);
                intent.setClass(context, TuisongGuideActivity.class);
                intent.putExtra("MAINID", mainId);
                intent.putExtra("STUXIAOQUID", pasch);
                break;
            case "1572":
                // These reads repeat the ones made before the switch, from the same keys, so the
                // values do not change.
                mainId = Utils.stringNotNull(data.get("SCS_ID"), "");
                ewmstuid = Utils.stringNotNull(data.get("STU_ID"), "");
                ewmstuname = Utils.stringNotNull(data.get("STU_NAME"), "");

                if (!ewmstuid.equals(stuid)) {
                    intent.putExtra("TYPE", "1");
                } else {
                    intent.putExtra("TYPE", "4");
                }
                intent.setClass(context, TuisongGuideActivity.class);
                intent.putExtra("MAINID", mainId);
                intent.putExtra("STU_NAME", ewmstuname);
                break;
            case "1573":
                mainId = Utils.stringNotNull(data.get("SCS_ID"), "");
                ewmstuid = Utils.stringNotNull(data.get("STU_ID"), "");
                ewmstuname = Utils.stringNotNull(data.get("STU_NAME"), "");

                if (!ewmstuid.equals(stuid)) {
                    intent.putExtra("TYPE", "7");
                } else {
                    intent.putExtra("TYPE", "8");
                }
                intent.setClass(context, TuisongGuideActivity.class);
                intent.putExtra("MAINID", mainId);
                intent.putExtra("STU_NAME", ewmstuname);
                break;
            case "1574":
                mainId = Utils.stringNotNull(data.get("SCS_ID"), "");
                ewmstuid = Utils.stringNotNull(data.get("STU_ID"), "");
                ewmstuname = Utils.stringNotNull(data.get("STU_NAME"), "");

                if (!ewmstuid.equals(stuid)) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "5");
                }
                intent.setClass(context, TuisongGuideActivity.class);
                intent.putExtra("MAINID", mainId);
                intent.putExtra("STU_NAME", ewmstuname);
                break;


            case "1595":
                //功能引导
                intent.setClass(context, PushWebActivity.class);
                mainId = "2";
                intent.putExtra("MAINID", mainId);
                intent.putExtra("ERP_MAINID", Utils.stringNotNull(data.get("ERP_MAINID"), ""));
                break;
        }

        // itemMainID is added for every type and is empty when M_N_ID is absent.
        intent.putExtra("itemMainID", itemMainId);
        // The seed combines the student id, SHIJIAN, mainId, the current epoch millis and the
        // Random object's default string form, so two pushes carrying identical data still give
        // different seeds. The time zone does not affect getTimeInMillis.
        String notifyID = ewmstuid + shijian + mainId
                + Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).getTimeInMillis() + new Random();
        Log.e(TAG, "panduanTianzhuan:mId " + notifyID);
        sendNotification2(context, nm, title, intent, notifyID);
    }

    private void sendNotification2(Context context, NotificationManager nm, String title, Intent it, String notifyID) {

        // mId serves as the notification id, the PendingIntent request code and, on Android O and
        // later, the channel id.
        int mId = NotificationTools.getNotificationID(notifyID);


        Log.e(TAG, "sendNotification2: 通知栏获取的mainId " + mId);
        // Required because the activity is started from a notification, outside any existing
        // activity task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder n = new NotificationCompat.Builder(context);
        // FLAG_UPDATE_CURRENT makes a PendingIntent that matches an existing one, same request
        // code and same intent, take the newest extras.
        PendingIntent pi = PendingIntent.getActivity(context, mId, it, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知通道
            NotificationChannel channel = new NotificationChannel(mId + "", title, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);  //设置开启指示灯，如果设备有的话。
            channel.setShowBadge(true);  //显示角标
            channel.enableVibration(true); //开启震动

            // Clearing the channel sound leaves notifications on O and later silent, while the
            // older path below asks for the default sound.
            channel.setSound(null, null);
            nm.createNotificationChannel(channel);

            // The builder is recreated with the channel id, replacing the one made above.
            n = new NotificationCompat.Builder(context, mId + "");

            n.setSmallIcon(R.drawable.icon);
            n.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));

            n.setContentTitle(title)
                    .setTicker("新消息")
                    .setContentIntent(pi)
                    .setAutoCancel(true);

        } else {

            n.setSmallIcon(R.drawable.icon);
            n.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));

            n.setContentTitle(title)
                    .setTicker("新消息")
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }

        // The notification is posted under mId, so a later notify with the same id would replace
        // it.
        nm.notify(mId, n.build());
    }
}
