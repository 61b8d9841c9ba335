/*
 * Covers the personal centre and account flows against the backend: the student profile and photo
 * upload, contracts and signing, editing an evaluation, recommending a student, remaining course
 * hours, password reset and logout. Most tests reach their screen through personCentre, which also
 * keeps the main screen in a field so the logout test can check that it finishes too. Submitted
 * data is checked on the server's stored rows. fetch reads what the server serves under the
 * logged-in session, so files and pages can be compared byte for byte.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.ZoomableDraweeView;
import com.dorrevia.version.activity.GeRenZhongXinContractActivity;
import com.dorrevia.version.activity.GeRenZhongXinContractDelActivity;
import com.dorrevia.version.activity.GeRenZhongXinMyPingjiaActivity;
import com.dorrevia.version.activity.GeRenZhongXinMyPingjiaUpdateActivity;
import com.dorrevia.version.activity.HetongSignActivity;
import com.dorrevia.version.activity.LoginFindPass1Activity;
import com.dorrevia.version.activity.LoginFindPass2Activity;
import com.dorrevia.version.activity.MyRecommendListActivity;
import com.dorrevia.version.activity.ShengYuKeShiActivity;
import com.dorrevia.version.stuGjss.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class PersonCentreTest extends BackendTest {

    /**
     * Set by personCentre and by the course-hours test; the logout test checks that it is
     * finishing.
     */
    private StuMainActivity main;

    /** Logs in and opens the personal centre from the home tab's student tile. */
    private PersonCenterActivity personCentre() {
        main = start(StuMainActivity.class, loginAsParent());
        // Waits until the home tab shows the student's name, then taps the personal tile.
        waitFor(() -> "张小明".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        main.findViewById(R.id.ll_pesonal).performClick();
        return next(main, PersonCenterActivity.class);
    }

    /** Opens a row of the personal centre; returns its screen. */
    private static <T extends Activity> T open(PersonCenterActivity centre, int row, Class<T> type) {
        // Clicks the row by view id and waits for the screen it starts, of the given type.
        centre.findViewById(row).performClick();
        return next(centre, type);
    }

    /** Waits until the screen asks for another one and returns that intent. */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the one the
        // condition saw.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitForText(View root, String text) {
        waitFor(() -> findText(root, text) != null);
    }

    /** What the stand-in serves at the path to the logged-in session. */
    private byte[] fetch(String path) throws IOException {
        URLConnection connection = new URL(server.rootUrl() + path).openConnection();
        // Sends the saved session id as the Cookie header, so the server answers as it would for
        // the logged-in user.
        connection.setRequestProperty("Cookie", LoginUtils.getLoginData(context()).getLoginInfo().getSessionId());
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body; try-with-resources closes the stream.
            return in.readAllBytes();
        }
    }

    @Test
    public void profileShowsTheStudentAndANewPhotoIsStored() throws Exception {
        PersonCenterActivity centre = personCentre();
        assertEquals("张小明", ((TextView) centre.findViewById(R.id.stu_name)).getText().toString());
        StuInfoDelActivity profile = open(centre, R.id.ll_stuinto, StuInfoDelActivity.class);

        // The first tap asks for the permissions; the user grants them in the system dialog.
        profile.findViewById(R.id.edit_stu_head).performClick();
        // The tap asks for permissions first; the request holds their names and its request code.
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // All PERMISSION_GRANTED (0).
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Once the permissions are granted, the screen opens the picture picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        File photo = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        // Hands back the written file as the picked photo.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(photo.getPath()))));

        JSONObject student = server.row("19", "s2001");
        // Waits until the server row records the uploaded photo's name, then checks that the file
        // served under upload/ holds the same bytes.
        waitFor(() -> student.getString("XUEYUANZHAOPIAN") != null);
        assertArrayEquals(bytes, fetch("upload/" + student.getString("XUEYUANZHAOPIAN")));

        // The new photo zooms from its local file.
        waitFor(() -> context().getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
        profile.findViewById(R.id.touxiang).performClick();
        ZoomImageActivity zoom = next(profile, ZoomImageActivity.class);
        // The matching image request shows that the zoom screen loads the local file's URI.
        assertTrue(((ZoomableDraweeView) zoom.findViewById(R.id.my_image_view)).getController()
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(photo)).build()));
    }

    @Test
    public void contractsListOpenWithTheirLinesAndSigning() throws Exception {
        GeRenZhongXinContractActivity contracts = open(personCentre(), R.id.stu_info_data_02, GeRenZhongXinContractActivity.class);
        RecyclerView list = contracts.findViewById(R.id.lv);
        // Both contract titles must appear before any row is clicked.
        waitForText(list, "一对一课程合同");
        waitForText(list, "小班课程合同");

        // Row 1 opens the lines of contract ht7001.
        clickItem(list, 1);
        GeRenZhongXinContractDelActivity lines = next(contracts, GeRenZhongXinContractDelActivity.class);
        assertEquals("ht7001", lines.getIntent().getStringExtra("MAINID"));
        waitForText(lines.findViewById(R.id.lv), "少儿英语一对一");

        // Row 0 is not yet signed, so it offers the sign button.
        View unsigned = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hetong_sign);
        assertEquals("合同签字", ((TextView) unsigned).getText().toString());
        unsigned.performClick();
        HetongSignActivity sign = next(contracts, HetongSignActivity.class);
        ShadowWebView web = shadowOf((WebView) sign.findViewById(R.id.wv_webView));
        // The sign page is loaded as data with a base URL, so the wait is on that call.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(server.rootUrl(), web.getLastLoadDataWithBaseURL().baseUrl);
        // The HTML shown must match, decoded as UTF-8, what the server serves for the sign page of
        // ht7002.
        assertEquals(new String(fetch("login_toContactSign.do?newAddId=ht7002&domId=70_11958"), StandardCharsets.UTF_8),
                web.getLastLoadDataWithBaseURL().data);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("确认签字"));
    }

    @Test
    public void myEvaluationCanBeEdited() {
        GeRenZhongXinMyPingjiaActivity evaluations = open(personCentre(), R.id.my_ping_jia, GeRenZhongXinMyPingjiaActivity.class);
        RecyclerView list = evaluations.findViewById(R.id.lv);
        waitForText(list, "老师讲得很好");
        // The button on row 0 opens the edit screen for that evaluation.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).performClick();
        GeRenZhongXinMyPingjiaUpdateActivity edit = next(evaluations, GeRenZhongXinMyPingjiaUpdateActivity.class);

        ((RatingBar) edit.findViewById(R.id.bar_xiaoguo)).setRating(2);
        ((RatingBar) edit.findViewById(R.id.bar_fuwu)).setRating(3);
        ((EditText) edit.findViewById(R.id.et_content)).setText("进步很大");
        edit.findViewById(R.id.btn_submit).performClick();
        clickDialog("确定");
        waitFor(edit::isFinishing);

        // The server's stored row holds the new text and both ratings as strings.
        JSONObject stored = server.row("555", "e6401");
        assertEquals("进步很大", stored.getString("JIAZHANGPINGJIANEIRONG"));
        assertEquals("2", stored.getString("DIC_JIAZHANGPINGJIAKECHENGXIAOGUO"));
        assertEquals("3", stored.getString("DIC_JIAZHANGPINGJIAJIAOXUEFUWU"));

        // Back from the edit the list loads again, and keeps one divider.
        ActivityController<GeRenZhongXinMyPingjiaActivity> again = Robolectric.buildActivity(
                GeRenZhongXinMyPingjiaActivity.class, evaluations.getIntent()).setup();
        RecyclerView reloaded = again.get().findViewById(R.id.lv);
        waitFor(() -> reloaded.getAdapter() != null);
        RecyclerView.Adapter<?> first = reloaded.getAdapter();
        // Pausing and resuming must replace the adapter, which shows the list loaded again.
        again.pause().resume();
        waitFor(() -> reloaded.getAdapter() != first);
        assertEquals(1, reloaded.getItemDecorationCount());
    }

    @Test
    public void recommendAStudent() {
        PersonCenterActivity centre = personCentre();
        // Nothing in the app starts the recommend screen; it needs no extra ("PAID" is optional).
        RecommendListActivity recommend = start(RecommendListActivity.class, new Intent(centre, RecommendListActivity.class));
        EditText name = recommend.findViewById(R.id.ed_your_name);
        EditText phone = recommend.findViewById(R.id.ed_your_num);
        View submit = recommend.findViewById(R.id.btn_commitLaoTui);

        // Submitting with both fields empty is refused with a toast.
        submit.performClick();
        assertEquals("缺少必填信息", ShadowToast.getTextOfLatestToast());

        name.setText("王小华");
        phone.setText("13800000001");
        submit.performClick();
        // A phone number that was already recommended is refused, and nothing is stored.
        waitFor(() -> "该手机号码已推荐过，请选择新号码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.rows("551").isEmpty());

        phone.setText("13912345678");
        submit.performClick();
        // A new number succeeds and moves on to the recommend list.
        assertEquals(MyRecommendListActivity.class.getName(), started(recommend).getComponent().getClassName());
        JSONObject stored = server.rows("551").get(0);
        assertEquals("王小华", stored.getString("XUEYUANXINGMING"));
        assertEquals("13912345678", stored.getString("XUEYUANSHOUJIHAO"));
        // The recommender stored is the logged-in student.
        assertEquals("s2001", stored.getString("TUIJIANRENID"));

        // The recommended student then appears in the centre's recommend list together with the
        // number.
        MyRecommendListActivity mine = open(centre, R.id.my_recommend_list, MyRecommendListActivity.class);
        waitForText(mine.findViewById(R.id.lv), "王小华");
        assertNotNull(findText(mine.findViewById(R.id.lv), "13912345678"));
    }

    @Test
    public void courseHoursMatchTheSeededLessons() {
        main = start(StuMainActivity.class, loginAsParent());
        main.findViewById(R.id.shengyukeshi_ll).performClick();
        ShengYuKeShiActivity hours = next(main, ShengYuKeShiActivity.class);
        RecyclerView list = hours.findViewById(R.id.lv);
        // Waits for the first remaining-hours figure; the other course's hours and both course
        // names must be shown as well.
        waitForText(list, "剩余 28");
        assertNotNull(findText(list, "剩余 14"));
        assertNotNull(findText(list, "少儿英语一对一"));
        assertNotNull(findText(list, "自然拼读小班"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        // Another account logged in before; the app's logout leaves its session cookie in place.
        started(login("lijia", "654321"));
        // Builds the login screen directly, as after that logout.
        StuLoginActivity login = Robolectric.buildActivity(StuLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        LoginFindPass1Activity find = next(login, LoginFindPass1Activity.class);
        ((EditText) find.findViewById(R.id.phone_num)).setText("13800000001");
        find.findViewById(R.id.btn_commit).performClick();

        // The first step starts the code-entry screen, and the test starts that intent unchanged.
        LoginFindPass2Activity reset = start(LoginFindPass2Activity.class, started(find));
        ((EditText) reset.findViewById(R.id.num1)).setText(server.lastSmsCode("13800000001"));
        ((EditText) reset.findViewById(R.id.pass)).setText("abc789");
        reset.findViewById(R.id.btn_commit).performClick();
        assertEquals(StuLoginActivity.class.getName(), started(reset).getComponent().getClassName());

        // The new password logs in to the main screen, and the old one is then refused.
        assertEquals(StuMainActivity.class.getName(), started(login("zhangjia", "abc789")).getComponent().getClassName());
        login("zhangjia", "123456");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        PersonCenterActivity centre = personCentre();
        centre.findViewById(R.id.stu_log_out).performClick();
        // ButterKnife blocks all its clicks until a posted runnable runs; let it run.
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out starts the login screen and finishes both the centre and the main screen.
        assertEquals(StuLoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
        assertTrue(main.isFinishing());
    }
}
