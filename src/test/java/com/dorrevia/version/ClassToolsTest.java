package com.dorrevia.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.adcustom.InfoActivity;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.adcustom.RowsReadActivity;
import com.dorrevia.kehuhua.adcustom.TabActivity;
import com.dorrevia.kehuhua.course.DmCourseActivity;
import com.dorrevia.kehuhua.hampson.activity.SignAttentActivity;
import com.dorrevia.kehuhua.hampson.activity.StarRatingBarActivity;
import com.dorrevia.kehuhua.hampson.activity.StuClassAttendActivity;
import com.dorrevia.kehuhua.hampson.activity.StuCourseInfoActivity;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.view.CourseView;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// A phone's screen, so that the lists and the signature pad have room.
@Config(qualifiers = "w411dp-h891dp")
public class ClassToolsTest extends BackendTest {

    /**
     * The engine list that the account's home menu tile of that name opens. In this build
     * (stu_provider stuGjss) the rows offer no "Class Finish" and a "课表" that does not lead to the
     * class tools (ListAdapter2Hps.to123Button opens them for the teachHampson and teachDreamMaker
     * builds only), so the tools are started with what the row hands on: its fields.
     */
    private static ListActivity4 menuList(String account, String menu) {
        return openMenu(home(account), menu, ListActivity4.class);
    }

