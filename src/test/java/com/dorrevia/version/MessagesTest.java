/*
 * Checks the message centre and push handling against the backend: opening unread messages from
 * the list, and push broadcasts that raise a notification whose intent leads to the right screen.
 * The list test keeps an ActivityController, so it can pause and resume the list as if the user
 * came back, and finds rows by the MAINID key in the adapter's data maps. The push tests send the
 * receive broadcast addressed to the app's own package and category, then read the notification's
 * saved intent through the shadow NotificationManager.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.activity.MessageListActivity;
import com.dorrevia.version.activity.PushWebActivity;
import com.dorrevia.version.activity.TuisongGuideActivity;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class MessagesTest extends BackendTest {

    @Test
    public void openingAnUnreadMessageMarksItReadAndOpensItsScreen() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        // The red dot shows once there are unread messages, which is when the test opens the list.
        waitFor(() -> main.findViewById(R.id.iv_msg_red).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_msg_icon).performClick();
        // Built through a controller rather than start, so the list can be paused and resumed
        // later.
        ActivityController<MessageListActivity> shown = Robolectric.buildActivity(MessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MessageListActivity messages = shown.get();
        RecyclerView list = messages.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 9);

        // Positions are found by id, so the test doesn't depend on the list order. Each one stays
        // -1 if its id is absent.
        List<Map<String, Object>> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        int homework = -1;
        int survey = -1;
        for (int i = 0; i < rows.size(); i++) {
            if ("m7001".equals(rows.get(i).get("MAINID"))) {
                homework = i;
            } else if ("m7007".equals(rows.get(i).get("MAINID"))) {
                survey = i;
            }
        }
        clickItem(list, homework);
        TuisongGuideActivity guide = next(messages, TuisongGuideActivity.class);
        guide.findViewById(R.id.submit).performClick();
        Intent lesson = shadowOf(guide).getNextStartedActivity();
        assertEquals(KeTangZuoYeSingleStuHistoryActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("c5001", lesson.getStringExtra("MAINID"));
        // Opening the message marks it read on the server, which stores "2" in its read flag.
        waitFor(() -> "2".equals(server.row("586", "m7001").getString("SHIFOUYIDU")));

        // A web message (1595) shows as read once the user is back in the list.
        clickItem(list, survey);
        next(messages, PushWebActivity.class);
        // Pausing and resuming plays the return from the web page. The map held in rows is the
        // adapter's own, so an update made in place shows up here.
        shown.pause().resume();
        assertEquals("2", rows.get(survey).get("SHIFOUYIDU"));

        // Filtered to 未读, the list is shorter than that row's position; the next return keeps to it.
        ((CommonToolbar) messages.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the first day-area option in the filter popup, then commits it.
        filter.findViewById(R.id.day_area_1).performClick();
        filter.findViewById(R.id.course_third_commit).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shown.pause().resume();
        // Row 0 keeps its own flag after resume, so the earlier read update was not applied to the
        // shorter list at the survey's old position.
        assertEquals("3", ((BaseQuickAdapter<Map<String, Object>, ?>) list.getAdapter()).getData().get(0).get("SHIFOUYIDU"));
    }

    @Test
    public void aHomeworkPushIsCountedAndItsNotificationLeadsToTheLesson() {
        start(StuMainActivity.class, loginAsParent());
        // The broadcast names the app's package and carries it as a category, so it reaches the
        // app's own receiver.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(context().getPackageName())
                .addCategory(context().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "  老师布置了新作业")
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"MESSAGE_TYPE\":\"1572\",\"SCS_ID\":\"c5001\",\"STU_ID\":\"s2001\",\"STU_NAME\":\"张小明\"}");
        context().sendBroadcast(push);
        // Waits for exactly one notification before reading the counts.
        waitFor(() -> shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
        // The unread count is saved as a string in shared preferences, with "0" as the default
        // when it is absent.
        assertEquals("1", MySharedPreferences.getStr(context(), Constant.gjssUnreadMsgCount, "0"));

        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Unwraps the notification's PendingIntent to the intent it would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TuisongGuideActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("TYPE"));
        TuisongGuideActivity guide = start(TuisongGuideActivity.class, opened);
        guide.findViewById(R.id.submit).performClick();
        Intent lesson = shadowOf(guide).getNextStartedActivity();
        assertEquals(KeTangZuoYeSingleStuHistoryActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("c5001", lesson.getStringExtra("MAINID"));
    }

    @Test
    public void anErpPushsNotificationOpensThePageOfItsMessage() {
        start(StuMainActivity.class, loginAsParent());
        context().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(context().getPackageName())
                .addCategory(context().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "请确认本月已上课时")
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"MESSAGE_TYPE\":\"1591\",\"ERP_MAINID\":\"p7101\"}"));
        waitFor(() -> shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);

        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        PushWebActivity page = start(PushWebActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        // The page loads a URL whose search parameter is the push's ERP id.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("MAINID_searchEleId=p7101"));
        // The page closes itself through the JS interface.
        ((PushWebActivity.JsInteration) shadowOf((WebView) page.findViewById(R.id.wv_webView)).getJavascriptInterface("control")).finishAty();
        assertTrue(page.isFinishing());
    }
}
