/*
 * Checks the update check on the main screen: a newer server version gives an update dialog,
 * cancelable or forced depending on the account, and the same version gives none. mainOf logs in
 * and starts the screen that the login opened, with the login's intent. The first run goes through
 * a storage permission request, answered by hand. updateDialog returns the main screen's
 * DialogFragment, or null when there is none.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.dorrevia.BackendTest;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class UpdateTest extends BackendTest {

    /** The update dialog on the main screen, once the check has answered. */
    private static DialogFragment updateDialog(StuMainActivity main) {
        // Returns the first DialogFragment among the screen's fragments, since no other dialog is
        // expected there.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private StuMainActivity mainOf(String name, String password) {
        Intent[] next = new Intent[1];
        StuLoginActivity login = login(name, password);
        // The login opens the main screen itself; starting it with that intent keeps what the
        // login passes on.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return start(StuMainActivity.class, next[0]);
    }

    @Test
    public void aNewerVersionIsOfferedForcedWhenLoginSaysSoAndTheSameVersionIsNot() {
        // Sets the newest version on the server above the app's own.
        server.setAppVersion("2", "1.1.0");
        // A fresh install: the user grants storage in the system's dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StuMainActivity main = mainOf("zhangjia", "123456");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Grants what the screen asked for, then delivers the answer that the system dialog would
        // give.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(main).getNextStartedActivity(); // the system's dialog, answered: not the next login's screen
        waitFor(() -> updateDialog(main) != null);
        // For this account the dialog can be dismissed and shows 取消.
        assertTrue(updateDialog(main).isCancelable());
        assertNotNull(findText(updateDialog(main).getDialog().getWindow().getDecorView(), "取消"));

        StuMainActivity forced = mainOf("lijia", "654321");
        waitFor(() -> updateDialog(forced) != null);
        // The other account's login makes the update forced, so the dialog cannot be cancelled.
        assertFalse(updateDialog(forced).isCancelable());

        // Sets the server's newest version to the app's own version.
        server.setAppVersion("1", "1.0");
        StuMainActivity current = mainOf("zhangjia", "123456");
        waitFor(() -> ((android.widget.TextView) current.findViewById(R.id.tv_name)).getText().length() > 0);
        // Runs the posted work, so a late update check would already have shown its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateDialog(current));
    }
}
