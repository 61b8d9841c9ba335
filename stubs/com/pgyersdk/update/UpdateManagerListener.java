// Stand-in for the Pgyer SDK's update check (com.pgyersdk.update), an update service: it answers with the newest version the app's server holds.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

/** The answer of PgyUpdateManager.Builder.register(), given on the main thread. */
public interface UpdateManagerListener {
    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
