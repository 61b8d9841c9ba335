/*
 * Lets the user pick files with the system picker once storage permission is granted, shows them
 * in a three-column grid, and sends them all in one multipart POST. The result, progress or error
 * goes back to the host activity through OnFragmentInteractionListener. selectFileList is the same
 * list object the adapter holds, so the fragment and the adapter always see the same selection.
 * onAttach must find the listener, and onCreateView must build fileAdapter, before pickDoc,
 * onActivityResult or uploadMethod run, since all three use fileAdapter.
 */
package com.dorrevia.kehuhua.wechatPicture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.bean.LocalFile;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.FileUtil;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * 文件操作Fragment
 */
public class FileOperateFragmentMain extends Fragment {
    /**
     * Argument keys; newInstance writes them and onCreate reads them back, so each key must stay
     * the same in both places.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String TAG = "FileOperateFragment";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * Of these, only mParam1 is read after onCreate: pickDoc compares it with "18" to limit the
     * selection to one file.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    private boolean mParam5;

    /**
     * Set in onAttach and cleared in onDetach; the upload callbacks check it for null because the
     * server reply can arrive after the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    private Context mContext;
    private RecyclerView file_layout;
    private AddFileListAdapter fileAdapter;
    /**
     * Handed to the adapter as its backing list, so adapter adds and removes change this field
     * too.
     */
    private List<LocalFile> selectFileList=new ArrayList<>();

    /* 选择文件*/
    private Button pick_doc;
    /**
     * Lets onActivityResult tell the picker's result apart from other results delivered to this
     * fragment.
     */
    private final int REQUEST_CODE_SELECT_FILE= 101;

    public FileOperateFragmentMain() {
        // Required empty public constructor
    }

