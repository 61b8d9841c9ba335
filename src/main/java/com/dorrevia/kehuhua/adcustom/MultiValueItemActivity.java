package com.dorrevia.kehuhua.adcustom;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.InfoAdapter;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All fields of one record of MultiValueActivity2's pick list ("itemDataStr": JSON list of its
 * field maps, fieldCnName and fieldCnName2), as label/value lines under its first value. It uses
 * InfoActivity's screen, without buttons.
 */
public class MultiValueItemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initView();
    }

    @Override
    public void initView() {
        List<Map<String, Object>> item = null;
        try {
            item = JSON.parseObject(getIntent().getStringExtra("itemDataStr"), new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The values may be numbers or the row's isCheck flag; the lines show them as text.
        List<Map<String, String>> fields = new ArrayList<>();
        if (item != null) {
            for (Map<String, Object> field : item) {
                Map<String, String> line = new HashMap<>();
                line.put("fieldCnName", Utils.stringNotNull(field.get("fieldCnName"), ""));
                line.put("fieldCnName2", Utils.stringNotNull(field.get("fieldCnName2"), ""));
                fields.add(line);
            }
        }

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        try {
            toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        toolbar.setLeftButtonOnClickListener(v -> finish());
        toolbar.setTitle(fields.isEmpty() ? "" : fields.get(0).get("fieldCnName2"));

        ListView listView = (ListView) findViewById(R.id.lv_info);
        listView.setAdapter(new InfoAdapter(this, fields));
    }
}
