/*
 * Shows one student's profile from a JSON string passed in the launching intent and lets the user
 * replace the student's avatar. initView fills the labels once and loads the avatar from a
 * location kept in shared preferences under a key built from the stored student id. Tapping the
 * edit label goes through the permission dispatcher to onPickPhoto, and the picker's result
 * returns through onActivityResult to uploadMethod. uploadMethod posts the image file, then posts
 * a second form that attaches the returned value to the student, and only after that succeeds does
 * it save the local path, refresh the avatar and broadcast the change.
 */
package com.dorrevia.version;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.GlideUtils;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.CircleImageView;
import com.dorrevia.version.stuGjss.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission helper pairs this class with StuInfoDelActivityPermissionsDispatcher, which is
 * the only route to onPickPhoto in this class and checks the three permissions first.
 */
@RuntimePermissions
public class StuInfoDelActivity extends BaseActivity {
    private static final String TAG = "StuInfoDelActivity";
    /**
     * Broadcast action sent after a successful avatar update; the intent carries the new local
     * image path under the extra "uriStr".
     */
    public static final String action = "com.dorrevia.version.StuInfoDelActivityHead";

    /**
     * These fields are filled by ButterKnife.bind in onCreate through
     * StuInfoDelActivity_ViewBinding, which writes the package-visible fields directly, so they
     * cannot be made private.
     */
    @BindView(R.id.touxiang)
    CircleImageView stu_head_image;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_en_name)
    TextView tvEnName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_stu_satus)
    TextView tvStuSatus;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_dingjin)
    TextView tvDingjin;
    @BindView(R.id.edit_stu_head)
    TextView edit_stu_head;

    private LinearLayout ll_right;
    private LinearLayout ll_left;
    private TextView tv_title;
    private LinearLayout ll_stuinto;
    private Bundle bundle;

    /**
     * Read in initView; it forms part of the preference key for the avatar and is sent as both the
     * record id and newAddId in the update request.
     */
    private String stuid = "";
    /**
     * Shared progress dialog shown at the start of uploadMethod; every branch of both request
     * callbacks and the catch block dismisses it. The back key can cancel it, but an outside touch
     * cannot.
     */
    private ProgressDialog dialogCourse = null;
    /**
     * Second colon-separated part of the last file-upload response, sent as the avatar field value
     * in the update request.
     */
    public String valueCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_info_del);
        // Must run before initView, which writes to the bound text views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {

        // Read first because the avatar preference key below appends it; an absent id yields the
        // empty string.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("学员资料");
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right = (LinearLayout) findViewById(com.example.weixindemo.R.id.ll_right);
        ll_right.setVisibility(View.INVISIBLE);
        dialogCourse = new ProgressDialog(StuInfoDelActivity.this, R.style.EduAlertDialogStyle);
        dialogCourse.setMessage("正在更新,请等候...");
        dialogCourse.setCancelable(true);
        dialogCourse.setCanceledOnTouchOutside(false);

        // The launching intent must carry a bundle named "bundle" whose "cStudent" string is a
        // JSON object; the map's keys are the upper-case names read below.
        bundle = getIntent().getBundleExtra("bundle");

        Map<String, Object> stuInfo = JSON.parseObject(bundle.getString("cStudent"), new TypeReference<Map<String, Object>>() {});


        tvName.setText(Utils.stringNotNull(stuInfo.get("STUNAME"),"未填写"));

        tvEnName.setText(Utils.stringNotNull(stuInfo.get("YINGWENMING"),"未填写"));
        tvPhone.setText(Utils.stringNotNull(stuInfo.get("XUEYUANSHOUJIHAO"),"未填写"));
        // String.valueOf turns a missing or null AGE2 into the text "null", which selects the
        // fallback; any other value is shown with the age suffix appended, so 12 becomes "12岁".
        tvAge.setText(String.valueOf(stuInfo.get("AGE2")).equals("null")?"未填写":stuInfo.get("AGE2") + "岁");
        tvSchool.setText(Utils.stringNotNull(stuInfo.get("SCHOOL"),""));
        tvStartDate.setText(Utils.stringNotNull(stuInfo.get("HETONGKAISHISHIJIAN"),"无"));

        // Unlike the other fields, the value goes through String.valueOf first, so a missing key
        // reaches stringNotNull as the text "null" rather than as null.
        tvStuSatus.setText(Utils.stringNotNull(String.valueOf(stuInfo.get("DIC_XUEYUANZHUANGTAI")),"无"));
        tvJifen.setText("暂未启用");

        tvDingjin.setText("暂未启用");

        // The avatar location is stored per student under gjssStuHead plus the id; uploadMethod
        // overwrites this same entry with the local path of an uploaded image.
        final String url = MySharedPreferences.getStr(mContext, Constant.gjssStuHead+stuid,"");
        Log.e(TAG, "initView: 国际私塾家长端头像url "+url );

        // 加载头像
        GlideUtils.LoadCircleImage(mContext,url,stu_head_image, R.mipmap.stu_info_portrait102);

        // This listener captures the url read above once; after a successful upload uploadMethod
        // replaces it so the zoom view opens the new image instead.
        stu_head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mContext, ZoomImageActivity.class);
                intent1.putExtra("url",url);
                startActivity(intent1);
            }
        });

        // Goes through the dispatcher rather than calling onPickPhoto directly, so the picker only
        // opens once the camera and storage permissions are held.
        edit_stu_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态权限
                StuInfoDelActivityPermissionsDispatcher.onPickPhotoWithCheck(StuInfoDelActivity.this);
            }
        });

    }


    /**
     * Opens a single-choice image gallery with a camera button and a square crop; the chosen file
     * comes back through onActivityResult under request code 188, which must match the check
     * there.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onPickPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 白色风格
                .imageSpanCount(4)//每行显示个数
                .selectionMode(1)// 单选
                .withAspectRatio(1, 1)//裁剪比例
                .previewVideo(true)//是否可预览视频 true or false
                .isCamera(true)//是否显示拍照按钮 true or false
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .minimumCompressSize(100) //指定大于多少kb压缩
                .cropCompressQuality(90)//裁剪压缩的图片质量0~100
                .circleDimmedLayer(true)
                .imageFormat(".png")//裁剪后缀名
                .forResult(188);//结果回调 onActivityResult code

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system dialog's answer goes to the dispatcher, which opens the picker once granted.
        StuInfoDelActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with a successful result is handled; in single-choice
        // mode the first entry is the chosen image, and its path is what gets uploaded.
        if (requestCode == 188 && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Log.e(TAG, "onActivityResult: 已选头像"+selectList.get(0).getPath());

            uploadMethod(selectList.get(0).getPath());
        }
    }

    //上传
    public void uploadMethod(final String path) {
        // Shown before any network work; the callbacks below dismiss it on each outcome.
        dialogCourse.show();
        String url = LoginUtils.getRootUrl(mContext) + "servlet/OmFileUploadServlet?";
        File file = new File(path);

        //文件名主体中带"."时，用其MD5代替
        String fileName="";
        // Both suffixes are four characters long, so the last four characters are cut off as the
        // extension; the test is contains, not endsWith, so those four are taken whatever they
        // are. Example: "a.b.png" splits into "a.b" and ".png"; the body holds a dot, so the name
        // sent is MD5 of "a.b" followed by ".png", while "photo.png" is sent unchanged.
        if(file.getName().contains(".png")|| file.getName().contains(".jpg")){
            String str1=file.getName().substring(0,file.getName().length()-4);
            String str2=file.getName().substring(file.getName().length()-4);
            if(str1.contains(".")) {
                String encodeMd5=Utils.stringToMD5(str1);
                Log.e(TAG, "uploadFileMethod:fileName "+ encodeMd5+str2 );
                fileName=encodeMd5+str2;
            }else {
                fileName=file.getName();
            }
        }else {
            fileName=file.getName();
        }

        Log.e(TAG, "uploadMethod:1 "+file.getName());
        Log.e(TAG, "uploadMethod:2 "+url);
        // First request: a multipart post of the image under the field "myFile", using the
        // possibly rewritten name while the bytes are still read from the original path.
        OkHttpUtils.post()
                .addFile("myFile", fileName, file)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {

                    @Override
                    public void onError1(Call call, final Exception e, int id) {
                        dialogCourse.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, final int id) {
                        // The upload response is split on ':' and its second part becomes
                        // valueCode; a response without a colon throws on the index, and the catch
                        // below dismisses the dialog.
                        String[] valueOf;
                        try {
                            valueOf = response.split(":");
                            valueCode = valueOf[1];
                            Log.e("MyfrgupLoad", response);
                            // Second request: a form post that writes valueCode into the record
                            // identified by stuid, with the remaining ids sent as fixed values
                            // plus the session id from the stored login data.
                            String rouurl = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do";

                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("t0_au_19_11208", stuid);
                            paramsMap.put("t0_au_19_11208_8167", valueCode);
                            paramsMap.put("newAddId", stuid);
                            paramsMap.put("operaBtnId", "1809");
                            paramsMap.put("tableId", "19");
                            paramsMap.put("pageId", "11208");
                            paramsMap.put("mainTableId", "19");
                            paramsMap.put("mainPageId", "10590");
                            paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
                            Log.e(TAG, "onResponse1: paramsMap "+paramsMap.keySet().toString() );
                            OkHttpUtils.post()
                                    .params(paramsMap)
                                    .url(rouurl)
                                    .build()
                                    .execute(new EdusStringCallback1(mContext) {

                                        @Override
                                        public void onError1(Call call, Exception e, int id) {
                                            dialogCourse.dismiss();
                                        }

                                        @Override
                                        public void onResponse1(String response, int id) {
                                            Log.e(TAG, "onResponse: " + response);
                                            // A positive number parsed from the response counts as
                                            // success; anything else shows a message and leaves
                                            // both the shown avatar and the stored path unchanged.
                                            if (Utils.string2Number(response) > 0) {
                                                Log.e(TAG, "onResponse: sccg");
                                                dialogCourse.dismiss();
                                                Toast.makeText(mContext, R.string.commit_success, Toast.LENGTH_SHORT).show();
                                                // Saves the local path under the key initView reads,
                                                // so the next opening shows the new image, then
                                                // reloads the avatar and replaces the click listener
                                                // whose captured url is now out of date.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //保存头像url
                                                        MySharedPreferences.commitString(getApplicationContext(), Constant.gjssStuHead+stuid, path);
                                                        // 加载头像
                                                        GlideUtils.LoadCircleImage(getApplicationContext(),path,stu_head_image, R.mipmap.stu_info_portrait102);
                                                        stu_head_image.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent1 = new Intent(mContext, ZoomImageActivity.class);
                                                                intent1.putExtra("url",path);
                                                                startActivity(intent1);
                                                            }
                                                        });
                                                    }
                                                });

                                                //发广播，通知头像已更新
                                                Intent intent        = new Intent(action);
                                                // Sent only on success; receivers of this action get
                                                // the local file path, not a server address.
                                                intent.putExtra("uriStr", path);
                                                sendBroadcast(intent);
                                            } else {
                                                Toast.makeText(mContext, R.string.no_personal_info, Toast.LENGTH_SHORT).show();
                                                dialogCourse.dismiss();
                                            }

                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialogCourse.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
