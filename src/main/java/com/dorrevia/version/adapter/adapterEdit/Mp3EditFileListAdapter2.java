/*
 * Shows homework audio files as rows with a play button and a delete icon, backed by the caller's
 * list, which is changed in place and also handed back by getData. Play passes the stored URL to
 * PlayMp3PopWindow unchanged. Deleting a row with no file code removes it at once. A row with a
 * code is first posted to the server's delete servlet and removed only when the reply is non-null
 * and not "0". addItem appends one entry and announces just that insertion, and the loading dialog
 * used during server deletes is created whenever a view holder is created.
 */
package com.dorrevia.version.adapter.adapterEdit;

import android.annotation.SuppressLint;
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

public class Mp3EditFileListAdapter2 extends RecyclerView.Adapter<Mp3EditFileListAdapter2.FileViewHolder> {

    /**
     * Backing list shared with the caller and returned by getData; positions index straight into
     * it.
     */
    private final List<HomeworkFilesBean> paths;
    private final Context context;

    private static final String TAG = "Mp3EditFileListAdapter";

    private List<String> codeDelList = new ArrayList<>();
    private LoadingDialog dialog = null;

    public Mp3EditFileListAdapter2(Context context, List<HomeworkFilesBean> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_do_homework_mp3_list_item, parent, false);
        // Each holder creation replaces the shared dialog with a new LoadingDialog; deletes start
        // from a bound row, so one exists by the time delCodeList runs.
        dialog = new LoadingDialog(context, "Please wait...");
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Captured by the play listener at bind time.
        final String urlFinal = paths.get(position).getFileUrl();
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored URL is played exactly as given, whether or not the entry has a file
                // code.
                new PlayMp3PopWindow(context, urlFinal).showPopupWindow();
            }
        });
        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this row's last bind; removals rebind all rows to keep it
                // current.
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

    public void addItem(HomeworkFilesBean bean) {
        // Index the new entry will take, read before the add: with 3 rows it lands at 3 and only
        // that slot is announced.
        int len = getItemCount();
        paths.add(bean);
        notifyItemInserted(len);
    }

    /**
     * Reached only from a row's delete icon; coded entries go to the server first, others are
     * dropped locally.
     */
    private void delItem(int position) {
        if (paths.get(position).getFileCode() != null) {
            delCodeList(paths.get(position).getFileCode(), position);
        } else {
            paths.remove(position);
            notifyItemRemoved(position);
            // Rebinding the remaining rows updates each captured position: after removing index 0
            // of 3, the old index 2 becomes 1 and its listener now passes 1.
            notifyItemRangeChanged(0, paths.size());//解决position错位的问题。
        }
    }

    /**
     * Hands out the live backing list rather than a copy, so changes made through it bypass this
     * adapter's notifications.
     */
    public List<HomeworkFilesBean> getData() {
        return paths;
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
        Log.e(TAG, "postLogin1: " + "提交文件code参数 " + params.toString());

        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(context) {

                    @Override
                    public void onError1(Call call, Exception e, int id) {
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
     * Holds one row's play button and delete icon, found once when the row view is inflated.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        VoiceButton1 imageView;
        ImageView del_item;

        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = (VoiceButton1) itemView.findViewById(R.id.edit_homework_mp3_item);
            del_item = (ImageView) itemView.findViewById(R.id.del_item);
        }
    }
}
