// Stand-in for the Pgyer SDK's crash reporting (com.pgyersdk.crash), a crash-report service: the
// report goes to the log here.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

    public static void reportCaughtException(Context context, Exception e) {
        Log.e("PgyCrashManager", "caught exception", e);
    }
}
