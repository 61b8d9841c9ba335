/*
 * A RecyclerView holder that finds a name text view and an image view in an item layout once.
 * Adapters can then set them on each bind without searching again.
 */
package com.dorrevia.version.shopCard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

public class CityViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole item view, kept for handlers that act on the row rather than on its children.
     */
    final View mView;
    public TextView xiao_qu_name;
    public ImageView user_head;

    public CityViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
        xiao_qu_name = (TextView) itemView.findViewById(R.id.xiao_qu_name);
        user_head = (ImageView) itemView.findViewById(R.id.user_head);
    }
}