    /** The row of mainId in an engine list. */
    private static View engineRow(ListActivity4 page, String mainId) {
        RecyclerView list = page.findViewById(R.id.lv);
        // More than one item, because the last item is always the footer; this waits for at least
        // one data row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Each row is scrolled onto the screen first, because rows exist only once laid out; the
        // first row whose first field map has this mainId is returned.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) { // the last is the footer
            View row = row(list, i);
            if (mainId.equals(fields(row).get(0).get("mainId"))) {
                return row;
            }
        }
        throw new AssertionError("no row " + mainId);
    }

    /** The fields of an engine row as the list hands them on (the row's tag, combineSetData's row). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> fields(View row) {
        // The unchecked cast holds only while the adapter keeps this list as the row's tag; any
        // other tag throws ClassCastException.
        return (List<Map<String, String>>) row.getTag();
    }

    private static View row(RecyclerView list, int position) {
        // The same scroll-and-wait as clickItem, but it returns the row instead of clicking it.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** A finger moving across the view from (x1, y1) to (x2, y2), given as fractions of its size. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        // Seven events 20 ms apart: DOWN at i=0, MOVE for i=1..5, UP at i=6. f = min(i, 5) / 5, so
        // UP lands where the last MOVE did. For example, x from 0.2 to 0.8 on a 400 px view moves
        // from 80 to 320 in steps of 48 px.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 5) / 5f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action,
                    (x1 + (x2 - x1) * f) * view.getWidth(), (y1 + (y2 - y1) * f) * view.getHeight(), 0));
        }
    }

    /** The view of the tab's page once it is there. */
    private static View page(TabActivity tabs, int tab) {
        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        // Null until the tab's fragment exists; this assumes the fragments are listed in tab
        // order.
        return pages.size() > tab ? pages.get(tab).getView() : null;
    }

    /** The timetable's course blocks, once there are two, as "<day column, 0 Monday> <name>". */
    private static List<String> courses(DmCourseActivity timetable) {
        ViewGroup grid = timetable.findViewById(R.id.layout_course_info);
        waitFor(() -> grid.getChildCount() == 2);
        int timeColumn = timetable.findViewById(R.id.tv_left).getMeasuredWidth();
        List<String> courses = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            CourseView block = (CourseView) grid.getChildAt(i);
            RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) block.getLayoutParams();
            // Day column = (leftMargin − time column width) / block width, rounded; e.g. margin
            // 130, column 30, width 50 gives 2, and Monday is 0.
            courses.add(Math.round((float) (at.leftMargin - timeColumn) / at.width) + " "
                    + ((TextView) block.findViewById(R.id.tv_course_name)).getText());
        }
        return courses;
    }

    @Test
    public void finishBySignature() throws Exception {
        // The row's allItemData is what it would hand on to the tool as childData.
        String lesson = fields(engineRow(menuList("wanglaoshi", "一对一课程"), "yd5101")).get(0).get("allItemData");
        SignAttentActivity sign = start(SignAttentActivity.class, new Intent().putExtra("childData", lesson));
        assertEquals("少儿英语一对一", ((TextView) sign.findViewById(R.id.tv_course)).getText().toString());
        // A diagonal stroke across the pad, so there is a signature to submit.
        drag(sign.findViewById(R.id.linepathview), 0.2f, 0.3f, 0.8f, 0.7f);
        sign.findViewById(R.id.tv_submit).performClick();
        waitFor(sign::isFinishing);

        JSONObject stored = server.row("126", "yd5101");
        assertEquals("47", stored.getString("KQ_STATE"));
        byte[] head = new byte[4];
        try (InputStream in = new URL(server.rootUrl() + "upload/" + stored.getString("QIANMINGBIANMA")).openStream()) {
            assertEquals(4, in.read(head));
        }
        // These are the four leading bytes of the PNG signature, so the pad was uploaded as a PNG
        // image.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void rollCall() {
        String lesson = fields(engineRow(menuList("wanglaoshi", "班级课程"), "xb5201")).get(0).get("allItemData");
        StuClassAttendActivity rollCall = start(StuClassAttendActivity.class, new Intent().putExtra("childData", lesson));
        ListView students = rollCall.findViewById(R.id.stu_listview);
        waitFor(() -> students.getChildCount() == 3);
        students.getChildAt(0).findViewById(R.id.rb_zhengchang_daoke).performClick();
        students.getChildAt(1).findViewById(R.id.rb_zhengchang_daoke).performClick();
        students.getChildAt(2).findViewById(R.id.rb_queqin).performClick();
        // stu_num2 must count the two rows given the first choice.
        assertEquals("2", ((TextView) rollCall.findViewById(R.id.stu_num2)).getText().toString());
        rollCall.findViewById(R.id.tv_submit).performClick();
        clickDialog("确定");
        waitFor(rollCall::isFinishing);

        // TreeMap keyed by student id; Map equality compares entries only, so order and map type
        // don't matter.
        Map<String, String> states = new TreeMap<>();
        for (JSONObject row : server.rows("108")) {
            if ("xb5201".equals(row.getString("mainId"))) {
                states.put(row.getString("STU_ID"), row.getString("KQ_STATE"));
            }
        }
        // The two students given the same choice share one stored state; the third, given the
        // other choice, stores a different one.
        assertEquals(Map.of("s2001", "47", "s2002", "47", "s2003", "51"), states);
    }

    @Test
    public void courseDetailConfirmsTheTaughtContent() {
        ListActivity4 lessons = menuList("zhangxiaoming", "我的课程");
        // The card of a lesson with 评价, given by the list to a rated lesson, shows no buttons.
        RecyclerView list = lessons.findViewById(R.id.lv);
        // yd5101's card is rebound with yd5102's position, to see a rated lesson's card without
        // scrolling to it.
        RecyclerView.ViewHolder card = list.findContainingViewHolder(engineRow(lessons, "yd5101"));
        ((ListAdapter2Hps) list.getAdapter()).bindViewHolder(card, list.getChildAdapterPosition(engineRow(lessons, "yd5102")));
        assertEquals(View.GONE, card.itemView.findViewById(R.id.list_opera_layout).getVisibility());
        engineRow(lessons, "yd5101").findViewById(R.id.iv_nextpage).performClick();
        StuCourseInfoActivity detail = next(lessons, StuCourseInfoActivity.class);
        assertNotNull(findText(detail.getWindow().getDecorView(), "少儿英语一对一"));
        // The button must be visible for this lesson; confirming with "是" stores LESSONPLAN "2" on
        // its record.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.is_syc).getVisibility());
        detail.findViewById(R.id.is_syc).performClick();
        clickDialog("是");
        waitFor(detail::isFinishing);
        assertEquals("2", server.row("126", "yd5101").getString("LESSONPLAN"));
    }

    @Test
    public void courseDetailsRatingStoresItsStars() {
        ListActivity4 lessons = menuList("zhangxiaoming", "我的课程");
        engineRow(lessons, "yd5101").findViewById(R.id.iv_nextpage).performClick();
        StuCourseInfoActivity detail = next(lessons, StuCourseInfoActivity.class);
        findText(detail.findViewById(R.id.common_toolbar), "评价").performClick();
        StarRatingBarActivity form = next(detail, StarRatingBarActivity.class);
        LinearLayout fields = form.findViewById(R.id.ll_star_fields);
        // Three star fields are shown; only the first two are set, and the third is not checked.
        waitFor(() -> fields.getChildCount() == 3);
        ((RatingBar) fields.getChildAt(0).findViewById(R.id.bar_star_field)).setRating(4);
        ((RatingBar) fields.getChildAt(1).findViewById(R.id.bar_star_field)).setRating(5);
        findText(form.findViewById(R.id.common_toolbar), "提交").performClick();
        clickDialog("确定");
        waitFor(form::isFinishing);
        // findFirst().get() throws if no rating was stored for this lesson.
        JSONObject stored = server.rows("612").stream().filter(row -> "yd5101".equals(row.getString("KECHENGJILUID"))).findFirst().get();
        // The stored pair of the two set fields must be exactly "1478,1486".
        assertEquals("1478,1486", stored.getString("KECHENGXIAOGUO") + "," + stored.getString("JIAOXUEFUWU"));
    }

    @Test
    public void pagedListsShowTheirFirstPageAndLoadTheNext() {
        ListActivity4 students = menuList("wanglaoshi", "学员课程");
        engineRow(students, "s2001").findViewById(R.id.click_open).performClick();
        TabActivity tabs = next(students, TabActivity.class);
        RadioGroup buttons = tabs.findViewById(R.id.rg_tab);
        // For each of the three tabs: wait for its page and its first 20 rows, scroll to the last
        // row, then pull up.
        for (int i = 0; i < 3; i++) {
            int tab = i;
            buttons.getChildAt(tab).performClick();
            waitFor(() -> page(tabs, tab) != null);
            ListView list = page(tabs, tab).findViewById(R.id.lv);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
            list.setSelection(19);
            // The pull-up must start with the list already at its bottom.
            waitFor(() -> !list.canScrollVertically(1));
            // The first pull-up finds no server; the pull-ups after it load the next page.
            offline();
            drag(page(tabs, tab).findViewById(R.id.refresh_layout), 0.5f, 0.8f, 0.5f, 0.3f);
            online();
            waitFor(() -> {
                // The drag is repeated on each poll, because a single pull-up may land before the
                // list is ready; 25 = 20 + the next page's 5.
                drag(page(tabs, tab).findViewById(R.id.refresh_layout), 0.5f, 0.8f, 0.5f, 0.3f);
                return list.getAdapter().getCount() == 25;
            });
        }

        // A tapped course rating opens its record, whose 查看 shows its stars.
        ListView ratings = page(tabs, 1).findViewById(R.id.lv);
        // A fresh row view from getView serves as the clicked view for item 0.
        ratings.performItemClick(ratings.getAdapter().getView(0, null, ratings), 0, 0);
        InfoActivity record = next(tabs, InfoActivity.class);
        findText(record.findViewById(R.id.ll_info_buttons), "查看").performClick();
        RecyclerView fields = next(record, RowsReadActivity.class).findViewById(R.id.lv);
        waitFor(() -> fields.getAdapter() != null && fields.getChildCount() == 3);
        // The first field map of item 0 gives the mainId of its stored rating row.
        JSONObject rating = server.row("612", String.valueOf(((List<Map<String, Object>>) ratings.getAdapter().getItem(0)).get(0).get("mainId")));
        List<String> shown = new ArrayList<>();
        // Only the first two of the three field rows are compared with the stored DIC_ values.
        for (int i = 0; i < 2; i++) {
            shown.add(((TextView) fields.getChildAt(i).findViewById(R.id.only_see_tv_right)).getText().toString());
        }
        assertEquals(List.of(rating.getString("DIC_KECHENGXIAOGUO"), rating.getString("DIC_JIAOXUEFUWU")), shown);
    }

    @Test
    public void weekTimetableShowsTheWeeksCourses() {
        // The row's 课表 button hands on the row's table and mainId.
        Map<String, String> student = fields(engineRow(menuList("wanglaoshi", "学员课程"), "s2001")).get(0);
        DmCourseActivity timetable = start(DmCourseActivity.class,
                new Intent().putExtra("tableId", student.get("tableId")).putExtra("mainId", student.get("mainId")));
        // Day columns as courses() computes them, with Monday as 0.
        assertEquals(List.of("1 少儿英语一对一", "2 自然拼读小班"), courses(timetable));

        // A right-to-left swipe across the calendar moves to the next week; the same two weekly
        // courses must appear.
        drag(timetable.findViewById(R.id.weekCalendar), 0.8f, 0.7f, 0.2f, 0.7f); // to next week
        assertEquals(List.of("1 少儿英语一对一", "2 自然拼读小班"), courses(timetable));
        ((ViewGroup) timetable.findViewById(R.id.layout_course_info)).getChildAt(0).performClick();
        // The next week's Tuesday: on a Sunday, plusWeeks(1) gives the next Sunday, and
        // with(TUESDAY) goes back five days to that week's Tuesday.
        assertEquals(LocalDate.now().plusWeeks(1).with(DayOfWeek.TUESDAY) + " 09:00",
                shadowOf(timetable).getNextStartedActivity().getStringExtra("sTimeStr"));
    }
}