    /**
     * Stores every value in the arguments Bundle so the fragment can be recreated by the system
     * without losing them.
     */
    public static FileOperateFragmentMain newInstance(String param1, String param2,String param3,String param4,boolean param5) {
        FileOperateFragmentMain fragment = new FileOperateFragmentMain();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putBoolean(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only param1; onCreate then reads null for the other strings and false for mParam5,
     * the Bundle defaults for missing keys.
     */
    public static FileOperateFragmentMain newInstance(String param1) {
        FileOperateFragmentMain fragment = new FileOperateFragmentMain();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check covers construction through the public no-argument constructor, which
        // sets no arguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mParam5 = getArguments().getBoolean(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_file_operate_main, container, false);

        file_layout = (RecyclerView) view.findViewById(R.id.file_layout);

        pick_doc = (Button) view.findViewById(R.id.pick_doc);
        pick_doc.setOnClickListener((view1) -> {
            pickDoc();
        });

        mContext=getActivity();

        // Must run after file_layout is found, since it attaches the layout manager and adapter to
        // that view.
        initConfig();

        return view;
    }

    private void initConfig() {
        // Three columns stacked vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        // Lets the grid shift items between columns to close gaps, for example after a file is
        // deleted.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        file_layout.setLayoutManager(layoutManager);
        // Passing selectFileList rather than a copy is what makes the adapter and the fragment
        // share one list.
        fileAdapter = new AddFileListAdapter(getActivity(), selectFileList);
        file_layout.setAdapter(fileAdapter);
        file_layout.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attachment fail with a
        // RuntimeException, so the upload callbacks always have a target while attached.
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
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Renders each chosen file as a Glide thumbnail with its name and a delete button; rows are
     * bound straight from the shared list.
     */
    private class AddFileListAdapter extends RecyclerView.Adapter<AddFileListAdapter.FileViewHolder> {
        private static final String TAG = "ImageAndFileListAdapter";

        private final Context context;
        private List<LocalFile> paths;
        /**
         * Built once and reused for every bind: center-cropped, high-priority loads with the file
         * icon shown as placeholder.
         */
        private RequestOptions options;

        AddFileListAdapter(Context context, List<LocalFile> list) {
            this.context = context;
            this.paths = list;

            options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.file_icon_1)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }


        @Override
        public @NonNull
        FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating against the parent with attachToRoot false applies the RecyclerView's
            // layout params without adding the view, which the RecyclerView does itself.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.activity_select_file_list_item, viewGroup, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder viewHolder, final int position) {
            Log.e(TAG, "onBindViewHolder:本地添加图片  " + paths.get(position).getPath());

            Glide.with(context)
                    .load(paths.get(position).getPath())
                    .apply(options)
                    .into(viewHolder.imageView);

            Log.e(TAG, "onBindViewHolder: urlFinal " + paths.get(position).getPath());

            viewHolder.file_name.setText(paths.get(position).getName());

            // The position is captured when the row is bound, so it stays correct only while the
            // row is rebound after each removal, which delItem ensures.
            viewHolder.del_item.setOnClickListener((view) -> {
                delItem(position);
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public void addItems(List<LocalFile> paths) {
            this.paths.addAll(paths);
            notifyDataSetChanged();
        }
        public void addItem(LocalFile path) {
            this.paths.add(path);
            notifyDataSetChanged();
        }

        public List<LocalFile> getData() {
            return paths;
        }

        /**
         * Removes the entry, animates its row out, then rebinds every remaining row so each delete
         * button captures its new position; with three files, deleting index 0 moves the former
         * index 2 to 1, and the rebind gives its button position 1.
         */
        public void delItem(int position) {
            paths.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, paths.size());
        }

        public void delAll() {
            paths.removeAll(paths);
            notifyItemRangeChanged(0, paths.size());
        }

        /**
         * Looks up the three child views once per inflated row so binding does not search the
         * layout again.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView del_item;
            TextView file_name;

            public FileViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.edit_homework_image_item);
                del_item = (ImageView) itemView.findViewById(R.id.del_item);
                file_name = (TextView) itemView.findViewById(R.id.file_name);
            }
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE, then in the callback enforces the per-role limit before
     * opening the picker; for role "18" with one file already listed a toast appears and no picker
     * opens, while other roles have no limit here.
     */
    @SuppressLint("CheckResult")
    public void pickDoc() {
        new RxPermissions(Objects.requireNonNull(getActivity()))
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Boolean granted) -> {
                    if (granted) { // 获取存储权限
                        if (mParam1.equals("18")&&fileAdapter.getItemCount()>=1) {//单文件上传最多只能选择一个
                            Toast.makeText(mContext, "最多选择一个文件", Toast.LENGTH_SHORT).show();
                        }else {
                            onPickDoc();
                        }
                    } else {
                        Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Any MIME type is accepted, and CATEGORY_OPENABLE restricts the picker to content that can be
     * opened as a stream; the choice returns to onActivityResult under REQUEST_CODE_SELECT_FILE.
     */
    public void onPickDoc() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Builds one File per listed path, in grid order; an empty grid gives an empty list.
     */
    public List<File> getNeedUploadFile() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < fileAdapter.getItemCount(); i++) {
            File file = new File(fileAdapter.getData().get(i).getPath());
            files.add(file);
        }
        return files;
    }

    /**
     * With nothing selected, it reports an empty string at once so the host can finish without a
     * network call; otherwise all files go in one POST under the form field "myFile" to the upload
     * servlet under Constant.sysUrl.
     */
    public void uploadMethod() {
        List<File> files = getNeedUploadFile();
        if (files == null || files.size() <= 0) {
            mListener.onFragmentInteraction("");
            return;
        }
        String filesUrl = Constant.sysUrl + "servlet/OmFileUploadServlet?";
        // Keyed by bare file name, so two picks with the same name from different folders leave
        // only the later one in the map.
        Map<String, File> map = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            map.put(files.get(i).getName(), files.get(i));
        }
        OkHttpUtils.post().files("myFile", map).url(filesUrl).build().execute(new EdusStringCallback1(getActivity()) {
            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse1: 发送文件返回-----------" + response);
                // The reply is read as comma-separated "name:code" entries. For example,
                // "a.pdf:12,b.doc:34" gives codes 12 and 34. Every entry needs a colon, or index 1
                // throws. If the reply has no colon at all, or the fragment has been detached, the
                // listener is not called.
                if (mListener != null && !Utils.stringIsNull(response) && response.contains(":")) {
                    String[] fileList = response.split(",");
                    List<String> codeList = new ArrayList<>();
                    for (String aFileList : fileList) {
                        String code = aFileList.split(":")[1];
                        codeList.add(code);
                    }
                    String codeListStr = Utils.listToString(codeList);
                    mListener.onFragmentInteraction(codeListStr);
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                if (mListener != null) {
                    // progress arrives as a fraction and is truncated to a whole percent: 0.429
                    // becomes 42.
                    mListener.onFragmentInteractionProgress((int) (progress * 100), total);
                }
            }

            @Override
            public void onError1(Call call, Exception e, int id) {
                if (mListener != null) {
                    mListener.onFragmentInteractionError(e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are ignored.
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // FileUtil turns the returned content URI into a path; when Utils.stringIsNull reports
            // that path as missing, the pick is dropped.
            String path = FileUtil.getPath(getActivity(), uri);
            if (!Utils.stringIsNull(path)) {
                Log.e(TAG, "onActivityResult: 文件选择url：：："+path);
                LocalFile file=new LocalFile();
                file.setPath(path);
                // Defaults to a placeholder label when the path ends in '/';
                // "/sdcard/Download/a.pdf" yields "a.pdf", "/sdcard/dir/" keeps the default, and a
                // path with no slash is used whole because lastIndexOf returns -1.
                String name="文件名称";
                if (path.lastIndexOf("/")+1<path.length()){
                    name=path.substring(path.lastIndexOf("/")+1,path.length());
                }
                file.setName(name);
                Log.e(TAG, "onActivityResult: "+name);
                // Appends and redraws the grid; the one-file limit for role "18" is enforced in
                // pickDoc before the picker opens, not here.
                fileAdapter.addItem(file);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the code list joined in uploadMethod, or an empty string when there was nothing
         * to upload.
         */
        void onFragmentInteraction(String uri);

        /**
         * progress runs 0 to 100; total is the size reported by the upload callback.
         */
        void onFragmentInteractionProgress(int progress,long total);

        // The upload failed; nothing was stored.
        void onFragmentInteractionError(Exception e);
    }
}
