/*
 * Robolectric tests of the staff app against the fake server: the home menu and its dashboard
 * counts, a menu web link, the month calendar and its swipe, and the course picker recovering from
 * a failed load. They also cover the duplicate-phone search, adding a student lead and booking a
 * course. Screens that open a picker for a result are driven by hand: the helpers read the started
 * intent, start the picker themselves, and pass its result back through receiveResult. Several
 * tests read rows back from the server tables or change them.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.adcustom.TreeViewActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.mainApps.activity.CourseMainActivity;
import com.dorrevia.kehuhua.mainApps.activity.StuMainActivity_main;
import com.dorrevia.kehuhua.webView.WebViewActivity;
import com.dorrevia.kehuhua.mainApps.stuJingCai.SelectClassActivity;
import com.dorrevia.kehuhua.mainApps.stuJingCai.TianJiaKeChengActivity;
import com.dorrevia.kehuhua.mainApps.teachLangge.AddStuActivity;
import com.dorrevia.kehuhua.mainApps.teachLangge.ChaChongActivity;
import com.dorrevia.kehuhua.mainApps.teachLangge.SingleSelActivity;
import com.dorrevia.kehuhua.mainApps.views.CalendarViewXintong;
import com.dorrevia.version.stuGjss.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The fixed screen size keeps tile heights and the calendar's cell geometry, which the tap
 * coordinates are computed from, the same on every run.
 */
@Config(qualifiers = "w411dp-h891dp")
public class StaffTest extends BackendTest {

