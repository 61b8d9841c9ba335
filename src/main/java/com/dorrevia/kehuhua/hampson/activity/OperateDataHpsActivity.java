/*
 * fieldSet is the shared state of this screen. setStore fills it from the load reply,
 * OperateDataHpsAdapter and onActivityResult write the user's values into its maps, and getCommit
 * serialises it. paramsMap is filled once from the intent and then copied for the load and for
 * rule requests. The session id goes only into those copies and the final URL, never into
 * paramsMap itself. A submit is possible only after a successful load, because toCommit returns
 * while operateAdapter is null.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The Hampson add/edit form, opened by a row button of ListAdapter2Hps ("itemSet": the button's
 * JSON with buttonName, buttonType, tableId, startTurnPage, tableIdList, pageIdList and dataId).
 * buttonType 12 edits the record dataId, 18 adds a record related to it, anything else adds one.
 * It loads the page's fields by POST, shows them with OperateDataHpsAdapter, takes back the
 * values of its pickers (tree, multi-value, files; all request code 2) and submits by GET like
 * OperateDataActivity2. A saved form tells the lists (CRUD broadcast) and closes.
 */
public class OperateDataHpsActivity extends BaseActivity {

    private static final String TAG = "OperateDataHpsActivity";
    /** The request code the adapter starts its pickers with. */
    private static final int PICK_REQUEST = 2;
    /** Result codes of the pickers: tree, multi-value and file upload. */
    private static final int RESULT_TREE = 1122;
    /**
     * This result code has the same value as PICK_REQUEST, but one is compared with resultCode and
     * the other with requestCode, so they do not clash.
     */
    private static final int RESULT_MULTI_VALUE = 2;
    private static final int RESULT_FILES = 101;

