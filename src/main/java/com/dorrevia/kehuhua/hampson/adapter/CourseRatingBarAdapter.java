package com.dorrevia.kehuhua.hampson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The course ratings of CourseRatingBarFragment. A row shows a record's first value as its title
 * and its other fields below: a rating (a dictionary or rating field whose value is a score from
 * 0 to 5) as stars, any other field as a label/value line.
 */
public class CourseRatingBarAdapter extends StuClassTchAdapter {

    public CourseRatingBarAdapter(Context context, List<List<Map<String, String>>> datas) {
        super(context, datas, R.layout.item_course_rating_bar);
    }

    @Override
    protected View fieldLine(LayoutInflater inflater, ViewGroup fields, Map<String, String> field, String label) {
        String value = text(field.get("fieldCnName2"));
        if (!isRating(field, label, value)) {
            return super.fieldLine(inflater, fields, field, label);
        }
        View line = inflater.inflate(R.layout.item_course_rating_bar_star, fields, false);
        ((TextView) line.findViewById(R.id.tv_star_label)).setText(label);
        ((MaterialRatingBar) line.findViewById(R.id.bar_star_value)).setRating(Float.parseFloat(value));
        return line;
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
}
