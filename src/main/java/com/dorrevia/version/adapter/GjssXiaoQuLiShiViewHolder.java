/*
 * Caches the views of a RecyclerView row, five text fields and a banner image, each found by id
 * once when the holder is created.
 */
package com.dorrevia.version.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

public class GjssXiaoQuLiShiViewHolder extends RecyclerView.ViewHolder {

	public TextView activity_title;
	public TextView activity_xiaoqu;
	public TextView activity_leixing;
	public TextView activity_kaishishijian;
	public TextView activity_jieshushijian;
	public ImageView activity_title_banner;

	/**
	 * Root view of the row, public so binding code can reach the whole item view.
	 */
	public final View mView;

	/**
	 * The lookups run once here, and binding code then reuses these references each time the row
	 * is recycled.
	 */
	public GjssXiaoQuLiShiViewHolder(View view) {
		super(view);

		mView = view;
		activity_title = (TextView) mView.findViewById(R.id.activity_title);
		activity_xiaoqu =(TextView) mView.findViewById(R.id.activity_xiaoqu);
		activity_leixing =(TextView) mView.findViewById(R.id.activity_leixing);
		activity_kaishishijian =(TextView) mView.findViewById(R.id.activity_kaishishijian);
		activity_jieshushijian =(TextView) mView.findViewById(R.id.activity_jieshushijian);
		activity_title_banner =(ImageView) mView.findViewById(R.id.activity_title_banner);

	}
}
