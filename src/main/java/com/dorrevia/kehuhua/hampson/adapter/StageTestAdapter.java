package com.dorrevia.kehuhua.hampson.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.OperateDataActivity2;
import com.dorrevia.kehuhua.adcustom.RowsReadActivity;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stage tests of StageTestFragment. A row shows a record's first value as its title, its
 * other fields as label/value lines, and the page's operation buttons that the record allows:
 * a form button (buttonType 0, 12, 18) opens OperateDataActivity2 and a read button (15)
 * RowsReadActivity, each with the button as "itemSet" carrying the record's id as dataId.
 */
public class StageTestAdapter extends StuClassTchAdapter {

    private final List<Map<String, Object>> buttons = new ArrayList<>();
    private final String tableId;

    public StageTestAdapter(Context context, List<List<Map<String, String>>> datas, String operaButtonSet, String tableId) {
        super(context, datas, R.layout.item_stage_test);
        this.tableId = tableId;
        if (operaButtonSet != null && operaButtonSet.length() > 0) {
            try {
                List<Map<String, Object>> set = JSON.parseObject(operaButtonSet, new TypeReference<List<Map<String, Object>>>() {
                });
                if (set != null) {
                    buttons.addAll(set);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        List<Map<String, String>> row = datas.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayout buttonBar = (LinearLayout) convertView.findViewById(R.id.ll_row_buttons);
        buttonBar.removeAllViews();
        for (final Map<String, Object> button : rowButtons(row)) {
            TextView view = (TextView) inflater.inflate(R.layout.item_stage_test_button, buttonBar, false);
            view.setText(String.valueOf(button.get("buttonName")));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(button);
                }
            });
            buttonBar.addView(view);
        }
        int shown = buttonBar.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        buttonBar.setVisibility(shown);
        convertView.findViewById(R.id.v_row_button_line).setVisibility(shown);
        return convertView;
    }

    /**
     * The buttons this record shows, each a copy carrying the record's id (dataId) and the list's
     * table (tableIdList). A record hides a button with BTN_SHOW_<buttonId> other than "1"; only
     * plain buttons (onclickType none, 5 or 6) of the types open can handle are kept.
     */
    private List<Map<String, Object>> rowButtons(List<Map<String, String>> row) {
        List<Map<String, Object>> shown = new ArrayList<>();
        if (row.isEmpty() || buttons.isEmpty()) {
            return shown;
        }
        Map<String, Object> record = new HashMap<>();
        try {
            Map<String, Object> parsed = JSON.parseObject(row.get(0).get("allItemData"), new TypeReference<Map<String, Object>>() {
            });
            if (parsed != null) {
                record = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Map<String, Object> button : buttons) {
            String show = String.valueOf(record.get("BTN_SHOW_" + button.get("buttonId")));
            String onclickType = String.valueOf(button.get("onclickType"));
            String type = String.valueOf(button.get("buttonType"));
            boolean plain = onclickType.equals("null") || onclickType.equals("5") || onclickType.equals("6");
            boolean handled = type.equals("0") || type.equals("12") || type.equals("18") || type.equals("15");
            if ((show.equals("null") || show.equals("1")) && plain && handled) {
                Map<String, Object> copy = new HashMap<>(button);
                copy.put("dataId", row.get(0).get("mainId"));
                copy.put("tableIdList", tableId);
                shown.add(copy);
            }
        }
        return shown;
    }

    private void open(Map<String, Object> button) {
        Class<?> screen = String.valueOf(button.get("buttonType")).equals("15")
                ? RowsReadActivity.class : OperateDataActivity2.class;
        Intent intent = new Intent(context, screen);
        intent.putExtra("itemSet", JSON.toJSONString(button));
        context.startActivity(intent);
    }
}
