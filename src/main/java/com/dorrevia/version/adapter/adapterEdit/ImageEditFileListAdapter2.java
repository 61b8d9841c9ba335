/*
 * Manages the pictures of a homework being edited. An entry with a non-null file code is already
 * stored on the server, and one without a code is local. Rows load the stored URL through Glide,
 * and tapping a picture opens ZoomImageActivity with that URL. Removing a local entry updates the
 * list at once. Removing a server entry posts its code as "fId" to servlet/DelFileServlet under
 * the root URL from LoginUtils, and the row is dropped only when the reply is not "0". getData
 * returns the list object the constructor received, so callers see every addition and removal made
 * here.
 */
package com.dorrevia.version.adapter.adapterEdit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.kehuhua.loadDialog.LoadingDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.MethodCommon;
import com.dorrevia.version.bean.HomeworkFilesBean;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Same edit flow as ImageEditFileListAdapter, but every URL is used as stored and zoom opens
 * ZoomImageActivity. A non-null file code still marks a file stored on the server.
 */
public class ImageEditFileListAdapter2 extends RecyclerView.Adapter<ImageEditFileListAdapter2.FileViewHolder> {

    private static final String TAG = "ImageEditFileListAd";

    /**
     * Held by reference and changed in place by addItem, delItem and the delete callback.
     */
    private final List<HomeworkFilesBean> paths;
    /**
     * Returned by getCodeDelList; this class never adds to it.
     */
    private List<String> codeDelList = new ArrayList<>();
    private final Context context;
    private LoadingDialog dialog = null;

    public ImageEditFileListAdapter2(Context context, List<HomeworkFilesBean>  paths){
        this.context = context;

        // Built once and reused; it is shown only while a server delete is pending.
        dialog = new LoadingDialog(context,"Please wait...");
        this.paths = paths;
    }


    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view = inflater.inflate(R.layout.activity_do_homework_image_list_item, viewGroup, false);

        FileViewHolder holder = new FileViewHolder(view);

        return holder;


    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {

        Log.e(TAG, "onBindViewHolder:图片  " + paths.get(position).getFileUrl());
        // 加载图片
        final String url = paths.get(position).getFileUrl();
        // Loads the stored string exactly as it is, for local and server entries alike, and the
        // zoom screen receives the same string.
        Glide.with(context)
                .load(url)
                .into(holder.imageView);
        Log.e(TAG, "onBindViewHolder: urlFinal " + paths.get(position).getFileUrl());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZoomImageActivity.class);
                intent.putExtra("url",url);
                context.startActivity(intent);
            }
        });

        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; delItem's notifyItemRangeChanged rebinds
                // the remaining rows, so their listeners get updated indices.
                delItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView del_item;
        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.edit_homework_image_item);
            del_item = (ImageView) itemView.findViewById(R.id.del_item);

        }
    }

    public List<String> getCodeDelList() {
        return codeDelList;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it send the adapter no
     * notification.
     */
    public List<HomeworkFilesBean> getData(){
        return paths;
    }

    /**
     * The old size becomes the new row's index. With 3 entries the bean lands at index 3, and only
     * that row is reported as inserted, so existing rows are not rebound.
     */
    public void addItem(HomeworkFilesBean bean){
        int startPosition = getItemCount();
        paths.add(bean);
        notifyItemInserted(startPosition);
    }

    /**
     * Unlike the single-bean overload, this rebinds every row. An empty list causes only a
     * redundant refresh, and a null list makes addAll throw NullPointerException.
     */
    public void addItem(List<HomeworkFilesBean> list){
        paths.addAll(list);
        notifyDataSetChanged();
    }

    public void delItem(final int position){
        // A non-null code means the file is on the server, so removal waits for the server to
        // confirm.
        if (paths.get(position).getFileCode() != null) {
            //有文件code就向服务器发送删除文件的消息
            delCodeList(paths.get(position).getFileCode(),position);
        } else {
            //集合删除文件路径
            paths.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0,paths.size());
        }
    }
    /**
     * 删除服务文件的路径
     * @param fileCode String 文件的code
     */
    private void delCodeList(String fileCode, final int position) {

        // Returns before the dialog is shown, so an offline tap leaves both the list and the
        // server unchanged.
        if(!MethodCommon.hasInternetConnected(context)){
            Toast.makeText(context,"请检查网络",Toast.LENGTH_LONG).show();
            return;
        }
        dialog.show();
        String url;
        url = LoginUtils.getRootUrl(context);
        url = url + "servlet/DelFileServlet";
        Log.e(TAG, "提交文件code地址 " + url);

        Map<String,String> map = new HashMap<>();
        map.put("fId", fileCode);
        Log.e(TAG, "postLogin1: 提交文件code参数 " + map.toString());

        OkHttpUtils
                .post()
                .params(map)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(context) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // On failure the row stays in place, so delete can be tapped again.
                        dialog.dismiss();
                        Toast.makeText(context,"文件删除失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        dialog.dismiss();

                        // "0" counts as a refusal and a null body is ignored. Any other reply
                        // removes the captured index, then rebinds the rows from 0 so later rows
                        // get their shifted positions.
                        if (response != null && !response.equals("0")) {
                            //remove paths中保存的文件路径
                            paths.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0,paths.size());
                        }
                    }
                });
    }

}
