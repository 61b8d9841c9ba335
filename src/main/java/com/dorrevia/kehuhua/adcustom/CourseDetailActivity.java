/*
 * Collects label/value maps under the keys InfoAdapter reads, first from intent extras and then,
 * when the server answers, from a loaded record. Each change is made visible by showFields setting
 * a new InfoAdapter, because the adapter keeps its own copy of the list. initView must run before
 * showFields, which uses the list and empty views it looks up. The local lines are shown at once,
 * and the record's fields are appended below them when the reply arrives.
 */
package com.dorrevia.kehuhua.adcustom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.InfoAdapter;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A course of the week timetable in detail. It lists the start and end time ("sTimeStr",
 * "eTimeStr") and the parts of the course's SHOW_CONTENT ("content", "label_value" or
 * "label:value" parts joined by commas). Given a "tableId" and "pageId" (and the course's
 * "mainId") too, it loads the course record through model_interfaceToList.do and lists its
 * fields below.
 */
public class CourseDetailActivity extends BaseActivity {

    /**
     * Shared by addField and loadRecord; it only grows, so the local lines always stay above the
     * record's fields.
     */
    private final List<Map<String, String>> fields = new ArrayList<>();
    private ListView listView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Must come before showFields, which uses listView and emptyText.
        initView();
        Intent intent = getIntent();
        addField(getString(R.string.classtools_start_time), intent.getStringExtra("sTimeStr"));
        addField(getString(R.string.classtools_end_time), intent.getStringExtra("eTimeStr"));
        String content = intent.getStringExtra("content");
        if (content != null && !content.equals("null")) {
            // The parts are split on the ASCII comma only and trimmed, so "教师_王, 学员:李" gives the
            // lines 教师/王 and 学员/李.
            for (String part : content.split(",")) {
                addContentPart(part.trim());
            }
        }
        // Shown before the request, so the extras' lines appear even if the load fails or never
        // runs.
        showFields();
        String tableId = intent.getStringExtra("tableId");
        String pageId = intent.getStringExtra("pageId");
        // Both ids are needed for the request; mainId is optional and left out of the parameters
        // when absent.
        if (tableId != null && pageId != null) {
            loadRecord(tableId, pageId, intent.getStringExtra("mainId"));
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.classtools_course_detail));
        toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        toolbar.hideRightImageButton();
        toolbar.hidetvRightTextView();
        toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_course_detail);
        emptyText = (TextView) findViewById(R.id.tv_course_detail_empty);
    }

    /** A part "教师_王" or "学员:李" becomes the line 教师 / 王; a part without a separator is a bare value. */
    private void addContentPart(String part) {
        // The earliest of the three separators decides the cut: in "a:b_c" ':' is at 1 and '_' at
        // 3, giving label "a" and value "b_c".
        int cut = -1;
        for (char separator : new char[]{'_', ':', '：'}) {
            int at = part.indexOf(separator);
            if (at >= 0 && (cut < 0 || at < cut)) {
                cut = at;
            }
        }
        if (cut < 0) {
            addField("", part);
        } else {
            // A part ending in its separator, such as "教师_", gives an empty value, which addField
            // drops.
            addField(part.substring(0, cut), part.substring(cut + 1));
        }
    }

    private void addField(String label, String value) {
        // A missing, empty or "null" value drops the whole line, label included.
        if (value == null || value.length() == 0 || value.equals("null")) {
            return;
        }
        Map<String, String> field = new HashMap<>();
        field.put("fieldCnName", label);
        field.put("fieldCnName2", value);
        fields.add(field);
    }

    private void showFields() {
        listView.setAdapter(new InfoAdapter(this, fields));
        // With no lines, only the empty text shows.
        listView.setVisibility(fields.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(fields.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Loads the first record of the page and adds its fields to the list. */
    private void loadRecord(String tableId, String pageId, String mainId) {
        // Without a connection nothing is requested and the local lines stay as they are.
        if (!hasInternetConnected()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tableId", tableId);
        params.put("pageId", pageId);
        if (mainId != null) {
            params.put("mainId", mainId);
        }
        params.put("start", "0");
        // Only one record is asked for, starting at the first.
        params.put("limit", "1");
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // Dismissed in both the response and the error callback.
        dialog.show();
        OkHttpUtils.post().params(params).url(LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do")
                .build().execute(new EdusStringCallback1(this) {
                    @Override
                    public void onResponse1(String response, int id) {
                        dialog.dismiss();
                        try {
                            // A parse error or a reply without pageSet lands in the catch, where
                            // it is only logged; the local lines stay.
                            Map<String, Object> reply = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                            });
                            Map<?, ?> pageSet = (Map<?, ?>) reply.get("pageSet");
                            // The result is one list of field maps per data row; only the first
                            // row is added below.
                            List<List<Map<String, String>>> rows = DataProcess.combineSetData(tableId, pageId,
                                    (List) pageSet.get("fieldSet"), (List) reply.get("dataList"));
                            if (!rows.isEmpty()) {
                                fields.addAll(rows.get(0));
                                // A new adapter is needed because InfoAdapter copied the list when
                                // it was created.
                                showFields();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ErrorToast.errorToast(mContext, e);
                    }
                });
    }
}
