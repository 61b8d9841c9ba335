/*
 * Shows homework video files as thumbnail rows with a delete icon, backed by the caller's list,
 * which is changed in place and returned live by getData. Thumbnails load through Glide with one
 * shared set of request options, and tapping a thumbnail asks the system to open its URL as
 * video/mp4. Deleting a row with no file code removes it at once. A row with a code is first
 * posted to the server's delete servlet and removed only when the reply is non-null and not "0",
 * with a loading dialog covering the request. Two addItem overloads append either a batch or a
 * single entry and announce only the new positions.
 */
package com.dorrevia.version.adapter.adapterEdit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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

public class VideoEditFileListAdapter2 extends RecyclerView.Adapter<VideoEditFileListAdapter2.FileViewHolder> {

    /**
     * Backing list shared with the caller and returned by getData; positions index straight into
     * it.
     */
    private final List<HomeworkFilesBean> paths;
    private final Context context;
    private static final String TAG = "VideoEditFileListAda";
    private  List<String> codeDelList = new ArrayList<>();
    private LoadingDialog dialog = null;
    /**
     * Built once in the constructor and applied to every thumbnail load, so all rows share the
     * same crop, priority and caching.
     */
    private RequestOptions options;


    public VideoEditFileListAdapter2(Context context, List<HomeworkFilesBean> paths) {
        this.context = context;
        this.dialog = new LoadingDialog(context, "Please wait...");
        this.paths = paths;
        // centerCrop fills the view and trims overflow, HIGH priority moves these loads ahead of
        // normal ones, and AUTOMATIC lets Glide choose what to cache on disk based on the data
        // source.
        options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_do_homework_video_list_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int positionFinal) {

        final String urlFinal = paths.get(positionFinal).getFileUrl();
        Log.e(TAG, "onBindViewHolder: 视频路径 " + urlFinal );

        // Loads the thumbnail from the file URL using the shared options.
        Glide.with(context).load(urlFinal).apply(options).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW with an explicit type lets the system pick an app that handles
                // video/mp4 for this URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(urlFinal), "video/mp4");
                context.startActivity(intent);
            }
        });

        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position from this row's last bind; removals rebind all rows to keep
                // it current.
                delItem(positionFinal);
            }
        });
    }

    public List<String> getCodeDelList() {
        return codeDelList;
    }

    /**
     * Hands out the live backing list rather than a copy, so changes made through it bypass this
     * adapter's notifications.
     */
    public List<HomeworkFilesBean> getData(){
        return paths;
    }

    public void addItem(List<HomeworkFilesBean> list) {
        // Start index of the new range, read before the add: 4 existing rows plus 2 new ones
        // announce positions 4 and 5.
        int len = getItemCount();
        // A null or empty list is ignored, so no notification is sent.
        if (list != null && list.size() > 0) {
            paths.addAll(list);
            notifyItemRangeInserted(len, list.size());
        }
    }
    public void addItem(HomeworkFilesBean bean) {
        // Index the single entry will take: with 0 rows it lands at 0 and only that slot is
        // announced.
        int len = getItemCount();
        paths.add(bean);
        notifyItemInserted(len);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Reached only from a row's delete icon; coded entries go to the server first, others are
     * dropped locally.
     */
    private void delItem(int position) {
        if (paths.get(position).getFileCode() != null) {
            delCodeList(paths.get(position).getFileCode(),position);
        } else {
            paths.remove(position);
            notifyItemRemoved(position);
            // Rebinding updates each captured position: after removing index 0 of 2, the old index
            // 1 becomes 0 and its listener passes 0.
            notifyItemRangeChanged(0, paths.size());//解决position错位的问题。
        }
    }

    /**
     * Posts code as fId to the root URL plus servlet/DelFileServlet; the row at position goes only
     * after a successful reply.
     */
    private void delCodeList(String code, final int position) {

        // Offline: show a "check network" toast and return before the dialog appears, leaving the
        // list untouched.
        if (!MethodCommon.hasInternetConnected(context)) {//无网络连接则跳出
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
            return;
        }
        dialog.show();

        String extra = "servlet/DelFileServlet";
        String url = LoginUtils.getRootUrl(context) + extra;
        Log.e(TAG, "提交文件code地址 " + url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("fId", code);
        Log.e(TAG,"postLogin1: "+"提交文件code参数 "+ params.toString() );

        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(context) {

                    @Override
                    public void onError1(Call call,Exception e, int id) {
                        // On failure the dialog is hidden, a "delete failed" toast shows and the
                        // row is kept.
                        dialog.dismiss();
                        Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        dialog.dismiss();
                        // A null reply or exactly "0" keeps the row; any other text is treated as
                        // success.
                        if (response != null && !response.equals("0")) {
                            //0为删除失败
                            paths.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, paths.size());//解决position错位的问题。
                        }
                    }
                });
    }

    /**
     * Holds one row's thumbnail and delete icon, found once when the row view is inflated.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView del_item;

        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.edit_homework_video_item);
            del_item = (ImageView) itemView.findViewById(R.id.del_item);
        }
    }

}
