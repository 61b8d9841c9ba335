/*
 * The "me" screen shows the logged-in user's details and handles the actions listed on it.
 * onCreate binds the views and then fills them in initView from the stored login data, which
 * loginInfo re-reads on every call. Every click goes through one onClick switch. The cache size is
 * measured on a background thread and posted back to tvCleanCache. Clearing the cache empties
 * Glide's memory cache on the UI thread, then its disk cache and the cache folders on a worker
 * thread, and then measures the size again.
 */
package com.dorrevia.kehuhua.mainApps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrevia.kehuhua.adcustom.base.ActivityCollector;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.bean.LogInfo;
import com.dorrevia.kehuhua.bean.LoginError1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.ResetPwdActivity;
import com.dorrevia.version.StuLoginActivity;
import com.dorrevia.version.stuGjss.R;

import java.io.File;

/**
 * The staff "me" page, opened from the staff home: the logged-in user's name, phone, campus and
 * the app version, with personal info, password change, cache clearing, feedback and log out.
 */
public class StuMeInfoActivity extends BaseActivity {

    /**
     * Written only by showCacheSize, after each measurement finishes.
     */
    @BindView(R.id.tv_clean_cache)
    TextView tvCleanCache;
    @BindView(R.id.stu_name)
    TextView stuName;
    @BindView(R.id.stu_phone)
    TextView stuPhone;
    @BindView(R.id.stu_school_area)
    TextView stuSchoolArea;
    @BindView(R.id.stu_version)
    TextView stuVersion;
    @BindView(R.id.stu_head_image)
    ImageView stuHeadImage;
    @BindView(R.id.common_toolbar)
    CommonToolbar common_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_me_info);
        // bind has to follow setContentView so that the @BindView fields and the @OnClick handler
        // can find their views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        common_toolbar.setTitle("我的");
        common_toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        common_toolbar.setLeftButtonOnClickListener(v -> finish());

        // If there is no stored login, name, phone and campus stay blank instead of failing;
        // stringNotNull turns null fields into "".
        LogInfo info = loginInfo();
        stuName.setText(info == null ? "" : Utils.stringNotNull(info.getUSERNAME(), ""));
        stuPhone.setText(info == null ? "" : Utils.stringNotNull(info.getUSER_PHONE(), ""));
        stuSchoolArea.setText(info == null ? "" : Utils.stringNotNull(info.getBelongSchName(), ""));
        // The installed version name gets a "V" in front, so "1.2.0" shows as "V1.2.0".
        stuVersion.setText("V" + Utils.getVersionName(this));
        // Runs asynchronously, so the size text appears a moment after the screen opens.
        showCacheSize();
    }

    @OnClick({R.id.stu_head_image, R.id.stu_version_layout, R.id.stu_log_out, R.id.stu_resetPwd,
            R.id.stu_info_data, R.id.ll_stu_clear_cache, R.id.ll_stu_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            // The head image and the info row both open the same dialog.
            case R.id.stu_head_image:
            case R.id.stu_info_data:
                showInfo();
                break;
            case R.id.stu_version_layout:
                Toast.makeText(this, "当前版本 V" + Utils.getVersionName(this), Toast.LENGTH_SHORT).show();
                break;
            case R.id.stu_log_out:
                // As the student personal centre does: the login screen first, then every open screen closes.
                startActivity(new Intent(this, StuLoginActivity.class));
                finish();
                ActivityCollector.finishAll();
                break;
            case R.id.stu_resetPwd:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.ll_stu_clear_cache:
                clearCache();
                break;
            case R.id.ll_stu_feedback:
                feedback();
                break;
            default:
                break;
        }
    }

    /** The account, name, phone, campus and roles of the login, in a dialog. */
    private void showInfo() {
        LogInfo info = loginInfo();
        // With no stored login, a toast asks the user to log in again and no dialog opens.
        if (info == null) {
            Toast.makeText(this, "登录信息已失效，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        String message = "账号：" + Utils.stringNotNull(info.getLoginName(), "")
                + "\n姓名：" + Utils.stringNotNull(info.getUSERNAME(), "")
                + "\n手机号：" + Utils.stringNotNull(info.getUSER_PHONE(), "")
                + "\n校区：" + Utils.stringNotNull(info.getBelongSchName(), "")
                + "\n角色：" + Utils.stringNotNull(info.getRoleNames(), "");
        new AlertDialog.Builder(this)
                .setTitle("个人信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /** Empties Glide's caches and the app's cache folders, then shows the size left. */
    private void clearCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split across two threads.
        final Glide glide = Glide.get(this);
        glide.clearMemory();
        new Thread(() -> {
            // Glide closes its disk cache before the folders are emptied under it.
            glide.clearDiskCache();
            // getExternalCacheDir can return null when external storage is unavailable;
            // deleteContents then does nothing.
            deleteContents(getCacheDir());
            deleteContents(getExternalCacheDir());
            // The toast is posted to the UI thread because this worker thread has no Looper.
            runOnUiThread(() -> Toast.makeText(mContext, "缓存已清除", Toast.LENGTH_SHORT).show());
            // Called only after the deletion finishes, so the new size reflects it. showCacheSize
            // starts its own thread.
            showCacheSize();
        }).start();
    }

    /** Writes the size of the cache folders into tvCleanCache; the folders are read off the UI thread. */
    private void showCacheSize() {
        new Thread(() -> {
            // A missing or null folder counts as 0 bytes.
            final long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
            runOnUiThread(() -> {
                if (tvCleanCache != null) {
                    // formatFileSize turns the byte count into a readable size in kB or MB.
                    tvCleanCache.setText(Formatter.formatFileSize(mContext, size));
                }
            });
        }).start();
    }

    /** Asks for the feedback text and hands it, with the account and version, to a mail or chat app. */
    private void feedback() {
        final EditText input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(3);
        new AlertDialog.Builder(this)
                .setTitle("意见反馈")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (d, which) -> {
                    // Whitespace-only input counts as empty.
                    String content = input.getText().toString().trim();
                    if (content.isEmpty()) {
                        Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LogInfo info = loginInfo();
                    // Adds "loginName userName" below the feedback text, or nothing without a
                    // login.
                    String account = info == null ? "" : Utils.stringNotNull(info.getLoginName(), "") + " " + Utils.stringNotNull(info.getUSERNAME(), "");
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, Utils.getApplicationName(mContext) + " 意见反馈 V" + Utils.getVersionName(mContext));
                    send.putExtra(Intent.EXTRA_TEXT, content + "\n\n" + account);
                    startActivity(Intent.createChooser(send, "发送反馈"));
                })
                .show();
    }

    private LogInfo loginInfo() {
        // The login is read fresh on each call, so the screen reflects the current stored login.
        LoginError1 loginData = LoginUtils.getLoginData(this);
        return loginData == null ? null : loginData.getLoginInfo();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a folder that cannot be read, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Only the contents are removed; the folder itself stays in place.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteContents(child);
            }
            // The delete result is ignored. Files that survive are still counted by the next
            // showCacheSize.
            child.delete();
        }
    }
}
