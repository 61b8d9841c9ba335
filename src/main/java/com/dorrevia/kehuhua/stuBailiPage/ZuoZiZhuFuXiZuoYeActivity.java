/*
 * Lets a student build a list of attachments (recorded audio, gallery media, recorded video or any
 * picked document) plus a text remark, then submit them as one homework record. On confirm, files
 * are uploaded one at a time to an upload servlet; each response yields a code that is collected
 * in order, and after the last file a form post sends the codes, the remark and the record id from
 * the launching intent. The attachment list is a single list shared by the activity, the adapter
 * and the cap checks, while the upload index and code list are reset before every submission. On a
 * response other than null or "0" it broadcasts a finish action and closes.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.mp3NewPage.RecordViewDialog;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.FileUtil;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.NoScrollLayoutManager;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.kehuhua.zxing.LuShiPinActivity;
import com.dorrevia.version.stuGjss.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ZuoZiZhuFuXiZuoYeActivity extends BaseActivity {

    /**
     * Tag for every Log call in this class, including those in the inner classes.
     */
    private static final String TAG = "DoHomeWorkActivityStu";

    @BindView(R.id.zuoyebeizhu)
    EditText zuoyebeizhu;
    @BindView(R.id.wanchengzuoye_lv)
    RecyclerView wanchengzuoye_lv;
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    /**
     * Action of the broadcast sent after a successful submission with extra isOk set to "1"; a
     * receiver must register this exact string to hear it.
     */
    public static final String action = "com.dorrevia.version.DoHomeWorkActivityStu.finishHomeWork";
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    /**
     * The attachment list; the same instance is handed to FileListAdapter, so adapter adds and
     * deletes change what uploadMethod reads.
     */
    private List<HomeworkFilesBean> filePaths = new ArrayList<>();
    private FileListAdapter fileAdapter;
    /**
     * Index into filePaths of the file currently uploading; commitAlert sets it back to 0 before
     * each run.
     */
    private int num = 0;
    /**
     * Codes returned by the upload responses in upload order, joined by DataProcess.listToString
     * into the submitted form; cleared before each run.
     */
    private List<String> codeList = new ArrayList<>();
    /**
     * Record id this homework is attached to, sent as newAddId and in the link field.
     */
    private String mainId;
    /**
     * Attachment cap checked by the four pick methods before opening a source.
     */
    private int MAX_ATTACHMENT_COUNT = 15;
    /**
     * Refers to the same list object as filePaths, so its size always reflects the adapter's adds
     * and deletes.
     */
    private List<HomeworkFilesBean> mHomeworkFileList = filePaths;
    /**
     * Shown when submission is confirmed and dismissed on every end of the upload and submit
     * chain: no network, error, parse failure or response.
     */
    private ProgressDialog progressDialogApply;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuo_zi_zhu_fu_xi_ji_hua_zuo_ye);
        // Binding must come before initView, which uses the bound toolbar, list and edit text.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        getDataIntent();
        initView();
    }

    private void getDataIntent() {
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", which would then be sent as
        // the record id.
        mainId = String.valueOf(intent.getStringExtra("mainId"));
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("自主复习作业上传");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this,com.maxi.chatdemo.R.color.white));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this,R.mipmap.back));
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this,R.mipmap.zuoyedingzhimain04));
        mCommonToolbar.setLeftButtonOnClickListener(v -> finish());
        // The right toolbar button opens the menu of attachment sources anchored below the
        // toolbar.
        mCommonToolbar.setRightButtonOnClickListener(v -> {
            PopWindow popWindow = new PopWindow(this);
            popWindow.showPopupWindow(mCommonToolbar);
        });
        Log.e(TAG, "getDataIntent: data " + data.toString());
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        // Cancelling only hides the dialog; nothing in this class stops an upload chain already
        // running.
        progressDialogApply.setCancelable(true);
        // The adapter receives filePaths itself rather than a copy, which keeps both views of the
        // list in step.
        fileAdapter = new FileListAdapter(mContext, filePaths);
        wanchengzuoye_lv.setAdapter(fileAdapter);
        NoScrollLayoutManager manager = new NoScrollLayoutManager(mContext);
        // Scrolling is switched off here and nested scrolling below, so the list does not scroll
        // on its own.
        manager.setScrollEnabled(false);
        wanchengzuoye_lv.setLayoutManager(manager);
        wanchengzuoye_lv.setNestedScrollingEnabled(false);
        // A failure creating the divider is only logged; the list still works without it.
        try {
            wanchengzuoye_lv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_back_subitem)
    public void onViewClicked() {
        // Submission is allowed with at least one attachment or a remark that Utils.stringIsNull
        // does not treat as empty.
        if (fileAdapter.getItemCount() > 0 || !Utils.stringIsNull(zuoyebeizhu.getText().toString())) {// 有附件或输入框有内容
            commitAlert();
        } else {
            Toast.makeText(mContext, "作业内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void commitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.EduAlertDialogStyle);
        builder.setMessage("确定提交作业？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            progressDialogApply.show();
            // Resetting here means a retry after a failure restarts at the first file; without
            // clearing codeList, codes from the failed run would be sent twice, e.g. one old code
            // plus three new ones for three files.
            num = 0;
            codeList.clear();
            uploadMethod();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 提交作业
     */
    public void commitHomeWork() {
        // Checked before posting; the progress dialog opened in commitAlert has to be closed here
        // since no callback will run.
        if (!hasInternetConnected()){
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            progressDialogApply.dismiss();
            return;
        }
        String interfaceUrl = "add_interfaceAdd.do";
        String addHomeWorkUrl = LoginUtils.getRootUrl(mContext) + interfaceUrl;
        Log.e(TAG, "提交作业地址 " + addHomeWorkUrl);

        Map<String, String> params = new HashMap<>();
        // Fixed table, page and button ids that identify the target form on the server, with
        // mainId as the parent record.
        params.put("tableId", "17910");
        params.put("pageId", "10927");
        params.put("mainTableId", "17859"); // 主表tableid
        params.put("mainPageId", "10703");  // 主表pageid
        params.put("operaBtnId", "1651");
        params.put("newAddId", mainId);     // 主表记录id

        // 关联字段
        params.put("t0_au_17910_10927_38899", mainId + "\u2646" + mainId);
        // 附件code列表
        params.put("t0_au_17910_10927_38910_file_many", DataProcess.listToString(codeList));

        // The remark is read when the post is built, after all uploads, so edits made during
        // uploading are included.
        params.put("t0_au_17910_10927_38901", zuoyebeizhu.getText().toString()); // 作业备注
        Log.e(TAG, "postLogin1: 提交作业 " + params.toString());
        // Session id is added after the log line, so the logged parameters leave it out.
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId()); // 会话id
        OkHttpUtils.post().params(params).url(addHomeWorkUrl)
                .build().execute(new EdusStringCallback1(mContext) {
            @Override
            public void onError1(Call arg0, Exception arg1, int arg2) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String arg0, int arg1) {
                Log.e(TAG, "onResponse: " + arg0);
                check(arg0);
                progressDialogApply.dismiss();
            }
        });
    }

    private void check(String rst) {
        // Only a null body or the exact text "0" counts as failure; any other body, e.g. "1" or a
        // JSON string, is treated as success.
        if (rst == null || rst.equals("0")) {
            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(action);
            intent.putExtra("isOk", "1");
            // The broadcast is sent before finish so listeners learn of the new homework while
            // this screen closes.
            sendBroadcast(intent);
            finish();
        }
    }


    /**
     * 逐个上传附件，全部上传完成后提交作业
     */
    public void uploadMethod() {
        // Works as a callback chain rather than a loop: each successful response advances num and
        // calls this method again, and the response for the last file triggers commitHomeWork;
        // with no attachments it posts the form at once.
        if (filePaths.isEmpty()) {
            // 无附件时直接提交
            commitHomeWork();
            return;
        }
        // 服务器上传的地址
        final String urlUpload = LoginUtils.getRootUrl(mContext) + "servlet/OmFileUploadServlet?";
        // The session id travels as a query parameter on the upload URL instead of as a form
        // field.
        String url1 = urlUpload + "sessionId=" + LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
        Log.e(TAG, "uploadMethod: 开始上传文件" + filePaths.get(num).toString());
        // Each file goes as multipart field myFile under its display name, read from the path
        // stored in the bean.
        OkHttpUtils.post()
                .addFile("myFile", filePaths.get(num).getFileName(), new File(filePaths.get(num).getFilePath()))
                .url(url1)
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        //              正在上传
                    }

                    @Override
                    public void onError1(Call arg0, Exception arg1, int arg2) {
                        //              上传失败（上传失败时）
                        progressDialogApply.dismiss();
                        Toast.makeText(ZuoZiZhuFuXiZuoYeActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse1(String response, int arg1) {
                        Log.e(TAG, "onResponse1: 发送文件返回" + response);
                        try {
                            // Example with 3 files: num 0 gives 1 < 3, so num becomes 1 and the
                            // next upload starts; at num 2, 3 < 3 is false, so the code is stored
                            // and the form is posted. getFileCode does not use num, so
                            // incrementing first is harmless.
                            if (num + 1 < filePaths.size()) {
                                num++;
                                getFileCode(response);
                                uploadMethod();
                            } else {
                                // num + 1 here equals the number of files uploaded in this run.
                                Toast.makeText(ZuoZiZhuFuXiZuoYeActivity.this, "上传成功" + (num + 1) + "个", Toast.LENGTH_SHORT).show();
                                getFileCode(response);
                                // 提交作业
                                commitHomeWork();
                            }
                        } catch (Exception e) {
                            // A response getFileCode cannot parse lands here and ends the chain
                            // the same way a network error does.
                            e.printStackTrace();
                            progressDialogApply.dismiss();
                            Toast.makeText(ZuoZiZhuFuXiZuoYeActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Takes the text between the first and second colon of the response, e.g. "ok:A12" gives "A12"
     * and "a:b:c" gives "b"; a response without a colon throws out of the array access to the
     * caller's catch.
     */
    private void getFileCode(String response) {
        String[] split = response.split(":");
        String code = split[1];
        codeList.add(code);
    }

    /**
     * One attachment: local file path used for upload and opening, and the name shown in the list
     * and sent with the upload.
     */
    public class HomeworkFilesBean implements Serializable {
        public String filePath;
        public String fileName;

        public HomeworkFilesBean(String filePath, String fileName) {
            this.filePath = filePath;
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * 附件
     */
    public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
        /**
         * The activity's filePaths list, not a copy; changes here are what uploadMethod later
         * uploads.
         */
        private final List<HomeworkFilesBean> paths;
        private Context context;

        public FileListAdapter(Context context, List<HomeworkFilesBean> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_do_homework_file_url_list_item_main, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            // Click listeners capture the position at bind time, which is why delItem rebinds
            // every row afterwards.
            holder.file_url_local.setText(paths.get(position).getFileName());
            holder.file_url_local.setOnClickListener(v -> {
                // 点击
                Utils.openFile(context, paths.get(position).getFilePath());
            });
            holder.del_item.setOnClickListener(v -> {
                // 删除当前项
                delItem(position);
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        /**
         * Callers pass getItemCount() as position so the insert notice matches where addAll places
         * the new rows.
         */
        public void addItem(int position, List<HomeworkFilesBean> list) {
            Log.e(TAG, "addItem: position1 " + position);
            Log.e(TAG, "addItem: paths.size()1 " + paths.size());
            if (list != null && list.size() > 0) {
                // New entries are always appended to the end, at position, the old row count.
                paths.addAll(list);
                Log.e(TAG, "addItem: position2 " + position);
                Log.e(TAG, "addItem: paths.size()2 " + paths.size());
                notifyItemRangeInserted(position, list.size());
            }
        }

        /**
         * After removing, all remaining rows are rebound so their captured positions match again:
         * deleting row 1 of 3 moves the old row 2 to 1, and its delete button must now remove
         * index 1.
         */
        public void delItem(int position) {
            paths.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, paths.size());
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            // 附件名称
            TextView file_url_local;
            // 移除附件
            LinearLayout del_item;

            public FileViewHolder(View itemView) {
                super(itemView);
                file_url_local = itemView.findViewById(R.id.file_url_local);
                del_item = itemView.findViewById(R.id.del_item);
            }
        }
    }


    /**
     * Drop-down menu of four attachment sources; each button runs the generated permission check
     * for its pick method and then closes the menu.
     */
    public class PopWindow extends PopupWindow {
        Activity context;
        private View conentView;

        PopWindow(Activity context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.popup_window_stu_homework_main, null);
            int h = context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            // 设置SelectPicPopupWindow的View
            this.setContentView(conentView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // Focusable and outside touchable together let a tap outside or the back key close the
            // menu.
            this.setOutsideTouchable(true);

            this.update();
            // Fully transparent background, so only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimationPreviewZuoYe);
            final PopWindow window = this;
            conentView.findViewById(R.id.add_voice).setOnClickListener(v -> {
                // 增加录制mp3
                ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher.onPickMp3WithCheck(ZuoZiZhuFuXiZuoYeActivity.this);
                window.dismiss();
            });

            conentView.findViewById(R.id.add_img).setOnClickListener(v -> {
                // 图片
                ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher.onPickPhotoWithCheck(ZuoZiZhuFuXiZuoYeActivity.this);
                window.dismiss();
            });

            conentView.findViewById(R.id.add_video).setOnClickListener(v -> {
                // 视频
                ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher.onPickVideoWithCheck(ZuoZiZhuFuXiZuoYeActivity.this);
                window.dismiss();
            });

            conentView.findViewById(R.id.add_file).setOnClickListener(v -> {
                // 其他文件
                ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher.onPickDocWithCheck(ZuoZiZhuFuXiZuoYeActivity.this);
                window.dismiss();
            });
        }

        /**
         * Acts as a toggle: a second call while showing closes the menu. The x offset is screen
         * width minus the anchor's layout width, e.g. 1080 - 200 = 880.
         */
        void showPopupWindow(View view) {
            if (!this.isShowing()) {
                int x = context.getWindowManager().getDefaultDisplay().getWidth() - view.getLayoutParams().width;
                Log.e(TAG, "showPopupWindow: 整个宽度" + context.getWindowManager().getDefaultDisplay().getWidth());
                Log.e(TAG, "showPopupWindow: pop宽度" + view.getLayoutParams().width);
                this.showAsDropDown(view, x, 0);
            } else {
                this.dismiss();
            }
        }
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPickMp3() {
        // The cap is checked when the source is opened; an item added past that point is not
        // checked again here.
        if (mHomeworkFileList.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(mContext, "您最多只能选择 " + MAX_ATTACHMENT_COUNT + "个附件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            RecordViewDialog recordViewDialog = new RecordViewDialog(this, com.example.weixindemo.R.style.Dialog);
            recordViewDialog.show();
            recordViewDialog.setAudioRecordFinishListener((time, filepath) -> {
                // Recordings of zero length are dropped; the display name is the text after the
                // last slash, e.g. "/sdcard/rec/a.mp3" gives "a.mp3".
                if (time > 0) {
                    Log.e(TAG, "onPickMp3: 点击了录制mp3");
                    List<HomeworkFilesBean> paths = new ArrayList<>();
                    String s = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
                    paths.add(new HomeworkFilesBean(filepath, s));
                    fileAdapter.addItem(fileAdapter.getItemCount(), paths);
                }
            });
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPickPhoto() {
        int count = 0;
        // Remaining slots become the picker's selection limit, e.g. 12 attachments leave 3.
        count = MAX_ATTACHMENT_COUNT - mHomeworkFileList.size();
        if (mHomeworkFileList.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(this, "您最多只能选择 " + MAX_ATTACHMENT_COUNT + "个附件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 进入相册
            final int finalCount = count;
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .maxSelectNum(finalCount)
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isGif(true)
                    .openClickSound(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPickVideo() {
        if (mHomeworkFileList.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(this, "您最多只能选择 " + MAX_ATTACHMENT_COUNT + "个附件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Request code 102 is matched in onActivityResult together with
            // LuShiPinActivity.RESULT_VIDEO.
            startActivityForResult(new Intent(this, LuShiPinActivity.class), 102);
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void onPickDoc() {
        if (mHomeworkFileList.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(this, "您最多只能选择 " + MAX_ATTACHMENT_COUNT + "个附件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is accepted; CATEGORY_OPENABLE limits the picker to documents that can
            // be opened as streams.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the grant result lets the generated dispatcher run the pick method that was
        // waiting on these permissions.
        ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Request code for the document picker, matched in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_FILE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片、视频、音频选择添加
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK && data != null) {
            // 图片、视频、音频选择结果回调，使用原图路径
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Log.e(TAG, "onActivityResult: data " + data.toString());
            List<HomeworkFilesBean> paths = new ArrayList<>();
            // Each selected item's path supplies both the file to upload and, after the last
            // slash, its display name.
            for (int i = 0; i < selectList.size(); i++) {
                String path = selectList.get(i).getPath();
                String s = path.substring(path.lastIndexOf("/") + 1, path.length());
                paths.add(new HomeworkFilesBean(path, s));
            }
            fileAdapter.addItem(fileAdapter.getItemCount(), paths);
        }
        // 视频、多媒体本地录制
        Log.e(TAG, "onActivityResult: 本地录制视频");
        // This branch tests the recorder's own result code rather than RESULT_OK, and reads the
        // file path from the pathVideo extra.
        if (requestCode == 102 && resultCode == LuShiPinActivity.RESULT_VIDEO) {
            String pathVideo = data.getStringExtra("pathVideo");
            List<HomeworkFilesBean> paths = new ArrayList<>();
            String s = pathVideo.substring(pathVideo.lastIndexOf("/") + 1, pathVideo.length());
            paths.add(new HomeworkFilesBean(pathVideo, s));
            fileAdapter.addItem(fileAdapter.getItemCount(), paths);
        }
        // 其他文件选择
        Log.e(TAG, "onActivityResult: 本地选择其他文件");
        // 获取文件
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            List<HomeworkFilesBean> paths = new ArrayList<>();
            // FileUtil.getPath turns the picked content Uri into a file path, which is then used
            // like the other sources' paths.
            String url = FileUtil.getPath(this, uri);
            Log.e(TAG, "onActivityResult: url " + url);

            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            Log.e(TAG, "onActivityResult: fileName " + fileName);
            paths.add(new HomeworkFilesBean(url, fileName));
            fileAdapter.addItem(fileAdapter.getItemCount(), paths);
        }
    }
}
