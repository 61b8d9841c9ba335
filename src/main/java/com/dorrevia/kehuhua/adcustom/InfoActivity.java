/*
 * Shows one record passed in extras and runs the actions of its buttons. getIntentData runs first
 * and parses the rows, the ids, the title and the visible buttons. initView then builds the
 * toolbar, list, child-table entry and button bar from them. A button click goes through toButton
 * to the form, the read-only view, a confirmed delete or a direct operation. A successful server
 * call broadcasts CRUD_ACTION and closes the screen. The screen also listens for that broadcast
 * while it lives, but closes on it only after the edit form was opened.
 */
package com.dorrevia.kehuhua.adcustom;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.InfoAdapter;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.webView.TeachLogActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * One record's detail. "childData" is the row (JSON list of its field maps; the first also has
 * mainId, tableId, pageId and allItemData), shown as label/value lines; "operaButtonSet" (JSON
 * list) gives its buttons: edit, view, delete, direct operation, web form; "tableId" stands in
 * for a row without one. A "childTab" list (JSON, as the list rows have it) adds the entry to the
 * record's child tables.
 */
public class InfoActivity extends BaseActivity {

    private static final String TAG = "InfoActivity";
    /** The action on which the lists reload; a saved form, a delete or a direct operation sends it. */
    private static final String CRUD_ACTION = "com.dorrevia.kehuhua.fragments.CRUD";
    /** Buttons side by side; with more, the last place opens the list of the others. */
    private static final int BUTTON_PLACES = 3;

