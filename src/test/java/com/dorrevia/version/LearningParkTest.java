package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dorrevia.BackendTest;
import com.dorrevia.version.activity.TextBoxAreaActivity;
import com.dorrevia.version.activity.TextBoxDetailActivity;
import com.dorrevia.version.activity.TextBoxRecordActivity;
import com.dorrevia.version.activity.VideoStartNew2Activity;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LearningParkTest extends BackendTest {

    private static int count(RecyclerView list) {
        // Returns -1 while the list has no adapter, so conditions such as count >= 4 stay false
        // until it does.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** From the park tab's "more" to the textbook list. */
    private static TextBoxAreaActivity textbooks() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        main.findViewById(R.id.tab_park).performClick();
        waitFor(() -> main.findViewById(R.id.home_grid) != null
                && ((GridView) main.findViewById(R.id.home_grid)).getAdapter().getCount() == 4);
        main.findViewById(R.id.ll_more).performClick();
        TextBoxAreaActivity area = next(main, TextBoxAreaActivity.class);
        RecyclerView list = area.findViewById(R.id.lv);
        waitFor(() -> count(list) >= 4);
        return area;
    }

    @Test
    public void searchingNarrowsTheTextbooksAndOneOpensWithItsVideos() {
        TextBoxAreaActivity area = textbooks();
        RecyclerView list = area.findViewById(R.id.lv);
        ((EditText) area.findViewById(R.id.tv_sousuo)).setText("三年级");
        // The search text is applied by the click, not while typing; 2 textbooks match it.
        area.findViewById(R.id.ll_sousuo).performClick();
        waitFor(() -> count(list) == 2);

        clickItem(list, 0);
        TextBoxDetailActivity detail = next(area, TextBoxDetailActivity.class);
        GridView videos = detail.findViewById(R.id.home_grid);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
    }

    @Test
    public void aPullAfterTheTextbooksFailedToLoadBringsThemIn() {
        // The intent returned by the login is not used; only the logged-in state is needed.
        loginAsParent();
        offline();
        TextBoxAreaActivity area = start(TextBoxAreaActivity.class, new Intent());
        // Waits until the latest dialog is no longer showing, so the failed load has ended before
        // going back online.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        online();

        // Calls the refresh listener directly, the way a swipe would.
        pull(area.findViewById(R.id.swipeRefreshLayout));
        RecyclerView list = area.findViewById(R.id.lv);
        waitFor(() -> count(list) >= 4);
    }

    @Test
    public void playingAVideoStoresTheCountAndTheRecordThatTheStudyRecordLists() {
        loginAsParent();
        // The extras that the textbook list would hand on for this textbook.
        TextBoxDetailActivity detail = start(TextBoxDetailActivity.class, new Intent()
                .putExtra("LMF_ID", "t8001").putExtra("NAME", "人教版英语三年级上册").putExtra("FUJIAN", "pep3a.jpg"));
        GridView videos = detail.findViewById(R.id.home_grid);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.iv_img).performClick();
        VideoStartNew2Activity player = next(detail, VideoStartNew2Activity.class);
        String video = player.getIntent().getStringExtra("MAINID");
        String page = ((com.tencent.smtt.sdk.WebView) player.findViewById(R.id.wv_webView)).getUrl();
        // The player's page must come from the server's root, with the video's id following
        // video=.
        assertTrue(page, page.startsWith(server.rootUrl() + "wxfx/mobileIntroduction.html?type=1&video="));
        // Playing must store exactly one row in 597 for this video and student, and leaving with
        // back must store exactly one in 599.
        waitFor(() -> countRows("597", video) == 1);

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(player::isFinishing);
        assertEquals(1, countRows("599", video));

        TextBoxRecordActivity record = start(TextBoxRecordActivity.class, new Intent());
        RecyclerView list = record.findViewById(R.id.lv);
        // The study record must then list exactly one entry.
        waitFor(() -> count(list) == 1);
    }

    /** The rows of a table that the student stored for a video. */
    private int countRows(String table, String video) {
        int n = 0;
        for (JSONObject row : server.rows(table)) {
            // A row counts only if both mainId and STU_ID s2001 match.
            if (video.equals(row.getString("mainId")) && "s2001".equals(row.getString("STU_ID"))) {
                n++;
            }
        }
        return n;
    }
}
