/*
 * Loads a server-defined form for one toolbar button, lets the user fill it in, and submits it as
 * a new record, an update or a related record. onCreate reads the button description from the
 * intent into paramsMap, posts it in getData, and setStore turns the reply into fieldSet plus the
 * extra query fragments keyRelation and hideFieldParagram before normalRequest attaches
 * HomeAdapter. Each field map in fieldSet is shared by the adapter, the text watchers, the picker
 * dialogs and onActivityResult, which all write the chosen value into its true_defaultShowVal and
 * true_defaultShowValName keys. Submitting goes through toCommit, which asks for confirmation, and
 * then getCommit, which builds a GET URL from fieldSet. A picker result for the field recorded in
 * Constant.tmpFieldId also triggers requestRule, whose reply putValue copies into every role-8
 * field.
 */
package com.dorrevia.kehuhua.adcustom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.MaterialRefreshLayout;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.datetimeselect.DateDialog;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.AlignTextView;
import com.dorrevia.kehuhua.wechatPicture.SelectPictureActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fields below hold the state of one form session; most are filled once in getIntentData and
 * setStore and then read when binding rows and committing.
 */
public class OperateDataActivity2 extends BaseActivity {
    private static final String TAG = "OperateDataActivity";
    /**
     * Stays empty for button type 0. For type 12 it starts with "&", and getCommit also puts "&"
     * before it, so the "&&" that results is collapsed by the replaceAll in getCommit.
     */
    private String keyRelation = "";
    /**
     * Starts as a bare "&" so that getCommit can append it straight after the field result as a
     * separator; if the page has no hideFieldSet the lone "&" meets the next "&" and is collapsed
     * at commit.
     */
    private String hideFieldParagram = "&";
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * Replaced in setStore by the parsed list, and that same list object is handed to HomeAdapter
     * in normalRequest, so adapter positions index straight into it. Each map's
     * true_defaultShowVal and true_defaultShowValName keys carry the current value, and
     * DataProcess.commit reads the list at submit.
     */
    private List<Map<String, Object>> fieldSet = new ArrayList<>();
    /**
     * Read as 0, 12 or 18 in getData, setStore and getCommit; any other value matches none of the
     * switch cases, so the request URL stays an empty string.
     */
    private int buttonType;
    private String buttonName;
    private String mainTableId;
    private String mainPageId;
    private String tableId;
    private String pageId;
    private String dataId;
    private String provide;
    /**
     * Created in getIntentData and posted by getData. onActivityResult later adds the rule field
     * to this same map object before passing it to requestRule, so keys added there stay in it.
     */
    private Map<String, String> paramsMap;
    /**
     * Null until normalRequest runs after the first load, while onActivityResult and putValue call
     * it directly.
     */
    private HomeAdapter homeAdapter;

