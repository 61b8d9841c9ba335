/*
 * Shows picture attachments from HomeworkFilesBean entries, one row per entry, and loads each
 * entry's file URL with Glide. The adapter keeps the list passed to its constructor by reference
 * and reads rows only from it. addItem and delItem change that same list and then call
 * notifyDataSetChanged, so every row is rebound. Tapping a picture starts ZoomImageActivity with
 * the URL in the "url" extra. Tapping a row's delete icon removes that row at once, with no server
 * call.
 */
package com.dorrevia.version.adapter.adapterAdd;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.version.bean.HomeworkFilesBean;
import com.dorrevia.version.stuGjss.R;

import java.util.List;

public class ImageAndFileListAdapter extends RecyclerView.Adapter<ImageAndFileListAdapter.FileViewHolder> {

    private static final String TAG = "ImageAndFileListAdapter";

    /**
     * Live list owned by the caller; a row's adapter position equals its index in this list.
     */
    private final List<HomeworkFilesBean> paths;
    private final Context context;


    public ImageAndFileListAdapter(Context context, List<HomeworkFilesBean>  paths){
        this.context = context;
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

        Log.e(TAG, "onBindViewHolder:本地添加图片  " + paths.get(position).getFileUrl());
        // 加载图片
        Glide.with(context)
                .load(paths.get(position).getFileUrl())
                .into(holder.imageView);
        // Copied into a final local so the anonymous click listener below can capture it.
        final String urlFinal = paths.get(position).getFileUrl();

        Log.e(TAG, "onBindViewHolder: urlFinal " + urlFinal);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZoomImageActivity.class);
                intent.putExtra("url", urlFinal);
                context.startActivity(intent);
            }
        });

        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time stays correct because delItem calls
                // notifyDataSetChanged, which rebinds every remaining row with its new index.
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

    public void addItem(List<HomeworkFilesBean> list){
        paths.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to size-1 makes List.remove throw IndexOutOfBoundsException.
     */
    public void delItem(int position){
        paths.remove(position);
        notifyDataSetChanged();
    }
}
