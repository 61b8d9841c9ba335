/*
 * Checks for a newer app build through the pgyersdk update manager after confirming network access
 * and storage permissions, then runs one of two flows. A forced update shows a non-cancelable
 * progress dialog whose button starts the download and whose bar follows its progress. An optional
 * update shows a dismissable prompt and reports progress in the notification bar instead. The
 * static fields carry state between these callbacks: initNotification must run before
 * toastNotification or deleteNotification, and the button handlers ensure this by calling it right
 * before downLoadApk. In both flows the URI of a finished download goes to installApk.
 */
package com.dorrevia.kehuhua.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class UpdateUtils {
    private final static String TAG = "UpdateUtils";
    /**
     * Set only in the forced flow's onUpdateAvailable and read by that flow's progress listener; a
     * later forced check replaces it.
     */
    private static ProgressDialog progressDialog;

    /**
     * 系统通知栏
     */
    private static NotificationManager manager;
    /**
     * manager and builder are both filled by initNotification, then reused by each progress tick
     * and by deleteNotification.
     */
    private static NotificationCompat.Builder builder;

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is dropped.
     */
    @SuppressLint("CheckResult")
    public static void update(final Activity mContext, final boolean isForce, final boolean isActive) {
        // Connectivity is checked before anything else, so an offline call returns with a toast
        // and never asks for permissions.
        if (!Utils.hasInternetConnected(mContext)) {
            Toast.makeText(mContext, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mContext);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // RxPermissions emits a single true only when both requested permissions are
                    // granted.
                    if (granted) {

                        // isForce picks the flow, and isActive matters only in the optional one.
                        // The forced flow neither shows a no-update message nor tells the user
                        // that a check failed; both are only logged.
                        if (isForce) {
                            new PgyUpdateManager.Builder()
                                    .setForced(true)                //设置是否强制更新
                                    .setUserCanRetry(false)         //失败后是否提示重新下载
                                    .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                                    .setUpdateManagerListener(new UpdateManagerListener() {
                                        @Override
                                        public void onNoUpdateAvailable() {
                                            //没有更新时调用
                                            Log.d("pgyer", "there is no new version");
                                        }

                                        @Override
                                        public void onUpdateAvailable(final AppBean appBean) {
                                            Log.d("pgyer", "there is new version can updatenew versionCode is " + appBean.getVersionCode());

                                            String oldVersion = Utils.getVersionName(mContext);

                                            // The progress dialog doubles as the prompt: its
                                            // message carries the release notes, its bar starts at
                                            // 0 of the default maximum of 100, and neither the
                                            // back key nor an outside tap can cancel it.
                                            progressDialog = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
                                            progressDialog.setMessage("更新日志：\n\n" + appBean.getReleaseNote() + "\n\n点击确定按钮更新当前版本！");
                                            progressDialog.setTitle("强制更新" + " " +
                                                    oldVersion + " → " + appBean.getVersionName());
                                            progressDialog.setIcon(R.drawable.icon);
                                            progressDialog.setCancelable(false);
                                            progressDialog.setCanceledOnTouchOutside(false);
                                            progressDialog.setProgress(0);
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                                            // A null listener is passed here and the real one is
                                            // attached after show(), because getButton only
                                            // returns a button once the dialog has been shown. A
                                            // View.OnClickListener set directly on the button also
                                            // bypasses the dialog's own dismiss on click.
                                            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", (DialogInterface.OnClickListener) null);
                                            progressDialog.show();
                                            // 按钮点击后不关闭对话框，以便继续显示下载进度
                                            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Each tap sets up the notification fields and
                                                    // starts the download from the update's URL.
                                                    initNotification();
                                                    PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                                }
                                            });
                                        }

                                        @Override
                                        public void checkUpdateFailed(Exception e) {
                                            //更新检测失败
                                            Log.e("pgyer", "check update failed ", e);
                                        }
                                    })
                                    .setDownloadFileListener(new DownloadFileListener() {
                                        @Override
                                        public void downloadFailed() {
                                            //下载失败
                                            Log.e("pgyer", "download apk failed");
                                        }

                                        @Override
                                        public void downloadSuccessful(Uri uri) {
                                            //下载成功
                                            Log.e("pgyer", "download apk failed");
                                            // The downloaded file's URI is handed straight to the
                                            // installer.
                                            PgyUpdateManager.installApk(uri);
                                        }

                                        // The first value is the percentage, so 37 moves the
                                        // dialog bar to 37 of 100.
                                        @Override
                                        public void onProgressUpdate(Integer... integers) {
                                            //更新下载进度 ， 0 - 100 的进度值
                                            Log.e("pgyer", "update download apk progress : " + integers[0]);
                                            // 更新进度框
                                            progressDialog.setProgress(integers[0]);
                                        }
                                    })
                                    .register();
                        } else {
                            // No progress dialog exists in this flow, so progress goes only to the
                            // notification, which is set up when the user picks background
                            // download.
                            new PgyUpdateManager.Builder()
                                    .setForced(false)                //设置是否强制更新
                                    .setUserCanRetry(true)         //失败后是否提示重新下载
                                    .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                                    .setUpdateManagerListener(new UpdateManagerListener() {
                                        @Override
                                        public void onNoUpdateAvailable() {
                                            //没有更新时调用
                                            Log.e(TAG, "没有新版本");
                                            if (isActive) {
                                                Toast.makeText(mContext, "应用已是最新", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onUpdateAvailable(final AppBean bean) {
                                            Log.e(TAG, "there is new version can updatenew versionCode is " + bean.getVersionCode());
                                            Log.e(TAG, "onUpdateAvailable:url " + bean.getDownloadURL());
                                            String oldVersion = Utils.getVersionName(mContext);

                                            // The positive button sets up the notification and
                                            // starts the download. The negative button has an
                                            // empty handler, so it only closes the dialog.
                                            AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle)
                                                    .setTitle("有新版本 " + oldVersion + " → " + bean.getVersionName())
                                                    .setMessage("更新日志：\n\n" + bean.getReleaseNote() + "\n\n是否下载新版本？")
                                                    .setPositiveButton("后台下载", (dialogInterface, which) -> {
                                                        initNotification();
                                                        PgyUpdateManager.downLoadApk(bean.getDownloadURL());
                                                    }).setNegativeButton("下次再说", (dialogInterface, which) -> {
                                                    })
                                                    .create();

                                            dialog.show();

                                            // Buttons exist only after show(), so the colour
                                            // rgb(255, 128, 10) is applied afterwards.
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(255, 128, 10));
                                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.rgb(255, 128, 10));
                                        }

                                        @Override
                                        public void checkUpdateFailed(Exception e) {
                                            //更新检测失败
                                            Log.e(TAG, "检查失败 ", e);
                                            // A Toast needs a Looper on the calling thread, so it
                                            // is shown on the UI thread, which always has one.
                                            mContext.runOnUiThread(() -> Toast.makeText(mContext, "下载错误", Toast.LENGTH_SHORT).show());
                                        }
                                    })
                                    .setDownloadFileListener(new DownloadFileListener() {
                                        @Override
                                        public void downloadFailed() {
                                            //下载失败
                                            Log.e("pgyer", "download apk failed");
                                        }

                                        @Override
                                        public void downloadSuccessful(Uri uri) {
                                            //下载成功
                                            Log.e("pgyer", "download apk failed");
                                            // The install starts before the notification is
                                            // cancelled. manager is already set, because this
                                            // download only starts from the button that ran
                                            // initNotification.
                                            PgyUpdateManager.installApk(uri);
                                            deleteNotification();
                                        }

                                        // Each tick rebuilds and reposts the notification with the
                                        // current percentage.
                                        @Override
                                        public void onProgressUpdate(Integer... integers) {
                                            //更新下载进度 ， 0 - 100 的进度值
                                            Log.e("pgyer", "update download apk progress : " + integers[0]);
                                            // 更新通知栏进度
                                            UpdateUtils.toastNotification(integers[0]);
                                        }
                                    })
                                    .register();
                        }
                    } else {
                        // If either permission is denied, the flow ends here with a toast and no
                        // update check.
                        Toast.makeText(mContext, "获取权限失败，将不能获取更新", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化
     */
    private static void initNotification() {
        // Uses the application context rather than the activity, so neither the service nor the
        // builder holds the activity.
        Context context = MyApplication.getInstance().getApplicationContext();
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This first builder is replaced at the end of the method, so only the builder on channel
        // "100000001" is ever used.
        builder = new NotificationCompat.Builder(context, "default");
        // Notification channels exist only from Android 8.0 (API 26). The channel is made silent,
        // with no lights, badge, vibration or sound, so repeated progress updates don't alert the
        // user each time. Re-creating an existing channel id on a later download leaves its
        // settings as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("100000001",
                    context.getString(com.cjj.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, "100000001");
    }


    /**
     * 进度通知显示
     *
     * @param progress 进度
     */
    private static void toastNotification(Integer progress) {
        Context mContext = MyApplication.getInstance().getApplicationContext();
        // Below 100 the title says the download is in progress; at 100 or more it says the
        // download is complete. For 42 the text reads "42%" and the bar shows 42 of 100.
        if (progress < 100) {
            builder.setContentTitle(mContext.getString(com.cjj.R.string.app_name) + "  下载更新中...");
        } else {
            builder.setContentTitle(mContext.getString(com.cjj.R.string.app_name) + "已下载完成!");
        }
        builder.setContentText(progress + "%");
        builder.setSmallIcon(R.drawable.icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setProgress(100, progress, false);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        //级别
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // autoCancel is off, so tapping the notification leaves it up; deleteNotification removes
        // it after a successful download.
        builder.setAutoCancel(false);
        builder.build();
        Notification updateNotify = builder.build();
        // 进度条通知显示
        if (manager != null) {
            // Reusing id 100000001 updates the one notification in place instead of adding a new
            // one per tick, and deleteNotification cancels that same id.
            manager.notify(100000001, updateNotify);
        }
    }

    /**
     * 删除通知
     */
    private static void deleteNotification() {
        // Needs initNotification to have run first, since manager is not null-checked here.
        manager.cancel(100000001);
    }
}
