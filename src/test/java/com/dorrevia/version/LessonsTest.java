/*
 * Drives the lesson screens end to end against the server that BackendTest provides: the
 * timetable's month grid, a day's lesson list, the feedback and homework screens reached from its
 * rows, and the feedback and homework history. Helpers turn a day of the current month into the
 * date string the calendar sends, tap that day's cell by working out where it sits on a 7 by 6
 * grid, and open a day's lesson list once its two rows have loaded. Each test logs in as the
 * parent, works the screens, then reads the server's stored rows to check what was submitted.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.fragment.MonthFragmentAdapter;
import com.dorrevia.version.stuGjss.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tubb.calendarselector.library.MonthView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class LessonsTest extends BackendTest {

    /**
     * Builds the date extra for a day of the current month as zero-padded year-month-day.
     * Calendar.MONTH counts from 0, hence the +1, so day 5 of the fourth month gives YYYY-04-05.
     */
    private static String thisMonthDay(int day) {
        Calendar calendar = Calendar.getInstance();
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, day);
    }

    /** Taps a day of the current month on the calendar grid (weeks start on Sunday). */
    private static void tapDay(MonthView monthView, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the day's cell from the grid's top-left: the blank cells before the 1st
        // (DAY_OF_WEEK is 1 for Sunday) plus the day's offset. If the 1st is a Wednesday (4), day
        // 5 lands in cell 3 + 4 = 7, the first column of the second row.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Aims at the centre of the cell, with column cell % 7 out of seven equal columns and row
        // cell / 7 out of six equal rows. For cell 7 that gives x = width/14 and y = 1.5 ×
        // height/6.
        float x = (cell % 7 + 0.5f) * monthView.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * monthView.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap. Both events share the
        // down time, as MotionEvent expects.
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The timetable's grid of the current month, once the pager has laid it out. */
    private static MonthView thisMonth(ViewPager pager) {
        // Looks only at the pages the pager currently holds as children and compares with the
        // 1-based month the MonthView reports. Null means the current month's page isn't among
        // them yet, so callers wait for it.
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < pager.getChildCount(); i++) {
            MonthView month = pager.getChildAt(i).findViewById(R.id.scMv);
            if (month.getYear() == now.get(Calendar.YEAR) && month.getMonth() == now.get(Calendar.MONTH) + 1) {
                return month;
            }
        }
        return null;
    }

    /** The lessons of a day, as the calendar opens them. */
    private static CourseInfoActivity day(int day) {
        // Opens the day's lessons directly, with the same dateStr extra the calendar sends. It
        // returns once the list adapter holds exactly two rows.
        loginAsParent();
        CourseInfoActivity lessons = start(CourseInfoActivity.class, new Intent().putExtra("dateStr", thisMonthDay(day)));
        ListView list = lessons.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return lessons;
    }

    /**
     * Builds a fresh row through the adapter with no recycled view, so its buttons can be clicked
     * without the list being laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void timetableShowsTheMonthsLessonsAndADayOpensThem() {
        // The intent returned by loginAsParent is the one the main screen is started with.
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        main.findViewById(R.id.tab_course).performClick();
        waitFor(() -> main.findViewById(R.id.vpMonth) != null);
        ViewPager pager = main.findViewById(R.id.vpMonth);
        // Takes the calendar from the fragment behind the pager's current page.
        MonthView month = ((MonthFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.scMv);

        // A one-element array lets the lambda hand back the intent it captured, because locals
        // used in a lambda must be effectively final.
        Intent[] opened = new Intent[1];
        // The tap sits inside the condition, so it is repeated on every check until the screen
        // records an activity start. getNextStartedActivity also removes the intent it returns.
        waitFor(() -> {
            tapDay(month, 5);
            return (opened[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals(thisMonthDay(5), opened[0].getStringExtra("dateStr"));
        // Day 6 opens nothing: tapping a day without lessons starts no screen.
        tapDay(month, 6);
        assertNull(shadowOf(main).getNextStartedActivity());

        CourseInfoActivity lessons = start(CourseInfoActivity.class, opened[0]);
        ListView list = lessons.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Back on the study tab the parent switches to the other student, who has no lesson on the 12th.
        main.findViewById(R.id.tab_study).performClick();
        // Waits until the home tab shows the first student before opening the student picker.
        waitFor(() -> "张小明".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        main.findViewById(R.id.sel_stu_tv_home).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        main.findViewById(R.id.tab_course).performClick();
        // Waits until the current month's page is among the pager's children, then taps that grid
        // rather than the one used first.
        waitFor(() -> thisMonth(pager) != null);
        MonthView shown = thisMonth(pager);
        // Tapping day 5 until a start is recorded also leaves the started-activity queue empty, so
        // the check on day 12 sees only what that tap did.
        waitFor(() -> {
            tapDay(shown, 5);
            return shadowOf(main).getNextStartedActivity() != null;
        });
        tapDay(shown, 12);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The month shown picked again keeps its title.
        main.findViewById(R.id.course_title_sel_month).performClick();
        // Confirming the month picker without a change must leave the title showing the current
        // month's 1-based number.
        clickDialog("确定");
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), ((TextView) main.findViewById(R.id.tvMonthTitle)).getText().toString());
    }

    @Test
    public void parentReadsTheFeedbackRatesTheLessonAndTheRatingIsStored() {
        CourseInfoActivity lessons = day(5);
        row(lessons.findViewById(R.id.listview), 0).findViewById(R.id.tv_feedback).performClick();
        CourseFeedbackActivity feedback = next(lessons, CourseFeedbackActivity.class);
        ExpandableListView teacher = feedback.findViewById(R.id.ke_tang_fan_kui_expand);
        // Each section loads separately, so each one is waited on until it has at least one group.
        waitFor(() -> teacher.getExpandableListAdapter() != null && teacher.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListView record = feedback.findViewById(R.id.ke_tang_shi_lu_expand);
        waitFor(() -> record.getExpandableListAdapter() != null && record.getExpandableListAdapter().getGroupCount() > 0);
        // The homework buttons and headers belong to the homework screen only.
        for (ExpandableListView section : new ExpandableListView[]{teacher, record}) {
            // Child 0 of group 0 is built straight from the adapter with no recycled view.
            View child = section.getExpandableListAdapter().getChildView(0, 0, true, null, section);
            for (int id : new int[]{R.id.btn_answer, R.id.edit_btn_answer, R.id.xue_yuan_jiao_zuo_ye, R.id.pi_gai_jiao_zuo_ye}) {
                assertEquals(View.GONE, child.findViewById(id).getVisibility());
            }
        }
        // The lesson's song plays in a popup; Back closes it and lights the screen again.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/c5001-song.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecyclerView songs = record.getExpandableListAdapter().getChildView(0, 0, true, null, record).findViewById(R.id.mp3_recycle);
        RecyclerView.Adapter adapter = songs.getAdapter();
        // The song list lives in a detached child view that is never laid out, so its first item
        // is created and bound by hand.
        RecyclerView.ViewHolder song = adapter.createViewHolder(songs, 0);
        adapter.bindViewHolder(song, 0);
        song.itemView.findViewById(R.id.fan_kui_mp3_item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // An alpha of exactly 1 shows that dismissing the popup undid the window's dimming.
        assertEquals(1f, feedback.getWindow().getAttributes().alpha, 0f);
        // A song that can't be read closes its popup.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://files.example/c5001-song.mp3"), new IOException());
        song.itemView.findViewById(R.id.fan_kui_mp3_item).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(1f, feedback.getWindow().getAttributes().alpha, 0f);


        feedback.findViewById(R.id.btn_parent_eval).performClick();
        // The evaluation screen is started for a result; the test starts its intent directly to
        // run that screen.
        Intent evalIntent = shadowOf(feedback).getNextStartedActivityForResult().intent;
        CourseParentEvalActivity eval = start(CourseParentEvalActivity.class, evalIntent);
        ((RatingBar) eval.findViewById(R.id.bar_xiaoguo)).setRating(4);
        ((RatingBar) eval.findViewById(R.id.bar_fuwu)).setRating(5);
        ((EditText) eval.findViewById(R.id.et_content)).setText("很好");
        eval.findViewById(R.id.btn_submit).performClick();
        clickDialog("确定");
        // Submitting, then confirming in the dialog, must finish the evaluation screen.
        waitFor(eval::isFinishing);

        assertEquals(EvaluateSucActivity.class.getName(), shadowOf(eval).getNextStartedActivity().getComponent().getClassName());
        // The ratings are stored as strings on the lesson's server row, so 4 and 5 come back as
        // "4" and "5".
        JSONObject lesson = server.row("299", "c5001");
        assertEquals("4", lesson.getString("DIC_JIAZHANGPINGJIAKECHENGXIAOGUO"));
        assertEquals("5", lesson.getString("DIC_JIAZHANGPINGJIAJIAOXUEFUWU"));
    }

    @Test
    public void studentAnswersHomeworkWithTextAndAPicture() throws Exception {
        // Grants camera and storage access up front, so the picker opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseInfoActivity lessons = day(5);
        row(lessons.findViewById(R.id.listview), 0).findViewById(R.id.tv_homework).performClick();
        KeTangZuoYeSingleStuHistoryActivity homework = next(lessons, KeTangZuoYeSingleStuHistoryActivity.class);
        ExpandableListView list = homework.findViewById(R.id.ke_tang_shi_lu_expand);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // The answer button sits in child 0 of group 0, built straight from the adapter.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.btn_answer).performClick();
        DoHomeworkActivity answer = next(homework, DoHomeworkActivity.class);

        // Submitting with no text and no file is refused with a toast.
        answer.findViewById(R.id.btn_submit_homework).performClick();
        assertEquals("请填写描述内容或请至少选择一个文件!", ShadowToast.getTextOfLatestToast());

        ((EditText) answer.findViewById(R.id.ev_name)).setText("第二单元作业");
        answer.findViewById(R.id.pickPhotoClicked).performClick();
        Intent picker = shadowOf(answer).getNextStartedActivityForResult().intent;
        // Writes a small file into app-specific storage to serve as the chosen picture.
        File picture = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "answer.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        List<LocalMedia> chosen = Collections.singletonList(new LocalMedia(picture.getPath()));
        // Returns the picker result the way the picture library builds it, with that one file
        // chosen.
        shadowOf(answer).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        // With the server out of reach the upload fails: the wait ends and says why.
        offline();
        answer.findViewById(R.id.btn_submit_homework).performClick();
        clickDialog("确定");
        waitFor(() -> "无法连接服务器，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online();
        answer.findViewById(R.id.btn_submit_homework).performClick();
        clickDialog("确定");
        waitFor(answer::isFinishing);

        // The stored answer row keeps the description URL-encoded, hence the decode, and keeps the
        // attachment by its file name. The file key only has to be present.
        JSONObject stored = server.row("527", "z6301");
        assertEquals("第二单元作业", java.net.URLDecoder.decode(stored.getString("WANCHENGZUOYESHUOMING"), "UTF-8"));
        assertEquals("answer.png", stored.getString("WANCHENGZUOYEFUJIAN"));
        assertNotNull(stored.getString("WENJIANZHUJIAN"));
    }

    @Test
    public void feedbackAndHomeworkHistoryListTheMonthsLessons() throws Exception {
        loginAsParent();
        // Declared outside the loop so the refresh checks below run on the last screen opened, the
        // homework history.
        GeRenZhongXinFanKuiZuoYeActivity history = null;
        // true opens the feedback history and false the homework history; both must list at least
        // three lessons.
        for (boolean isFeedBack : new boolean[]{true, false}) {
            history = start(GeRenZhongXinFanKuiZuoYeActivity.class,
                    new Intent().putExtra("isFeedBack", isFeedBack));
            RecyclerView list = history.findViewById(R.id.lv);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            assertTrue(list.getAdapter().getItemCount() >= 3);
            for (int i = 0; i < 2; i++) { // the filter committed twice builds the list again
                // Committing the filter must replace the adapter, and the identity check shows the
                // list was rebuilt.
                RecyclerView.Adapter<?> before = list.getAdapter();
                ((CommonToolbar) history.findViewById(R.id.common_toolbar)).getRightButton().performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.course_third_commit).performClick();
                waitFor(() -> list.getAdapter() != before);
            }
            // After two rebuilds the list still has one divider, so rebuilding doesn't pile up
            // item decorations.
            assertEquals(1, list.getItemDecorationCount());
        }
        // The server restarted and forgot the session: its error reply has no rows.
        stopServer();
        startServer();
        // A refresh that gets that reply keeps the rows shown.
        SwipeRefreshLayout refresh = history.findViewById(R.id.swipeRefreshLayout);
        // The refresh indicator is set to running before pull, and the wait ends when the screen
        // turns it off.
        refresh.setRefreshing(true);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        // The reply without rows leaves the earlier three or more items in place.
        assertTrue(((RecyclerView) history.findViewById(R.id.lv)).getAdapter().getItemCount() >= 3);
        // Without the isFeedBack extra, the screen's list holds a single item.
        RecyclerView empty = start(GeRenZhongXinFanKuiZuoYeActivity.class, new Intent()).findViewById(R.id.lv);
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(1, empty.getAdapter().getItemCount()); // the empty view
    }
}
