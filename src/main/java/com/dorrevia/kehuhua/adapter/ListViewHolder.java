/*
 * Binds one RecyclerView list row by finding all of its child views in the constructor and keeping
 * them in public fields. An adapter can then fill the texts and show, hide or attach listeners to
 * the layouts, images and divider views at bind time without further lookups. Every field is set
 * once here and never reassigned by this class.
 */
package com.dorrevia.kehuhua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevia.kehuhua.view.AlignTextView;
import com.dorrevia.version.stuGjss.R;

public class ListViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole row view, kept so the adapter can act on the row itself, for example to attach a
     * click listener.
     */
    public final View mView;
    public TextView studentName, right1, right2, right3, right4, right5, right6, more_list;
    /**
     * These six use the custom AlignTextView from the view package, unlike the plain TextViews
     * bound to the right1 to right6 ids.
     */
    public AlignTextView left1, left2, left3, left4, left5, left6;
    public LinearLayout click_open,ll_list_opera0,ll_list_opera1,ll_list_opera2;
    public ImageView iv_nextpage;
    public RelativeLayout list_content,title_name;
    public LinearLayout list_opera_layout,list_opera_all;
    public TextView list_opera0_tv,list_opera1_tv,list_opera2_tv;
    /**
     * Found without a cast, so any view type placed under these ids fits; the adapter can only use
     * plain View methods such as visibility on them.
     */
    public View line_view1,line_view2,line_view3,view_line;

    /**
     * Each cast must match the widget type under that id in the inflated layout, or construction
     * throws ClassCastException; an id absent from the layout leaves its field null.
     */
    public ListViewHolder(View itemView) {
        super(itemView);
        mView=itemView;
        studentName =(TextView) itemView.findViewById(R.id.stu_name);
        left1 =(AlignTextView) itemView.findViewById(R.id.left1);
        left2 =(AlignTextView) itemView.findViewById(R.id.left2);
        left3 =(AlignTextView) itemView.findViewById(R.id.left3);
        left4 =(AlignTextView) itemView.findViewById(R.id.left4);
        left5 =(AlignTextView) itemView.findViewById(R.id.left5);
        left6 =(AlignTextView) itemView.findViewById(R.id.left6);
        right1 =(TextView) itemView.findViewById(R.id.right1);
        right2= (TextView) itemView.findViewById(R.id.right2);
        right3= (TextView) itemView.findViewById(R.id.right3);
        right4= (TextView) itemView.findViewById(R.id.right4);
        right5= (TextView) itemView.findViewById(R.id.right5);
        right6= (TextView) itemView.findViewById(R.id.right6);
        more_list= (TextView) itemView.findViewById(R.id.more_list);
        click_open= (LinearLayout) itemView.findViewById(R.id.click_open);
        iv_nextpage= (ImageView) itemView.findViewById(R.id.iv_nextpage);
        list_opera_layout = (LinearLayout) itemView.findViewById(R.id.list_opera_layout);
        list_opera_all = (LinearLayout) itemView.findViewById(R.id.list_opera_all);
        ll_list_opera0 = (LinearLayout) itemView.findViewById(R.id.list_opera0);
        ll_list_opera1 = (LinearLayout) itemView.findViewById(R.id.list_opera1);
        ll_list_opera2 = (LinearLayout) itemView.findViewById(R.id.list_opera2);
        list_opera0_tv = (TextView) itemView.findViewById(R.id.list_opera0_tv);
        list_opera1_tv = (TextView) itemView.findViewById(R.id.list_opera1_tv);
        list_opera2_tv = (TextView) itemView.findViewById(R.id.list_opera2_tv);
        line_view1= itemView.findViewById(R.id.line_view1);
        line_view2= itemView.findViewById(R.id.line_view2);
        line_view3= itemView.findViewById(R.id.line_view3);
        view_line= itemView.findViewById(R.id.view_line);
        // The row's two RelativeLayouts are looked up last, after the operation and divider views.
        list_content = (RelativeLayout) itemView.findViewById(R.id.list_content);
        title_name = (RelativeLayout) itemView.findViewById(R.id.title_name);
    }
}
