/*
 * Caches a RecyclerView row's name text and SimpleDraweeView image, looking each up by id once
 * when the holder is created.
 */
package com.dorrevia.version.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrevia.version.stuGjss.R;

public class GjssPaViewHolder extends RecyclerView.ViewHolder {

    public TextView xiao_qu_name;
    public SimpleDraweeView user_head;
    /**
     * Root view of the row; it is package-private, unlike the two public fields.
     */
    final View mView;

    public GjssPaViewHolder(View view) {
        super(view);
        mView = view;
        xiao_qu_name = (TextView) mView.findViewById(R.id.xiao_qu_name);
        user_head = (SimpleDraweeView) mView.findViewById(R.id.user_head);
    }

}
