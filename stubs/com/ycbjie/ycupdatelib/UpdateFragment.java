// Stand-in for the ycbjie update library (com.ycbjie.ycupdatelib), an update dialog: it downloads the apk from the URL it is given and installs it.
package com.ycbjie.ycupdatelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * A dialog with the version text, an 更新 button and (unless forced) a 取消 button. 更新 downloads
 * the url into &lt;external cache&gt;/UpdateUtils.APP_UPDATE_DOWN_APK_PATH/apkName with a progress
 * bar, then opens the installer through the FileProvider of the given authority.
 */
public class UpdateFragment extends DialogFragment {
    private static final String TAG = "UpdateFragment";
    private static final String FRAGMENT_TAG = "ycupdatelib.UpdateFragment";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ProgressBar progressBar;
    private Button updateButton;
    private TextView statusText;
    private File apkFile;
    private boolean downloading;

    public static void showFragment(FragmentActivity activity, boolean isForce, String url, String apkName,
                                    String title, String desc, String authority, int smallIcon) {
        if (activity == null || activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("isForce", isForce);
        args.putString("url", url);
        args.putString("apkName", apkName);
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("authority", authority);
        args.putInt("smallIcon", smallIcon);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);
        fragment.setCancelable(!isForce);
        fragment.show(activity.getSupportFragmentManager(), FRAGMENT_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Context context = inflater.getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(args.getString("title"));
        title.setTextSize(18);
        root.addView(title);

        TextView desc = new TextView(context);
        desc.setText(args.getString("desc"));
        desc.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(desc);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);

        statusText = new TextView(context);
        statusText.setVisibility(View.GONE);
        root.addView(statusText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!args.getBoolean("isForce")) {
            Button cancel = new Button(context);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        updateButton = new Button(context);
        updateButton.setText("更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkFile != null) {
                    install(args.getString("authority"));
                } else if (!downloading) {
                    download(args.getString("url"), args.getString("apkName"), args.getString("authority"));
                }
            }
        });
        buttons.addView(updateButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    private void download(String url, String apkName, final String authority) {
        Context context = getContext();
        if (context == null || url == null) {
            return;
        }
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getFilesDir();
        File dir = new File(base, UpdateUtils.APP_UPDATE_DOWN_APK_PATH);
        dir.mkdirs();
        final File file = new File(dir, apkName == null || apkName.isEmpty() ? "update.apk" : apkName);
        downloading = true;
        updateButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(main, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(percent);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            downloading = false;
                            apkFile = file;
                            progressBar.setProgress(100);
                            updateButton.setEnabled(true);
                            updateButton.setText("安装");
                            install(authority);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    failed(main, e);
                }
            }
        });
    }

    private void failed(Handler main, final Exception e) {
        Log.e(TAG, "download failed", e);
        main.post(new Runnable() {
            @Override
            public void run() {
                downloading = false;
                updateButton.setEnabled(true);
                updateButton.setText("更新");
                progressBar.setVisibility(View.GONE);
                statusText.setText("下载失败，请重试");
                statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void install(String authority) {
        Context context = getContext();
        if (context == null || apkFile == null) {
            return;
        }
        Uri uri = Uri.fromFile(apkFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && authority != null) {
            try {
                uri = FileProvider.getUriForFile(context, authority, apkFile);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "no FileProvider " + authority + " for " + apkFile, e);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
