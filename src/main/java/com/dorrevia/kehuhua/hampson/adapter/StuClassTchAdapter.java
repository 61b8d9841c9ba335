package com.dorrevia.kehuhua.hampson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class records of StuClassTchFragment. A row shows a record's first value as its title and
 * its other fields as label/value lines; getItem gives the record's field list.
 */
public class StuClassTchAdapter extends BaseAdapter {

    private final Context context;
    private final List<List<Map<String, String>>> datas = new ArrayList<>();

    public StuClassTchAdapter(Context context, List<List<Map<String, String>>> datas) {
        this.context = context;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public void addData(List<List<Map<String, String>>> more) {
        if (more != null) {
            datas.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public List<Map<String, String>> getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stu_class_tch, parent, false);
        }
        List<Map<String, String>> row = datas.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_row_title);
        title.setText(row.isEmpty() ? "" : text(row.get(0).get("fieldCnName2")));
        LinearLayout fields = (LinearLayout) convertView.findViewById(R.id.ll_row_fields);
        fields.removeAllViews();
        for (int i = 1; i < row.size(); i++) {
            String label = text(row.get(i).get("fieldCnName"));
            if (label.contains("mongodbId")) {
                continue;
            }
            View line = LayoutInflater.from(context).inflate(R.layout.item_info, fields, false);
            ((TextView) line.findViewById(R.id.tv_info_label)).setText(label);
            ((TextView) line.findViewById(R.id.tv_info_value)).setText(text(row.get(i).get("fieldCnName2")));
            fields.addView(line);
        }
        return convertView;
    }

    /** A value as shown: null and "null" give "", and the server's \N line breaks become real ones. */
    private static String text(String value) {
        return value == null || value.equals("null") ? "" : value.replace("\\N", "\n");
    }
}
