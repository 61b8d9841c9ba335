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

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The course ratings of CourseRatingBarFragment. A row shows a record's first value as its title
 * and its other fields below: a rating (a dictionary or rating field whose value is a score from
 * 0 to 5) as stars, any other field as a label/value line.
 */
public class CourseRatingBarAdapter extends BaseAdapter {

    private final Context context;
    private final List<List<Map<String, String>>> datas = new ArrayList<>();

    public CourseRatingBarAdapter(Context context, List<List<Map<String, String>>> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_rating_bar, parent, false);
        }
        List<Map<String, String>> row = datas.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_row_title);
        title.setText(row.isEmpty() ? "" : text(row.get(0).get("fieldCnName2")));
        LinearLayout fields = (LinearLayout) convertView.findViewById(R.id.ll_row_fields);
        fields.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 1; i < row.size(); i++) {
            Map<String, String> field = row.get(i);
            String label = text(field.get("fieldCnName"));
            String value = text(field.get("fieldCnName2"));
            if (label.contains("mongodbId")) {
                continue;
            }
            View line;
            if (isRating(field, label, value)) {
                line = inflater.inflate(R.layout.item_course_rating_bar_star, fields, false);
                ((TextView) line.findViewById(R.id.tv_star_label)).setText(label);
                ((MaterialRatingBar) line.findViewById(R.id.bar_star_value)).setRating(Float.parseFloat(value));
            } else {
                line = inflater.inflate(R.layout.item_info, fields, false);
                ((TextView) line.findViewById(R.id.tv_info_label)).setText(label);
                ((TextView) line.findViewById(R.id.tv_info_value)).setText(value);
            }
            fields.addView(line);
        }
        return convertView;
    }

    /**
     * A score from 0 to 5 in a dictionary field (fieldRole 16 or 23, whose labels are the star
     * counts) or in a field named as a rating (评 or 星 in its label).
     */
    private static boolean isRating(Map<String, String> field, String label, String value) {
        if (!value.matches("[0-4](\\.[05])?|5(\\.0)?")) {
            return false;
        }
        String role = text(field.get("fieldRole"));
        return role.equals("16") || role.equals("23") || label.contains("评") || label.contains("星");
    }

    /** A value as shown: null and "null" give "", and the server's \N line breaks become real ones. */
    private static String text(String value) {
        return value == null || value.equals("null") ? "" : value.replace("\\N", "\n");
    }
}
