/*
 * Drives the staff app's table-engine screens end to end against the loopback table server,
 * checking what each screen shows and what the server's tables hold afterwards. The helpers wait
 * for asynchronous loads: rows waits for a list's adapter and row count, row scrolls to and lays
 * out a position, and fields waits for a form's field count. picker and submit reproduce what the
 * system and the user would do between screens. Robolectric does not return activity results by
 * itself, so every picker result is handed back with receiveResult using the request intent that
 * picker keeps. Tests share only the server, which each one reads through server.rows and
 * server.row.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.adcustom.InfoActivity;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.adcustom.MessagAlertActivity2;
import com.dorrevia.kehuhua.adcustom.MessageInfoActivity;
import com.dorrevia.kehuhua.adcustom.MultiValueActivity2;
import com.dorrevia.kehuhua.adcustom.OperateDataActivity2;
import com.dorrevia.kehuhua.adcustom.SearchActivity;
import com.dorrevia.kehuhua.adcustom.SearchResultActivity;
import com.dorrevia.kehuhua.adcustom.TabActivity;
import com.dorrevia.kehuhua.adcustom.TreeViewActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.activity.OperateDataHpsActivity;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.mainApps.activity.StuMainActivity_main;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.webView.TeachLogActivity;
import com.dorrevia.kehuhua.wechatPicture.SelectPictureActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

// A phone's screen: the record cards and the form's seven fields need more room than 320x470.
@Config(qualifiers = "w411dp-h891dp")
public class TableEngineTest extends BackendTest {

    /** The list of the teacher's class records, opened from the staff home's menu, once it shows its rows. */
    private static ListActivity4 records(StuMainActivity_main home, int rows) {
        // Waits for the given row count, so the caller gets a list whose rows are already loaded.
        ListActivity4 list = openMenu(home, "我的课堂记录", ListActivity4.class);
        rows(list, rows);
        return list;
    }

    /** The engine list of a screen once it holds the given number of records. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.lv);
        // The adapter must be the engine's ListAdapter2Hps before its data is counted; until the
        // first load the list may hold no adapter or another one.
        waitFor(() -> list.getAdapter() instanceof ListAdapter2Hps && ((ListAdapter2Hps) list.getAdapter()).getDatas().size() == count);
        return list;
    }

    /** A row of a list as the list lays it out, scrolled to. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView lay the position out, so a holder exists for it
        // even when it was off screen.
        list.scrollToPosition(position);
        // A one-element array because the lambda may only capture effectively final locals; it
        // carries the found holder out of waitFor.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** The titles (first field) of the records of an engine list, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Each position goes through row, which scrolls to it, so titles beyond the first screen
        // are read too.
        for (int i = 0; i < ((ListAdapter2Hps) list.getAdapter()).getDatas().size(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.stu_name)).getText().toString());
        }
        return titles;
    }

    /** The texts of the three button places of a record card. */
    private static List<String> buttons(View card) {
        List<String> names = new ArrayList<>();
        // The card always has these three places; a place without a button gives its text as it
        // is, possibly empty.
        for (int id : new int[]{R.id.list_opera0_tv, R.id.list_opera1_tv, R.id.list_opera2_tv}) {
            names.add(((TextView) card.findViewById(id)).getText().toString());
        }
        return names;
    }

    /** Taps the button of a record card (or of a screen) that shows the given name. */
    private static void tap(View card, String name) {
        ((View) findText(card, name).getParent()).performClick();
    }

    /** Taps the text button of a screen's toolbar (提交, 确定). */
    private static void toolbarText(Activity screen, String text) {
        // Only the toolbar is searched, so a field or row showing the same word is not clicked by
        // mistake.
        findText(screen.findViewById(R.id.common_toolbar), text).performClick();
    }

    /** The form's fields once all of them are there. */
    private static RecyclerView fields(Activity form, int id, int count) {
        RecyclerView fields = form.findViewById(id);
        // The form fills its list after its page definition arrives; counting items makes later
        // row(...) calls see every field.
        waitFor(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == count);
        return fields;
    }

    /** Starts the picker that the screen asked for a result from, as the system would. */
    private static <T extends Activity> T picker(Activity from, Class<T> type, Intent[] request) {
        // The intent is kept in request[0] because receiveResult later matches the result to this
        // exact request.
        request[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails at once if the click opened a different screen than the expected picker.
        assertEquals(type.getName(), request[0].getComponent().getClassName());
        return start(type, request[0]);
    }

    /** Submits a form: its 提交 and then 确定 on the question. */
    private static void submit(Activity form) {
        toolbarText(form, "提交");
        clickDialog("确定");
        // Runs the work the confirmation posted to the main looper, so the save request has
        // started before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listSearchAndRecord() {
        ListActivity4 list = records(home("wanglaoshi"), 4);
        RecyclerView rows = list.findViewById(R.id.lv);
        // The server lists the rows in the page's order, so this pins both the contents and the
        // order.
        assertEquals(List.of("Unit 3 动物单词与 What is this?", "自然拼读 a-e 发音", "Unit 2 家庭成员单词", "Unit 1 问候语 Hello / Good morning"), titles(rows));
        assertEquals(List.of("修改", "删除", "复习完成"), buttons(row(rows, 0)));
        assertEquals(List.of("修改", "删除", "添加小测"), buttons(row(rows, 3))); // 已复习: no 复习完成

        // The search button shows only in the 百利, 卓美 and 悠季瑜伽 builds; its click is what
        // starts the search with the list's search fields and request.
        View searchButton = list.findViewById(R.id.searchButton);
        // performClick still fires the listener of a GONE view, which is how the search is reached
        // in this build.
        assertEquals(View.GONE, searchButton.getVisibility());
        searchButton.performClick();
        SearchActivity search = next(list, SearchActivity.class);
        ((EditText) ((LinearLayout) search.findViewById(R.id.ll_search_fields)).getChildAt(1)).setText("单词");
        search.findViewById(R.id.tv_search_commit).performClick();
        SearchResultActivity found = next(search, SearchResultActivity.class);
        // The text is sent as a contains filter (no _strCond_pld of "2"), so of the four titles
        // only the two with 单词 in them remain.
        assertEquals(List.of("Unit 3 动物单词与 What is this?", "Unit 2 家庭成员单词"), titles(rows(found, 2)));

        // The arrow of a card opens the record's detail screen.
        row(rows, 0).findViewById(R.id.iv_nextpage).performClick();
        InfoActivity record = next(list, InfoActivity.class);
        ListView fields = record.findViewById(R.id.lv_info);
        // Position 4 of the detail's field list is the one whose value reads 优秀 for this record.
        assertNotNull(findText(fields.getAdapter().getView(4, null, fields), "优秀"));
        assertNotNull(findText(record.findViewById(R.id.ll_info_buttons), "修改"));

        // Opening the card itself shows the record's child tab, here its two quizzes.
        row(rows, 0).findViewById(R.id.click_open).performClick();
        TabActivity tests = next(list, TabActivity.class);
        assertEquals(List.of("动物单词听写", "What is this? 问答"), titles(rows(tests, 2)));
    }

    @Test
    public void aListThatFoundNoServerShowsItsRowsOnRefresh() {
        StuMainActivity_main home = home("wanglaoshi");
        // The list opens while the server is out of reach, so its first load fails.
        offline();
        ListActivity4 list = openMenu(home, "我的课堂记录", ListActivity4.class);
        // The loading dialog must close even when the load fails; otherwise the screen stays
        // blocked.
        waitFor(() -> !list.dialog.isShowing());
        online();
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        // A pull after the network is back must reload; the refresh indicator must also stop once
        // the rows are in.
        pull(swipe);
        rows(list, 4);
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void addAndEditThroughTheForm() {
        ListActivity4 list = records(home("wanglaoshi"), 4);
        // The toolbar's right button opens the page buttons in a popup window, read through the
        // application shadow.
        list.mToolbar.getRightButton().performClick();
        ListView pageButtons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buttonList);
        // Item 0 of the page buttons is the add button, which opens the empty form.
        pageButtons.performItemClick(pageButtons.getAdapter().getView(0, null, pageButtons), 0, 0);
        OperateDataActivity2 form = next(list, OperateDataActivity2.class);
        RecyclerView fields = fields(form, R.id.lv, 7);

        Intent[] request = new Intent[1];
        // Field 0 is the student field, picked on another screen.
        row(fields, 0).findViewById(R.id.list_item_right_layout).performClick();
        MultiValueActivity2 students = picker(form, MultiValueActivity2.class, request);
        RecyclerView studentList = students.findViewById(R.id.lv);
        // The picker uses a BaseQuickAdapter, so its data size is read there rather than through
        // the engine adapter.
        waitFor(() -> studentList.getAdapter() != null && ((BaseQuickAdapter<?, ?>) studentList.getAdapter()).getData().size() == 3);
        assertNotNull(findText(row(studentList, 0), "张小明"));
        row(studentList, 0).findViewById(R.id.multi_item_cb).performClick();
        students.findViewById(R.id.add_list_commint).performClick();
        // Hands the picker's result back to the form, as the system would after the picker
        // finishes.
        shadowOf(form).receiveResult(request[0], shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        // The pick asks the numbering rule for the student's next 课次.
        waitFor(() -> "4".equals(((EditText) row(fields, 1).findViewById(R.id.add_edit_text)).getText().toString()));

        // Field 5 is the knowledge point, chosen from a tree.
        row(fields, 5).findViewById(R.id.list_item_right_layout).performClick();
        TreeViewActivity tree = picker(form, TreeViewActivity.class, request);
        ListView nodes = tree.findViewById(R.id.lv_tree_view);
        // Before any click the tree shows only its root node.
        waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 1);
        // Opening the root shows its children, four nodes in all.
        nodes.performItemClick(null, 0, 0); // opens 英语
        assertEquals(4, nodes.getAdapter().getCount());
        View phonics = nodes.getAdapter().getView(3, null, nodes);
        assertNotNull(findText(phonics, "自然拼读"));
        nodes.performItemClick(phonics, 3, 0);
        toolbarText(tree, "确定");
        shadowOf(form).receiveResult(request[0], shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertNotNull(findText(row(fields, 5), "自然拼读"));

        // The content field (position 3) is still empty, so the first submit is refused with a
        // toast and the form stays open.
        submit(form);
        assertEquals("您需要填写课堂内容", ShadowToast.getTextOfLatestToast());
        ((EditText) row(fields, 3).findViewById(R.id.add_edit_text)).setText("Unit 4 颜色单词");
        submit(form);
        waitFor(form::isFinishing);

        // A new row is appended to its table, so the last row of table 601 is the one just added.
        List<JSONObject> stored = server.rows("601");
        JSONObject added = stored.get(stored.size() - 1);
        assertEquals("Unit 4 颜色单词", added.getString("KETANGNEIRONG"));
        assertEquals("s2001", added.getString("STU_ID"));
        assertEquals("4", added.getString("KECI"));
        // The knowledge point is stored as the chosen tree node's id, not as its label.
        assertEquals("708", added.getString("ZHISHIDIAN"));
        // USERID and ZHUANGTAI were never entered; they reach the row through the form's own
        // preset values.
        assertEquals("u2001", added.getString("USERID"));
        assertEquals("1801", added.getString("ZHUANGTAI"));
        // The list refreshes after the add and shows one more row.
        RecyclerView rows = rows(list, 5);

        tap(row(rows, 0), "修改");
        // Editing a row from its card opens a different form activity with its own field list id.
        OperateDataHpsActivity edit = next(list, OperateDataHpsActivity.class);
        RecyclerView editFields = fields(edit, R.id.rv_operate_hps, 7);
        EditText content = row(editFields, 3).findViewById(R.id.add_edit_text);
        assertEquals("Unit 3 动物单词与 What is this?", content.getText().toString());
        content.setText("Unit 3 动物单词复习");
        submit(edit);
        waitFor(edit::isFinishing);

        // An update writes only the fields it sends, so the photo codes and the student kept their
        // earlier values.
        JSONObject changed = server.row("601", "kt8003");
        assertEquals("Unit 3 动物单词复习", changed.getString("KETANGNEIRONG"));
        assertEquals("f8302,f8303", changed.getString("ZHAOPIANBIANMA"));
        assertEquals("s2001", changed.getString("STU_ID"));
    }

    /** The class records' 添加 form, opened from the list's page buttons, once its fields are there. */
    private static OperateDataActivity2 addForm() {
        // Same steps as the start of addAndEditThroughTheForm, for tests that only need an open
        // add form.
        ListActivity4 list = records(home("wanglaoshi"), 4);
        list.mToolbar.getRightButton().performClick();
        ListView pageButtons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buttonList);
        pageButtons.performItemClick(pageButtons.getAdapter().getView(0, null, pageButtons), 0, 0);
        OperateDataActivity2 form = next(list, OperateDataActivity2.class);
        fields(form, R.id.lv, 7);
        return form;
    }

    /** The student picker that the form's first field asks for. */
    private static MultiValueActivity2 studentPicker(OperateDataActivity2 form) {
        row(form.findViewById(R.id.lv), 0).findViewById(R.id.list_item_right_layout).performClick();
        // A fresh request array is enough because these tests never hand a result back.
        return picker(form, MultiValueActivity2.class, new Intent[1]);
    }

    /** Waits until the picker holds the given number of students. */
    private static void students(MultiValueActivity2 picker, int count) {
        RecyclerView list = picker.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
    }

    @Test
    public void studentPickerClosesItsLoadingDialogOnceTheStudentsShow() {
        MultiValueActivity2 picker = studentPicker(addForm());
        students(picker, 3);
        // The loading dialog must be gone once the three students show.
        assertFalse(picker.dialog.isShowing());
    }

    @Test
    public void studentPickerPulledDownAfterAFailedLoadShowsTheStudents() {
        OperateDataActivity2 form = addForm();
        // No network while the picker loads; it is back for the pull.
        offline();
        MultiValueActivity2 picker = studentPicker(form);
        waitFor(() -> !picker.dialog.isShowing());
        online();
        // After the network is back, pulling the list down must load the students.
        pull(picker.findViewById(R.id.swipeRefreshLayout));
        students(picker, 3);
    }

    @Test
    public void deleteAndDirectOperationChangeTheRowsAndTheListRefreshes() {
        StuMainActivity_main home = home("wanglaoshi");
        ListActivity4 list = records(home, 4);
        RecyclerView rows = list.findViewById(R.id.lv);
        View unreviewed = row(rows, 2);
        // right6 shows the record's review status.
        assertEquals("待复习", ((TextView) unreviewed.findViewById(R.id.right6)).getText().toString());
        // 复习完成 is a direct operation: after the confirmation it writes the status without opening
        // a form.
        tap(unreviewed, "复习完成");
        clickDialog("确定");
        // After a direct operation the list closes; opened again it shows the change.
        waitFor(list::isFinishing);
        // The server wrote the direct operation's field value into row kt8002.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1802", server.row("601", "kt8002").getString("ZHUANGTAI"));
        // A second opening of the list loads the changed status.
        ListActivity4 reopened = records(home, 4);
        rows = reopened.findViewById(R.id.lv);
        assertEquals("已复习", ((TextView) row(rows, 2).findViewById(R.id.right6)).getText().toString());

        // Row 1 is the phonics record, kt8004.
        tap(row(rows, 1), "删除");
        clickDialog("确定");
        // After a delete the screen starts another list, then closes.
        waitFor(() -> shadowOf(reopened).peekNextStartedActivity() != null);
        // next starts the list that the delete launched.
        next(reopened, ListActivity4.class); // the delete's reload: it tells the lists and closes
        assertNull(server.row("601", "kt8004"));
        // The three remaining records keep their order.
        assertEquals(List.of("Unit 3 动物单词与 What is this?", "Unit 2 家庭成员单词", "Unit 1 问候语 Hello / Good morning"),
                titles(rows(reopened, 3)));
    }

    @Test
    public void attachmentIsUploadedAndItsCodeStored() throws Exception {
        // The picture picker needs storage access to read the chosen file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListActivity4 list = records(home("wanglaoshi"), 4);
        RecyclerView rows = list.findViewById(R.id.lv);
        // Row 2's detail screen offers 修改, which opens the add form filled with that record.
        row(rows, 2).findViewById(R.id.iv_nextpage).performClick();
        InfoActivity record = next(list, InfoActivity.class);
        findText(record.findViewById(R.id.ll_info_buttons), "修改").performClick();
        OperateDataActivity2 form = next(record, OperateDataActivity2.class);
        RecyclerView fields = fields(form, R.id.lv, 7);

        Intent[] request = new Intent[1];
        // Field 6 is the attachment field; its upload button opens the picture picker.
        row(fields, 6).findViewById(R.id.image_upload).performClick();
        SelectPictureActivity files = picker(form, SelectPictureActivity.class, request);
        files.findViewById(R.id.pick_doc).performClick();
        // A small file in the app's pictures folder serves as the document the system chooser
        // returns.
        File picture = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "colors.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        }
        Intent chooser = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Answers the picker's ACTION_GET_CONTENT request with the file, as the system chooser
        // would.
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // With the server out of reach the upload fails: the wait ends and says why.
        offline();
        // The upload address is read from Constant.sysUrl, so it is set again after each network
        // switch.
        Constant.sysUrl = LoginUtils.getRootUrl(context());
        ((CommonToolbar) files.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        clickDialog("确定");
        // A failed upload must show the connection message and close its waiting dialog.
        waitFor(() -> "无法连接服务器，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online();
        Constant.sysUrl = LoginUtils.getRootUrl(context());
        ((CommonToolbar) files.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        clickDialog("确定");
        // With the network back the upload succeeds and the picker finishes with the uploaded
        // file's code.
        waitFor(files::isFinishing);
        shadowOf(form).receiveResult(request[0], shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // The field reports how many files the pick holds.
        assertNotNull(findText(row(fields, 6), "已选1个文件"));
        submit(form);
        waitFor(form::isFinishing);

        JSONObject stored = server.row("601", "kt8002");
        // The server stores the file name in the field itself and the upload code in its code
        // field.
        assertEquals("colors.png", stored.getString("KETANGZHAOPIAN"));
        // The code the picker returned must be the one the row keeps.
        String code = shadowOf(files).getResultIntent().getBundleExtra("bundle").getString("codeListStr");
        assertEquals(code, stored.getString("ZHAOPIANBIANMA"));
    }

    /** A WebView that keeps every url it is told to load (the web form loads its page, then a script). */
    @Implements(WebView.class)
    public static class LoadedUrls extends ShadowWebView {
        /**
         * Every url passed to loadUrl with headers, in order, for the test to read back through
         * Shadow.extract.
         */
        final List<String> urls = new ArrayList<>();

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            urls.add(url);
            // Calling the parent keeps the usual ShadowWebView bookkeeping.
            super.loadUrl(url, headers);
        }
    }

    @Test
    @Config(shadows = LoadedUrls.class)
    public void webFormButtonOpensTheRowsPage() throws Exception {
        ListActivity4 list = records(home("wanglaoshi"), 4);
        // The card's all-buttons control lists the row's buttons in a popup.
        row(list.findViewById(R.id.lv), 0).findViewById(R.id.list_opera_all).performClick();
        ListView rowButtons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buttonList);
        // Item 5 of the row buttons is 打点, a web-form button.
        View daDian = rowButtons.getAdapter().getView(5, null, rowButtons);
        assertNotNull(findText(daDian, "打点"));
        rowButtons.performItemClick(daDian, 5, 0);
        TeachLogActivity form = next(list, TeachLogActivity.class);
        WebView web = form.findViewById(R.id.wv_webView);
        // The web form's url is the row's update page plus the login name and password, so the
        // page can log in itself.
        String url = server.rootUrl() + "mobileAddPage.html?update_toUpdatePage.do?onclickType=7&tableId=601&pageId=12102&mainId=kt8003"
                + "&mainTableId=601&mainPageId=12101&loginName=wanglaoshi&password=123456&source=1";
        List<String> urls = ((LoadedUrls) Shadow.extract(web)).urls;
        // Before the page reports it has loaded, only the form page itself has been loaded.
        assertEquals(List.of(url), urls);
        // The page calls back as it loads: its script is run once it has loaded, the bar goes at 100.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(List.of(url, "javascript:SaveDataFn()"), urls);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, form.findViewById(R.id.progressBar1).getVisibility());
        // Fetching the same url through the app's client shows that the page is filled with the
        // row's current content.
        String page = MyApplication.okHttpClient.newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("value=\"Unit 3 动物单词与 What is this?\""));

        // The page's choice asks through the JS interface; the pick goes back into the page.
        TeachLogActivity.JsInteration control = (TeachLogActivity.JsInteration) shadowOf(web).getJavascriptInterface("control");
        // The text after false lists the labels to choose from.
        control.openAndriodFn("false,优秀,良好,一般,需加强");
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 2 of the labels 优秀, 良好, 一般, 需加强 is 一般, and the pick goes back to the page as
        // setSelect.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 0);
        assertEquals("setSelect(\"一般\")", shadowOf(web).getLastEvaluatedJavascript());
        // The page calls finishAty after a successful save; the screen must then close.
        control.finishAty();
        assertTrue(form.isFinishing());
    }

    @Test
    public void systemMessagesUnreadAndReadTabs() {
        // System messages belong to a parent account.
        loginAsParent();
        MessagAlertActivity2 messages = start(MessagAlertActivity2.class, new Intent());
        messages.findViewById(R.id.rb_get).performClick();
        // Tapping the read tab creates the second fragment; the unread one already exists.
        waitFor(() -> messages.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView unread = messages.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_un_get);
        RecyclerView read = messages.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_un_get);
        // Two unread and one read message belong to this user.
        waitFor(() -> unread.getAdapter().getItemCount() == 2 && read.getAdapter().getItemCount() == 1);
        assertNotNull(findText(row(read, 0), "欢迎使用"));
        // The unread tab is shown again before its rows are read.
        messages.findViewById(R.id.rb_un_get).performClick();
        assertNotNull(findText(row(unread, 0), "课表调整"));
        assertNotNull(findText(row(unread, 1), "系统升级通知"));

        row(unread, 0).performClick();
        MessageInfoActivity message = next(messages, MessageInfoActivity.class);
        assertEquals("下周二的少儿英语一对一改到下午 14:00", ((TextView) message.findViewById(R.id.tv_content)).getText().toString());
        // Opening a message marks it read on the server: sm9502 becomes 是 while the other unread
        // one stays 否.
        waitFor(() -> "是".equals(server.row("588", "sm9502").getString("IF_SEECN")));
        assertEquals("否", server.row("588", "sm9501").getString("IF_SEECN"));
    }
}
