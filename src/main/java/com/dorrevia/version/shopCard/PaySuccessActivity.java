/*
 * Shows the result screen after a points-shop order is submitted and runs the points payment for
 * that order. onCreate reads the order extras and asks the server for the student's total points.
 * When that reply arrives, the total is saved and a password dialog opens. A correct password with
 * enough points makes delData post a redemption record. If the server does not answer "0", upData
 * then posts an order update and rewrites the two result texts. Meanwhile setscDates fills a grid
 * with up to six products, and each one opens a detail screen.
 */
package com.dorrevia.version.shopCard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.bumptech.glide.Glide;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.activity.CategrayProductDelActivity;
import com.dorrevia.version.activity.JifenOrderListActivity;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.StudyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps per-order strings taken from the intent, plus one progress dialog that is shared by the
 * chained requests.
 */
public class PaySuccessActivity extends BaseActivity {
    private static final String TAG = "PaySuccessActivity";
    /**
     * Shown by delData, commitGwcDate and updatestuJifen, and dismissed from their callbacks. In
     * the delData→upData chain it stays visible across both requests.
     */
    private ProgressDialog progressDialogApply;
    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    /**
     * The same list object is handed to productBaseAdapter1, so rows appended here appear in the
     * grid after notifyDataSetChanged.
     */
    List<Map<String, Object>> scLists1 = new ArrayList<>();
    private ProductBaseAdapter productBaseAdapter1;
    @BindView(R.id.home_grid)
    StudyGridView homeGrid;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.ll_sel_jifen_order)
    LinearLayout llSelJifenOrder;
    @BindView(R.id.ll_shangchengshouye)
    LinearLayout llShangchengshouye;
    /**
     * Points this order consumes, as the raw extra. The dialog check parses it as a double and
     * truncates it to int.
     */
    private String xhzjf;
    private String orderId;
    /**
     * Starts empty and is filled from preferences in initView. updatestuJifen sends it as the
     * search id, so initView must run first.
     */
    private String stuid = "";
    /**
     * Mode flag that picks which extras are read and which dialog branch runs. The extra must be
     * present, because equals is called on it directly.
     */
    private String ifgwc;
    private String gouwuchePwd;
    private String productIds;
    private String productIdnulls;
    private String infoId;
    private String etNum;
    private String mainId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        // initView must come before updatestuJifen, because it creates progressDialogApply and
        // loads stuid, and the points request needs both.
        initView();
        getIntentString();
        // Asynchronous: the password dialog opens only from this request's success callback, not
        // here.
        updatestuJifen();
        // The adapter is built before either list reply arrives, so setscDates's callback can
        // safely call notifyDataSetChanged on it.
        productBaseAdapter1 = new ProductBaseAdapter(PaySuccessActivity.this, scLists1);
        homeGrid.setAdapter(productBaseAdapter1);
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> stringObjectMap = productBaseAdapter1.getItem(position);
                Intent intent = new Intent(PaySuccessActivity.this, CategrayProductDelActivity.class);
                // The whole product row is passed as one JSON string under "mapStr" for the detail
                // screen to rebuild.
                intent.putExtra("mapStr", JSON.toJSONString(stringObjectMap));
                startActivity(intent);
            }
        });
        setscDates();
        // Registering here lets the shop-home button finish this screen together with the other
        // points-shop screens in the list.
        Constant.jfscAtyList.add(this);
    }

    /**
     * Reads the order extras; which ones are present depends on ifgwc.
     */
    private void getIntentString() {
        ifgwc = getIntent().getStringExtra("ifgwc");
        // "1" reads the cart-related extras, and "0" reads the single-item extras infoId and
        // mainId. Any other value reads only xhzjf and orderId, which every branch reads and which
        // are all that delData is given.
        if (ifgwc.equals("1")) {
            xhzjf = getIntent().getStringExtra("xhzjf");
            gouwuchePwd = getIntent().getStringExtra("gouwuchePwd");
            productIds = getIntent().getStringExtra("productIds");
            productIdnulls = getIntent().getStringExtra("productIdnulls");
            orderId = getIntent().getStringExtra("orderId");
            etNum = getIntent().getStringExtra("etNum");
            Log.e(TAG, "getIntentString:infoid " + infoId);
        } else if (ifgwc.equals("0")) {
            xhzjf = getIntent().getStringExtra("xhzjf");
            orderId = getIntent().getStringExtra("orderId");
            infoId = getIntent().getStringExtra("infoId");
            etNum = getIntent().getStringExtra("etNum");
            mainId = getIntent().getStringExtra("mainId");
        } else {
            xhzjf = getIntent().getStringExtra("xhzjf");
            orderId = getIntent().getStringExtra("orderId");
        }
        Log.e(TAG, "getIntentString:xhzjf " + xhzjf);
    }

    @Override
    public void initView() {
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        // The back key can cancel the progress dialog, but touching outside it cannot.
        progressDialogApply.setCancelable(true);
        progressDialogApply.setCanceledOnTouchOutside(false);
        commonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonToolbar.setTitle("提交成功");
        // Empty when no student id is stored, and in that case the points search is sent with an
        // empty id.
        stuid = MySharedPreferences.getStr(PaySuccessActivity.this, Constant.STUIDKEY, "");
    }

    /**
     * 点击兑换商品  输入密码
     */
    public void showEditDialog(String jifen) {
        View view = LayoutInflater.from(PaySuccessActivity.this).inflate(R.layout.dialog_shopcard_pay_success, null);
        view.getId();
        ImageView ivCancel = view.findViewById(R.id.cancel);
        EditText etContent = view.findViewById(com.maxi.chatdemo.R.id.content);
        TextView tvJifen = view.findViewById(R.id.tv_jifen);
        // The total arrives as text and may carry decimals. It is parsed as a double and cast to
        // int for display, so "120.5" shows as 120.
        int xhJifen = (int) new Double(jifen).doubleValue();
        tvJifen.setText("" + xhJifen);
        TextView tvSubmit = view.findViewById(R.id.submit);
        final Dialog dialog = new Dialog(PaySuccessActivity.this);
        dialog.setContentView(view);
        // 设置对话框背景为透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        //Window获取dialog的窗口
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is set after show(), as screen width minus 160 pixels; on a 1080-pixel-wide screen
        // the dialog is 920 pixels wide.
        layoutParams.width = screenWidth - 160;
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vale = etContent.getText().toString().trim();
                Log.e(TAG, "onClick: entered length " + vale.length());
                // The stored points password is read from preferences key "jifenpsw" and compared
                // as plain text with the trimmed input.
                String str2 = MySharedPreferences.getStr(PaySuccessActivity.this, "jifenpsw", "");
                Log.e(TAG, "onClick:jifenpwd set " + (str2 != null && str2.length() > 0));
                // The points check runs before any password check. With xhzjf "80.0" and jifen
                // "120", 80 ≤ 120 passes; with xhzjf "150" the "not enough points" toast shows and
                // the click ends.
                if (!(new Double(PaySuccessActivity.this.xhzjf).intValue() <= Integer.parseInt(jifen))) {//消耗兑换积分不足
                    Toast.makeText(PaySuccessActivity.this, "积分不足!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // All three mode branches run the same checks in the same order. With no stored
                // password, the user is told to set one; empty input gets an empty-input toast. A
                // match closes the dialog and calls delData, and anything else gets a
                // wrong-password toast.
                if (ifgwc.equals("1")) {
                    if (str2 == null || str2.length() <= 0) {
                        Toast.makeText(PaySuccessActivity.this, "请到个人中心页面设置积分密码!", Toast.LENGTH_SHORT).show();
                    } else if (vale == null || vale.length() <= 0) {
                        Toast.makeText(PaySuccessActivity.this, "密码输入不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (str2 == null || str2.length() <= 0 || vale.equals(str2)) {//输入密码和积分密码一致则立即下单成功
                        // The password dialog closes before the request starts. The progress
                        // dialog then takes over until the reply chain ends.
                        dialog.dismiss();
                        delData(orderId, xhzjf, dialog);
                    } else {
                        Toast.makeText(PaySuccessActivity.this, "输入密码不正确!", Toast.LENGTH_SHORT).show();
                    }
                } else if (ifgwc.equals("0")) {
                    if (str2 == null || str2.length() <= 0) {
                        Toast.makeText(PaySuccessActivity.this, "请到个人中心页面设置积分密码!", Toast.LENGTH_SHORT).show();
                    } else if (vale == null || vale.length() <= 0) {
                        Toast.makeText(PaySuccessActivity.this, "密码输入不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (str2 == null || str2.length() <= 0 || vale.equals(str2)) {//输入密码和积分密码一致则立即下单成功
                        dialog.dismiss();
                        delData(orderId, xhzjf, dialog);
                    } else {
                        Toast.makeText(PaySuccessActivity.this, "输入密码不正确!", Toast.LENGTH_SHORT).show();
                    }
                } else {//其他
                    if (str2 == null || str2.length() <= 0) {
                        Toast.makeText(PaySuccessActivity.this, "请到个人中心页面设置积分密码!", Toast.LENGTH_SHORT).show();
                    } else if (vale == null || vale.length() <= 0) {//密码为空
                        Toast.makeText(PaySuccessActivity.this, "密码输入不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (str2 == null || str2.length() <= 0 || vale.equals(str2)) {//输入密码和积分密码一致则立即下单成功
                        dialog.dismiss();
                        delData(orderId, xhzjf, dialog);
                    } else {
                        Toast.makeText(PaySuccessActivity.this, "输入密码不正确!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Adds the redemption record for the order, then updates the order via upData.
     */
    public void delData(final String orderId, final String xhzjf, final Dialog dialog) {
        // The progress dialog is shown before the network check. Every exit dismisses it: no
        // network, a request error, a "0" reply or a thrown exception. Only on success does it
        // stay up for upData to close.
        progressDialogApply.show();
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(PaySuccessActivity.this) + "add_interfaceAdd.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sessionId", LoginUtils.getLoginData(PaySuccessActivity.this).getLoginInfo().getSessionId());
            // Fixed table, page and button ids tell the generic add endpoint which record form to
            // fill. They are sent as they are.
            paramsMap.put("tableId", "296");
            paramsMap.put("pageId", "11051");
            paramsMap.put("mainTableId", "565");
            paramsMap.put("mainPageId", "11049");
            paramsMap.put("operaBtnId", "1766");
            paramsMap.put("newAddId", orderId);
            paramsMap.put("t0_au_296_11051", "♆");
            // The order id is sent twice, joined by the separator character used in the field
            // above.
            paramsMap.put("t0_au_296_11051_8288", orderId + "♆" + orderId);
            paramsMap.put("t0_au_296_11051_3857", xhzjf);
            paramsMap.put("t0_au_296_11051_6899", "54");
            Log.e(TAG, "delData: 列表页面请求参数paramsMap " + paramsMap.toString());
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(PaySuccessActivity.this) {
                        @Override
                        public void onError1(Call call, Exception e, int errorCode) {
                            progressDialogApply.dismiss();
                        }

                        @Override
                        public void onResponse1(String response, int code) {
                            Log.e(TAG, "onResponse: response1 " + response);
                            try {
                                // Only the literal reply "0" counts as failure. Any other body,
                                // empty included, is treated as success and chains to upData with
                                // the same order id.
                                if (response.equals("0")) {//新增兑换失败
                                    progressDialogApply.dismiss();
                                    Toast.makeText(PaySuccessActivity.this, "兑换失败!", Toast.LENGTH_SHORT).show();
                                } else {//新增兑换成功
                                    upData(orderId, dialog);
                                }
                            } catch (Exception e) {
                                progressDialogApply.dismiss();
                            }
                        }
                    });
        } else {
            progressDialogApply.dismiss();
            Toast.makeText(PaySuccessActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates the order record and shows the payment result.
     */
    public void upData(final String orderId, final Dialog dialog) {
        // Does not show the progress dialog itself; it relies on the one delData left visible, and
        // both callbacks below dismiss it.
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(PaySuccessActivity.this) + "update_interfaceUpdate.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sessionId", LoginUtils.getLoginData(PaySuccessActivity.this).getLoginInfo().getSessionId());
            paramsMap.put("tableId", "565");
            paramsMap.put("pageId", "11113");
            paramsMap.put("mainTableId", "565");
            paramsMap.put("mainPageId", "11049");
            paramsMap.put("operaBtnId", "1766");
            paramsMap.put("newAddId", orderId);
            paramsMap.put("t0_au_565_11113", orderId);
            paramsMap.put("t0_au_565_11113_8318", "1553");
            Log.e(TAG, "upData: 列表页面请求参数paramsMap " + paramsMap.toString());
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(PaySuccessActivity.this) {
                        @Override
                        public void onError1(Call call, Exception e, int errorCode) {
                            progressDialogApply.dismiss();
                        }

                        @Override
                        public void onResponse1(String response, int code) {
                            Log.e(TAG, "upData: response2 " + response);
                            // Dismissed before the reply is inspected, so it closes whether the
                            // update succeeds or fails.
                            progressDialogApply.dismiss();
                            try {
                                // As in delData, only "0" means failure. Any other reply shows the
                                // success toast and replaces both result texts.
                                if (response.equals("0")) {
                                    Toast.makeText(PaySuccessActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PaySuccessActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    tvText1.setText("支付成功!");
                                    tvText2.setText("请前往个人中心>我的积分，查看已兑换商品订单。");
                                }
                            } catch (Exception e) {
                                Toast.makeText(PaySuccessActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(PaySuccessActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.ll_shangchengshouye, R.id.ll_sel_jifen_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shangchengshouye://返回商城首页
                // Every activity in the shared list is finished, this one included, because
                // onCreate added it.
                if (Constant.jfscAtyList != null && Constant.jfscAtyList.size() > 0) {
                    for (int i = 0; i < Constant.jfscAtyList.size(); i++) {
                        Constant.jfscAtyList.get(i).finish();
                    }
                }

                break;
            case R.id.ll_sel_jifen_order:
                // Opens the points order list and closes this screen, so back does not return
                // here.
                startActivity(new Intent(PaySuccessActivity.this, JifenOrderListActivity.class));
                finish();
                break;
        }
    }

    /**
     * Caches a grid cell's three views in its tag, so findViewById runs only when a cell is first
     * inflated.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_jifen;
        ImageView iv_img;
    }

    class ProductBaseAdapter extends BaseAdapter {
        private Context context;
        /**
         * The initial empty list is replaced in the constructor, so the adapter reads the caller's
         * list directly.
         */
        private List<Map<String, Object>> lists = new ArrayList<>();

        public ProductBaseAdapter(Context context, List<Map<String, Object>> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's position doubles as its id, since rows carry no separate numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when there is no recycled view; otherwise the holder is
            // taken from the recycled view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_sc_item_01, null);
                holder = new ViewHolder();

                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = lists.get(position);
            // String.valueOf turns a missing key into the text "null" instead of throwing.
            holder.tv_name.setText(String.valueOf(map.get("LIPINMINGCHENG")));
            holder.tv_jifen.setText(String.valueOf(map.get("GOUMAIJIFEN")));
            // The image address is the fixed base with the row's LIPINFUJIAN value appended.
            String imgUrl = "http://images.example/" + map.get("LIPINFUJIAN");
            Glide.with(PaySuccessActivity.this).load(imgUrl).into(holder.iv_img);
            return convertView;
        }
    }

    /**
     * Loads up to six products for the grid.
     */
    public void setscDates() {
        // Asks for products sorted by DUIHUANSHULIANG in descending order. No progress dialog is
        // shown, and request errors are ignored.
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "233");
        paramsMap.put("pageId", "11052");
        paramsMap.put("sortBy", "DUIHUANSHULIANG");
        paramsMap.put("sortDir", "desc");
        paramsMap.put("source", "1");
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "getData:sc paramsMap " + paramsMap.toString());
        OkHttpUtils
                .post()
                .params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(PaySuccessActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int errorCode) {
                    }

                    @Override
                    public void onResponse1(String response, int code) {
                        Log.e(TAG, "onResponse: response " + response);
                        try {
                            TypeReference<Map<String, Object>> typeReference = new TypeReference<Map<String, Object>>() {
                            };
                            Map<String, Object> parse = JSON.parseObject(response, typeReference);
                            List<Map<String, Object>> dataList = (List<Map<String, Object>>) parse.get("dataList");
                            int size = dataList.size();
                            // Caps the grid at six rows: a reply with 10 rows adds 6, and one with
                            // 4 rows adds 4.
                            if (size > 6) {
                                size = 6;
                            }
                            // Appends without clearing scLists1, so each call adds its rows after
                            // any already there.
                            for (int i = 0; i < size; i++) {
                                scLists1.add(dataList.get(i));
                            }
                            productBaseAdapter1.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void commitGwcDate(final String conctId, final String mainjifenstr, final String servertime, final Dialog dialog) {
        // Posts an empty parameter map to the add endpoint and, here, dismisses the progress
        // dialog only on a request error.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(PaySuccessActivity.this) + "add_interfaceAdd.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        Log.e(TAG, "getData:gwc paramsMap " + paramsMap.toString());
        OkHttpUtils
                .post()
                .params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(PaySuccessActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int errorCode) {
                        progressDialogApply.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int code) {
                        Log.e(TAG, "onResponse: gwc " + response);
                        if (response != null) {
                            try {
                                // An empty or "0" reply counts as failure and shows nothing. Any
                                // other reply switches the texts to "submitted, awaiting review"
                                // and closes the dialog that was passed in.
                                if (response.equals("0") || response.length() <= 0) {//失败
                                } else {//成功
                                    tvText1.setText("提交成功!");
                                    tvText2.setText("订单提交成功，请耐心等待审核，审核通过后，即可用积分支付商品");
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                Toast.makeText(PaySuccessActivity.this, "提交订单失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * @Description : 学员积分：
     */
    public void updatestuJifen() {
        // Shown here and dismissed by either callback. The password dialog opens only after a
        // successful parse, so the payment flow cannot start without a current total.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG", "学员积分请求：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "19");
        paramsMap.put("pageId", "11146");
        paramsMap.put("AFM_4_4_andOr", "0");
        paramsMap.put("AFM_4_4_dicCond_pld", "0");
        // The student id is the value searched for in the listed field, using the two condition
        // flags above.
        paramsMap.put("AFM_4_searchEleId", stuid);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "updatestuJifen: paramsMap " + paramsMap.toString());
        OkHttpUtils
                .post()
                .params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int errorCode) {
                        progressDialogApply.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int code) {
                        Log.e(TAG, "onResponse: updatestuJifen " + response);
                        // Dismissed before parsing, so the progress dialog never stays up over the
                        // password dialog.
                        progressDialogApply.dismiss();
                        try {
                            TypeReference<Map<String, Object>> typeReference = new TypeReference<Map<String, Object>>() {
                            };
                            Map<String, Object> parse = JSON.parseObject(response, typeReference);
                            List<Map<String, Object>> dataList = (List<Map<String, Object>>) parse.get("dataList");
                            // Only the first row is used. An empty dataList throws, and the catch
                            // shows the "update failed" toast instead of opening the dialog.
                            Map<String, Object> stringObjectMap = dataList.get(0);
                            Object xueyuanzongjifen = stringObjectMap.get("XUEYUANZONGJIFEN");
                            String jifen = Utils.stringNotNull(xueyuanzongjifen, "0");
                            // The total is saved under ZONGJIFENKEY before the dialog opens, so
                            // other screens reading that key see the same value the dialog shows.
                            MySharedPreferences.commitString(mContext, Constant.ZONGJIFENKEY, jifen);//学员总积分
                            showEditDialog(jifen);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "更新学员积分失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
