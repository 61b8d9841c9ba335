/*
 * Shows a server-described form as rows that fieldView builds by hand into a LinearLayout, and
 * submits it. The load reply fills fieldSet. Each row writes its current choice into its own field
 * map when it is built and again on every change, so after the rows exist fieldSet holds what
 * DataProcess.commit will send. Here paramsMap keeps the session id once getData has run. A load
 * that yields no field list shows a toast and closes the screen.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.CloseActivityClass;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

/**
 * A rating form, opened by a button ("itemSet": the button's JSON with buttonName, buttonType,
 * tableId, startTurnPage, tableIdList, pageIdList and dataId). It loads the form like
 * OperateDataActivity2 does, shows each dictionary field as stars (one star per entry, the n-th
 * star choosing the n-th entry), text fields as edit boxes and other fields as their value, and
 * submits the same way. A successful submit tells the lists (CRUD broadcast) and closes this form
 * and the screens kept in CloseActivityClass (the rated course's page).
 */
public class StarRatingBarActivity extends BaseActivity {

    private static final String TAG = "StarRatingBarActivity";
    private String buttonName;
    private int buttonType;
    private String tableId;
    private String pageId;
    private String dataId;
    private final Map<String, String> paramsMap = new HashMap<>();
    private List<Map<String, Object>> fieldSet = new ArrayList<>();
    /**
     * Starts as "&" so the hidden pairs can be appended straight after the submitted values.
     */
    private String hideFields = "&";
    /**
     * Stays "" unless the form is an edit (12), or a related add (18) whose page names a
     * relationFieldId.
     */
    private String keyRelation = "";
    private LinearLayout fieldLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_rating_bar);
        getIntentData();
        initView();
        getData();
    }

    private void getIntentData() {
        Map<String, Object> button = JSON.parseObject(getIntent().getStringExtra("itemSet"));
        String name = String.valueOf(button.get("buttonName"));
        // A missing buttonName becomes the text "null" through String.valueOf and falls back to
        // the rating-form title.
        buttonName = name.equals("null") ? getString(R.string.classtools_rating_form) : name;
        buttonType = Utils.string2Number(String.valueOf(button.get("buttonType")));
        tableId = String.valueOf(button.get("tableId"));
        pageId = String.valueOf(button.get("startTurnPage"));
        dataId = String.valueOf(button.get("dataId"));
        paramsMap.put("mainTableId", String.valueOf(button.get("tableIdList")));
        paramsMap.put("mainPageId", String.valueOf(button.get("pageIdList")));
        paramsMap.put("tableId", tableId);
        paramsMap.put("pageId", pageId);
        if (!dataId.equals("null")) {
            paramsMap.put("mainId", dataId);
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(buttonName);
        toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        toolbar.hideRightImageButton();
        toolbar.setRightTextView(getString(R.string.classtools_submit));
        toolbar.showRightTextView();
        toolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommit();
            }
        });
        toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fieldLayout = (LinearLayout) findViewById(R.id.ll_star_fields);
    }

    /** Loads the form: 0 adds, 12 updates and 18 adds a record related to dataId. */
    private void getData() {
        String url = LoginUtils.getRootUrl(mContext);
        switch (buttonType) {
            case 12:
                url += "update_interfaceToUpdate.do";
                paramsMap.put("tNumber", "0");
                break;
            case 18:
                url += "addRelation_interfaceToAddRelationPage.do";
                break;
            default:
                url += "add_interfaceToAdd.do";
                break;
        }
        // The session id is put into paramsMap itself, so it stays there for the rest of the
        // screen's life.
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        dialog.show();
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {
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

    private void setStore(String response) {
        try {
            Map<String, Object> pageSet = (Map<String, Object>) JSON.parseObject(response).get("pageSet");
            // A reply without pageSet ends up with fieldSet null through the catch. A pageSet
            // without fieldSet also gives null, because a missing key reads as null. Either case
            // closes the screen below.
            fieldSet = (List<Map<String, Object>>) pageSet.get("fieldSet");
            if (buttonType == 12) {
                keyRelation = "t0_au_" + tableId + "_" + pageId + "=" + dataId;
            } else if (buttonType == 18 && pageSet.get("relationFieldId") != null) {
                // relationFieldId is used only here and is not stored in Constant. For example,
                // tableId 7, pageId 3, relationFieldId 9 and dataId 42 give "t0_au_7_3_9=42".
                keyRelation = "t0_au_" + tableId + "_" + pageId + "_" + pageSet.get("relationFieldId") + "=" + dataId;
            }
            if (pageSet.get("hideFieldSet") != null) {
                hideFields += DataProcess.toHidePageSet((List<Map<String, String>>) pageSet.get("hideFieldSet"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fieldSet = null;
        }
        if (fieldSet == null) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        fieldLayout.removeAllViews();
        for (Map<String, Object> field : fieldSet) {
            // Rows follow fieldSet order, one row per field.
            fieldLayout.addView(fieldView(field));
        }
    }

    /** One field's row; its choice or text goes into the field's true_defaultShowVal(Name). */
    private View fieldView(final Map<String, Object> field) {
        // The row is inflated against fieldLayout without attaching, so it keeps the layout params
        // of its XML root; addView attaches it later.
        View row = LayoutInflater.from(this).inflate(R.layout.item_star_rating_bar, fieldLayout, false);
        String name = text(field.get("fieldCnName"));
        ((TextView) row.findViewById(R.id.tv_star_field_name))
                .setText(text(field.get("ifMust")).equals("1") ? name + " *" : name);
        // Only ifUpdate "0" makes a field read-only. A missing ifUpdate counts as editable.
        boolean editable = !text(field.get("ifUpdate")).equals("0");
        // A stored value takes precedence; the shown name is used only when no value is stored.
        String current = field.get("true_defaultShowVal") != null
                ? text(field.get("true_defaultShowVal")) : text(field.get("true_defaultShowValName"));
        String role = text(field.get("fieldRole"));
        final List<Map<String, Object>> dicList = field.get("dicList") instanceof List
                ? (List<Map<String, Object>>) field.get("dicList") : new ArrayList<Map<String, Object>>();

        // Roles 16 and 23 become stars only when they have a non-empty dicList. With an empty list
        // they fall through to the text or plain-value branches.
        if ((role.equals("16") || role.equals("23")) && !dicList.isEmpty()) {
            MaterialRatingBar bar = (MaterialRatingBar) row.findViewById(R.id.bar_star_field);
            bar.setVisibility(View.VISIBLE);
            // One star per dictionary entry, in whole steps. A 5-entry list gives 5 stars, and
            // rating r stands for entry r-1.
            bar.setNumStars(dicList.size());
            bar.setStepSize(1f);
            bar.setIsIndicator(!editable);
            // With no stored value, the dictionary's default selection sets the starting rating.
            String chosen = current.length() > 0 ? current : text(field.get("dicDefaultSelect"));
            int stars = 0;
            // There is no break, so if two entries share the DIC_ID the later one sets the rating.
            // No match leaves 0 stars.
            for (int i = 0; i < dicList.size(); i++) {
                if (text(dicList.get(i).get("DIC_ID")).equals(chosen)) {
                    stars = i + 1;
                }
            }
            bar.setRating(stars);
            // The value is written straight away, so an untouched bar still submits its shown
            // choice, and a value that matched no entry is cleared to "".
            setValue(field, stars > 0 ? text(dicList.get(stars - 1).get("DIC_ID")) : "");
            bar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                    // The rating is rounded to an int. For example, 3.0 gives entry index 2, and 0
                    // stars clears the value.
                    int count = Math.round(rating);
                    setValue(field, count > 0 ? text(dicList.get(count - 1).get("DIC_ID")) : "");
                }
            });
        } else if (editable && isTextRole(role)) {
            EditText edit = (EditText) row.findViewById(R.id.et_star_field);
            edit.setVisibility(View.VISIBLE);
            // Role 2 gets a multi-line box of at least three lines.
            if (role.equals("2")) {
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                edit.setMinLines(3);
            }
            edit.setText(current);
            // The initial text is stored so that a field left untouched still submits it.
            setValue(field, current);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setValue(field, s.toString());
                }
            });
        } else {
            TextView value = (TextView) row.findViewById(R.id.tv_star_field_value);
            value.setVisibility(View.VISIBLE);
            // Dates stored as epoch milliseconds are formatted; any other value is shown as
            // stored.
            value.setText(shownValue(field, role, current));
            // A field that already has a true_defaultShowVal keeps it. One with only a shown name
            // gets that name as its value too.
            if (field.get("true_defaultShowVal") == null) {
                setValue(field, current);
            }
        }
        return row;
    }

    private void toCommit() {
        new AlertDialog.Builder(this, R.style.EduAlertDialogStyle)
                .setMessage(buttonName + "？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        commit();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Sends the values by GET, as OperateDataActivity2 does; a reply other than "0" is success. */
    private void commit() {
        // A "no" result means DataProcess.commit found an empty required field and has already
        // told the user.
        String values = DataProcess.commit(this, fieldSet);
        if (values.equals("no")) {
            return;
        }
        if (!hasInternetConnected()) {
            Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // For an edit with tableId 7, pageId 3 and dataId 42, the query ends with
        // "&t0_au_7_3=42&sessionId=" followed by the session.
        String url = LoginUtils.getRootUrl(mContext)
                + (buttonType == 12 ? "update_interfaceUpdate.do" : "add_interfaceAdd.do")
                + "?tableId=" + tableId + "&pageId=" + pageId + "&" + values + hideFields
                + "&" + keyRelation
                + "&sessionId=" + LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
        // Spaces become %20, and each "&&" pair found from left to right becomes "&".
        url = url.replaceAll(" ", "%20").replaceAll("&&", "&");
        // The mask runs up to the next "&", hiding the session value in the log.
        Log.e(TAG, "commit: " + url.replaceAll("sessionId=[^&]*", "sessionId=***"));
        dialog.show();
        OkHttpUtils.get().url(url).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onResponse1(String response, int id) {
                dialog.dismiss();
                if (response == null || response.trim().equals("0")) {
                    Toast.makeText(StarRatingBarActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(StarRatingBarActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.dorrevia.kehuhua.fragments.CRUD");
                intent.putExtra("isSuccess", "1");
                sendBroadcast(intent);
                // Besides this form, the screens held by CloseActivityClass are closed.
                CloseActivityClass.finishAll();
                finish();
            }

            @Override
            public void onError1(Call call, Exception e, int id) {
                dialog.dismiss();
                ErrorToast.errorToast(mContext, e);
            }
        });
    }

    /**
     * The value and the shown name are set to the same text, because rating and text rows have no
     * separate label for their value.
     */
    private static void setValue(Map<String, Object> field, String value) {
        field.put("true_defaultShowVal", value);
        field.put("true_defaultShowValName", value);
    }

    /** The text roles of the form screens (plain, multi-line, phone, number, ...). */
    private static boolean isTextRole(String role) {
        // Any role not listed here, including the empty role of a missing fieldRole, is shown as
        // read-only text.
        switch (role) {
            case "-1":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "29":
                return true;
            default:
                return false;
        }
    }

    /** A read-only value as shown: a date or time field's epoch milliseconds as its dateType. */
    private static String shownValue(Map<String, Object> field, String role, String value) {
        // Roles 14, 15, 26 and 28 are treated as date or time fields.
        boolean dateRole = role.equals("14") || role.equals("15") || role.equals("26") || role.equals("28");
        // Only a run of 10 or more digits counts as a timestamp. Text containing any other
        // character is shown unchanged.
        if (!dateRole || !value.matches("[0-9]{10,}")) {
            return value;
        }
        String pattern = text(field.get("dateType"));
        try {
            // An empty dateType falls back to "yyyy-MM-dd". A pattern that SimpleDateFormat
            // rejects throws IllegalArgumentException, and the raw digits are shown instead.
            return new SimpleDateFormat(pattern.length() > 0 ? pattern : "yyyy-MM-dd")
                    .format(new Date(Long.parseLong(value)));
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static String text(Object value) {
        // Maps null, and the text "null" that String.valueOf gives for a missing JSON value, to
        // "". This way the equals checks above never receive null.
        return value == null || String.valueOf(value).equals("null") ? "" : String.valueOf(value);
    }
}
