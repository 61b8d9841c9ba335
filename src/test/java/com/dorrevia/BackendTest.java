package com.dorrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrevia.kehuhua.mainApps.activity.StuMainActivity_main;
import com.dorrevia.version.StuLoginActivity;
import com.dorrevia.version.stuGjss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/**
 * Base of the tests that talk to the backend stand-in: each test gets a fresh server on a free
 * loopback port, and the app is pointed at it through its own setting (main_project/edus_ip).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // The app's own version: no update is offered unless a test publishes a newer one.
        server.setAppVersion("1", "1.0");
        // The user lets the app store files (the update check asks for it when the main screen opens).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        online();
    }

    @After
    public void stopServer() {
        // Runs what the last click queued, such as the click debouncer's reset, before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app at the server. */
    protected void online() {
        setRoot(server.rootUrl());
    }

    /** Points the app at a loopback port where nothing listens: its calls fail as with no network. */
    protected static void offline() {
        try (ServerSocket socket = new ServerSocket(0)) {
            setRoot("http://127.0.0.1:" + socket.getLocalPort() + StandInServer.CONTEXT);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void setRoot(String url) {
        context().getSharedPreferences("main_project", Context.MODE_PRIVATE).edit().putString("edus_ip", url).commit();
    }

    /** Pulls the layout down to refresh, as its swipe would: its listener is told. */
    protected static void pull(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in on the login screen; returns the screen, whose next started activity is the main one. */
    protected static StuLoginActivity login(String name, String password) {
        StuLoginActivity login = Robolectric.buildActivity(StuLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the seeded parent and waits until the main screen is asked for. */
    protected static Intent loginAsParent() {
        StuLoginActivity login = login("zhangjia", "123456");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in with an account that has a menu (staff, student) and opens the home it asks for. */
    protected static StuMainActivity_main home(String name) {
        StuLoginActivity login = login(name, "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, StuMainActivity_main.class);
    }

    /** Taps the home's menu tile of that name; returns what it opens, started as the system would. */
    protected static <T extends Activity> T openMenu(Activity home, String name, Class<T> type) {
        GridView menu = home.findViewById(R.id.gridView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (findText(menu.getChildAt(i), name) != null) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                return next(home, type);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** The activity that the given one asked for last, started as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The first view under root that shows the given text, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a row of a list as the user would: the row laid out on screen by the list itself. */
    protected static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        holder[0].itemView.performClick();
    }

    /** Clicks the button with the given text on the dialog shown last. */
    protected static void clickDialog(String text) {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
