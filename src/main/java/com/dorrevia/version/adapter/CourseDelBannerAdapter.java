/*
 * Shows a list of attachments, each a map whose FUJIAN value is a path on a fixed media host, as
 * either a video thumbnail or an image. getView picks the branch from substrings of the path and
 * switches which of two containers is visible. It loads the picture with Glide and sets a click
 * listener that opens a video screen or a zoomable image screen with the full URL. Paths that
 * match neither branch hide both containers.
 */
package com.dorrevia.version.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.kehuhua.wechatPicture.ShowVideoActivity;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseDelBannerAdapter extends BaseAdapter{

    private List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
    private Context context;
    /**
     * Built once in the constructor: a placeholder, high priority and automatic disk caching. Only
     * the image branch applies these options; the video thumbnail load does not.
     */
    private RequestOptions options;
    private static final String TAG = "ImageAndFileListAdapter";

    public CourseDelBannerAdapter(List<Map<String, Object>> mlist, Context context) {
        this.mlist = mlist;
        this.context=context;


        options = new RequestOptions()
                .placeholder(R.mipmap.camera_btn_nor)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.course_del_list_item_banner, null);
            mViewHolder = new ViewHolder();

            mViewHolder.img_pc = (ImageView) view.findViewById(R.id.img_pc);
            mViewHolder.img_video = (ImageView) view.findViewById(R.id.img_video);
            mViewHolder.img_video_2 = (ImageView) view.findViewById(R.id.img_video_2);
            mViewHolder.ll_img = (RelativeLayout) view.findViewById(R.id.ll_img);
            mViewHolder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        Map<String, Object> map = mlist.get(position);
        Log.e(TAG, "getView:map " + map.toString());
        // String.valueOf turns a missing FUJIAN into "null", which matches no branch, so the row
        // shows nothing.
        final String path = String.valueOf(map.get("FUJIAN"));

        // Matching uses contains rather than the file extension, and the video test runs first, so
        // a path holding both "mp4" and "jpg" is shown as video.
        if (path.contains("mp4")){
            mViewHolder.ll_img.setVisibility(View.GONE);
            mViewHolder.rl_video.setVisibility(View.VISIBLE);

            // The host prefix is added here and again in the listener, so the intent receives the
            // same full URL that Glide loaded.
            Glide.with(context).load("http://media-bucket.example/" + path).into(mViewHolder.img_video);

            mViewHolder.img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShowVideoActivity.class);
                    intent.putExtra("url","http://media-bucket.example/" + path);
                    context.startActivity(intent);
                }
            });

        }else if (path.contains("jpg") || path.contains("png")){

            mViewHolder.ll_img.setVisibility(View.VISIBLE);
            mViewHolder.rl_video.setVisibility(View.GONE);

            Glide.with(context).load("http://media-bucket.example/"+path).apply(options).into(mViewHolder.img_pc);

            mViewHolder.img_pc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    intent.putExtra("url", "http://media-bucket.example/"+path);
                    context.startActivity(intent);
                }
            });
        }else {
            // Both containers are hidden and both listeners removed so a recycled row does not
            // keep showing or opening the previous attachment.
            mViewHolder.ll_img.setVisibility(View.GONE);
            mViewHolder.rl_video.setVisibility(View.GONE);
            mViewHolder.img_pc.setOnClickListener(null);
            mViewHolder.img_video.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Holds the two containers and their image views, found once per inflated row.
     */
    public class ViewHolder{
        RelativeLayout ll_img;
        ImageView img_pc;
        RelativeLayout rl_video;
        ImageView img_video,img_video_2;

    }
}
