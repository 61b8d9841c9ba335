// Stand-in for the Pgyer SDK's update check (com.pgyersdk.update), an update service: it answers with the newest version the app's server holds.
package com.pgyersdk.update;

import android.net.Uri;

/** The progress of PgyUpdateManager.downLoadApk(url), given on the main thread. */
public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(Uri uri);

    /** integers[0] is the percentage, 0 - 100. */
    void onProgressUpdate(Integer... integers);
}
