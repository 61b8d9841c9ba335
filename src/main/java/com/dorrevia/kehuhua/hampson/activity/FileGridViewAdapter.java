/*
 * Lists attachment files, each row showing a number, a name, a progress bar and a button whose
 * label decides what a tap does. Each file's local copy is kept under edusFiles on external
 * storage. getView checks that copy to show either 下载 or 打开. checkFile downloads the file while
 * inProgress updates the row, and openFile hands a finished file to another app through a
 * FileProvider URI. Both getView and checkFile first require that the file path resolves inside
 * that directory.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yifeng.sample.tbs.ActivityOnlineView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FileGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each map needs a fileName, which names the local file, and a fileId, which builds the
     * download URL.
     */
    private List<Map<String, String>> datas;

    public FileGridViewAdapter(Context context, List<Map<String, String>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no row keeps a
        // listener from a recycled row.
        View item = LayoutInflater.from(context).inflate(R.layout.file_list_item_image_layout, null);
        TextView fileName = (TextView) item.findViewById(R.id.file_name);
        TextView fileNum = (TextView) item.findViewById(R.id.file_num);
        TextView filePercent = (TextView) item.findViewById(R.id.file_percent);
        final Button downLoadbutton = (Button) item.findViewById(R.id.btn_start_download_file);
        ProgressBar progressBar = (ProgressBar) item.findViewById(R.id.download_file_progress);
        fileName.setText(datas.get(position).get("fileName"));
        // Rows are numbered from one.
        fileNum.setText((position + 1) + "");
        downLoadbutton.setText("下载");
        final String finalUrl = Utils.getAliUrl(context, datas.get(position).get("fileId"));
        Log.e("OkHttpUtils", "getView: finalUrl " + finalUrl);
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/edusFiles/" + datas.get(position).get("fileName"));
        // A file counts as downloaded only if its path stays inside edusFiles and the file exists.
        if (isInsideFilesDir(file) && file.exists()) {
            downLoadbutton.setText("打开");
            progressBar.setProgress(100);
            filePercent.setText(100 + "%");
        } else {
            filePercent.setText("点击下载");
        }

        downLoadbutton.setOnClickListener(v -> {
            // The button's label doubles as its state: 下载 starts a download, 下载中 ignores taps, and
            // 打开 opens the file.
            switch (downLoadbutton.getText().toString()) {
                case "下载":
                    checkFile(datas.get(position).get("fileName"), finalUrl, progressBar, downLoadbutton, filePercent);
                    break;
                case "下载中":
                    break;
                case "打开":
                    openFile(file);
                    break;
                default:
                    break;
            }
        });
        return item;
    }

    private void checkFile(String fileName, String url, ProgressBar progressBar, Button button, TextView percentView) {
        // Rebuilds the same path that getView checked, from the file name alone.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/edusFiles/" + fileName);
        if (!isInsideFilesDir(file)) {
            Log.e("OkHttpUtils", "checkFile: 文件名无效 " + fileName);
            return;
        }
        // An existing file is not downloaded again; the button only switches to 打开.
        if (file.exists()) {
            Log.e("OkHttpUtils", "downLoadFile0: 文件存在" + file.getAbsolutePath());
            button.setText("打开");
        } else {
            OkHttpUtils.get().tag(url).url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getPath() + "/edusFiles/", fileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("OkHttpUtils", "onError: 下载文件出错 " + e.toString());
                    // Removes any partial file so the next getView does not show it as downloaded.
                    file.delete();
                    progressBar.setProgress(0);
                    button.setEnabled(true);
                    button.setBackground(context.getResources().getDrawable(R.drawable.textview_bg_login));
                    button.setText("下载");
                    percentView.setText("点击下载");
                }

                @Override
                public void onResponse(File response, int id) {

                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    // progress runs from 0 to 1; for example, 0.374 shows as 37.
                    progressBar.setProgress((int) (100 * progress));
                    // While the download is under 100% the button is disabled and labelled 下载中. At
                    // 1 it is re-enabled as 打开.
                    if (progress < 1f) {
                        button.setEnabled(false);
                        button.setBackgroundColor(context.getResources().getColor(com.example.weixindemo.R.color.gray));
                        button.setText("下载中");
                        percentView.setText((int) (100 * progress) + "%");
                    } else {
                        button.setEnabled(true);
                        button.setBackground(context.getResources().getDrawable(R.drawable.textview_bg_login));
                        button.setText("打开");
                        percentView.setText(100 + "%");
                    }
                }
            });
        }
    }

    private static boolean isInsideFilesDir(File file) {
        try {
            // Compares canonical paths with a trailing separator, so a sibling folder such as
            // edusFiles2 does not match. A name containing ".." that resolves outside the folder
            // fails the check, and an IOException counts as outside.
            String basePath = new File(Environment.getExternalStorageDirectory().getPath() + "/edusFiles/").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(File file) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the chooser, and the read grant lets the
        // chosen app open the FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String type = Utils.getMIMEType(file);
        intent.setDataAndType(
                /*由文件得到uri*/
                FileProvider.getUriForFile(context, context.getString(R.string.stu_provider), file),
                type);
        context.startActivity(Intent.createChooser(intent, "请选择打开方式"));
    }

    @SuppressLint("CheckResult")
    private void onLineView(String url, String fileName) {

        // The context must be an Activity here. The viewer opens only when the permission request
        // reports granted; otherwise a toast is shown.
        RxPermissions rxPermission = new RxPermissions((Activity) context);
        rxPermission.request(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent();
                        intent.setClass(context, ActivityOnlineView.class);
                        intent.putExtra("url", url);
                        intent.putExtra("fileName", fileName);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