    /**
     * Replaced by the parsed childData; InfoAdapter gets a filtered copy of it.
     */
    private List<Map<String, String>> fields = new ArrayList<>();
    /**
     * Copies of the parsed buttons that passed the BTN_SHOW_ check, in their given order; the
     * first ones fill the bar.
     */
    private List<Map<String, Object>> buttons = new ArrayList<>();
    /**
     * These stay "" when childData has no rows; mainId goes out as dataId, delIds and dataIds.
     */
    private String mainId = "";
    private String tableId = "";
    private String pageId = "";
    private String titleName = "";
    /** Set when the record's form was opened: once it is saved, this detail is out of date. */
    private boolean closeOnChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initView();
        // Registered here and unregistered in onDestroy; the two must stay paired, or
        // unregisterReceiver throws.
        registerReceiver(crudReceiver, new IntentFilter(CRUD_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(crudReceiver);
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Must run first: the title, the ids and the buttons used below all come from it.
        getIntentData();

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // A missing color resource only leaves the default background.
        try {
            toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        toolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        toolbar.setLeftButtonOnClickListener(v -> finish());
        toolbar.setTitle(titleName);

        ListView listView = (ListView) findViewById(R.id.lv_info);
        listView.setAdapter(new InfoAdapter(this, fields));

        setChildTabs();
        setButtons();
    }

    private void getIntentData() {
        try {
            // A parse error keeps the empty initial list; an absent extra parses to null, which
            // the check below replaces.
            fields = JSON.parseObject(getIntent().getStringExtra("childData"), new TypeReference<List<Map<String, String>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fields == null) {
            fields = new ArrayList<>();
        }
        Map<String, Object> itemData = new HashMap<>();
        if (fields.size() > 0) {
            Map<String, String> first = fields.get(0);
            mainId = Utils.stringNotNull(first.get("mainId"), "");
            // The row's tableId comes first, then the "tableId" extra, then "".
            tableId = Utils.stringNotNull(first.get("tableId"), Utils.stringNotNull(getIntent().getStringExtra("tableId"), ""));
            pageId = Utils.stringNotNull(first.get("pageId"), "");
            // The title is the first field's value.
            titleName = Utils.stringNotNull(first.get("fieldCnName2"), "");
            try {
                // allItemData is a JSON string inside the first field; it holds the BTN_SHOW_
                // flags. When it is missing, itemData stays empty and every button is kept.
                Map<String, Object> all = JSON.parseObject(first.get("allItemData"), new TypeReference<Map<String, Object>>() {
                });
                if (all != null) {
                    itemData = all;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<Map<String, Object>> buttonSet = null;
        try {
            buttonSet = JSON.parseObject(getIntent().getStringExtra("operaButtonSet"), new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a button set no button is added and setButtons leaves the bar hidden.
        if (buttonSet == null) {
            return;
        }
        for (Map<String, Object> button : buttonSet) {
            // As in the lists: the record hides a button with BTN_SHOW_<buttonId> other than "1".
            String show = String.valueOf(itemData.get("BTN_SHOW_" + button.get("buttonId")));
            // String.valueOf of a missing flag is "null", so such a button is kept; for buttonId 5
            // with BTN_SHOW_5 = "0" the button is skipped.
            if (!show.equals("null") && !show.equals("1")) {
                continue;
            }
            // The copy gets this record's id as dataId, and the row's table and page where the
            // button has none, so the forms and requests know the record.
            Map<String, Object> copy = new HashMap<>(button);
            copy.put("dataId", mainId);
            if (Utils.stringIsNull(copy.get("tableIdList"))) {
                copy.put("tableIdList", tableId);
            }
            if (Utils.stringIsNull(copy.get("pageIdList"))) {
                copy.put("pageIdList", pageId);
            }
            buttons.add(copy);
        }
        Log.e(TAG, "getIntentData: buttons " + buttons);
    }

    /**
     * The entry to the record's child tables, opened in TabActivity under this record.
     */
    private void setChildTabs() {
        // The raw string is parsed only to test it; TabActivity gets it unchanged.
        String childTab = getIntent().getStringExtra("childTab");
        List<Map<String, Object>> childTabs = null;
        try {
            childTabs = JSON.parseObject(childTab, new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse error, null or an empty list keeps the entry hidden.
        if (childTabs == null || childTabs.isEmpty()) {
            return;
        }
        TextView tvChildTabs = (TextView) findViewById(R.id.tv_info_child_tabs);
        tvChildTabs.setVisibility(View.VISIBLE);
        tvChildTabs.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, TabActivity.class);
            intent.putExtra("mainId", mainId);
            intent.putExtra("childTab", childTab);
            intent.putExtra("titleName", titleName);
            // The ids go under the keys tableIdxx and pageIdxx.
            intent.putExtra("tableIdxx", tableId);
            intent.putExtra("pageIdxx", pageId);
            startActivity(intent);
        });
    }

    private void setButtons() {
        if (buttons.isEmpty()) {
            return;
        }
        LinearLayout llButtons = (LinearLayout) findViewById(R.id.ll_info_buttons);
        llButtons.setVisibility(View.VISIBLE);
        // For 3 or fewer buttons all show; for 4, two show and the third place is "more", listing
        // the other two.
        int shown = buttons.size() > BUTTON_PLACES ? BUTTON_PLACES - 1 : buttons.size();
        for (int i = 0; i < shown; i++) {
            Map<String, Object> button = buttons.get(i);
            addButton(llButtons, Utils.stringNotNull(button.get("buttonName"), ""), v -> toButton(button));
        }
        if (buttons.size() > BUTTON_PLACES) {
            // A view of buttons; it stays valid because the list is not changed after
            // getIntentData.
            List<Map<String, Object>> others = buttons.subList(shown, buttons.size());
            addButton(llButtons, getString(R.string.info_more_buttons), v -> {
                String[] names = new String[others.size()];
                for (int i = 0; i < others.size(); i++) {
                    names[i] = Utils.stringNotNull(others.get(i).get("buttonName"), "");
                }
                new AlertDialog.Builder(mContext)
                        .setItems(names, (dialog, which) -> toButton(others.get(which)))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            });
        }
    }

    private void addButton(LinearLayout llButtons, String name, View.OnClickListener listener) {
        // A 1-pixel divider goes before every place but the first.
        if (llButtons.getChildCount() > 0) {
            View line = new View(this);
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.engine_divider));
            llButtons.addView(line, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        TextView tvButton = new TextView(this);
        tvButton.setText(name);
        tvButton.setGravity(Gravity.CENTER);
        tvButton.setTextSize(15);
        tvButton.setTextColor(ContextCompat.getColor(this, R.color.engine_button_text));
        tvButton.setOnClickListener(listener);
        // Width 0 with weight 1 gives all places an equal share of the bar.
        llButtons.addView(tvButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * onclickType 7 opens the web form; otherwise (none, 5 or 6) buttonType decides: 12 and 18
     * the form, 15 the read-only view, 13 delete, 21 the direct operation.
     */
    private void toButton(Map<String, Object> button) {
        // Both types are compared as text; a missing one becomes "null", and the number 12 becomes
        // "12".
        String buttonType = String.valueOf(button.get("buttonType"));
        String onclickType = String.valueOf(button.get("onclickType"));
        String itemSet = JSON.toJSONString(button);
        Log.e(TAG, "toButton: " + itemSet);
        // Any onclickType other than none, 5, 6 or 7 does nothing.
        if (!onclickType.equals("null") && !onclickType.equals("5") && !onclickType.equals("6")) {
            if (onclickType.equals("7")) {
                Intent intent = new Intent(mContext, TeachLogActivity.class);
                intent.putExtra("itemSet", itemSet);
                intent.putExtra("onclickType", "7");
                intent.putExtra("insideOut", "inSide");
                startActivity(intent);
            }
            return;
        }
        switch (buttonType) {
            case "12":
            case "18": {
                // Set before the form opens, so the CRUD broadcast sent when it is saved closes
                // this detail.
                closeOnChange = true;
                Intent intent = new Intent(mContext, OperateDataActivity2.class);
                intent.putExtra("itemSet", itemSet);
                startActivity(intent);
                break;
            }
            case "15": {
                Intent intent = new Intent(mContext, RowsReadActivity.class);
                intent.putExtra("itemSet", itemSet);
                startActivity(intent);
                break;
            }
            case "13":
                toDelete(button);
                break;
            case "21":
                toDirectOperation(button);
                break;
            default:
                // Any other buttonType only shows a "not yet available" toast.
                Toast.makeText(mContext, "暂未开通", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void toDelete(Map<String, Object> button) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(button.get("tableIdList")));
        // As in the lists, the delete goes to the button's own page.
        params.put("pageId", String.valueOf(button.get("startTurnPage")));
        // Only this record is deleted.
        params.put("delIds", mainId);
        params.put("buttonType", String.valueOf(button.get("buttonType")));
        new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle)
                .setTitle(R.string.delete)
                .setMessage(R.string.database_will_be_deleted)
                .setPositiveButton(R.string.confirm, (dialog, which) -> post("delete_interfaceDelete.do", params, true))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void toDirectOperation(Map<String, Object> button) {
        Map<String, String> params = new HashMap<>();
        params.put("tableId", String.valueOf(button.get("tableIdList")));
        params.put("pageId", String.valueOf(button.get("pageIdList")));
        params.put("dataIds", mainId);
        params.put("directSetIds", String.valueOf(button.get("directSetIds")));
        new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle)
                .setTitle(R.string.direct_operation)
                .setMessage(R.string.if_direct_operation)
                .setPositiveButton(R.string.confirm, (dialog, which) -> post("update_interfaceDicrectTrigger.do", params, false))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Sends a delete (answer starting with "1" on success) or a direct operation (a number, not 0,
     * on success). On success the lists reload and the detail closes.
     */
    private void post(String endpoint, Map<String, String> params, boolean isDelete) {
        // Without a connection nothing is sent and the screen stays open.
        if (!hasInternetConnected()) {
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The session id is added to the map the caller built for this one request.
        params.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        dialog.show();
        OkHttpUtils.post().params(params).url(LoginUtils.getRootUrl(mContext) + endpoint).build().execute(new EdusStringCallback1(mContext) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                // An error only hides the progress dialog here.
                dialog.dismiss();
            }

            @Override
            public void onResponse1(String response, int id) {
                dialog.dismiss();
                Log.e(TAG, "onResponse1: " + endpoint + " " + response);
                // A delete reply "1…" counts as success and "0…" does not; a direct operation
                // fails when Utils.string2Number gives 0.
                boolean success = isDelete ? response != null && response.startsWith("1") : Utils.string2Number(response) != 0;
                if (success) {
                    Toast.makeText(mContext, R.string.operate_success, Toast.LENGTH_SHORT).show();
                    // This reloads the lists; this screen's own receiver also gets the broadcast,
                    // but finish() closes it either way.
                    sendBroadcast(new Intent(CRUD_ACTION));
                    finish();
                } else if (isDelete) {
                    // The server's reply is shown together with the table-association hint.
                    Toast.makeText(mContext, response + getString(R.string.please_check_table_association), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.operate_failure, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private final BroadcastReceiver crudReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CRUD broadcasts from other screens leave the detail open unless the edit form was
            // opened from here.
            if (closeOnChange) {
                finish();
            }
        }
    };
}