    private CommonToolbar mToolbar;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.tv_time_fp)
    TextView tvTimeFp;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tv_time_cancel)
    TextView tvTimeCancel;
    @BindView(R.id.tv_fp)
    RadioButton tvFp;
    @BindView(R.id.tv_cancel)
    RadioButton tvCancel;
    @BindView(R.id.ll_fp_sale)
    LinearLayout llFpSale;
    /**
     * Rebuilt from "" on each commit in the teaching variant and appended to the commit URL.
     */
    private String fpsaleStr = "";
    /**
     * Set from the names of whichever picker result arrived last, whatever field it belonged to,
     * and appended to the sales parameters at commit.
     */
    private String saleName;
    private String fpTime;
    private String curTime;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Form is year-month-day with a trailing space; the space becomes %20 when getCommit encodes
     * spaces.
     */
    private String mCurDate;
    private Boolean isFp;
    private Boolean isTime;

    /**
     * The steps keep this order because initView needs buttonName from getIntentData and provide
     * from the string resource, and getData needs paramsMap and buttonType. The progress dialog
     * shown here is dismissed by the getData callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        dialog.show();
        provide = mContext.getResources().getString(R.string.stu_provider);
        getIntentData();
        initView();
        getData();
    }

    //日志中隐藏 sessionId
    private static String hideSession(String text) {
        // Masks the value up to the next "&", "," or "}", so it fits both query strings and
        // Map.toString output; for example "{mainId=9, sessionId=abc, tableId=3}" becomes
        // "{mainId=9, sessionId=***, tableId=3}".
        return text == null ? null : text.replaceAll("sessionId=[^&,}]*", "sessionId=***");
    }

    /**
     * Posts paramsMap to the page-definition endpoint chosen by buttonType and hands the reply to
     * setStore. On error only the dialog is dismissed, so no adapter is attached and the list
     * stays empty.
     */
    private void getData() {
        String dataUrl = "";
        //0新增，12修改，18关联添加
        switch (buttonType) {
            case 0:
                dataUrl = LoginUtils.getRootUrl(mContext) + "add_interfaceToAdd.do";
                break;
            case 12:
                dataUrl = LoginUtils.getRootUrl(mContext) + "update_interfaceToUpdate.do";
                // Only the update request carries tNumber, so it is added here and not in
                // getIntentData.
                paramsMap.put("tNumber", "0");
                break;
            case 18:
                dataUrl = LoginUtils.getRootUrl(mContext) + "addRelation_interfaceToAddRelationPage.do";
                break;
        }
        // Added after the switch so every button type sends the current session.
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "getData: 按钮页面请求地址   " + dataUrl);
        Log.e(TAG, "getData: 按钮页面请求参数   " + hideSession(paramsMap.toString()));
        OkHttpUtils.post()
                .params(paramsMap)
                .url(dataUrl)
                .build()
                .execute(new EdusStringCallback1(OperateDataActivity2.this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response + "  id  " + id);
                        dialog.dismiss();
                        // setStore parses the form and then calls normalRequest, so the list
                        // appears only after this reply.
                        setStore(response);
                    }
                });
    }

    /**
     * Reads pageSet.fieldSet into fieldSet and prepares the relation and hidden-field fragments
     * used by getCommit. Any parse failure, such as a reply with no pageSet, is caught and
     * printed, and normalRequest still runs with whatever fieldSet then holds, which is the empty
     * initial list if the cast never ran.
     */
    private void setStore(String result) {
        Log.e("TAG", "解析操作数据");
        try {
            JSONObject fieldbase = JSON.parseObject(result);
            Map<String, Object> pageSet = (Map<String, Object>) fieldbase.get("pageSet");
            fieldSet = (List<Map<String, Object>>) pageSet.get("fieldSet");
            switch (buttonType) {
                case 0:
                    break;
                case 12:
                    // Example: tableId "3", pageId "5" and dataId "9" give "&t0_au_3_5=9", which
                    // ties the update to the record being edited.
                    keyRelation = "&t0_au_" + tableId + "_" + pageId + "=" + dataId;
                    break;
                case 18:
                    // Without a relationFieldId the relation key stays empty, so the related add
                    // is sent without it.
                    if (pageSet.get("relationFieldId") != null) {
                        //此页的过滤条件主副关系字段id
                        Constant.relationFieldId = String.valueOf(pageSet.get("relationFieldId"));
                        // Example: tableId "3", pageId "5", relationFieldId "12" and dataId "9"
                        // give "t0_au_3_5_12=9".
                        keyRelation = "t0_au_" + tableId + "_" + pageId + "_" + Constant.relationFieldId + "=" + dataId;
                    }
                    Log.e(TAG, "setStore: keyRelation " + keyRelation);
                    break;
            }
            Log.e("TAG", "keyRelation " + keyRelation);
            if (pageSet.get("hideFieldSet") != null) {
                Log.e(TAG, "setStore: hideFieldSetStr " + pageSet.get("hideFieldSet"));
                List<Map<String, String>> hidePageSet = (List<Map<String, String>>) pageSet.get("hideFieldSet");
                // Appended to the leading "&", so the hidden fields follow the field result in the
                // commit URL.
                hideFieldParagram = hideFieldParagram + DataProcess.toHidePageSet(hidePageSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try so that the list is attached even when parsing fails part way.
        normalRequest();
    }

    /**
     * Builds the query string from fieldSet with DataProcess.commit; the text "no" stops the
     * submit before any network check. The URL is root + action + tableId and pageId + field
     * result + hidden fields, plus keyRelation for types 12 and 18, then the session and, in the
     * teaching variant, the sales parameters.
     */
    private void getCommit() {
        String result = DataProcess.commit(this, fieldSet);
        if (!result.equals("no")) {
            if (hasInternetConnected()) {
                dialog.show();
                String commitUrl = "";
                //0新增，12修改，18关联添加
                switch (buttonType) {
                    case 0:
                        commitUrl = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do?tableId=" + tableId + "&" + "pageId=" + pageId + "&" + result + hideFieldParagram;
                        break;
                    case 12:
                        // Example for type 12: "...tableId=3&pageId=5&" + "a=1" + "&b=2" + "&" +
                        // "&t0_au_3_5=9"; the "&&" in the middle is collapsed before sending.
                        commitUrl = LoginUtils.getRootUrl(mContext)
                                + "update_interfaceUpdate.do?tableId="
                                + tableId + "&pageId=" + pageId + "&"
                                + result + hideFieldParagram + "&"
                                + keyRelation;
                        break;
                    case 18:
                        commitUrl = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do?tableId=" + tableId + "&pageId="
                                + pageId + "&" + result + hideFieldParagram + "&" + keyRelation;
                        break;
                }

                // Added after the switch so all three button types carry the session.
                commitUrl += "&sessionId=" + LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
                //教学版本 如果是分配销售按钮 拼接分配参数
                if (provide.equals("com.dorrevia.version.teachDreamMaker.fileProvider") && buttonName.equals("分配销售")) {
                    // Cleared first so a second submit after a failure does not repeat the
                    // previous sales parameters.
                    fpsaleStr = "";
                    //分配销售  是否已分配
                    int checkedId = rg.getCheckedRadioButtonId();
                    if (checkedId == R.id.tv_fp) {
                        fpsaleStr += "&t1_au_40_12799_430=17";
                    } else if (checkedId != -1) {
                        fpsaleStr += "&t1_au_40_12799_430=18";
                    }
                    //分配销售  报名销售
                    fpsaleStr += "&t1_au_40_12799_14=" + saleName;
                    //分配销售  是否分配时间不填就默认现在的时间
                    Calendar calendar = Calendar.getInstance();
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    Log.e(TAG, "onClick: " + mYear + " " + mMonth + " " + mDay);
                    // Calendar.MONTH is zero based, so 1 is added before padding; month index 2
                    // becomes "03", and day 7 becomes "07".
                    mCurDate = new StringBuffer()
                            .append(mYear)
                            .append("-")
                            .append(setMonDay(mMonth + 1))
                            .append("-")
                            .append(setMonDay(mDay))
                            .append(" ").toString();
                    //分配销售  当前日期
                    fpsaleStr += "&t0_au_509_11763_85607=" + mCurDate;
                    //分配销售  分配时间
                    if ("分配时间".equals(tvTimeFp.getText().toString().trim())) {
                        fpsaleStr += "&t1_au_40_12799_4364=" + mCurDate;
                    } else {
                        fpsaleStr += "&t1_au_40_12799_4363=" + tvTimeFp.getText().toString().trim();
                    }
                    //分配销售备注
                    fpsaleStr += "&t1_au_40_12799_4365=" + Uri.encode(etMemo.getText().toString().trim());
                    commitUrl += fpsaleStr;
                }
                Log.e(TAG, "getCommit: fpsaleStr " + fpsaleStr);
                // Spaces, such as the trailing space of the date strings, become %20, and each
                // "&&" left by the empty-separator joins becomes a single "&".
                String url = commitUrl.replaceAll(" ", "%20").replaceAll("&&", "&");
                Log.e(TAG, "getCommit:volleyur1 " + hideSession(url));
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new EdusStringCallback1(OperateDataActivity2.this) {
                            @Override
                            public void onError1(Call call, Exception e, int id) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onResponse1(String response, int id) {
                                Log.e(TAG, "onResponse: " + response);
                                // A null or "0" reply counts as failure and keeps the screen open
                                // for another try; any other reply is success and closes it
                                // through backToInfo.
                                if (response == null || response.equals("0")) {
                                    dialog.dismiss();
                                    Toast.makeText(OperateDataActivity2.this, R.string.operate_failure, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(OperateDataActivity2.this, R.string.operate_success, Toast.LENGTH_SHORT).show();
                                    backToInfo();
                                }
                            }
                        });
            } else {
                Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the "itemSet" extra, a JSON object, so the extra must be present and its buttonType
     * must be an integer string, because Integer.valueOf throws otherwise. Missing keys become the
     * text "null" through String.valueOf and are still put into paramsMap.
     */
    private void getIntentData() {
        paramsMap = new HashMap<>();
        Intent intent = getIntent();
        String buttonInfoStr = intent.getStringExtra("itemSet");
        Map<String, Object> buttonSetItem = JSON.parseObject(buttonInfoStr);
        Log.e(TAG, "getIntentData: buttonSetItem " + buttonSetItem.toString());
        buttonName = String.valueOf(buttonSetItem.get("buttonName"));
        buttonType = Integer.valueOf(String.valueOf(buttonSetItem.get("buttonType")));
        mainTableId = String.valueOf(buttonSetItem.get("tableIdList"));
        paramsMap.put("mainTableId", mainTableId);
        mainPageId = String.valueOf(buttonSetItem.get("pageIdList"));
        paramsMap.put("mainPageId", mainPageId);
        tableId = String.valueOf(buttonSetItem.get("tableId"));
        paramsMap.put("tableId", tableId);
        pageId = String.valueOf(buttonSetItem.get("startTurnPage"));
        paramsMap.put("pageId", pageId);
        dataId = String.valueOf(buttonSetItem.get("dataId"));
        // String.valueOf turns a missing dataId into the text "null", which is what this check
        // filters out, so mainId is sent only when the intent carries a record id.
        if (dataId != null && !dataId.equals("null")) {
            paramsMap.put("mainId", dataId);
        }
        Log.e(TAG, "getIntentData: paramsMap " + paramsMap.toString());
    }

    /**
     * Shows the sales block only for the same button name and provider as getCommit, and wires the
     * right text view to toCommit and the left button to finish.
     */
    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle(buttonName);
        if (buttonName.equals("分配销售") && provide.equals("com.dorrevia.version.teachDreamMaker.fileProvider")) {
            llFpSale.setVisibility(View.VISIBLE);
        } else {
            llFpSale.setVisibility(View.GONE);
        }
        // Constant.topBarColor is passed as a color resource id.
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mToolbar.showRightTextView();
        mToolbar.hideRightImageButton();
        mToolbar.setRightTextView("提交");
        mToolbar.setRightTextViewOnClickListener(view -> toCommit());
        mToolbar.setLeftButtonOnClickListener(view -> finish());

    }

    /**
     * Asks for confirmation with the button name and only calls getCommit on the positive button;
     * cancel just closes the dialog.
     */
    private void toCommit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OperateDataActivity2.this, R.style.EduAlertDialogStyle);
        builder.setMessage(buttonName + "？");
        builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            getCommit();
        });
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    /**
     * Broadcasts the CRUD action with isSuccess "1" so receivers registered for it can react, then
     * closes the progress dialog and the screen.
     */
    public void backToInfo() {
        Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
        String action = "com.dorrevia.kehuhua.fragments.CRUD";
        Intent intent = new Intent(action);
        intent.putExtra("isSuccess", "1");
        sendBroadcast(intent);
        dialog.dismiss();
        finish();
    }

    /**
     * Binds each field map to one row of activity_add_item; positions from the view holder are
     * used as indexes into fieldSet, which is the same list the adapter was built with.
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> list;

        HomeAdapter(int layoutResId, List<Map<String, Object>> list) {
            super(layoutResId, list);
            this.list = list;
        }

        /**
         * Branches on fieldRole to set up the row's input and its write-back into the map. In
         * BaseQuickAdapter, setGone(id, true) makes a view visible and false makes it gone, while
         * setVisible(id, false) makes it invisible but keeps its space.
         */
        @SuppressLint("SimpleDateFormat")
        @Override
        protected void convert(BaseViewHolder baseViewHolder, Map<String, Object> map) {
            int fieldRole = Utils.string2Number(String.valueOf(map.get("fieldRole")));
            int ifUpdate = Utils.string2Number(String.valueOf(map.get("ifUpdate")));
            String itemName = Utils.stringNotNull(map.get("fieldCnName"), "");
            ((AlignTextView) baseViewHolder.getView(R.id.add_item_name)).setAlingText(itemName);
            int ifMust = Utils.string2Number(String.valueOf(map.get("ifMust")));
            baseViewHolder.setVisible(R.id.tv_if_must, ifMust == 1);
            // ifUpdate 0 shows both cover views and any other value removes them; ifUpdate 1 also
            // decides below whether file fields get an upload button.
            if (ifUpdate == 0) {
                baseViewHolder.setGone(R.id.list_item_cover, true);
                baseViewHolder.setGone(R.id.list_item_cover2, true);
            } else {
                baseViewHolder.setGone(R.id.list_item_cover, false);
                baseViewHolder.setGone(R.id.list_item_cover2, false);
            }

            // Read from the display key, which text watchers and pickers overwrite, so a rebound
            // row shows the latest input and not the server default.
            String defaultNameStr = Utils.stringNotNull(map.get("true_defaultShowValName"), "");
            int chooseType;
            // A missing chooseType becomes -1; roles 20, 21 and 22 open the tree picker only for 1
            // and the multi-value screen for anything else.
            if (map.get("chooseType") != null) {
                chooseType = Utils.string2Number(String.valueOf(map.get("chooseType")));
            } else {
                chooseType = -1;
            }
            // isShow also hides or shows the label and the required mark, and its result decides
            // per role below whether the input itself is shown.
            boolean isNeedToDo = isShow(baseViewHolder.getAdapterPosition(),
                    baseViewHolder.getView(R.id.textView), baseViewHolder.getView(R.id.tv_if_must));
            switch (fieldRole) {
                case -1:
                case 1:
                case 2:
                case 10:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 11:
                case 12:
                case 13:
                case 8:
                case 24:
                case 9:
                case 29:
                    // The text roles share one EditText that is recycled between rows, so the
                    // previous watcher, filters and input type are cleared first; otherwise a
                    // recycled row would keep a password type or length limit, and the old watcher
                    // would write into another field's map.
                    EditText addEditText = baseViewHolder.getView(R.id.add_edit_text);
                    TextWatcher oldWatcher = (TextWatcher) addEditText.getTag(R.id.add_edit_text);
                    if (oldWatcher != null) {
                        addEditText.removeTextChangedListener(oldWatcher);
                    }
                    addEditText.setFilters(new InputFilter[0]);
                    addEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (fieldRole == 24) {
                        // The endsWith check keeps rebinding from adding the suffix twice; "pwd"
                        // becomes "pwd_password" and stays so on later binds.
                        if (!String.valueOf(map.get("montageName")).endsWith("_password")) {
                            map.put("montageName", map.get("montageName") + "_password");
                        }
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    if (fieldRole == 6) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_PHONE);
                        // Role 6 takes a phone keypad and at most 11 characters; role 3 below
                        // takes the same keypad with at most 18.
                        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setFilters(filters);
                    }
                    if (fieldRole == 13) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    }
                    if (fieldRole == 5) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    }
                    if (fieldRole == 11) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC);
                    }
                    if (fieldRole == 2) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    }
                    if (fieldRole == 3) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).
                                setInputType(InputType.TYPE_CLASS_PHONE);
                        InputFilter[] filters = {new InputFilter.LengthFilter(18)};
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).
                                setFilters(filters);
                    }
                    if (fieldRole == 12) {
                        ((EditText) baseViewHolder.getView(R.id.add_edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    }
                    if (fieldRole == 8) {
                        // Recorded so onActivityResult can tell when a picked value should trigger
                        // requestRule; role-8 fields are also the ones putValue fills.
                        String tmpFieldId = String.valueOf(map.get("tmpFieldId"));
                        Constant.tmpFieldId = tmpFieldId;
                    }
                    // Only the visible case is set here; when the condition fails the input keeps
                    // its previous visibility.
                    if (isNeedToDo) {
                        baseViewHolder.setGone(R.id.add_edit_text, true);
                    }
                    // The text is set before the new watcher is attached, so restoring it does not
                    // fire a write-back; both keys are then made to agree.
                    baseViewHolder.setText(R.id.add_edit_text, Utils.stringNotNull(defaultNameStr, ""));
                    map.put("true_defaultShowVal", defaultNameStr);
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Both keys get the typed text, since this role keeps the same value
                            // for display and submit.
                            map.put("true_defaultShowValName", editable.toString());
                            map.put("true_defaultShowVal", editable.toString());
                        }
                    };
                    // Stored under the view's own id so the next bind of this view can find and
                    // remove it.
                    addEditText.setTag(R.id.add_edit_text, textWatcher);
                    addEditText.addTextChangedListener(textWatcher);
                    break;
                // Single-choice dictionary: the list is narrowed by getNewDicList and the starting
                // index comes from dicDefaultSelect first, then from a numeric display value, else
                // index 0. Example: ids [4, 7, 9] with dicDefaultSelect "7" select index 1.
                case 16:
                case 23:
                    if (isNeedToDo) {
                        baseViewHolder.setGone(R.id.add_spinner, true);
                    } else {
                        baseViewHolder.setGone(R.id.add_spinner, false);
                    }
                    try {
                        List<Map<String, Object>> dicList = getNewDicList(baseViewHolder.getAdapterPosition());
                        Log.e(TAG, "onBindViewHolder: dicList.size() " + dicList.size());
                        // An empty dictionary leaves the row with no value written and no click
                        // handler.
                        if (dicList.size() > 0) {
                            int ipTime = 0;
                            if (!Utils.stringIsNull(map.get("dicDefaultSelect"))) {
                                ipTime = getById(dicList, ipTime, Utils.string2Number(String.valueOf(map.get("dicDefaultSelect"))));
                            } else if (!defaultNameStr.equals("") && !defaultNameStr.equals("null") && Utils.isNum(defaultNameStr)) {
                                ipTime = getById(dicList, ipTime, Utils.string2Number(defaultNameStr));
                            }
                            List<String> names = new LinkedList<>();
                            for (int i = 0; i < dicList.size(); i++) {
                                String name = String.valueOf(dicList.get(i).get("DIC_NAME"));
                                names.add(name);
                            }
                            Log.e(TAG, "onBindViewHolder: byId " + ipTime);
                            Log.e(TAG, "onBindViewHolder: dicList " + dicList.toString());
                            Log.e(TAG, "onBindViewHolder: itemData " + map.toString());
                            // The id is stored in both keys, so on a later bind without
                            // dicDefaultSelect the numeric display value finds the same entry
                            // again through getById.
                            map.put("true_defaultShowVal", String.valueOf(dicList.get(ipTime).get("DIC_ID")));
                            map.put("true_defaultShowValName", String.valueOf(dicList.get(ipTime).get("DIC_ID")));

                            String pickName = String.valueOf(dicList.get(ipTime).get("DIC_NAME"));
                            if (!Utils.stringIsNull(pickName)) {
                                baseViewHolder.setText(R.id.add_spinner, pickName);
                            }
                            String[] nameArray = names.toArray(new String[names.size()]);
                            // Choosing entry i stores that entry's DIC_ID and updates the label
                            // directly, without a rebind.
                            baseViewHolder.setOnClickListener(R.id.add_spinner, view -> {
                                Log.e(TAG, "onBindViewHolder: ++++++++++++++++++++++++++++");
                                ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext, R.layout.activity_adapter_radio_item, R.id.text1, nameArray);
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
                                mBuilder.setTitle("").setAdapter(mAdapter, (dialogInterface, i) -> {
                                    String dicID = String.valueOf(dicList.get(i).get("DIC_ID"));
                                    map.put("true_defaultShowVal", dicID);
                                    map.put("true_defaultShowValName", dicID);
                                    baseViewHolder.setText(R.id.add_spinner, nameArray[i]);
                                    dialogInterface.dismiss();
                                });
                                mBuilder.create().show();
                            });
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                // Multi-choice dictionary: getNewMultiDicList marks each entry's isCheck from the
                // stored ids, and the label lists the checked names or a prompt when none is
                // checked.
                case 17:
                    if (isNeedToDo) {
                        baseViewHolder.setGone(R.id.add_spinner, true);
                    }
                    List<Map<String, Object>> dicList = getNewMultiDicList(baseViewHolder.getAdapterPosition());
                    Log.e(TAG, "onBindViewHolder: dicList.size() " + dicList.size());
                    List<String> pickName = new ArrayList<>();
                    for (int i = 0; i < dicList.size(); i++) {
                        boolean isCheck = Boolean.valueOf(String.valueOf(dicList.get(i).get("isCheck")));
                        if (isCheck) {
                            String name = String.valueOf(dicList.get(i).get("DIC_NAME"));
                            pickName.add(name);
                        }
                    }
                    baseViewHolder.setText(R.id.add_spinner, pickName.size() > 0 ? Utils.listToString(pickName) : "请选择");
                    baseViewHolder.setOnClickListener(R.id.add_spinner, view -> {
                        Log.e(TAG, "onBindViewHolder: ++++++++++++++++++++++++++++");
                        // The arrays are rebuilt from isCheck on each click so the dialog opens
                        // with the current selection.
                        String[] names = new String[dicList.size()];
                        boolean[] checkList = new boolean[dicList.size()];
                        for (int i = 0; i < dicList.size(); i++) {
                            String dicName = String.valueOf(dicList.get(i).get("DIC_NAME"));
                            names[i] = dicName;
                            checkList[i] = Boolean.valueOf(String.valueOf(dicList.get(i).get("isCheck")));
                        }
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
                        mBuilder.setTitle("")
                                .setMultiChoiceItems(names, checkList, (dialog, which, isChecked) -> {
                                    if (isChecked) {
                                        checkList[which] = true;
                                        dicList.get(which).put("isCheck", true);
                                    } else {
                                        checkList[which] = false;
                                        dicList.get(which).put("isCheck", false);
                                    }
                                })
                                .setPositiveButton("确定", (dialog, which) -> {
                                    Log.e(TAG, "onBindViewHolder:which  " + which);
                                    List<String> ids = new ArrayList<>();
                                    List<String> pickNames = new ArrayList<>();
                                    for (int i = 0; i < dicList.size(); i++) {
                                        if (checkList[i]) {
                                            ids.add(String.valueOf(dicList.get(i).get("DIC_ID")));
                                            pickNames.add(String.valueOf(dicList.get(i).get("DIC_NAME")));
                                        }
                                    }
                                    map.put("true_defaultShowVal", Utils.listToString(ids));
                                    map.put("true_defaultShowValName", Utils.listToString(ids));
                                    map.put("dicDefaultSelect", Utils.listToString(ids));
                                    baseViewHolder.setText(R.id.add_spinner, Utils.listToString(pickNames));
                                    Log.e(TAG, "onBindViewHolder: 多选itemData更新前 " + map.toString());
                                    // Requests a rebind of this row with payload 22.
                                    notifyItemChanged(baseViewHolder.getAdapterPosition(), 22);
                                }).setNegativeButton("取消", (dialog, which) -> {
                        });
                        mBuilder.create().show();
                    });
                    break;
                // Date and time roles. A display value of digits only is read as milliseconds and
                // formatted with the field's dateType pattern, so dateType must then hold a valid
                // SimpleDateFormat pattern, or the constructor throws.
                case 14:
                case 15:
                case 26:
                case 28:
                    if (isNeedToDo) {
                        baseViewHolder.setGone(R.id.add_general, true);
                    }
                    //录入时间
                    String dateType = String.valueOf(map.get("dateType"));
                    if (defaultNameStr.matches("[0-9]+")) {
                        long defaultNameLong = Long.valueOf(defaultNameStr);
                        Log.e("TAG", "defaultNameLong " + defaultNameLong);
                        Date date = new Date(defaultNameLong);
                        SimpleDateFormat sdf = new SimpleDateFormat(dateType);
                        String defaultDate = sdf.format(date);
                        defaultNameStr = defaultDate;
                    }
                    baseViewHolder.setText(R.id.add_general, defaultNameStr);
                    // Seeds the value keys only when they are empty, so a date picked earlier is
                    // not replaced by rebinding.
                    if (map.get("true_defaultShowVal") == null) {
                        map.put("true_defaultShowVal", defaultNameStr);
                        map.put("true_defaultShowValName", defaultNameStr);
                    }
                    baseViewHolder.setOnClickListener(R.id.list_item_right_layout, view -> {
                        DateDialog dialog = null;
                        // Role 15 gets the time title and false as the fourth argument; every
                        // other date role gets the date title and true.
                        dialog = new DateDialog(mContext, fieldRole == 15 ? "选择时间" : "选择日期", dateType, fieldRole == 15 ? false : true,
                                dateAndTime -> {
                                    Toast.makeText(mContext, dateAndTime, Toast.LENGTH_SHORT)
                                            .show();
                                    baseViewHolder.setText(R.id.add_general, dateAndTime);
                                    Log.e(TAG, "onSure: dateAndTime  " + dateAndTime);
                                    map.put("true_defaultShowVal", dateAndTime);
                                    map.put("true_defaultShowValName", dateAndTime);
                                });
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    });

                    break;
                // File fields get the upload button only when shown and editable; otherwise the
                // stored display value is shown as text.
                case 19:
                case 18:
                    //图片文件选择界面
                    if (isNeedToDo && ifUpdate == 1) {
                        baseViewHolder.setGone(R.id.image_upload_layout, true);
                        baseViewHolder.setOnClickListener(R.id.image_upload, view -> {
                            Intent intent = new Intent(mContext, SelectPictureActivity.class);
                            intent.putExtra("position", "" + baseViewHolder.getAdapterPosition());
                            Log.e(TAG, "onClick: 出发的position " + baseViewHolder.getAdapterPosition());
                            intent.putExtra("fieldRole", "" + fieldRole);
                            // Request code 2 is handled in onActivityResult, where the returned
                            // position selects the row to update.
                            startActivityForResult(intent, 2);
                        });
                        //外部获取已选的文件
                        String numPicStr = String.valueOf(map.get("true_defaultShowVal"));
                        Log.e(TAG, "onBindViewHolder: 已选文件的id字符串numPic " + numPicStr);
                        if (numPicStr.equals("null") || numPicStr.equals("")) {
                            Log.e(TAG, "onBindViewHolder: 已选文件的id字符串numPic " + numPicStr);
                            baseViewHolder.setText(R.id.pic_number, "尚无附件");
                        } else {
                            // The count is the number of comma-separated ids; "12,15,20" shows 3
                            // files.
                            String numPicStr1 = "已选" + numPicStr.split(",").length + "个文件";
                            Log.e(TAG, "onBindViewHolder: picContent " + numPicStr1);
                            baseViewHolder.setText(R.id.pic_number, numPicStr1);
                        }
                    } else {
                        baseViewHolder.setVisible(R.id.add_general, true);
                        baseViewHolder.setText(R.id.add_general, defaultNameStr);
                    }
                    break;
                // Reference fields: the value view is made invisible rather than gone when hidden,
                // and the label keeps its old text when the display value is empty.
                case 20:
                case 22:
                    if (isNeedToDo) {
                        Log.e(TAG, "onBindViewHolder: 显示");
                        baseViewHolder.setVisible(R.id.add_general, true);
                    } else {
                        Log.e(TAG, "onBindViewHolder: 不显示");
                        baseViewHolder.setVisible(R.id.add_general, false);
                    }
                    String itemName1;
                    if (map.get("true_defaultShowValName") != null) {
                        itemName1 = String.valueOf(map.get("true_defaultShowValName"));
                    } else {
                        itemName1 = "";
                    }
                    Log.e(TAG, "onBindViewHolder: itemName1 " + itemName1);
                    if (!itemName1.equals("")) {
                        baseViewHolder.setText(R.id.add_general, itemName1);
                        Log.e(TAG, "onBindViewHolder: itemName2 " + itemName1);
                    }
                    baseViewHolder.setOnClickListener(R.id.list_item_right_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "onClick: 一开始的position  position " + baseViewHolder.getAdapterPosition());
                            // Filter values are gathered at click time so they reflect fields
                            // filled since the row was bound.
                            List<Map<String, String>> needFilterList = getNeedFilter(baseViewHolder.getAdapterPosition());
                            String idArr = "";
                            try {
                                idArr = String.valueOf(map.get("true_defaultShowVal"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Passes isMulti "false"; role 21 below passes "true" through the same
                            // two screens.
                            if (chooseType != 1) {
                                toMultiValueActivity(itemName, "false", idArr, map, needFilterList,
                                        baseViewHolder.getAdapterPosition());
                            } else {
                                Log.e("TAG", "跳转到下拉树");
                                toTreeView(itemName, "false", idArr, map, needFilterList,
                                        baseViewHolder.getAdapterPosition());
                            }
                        }
                    });
                    break;
                case 21:
                    // Only addStyle "1" or "2" gets a label and click handler; any other value
                    // leaves the row without them.
                    String addStyle = String.valueOf(map.get("addStyle"));
                    if (addStyle.equals("1") || addStyle.equals("2")) {
                        if (isNeedToDo) {
                            baseViewHolder.setVisible(R.id.add_general, true);
                        }
                        String itemName2;
                        if (map.get("true_defaultShowValName") != null) {
                            itemName2 = String.valueOf(map.get("true_defaultShowValName"));
                        } else {
                            itemName2 = "";
                        }
                        if (!itemName2.equals("")) {
                            baseViewHolder.setText(R.id.add_general, itemName2);
                        }
                        baseViewHolder.setOnClickListener(R.id.list_item_right_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Map<String, String>> needFilterList = getNeedFilter(baseViewHolder.getAdapterPosition());
                                String idArr = "";
                                if (map.get("true_defaultShowVal") != null) {
                                    idArr = String.valueOf(map.get("true_defaultShowVal"));
                                }
                                if (chooseType != 1) {
                                    toMultiValueActivity(itemName, "true", idArr, map, needFilterList,
                                            baseViewHolder.getAdapterPosition());
                                } else {
                                    toTreeView(itemName, "true", idArr, map, needFilterList,
                                            baseViewHolder.getAdapterPosition());
                                }
                            }
                        });
                    }
                    break;
                // Unlisted roles show their default only as a hint, while the value key still
                // receives it for submit.
                default:
                    if (isNeedToDo) {
                        baseViewHolder.setGone(R.id.add_general, true);
                    }
                    if (!defaultNameStr.equals("")) {
                        ((TextView) baseViewHolder.getView(R.id.add_general)).setHint(defaultNameStr);
                        map.put("true_defaultShowVal", defaultNameStr);
                    }
                    break;
            }


        }

        /**
         * Strips spaces and "==" from jsWhereStr and reads the text between the first ":" and the
         * first "}" as the controlling fieldId, and the rest as the expected value. Example:
         * "{fieldId:101} == 3" becomes "{fieldId:101}3", giving id 101 and value 3. The string
         * must hold ":" before "}", or substring throws. A field without jsWhereStr is always
         * shown.
         */
        private boolean isShow(int position, TextView textView, View tvIfMust) {
            boolean isNeedToDo = false;
            // Reset first so a recycled row hidden for another field appears again.
            textView.setVisibility(View.VISIBLE);
            if (fieldSet.get(position).get("jsWhereStr") != null) {
                String jswhereString = String.valueOf(fieldSet.get(position).get("jsWhereStr"));
                jswhereString = jswhereString.replace(" ", "").replace("==", "");
                String fieldIdStr = jswhereString.substring(jswhereString.indexOf(":") + 1, jswhereString.indexOf("}"));
                String fieldValue = jswhereString.substring(jswhereString.indexOf("}") + 1, jswhereString.length());
                int fieldId = Utils.string2Number(fieldIdStr);
                int fieldValueNumber = Utils.string2Number(fieldValue);
                for (int i = 0; i < fieldSet.size(); i++) {
                    // The row counts as shown when the controlling field's current value equals
                    // the expected number; the loop stops at the first match.
                    if (fieldId == Utils.string2Number(String.valueOf(fieldSet.get(i).get("fieldId")))) {
                        if (fieldSet.get(i).get("true_defaultShowVal") != null) {
                            if (fieldValueNumber == Utils.string2Number(String.valueOf(fieldSet.get(i).
                                    get("true_defaultShowVal")))) {
                                isNeedToDo = true;
                                break;
                            }
                        }
                    }
                }
                //依赖字段未取到对应值时隐藏
                if (!isNeedToDo) {
                    textView.setVisibility(View.GONE);
                    tvIfMust.setVisibility(View.GONE);
                }
            }else {
                isNeedToDo = true;
            }
            return isNeedToDo;
        }

        /**
         * A one-entry list always gives index 0; otherwise the first entry with the matching
         * DIC_ID wins, and with no match the passed fallback, 0 from both callers, is returned.
         */
        private int getById(List<Map<String, Object>> list, int ipTime, int dicDefaultSelect) {
            if (list.size() == 1) {
                return 0;
            }
            for (int i = 0; i < list.size(); i++) {
                int dicId = Utils.string2Number(String.valueOf(list.get(i).get("DIC_ID")));
                if (dicId == dicDefaultSelect) {
                    return i;
                }
            }
            return ipTime;
        }

        /**
         * Returns only the entries whose DIC_ID appears in dicChildShow, or the full list when
         * dicChildShow is missing, empty or "null". Example: dicChildShow "4,9" over ids [4, 7, 9]
         * keeps 4 and 9. The same entry maps are returned, not copies, and dicList must be
         * present.
         */
        @NonNull
        private List<Map<String, Object>> getNewDicList(int position) {
            List<Map<String, Object>> dicList = (List<Map<String, Object>>) fieldSet.get(position).get("dicList");
            String dicChildShow = String.valueOf(fieldSet.get(position).get("dicChildShow"));
            List<Integer> dicIdInShowList = new ArrayList<>();
            List<Map<String, Object>> dicListNew = null;
            // String.valueOf never gives null, so a missing key shows up as the text "null".
            if (dicChildShow == null || dicChildShow.equals("") || dicChildShow.equals("null")) {
                dicListNew = dicList;
            } else {
                String[] dictIDs = dicChildShow.split(",");
                for (String dictID : dictIDs) {
                    dicIdInShowList.add(Utils.string2Number(dictID));
                }
                dicListNew = new ArrayList<>();
                if (dicList.size() > 0) {
                    for (int i = 0; i < dicList.size(); i++) {
                        int dicId = Utils.string2Number(String.valueOf(dicList.get(i).get("DIC_ID")));
                        if (dicIdInShowList.contains(dicId)) {
                            dicListNew.add(dicList.get(i));
                        }
                    }
                }
            }
            return dicListNew;
        }

        /**
         * Narrows the list like getNewDicList, then sets each entry's isCheck from the stored
         * display value, else from dicDefaultSelect, else clears every flag. Example: stored "4,9"
         * over ids [4, 7, 9] gives true, false, true. The chosen string is written back to both
         * value keys.
         */
        @NonNull
        private List<Map<String, Object>> getNewMultiDicList(int position) {
            Log.e(TAG, "getNewMultiDicList: 修改多值字典的position " + position);
            List<Map<String, Object>> dicList = (List<Map<String, Object>>) fieldSet.get(position).get("dicList");
            String dicChildShow = String.valueOf(fieldSet.get(position).get("dicChildShow"));
            List<Integer> dicIdInShowList = new ArrayList<>();
            if (dicChildShow != null && !dicChildShow.equals("") && !dicChildShow.equals("null")) {
                String[] dictIDs = dicChildShow.split(",");
                for (String dictID : dictIDs) {
                    dicIdInShowList.add(Utils.string2Number(dictID));
                }
                List<Map<String, Object>> dicListNew = new ArrayList<>();
                if (dicList.size() > 0) {
                    for (int i = 0; i < dicList.size(); i++) {
                        int dicId = Utils.string2Number(String.valueOf(dicList.get(i).get("DIC_ID")));
                        if (dicIdInShowList.contains(dicId)) {
                            dicListNew.add(dicList.get(i));
                        }
                    }
                }
                dicList = dicListNew;
            }
            if (dicList.size() > 0) {
                String defaultNameStr = Utils.stringNotNull(fieldSet.get(position).get("true_defaultShowValName"), "");
                String dicDefaultSelectStr = Utils.stringNotNull(fieldSet.get(position).get("dicDefaultSelect"), "");
                if (!Utils.stringIsNull(defaultNameStr)) {
                    for (int i = 0; i < dicList.size(); i++) {
                        String name = String.valueOf(dicList.get(i).get("DIC_ID"));
                        // The DIC_ID text is compared with each id of the stored comma list.
                        if (containsId(defaultNameStr, name)) {
                            // The flags are written into the shared entry maps, which the dialog
                            // built in convert reads.
                            dicList.get(i).put("isCheck", true);
                        } else {
                            dicList.get(i).put("isCheck", false);
                        }
                    }
                    fieldSet.get(position).put("true_defaultShowVal", defaultNameStr);
                    fieldSet.get(position).put("true_defaultShowValName", defaultNameStr);
                } else if (!Utils.stringIsNull(dicDefaultSelectStr)) {
                    for (int i = 0; i < dicList.size(); i++) {
                        String name = String.valueOf(dicList.get(i).get("DIC_ID"));
                        if (containsId(dicDefaultSelectStr, name)) {
                            dicList.get(i).put("isCheck", true);
                        } else {
                            dicList.get(i).put("isCheck", false);
                        }
                    }
                    fieldSet.get(position).put("true_defaultShowVal", dicDefaultSelectStr);
                    Log.e(TAG, "getNewMultiDicList:");
                    fieldSet.get(position).put("true_defaultShowValName", dicDefaultSelectStr);
                } else {
                    for (int i = 0; i < dicList.size(); i++) {
                        dicList.get(i).put("isCheck", false);
                    }
                }
            }
            Log.e(TAG, "getNewMultiDicList: 修改多值字典的position " + position);
            Log.e(TAG, "getNewMultiDicList: 修改多值字典的dicList " + dicList.toString());
            return dicList;
        }

        /**
         * Compares whole trimmed parts, so "4" does not match "14", while "4, 9" does contain "9".
         */
        private boolean containsId(String idList, String id) {
            for (String part : idList.split(",")) {
                if (part.trim().equals(id)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Any exception while building the filters, including a missing needFilter, yields an
         * empty list.
         */
        private List<Map<String, String>> getNeedFilter(int position) {
            List<Map<String, String>> names = new ArrayList<>();
            try {
                String needFilterStr = String.valueOf(fieldSet.get(position).get("needFilter"));
                names = getIdvalue(fieldSet, needFilterStr, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return names;
        }

        /**
         * needFilterStr is a comma list of "key:fieldId" pairs, and parts containing "SESSION" are
         * skipped. Each key gets the current value of the field with that fieldId, the last
         * matching field winning; a field with no value shows a prompt instead. A part without ":"
         * throws at index 1, so getNeedFilter returns an empty list; a missing needFilter arrives
         * as "null" and ends the same way.
         */
        private List<Map<String, String>> getIdvalue(List<Map<String, Object>> fieldSet1, String needFilterStr, int relationField) {
            List<Map<String, String>> mapList = new ArrayList<>();
            String[] fileds = needFilterStr.split(",");
            if (fileds.length > 0) {
                //遍历各条件
                for (String filed : fileds) {
                    if (filed.contains("SESSION")) {
                        continue;
                    }
                    Map<String, String> map = new HashMap<>();
                    String[] fieldIdDefaultValues = filed.split(":");
                    String idValues = "";
                    for (int i = 0; i < fieldSet1.size(); i++) {
                        int fieldRole = Utils.string2Number(String.valueOf(fieldSet1.get(i).get("fieldRole")));
                        if (fieldRole == 21) {
                            if (String.valueOf(fieldSet1.get(i).get("fieldId")).equals(fieldIdDefaultValues[1])) {
                                if (fieldSet1.get(i).get("true_defaultShowVal") != null) {
                                    idValues = String.valueOf(fieldSet1.get(i).get("true_defaultShowVal"));
                                } else {
                                    Toast.makeText(mContext, "您需要填写" + fieldSet1.get(i).get("fieldCnName"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (String.valueOf(fieldSet1.get(i).get("fieldId")).equals(fieldIdDefaultValues[1])) {
                                if (fieldSet1.get(i).get("true_defaultShowVal") != null) {
                                    idValues = String.valueOf(fieldSet1.get(i).get("true_defaultShowVal"));
                                } else {
                                    Toast.makeText(mContext, "您需要填写" + fieldSet1.get(i).get("fieldCnName"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    Log.e(TAG, "getIdvalue: idValues " + idValues);
                    // When no value was found the record id is used instead, and the clicked row's
                    // position is saved in Constant.relationField.
                    if (Utils.stringIsNull(idValues)) {
                        Log.e(TAG, "getIdvalue: ifif判断进入" + idValues);
                        Log.e(TAG, "getIdvalue: ifif判断进入dataId " + dataId);
                        idValues = dataId;
                        Constant.relationField = relationField;

                    }
                    map.put(fieldIdDefaultValues[0], idValues);
                    mapList.add(map);
                }
            }
            return mapList;
        }

        /**
         * Serialises the field map and filters into extras and opens the tree picker with request
         * code 2; the position string lets onActivityResult find the row again.
         */
        private void toTreeView(String itemName, String isMulti, String idArrs, Map<String, Object> map,
                                List<Map<String, String>> needFilterList, int position) {
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, TreeViewActivity.class);
                String itemDataStr = JSON.toJSONString(map);
                String needFilterListStr = JSON.toJSONString(needFilterList);
                intent.putExtra("treePraStr", itemDataStr);
                intent.putExtra("viewName", itemName);
                intent.putExtra("idArrs", idArrs);
                intent.putExtra("isMulti", isMulti);
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("needFilterListStr", needFilterListStr);
                Log.e("TAG", "向下拉树传递needFilterListStr" + needFilterListStr);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same hand-off as toTreeView but to MultiValueActivity2, with the field map under the
         * "multiValueData" key.
         */
        private void toMultiValueActivity(String itemName, String isMulti, String idArrs, Map<String, Object> map,
                                          List<Map<String, String>> needFilterList, int position) {
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, MultiValueActivity2.class);
                String itemDataStr = JSON.toJSONString(map);
                String needFilterListStr = JSON.toJSONString(needFilterList);
                intent.putExtra("multiValueData", itemDataStr);
                intent.putExtra("viewName", itemName);
                intent.putExtra("needFilterListStr", needFilterListStr);
                intent.putExtra("idArrs", idArrs);
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("isMulti", isMulti);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the literal 2 used by every startActivityForResult call in this class.
     */
    public static final int operateDataActivityIntentRequest = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pickers' request code is handled; all results are passed on to super.
        if (operateDataActivityIntentRequest == requestCode) {
            // Picker results must carry a "bundle" extra; "myValue" is JSON with ids, names and
            // the row position to update.
            if (resultCode == 1122 || resultCode == 2) {
                //平铺返回
                Bundle bundle = data.getBundleExtra("bundle");
                String myValueStr = bundle.getString("myValue");
                Map<String, Object> myValue = JSON.parseObject(myValueStr, new TypeReference<Map<String, Object>>() {
                });
                String ids = String.valueOf(myValue.get("ids"));
                String names = String.valueOf(myValue.get("names"));
                // Kept for the sales parameters at commit, taken from whichever field was picked
                // last.
                saleName = String.valueOf(myValue.get("names"));
                //平铺返回的字段位置
                int position = Integer.valueOf(String.valueOf(myValue.get("position")));
                fieldSet.get(position).put("true_defaultShowVal", ids);
                fieldSet.get(position).put("true_defaultShowValName", names);
                homeAdapter.notifyItemChanged(position);
                // When the picked field is the one recorded for role 8, its montageName and new
                // value are added to paramsMap and posted to requestRule.
                if (!Constant.tmpFieldId.equals("") && Constant.tmpFieldId.equals(String.valueOf(fieldSet.get(position).get("fieldId")))) {
                    try {
                        Map<String, String> map = paramsMap;
                        map.put(String.valueOf(fieldSet.get(position).get("montageName")),
                                String.valueOf(fieldSet.get(position).get("true_defaultShowVal")));
                        requestRule(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == 9999 || resultCode == 101) {
                Log.e("TAG", "RESULT_OK 101");
                // File results carry the row position and the comma list of uploaded ids, stored
                // in both keys and counted when the row is rebound.
                Bundle bundle = data.getBundleExtra("bundle");
                String positionStr = bundle.getString("position");
                String codeListStr = bundle.getString("codeListStr");
                int pos = Integer.valueOf(positionStr);
                Log.e(TAG, "onActivityResult: 收获的positionStr " + pos);
                fieldSet.get(pos).put("true_defaultShowVal", codeListStr);
                fieldSet.get(pos).put("true_defaultShowValName", codeListStr);
                Log.e("TAG", "fieldSet.get(picturePosition) " + fieldSet.get(pos).toString());
                homeAdapter.notifyItemChanged(pos);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the given map, with the current session added, to the rule endpoint and passes the raw
     * reply to putValue.
     */
    private void requestRule(Map<String, String> table) {
        String dataUrl = LoginUtils.getRootUrl(mContext) + "add_interfaceAjaxGetMaxRule.do";
        table.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e("TAG", "网络获取规则dataUrl " + dataUrl);
        Log.e("TAG", "网络获取规则table " + hideSession(table.toString()));
        OkHttpUtils.post()
                .params(table)
                .url(dataUrl)
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse:   id  " + id);
                        putValue(response);
                    }
                });
    }

    /**
     * Copies the reply into both keys of every role-8 field and rebinds each one. Every field must
     * have an integer fieldRole, since Integer.valueOf throws on the text "null".
     */
    private void putValue(String result) {
        Log.e("TAG", "规则生成结果：" + result);
        for (int i = 0; i < fieldSet.size(); i++) {
            int position1 = Integer.valueOf(String.valueOf(fieldSet.get(i).get("fieldRole")));
            if (position1 == 8) {
                fieldSet.get(i).put("true_defaultShowVal", result);
                fieldSet.get(i).put("true_defaultShowValName", result);
                homeAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The date label opens a picker starting at today, and the cancel label restores the
     * placeholder that getCommit reads as "use today". The radio buttons need no action here
     * because getCommit reads the group at submit.
     */
    @OnClick({R.id.tv_time_fp, R.id.tv_fp, R.id.tv_cancel, R.id.tv_time_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_fp:
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                Log.e(TAG, "onClick: " + mYear + " " + mMonth + " " + mDay);
                DatePickerDialog building = new DatePickerDialog(OperateDataActivity2.this, mdateListener, mYear, mMonth, mDay);
                building.show();
                break;
            case R.id.tv_fp:
            case R.id.tv_cancel:
                break;
            case R.id.tv_time_cancel:
                tvTimeFp.setText("分配时间");
                break;
        }
    }

    /**
     * month is zero based, so month 0 and day 5 become "-01-05" with a trailing space, which is
     * sent as %20 at commit.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            StringBuffer date = new StringBuffer();
            date.append(mYear).append("-").append(setMonDay(mMonth + 1)).append("-").append(setMonDay(mDay)).append(" ");
            Log.e("OperateDataActivity", "onDateSet: " + date);
            tvTimeFp.setText(date);
        }
    };

    /**
     * Pads one-digit values for months and days alike: 3 gives "03" and 12 stays "12".
     */
    private String setMonDay(int month) {
        if (month < 10) {
            return "0" + month;
        }
        return String.valueOf(month);
    }

    /**
     * Must run after setStore has replaced fieldSet, because the adapter keeps the list object it
     * is given, and a later replacement of fieldSet would not reach it.
     */
    public void normalRequest() {
        homeAdapter = new HomeAdapter(R.layout.activity_add_item, fieldSet);
        homeAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(homeAdapter);
    }
}
