/*
 * Drives the report, lesson-rating, teaching-plan and review-plan screens under Robolectric
 * against the backend that BackendTest provides, and checks both what the screens show and the
 * rows the backend stored. Each test starts from a logged-in home screen, opens a menu entry, then
 * follows the chain of activities with next, which takes the screen the previous one started.
 * Screens that this build never starts are started directly with the extras their callers would
 * pass. Replies arrive asynchronously, so every read is guarded by waitFor instead of assuming a
 * load has finished.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.adcustom.TabActivity;
import com.dorrevia.kehuhua.stuBailiPage.PingJiaActivity;
import com.dorrevia.kehuhua.stuBailiPage.StuTeachingPlanActivity;
import com.dorrevia.kehuhua.stuBailiPage.StuTeachingPlanActivity2;
import com.dorrevia.kehuhua.stuBailiPage.WeekReportActivity;
import com.dorrevia.kehuhua.stuBailiPage.WeekReportBailiActivity;
import com.dorrevia.kehuhua.stuBailiPage.ZuoZiZhuFuXiZuoYeActivity;
import com.dorrevia.kehuhua.stuBailiPage.reviewplan.PlanDelActivity;
import com.dorrevia.kehuhua.stuBailiPage.reviewplan.PlanRequireActivity;
import com.dorrevia.kehuhua.stuBailiPage.reviewplan.ReviewplanActivity;
import com.dorrevia.kehuhua.stuBailiPage.reviewplan.SelfreplanActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tubb.calendarselector.library.MonthViewStuBelly;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

// A phone's screen: on the default 320x470 one the review plan's header leaves its list no room.
@Config(qualifiers = "w411dp-h891dp")
public class ReportsAndPlansTest extends BackendTest {

    /**
     * Reads a view's text as a String; the id must name a TextView or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A row of a list as the list lays it out, scrolled to. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only the rows it lays out, so the position is scrolled to first;
        // until then findViewHolderForAdapterPosition returns null and the wait keeps polling.
        list.scrollToPosition(position);
        // A one-element array lets the lambda hand back the holder it found, since a lambda may
        // capture only effectively final locals.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** The list of a screen once it has the given number of rows. */
    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.lv);
        // Waits for both an adapter and at least that many items, so a list that loads more rows
        // than asked still passes.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /** Taps a day of the current month on the calendar grid (weeks start on Sunday). */
    private static void tapDay(View monthView, int day) {
        // Finds the weekday of the 1st of the current month to place the day on the grid.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Zero-based cell index: e.g. a month starting on Wednesday (DAY_OF_WEEK 4) and day 11
        // gives 3 + 10 = 13, i.e. column 6 of row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Aims at the centre of the cell on an assumed 7-column, 6-row grid filling the view; cell
        // 13 gives x = 6.5·width/7 and y = 1.5·height/6.
        float x = (cell % 7 + 0.5f) * monthView.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * monthView.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap the view can treat as a
        // click.
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the calendar draws under its day numbers: day number to label ("已完成", "待完成"). */
    private static Map<String, String> marks(View monthView) {
        Map<String, String> marks = new LinkedHashMap<>();
        String[] day = new String[1];
        // Draws the view into an offscreen bitmap of its own size through a Canvas whose drawText
        // only records, so the labels are read without inspecting pixels.
        monthView.draw(new Canvas(Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Text of digits only is a day number; any other text is taken as the label of the
                // last day drawn, so labels must be drawn after their day. A later label for the
                // same day replaces the earlier one.
                if (text.matches("\\d+")) {
                    day[0] = text;
                } else {
                    marks.put(day[0], text);
                }
            }
        });
        return marks;
    }

    @Test
    public void studyReportChartsTheScoresAndARowOpensItsReport() {
        // Starts from the home screen of the user wanglaoshi and opens the 学习报告 menu entry.
        ListActivity4 students = openMenu(home("wanglaoshi"), "学习报告", ListActivity4.class);
        View student = row(list(students, 2), 0);
        assertNotNull(findText(student, "张小明"));
        student.findViewById(R.id.click_open).performClick();
        TabActivity reports = next(students, TabActivity.class);
        RecyclerView list = list(reports, 4);
        for (int i = 0; i < 4; i++) { // in the reply's order, newest first, as a refresh shows them
            // Row i shows week 4 − i, e.g. row 0 is 第4周 and row 3 is 第1周.
            assertNotNull(findText(row(list, i), "第" + (4 - i) + "周学习周报"));
        }

        LineChartView chart = reports.findViewById(R.id.line_chart_stu_score);
        // The chart's first line holds one point per weekly report, in week order.
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        waitFor(() -> points.get(3).getY() == 84.0f); // the points rise to their scores in an animation
        List<String> scores = new ArrayList<>();
        for (PointValue point : points) {
            // Each point is recorded as its label and its Y value, so the assertion checks that
            // every label shows its own score.
            scores.add(new String(point.getLabelAsChars()) + "@" + point.getY());
        }
        assertEquals(List.of("82.5@82.5", "86.0@86.0", "88.5@88.5", "84.0@84.0"), scores);

        // With newest first, row 1 is week 3, whose report is checked below.
        findText(row(list, 1), "第3周学习周报").performClick();
        WeekReportBailiActivity week = next(reports, WeekReportBailiActivity.class);
        assertEquals("88.5", text(week, R.id.benzhoubxdf));
        assertEquals("阶段测评达标，口语更自信", text(week, R.id.zhpj));
        // The stuBelly build (ListAdapter2Hps, by stu_provider) shows the same row in its own week report.
        WeekReportActivity stuBellyWeek = start(WeekReportActivity.class,
                new Intent().putExtra("childData", week.getIntent().getBundleExtra("bundle").getString("childData")));
        assertEquals("基础阶段测评", text(stuBellyWeek, R.id.text_8_1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ratingALessonIsStored() {
        ListActivity4 lessons = openMenu(home("zhangxiaoming"), "我的课程", ListActivity4.class);
        View lesson = row(list(lessons, 4), 2); // yd5102, last week's
        // A row's 评价 button opens the rating in the stuBelly build only (ListAdapter2Hps.to123Button),
        // with the row's mainId; this build's rows don't offer it.
        PingJiaActivity rating = start(PingJiaActivity.class,
                new Intent().putExtra("MAINID", ((List<Map<String, String>>) lesson.getTag()).get(0).get("mainId")));
        ((RatingBar) rating.findViewById(R.id.stu_star_sel)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.bar_01)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.bar_02)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.bar_03)).setRating(3);
        ((RatingBar) rating.findViewById(R.id.bar_04)).setRating(5);
        assertEquals("优秀", text(rating, R.id.fenshushuoming));
        // Two tags are chosen in this order; they are stored joined with a comma in the same
        // order.
        findText(rating.findViewById(R.id.grid), "经验丰富").performClick();
        findText(rating.findViewById(R.id.grid), "通俗易懂").performClick();
        ((EditText) rating.findViewById(R.id.ping_jia_text)).setText("讲解清楚，孩子很喜欢");
        rating.findViewById(R.id.commit_btn).performClick();
        // Submitting asks for confirmation; 确定 sends the rating, and the screen finishes once the
        // save succeeds.
        clickDialog("确定");
        waitFor(rating::isFinishing);

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The first row stored under 17377 is the rating this test made.
        JSONObject stored = server.rows("17377").get(0);
        assertEquals("yd5102", stored.getString("mainId"));
        assertEquals("优秀", stored.getString("DIC_PINGJIAXINGJI"));
        assertEquals("经验丰富,通俗易懂", stored.getString("DIC_PINGJIABIAOQIAN"));
        assertEquals("讲解清楚，孩子很喜欢", stored.getString("PINGJIANEIRONG"));
        // The four bars map in order to four fields, so bar ratings 5, 4, 3, 5 read 优秀, 良好, 一般,
        // 优秀.
        assertEquals("优秀,良好,一般,优秀", stored.getString("DIC_ZHUANYESHUIPING") + "," + stored.getString("DIC_SHOUKETAIDU")
                + "," + stored.getString("DIC_KETANGFENWEI") + "," + stored.getString("DIC_KEHOUFUWU"));
    }

    @Test
    public void teachingPlanListsStagesAndAStageOpensItsContents() {
        ListActivity4 plans = openMenu(home("wanglaoshi"), "教学计划", ListActivity4.class);
        // The arrow on the first plan row opens that plan's stages.
        row(list(plans, 2), 0).findViewById(R.id.iv_nextpage).performClick();
        StuTeachingPlanActivity plan = next(plans, StuTeachingPlanActivity.class);
        assertEquals("KET 备考", text(plan, R.id.chanpin_name));
        RecyclerView stages = list(plan, 3);
        assertNotNull(findText(row(stages, 0), "基础阶段 100-120 分"));
        assertNotNull(findText(row(stages, 1), "执行中"));
        assertNotNull(findText(row(stages, 2), "冲刺阶段 135-150 分"));

        // Stage 1 is the one shown as 执行中.
        clickItem(stages, 1);
        StuTeachingPlanActivity2 contents = next(plan, StuTeachingPlanActivity2.class);
        RecyclerView lessons = list(contents, 2);
        // Checking the adapter's data size ensures exactly these two lessons were loaded, not just
        // that two rows are visible.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) lessons.getAdapter()).getData().size());
        assertNotNull(findText(row(lessons, 0), "Part 3-4 短文理解"));
        assertNotNull(findText(row(lessons, 1), "便条与短信写作"));
    }

    @Test
    public void reviewPlanDaysTasksRequirementsAndHomework() throws Exception {
        // Grants camera and storage up front so that the homework screen's image picker is not
        // held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListActivity4 plans = openMenu(home("wanglaoshi"), "复习计划", ListActivity4.class);
        row(list(plans, 2), 0).findViewById(R.id.iv_nextpage).performClick();
        SelfreplanActivity plan = next(plans, SelfreplanActivity.class);
        RecyclerView stages = list(plan, 2);
        assertNotNull(findText(row(stages, 0), "第一阶段：词汇与听力"));
        // Counts the receivers of the homework-finished broadcast before a throwaway calendar
        // screen is built and destroyed.
        int listening = homeworkListeners();
        // An intentData of "{}" gives the calendar no month data, so it shows its no-content view.
        ActivityController<ReviewplanActivity> noMonth = Robolectric.buildActivity(ReviewplanActivity.class, new Intent().putExtra("intentData", "{}")).setup();
        assertEquals(View.VISIBLE, noMonth.get().findViewById(R.id.tv_no_content).getVisibility());
        noMonth.destroy();
        assertEquals(listening, homeworkListeners()); // closed, it no longer listens
        // Opens the first stage's calendar.
        clickItem(stages, 0);

        ReviewplanActivity calendar = next(plan, ReviewplanActivity.class);
        ViewPager pager = calendar.findViewById(R.id.vpMonth);
        // The month view lives in the fragment of the page the pager currently shows.
        MonthViewStuBelly month = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.scMv);
        // Labels are drawn only once the month's days have loaded, so an empty map means the reply
        // is still pending.
        waitFor(() -> !marks(month).isEmpty());
        assertEquals(Map.of("4", "已完成", "11", "待完成", "18", "待完成"), marks(month));
        calendar.findViewById(R.id.course_title_sel_month).performClick();
        clickDialog("确认"); // the month shown, picked again
        // Calendar.MONTH is zero-based while the title shows the month number, hence the +1.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), text(calendar, R.id.tvMonthTitle));
        // Day 12 carries no task, so tapping it starts nothing; day 11 (待完成) opens its day plan.
        tapDay(month, 12);
        assertNull(shadowOf(calendar).getNextStartedActivity());
        tapDay(month, 11);

        PlanDelActivity day = next(calendar, PlanDelActivity.class);
        assertEquals("核心词 21-40：食物与饮料", text(day, R.id.tv_content_chnr));
        assertEquals("KET 听力 Part 1 第 2 套", text(day, R.id.tv_content_tlnr));
        assertEquals("Unit 1 对话 B", text(day, R.id.tv_content_kjzynr));
        day.findViewById(R.id.yaoqiu).performClick();
        PlanRequireActivity requirements = next(day, PlanRequireActivity.class);
        assertEquals("每天背 20 个 KET 核心词\n周末自己听写一次", text(requirements, R.id.tv_content_chyq));
        assertEquals("背诵课文对话一段", text(requirements, R.id.tv_content_kjzyyq));

        // 写作业 is shown only in the stuBelly build (stu_provider); here it is hidden, so the
        // homework screen is started with the extra its click would pass.
        assertEquals(View.GONE, day.findViewById(R.id.xiezuoye).getVisibility());
        ZuoZiZhuFuXiZuoYeActivity homework = start(ZuoZiZhuFuXiZuoYeActivity.class,
                new Intent(day, ZuoZiZhuFuXiZuoYeActivity.class).putExtra("mainId", "rd9622"));
        // Committing with nothing entered is refused with a toast.
        homework.findViewById(R.id.btn_commit).performClick();
        assertEquals("作业内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once its posted reset has run

        ((EditText) homework.findViewById(R.id.zuoyebeizhu)).setText("早餐单词已背完");
        ((CommonToolbar) homework.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        // The toolbar's right button opens a popup whose add_img entry starts the image picker for
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_img).performClick();
        // The picker's intent is kept so that the result can be delivered as an answer to this
        // request.
        Intent picker = shadowOf(homework).getNextStartedActivityForResult().intent;
        // Writes a small file named breakfast.png in the app's external pictures folder, so that
        // the picked media points to a real file for the upload.
        File picture = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "breakfast.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 7, 8, 9});
        }
        // Builds the result the picker library would return, holding the one picked file.
        shadowOf(homework).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(picture.getPath()))));
        // With the server out of reach the upload fails: the wait ends and says so.
        offline();
        // The failing attempt: commit, confirm, then idle the main looper so the progress dialog
        // is shown.
        homework.findViewById(R.id.btn_commit).performClick();
        clickDialog("确定");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(ProgressDialog.class, progress.getClass());
        // The progress dialog closes when the failed upload reports back, followed by the failure
        // toast.
        waitFor(() -> !progress.isShowing());
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        online();
        // Idles so that clicks are accepted again before the retry.
        shadowOf(Looper.getMainLooper()).idle();

        // Online again, the same commit succeeds and the screen finishes.
        homework.findViewById(R.id.btn_commit).performClick();
        clickDialog("确定");
        waitFor(homework::isFinishing);

        // Reads the second row stored under 17910.
        JSONObject stored = server.rows("17910").get(1);
        assertEquals("rd9622", stored.getString("mainId"));
        assertEquals("早餐单词已背完", stored.getString("ZUOYEWENZINEIRONG"));
        assertEquals("breakfast.png", stored.getString("ZUOYEFUJIAN"));
        // The attachment path is the stored file key followed by the file name.
        assertEquals(stored.getString("WENJIANZHUJIAN") + "/breakfast.png", stored.getString("FUJIANLUJING"));
        waitFor(() -> "早餐单词已背完".equals(text(day, R.id.zuoyebeizhu))); // the day reloads on the homework's broadcast
        // Building and destroying another day screen must leave the receiver count unchanged, so
        // each day screen unregisters when it is destroyed.
        listening = homeworkListeners();
        Robolectric.buildActivity(PlanDelActivity.class, day.getIntent()).setup().destroy();
        assertEquals(listening, homeworkListeners());

        // Turned while its month loads: the reply finds the pages that the turned screen restored.
        Robolectric.buildActivity(ReviewplanActivity.class, calendar.getIntent()).setup().recreate();
        // Waits until OkHttp has no running calls, so the month reply has arrived, then idles the
        // looper to run its callbacks against the recreated screen; the test passes if nothing
        // throws.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many receivers hear that a homework was finished. */
    private static int homeworkListeners() {
        // Counts the application's receivers that match the homework-finished action.
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.dorrevia.version.DoHomeWorkActivityStu.finishHomeWork")).size();
    }
}
