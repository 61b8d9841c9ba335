/*
 * Lets a user attach images, videos and voice recordings to a submission, and uploads them. Each
 * attachment is a HomeworkFilesBean in one of three lists, each shown through its own adapter. A
 * null file code marks a local file that has not been uploaded yet. A non-null code marks a file
 * already saved on the server: either preloaded from the fragment arguments, or returned by an
 * upload. uploadMethod sends the local files one request at a time. It chains each next request
 * from the previous success callback, then reports every code through
 * OnFragmentInteractionListener to the host activity.
 */
package com.dorrevia.version.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mp3NewPage.RecordViewDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.adapter.adapterEdit.ImageEditFileListAdapter2;
import com.dorrevia.version.adapter.adapterEdit.Mp3EditFileListAdapter2;
import com.dorrevia.version.adapter.adapterEdit.VideoEditFileListAdapter2;
import com.dorrevia.version.bean.HomeworkFilesBean;
import com.dorrevia.version.stuGjss.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import static android.app.Activity.RESULT_OK;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FileOperateFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FileOperateFragment2 extends Fragment {
    private static final String TAG = "FileOperateFragment2";
    /**
     * Bundle keys. newInstance writes both and onCreate reads them back, so the two must stay
     * matched.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context mContext;

    /**
     * Comma-separated file names of attachments already on the server. Each one is paired by
     * position with an entry in mParam2.
     */
    private String mParam1;
    /**
     * Comma-separated server codes, in the same order as the names in mParam1.
     */
    private String mParam2;
    /**
     * The limit applies to each media type on its own, so up to 3 images, 3 videos and 3
     * recordings can be attached together.
     */
    private int MAX_ATTACHMENT_COUNT = 3; //最多选择3个文件
    private RecyclerView image_layout, video_layout, mp3_layout;//上内容显示图片
    /**
     * These lists are handed to the adapters in initConfig. After that, items are added through
     * the adapters' addItem calls.
     */
    private List<HomeworkFilesBean> mHomeworkMp3List = new ArrayList<>(); //Mp3数据源
    private List<HomeworkFilesBean> mHomeworkImageList = new ArrayList<>();//Image数据源
    private List<HomeworkFilesBean> mHomeworkVideoList = new ArrayList<>(); //Video数据源

    private ImageEditFileListAdapter2 imageAdapter;
    private VideoEditFileListAdapter2 videoAdapter;
    private Mp3EditFileListAdapter2 mp3Adapter;

    /**
     * Set in onAttach and cleared in onDetach. The upload callbacks check it for null because a
     * response can arrive after the fragment has been detached.
     */
    private OnFragmentInteractionListener mListener;

    public FileOperateFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FileOperateFragment2.
     */
    public static FileOperateFragment2 newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields so they survive the fragment being
        // recreated. onCreate restores them.
        FileOperateFragment2 fragment = new FileOperateFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built without newInstance, both params stay null and initConfig
        // preloads nothing.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initConfig uses the three RecyclerViews found here, so these lookups must come before
        // its call.
        View view = inflater.inflate(R.layout.fragment_file_operate, container, false);
        image_layout = view.findViewById(R.id.image_layout);
        video_layout = view.findViewById(R.id.video_layout);
        mp3_layout = view.findViewById(R.id.mp3_layout);

        RelativeLayout pickPhotoClicked = view.findViewById(R.id.pickPhotoClicked);
        RelativeLayout pickVideoClicked = view.findViewById(R.id.pickVideoClicked);
        RelativeLayout pickMp3Clicked = view.findViewById(R.id.pickMp3Clicked);

        pickPhotoClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        pickVideoClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideo();
            }
        });
        pickMp3Clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMp3();
            }
        });

        // mContext is assigned only here. The toasts and the upload URL lookup depend on it, so
        // the pick and upload methods need onCreateView to have run first.
        mContext = getActivity();
        // Builds the adapters that pickPhoto, pickVideo, getHadCodeList and the upload methods
        // read. Calling any of those before this runs would meet a null adapter.
        initConfig();

        return view;
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // Each of the three lists is a vertical grid of 3 columns. The gap strategy lets the
        // layout move items between columns to close gaps after changes.
        StaggeredGridLayoutManager imagelayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        imagelayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        image_layout.setLayoutManager(imagelayoutManager);

        // imageAdapter is built around mHomeworkImageList. In the same way, videoAdapter and
        // mp3Adapter are built around the video and mp3 lists.
        imageAdapter = new ImageEditFileListAdapter2(getActivity(),  mHomeworkImageList);
        image_layout.setAdapter(imageAdapter);
        image_layout.setItemAnimator(new DefaultItemAnimator());

        StaggeredGridLayoutManager videolayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        videolayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        video_layout.setLayoutManager(videolayoutManager);

        videoAdapter = new VideoEditFileListAdapter2(getActivity(),  mHomeworkVideoList);
        video_layout.setAdapter(videoAdapter);
        video_layout.setItemAnimator(new DefaultItemAnimator());

        StaggeredGridLayoutManager mp3layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mp3layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mp3_layout.setLayoutManager(mp3layoutManager);

        mp3Adapter = new Mp3EditFileListAdapter2(getActivity(),  mHomeworkMp3List);
        mp3_layout.setAdapter(mp3Adapter);
        mp3_layout.setItemAnimator(new DefaultItemAnimator());

        Log.e(TAG, "getDataIntent: 附件mongoId " + mParam1);
        Log.e(TAG, "getDataIntent: 附件主键 " + mParam2);
        // Preloading needs both strings. If either one is empty, nothing is shown and only newly
        // picked files can be added.
        if (!Utils.stringIsNull(mParam1) && !Utils.stringIsNull(mParam2)) {
            // Names and codes are matched by index. Extra entries in the longer array are ignored.
            String[] mogoIdt = mParam1.split(",");
            String[] codeT = mParam2.split(",");
            int minLenth;
            // Example: names "a.mp3,b.jpg,c.txt" and codes "11,12" give minLenth 2. a.mp3 goes to
            // the recordings with code 11, b.jpg goes to the images with code 12, and c.txt is
            // never reached.
            if (mogoIdt.length < codeT.length) {
                minLenth = mogoIdt.length;
            } else {
                minLenth = codeT.length;
            }
            // Each preloaded bean gets a non-null code, so getHadCodeList counts it and
            // getNeedUploadFile skips it.
            for(int i = 0;i<minLenth;i++){
                // The match uses contains on the lowercased name, and the checks run in order. A
                // name such as "x.mp3.png" therefore lands in the recordings. A name that matches
                // none of the extensions is dropped without notice.
                if (mogoIdt[i].toLowerCase().contains(".mp3")) {
                    HomeworkFilesBean homeworkFilesBean = new HomeworkFilesBean("http://attachments.example/" + mogoIdt[i],codeT[i]);
                    mp3Adapter.addItem(homeworkFilesBean);
                }else if (mogoIdt[i].toLowerCase().contains(".mp4")){
                    HomeworkFilesBean homeworkFilesBean = new HomeworkFilesBean("http://attachments.example/" + mogoIdt[i],codeT[i]);
                    videoAdapter.addItem(homeworkFilesBean);
                }else if (mogoIdt[i].toLowerCase().contains(".png") || mogoIdt[i].toLowerCase().contains(".jpg") || mogoIdt[i].toLowerCase().contains(".jpeg") || mogoIdt[i].toLowerCase().contains(".gif") || mogoIdt[i].toLowerCase().contains(".bmp")) {
                    HomeworkFilesBean homeworkFilesBean = new HomeworkFilesBean("http://attachments.example/" + mogoIdt[i],codeT[i]);
                    imageAdapter.addItem(homeworkFilesBean);
                }
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Attaching to any other context fails at
        // once rather than later, during an upload.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets the host be garbage collected. Late network callbacks then
        // see null and do nothing.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 选择图片
     */
    @SuppressLint("CheckResult")
    private void pickPhoto() {
        // The count is checked before permissions are requested, so a full list never opens the
        // gallery.
        if(imageAdapter.getItemCount() >= MAX_ATTACHMENT_COUNT){
            Toast.makeText(mContext, "最多只能选择" + MAX_ATTACHMENT_COUNT + "张图片", Toast.LENGTH_SHORT).show();
        }else{
            Log.e(TAG, "pickVideo: selectImageList " + imageAdapter.getItemCount());
            FileOperateFragment2 that = this;

            // RxPermissions emits true only when every requested permission is granted. Denying
            // either camera or storage leads to the toast.
            RxPermissions rxPermissions1 = new RxPermissions(Objects.requireNonNull(getActivity()));
            rxPermissions1.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(access -> {
                // maxSelectNum is the remaining room. Example: with 1 image already attached, the
                // gallery allows at most 2 more. The result comes back to onActivityResult under
                // request code 188.
                if (access) {
                    // 进入相册
                    PictureSelector.create(that)
                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .isCamera(true)// 是否显示拍照按钮
                            .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                            .maxSelectNum(MAX_ATTACHMENT_COUNT - imageAdapter.getItemCount())// 最大图片选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                            .previewImage(true)// 是否可预览图片 true or false
                            .isGif(true)// 是否显示gif图片 true or false
                            .openClickSound(false)// 是否开启点击声音 true or false
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .forResult(188);//结果回调onActivityResult code
                } else {
                    Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 录制Mp3音频
     */
    @SuppressLint("CheckResult")
    private void pickMp3() {
        // This limit is checked against the backing list size, while pickPhoto and pickVideo check
        // against the adapter item count.
        if(mHomeworkMp3List.size() >= MAX_ATTACHMENT_COUNT){
            Toast.makeText(mContext, "最多只能选择" + MAX_ATTACHMENT_COUNT + "条语音", Toast.LENGTH_SHORT).show();
        }else{
            FileOperateFragment2 that = this;
            RxPermissions rxPermissions = new RxPermissions(Objects.requireNonNull(getActivity()));
            // Audio recording needs the microphone plus storage for the recorded file.
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(access -> {
                if (access) {

                    //Create Dialog
                    final RecordViewDialog dialog = new RecordViewDialog(mContext, com.example.weixindemo.R.style.Dialog);
                    dialog.show();

                    //Listener for audio record finish
                    dialog.setAudioRecordFinishListener((seconds, filePath) -> {
                        // Only recordings longer than zero seconds are kept. The local path is
                        // stored with a null code, so the recording counts as not yet uploaded.
                        if (seconds > 0) {
                            Log.e(TAG, "onPickMp3: 点击了录制mp34");
                            HomeworkFilesBean homeworkFilesBean = new HomeworkFilesBean(filePath, null);
                            that.mp3Adapter.addItem(homeworkFilesBean);
                        }
                    });
                } else {
                    Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            });



        }
    }

    /**
     * 拍摄视频
     */
    @SuppressLint("CheckResult")
    private void pickVideo() {
        // The same limit check as pickPhoto, but against the video adapter.
        if(videoAdapter.getItemCount() >= MAX_ATTACHMENT_COUNT){
            Toast.makeText(mContext, "最多只能选择" + MAX_ATTACHMENT_COUNT + "个视频", Toast.LENGTH_SHORT).show();
        }else{
            Log.e(TAG, "pickVideo: selectVideoList " + videoAdapter.getItemCount());
            FileOperateFragment2 that = this;

            RxPermissions rxPermissions2 = new RxPermissions(Objects.requireNonNull(getActivity()));
            // Video capture needs camera, microphone and storage. All three must be granted.
            rxPermissions2.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(access -> {
                if (access) {
                    // Recording is capped at 300 seconds at quality 1. The remaining room is
                    // computed as for images, and the result returns under request code 189.
                    PictureSelector.create(that)
                            .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .isCamera(true)// 是否显示拍照按钮
                            .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                            .maxSelectNum(MAX_ATTACHMENT_COUNT - videoAdapter.getItemCount())// 最大视频选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                            .previewVideo(true)// 是否可预览视频 true or false
                            .openClickSound(false)// 是否开启点击声音 true or false
                            .recordVideoSecond(300)//视频秒数录制
                            .videoQuality(1)// 视频录制质量 0 low or 1 high int
                            .forResult(189);//结果回调onActivityResult code
                } else {
                    Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    //获得已保存文件code
    public String getHadCodeList(){
        // Codes are collected in the order images, recordings, videos, skipping any item whose
        // code is null.
        List<String> listT = new ArrayList<>();
        for(int i = 0;i<imageAdapter.getItemCount();i++){
            if(imageAdapter.getData().get(i).getFileCode() != null){
                listT.add(imageAdapter.getData().get(i).getFileCode());
            }

        }
        for(int i = 0;i<mp3Adapter.getItemCount();i++){
            if(mp3Adapter.getData().get(i).getFileCode() != null){
                listT.add(mp3Adapter.getData().get(i).getFileCode());
            }

        }
        for(int i = 0;i<videoAdapter.getItemCount();i++){
            if(videoAdapter.getData().get(i).getFileCode() != null){
                listT.add(videoAdapter.getData().get(i).getFileCode());
            }

        }
        // An empty list gives "", which uploadFileMethod tests to decide whether a separator comma
        // is needed.
        if(listT.size() > 0){
            return Utils.listToString(listT);
        }else{
            return "";
        }


    }
    //提交回调接口
    public interface OnFragmentInteractionListener {
        //回调上传附件的code字符串
        void onFragmentInteraction(String codeStr);
        // 回调已上传附件数和附件总数
        void onFragmentInteractionProgressNum(int progress,int totle);
        //回调上传附件的进度
        void onFragmentInteractionProgress(int progress,long totle);
        // 回调上传失败，上传停止
        void onFragmentInteractionError(Exception e);
    }

    //获得未保存到服务器的文件File
    public List<File> getNeedUploadFile(){
        // Uses the same type order as getHadCodeList. Each local path becomes a File, and files
        // that do not exist are not filtered out here.
        List<File> fileT = new ArrayList<>();

        //image
        for(int i = 0;i<imageAdapter.getItemCount();i++){
            if(imageAdapter.getData().get(i).getFileCode() == null){
                File fileE = new File(imageAdapter.getData().get(i).getFileUrl());
                Log.e(TAG, "getNeedUploadFile: 文件地址 "+imageAdapter.getData().get(i).getFileUrl());
                fileT.add(fileE);
            }

        }
        //mp3
        for(int i = 0;i<mp3Adapter.getItemCount();i++){
            if(mp3Adapter.getData().get(i).getFileCode() == null){
                File fileE = new File(mp3Adapter.getData().get(i).getFileUrl());
                fileT.add(fileE);
            }
        }
        //video
        for(int i = 0;i<videoAdapter.getItemCount();i++){
            if(videoAdapter.getData().get(i).getFileCode() == null){
                File fileE = new File(videoAdapter.getData().get(i).getFileUrl());
                Log.e(TAG, "getNeedUploadFile: 文件地址 "+videoAdapter.getData().get(i).getFileUrl());
                fileT.add(fileE);
            }
        }
        return fileT;
    }

    //上传文件的方法，逐个发送文件
    public void uploadMethod(){
        // Decides between two paths. Either nothing is left to upload and the existing codes are
        // returned at once, or the upload chain starts at index 0.
        final List<File> uploadFile = getNeedUploadFile();
        if(uploadFile != null && uploadFile.size() > 0){
            // The root URL comes from LoginUtils using mContext, so this needs the view to have
            // been created.
            String url = LoginUtils.getRootUrl(mContext)+"servlet/OmFileUploadServlet?";
            // Shared by every step of the chain. Each successful upload appends its server code,
            // in upload order.
            final List<String> codeT = new ArrayList<>();
            // Tells the host that 0 of N files are done before the first request goes out.
            mListener.onFragmentInteractionProgressNum(0,uploadFile.size());
            //执行队列中的一条记录
            uploadFileMethod(uploadFile,url,0,codeT);
        }else{
            // Nothing new to send, so the host receives only the codes of files already on the
            // server.
            mListener.onFragmentInteraction(getHadCodeList());
        }
    }

    //递归一条一条发送文件到服务器
    private void uploadFileMethod(final List<File> uploadFile, final String url, final int i,final List<String> codeT){
        // Each call handles the file at index i. The next call is made from the success callback
        // in UploadFileOkhttp, so only one request is in flight at a time.
        if(i<uploadFile.size()){
            // The starting progress value is sent only once, before the first file.
            if(i == 0){
                setProgressDialog(i,uploadFile);
            }

            File encourage = uploadFile.get(i);

            Log.e(TAG, "uploadFileMethod: file.getName() " + encourage.getName());
            // Only names containing ".png" or ".jpg" are checked for extra dots. Other names,
            // including ".jpeg" ones, are sent unchanged.
            if (!encourage.getName().contains(".png") && !encourage.getName().contains(".jpg")) {
                UploadFileOkhttp(uploadFile,url,i,codeT,encourage,encourage.getName());
            }else{
                //文件名中含有多余的点时，用MD5替换文件名
                String fileOld = encourage.getName().substring(0,encourage.getName().length()-4);
                // Splits off the last 4 characters as the extension. Example: "a.b.png" gives
                // fileOld "a.b" and fileTail ".png". Because fileOld contains a dot, the upload
                // name becomes the MD5 of "a.b" followed by ".png". "photo.png" gives "photo",
                // which has no dot, so it is kept as is.
                String fileTail = encourage.getName().substring(encourage.getName().length()-4);
                if(fileOld.contains(".")){
                    String fileName = Utils.stringToMD5(fileOld);
                    Log.e(TAG, "uploadFileMethod:fileName " + fileName+fileTail);
                    UploadFileOkhttp(uploadFile,url, i, codeT, encourage, fileName+fileTail);
                }else{
                    UploadFileOkhttp(uploadFile, url, i, codeT, encourage, encourage.getName());
                }

            }


        }else{
            // Every file has succeeded, so the earlier codes and the new ones are joined and
            // passed through Utils.sortArr before being given to the host.
            String codeStr;
            Log.e(TAG, "uploadFileMethod1: "+getHadCodeList()+","+Utils.listToString(codeT) );
            // Example: existing codes "5" and new codes [7, 8] give "5," followed by
            // Utils.listToString of [7, 8]. With no existing codes, only the new ones are joined,
            // with no leading comma.
            if(getHadCodeList().length()>0){
                codeStr =  getHadCodeList()+","+Utils.listToString(codeT);
            }else{
                codeStr = Utils.listToString(codeT);
            }
            Log.e(TAG, "uploadFileMethod2: "+Utils.sortArr(codeStr) );
            mListener.onFragmentInteraction(Utils.sortArr(codeStr));
        }

    }

    //okhttp组件上传文件方法
    private void UploadFileOkhttp(final List<File> uploadFile, final String url, final int i, final List<String> codeT, File encourage, String fileName) {
        // Sends one file as multipart form field "myFile" under the given fileName. The fileName
        // may differ from the file's real name after the MD5 renaming.
        OkHttpUtils
                .post()
                .addFile("myFile",fileName, encourage)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(getActivity()) {
                    @Override
                    public void onResponse1(String response, int id) {
                        // A missing listener or a response without ":" returns without recording a
                        // code. The chain stops there, and no final onFragmentInteraction is made.
                        if (mListener == null || response == null || !response.contains(":")) {
                            return;
                        }
                        // Takes the text after the first colon, up to any second colon. Example:
                        // "ok:123" gives code "123".
                        String code = response.split(":")[1];
                        codeT.add(code);
                        // Progress is reported as finished-count over total before the next step.
                        // Example: after the first of 3 files, the host gets 1 and 3.
                        int j = i+1;
                        mListener.onFragmentInteractionProgressNum(j,uploadFile.size());
                        uploadFileMethod(uploadFile,url,j,codeT);
                    }
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // An error ends the chain, because uploadFileMethod is not called again.
                        // The host decides whether to retry by calling uploadMethod.
                        if (mListener != null) {
                            mListener.onFragmentInteractionError(e);
                        }
                    }
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (mListener != null) {
                            // Progress arrives as a fraction of the current file and is scaled to
                            // a whole percent. Example: 0.456 becomes 45.
                            mListener.onFragmentInteractionProgress((int)( progress * 100),total);
                        }
                    }
                });
    }

    private void setProgressDialog(int i, List<File> uploadFile) {

        // Index 0 reports a fixed 10 with the file count as total. Any other index reports the
        // share of files done.
        if (i == 0 ) {

            mListener.onFragmentInteractionProgress(10,uploadFile.size());

        } else {
            // Converts to double so the division is not an integer division. Example: i 1 with 4
            // files gives (int)(0.25 * 100) = 25.
            double index = Double.parseDouble(i + "");
            double total = Double.parseDouble(uploadFile.size() + "");
            int indexTT = (int) (index / total * 100);
            Log.e(TAG, "onResponse1:index " + indexTT);
            mListener.onFragmentInteractionProgress(indexTT,uploadFile.size());


        }

    }

    //批量发送文件到服务端
    private void uploadPiliangFile(final List<File> uploadFile, String url) {

        // Sends all files in one request, keyed by file name. Two files with the same name keep
        // only the last one added.
        Map<String, File> fileMap=new HashMap<>();
        for(int i=0;i<uploadFile.size();i++){
            fileMap.put(uploadFile.get(i).getName(),uploadFile.get(i));
        }
        OkHttpUtils
                .post()
                .files("myFile",fileMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(getActivity()) {
                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse1: 发送文件返回-----------"+response);
                        // An empty response, or one with no colon, produces no callback to the
                        // host.
                        if(!Utils.stringIsNull(response) && response.contains(":")){
                            List<String> listT = new ArrayList<>();
                            // Expects comma-separated name:code pairs. Example: "a:1,b:2" gives
                            // codes 1 and 2, which are then joined with the codes already held.
                            String[] codeTT = response.split(",");
                            for(int i = 0;i<codeTT.length;i++){
                                String codeY = codeTT[i].split(":")[1];
                                listT.add(codeY);
                            }
                            //返回带有原来的字符串一块
                            mListener.onFragmentInteraction(Utils.listToString(listT)+","+getHadCodeList());
                        }
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        if (mListener != null) {
                            mListener.onFragmentInteractionError(e);
                        }
                    }
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        Log.e(TAG, "onResponse1: 发送文件返回progress "+progress);
                        Log.e(TAG, "onResponse1: 发送文件返回total"+total);
                        // Scales the fraction to a percent. Unlike the per-file upload, mListener
                        // is not checked for null here.
                        int totalT = (int) (progress*100);
                        Log.e(TAG, "onResponse1: 发送文件返回total"+totalT);
                        mListener.onFragmentInteractionProgress(totalT,total);
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onActivityResult: 本地选择显示图片");
        // Picked images arrive under 188, the code set in pickPhoto. Both checks run on every
        // result, but a result matches at most one of them.
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e(TAG, "onActivityResult: data "+data.toString() );
                    List<HomeworkFilesBean> fileBeanList = new ArrayList<>();
                    for(int i = 0;i<selectList.size();i++){
                        Log.e(TAG, "onActivityResult: 以选图片 "+selectList.get(i).getPath() );
                        // Each picked path becomes a bean with a null code, so it is uploaded by
                        // the next uploadMethod call.
                        HomeworkFilesBean homeworkFilesBean = new HomeworkFilesBean(String.valueOf(selectList.get(i).getPath()), null);
                        fileBeanList.add(homeworkFilesBean);
                    }
                    imageAdapter.addItem(fileBeanList);
                }

            }
        }
        Log.e(TAG, "onActivityResult: 本地选择和录制视频");
        // Picked or recorded videos arrive under 189, the code set in pickVideo. An empty
        // selection still calls addItem with an empty list.
        if (requestCode == 189) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<LocalMedia> videoList = PictureSelector.obtainMultipleResult(data);
                    List<HomeworkFilesBean> fileBeanList = new ArrayList<>();
                    if(videoList.size()>0){
                        for (int i = 0; i < videoList.size(); i++) {
                            // Video beans use the three-argument constructor with an empty third
                            // value. The null code again marks them as waiting for upload.
                            HomeworkFilesBean homeworkFilesBeanTT = new HomeworkFilesBean(videoList.get(i).getPath(),null,"");
                            fileBeanList.add(homeworkFilesBeanTT);
                        }
                    }
                    videoAdapter.addItem(fileBeanList);
                }

            }
        }
    }
}
