package com.dorrevia.kehuhua.hampson.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

/**
 * One field row of OperateDataHpsAdapter (layout activity_add_item_hps): the required star, the
 * label, the editors of the field roles (text box, pick list, picked value or date, file upload
 * with its count) and the two covers of a field that may not be edited.
 */
public class OperateHolderHps extends RecyclerView.ViewHolder {

    public TextView textView;
    public TextView textViewIfMust;
    public EditText add_edit_text;
    public TextView add_spinner;
    public TextView addGeneral;
    public LinearLayout image_upload_layout;
    public ImageView image_upload;
    public TextView picNumber;
    public View list_item_cover;
    public View list_item_cover2;

    public OperateHolderHps(View itemView) {
        super(itemView);
        // The adapter inflates the row without a parent, so it has no layout params of its own;
        // without these the list would give it wrap_content width.
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView = (TextView) itemView.findViewById(R.id.textView);
        textViewIfMust = (TextView) itemView.findViewById(R.id.tv_if_must);
        add_edit_text = (EditText) itemView.findViewById(R.id.add_edit_text);
        add_spinner = (TextView) itemView.findViewById(R.id.add_spinner);
        addGeneral = (TextView) itemView.findViewById(R.id.add_general);
        image_upload_layout = (LinearLayout) itemView.findViewById(R.id.image_upload_layout);
        image_upload = (ImageView) itemView.findViewById(R.id.image_upload);
        picNumber = (TextView) itemView.findViewById(R.id.pic_number);
        list_item_cover = itemView.findViewById(R.id.list_item_cover);
        list_item_cover2 = itemView.findViewById(R.id.list_item_cover2);
    }
}
