package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrevia.BackendTest;
import com.dorrevia.version.bannerActivity.BannerInfoActivity;
import com.dorrevia.version.bannerActivity.CourseDelActivity;
import com.dorrevia.version.bannerActivity.ShouYeTeSeKeTangActivity;
import com.dorrevia.version.bannerActivity.TeSekeChengLiShiActivity;
import com.dorrevia.version.bannerActivity.YiBaoFragment;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

public class CampusActivitiesTest extends BackendTest {

    /** The first picture of the banner that reacts to a click. */
    private static ImageView bannerPicture(View view) {
        // Searches depth-first in child order and returns the first clickable ImageView, or null
        // while the pager has not laid one out yet.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = bannerPicture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSignsUpForTheBannerActivityOnce() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        // Waits for both the banner and the user's name, so the main screen's loads have arrived
        // before the click.
        waitFor(() -> bannerPicture(main.findViewById(R.id.roll_view_pager)) != null
                && text(main, R.id.tv_name).length() > 0);
        bannerPicture(main.findViewById(R.id.roll_view_pager)).performClick();
        // The click only records the intent; the page is started later, after the server row is
        // edited.
        Intent activityPage = shadowOf(main).getNextStartedActivity();
        // The page must still offer "立即报名" with this row present, so an id that only starts with
        // this student's id must not count as signed up.
        server.row("552", "h4001").put("XUEYUANID", "s20011"); // another student, whose id begins with this one's
        BannerInfoActivity info = start(BannerInfoActivity.class, activityPage);
        waitFor(() -> "立即报名".equals(text(info, R.id.btn_commit)));
        assertEquals("春季英语演讲比赛", text(info, R.id.huodongzhuti));

        info.findViewById(R.id.btn_commit).performClick();
        // The sign-up goes through a confirmation dialog; the page finishes once the request has
        // succeeded, and only then is the result screen started.
        clickDialog("确定");
        waitFor(info::isFinishing);
        RegistResultActivity result = next(info, RegistResultActivity.class);
        waitFor(() -> text(result, R.id.tv_name1).length() > 0);

        List<JSONObject> signUps = new ArrayList<>();
        // Exactly one row for this activity and student is required, so a second stored sign-up
        // fails the test.
        for (JSONObject row : server.rows("553")) {
            if ("h4001".equals(row.getString("mainId")) && "s2001".equals(row.getString("STU_ID"))) {
                signUps.add(row);
            }
        }
        assertEquals(1, signUps.size());

        // Reopening with the same intent must now show "已报名".
        BannerInfoActivity again = start(BannerInfoActivity.class, activityPage);
        waitFor(() -> "已报名".equals(text(again, R.id.btn_commit)));
    }

    @Test
    public void specialCoursesListBothTabsAndOpenTheirHistoryAndDetail() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        waitFor(() -> text(main, R.id.tv_name).length() > 0);
        main.findViewById(R.id.tese_kecheng_huigu).performClick();
        ShouYeTeSeKeTangActivity courses = next(main, ShouYeTeSeKeTangActivity.class);
        List<RecyclerView> tabs = new ArrayList<>();
        // Fragments are collected again on each poll, because the tabs' views appear
        // asynchronously; both YiBaoFragment lists are needed.
        waitFor(() -> {
            tabs.clear();
            for (Fragment tab : courses.getSupportFragmentManager().getFragments()) {
                if (tab instanceof YiBaoFragment && tab.getView() != null) {
                    tabs.add(tab.getView().findViewById(R.id.lv));
                }
            }
            return tabs.size() == 2;
        });
        waitFor(() -> tabs.get(0).getAdapter() != null && tabs.get(0).getAdapter().getItemCount() >= 2
                && tabs.get(1).getAdapter() != null && tabs.get(1).getAdapter().getItemCount() >= 6);
        clickItem(tabs.get(0), 0);
        CourseDelActivity detail = next(courses, CourseDelActivity.class);
        assertTrue(text(detail, R.id.tv_name).length() > 0);

        // Started directly with the extras that the banner click would hand on.
        BannerInfoActivity info = start(BannerInfoActivity.class, new Intent().putExtra("mainId", "h4001").putExtra("STUXIAOQUID", "301"));
        waitFor(() -> text(info, R.id.huodongzhuti).length() > 0);
        JSONObject data = ReflectionHelpers.getField(server, "data");
        for (int i = 0; i < 25; i++) { // more activities of the same kind than one page holds
            // Clones h4001 with MAINIDs h490 to h4924, so the history has at least 26 activities,
            // more than one page.
            data.getJSONObject("tables").getJSONArray("552").add(((JSONObject) server.row("552", "h4001").clone()).fluentPut("MAINID", "h49" + i));
        }
        info.findViewById(R.id.tongleixinghuodongke).performClick();
        TeSekeChengLiShiActivity history = next(info, TeSekeChengLiShiActivity.class);
        RecyclerView list = history.findViewById(R.id.lv);
        // 21 = 20 rows of the first page + 1 footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21); // a page and the footer
        // The list stops at its footer while a pull-to-refresh is in flight: the refresh replaces the page.
        list.scrollToPosition(20);
        waitFor(() -> list.findViewHolderForAdapterPosition(20) != null);
        SwipeRefreshLayout refresh = history.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        pull(refresh);
        // Dragging and then settling makes the list's scroll listener see its footer reached while
        // the refresh is still running.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        waitFor(() -> !refresh.isRefreshing());
        // Still 21 after the refresh: the page was replaced, not extended with a second one.
        assertEquals(21, list.getAdapter().getItemCount());
        clickItem(list, 1);
        CourseDelActivity historyDetail = next(history, CourseDelActivity.class);
        assertTrue(text(historyDetail, R.id.tv_name).length() > 0);
    }
}
