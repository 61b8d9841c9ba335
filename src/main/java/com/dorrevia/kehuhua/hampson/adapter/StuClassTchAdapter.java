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
 * its other fields as label/value lines; getItem gives the record's field list. The engine's other
 * paged lists build on it with their own row layout and field lines.
 */
public class StuClassTchAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<List<Map<String, String>>> datas = new ArrayList<>();
    private final int rowLayout;

    public StuClassTchAdapter(Context context, List<List<Map<String, String>>> datas) {
        this(context, datas, R.layout.item_stu_class_tch);
    }

    protected StuClassTchAdapter(Context context, List<List<Map<String, String>>> datas, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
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
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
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
            fields.addView(fieldLine(inflater, fields, row.get(i), label));
        }
        return convertView;
    }

    /** One field of a row: its label and value. */
    protected View fieldLine(LayoutInflater inflater, ViewGroup fields, Map<String, String> field, String label) {
        View line = inflater.inflate(R.layout.item_info, fields, false);
        ((TextView) line.findViewById(R.id.tv_info_label)).setText(label);
        ((TextView) line.findViewById(R.id.tv_info_value)).setText(text(field.get("fieldCnName2")));
        return line;
    }

    /** A value as shown: null and "null" give "", and the server's \N line breaks become real ones. */
    protected static String text(String value) {
        return value == null || value.equals("null") ? "" : value.replace("\\N", "\n");
    }
}
