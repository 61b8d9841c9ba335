/*
 * Lets a user write a description and attach files for an assignment, then submits both.
 * getDataIntent reads the assignment id and any earlier answer and places FileOperateFragment2 in
 * file_layout. submitHomework validates, commitAlert asks for confirmation, and confirming starts
 * the fragment's upload, which reports progress, errors and finally a code list back through the
 * listener methods. onFragmentInteraction then posts the form with submitAll, and check broadcasts
 * action and finishes on success.
 */
package com.dorrevia.version;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.fragment.FileOperateFragment2;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.UploadingProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 作业提交页面：填写说明、上传附件后提交
 */
public class DoHomeworkActivity extends BaseActivity implements FileOperateFragment2.OnFragmentInteractionListener {

    private static final String TAG = "DoHomeworkActivity";
    /**
     * Assignment id from the MAINID extra; becomes the string "null" when the extra is absent,
     * because String.valueOf is applied to a null value.
     */
    private String mainId;
    private ProgressDialog dialogCourse = null;
    private FileOperateFragment2 mFileOperateFragment2;

    /**
     * 判断传递的数据是否为推送的
     */
    public static String isTuisong = "0";

    /**
     * 推送时显示在标题中的学生名
     */
    public static String stuname = "";

    public static final String action = "com.dorrevia.version.activity.zuoyeFinish";

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    /**
     * Confirmation dialog that also shows upload progress; a new one is created on each
     * commitAlert call.
     */
    private UploadingProgressDialog mUploadingProgressDialog;
    @BindView(R.id.ev_name)
    EditText mEvName;
    private String mevNameStr1 = "";
    private String mevNameStr2 = "";

