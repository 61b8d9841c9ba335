// Stand-in for the Pgyer SDK's update check (com.pgyersdk.update), an update service: it answers with the newest version the app's server holds.
package com.pgyersdk.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.pgyersdk.update.javabean.AppBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * register() asks the app's own server (GET &lt;root&gt;pgyer_checkUpdate.do, root = SharedPreferences
 * "main_project" "edus_ip", else the string resource "home_page") for the newest version and
 * compares its versionCode with the installed one. downLoadApk(url) fetches the apk into the
 * external cache dir and reports to the DownloadFileListener of the last registered Builder.
 * Every callback runs on the main thread.
 */
public class PgyUpdateManager {
    private static final String TAG = "PgyUpdateManager";
    static final String APK_DIR = "pgyer_apk";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile DownloadFileListener downloadFileListener;

    private PgyUpdateManager() {
    }

    public static class Builder {
        private boolean forced;
        private boolean userCanRetry;
        private boolean deleteHistoryApk;
        private UpdateManagerListener updateManagerListener;
        private DownloadFileListener downloadListener;

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistoryApk) {
            this.deleteHistoryApk = deleteHistoryApk;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            this.downloadListener = listener;
            return this;
        }

        /** Starts the check; the answer goes to the UpdateManagerListener on the main thread. */
        public void register() {
            downloadFileListener = downloadListener;
            final UpdateManagerListener listener = updateManagerListener;
            final Application app;
            final String url;
            final long ownCode;
            try {
                app = currentApplication();
                if (deleteHistoryApk) {
                    File[] old = apkDir(app).listFiles();
                    for (File f : old == null ? new File[0] : old) {
                        f.delete();
                    }
                }
                url = rootUrl(app) + "pgyer_checkUpdate.do";
                ownCode = ownVersionCode(app);
            } catch (final Exception e) {
                failed(listener, e);
                return;
            }
            Log.d(TAG, "check " + url + " (forced " + forced + ", retry " + userCanRetry + ")");
            CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(listener, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code() + " from " + url);
                        }
                        JSONObject json = new JSONObject(body.string());
                        final AppBean bean = new AppBean(json.optString("versionCode"), json.optString("versionName"),
                                json.optString("releaseNote"), json.optString("downloadURL"));
                        final boolean newer = Long.parseLong(bean.getVersionCode().trim()) > ownCode;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (newer) {
                                    listener.onUpdateAvailable(bean);
                                } else {
                                    listener.onNoUpdateAvailable();
                                }
                            }
                        });
                    } catch (Exception e) {
                        failed(listener, e);
                    }
                }
            });
        }
    }

    /** Downloads the apk; progress and result go to the last registered DownloadFileListener. */
    public static void downLoadApk(final String url) {
        final DownloadFileListener listener = downloadFileListener;
        final File file;
        try {
            String name = Uri.parse(url).getLastPathSegment();
            file = new File(apkDir(currentApplication()), name == null || name.isEmpty() ? "update.apk" : name);
        } catch (Exception e) {
            Log.e(TAG, "download " + url, e);
            downloadFailed(listener);
            return;
        }
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download " + url, e);
                downloadFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " from " + url);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last && percent < 100) {
                                last = percent;
                                progress(listener, percent);
                            }
                        }
                    }
                    progress(listener, 100);
                    final Uri uri = Uri.fromFile(file);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.downloadSuccessful(uri);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "download " + url, e);
                    file.delete();
                    downloadFailed(listener);
                }
            }
        });
    }

    /**
     * Opens the package installer for the apk. A file: Uri is turned into a content: Uri of the
     * app's FileProvider on Android 7+, where file: Uris may not leave the app.
     */
    public static void installApk(Uri uri) {
        Application app = currentApplication();
        Uri target = uri;
        if ("file".equals(uri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            target = contentUri(app, new File(uri.getPath()), uri);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(target, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }

    private static Uri contentUri(Context context, File file, Uri fallback) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo p : info.providers == null ? new ProviderInfo[0] : info.providers) {
                if (FileProvider.class.getName().equals(p.name)) {
                    return FileProvider.getUriForFile(context, p.authority.split(";")[0], file);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no FileProvider for " + file, e);
        }
        return fallback;
    }

    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no current Application", e);
        }
    }

    /** The app's configured server: "main_project" "edus_ip", else the string "home_page". */
    static String rootUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("main_project", Context.MODE_PRIVATE);
        String root = prefs.getString("edus_ip", null);
        if (root == null || root.isEmpty()) {
            int id = context.getResources().getIdentifier("home_page", "string", context.getPackageName());
            root = context.getString(id);
        }
        return root.endsWith("/") ? root : root + "/";
    }

    @SuppressWarnings("deprecation")
    private static long ownVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    private static File apkDir(Context context) {
        File base = context.getExternalCacheDir();
        File dir = new File(base != null ? base : context.getFilesDir(), APK_DIR);
        dir.mkdirs();
        return dir;
    }

    private static void failed(final UpdateManagerListener listener, final Exception e) {
        Log.e(TAG, "check failed", e);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.checkUpdateFailed(e);
                }
            }
        });
    }

    private static void progress(final DownloadFileListener listener, final int percent) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgressUpdate(percent);
                }
            }
        });
    }

    private static void downloadFailed(final DownloadFileListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.downloadFailed();
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
