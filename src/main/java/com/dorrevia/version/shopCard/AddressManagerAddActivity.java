/*
 * A form screen for adding a new delivery address or editing an existing one, chosen by the
 * "ifEdit" intent extra. In edit mode getIntentString fills the fields from a JSON map passed as
 * an extra. City and school are picked in SelCityActivity, and onActivityResult stores their ids
 * in cityId and schoolId. The save and update buttons run the same field checks, then call
 * saveData or upData, which post a form through OkHttpUtils. On success each sends the
 * address-list refresh broadcast and finishes. upData also rewrites the stored default address in
 * preferences when the edited id matches it.
 */
package com.dorrevia.version.shopCard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AddressManagerAddActivity extends BaseActivity {

    private static final String TAG = "AddressManagerAddActivi";
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.ll_sel_city)
    LinearLayout llSelCity;
    @BindView(R.id.et_school)
    TextView etSchool;
    @BindView(R.id.ll_sel_school)
    LinearLayout llSelSchool;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Holds "1" for edit mode. getIntentString overwrites it from the intent before anything else
     * reads it.
     */
    private String ifEdit = "1";
    private ProgressDialog progressDialogApply;
    /**
     * The logged-in student's id, read from preferences and sent only with a new address.
     */
    private String stuid = "";
    /**
     * Set from the edit map or from the city picker result. Save and update refuse to send while
     * it is null or empty.
     */
    private String cityId;
    /**
     * Set from the edit map or from the school picker result. It has the same non-empty
     * requirement as cityId.
     */
    private String schoolId;
    /**
     * Id of the record being edited, filled only in edit mode. upData sends it both as newAddId
     * and as the record id field.
     */
    private String LMF_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager_add);
        // Binding must happen before initView, because initView attaches listeners to the bound
        // tvSave, ivBack and tvDelete views.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, so the listeners already exist when the fields are filled and the
        // button visibility is switched.
        getIntentString();
    }

    public void getIntentString() {
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        // Any value other than "1" takes the add branch below.
        ifEdit = getIntent().getStringExtra("ifEdit");


        if (ifEdit.equals("1")) {
            try {
                // The extra is a JSON object of string values. The keys read below must match the
                // spelling used by the sender, including "ADRESS" and "XIAOQUID".
                String mapStr = getIntent().getStringExtra("stringStringMap");
                Map<String, String> stringStringMap = JSON.parseObject(mapStr, new TypeReference<Map<String, String>>() {
                });
                Log.e(TAG, "getIntentString: " + mapStr);
                LMF_ID = Utils.stringNotNull(stringStringMap.get("LMF_ID"), "");
                etName.setText(Utils.stringNotNull(stringStringMap.get("NAME"), ""));
                etPhone.setText(Utils.stringNotNull(stringStringMap.get("PHONE"), ""));
                etCity.setText(Utils.stringNotNull(stringStringMap.get("CITY"), ""));
                etAddress.setText(Utils.stringNotNull(stringStringMap.get("ADRESS"), ""));
                etSchool.setText(Utils.stringNotNull(stringStringMap.get("CAMPUS"), ""));
                cityId = Utils.stringNotNull(stringStringMap.get("CITY_ID"), "");//城市id
                schoolId = Utils.stringNotNull(stringStringMap.get("XIAOQUID"), "");//校区id
                // In edit mode only the tvDelete button is usable, and its listener submits the
                // update. Save is made INVISIBLE, so it keeps its space in the layout.
                tvTitle.setText("编辑收货地址");
                tvDelete.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.INVISIBLE);
            } catch (Exception e) {

            }
        } else {
            // In add mode tvDelete is GONE and takes no space, leaving save as the only action.
            tvTitle.setText("添加收货地址");
            tvSave.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView() {
        // One dialog is shared by both requests. Because it is cancelable, the user can dismiss it
        // with back while the request keeps running.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        //保存
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Trimmed values are used only for the checks below. saveData reads the fields
                // again when it builds the request.
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();

                //验证是否为空
                if ((cityId == null || cityId.length() <= 0) || (schoolId == null || schoolId.length() <= 0) ||
                        (phone == null || phone.length() <= 0) ||
                        (address == null || address.length() <= 0)) {

                    // Reached when any of cityId, schoolId, phone or address is empty. The name
                    // field is never checked.
                    Toast.makeText(AddressManagerAddActivity.this, "必填选项不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                //验证 手机号码
                if (phone.length() != 11) {
                    // Only the length is tested. For example, "12345678901" passes, and a
                    // 10-character entry such as "1234567890" is rejected.
                    Toast.makeText(AddressManagerAddActivity.this, "请输入11位手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                saveData();
            }
        });

        // Leaves without saving and sends no refresh broadcast.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressManagerAddActivity.this.finish();
            }
        });

        //修改
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same required-field and phone length checks as save before updating.
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();

                //验证是否为空
                if ((cityId == null || cityId.length() <= 0) || (schoolId == null || schoolId.length() <= 0) ||
                        (phone == null || phone.length() <= 0) ||
                        (address == null || address.length() <= 0)) {

                    // Same condition as the save check, but the message shown differs from the
                    // save path.
                    Toast.makeText(AddressManagerAddActivity.this, "城市和校区不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                //验证 手机号码
                if (phone.length() != 11) {
                    Toast.makeText(AddressManagerAddActivity.this, "请输入11位手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // upData relies on LMF_ID, so it is only meaningful in edit mode.
                upData();
            }
        });
    }

    //添加地址
    public void saveData() {
        // When offline, a toast is shown and no request or dialog is started.
        if (hasInternetConnected()) {
            // Dismissed by either callback, or by onDestroy if the activity goes away first.
            progressDialogApply.show();

            // The endpoint is the configured root URL plus a fixed path. upData uses a different
            // path on the same root.
            String requestAddress = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";
            Log.e("TAG", "列表页面请求地址：" + requestAddress);
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Fixed tableId, pageId and operaBtnId values. newAddId is "0" here, whereas upData
            // sends the edited record's id.
            paramsMap.put("tableId", "567");
            paramsMap.put("pageId", "11072");
            paramsMap.put("operaBtnId", "1774");
            paramsMap.put("newAddId", "0");
            // Field keys join the table id, the page id and a column number. upData reuses the
            // same column suffixes (8303 to 8309) under its own page id.
            paramsMap.put("t0_au_567_11072_8309", etAddress.getText().toString());//详细地址
            paramsMap.put("t0_au_567_11072_8303", etName.getText().toString());//收货人姓名
            paramsMap.put("t0_au_567_11072_8304", etPhone.getText().toString());//联系人手机
            paramsMap.put("t0_au_567_11072_8305", cityId);//所在城市
            paramsMap.put("t0_au_567_11072_8307", schoolId);//所属校区
            paramsMap.put("t0_au_567_11072_8301", stuid);//学生id
            //通用
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

            // A copy without sessionId is logged, so the session id is not written to the log.
            Map<String, String> logMap = new HashMap<String, String>(paramsMap);
            logMap.remove("sessionId");
            Log.e(TAG, "getData:saveData paramsMap " + logMap.toString());

            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(requestAddress)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        // Failure only closes the dialog and logs. The form stays open with its
                        // input, and no message is shown.
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            // A null body, "0" or "null" counts as a failed add. Nothing is shown,
                            // the dialog closes at the end, and the screen stays open.
                            if (response == null || response.equals("0") || response.equals("null")) {
                                //添加失败
                            } else {

                                //添加成功
                                Toast.makeText(AddressManagerAddActivity.this, "添加成功!", Toast.LENGTH_SHORT).show();

                                //发广播
                                Intent intent = new Intent("com.dorrevia.version.shopCard.AddressManagerActivity");
                                // The action string must match the one registered by the address
                                // list screen, so that it reloads.
                                sendBroadcast(intent);//发送刷新收货地址列表广播
                                // finish runs before the dismiss below. The dialog is closed
                                // either way, and onDestroy also checks for it.
                                AddressManagerAddActivity.this.finish();//活动关闭
                            }

                            progressDialogApply.dismiss();
                        }
                    });

        } else {
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both rows open SelCityActivity, told apart by the tableId/pageId extras. Request code 2
     * means city and 3 means school, and onActivityResult matches on these.
     */
    @OnClick({R.id.ll_sel_city, R.id.ll_sel_school})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_sel_city://城市
                intent = new Intent(this, SelCityActivity.class);
                intent.putExtra("tableId", "15");
                intent.putExtra("pageId", "11073");
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_sel_school://学校
                intent = new Intent(this, SelCityActivity.class);
                intent.putExtra("tableId", "14");
                intent.putExtra("pageId", "11075");
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without setting a result. In that case the current
        // selection is kept.
        if(data!=null){
            // The picker returns the chosen row as a JSON object under "sel_one", with at least ID
            // and NAME read below.
            String one = data.getStringExtra("sel_one");
            Map<String, Object> map = JSON.parseObject(one, new TypeReference<Map<String, Object>>() {
            });

            // Both the request code and result code 4 must match. Any other result code leaves the
            // fields unchanged.
            if (requestCode == 2 && resultCode == 4) {//城市
                cityId = Utils.stringNotNull(map.get("ID"),"");
                // String.valueOf turns a missing NAME into the text "null" on screen.
                etCity.setText(String.valueOf(map.get("NAME")));
            } else if (requestCode == 3 && resultCode == 4) {//学校
                schoolId = Utils.stringNotNull(map.get("ID"),"");
                etSchool.setText(String.valueOf(map.get("NAME")));
            }
        }



    }

    //修改收货地址
    public void upData() {
        // When offline, a toast is shown and nothing is sent.
        if (hasInternetConnected()) {
            progressDialogApply.show();
            String requestAddress = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do";
            Log.e("TAG", "列表页面请求地址：" + requestAddress);
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Placed first here, while saveData adds it last. Key order in a HashMap does not
            // affect the request.
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId()); // 通用
            paramsMap.put("tableId", "567");
            paramsMap.put("pageId", "11115");
            // Besides tableId and pageId, the update names a main table and page alongside the
            // edit page id.
            paramsMap.put("mainTableId", "567");//主表id
            paramsMap.put("mainPageId", "11071");
            paramsMap.put("operaBtnId", "1775");
            paramsMap.put("newAddId", LMF_ID);//被修改的id
            // This key has no column suffix and carries the edited record's id.
            paramsMap.put("t0_au_567_11115", LMF_ID);//id
            paramsMap.put("t0_au_567_11115_8305", cityId);//所在城市
            paramsMap.put("t0_au_567_11115_8307", schoolId);//所属校区
            paramsMap.put("t0_au_567_11115_8309", etAddress.getText().toString());//详细地址
            paramsMap.put("t0_au_567_11115_8303", etName.getText().toString());//收货人姓名
            paramsMap.put("t0_au_567_11115_8304", etPhone.getText().toString());//联系人手机
            Map<String, String> logMap = new HashMap<String, String>(paramsMap);
            logMap.remove("sessionId");
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + logMap.toString());
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(requestAddress)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // Failure only closes the dialog. The form stays open, and no message
                            // is shown.
                            progressDialogApply.dismiss();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: upData " + response);
                            // Dismissed before the body is checked, so the dialog closes on every
                            // response.
                            progressDialogApply.dismiss();
                            try {
                                // Only the exact string "0" counts as failure here, while saveData
                                // also treats null and "null" as failure.
                                if (!response.equals("0")) {
                                    //修改成功
                                    Toast.makeText(AddressManagerAddActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The default address is also kept in preferences: store it again as changed.
                                    if (LMF_ID.equals(MySharedPreferences.getStr(mContext, Constant.addressid, ""))) {
                                        // Runs only when the edited record is the one stored as
                                        // the default address. The five display values are written
                                        // so that the stored default matches the edit.
                                        MySharedPreferences.commitString(mContext, Constant.addressName, etName.getText().toString());
                                        MySharedPreferences.commitString(mContext, Constant.addressPhone, etPhone.getText().toString());
                                        MySharedPreferences.commitString(mContext, Constant.addressCityName, etCity.getText().toString());
                                        MySharedPreferences.commitString(mContext, Constant.addressSchoolName, etSchool.getText().toString());
                                        MySharedPreferences.commitString(mContext, Constant.addressdel, etAddress.getText().toString());
                                    }

                                    //发广播
                                    Intent intent = new Intent("com.dorrevia.version.shopCard.AddressManagerActivity");
                                    sendBroadcast(intent);//发送刷新收货地址列表广播
                                    // Closes after the broadcast so the list screen reloads with
                                    // the updated record.
                                    AddressManagerAddActivity.this.finish();//活动关闭
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishing while the dialog is still attached would leak its window, so it is dismissed
        // here if still showing.
        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }

}
