/*
 * Shows a list of field maps as label/value rows in a ListView. The constructor copies the
 * accepted fields into the adapter's own list, and getView fills each row from that list.
 * Afterwards the adapter never reads the caller's list again.
 */
package com.dorrevia.kehuhua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fields of one record, a row each: the label (fieldCnName) and the value (fieldCnName2).
 * Internal mongodbId fields are left out.
 */
public class InfoAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list: it holds the same maps as the caller's list, but adding to the
     * caller's list later does not reach this adapter, so callers must set a new adapter to show
     * more rows.
     */
    private final List<Map<String, String>> fields = new ArrayList<>();

    public InfoAdapter(Context context, List<Map<String, String>> fields) {
        this.context = context;
        if (fields != null) {
            for (Map<String, String> field : fields) {
                // text() turns a missing label into "", so a field without fieldCnName is kept. A
                // label such as "mongodbId_x" is dropped.
                if (!text(field.get("fieldCnName")).contains("mongodbId")) {
                    this.fields.add(field);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids; the list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both texts are overwritten below, so no old values
        // remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info, parent, false);
        }
        Map<String, String> field = fields.get(position);
        ((TextView) convertView.findViewById(R.id.tv_info_label)).setText(text(field.get("fieldCnName")));
        // The server writes line breaks in values as the two characters \N.
        ((TextView) convertView.findViewById(R.id.tv_info_value))
                .setText(text(field.get("fieldCnName2")).replace("\\N", "\n"));
        return convertView;
    }

    private static String text(String value) {
        // Both a real null and the literal text "null" show as an empty string.
        return value == null || value.equals("null") ? "" : value;
    }
}
