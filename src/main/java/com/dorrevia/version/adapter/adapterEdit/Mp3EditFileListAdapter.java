/*
 * Shows homework audio files as rows with a play button and a delete icon, backed by the caller's
 * own list, which the adapter changes in place. Tapping play opens PlayMp3PopWindow on the file.
 * Entries without a file code play from their stored path, while entries with one have that path
 * joined to a fixed remote base URL. Deleting a row with no code removes it at once. A row with a
 * code is first posted to the server's delete servlet and removed only when the reply is non-null
 * and not "0", with one loading dialog from the constructor covering that request.
 */
package com.dorrevia.version.adapter.adapterEdit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.audiorecordmp3demo.view.PlayMp3PopWindow;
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

import net.weileyou.voicebutton.library.VoiceButton1;

import okhttp3.Call;

public class Mp3EditFileListAdapter extends RecyclerView.Adapter<Mp3EditFileListAdapter.FileViewHolder> {

    /**
     * Backing list shared with the caller; row positions index straight into it, so additions and
     * removals here are also seen by whoever passed it in.
     */
    private final List<HomeworkFilesBean> paths;
    private final Context context;

    private static final String TAG = "Mp3EditFileListAdapter";

    private  List<String> codeDelList = new ArrayList<>();
    private LoadingDialog dialog = null;

    public Mp3EditFileListAdapter(Context context, List<HomeworkFilesBean> paths) {
        this.context = context;
        // Made once and reused for every server delete; it is shown before the request and
        // dismissed in both callbacks.
        this.dialog = new LoadingDialog(context, "Please wait...");
        this.paths = paths;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_do_homework_mp3_list_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        // Read at bind time and captured by the listener, so the listener only sees a changed row
        // after a rebind.
        final String urlFinal = paths.get(position).getFileUrl();
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no file code the stored path is played as is; with a code the stored path
                // is relative and is appended to the base URL.
                if (paths.get(position).getFileCode() == null) {
                    new PlayMp3PopWindow(context,urlFinal).showPopupWindow();
                } else {
                    new PlayMp3PopWindow(context, "http://media-bucket.example/" + urlFinal).showPopupWindow();
                }
            }
        });
        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was last bound, which is why every
                // removal below rebinds all rows.
                delItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public List<String> getCodeDelList() {
        return codeDelList;
    }

    /**
     * Appends every element of list and redraws the whole list; an empty list changes nothing but
     * still triggers the full redraw.
     */
    public void addItem(List<HomeworkFilesBean> list) {
        paths.addAll(list);
        notifyDataSetChanged();
    }

    public void delItem(int position) {
        // The file code is the value the delete servlet takes as fId, so coded entries go through
        // the server first and the rest are dropped locally.
        if (paths.get(position).getFileCode() != null) {
            delCodeList(paths.get(position).getFileCode(),position);
        } else {
            paths.remove(position);
            notifyItemRemoved(position);
            // Rebinding refreshes each listener's captured index: removing index 1 of 4 shifts the
            // old index 2 to 1, and without the rebind its delete icon would still pass 2.
            notifyItemRangeChanged(0, paths.size());//解决position错位的问题。
        }
    }

    /**
     * Posts code as fId to the root URL plus servlet/DelFileServlet and removes the row at
     * position only on a successful reply; offline or failed calls leave the list as it was.
     */
    private void delCodeList(String code, final int position) {

        // Offline: a "check network" toast appears and the method returns before the dialog is
        // shown, so nothing needs dismissing.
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

                    // Request failed: hide the dialog and toast "delete failed"; the row stays in
                    // the list.
                    @Override
                    public void onError1(Call call,Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        dialog.dismiss();
                        // Only a null reply or exactly "0" keeps the row; any other text counts as
                        // a successful delete.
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
     * Holds one row's play button and delete icon, looked up once when the row view is inflated.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder{
        VoiceButton1 imageView;
        ImageView del_item;

        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = (VoiceButton1) itemView.findViewById(R.id.edit_homework_mp3_item);
            del_item = (ImageView) itemView.findViewById(R.id.del_item);
        }
    }
}
