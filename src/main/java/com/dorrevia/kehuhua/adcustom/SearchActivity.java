/*
 * Builds a search form from the field list in the intent and turns the filled-in inputs into
 * request parameters for SearchResultActivity. initView parses both extras, then adds a label and
 * one input per field. addInput makes a spinner for a field with a dictionary list, a start/end
 * pair for the date roles, and a text box for any other field. It stores the views in inputs at
 * the same index as the field. toSearch walks the fields and inputs together, adding conditions to
 * a copy of the incoming parameters; reset clears every input.
 */
package com.dorrevia.kehuhua.adcustom;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The search form of a list. "searchSet" is the page's serachSet (JSON list of field maps:
 * fieldCnName, fieldAliasName, fieldRole, and dicList for a dictionary); each field gets a line:
 * a text, a dictionary choice or a date range. The list's request ("paramsStr") plus the filled-in
 * conditions, from the first page, go to SearchResultActivity as "paramsNext".
 */
public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";
    /** fieldRole of the date fields, searched as a range. */
    private static final List<String> DATE_ROLES = Arrays.asList("14", "26", "28");

    /**
     * Replaced by the parsed "paramsStr" when that parses to a map; toSearch copies it and never
     * changes it.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Kept in step with inputs: searchFields.get(i) is the field whose views are inputs.get(i),
     * and toSearch relies on that.
     */
    private List<Map<String, Object>> searchFields = new ArrayList<>();
    /** Per search field: its text, its dictionary choice, or its start and end date. */
    private final List<View[]> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        try {
            // A missing colour resource is caught, so the toolbar keeps its default background and
            // the screen still opens.
            toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        toolbar.setTitle(getString(R.string.search_title));
        toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        toolbar.setLeftButtonOnClickListener(v -> finish());
        toolbar.setRightTextView(getString(R.string.search_reset));
        toolbar.setRightTextViewOnClickListener(v -> reset());

        // One try covers both extras: if "paramsStr" throws, "searchSet" is never read and the
        // form stays empty.
        try {
            Map<String, String> params = JSON.parseObject(getIntent().getStringExtra("paramsStr"), new TypeReference<Map<String, String>>() {
            });
            if (params != null) {
                paramsMap = params;
            }
            List<Map<String, Object>> fields = JSON.parseObject(getIntent().getStringExtra("searchSet"), new TypeReference<List<Map<String, Object>>>() {
            });
            if (fields != null) {
                searchFields = fields;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout llFields = (LinearLayout) findViewById(R.id.ll_search_fields);
        // Each field adds exactly one entry to inputs, which keeps the index pairing with
        // searchFields.
        for (Map<String, Object> field : searchFields) {
            TextView label = new TextView(this);
            label.setText(Utils.stringNotNull(field.get("fieldCnName"), ""));
            label.setTextColor(ContextCompat.getColor(this, R.color.engine_label));
            label.setPadding(0, 24, 0, 8);
            llFields.addView(label);
            inputs.add(addInput(llFields, field));
        }
        findViewById(R.id.tv_search_commit).setOnClickListener(v -> toSearch());
    }

    private View[] addInput(LinearLayout llFields, Map<String, Object> field) {
        List<Map<String, Object>> dicList = dicList(field);
        // The dictionary check comes first, so a field that has a dicList gets a spinner even when
        // its fieldRole is a date role.
        if (!dicList.isEmpty()) {
            List<String> names = new ArrayList<>();
            // Row 0 means "all", so spinner row p > 0 is dicList entry p - 1; with two entries the
            // spinner has three rows, and row 2 picks dicList.get(1).
            names.add(getString(R.string.search_all));
            for (Map<String, Object> dic : dicList) {
                names.add(Utils.stringNotNull(dic.get("DIC_NAME"), ""));
            }
            Spinner spinner = new Spinner(this);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            llFields.addView(spinner);
            return new View[]{spinner};
        }
        // fieldRole goes through String.valueOf, so a numeric 14 in the JSON matches "14".
        if (DATE_ROLES.contains(String.valueOf(field.get("fieldRole")))) {
            LinearLayout range = new LinearLayout(this);
            TextView start = dateText(R.string.search_start_date);
            TextView end = dateText(R.string.search_end_date);
            // With zero width and equal weights, start and end each take half the row.
            range.addView(start, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            range.addView(end, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            llFields.addView(range);
            // A two-view array is how toSearch and reset tell a date range from a text box.
            return new View[]{start, end};
        }
        EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextSize(15);
        llFields.addView(editText);
        return new View[]{editText};
    }

    /** A date of a range: empty until picked, then yyyy-MM-dd. */
    private TextView dateText(int hint) {
        TextView tvDate = new TextView(this);
        tvDate.setHint(hint);
        tvDate.setTextSize(15);
        tvDate.setPadding(0, 16, 0, 16);
        // The picker opens on today each time, not on the date already shown.
        tvDate.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from 0, hence month + 1; month 0 is written as 01.
            new DatePickerDialog(this, (picker, year, month, day) ->
                    tvDate.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        return tvDate;
    }

    /**
     * Serializes the raw value and parses it back as a list of maps; when parsing fails, or gives
     * null, the caller gets an empty list.
     */
    private List<Map<String, Object>> dicList(Map<String, Object> field) {
        List<Map<String, Object>> dicList = null;
        try {
            dicList = JSON.parseObject(JSON.toJSONString(field.get("dicList")), new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dicList == null ? new ArrayList<>() : dicList;
    }

    private void reset() {
        for (View[] views : inputs) {
            // Spinners go back to "all"; text boxes and both dates are emptied, so a date shows
            // its hint again.
            if (views[0] instanceof Spinner) {
                ((Spinner) views[0]).setSelection(0);
            } else {
                for (View view : views) {
                    ((TextView) view).setText("");
                }
            }
        }
    }

    /**
     * The conditions, in the list request's terms (an empty one is left out): text
     * <F>_2_andOr=0, <F>_strCond_pld=0 (contains), <F>_strVal_pld; dictionary <F>_d_dicCond_pld=0,
     * <F>_d_andOr=0, <F>strCond_dic=DIC_ID; dates <F>_3_andOr=0, <F>_dateType,
     * <F>_startDates_pld, <F>_endDates_pld. F is the field's fieldAliasName.
     */
    private void toSearch() {
        // Copying leaves paramsMap unchanged, so a second search after editing starts from the
        // original request again.
        Map<String, String> params = new HashMap<>(paramsMap);
        boolean hasCondition = false;
        for (int i = 0; i < searchFields.size(); i++) {
            Map<String, Object> field = searchFields.get(i);
            String name = Utils.stringNotNull(field.get("fieldAliasName"), "");
            View[] views = inputs.get(i);
            // The kind of view, not the field data, decides how a condition is written, matching
            // what addInput built.
            if (views[0] instanceof Spinner) {
                int position = ((Spinner) views[0]).getSelectedItemPosition();
                // Position 0 is "all" and adds no condition.
                if (position > 0) {
                    params.put(name + "_d_dicCond_pld", "0");
                    params.put(name + "_d_andOr", "0");
                    // dicList(field) is parsed again here; position - 1 skips the leading "all"
                    // row.
                    params.put(name + "strCond_dic", String.valueOf(dicList(field).get(position - 1).get("DIC_ID")));
                    hasCondition = true;
                }
            } else if (views.length == 2) {
                String start = ((TextView) views[0]).getText().toString();
                String end = ((TextView) views[1]).getText().toString();
                // One date is enough; the other one is sent as an empty string.
                if (!start.isEmpty() || !end.isEmpty()) {
                    params.put(name + "_3_andOr", "0");
                    params.put(name + "_dateType", "yyyy-MM-dd");
                    params.put(name + "_startDates_pld", start);
                    params.put(name + "_endDates_pld", end);
                    hasCondition = true;
                }
            } else {
                // The text is trimmed, so a box holding only spaces counts as empty.
                String text = ((TextView) views[0]).getText().toString().trim();
                if (!text.isEmpty()) {
                    params.put(name + "_2_andOr", "0");
                    params.put(name + "_strCond_pld", "0");
                    params.put(name + "_strVal_pld", text);
                    hasCondition = true;
                }
            }
        }
        // With no condition at all, nothing is sent and a toast asks for one.
        if (!hasCondition) {
            Toast.makeText(mContext, R.string.search_no_condition, Toast.LENGTH_SHORT).show();
            return;
        }
        // Results always start from the first page; limit keeps the incoming value or falls back
        // to 20.
        params.put("start", "0");
        params.put("limit", Utils.stringNotNull(params.get("limit"), "20"));
        try {
            // If the login data can't be read, the exception is caught and the request goes
            // without a sessionId.
            params.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The session id is removed from a copy, so it stays out of the log while params keeps it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("sessionId");
        Log.e(TAG, "toSearch: paramsNext " + logParams);

        Intent intent = new Intent(mContext, SearchResultActivity.class);
        // The whole map travels as one JSON string under "paramsNext".
        intent.putExtra("paramsNext", JSON.toJSONString(params));
        startActivity(intent);
    }
}
