/*
 * Wraps a RecyclerView row and looks up its textView_null TextView once, keeping it public so an
 * adapter can set its text.
 */
package com.dorrevia.kehuhua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        mTextView=(TextView)itemView.findViewById(R.id.textView_null);
    }
}
