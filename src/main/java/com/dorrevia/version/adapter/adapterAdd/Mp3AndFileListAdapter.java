/*
 * Lists recorded audio entries from HomeworkFilesBean in the list handed to the constructor, which
 * the adapter shares by reference. Each row shows a VoiceButton1 and a delete icon, and no audio
 * is loaded at bind time. Tapping a row's button builds a PlayMp3PopWindow for that entry's file
 * URL and shows it. addItem appends to the list and delItem removes from it locally. Each one then
 * calls notifyDataSetChanged, so all rows rebind with their current positions.
 */
package com.dorrevia.version.adapter.adapterAdd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.audiorecordmp3demo.view.PlayMp3PopWindow;
import com.dorrevia.version.bean.HomeworkFilesBean;
import com.dorrevia.version.stuGjss.R;

import java.util.List;

import net.weileyou.voicebutton.library.VoiceButton1;

public class Mp3AndFileListAdapter extends RecyclerView.Adapter<Mp3AndFileListAdapter.FileViewHolder> {

    private final List<HomeworkFilesBean> paths;
    private Context context;

    public Mp3AndFileListAdapter(Context context, List<HomeworkFilesBean>  paths){
        this.context = context;
        this.paths = paths;
    }


    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view = inflater.inflate(R.layout.activity_do_homework_mp3_list_item, viewGroup, false);

        FileViewHolder holder = new FileViewHolder(view);

        return holder;


    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        // Made final so the anonymous listener can use it; each tap creates a new pop-up window
        // for this URL.
        final String urlFinal = paths.get(position).getFileUrl();

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PlayMp3PopWindow window = new PlayMp3PopWindow(context,urlFinal);
                window.showPopupWindow();

            }
        });

        holder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bind-time position is enough here because every list change triggers a full
                // rebind.
                delItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder{
        /**
         * Declared as VoiceButton1, so the view with this id in the row layout must be of that
         * class, or the cast in the constructor throws ClassCastException.
         */
        VoiceButton1 imageView;
        ImageView del_item;
        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = (VoiceButton1) itemView.findViewById(R.id.edit_homework_mp3_item);
            del_item = (ImageView) itemView.findViewById(R.id.del_item);

        }
    }

    public void addItem(List<HomeworkFilesBean> list){
        paths.addAll(list);
        notifyDataSetChanged();
    }

    public void delItem(int position){
        paths.remove(position);
        notifyDataSetChanged();
    }
}
