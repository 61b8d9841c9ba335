/*
 * Asks for storage write permission, then runs an update check through the pgyersdk update
 * manager. When a newer build exists, its download URL, file name and release notes go to
 * ycupdatelib's UpdateFragment, which shows and downloads the update. isForce is passed both to
 * the SDK and to the fragment, while isActive only decides whether an "already up to date" toast
 * appears. The activity passed in must be a FragmentActivity, because the update callback casts it
 * to one.
 */
package com.dorrevia.kehuhua.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ycbjie.ycupdatelib.UpdateFragment;

import java.io.File;

public class UpdateApp {

    private static final String TAG = "UpdateApp";

    /**
     * subscribe returns a Disposable that is not kept, which CheckResult would otherwise flag.
     */
    @SuppressLint("CheckResult")
    public static void updateCustom(final Activity mContext, final boolean isForce, final boolean isActive) {
        RxPermissions rxPermissions = new RxPermissions(mContext);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // The update check starts only after permission is granted; a denial ends with
                    // a toast and no check.
                    if (granted) {

                        // register() starts the check, and its outcome comes back through the
                        // listener below.
                        new PgyUpdateManager.Builder()
                                .setForced(isForce)                //设置是否强制更新
                                .setUserCanRetry(false)         //失败后是否提示重新下载
                                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                                .setUpdateManagerListener(new UpdateManagerListener() {
                                    @Override
                                    public void onNoUpdateAvailable() {
                                        Log.e(TAG, "没有新版本");
                                        // A no-update result reaches the user only when isActive
                                        // is true; otherwise it is just logged.
                                        if (isActive) {
                                            Toast.makeText(mContext, "应用已是最新", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onUpdateAvailable(final AppBean appBean) {
                                        Log.e(TAG, "there is new version can updatenew versionCode is " + appBean.getVersionCode());
                                        String oldVersionName = Utils.getVersionName(mContext);
                                        // The file name joins the stu_provider string and the
                                        // version code, so version code 42 gives
                                        // "<stu_provider>_42.apk".
                                        String downloadPath = mContext.getString(R.string.stu_provider) + "_" + appBean.getVersionCode() + ".apk";
                                        // This sets a static field of the library before the
                                        // fragment opens, so it applies to every later download
                                        // that library makes in the process; with "/" as separator
                                        // it reads "apk/downApk".
                                        com.ycbjie.ycupdatelib.UpdateUtils.APP_UPDATE_DOWN_APK_PATH = "apk" + File.separator + "downApk";
                                        String updateTextTitle = "有新版本 "
                                                + oldVersionName + " → " + appBean.getVersionName();
                                        String updateText = "更新日志：\n" + appBean.getReleaseNote();
                                        UpdateFragment.showFragment((FragmentActivity) mContext,
                                                isForce,
                                                appBean.getDownloadURL(),
                                                downloadPath,
                                                updateTextTitle,
                                                updateText,
                                                mContext.getString(R.string.stu_provider),
                                                com.ycbjie.ycupdatelib.R.mipmap.icon_notify);

                                    }

                                    @Override
                                    public void checkUpdateFailed(Exception e) {
                                        // A failed check is reported whether or not isActive is
                                        // set.
                                        Log.e(TAG, "检查失败 ", e);
                                        Toast.makeText(mContext, "下载错误", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .register();

                    } else {
                        Toast.makeText(mContext, "获取权限失败，将不能获取更新", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
