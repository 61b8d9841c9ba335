/*
 * Handles push broadcasts from the JPush SDK for a student user. Each call first parses the JSON
 * extras. When a user name is stored, it sets the launcher badge, bumps a per-user unread counter
 * in SharedPreferences and broadcasts a session-list refresh. It then branches on the intent
 * action. On API 26 and up, a received notification is reposted through a new channel, using the
 * title and text from that first step. An opened notification starts the app's launcher activity
 * through openApp, and the other actions are only logged.
 */
package com.dorrevia.kehuhua.mainApps.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyReceiverStuJingCai extends BroadcastReceiver {
    /**
     * Action of the broadcast sent after each parsed push; the broadcast also carries isOk set to
     * "1".
     */
    public static final String actionRefreshSessionList = "com.dorrevia.kehuhua.fragments.sessionFragment.REFRESH_LIST";
    private static final String TAG = "JPush MyReceiver";
    /**
     * Kept on this instance across calls and looked up only while still null.
     */
    private NotificationManager nm;
    private Context context;
    private SharedPreferences sPreferences;
    /**
     * titleContent and createDate are filled by the parse step and read later when a received
     * notification is reposted; when no user name is stored they keep whatever this instance last
     * held, initially empty.
     */
    String titleContent = "";
    String createDate = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e(TAG, "onReceive: extras " + extras);

        // The preferences file is keyed by the student product id; an empty stored name skips the
        // whole parse step.
        sPreferences = this.context.getSharedPreferences(StuPra.studentProId,Context.MODE_PRIVATE);
        String userKey = "name";
        String userName = sPreferences.getString(userKey, "");
        if (!userName.equals("")) {
            // The extras become a generic map; a missing key comes back null, and String.valueOf
            // turns it into the text "null" before the Utils helpers see it.
            Map<String, Object> map = JSON.parseObject(extras, new TypeReference<Map<String, Object>>() {
            });
            if (map != null && map.size() > 0) {
                //未读消息总数
                int messageCount = Utils.string2Number(String.valueOf(map.get("msgCount")));
                String titleName = Utils.stringNotNull(String.valueOf(map.get("titleName")), "");

                // createDate later becomes the notification title, and titleContent its text.
                createDate = Utils.stringNotNull(String.valueOf(map.get("createDate")), "");
                titleContent = Utils.stringNotNull(String.valueOf(map.get("notice_name")), "");

                // Example: notice_name "Exam" and titleName "Math" give "Exam  Math", with two
                // spaces between.
                titleContent += "  " + titleName;
                //显示桌面消息角标
                ShortcutBadger.applyCount(context, messageCount);

                //会话未读消息角标计数加一
                int count = sPreferences.getInt("badgeCount_" + StuPra.studentProId + "_" + userName, 0);
                // The key joins product id and user name, so each user keeps a separate counter; a
                // stored 3 becomes 4. The launcher badge above instead takes msgCount as sent, not
                // an increment.
                sPreferences.edit().putInt("badgeCount_" + StuPra.studentProId + "_" + userName, count + 1).apply();

                Intent intentRefresh = new Intent(actionRefreshSessionList);
                intentRefresh.putExtra("isOk", "1");
                context.sendBroadcast(intentRefresh);
            }
        }

        // This dispatch runs for every action after the parse step, so the notification branch
        // shows values from this same intent.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + "京彩通知 " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //唯一的通知通道的id
                int notificationId = (int) System.currentTimeMillis();
                Notification notification = null;
                //设置8.0的通知渠道
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                NotificationChannel channel = new NotificationChannel(notificationId + "", "京彩", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setShowBadge(true);
                channel.enableVibration(true);
                // A null sound makes the channel silent while it still lights and vibrates.
                channel.setSound(null, null);
                nm.createNotificationChannel(channel);

                // Bound to the channel id created above, which API 26 and up require before a
                // notification is shown.
                builder = new NotificationCompat.Builder(context, notificationId + "");

                builder.setSmallIcon(R.drawable.icon);

                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                builder.setLargeIcon(b);

                //通知栏标题
                builder.setContentTitle(createDate);
                //通知栏内容
                builder.setContentText(titleContent);
                //状态栏提示文字
                builder.setTicker("");

                //创建通知时指定的Builder对象设置一个指定的通知渠道ID，如果指定的ID在系统中存在，则直接使用该渠道创建通知。
                //如果在系统中找不到指定的ID，
                //则发送通知后会在系统中自动创建一个ID为指定ID的通知渠道，其余通知属性均与初次指定的属性相同
                //设置点击是否消失
                builder.setAutoCancel(true);
                notification = builder.build();
                // Posted only on API 26 and up; on older versions this branch only logs.
                nm.notify(notificationId, notification);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
            // The process name becomes the package-name filter in openApp.
            openApp(context.getApplicationInfo().processName);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
    }

    /**
     * 打开app
     */
    private void openApp(String PackageName) {
        // Lists every launcher activity on the device, sorted by display label, and starts each
        // one whose package name contains the given text, so more than one can open when names
        // overlap.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : list) {
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            if (packageName.contains(PackageName)) {
                ComponentName cmp = new ComponentName(packageName, className);
                Intent i = new Intent();
                i.setComponent(cmp);
                // Needed because the context of a receiver is not an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }

}
