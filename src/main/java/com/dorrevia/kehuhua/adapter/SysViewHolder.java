/*
 * Caches the time and content text views of one message row for SysViewBaseAdapter.
 */
package com.dorrevia.kehuhua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.weixindemo.R;

/**
 * 消息窗口holder
 *
 */
public class SysViewHolder extends RecyclerView.ViewHolder {

    final View mView;
    public TextView tvTime;
    public TextView tvContent;

    SysViewHolder(View v) {
        super(v);
        mView = v;

        tvTime = (TextView) v.findViewById(R.id.tv_time);
        // The two ids are looked up from two different R classes.
        tvContent = (TextView) v.findViewById(com.dorrevia.version.stuGjss.R.id.tv_content);

    }
}