    private List<File> myFile = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        setContentView(R.layout.activity_do_homework);
        ButterKnife.bind(this);
        // getDataIntent runs before initView because initView reads isTuisong, which getDataIntent
        // may overwrite.
        getDataIntent();
        initView();

    }

    /**
     * 读取传入的作业数据并加载附件布局
     */
    private void getDataIntent(){
        Intent intent=getIntent();
        mainId=String.valueOf(intent.getStringExtra("MAINID"));
        // isTuisong is static, so without this extra it keeps whatever value an earlier instance
        // left.
        if (getIntent().hasExtra("isTuisong")) {
            isTuisong = getIntent().getStringExtra("isTuisong");
        }
        String.valueOf(intent.getStringExtra("isAdd"));
        //以下参数是布局数据接收参数
        String wanchengzuoyeshuoming = String.valueOf(intent.getStringExtra("WANCHENGZUOYESHUOMING"));
        String wanchengzuoyefujian = String.valueOf(intent.getStringExtra("WANCHENGZUOYEFUJIAN"));
        //数据为文件格式，进行文件布局的数据填充
        String wenjianzhujian = String.valueOf(intent.getStringExtra("WENJIANZHUJIAN"));

        // A missing extra arrives as "null" and gives an empty description; otherwise each _@
        // becomes a line break, so "a_@b" shows as two lines.
        String describe = wanchengzuoyeshuoming.equals("null") ? "" : Utils.utf8ToString(wanchengzuoyeshuoming).replaceAll("_@", "\n");

        mEvName.setText(describe);

        //加载附件布局
        FragmentTransaction mFragmentTransaction=getSupportFragmentManager().beginTransaction();
        mFileOperateFragment2=FileOperateFragment2.newInstance(wanchengzuoyefujian,wenjianzhujian);
        mFragmentTransaction.replace(R.id.file_layout, mFileOperateFragment2);
        mFragmentTransaction.commit();


    }

    @Override
    public void initView() {
        // Only the exact value "1" selects the per-student title; a missing stuname extra falls
        // back to an empty name.
        if (isTuisong.equals("1")) {
            stuname = getIntent().getStringExtra("stuname");
            stuname = Utils.stringNotNull(stuname,"");
            mCommonToolbar.setTitle(stuname + "答题");
        } else {
            mCommonToolbar.setTitle("我的答题");
        }

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener((View view) -> finish());
        dialogCourse = new ProgressDialog(this, R.style.EduAlertDialogStyle);
        dialogCourse.setMessage("Please Wait...");
        dialogCourse.setCancelable(false);


    }

    /**
     * Submission is refused only when trimmed text, newly chosen files and already uploaded codes
     * are all empty; blank text with one earlier uploaded file still proceeds.
     */
    public void submitHomework(View view){
        if (!hasInternetConnected()) {
            Toast.makeText(this,"请检查网络",Toast.LENGTH_LONG).show();
            return;
        }
        mevNameStr1=mEvName.getText().toString().trim();
        myFile = mFileOperateFragment2.getNeedUploadFile();
        if((Utils.stringIsNull(mevNameStr1)) && (myFile.size()<=0) && (mFileOperateFragment2.getHadCodeList().equals(""))){
            Toast.makeText(mContext, "请填写描述内容或请至少选择一个文件!", Toast.LENGTH_SHORT).show();
        }else{
            commitAlert();
        }

    }

    private void commitAlert() {
        mUploadingProgressDialog=new UploadingProgressDialog(mContext);
        mUploadingProgressDialog.setTitle("确定提交？");
        // Confirming starts the upload; this listener does not dismiss the dialog, which stays
        // open to show progress until onFragmentInteraction or onFragmentInteractionError closes
        // it.
        mUploadingProgressDialog.setYesOnclickListener("确定", () -> {
            mFileOperateFragment2.uploadMethod();
            mUploadingProgressDialog.setOnClickFalse();
        });
        mUploadingProgressDialog.setNoOnclickListener("取消", () -> {
            mUploadingProgressDialog.dismiss();
        });

        mUploadingProgressDialog.show();
    }

    @Override
    public void onFragmentInteraction(String iCodeList) {
        mUploadingProgressDialog.dismiss();
        dialogCourse.show();
        submitAll(iCodeList);
    }

    @Override
    public void onFragmentInteractionProgress(int progress, long allLength) {
        mUploadingProgressDialog.setProgress(progress);
        mUploadingProgressDialog.setHasUpdate(progress);
        mUploadingProgressDialog.setTotalSize(allLength);
    }

    @Override
    public void onFragmentInteractionError(Exception e) {
        mUploadingProgressDialog.dismiss();
        ErrorToast.errorToast(mContext, e);
    }

    @Override
    public void onFragmentInteractionProgressNum(int hadUpdateSize, int allUpdateSize) {
        // Argument order differs from this callback: the dialog takes the total count first, then
        // the count done.
        mUploadingProgressDialog.setNum(allUpdateSize,hadUpdateSize);
    }

    public void submitAll(String wenjianzhujian){
        String urlStr = LoginUtils.getRootUrl(mContext)+"update_interfaceUpdate.do";
        Log.e(TAG, "家长提交作业地址 " + urlStr);
        // Text is encoded before the emptiness check; if the encoded form trims to nothing, a
        // fixed placeholder is sent instead.
        String mevNameStr= Utils.stringToUtf8(mEvName.getText().toString());
        if(mevNameStr.trim().length()<=0){
            mevNameStr="无";
        }

        Map<String, String> params = new HashMap<String, String>();
        // Fixed table and page ids; the record key carries mainId, which is "null" if MAINID was
        // missing.
        params.put("tableId", "527");
        params.put("pageId", "10689");
        params.put("t0_au_527_10689", mainId+"");//作业ID

        params.put("t0_au_527_10689_7811",mevNameStr);
        params.put("t0_au_527_10689_7821_file_many",wenjianzhujian);

        Log.e(TAG, "postLogin1: 家长提交作业参数 " + params.toString());
        // sessionId is added after the log line, so the logged parameters don't include it.
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        OkHttpUtils.post().params(params).url(urlStr).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                // On failure only the spinner closes; the user stays on the page and can submit
                // again.
                dialogCourse.dismiss();
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                dialogCourse.dismiss();
                check(response);
            }
        });
    }

    private void check(String response) {
        // Any non-null response other than "0" counts as success: "0" shows a failure toast and
        // keeps the page, while "1" broadcasts isOk=1 and finishes.
        if(response!=null&&!response.equals("0")){
            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(action);
            intent1.putExtra("isOk", "1");
            sendBroadcast(intent1);
            finish();
        }else {
            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogCourse != null) {
            dialogCourse.dismiss();
        }

    }
}