    private String buttonName;
    private int buttonType;
    private String tableId;
    private String pageId;
    private String dataId;
    /**
     * Holds the request parameters taken from the intent; getData adds tNumber for an edit. It
     * never holds sessionId, which is why getIntentData can log it unmasked.
     */
    private final Map<String, String> paramsMap = new HashMap<>();
    /**
     * Starts empty so that code reading it before the load finishes has a list. The server's list
     * replaces it only when that list is non-null.
     */
    private List<Map<String, Object>> fieldSet = new ArrayList<>();
    /** The hidden fields, "&" plus their "name=value" pairs. */
    private String hideFieldParagram = "&";
    /** The key naming the edited record (12) or the related record (18); "" when none. */
    private String keyRelation = "";
    private RecyclerView mRecyclerView;
    /**
     * Null until setStore has run to its end. toCommit and onActivityResult treat null as meaning
     * the form has not loaded.
     */
    private OperateDataHpsAdapter operateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_data_hps);
        getIntentData();
        initView();
        getData();
    }

    //日志中隐藏 sessionId
    private static String hideSession(String text) {
        // Masks everything up to the next "&", comma or closing brace. This covers both a query
        // string and Map.toString output: "{pageId=5, sessionId=abc}" becomes "{pageId=5,
        // sessionId=***}".
        return text == null ? null : text.replaceAll("sessionId=[^&,}]*", "sessionId=***");
    }

    private void getIntentData() {
        // Precondition: the intent carries itemSet as a JSON object string.
        Map<String, Object> buttonSetItem = JSON.parseObject(getIntent().getStringExtra("itemSet"));
        buttonName = Utils.stringNotNull(buttonSetItem.get("buttonName"), "");
        buttonType = Utils.string2Number(String.valueOf(buttonSetItem.get("buttonType")));
        tableId = String.valueOf(buttonSetItem.get("tableId"));
        pageId = String.valueOf(buttonSetItem.get("startTurnPage"));
        // String.valueOf turns a missing key into the text "null". That is why dataId is compared
        // with "null" below and not with null.
        dataId = String.valueOf(buttonSetItem.get("dataId"));
        paramsMap.put("mainTableId", String.valueOf(buttonSetItem.get("tableIdList")));
        paramsMap.put("mainPageId", String.valueOf(buttonSetItem.get("pageIdList")));
        paramsMap.put("tableId", tableId);
        paramsMap.put("pageId", pageId);
        if (!dataId.equals("null")) {
            // mainId is sent only when the button names a record.
            paramsMap.put("mainId", dataId);
        }
        Log.e(TAG, "getIntentData: paramsMap " + paramsMap.toString());
    }

    @Override
    public void initView() {
        CommonToolbar mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle(buttonName);
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.hideRightImageButton();
        mToolbar.setRightTextView(getString(R.string.engine_forms_submit));
        mToolbar.showRightTextView();
        mToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommit();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_operate_hps);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Loads the form's fields: 12 the update page, 18 the related-add page, else the add page. */
    private void getData() {
        String dataUrl = LoginUtils.getRootUrl(mContext);
        switch (buttonType) {
            case 12:
                dataUrl += "update_interfaceToUpdate.do";
                // tNumber is sent only to the update page load.
                paramsMap.put("tNumber", "0");
                break;
            case 18:
                dataUrl += "addRelation_interfaceToAddRelationPage.do";
                break;
            default:
                dataUrl += "add_interfaceToAdd.do";
                break;
        }
        // This is a copy, so the session id added next stays out of paramsMap, which requestRule
        // later copies as well.
        Map<String, String> requestMap = new HashMap<>(paramsMap);
        requestMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "getData: " + dataUrl + " " + hideSession(requestMap.toString()));
        // The progress dialog is dismissed in both the success and the error callback.
        dialog.show();
        OkHttpUtils.post()
                .params(requestMap)
                .url(dataUrl)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onResponse1(String response, int id) {
                        dialog.dismiss();
                        setStore(response);
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ErrorToast.errorToast(mContext, e);
                    }
                });
    }

    private void setStore(String result) {
        try {
            // A reply without pageSet makes pageSet null and the next get throws. The catch then
            // toasts the error and the list is left without an adapter.
            Map<String, Object> pageSet = (Map<String, Object>) JSON.parseObject(result).get("pageSet");
            List<Map<String, Object>> fields = (List<Map<String, Object>>) pageSet.get("fieldSet");
            if (fields != null) {
                fieldSet = fields;
            }
            switch (buttonType) {
                case 12:
                    // With tableId 7, pageId 3 and dataId 42 this gives "t0_au_7_3=42". The update
                    // submit carries it to name the record to change.
                    keyRelation = "t0_au_" + tableId + "_" + pageId + "=" + dataId;
                    break;
                case 18:
                    if (pageSet.get("relationFieldId") != null) {
                        //此页的过滤条件主副关系字段id
                        Constant.relationFieldId = String.valueOf(pageSet.get("relationFieldId"));
                        // With relationFieldId 9 and the numbers above this gives
                        // "t0_au_7_3_9=42". Without a relationFieldId, keyRelation stays "", and
                        // the extra separator it leaves in the URL is removed by getCommit's "&&"
                        // loop.
                        keyRelation = "t0_au_" + tableId + "_" + pageId + "_" + Constant.relationFieldId + "=" + dataId;
                    }
                    break;
            }
            if (pageSet.get("hideFieldSet") != null) {
                List<Map<String, String>> hidePageSet = (List<Map<String, String>>) pageSet.get("hideFieldSet");
                // The pairs are appended to the leading "&". setStore runs once per load, so they
                // are appended a single time.
                hideFieldParagram = hideFieldParagram + DataProcess.toHidePageSet(hidePageSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.errorToast(mContext, e);
            return;
        }
        // The adapter gets the table, page and record without the session; it logs what it gets.
        Map<String, String> adapterParams = new HashMap<>();
        adapterParams.put("tableId", tableId);
        adapterParams.put("pageId", pageId);
        if (paramsMap.containsKey("mainId")) {
            adapterParams.put("mainId", paramsMap.get("mainId"));
        }
        // The adapter edits the maps of fieldSet itself, so the submit reads them from there.
        operateAdapter = new OperateDataHpsAdapter(fieldSet, adapterParams);
        mRecyclerView.setAdapter(operateAdapter);
    }

    private void toCommit() {
        // Before the fields have loaded there is nothing to submit, so the toolbar button does
        // nothing.
        if (operateAdapter == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setMessage(buttonName + "？");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getCommit();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the fields ("no" from DataProcess.commit means a required field is empty and it has
     * already said so): add_interfaceAdd.do for adds, update_interfaceUpdate.do for an edit.
     */
    private void getCommit() {
        // Validation runs before the network check, so an empty required field is reported even
        // when offline.
        String result = DataProcess.commit(this, fieldSet);
        if (result.equals("no")) {
            return;
        }
        if (!hasInternetConnected()) {
            Toast.makeText(this, R.string.engine_forms_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        String commitUrl;
        if (buttonType == 12) {
            commitUrl = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do?tableId=" + tableId
                    + "&pageId=" + pageId + "&" + result + hideFieldParagram + "&" + keyRelation;
        } else {
            commitUrl = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do?tableId=" + tableId
                    + "&pageId=" + pageId + "&" + result + hideFieldParagram + "&" + keyRelation;
        }
        // The session is appended after all form values, and the log line below masks it through
        // hideSession.
        commitUrl += "&sessionId=" + LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
        // Only spaces are escaped here. Other characters reach the URL exactly as
        // DataProcess.commit produced them.
        commitUrl = commitUrl.replaceAll(" ", "%20");
        // Empty parts leave runs of separators. For example, result "a=1" with no hidden fields
        // and an empty keyRelation gives "a=1&&&sessionId=". One replace pass would turn "&&&"
        // into "&&", so the loop repeats until a single "&" remains.
        while (commitUrl.contains("&&")) {
            commitUrl = commitUrl.replace("&&", "&");
        }
        Log.e(TAG, "getCommit: " + hideSession(commitUrl));
        dialog.show();
        OkHttpUtils.get()
                .url(commitUrl)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onResponse1(String response, int id) {
                        dialog.dismiss();
                        // A null or "0" body is a failure and keeps the form open.
                        if (response == null || response.trim().equals("0")) {
                            Toast.makeText(mContext, R.string.engine_forms_failure, Toast.LENGTH_SHORT).show();
                        } else {
                            // A successful reply both reports success and closes the form.
                            backToList();
                        }
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ErrorToast.errorToast(mContext, e);
                    }
                });
    }

    private void backToList() {
        Toast.makeText(this, R.string.engine_forms_success, Toast.LENGTH_SHORT).show();
        // The list screens are told through this broadcast action, with isSuccess sent as the
        // string "1".
        Intent intent = new Intent("com.dorrevia.kehuhua.fragments.CRUD");
        intent.putExtra("isSuccess", "1");
        sendBroadcast(intent);
        finish();
    }

    /**
     * The pickers' answers: the tree (1122) and the multi-value list (2) give "bundle"/"myValue"
     * {ids, names, position}, the file upload (101) gives "bundle" {position, codeListStr}. The
     * value goes into the field at position; every row is bound again, because other rows may
     * show or hide on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the adapter's pickers use request code 2. A picker that returns no data is ignored,
        // and so is a result that arrives before the form has loaded.
        if (requestCode != PICK_REQUEST || data == null || operateAdapter == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        try {
            if (resultCode == RESULT_TREE || resultCode == RESULT_MULTI_VALUE) {
                Map<String, Object> myValue = JSON.parseObject(bundle.getString("myValue"),
                        new TypeReference<Map<String, Object>>() {
                        });
                // position is the index in fieldSet of the field that opened the picker. A missing
                // or non-numeric value throws, and the catch drops the result.
                int position = Integer.valueOf(String.valueOf(myValue.get("position")));
                Map<String, Object> field = fieldSet.get(position);
                // The ids become the submitted value and the names become the shown text.
                field.put("true_defaultShowVal", Utils.stringNotNull(myValue.get("ids"), ""));
                field.put("true_defaultShowValName", Utils.stringNotNull(myValue.get("names"), ""));
                operateAdapter.notifyDataSetChanged();
                // A picked field that a rule field (fieldRole 8) depends on asks for the rule's
                // new value.
                if (!Utils.stringIsNull(Constant.tmpFieldId)
                        && Constant.tmpFieldId.equals(String.valueOf(field.get("fieldId")))) {
                    // The rule request copies paramsMap and adds the picked field under its
                    // montageName with the new ids. For example, montageName m with ids 4,5 adds
                    // m=4,5.
                    Map<String, String> ruleMap = new HashMap<>(paramsMap);
                    ruleMap.put(String.valueOf(field.get("montageName")), String.valueOf(field.get("true_defaultShowVal")));
                    requestRule(ruleMap);
                }
            } else if (resultCode == RESULT_FILES) {
                // The file picker puts position directly in the bundle as a string, not inside
                // myValue.
                int position = Integer.valueOf(bundle.getString("position"));
                String codeListStr = Utils.stringNotNull(bundle.getString("codeListStr"), "");
                // The code list serves as both the submitted value and the shown text.
                fieldSet.get(position).put("true_defaultShowVal", codeListStr);
                fieldSet.get(position).put("true_defaultShowValName", codeListStr);
                operateAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A malformed result is only logged, and the form keeps its previous values.
            e.printStackTrace();
        }
    }

    /** Asks the server for the next value of the form's rule fields (fieldRole 8). */
    private void requestRule(Map<String, String> table) {
        // table is a copy made by the caller, so the session added here does not reach paramsMap.
        table.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        OkHttpUtils.post()
                .params(table)
                .url(LoginUtils.getRootUrl(mContext) + "add_interfaceAjaxGetMaxRule.do")
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onResponse1(String response, int id) {
                        // Every field with fieldRole 8 receives the raw reply body, so a form with
                        // several rule fields sets them all to the same value.
                        for (int i = 0; i < fieldSet.size(); i++) {
                            if (Utils.string2Number(String.valueOf(fieldSet.get(i).get("fieldRole"))) == 8) {
                                fieldSet.get(i).put("true_defaultShowVal", response);
                                fieldSet.get(i).put("true_defaultShowValName", response);
                            }
                        }
                        operateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // On failure the rule fields keep their old values; only the toast is
                        // shown.
                        ErrorToast.errorToast(mContext, e);
                    }
                });
    }
}
