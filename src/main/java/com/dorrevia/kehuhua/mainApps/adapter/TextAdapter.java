/*
 * Shows strings as single TextViews and highlights one chosen row in red text on white; all other
 * rows show black text on light grey.
 */
package com.dorrevia.kehuhua.mainApps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cjj.R;

import java.util.List;

public class TextAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> mListData;
    /**
     * Starts at 0, so the first row is highlighted until setSelectPos is called. Setting it does
     * not redraw the rows by itself.
     */
    private int selectPos;

    public void setSelectPos(int pos) {
        selectPos = pos;
    }

    @SuppressLint("ResourceType")
    public TextAdapter(Context context, List<String> data) {
        super(context,R.string.app_name,data);
        mContext = context;
        mListData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            // The item layout's root must be a TextView, because the inflated view is cast
            // straight to one.
            convertView = LayoutInflater.from(mContext).inflate(com.dorrevia.version.stuGjss.R.layout.item, parent, false);
            tv = (TextView) convertView;
        } else {
            tv = (TextView) convertView;
        }
        tv.setText(mListData.get(position));
        // Both branches set the colours because a recycled row keeps whatever colours it was last
        // given.
        if(selectPos==position){
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.RED);
        }else{
            tv.setBackgroundColor(Color.parseColor("#f4f4f4"));
            tv.setTextColor(Color.BLACK);
        }

        return tv;
    }
}
