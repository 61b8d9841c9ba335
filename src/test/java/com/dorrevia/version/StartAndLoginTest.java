/*
 * Checks where the app goes on start, the parent login and its refusals. launch builds
 * StartActivity, runs the main looper's pending work and returns the activity that was started.
 * The first launch leads to the welcome page, whose button opens the landing page. A second launch
 * in the same test goes straight to landing, so state left by the first launch lasts for the rest
 * of that test. A parent login saves the student id, the home then shows that student's details,
 * and empty or wrong passwords show a toast and start nothing.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.version.activity.StartActivity;
import com.dorrevia.version.activity.WelComeWebActivity;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends BackendTest {

    private static Intent launch() {
        // setup runs create, start and resume, so the routing code has run before the looper
        // idles.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the work posted to the main thread, so a start made from it is recorded too. If
        // nothing was started, launch returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsWelcomeThenLandingAndLaterLaunchesGoStraightToLanding() {
        Intent welcome = launch();
        assertEquals(WelComeWebActivity.class.getName(), welcome.getComponent().getClassName());
        WelComeWebActivity page = start(WelComeWebActivity.class, welcome);
        page.findViewById(R.id.btn_enter).performClick();
        assertEquals(StuProLoginActivity2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The second launch skips the welcome page because of the state the first launch left.
        assertEquals(StuProLoginActivity2.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void parentLogsInFromLandingAndSeesTheStudent() {
        StuProLoginActivity2 landing = Robolectric.buildActivity(StuProLoginActivity2.class).setup().get();
        landing.findViewById(R.id.tv_gjss_login).performClick();
        assertEquals(StuLoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

        Intent main = loginAsParent();
        assertEquals(StuMainActivity.class.getName(), main.getComponent().getClassName());
        // The student id is read with an empty default, so a missing key fails the comparison.
        assertEquals("s2001", MySharedPreferences.getStr(context(), Constant.STUIDKEY, ""));

        StuMainActivity home = start(StuMainActivity.class, main);
        TextView hours = home.findViewById(R.id.sheng_yu_ke_shi);
        // Waits for both the name and a non-empty hours text before the exact checks, so the
        // details have been filled in first.
        waitFor(() -> "张小明".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString())
                && hours.getText().length() > 0);
        assertEquals("男", ((TextView) home.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("9岁", ((TextView) home.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("120", ((TextView) home.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("18", ((TextView) home.findViewById(R.id.yi_xue_xue_shi)).getText().toString());
        assertEquals("42", hours.getText().toString());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        StuLoginActivity empty = login("zhangjia", "");
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity, so the next started activity is null.
        assertNull(shadowOf(empty).getNextStartedActivity());

        StuLoginActivity wrong = login("zhangjia", "000000");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }
}