    /** The home's dashboard tiles as "<name> <count>". */
    private static List<String> counts(GridView tiles) {
        // Every tile view is built fresh with getView(i, null, tiles), so the result covers all
        // adapter items, laid out or not. Each entry looks like "待复习课堂 4".
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            View tile = tiles.getAdapter().getView(i, null, tiles);
            counts.add(((TextView) tile.findViewById(R.id.kan_ban_name)).getText() + " "
                    + ((TextView) tile.findViewById(R.id.kan_ban_num)).getText());
        }
        return counts;
    }

    /** The engine list of a screen once it holds the given number of records. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.lv);
        // The wait needs both the ListAdapter2Hps adapter and an exact record count. A count of 0
        // therefore waits for an emptied list, as after a search with no match.
        waitFor(() -> list.getAdapter() instanceof ListAdapter2Hps && ((ListAdapter2Hps) list.getAdapter()).getDatas().size() == count);
        return list;
    }

    /** Starts the picker that the screen asked for a result from, as the system would. */
    private static <T extends Activity> T picker(Activity from, Class<T> type, Intent[] request) {
        // The request is written into request[0] because receiveResult later has to be given this
        // same intent to match the answer to it.
        request[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request[0].getComponent().getClassName());
        return start(type, request[0]);
    }

    /** Picks row position of a one-choice list picker and hands its answer back to the screen. */
    private static void pickFromList(Activity from, Class<? extends Activity> type, int rows, int position, String text) {
        Intent[] request = new Intent[1];
        Activity picker = picker(from, type, request);
        RecyclerView list = picker.findViewById(R.id.lv);
        // Waits for exactly the expected number of rows before clicking, so the click never lands
        // on a list that is still loading.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        clickItem(list, position);
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so the picked
        // row must be on screen.
        assertNotNull(findText(list.findViewHolderForAdapterPosition(position).itemView, text));
        // Passes the picker's result code and data to the calling screen, as if the picker had
        // finished.
        shadowOf(from).receiveResult(request[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks an item of the list dialog shown last (once it is there). */
    private static void pickInDialog(AlertDialog[] before, int position) {
        // before[0] holds the dialog picked from last. Waiting for a different AlertDialog that is
        // showing stops two picks in a row from clicking the old dialog again. So one array must
        // be shared across a screen's picks, and a fresh one is used for a first pick.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before[0]
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        before[0] = dialog;
        // A null view and id 0 are passed, so the click carries only its position.
        dialog.getListView().performItemClick(null, position, 0);
    }

    /** Types the query into the search bar and presses the keyboard's search key. */
    private static void search(MaterialSearchView bar, String query) {
        // showSearch comes first so the bar's text field is open. The field is then found by
        // walking the view tree rather than by id.
        bar.showSearch();
        EditText field = firstEditText(bar);
        field.setText(query);
        // Sending IME_ACTION_SEARCH to the field acts like pressing the keyboard's search key,
        // which submits the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Depth-first search in child order that returns the first EditText found, root included, or
     * null if there is none.
     */
    private static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void toolbarText(Activity screen, String text) {
        // If no toolbar view has the text, findText's result is null here and the click throws,
        // which fails the test.
        findText(screen.findViewById(R.id.common_toolbar), text).performClick();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and one point, 50 ms apart, so the view sees a short tap
        // and no move. x and y are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeShowsTheMenuAndCountsAndAMenuItemOpensItsList() {
        StuMainActivity_main home = home("wanglaoshi");
        View screen = home.getWindow().getDecorView();
        for (String name : new String[]{"课堂记录", "学员查重", "添加学员", "校区公告", "我的课堂记录", "学员课程", "学习报告", "教学计划", "复习计划",
                "一对一课程", "班级课程", "课表"}) {
            // The menu name is passed as the assertion message, so a failure tells which item is
            // missing.
            assertNotNull(name, findText(screen, name));
        }
        GridView tiles = home.findViewById(R.id.home_grid);
        // The tiles appear in adapter order, so the order of this list matters.
        assertEquals(List.of("待复习课堂 4", "本月新学员 2", "待确认约课 2"), counts(tiles));
        // 72 dp is turned into pixels with the screen density, and the tile height may differ from
        // it by up to one pixel.
        assertEquals(72 * home.getResources().getDisplayMetrics().density, tiles.getChildAt(0).getHeight(), 1); // the badge leaves the name free

        // Pulled down, the home logs in again and its tiles show the new counts.
        server.row("601", "kt8001").put("ZHUANGTAI", "1801");
        PullToRefreshScrollView scroll = home.findViewById(R.id.pull_refresh_scrollview);
        // Calls the refresh listener stored in the private field mOnRefreshListener directly
        // instead of dragging the scroll view. The server row changed just above makes the first
        // tile go from 4 to 5.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ScrollView>>getField(scroll, "mOnRefreshListener").onRefresh(scroll);
        waitFor(() -> counts(tiles).get(0).equals("待复习课堂 5"));

        ListActivity4 records = openMenu(home, "课堂记录", ListActivity4.class);
        // The records list has to reach exactly five rows.
        rows(records, 5);
    }

    @Test
    public void aMenuLinkOpensItsWebPage() {
        WebViewActivity page = openMenu(home("wanglaoshi"), "校区公告", WebViewActivity.class);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_oper_menu)).getLastLoadedUrl();
        // The expected address is the server root, the page path and the mainId query.
        assertEquals(server.rootUrl() + "wxfx/xqgg.html?mainId=p7103", url);
    }

    @Test
    public void monthCalendarShowsTheMonthsCoursesAndADayListsThem() {
        CourseMainActivity courses = openMenu(home("wanglaoshi"), "课表", CourseMainActivity.class);
        CalendarViewXintong calendar = courses.findViewById(R.id.calendarView);
        // Reads the calendar's live set of marked days, written as yyyyMMdd, so the wait below
        // sees it fill in.
        Set<String> marked = ReflectionHelpers.getField(calendar, "optionalDates");
        waitFor(() -> !marked.isEmpty());
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
        // pk6209 and pk6210 on the 10th, pk6211 on the 20th; pk6212/pk6213 are other months.
        assertEquals(new TreeSet<>(List.of(month + "10", month + "20")), new TreeSet<>(marked));

        LocalDate tenth = LocalDate.now().withDayOfMonth(10);
        // getDayOfWeek counts Monday as 1 through Sunday as 7, and % 7 turns Sunday into 0 for a
        // grid that starts on Sunday. A month starting on a Wednesday gives 3.
        int first = LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7; // 0 Sunday
        // The 10th is nine cells after the first day. With first = 3 that is cell 12: column 12 %
        // 7 = 5, row 12 / 7 = 1.
        int cell = first + 9;
        float headerHeight = 32 * calendar.getResources().getDisplayMetrics().density;
        // Number of week rows, rounded up. With first = 3 and 31 days, (3 + 31 + 6) / 7 = 5.
        int rowsOfMonth = (first + tenth.lengthOfMonth() + 6) / 7;
        // The height under the 32 dp header is split evenly between the week rows.
        float rowHeight = (calendar.getHeight() - headerHeight) / rowsOfMonth;
        // Taps the centre of the 10th's cell.
        tap(calendar, (cell % 7 + 0.5f) * calendar.getWidth() / 7f, headerHeight + (cell / 7 + 0.5f) * rowHeight);

        ListView list = courses.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        // Named first2 because first already holds the weekday offset.
        View first2 = list.getAdapter().getView(0, null, list);
        assertEquals("16:00", ((TextView) first2.findViewById(R.id.start_time)).getText().toString());
        assertNotNull(findText(first2, "赵小雨"));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("18:00", ((TextView) second.findViewById(R.id.start_time)).getText().toString());
        assertNotNull(findText(second, "孙小北"));
    }

    @Test
    public void swipingTheMonthCalendarShowsTheNextMonthsCourses() {
        CourseMainActivity courses = openMenu(home("wanglaoshi"), "课表", CourseMainActivity.class);
        CalendarViewXintong calendar = courses.findViewById(R.id.calendarView);
        Set<String> marked = ReflectionHelpers.getField(calendar, "optionalDates");
        waitFor(() -> !marked.isEmpty());
        long now = SystemClock.uptimeMillis();
        float y = calendar.getHeight() / 2f;
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, calendar.getWidth() * 0.9f, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, calendar.getWidth() * 0.5f, y, 0));
        // A drag from 90% to 10% of the width at mid height, a right-to-left swipe, over 40 ms.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, calendar.getWidth() * 0.1f, y, 0));

        String next = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
        // marked was read once, before the swipe. So this wait can only succeed while the calendar
        // refills that same set rather than replacing it.
        waitFor(() -> marked.contains(next + "05"));
        // Set equality ignores the implementation, and it proves the current month's days were
        // cleared.
        assertEquals(Set.of(next + "05"), marked); // pk6212 only
    }

    @Test
    public void theCoursePickerLoadsOnAPullAfterItsFirstLoadFailed() {
        TianJiaKeChengActivity form = openMenu(home("zhangxiaoming"), "约课", TianJiaKeChengActivity.class);
        form.findViewById(R.id.kechengleixingxuanze).performClick();
        pickInDialog(new AlertDialog[1], 0); // 专属课
        // Going offline before the picker opens makes its first load fail.
        offline();
        form.findViewById(R.id.kechengxuanze).performClick();
        SelectClassActivity picker = picker(form, SelectClassActivity.class, new Intent[1]);
        // Waits until the HTTP client has no calls left running. Idling the main looper then runs
        // the failure callbacks before the network comes back.
        waitFor(() -> MyApplication.okHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // the failed first load
        online();

        SwipeRefreshLayout swipe = picker.findViewById(R.id.swipeRefreshLayout);
        // The layout is set refreshing, as a user's drag would leave it. The final assertFalse
        // checks that the reload turns the spinner off.
        swipe.setRefreshing(true);
        pull(swipe);
        RecyclerView list = picker.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void duplicateCheckFindsAKnownPhoneOnly() {
        // The tile opens the check in the langge build only (HomeFragment.toSingleList), with this itemData.
        String itemData = openMenu(home("wanglaoshi"), "学员查重", ListActivity4.class).getIntent().getStringExtra("itemData");
        // The itemData extra taken from the opened list is reused, so the check screen gets the
        // same data the tile passes.
        ChaChongActivity check = start(ChaChongActivity.class, new Intent().putExtra("itemData", itemData));
        // Before any search, the check lists four records.
        rows(check, 4);
        MaterialSearchView search = check.findViewById(R.id.search_view);

        search(search, "13800000001");
        RecyclerView found = rows(check, 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Rows off screen have no ViewHolder, so each one is scrolled into view and waited
            // for. at is an effectively final copy of i for the lambda, and holder carries the
            // found holder out of it.
            found.scrollToPosition(i);
            int at = i;
            RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
            waitFor(() -> (holder[0] = found.findViewHolderForAdapterPosition(at)) != null);
            names.add(((TextView) holder[0].itemView.findViewById(R.id.stu_name)).getText().toString());
        }
        assertEquals(List.of("张小红", "张小明"), names); // newest first

        search(search, "13911112222");
        // A phone number no record has empties the list.
        rows(check, 0);
    }

    @Test
    public void addAStudentLead() {
        AddStuActivity form = openMenu(home("wanglaoshi"), "添加学员", AddStuActivity.class);
        toolbarText(form, "提交");
        // Submitting with no name only shows this toast, so validation runs before anything is
        // sent.
        assertEquals("请填写学员姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.xueyaunxingming)).setText("周小舟");
        form.findViewById(R.id.xueyaunjigou).performClick();
        Intent[] request = new Intent[1];
        TreeViewActivity tree = picker(form, TreeViewActivity.class, request);
        ListView nodes = tree.findViewById(R.id.lv_tree_view);
        // The tree starts with a single root node.
        waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 1);
        nodes.performItemClick(null, 0, 0); // opens 示例教育集团
        // After the root is expanded, position 1 is its child. That view is built and checked,
        // then passed into the click.
        View kids = nodes.getAdapter().getView(1, null, nodes);
        assertNotNull(findText(kids, "少儿英语事业部"));
        nodes.performItemClick(kids, 1, 0);
        toolbarText(tree, "确定");
        shadowOf(form).receiveResult(request[0], shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertEquals("少儿英语事业部", ((TextView) form.findViewById(R.id.xueyaunjigou)).getText().toString());

        EditText phone = form.findViewById(R.id.xueyaunshoujihao);
        phone.setText("13811112222");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the phone check, 0.8 s after typing
        // One array is shared by the next two dialogs, so the second pick waits for a new dialog.
        AlertDialog[] dialog = new AlertDialog[1];
        form.findViewById(R.id.xueyaunleixing).performClick();
        pickInDialog(dialog, 2); // 线索学员
        form.findViewById(R.id.laiyuanqudaoyiji).performClick();
        pickInDialog(dialog, 1); // 网络
        assertEquals("网络", ((TextView) form.findViewById(R.id.laiyuanqudaoyiji)).getText().toString());
        // No error on the phone field means the delayed check did not find the number.
        assertNull(phone.getError());

        form.findViewById(R.id.laiyuanqudaoerji).performClick();
        // The second-level channel picker must be filtered by the first-level value 16, which is
        // stored as QUDAO1 below.
        Intent pick = singleSel(form, "25", "valuePlug_61045", "16");
        // This picker is really started and clicked. The later pickers are answered straight from
        // server rows through handBack.
        SingleSelActivity channels = start(SingleSelActivity.class, pick);
        RecyclerView rows = channels.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        clickItem(rows, 1); // 微信公众号
        shadowOf(form).receiveResult(pick, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        form.findViewById(R.id.laiyuanqudaosanji).performClick();
        // The third level is filtered by 2502, the second-level value from row 1, and is answered
        // with row 17803. That gives QUDAO 16, 2502, 17803.
        handBack(form, singleSel(form, "178", "valuePlug_61049", "2502"), server.row("178", "17803"));
        form.findViewById(R.id.jihuixiaoqu).performClick();
        // The campus picker is filtered by 429, the unit picked from the tree, which is stored as
        // JIGOU.
        handBack(form, singleSel(form, "31", "valuePlug_61047", "429"), server.row("31", "301"));
        form.findViewById(R.id.xiaoshou).performClick();
        // The sales picker is filtered by 301, the campus row just handed back, which is stored as
        // XIAOQUID.
        handBack(form, singleSel(form, "2", "valuePlug_62085", "301"), server.row("2", "u2001"));
        assertEquals("公众号文章", ((TextView) form.findViewById(R.id.laiyuanqudaosanji)).getText().toString());

        toolbarText(form, "提交");
        clickDialog("确定");
        // Waits until the form finishes after the submission is confirmed.
        waitFor(form::isFinishing);
        List<JSONObject> students = server.rows("26");
        // Takes the last row of table 26 as the new student, so this relies on new rows being
        // appended.
        JSONObject added = students.get(students.size() - 1);
        assertEquals("周小舟", added.getString("XINGMING"));
        assertEquals("13811112222", added.getString("PHONE"));
        // "6" is the value behind dialog position 2.
        assertEquals("6", added.getString("XUEYUANLEIXING"));
        assertEquals(List.of("16", "2502", "17803"), List.of(added.getString("QUDAO1"), added.getString("QUDAO2"), added.getString("QUDAO3")));
        assertEquals("u2001", added.getString("CAIDANREN"));
        assertEquals("u2001", added.getString("XIAOSHOU"));
        assertEquals("429", added.getString("JIGOU"));
        assertEquals("301", added.getString("XIAOQUID"));
    }

    /** The SingleSelActivity request the form made last, checked for its table and filter. */
    private static Intent singleSel(Activity form, String tableId, String plug, String value) {
        // Takes the form's next started-for-result intent. The caller either starts it or answers
        // it, so the same intent has to be returned.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SingleSelActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's table and filters travel as a JSON string in the "paramsMap" extra.
        JSONObject params = JSONObject.parseObject(pick.getStringExtra("paramsMap"));
        assertEquals(tableId, params.getString("tableId"));
        assertEquals(value, params.getString(plug));
        return pick;
    }

    private static void handBack(Activity form, Intent pick, JSONObject row) {
        // Answers the request with result code 1113 and the row's JSON under "intentData", so no
        // picker activity has to run.
        shadowOf(form).receiveResult(pick, 1113, new Intent().putExtra("intentData", row.toJSONString()));
    }

    @Test
    public void bookACourse() {
        TianJiaKeChengActivity form = openMenu(home("zhangxiaoming"), "约课", TianJiaKeChengActivity.class);
        // One array is shared by the campus, type and time dialogs, so each pick waits for a new
        // dialog.
        AlertDialog[] dialog = new AlertDialog[1];
        form.findViewById(R.id.xiaoquxuanze).performClick();
        pickInDialog(dialog, 0); // 中心校区
        form.findViewById(R.id.kechengleixingxuanze).performClick();
        pickInDialog(dialog, 0); // 专属课
        form.findViewById(R.id.kechengxuanze).performClick();
        pickFromList(form, SelectClassActivity.class, 2, 0, "少儿英语一对一");
        form.findViewById(R.id.riqixuanze).performClick();
        // The date dialog is confirmed unchanged, so its default date becomes KAISHIRIQI, which is
        // checked against today.
        clickDialog("确定"); // today
        form.findViewById(R.id.shijianxuanze).performClick();
        pickInDialog(dialog, 0); // 上午 09:00-10:30
        assertEquals("中心校区", ((TextView) form.findViewById(R.id.shangkexiaoqugxuanzetext)).getText().toString());

        form.findViewById(R.id.btn_commit).performClick();
        clickDialog("确定");
        // Waits until the booking form finishes after the confirmation.
        waitFor(form::isFinishing);

        List<JSONObject> bookings = server.rows("99");
        // The newest row of table 99 is taken as the booking just made.
        JSONObject added = bookings.get(bookings.size() - 1);
        assertEquals("cp7801", added.getString("KECHENGID"));
        assertEquals("少儿英语一对一", added.getString("KECHENG"));
        assertEquals("301", added.getString("XIAOQUID"));
        // "365" is the value behind the first course type in the dialog.
        assertEquals("365", added.getString("KECHENGLEIXING"));
        assertEquals(LocalDate.now().toString(), added.getString("KAISHIRIQI"));
        assertEquals("09:00", added.getString("KAISHISHIJIAN"));
        assertEquals("s2001", added.getString("XUESHENGID"));
    }
}
