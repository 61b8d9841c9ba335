/*
 * Lists video attachments. Each row shows a thumbnail that Glide loads from the entry's
 * pathShortCut, while the entry's file URL is what gets played. Tapping the thumbnail sends an
 * ACTION_VIEW intent typed "video/mp4", so an installed player app opens the file. The sibling
 * adapters refresh the whole list, but this one sends narrower notifications. addItem reports only
 * the inserted range, and delItem reports the removal and then rebinds the rows that remain.
 */
package com.dorrevia.version.adapter.adapterAdd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrevia.version.bean.HomeworkFilesBean;
import com.dorrevia.version.stuGjss.R;

import java.util.List;

public class VideoAndFileListAdapter extends RecyclerView.Adapter<VideoAndFileListAdapter.FileViewHolder> {

    private final List<HomeworkFilesBean> paths;
    private final Context context;

    public VideoAndFileListAdapter(Context context, List<HomeworkFilesBean>  paths){
        this.context = context;
        this.paths = paths;
    }


    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view = inflater.inflate(R.layout.activity_do_homework_video_list_item, viewGroup, false);

        FileViewHolder holder = new FileViewHolder(view);

        return holder;


    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {

        // The thumbnail source is separate from the file URL that gets played.
        String pathShortCut = paths.get(position).getPathShortCut();

        // 加载视频缩略图
        Glide.with(context)
                .load(pathShortCut)
                .into(holder.imageView);

        final String urlFinal = paths.get(position).getFileUrl();

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(urlFinal);

                // Setting the MIME type together with the data lets the system choose a video
                // player; if none matches, startActivity throws ActivityNotFoundException.
                intent.setDataAndType(uri, "video/mp4");
                context.startActivity(intent);
            }
        });

        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            imageView = (ImageView) itemView.findViewById(R.id.edit_homework_video_item);
            del_item = (ImageView) itemView.findViewById(R.id.del_item);

        }
    }

    public void addItem(List<HomeworkFilesBean> list){
        // Read before addAll, so it is the index of the first new row. With 2 items and a list of
        // 3, rows 2 to 4 are reported as inserted.
        int startPosition = getItemCount();
        // A null or empty list changes nothing and sends no notification.
        if(list != null && list.size() >0){
            paths.addAll(list);
            notifyItemRangeInserted(startPosition, list.size());
        }

    }

    public void delItem(int position){
        paths.remove(position);
        notifyItemRemoved(position);
        // Rebinding every remaining row refreshes the positions that click listeners captured.
        // Removing index 0 of three rows makes the old index-2 row index 1, and its delete button
        // then passes 1.
        notifyItemRangeChanged(0,paths.size());
    }
}
