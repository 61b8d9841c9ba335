/*
 * Hosts FileOperateFragmentMain and returns the upload result to the screen that started it. It
 * reads "position" and "fieldRole" from the launching intent, titles the toolbar by role and
 * passes the role on to the fragment. The toolbar's right button opens a confirmation dialog whose
 * confirm action starts the fragment's upload. The listener callbacks then update or dismiss that
 * dialog, so they depend on commitAlert having created it first. On success the codes and the
 * original position go back with result code 101 and the activity finishes.
 */
package com.dorrevia.kehuhua.wechatPicture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.dorrevia.kehuhua.adcustom.OperateDataActivity2;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.view.UploadingFilesProgressDialog;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class SelectPictureActivity extends BaseActivity implements View.OnClickListener, FileOperateFragmentMain.OnFragmentInteractionListener {

    private static final String TAG = "SelectPictureActivity";
    /**
     * Returned unchanged in the result so the caller can tell which field the uploaded files
     * belong to.
     */
    private String position;
    private FileOperateFragmentMain mFileOperateFragment;
    /**
     * Created anew by each commitAlert; the callbacks update whichever instance was created last.
     */
    private UploadingFilesProgressDialog mUploadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture_layout);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    public void initView() {
        /*----------------接受传值----------------*/
        Intent intent = getIntent();
        position = intent.getStringExtra("position");//选择键值位置
        String fieldRole = intent.getStringExtra("fieldRole");//选择文件类型单文件\多文件

        CommonToolbar common_toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // "18" and "19" are the single- and multi-file roles; the same string goes to the
        // fragment, where "18" caps the selection at one file.
        switch (fieldRole) {
            case "18":
                common_toolbar.setTitle("单文件选择");
                break;
            case "19":
                common_toolbar.setTitle("多文件选择");
                break;
            default:
                common_toolbar.setTitle("文件选择");
                break;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFileOperateFragment= FileOperateFragmentMain.newInstance(fieldRole);
        // Places the fragment in this activity's container that has the id R.id.file_layout.
        fragmentTransaction.replace(R.id.file_layout, mFileOperateFragment);
        fragmentTransaction.commit();

        common_toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        common_toolbar.setRightButtonIcon(getResources().getDrawable(R.mipmap.nav_scan_file_word));
        common_toolbar.setLeftButtonOnClickListener((view) -> finish());
        common_toolbar.showRightImageButton();
        common_toolbar.setRightButtonOnClickListener((view) -> {
            commitAlert();

        });
    }

    private void commitAlert() {
        mUploadingProgressDialog = new UploadingFilesProgressDialog(mContext);//创建对象
        mUploadingProgressDialog.setTitle("确定上传？");//设置标题
        mUploadingProgressDialog.setYesOnclickListener("确定", () -> {
            mFileOperateFragment.uploadMethod();//调用fragment的上传方法
            mUploadingProgressDialog.setOnClickFalse();
        });
        mUploadingProgressDialog.setNoOnclickListener("取消", () -> {
            mUploadingProgressDialog.dismiss();
        });
        mUploadingProgressDialog.show();//显示
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentInteraction(String codeListStr) {
        // Dismissed before finishing so the dialog is not left attached to a finishing activity.
        mUploadingProgressDialog.dismiss();
        jump2Activity(codeListStr);
    }

    @Override
    public void onFragmentInteractionProgress(int progress, long total) {
        mUploadingProgressDialog.setProgress(progress);
        mUploadingProgressDialog.setHasUpdate(progress);
        mUploadingProgressDialog.setTotalSize(total);
    }

    @Override
    public void onFragmentInteractionError(Exception e) {
        // On failure the activity stays open with its selection, so the user can retry from the
        // toolbar.
        mUploadingProgressDialog.dismiss();
        ErrorToast.errorToast(mContext, e);
    }

    /**
     * Packs position and the joined codes into a Bundle stored under the extra "bundle"; the
     * intent is only returned to the caller, not started.
     */
    private void jump2Activity(String codeListStr) {
        Intent intent = new Intent();
        intent.setClass(SelectPictureActivity.this, OperateDataActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        bundle.putString("codeListStr", codeListStr);
        intent.putExtra("bundle", bundle);
        // The result code is 101 rather than RESULT_OK, so the caller must check for 101.
        SelectPictureActivity.this.setResult(101, intent);
        finish();
    }


}
