/*
 * Builds and shows the order screen for a points-shop purchase, and sends the requests that
 * create, pay for or cancel the order. getIntentStr reads the isdhjf extra and chooses one of
 * three sources: "1" is a single exchanged item, "0" is a list of cart goods, and any other value
 * opens an existing order from a JSON map. Each source is converted into rows in datas with the
 * same keys, and OrderAdapter renders those rows. The commit button first checks the student's
 * points through updatestuJifen, and only then does commitPanduan send the request chain for the
 * current source.
 */
package com.dorrevia.version.shopCard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.shopCard.entity.GoodsInfo;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 提交订单界面
 */
public class OrderActivity extends BaseActivity {
    private static final String TAG = "OrderActivity";
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_peopleinfo)
    LinearLayout llPeopleinfo;
    @BindView(R.id.ll_view2)
    View llView2;
    @BindView(R.id.tv_choise_address)
    TextView tvChoiseAddress;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.ll_jifen)
    LinearLayout llJifen;
    @BindView(R.id.listview)
    EdusListView listview;

    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(com.luck.picture.lib.R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    TextView tvCommit;
    /**
     * Rows for the list. Every source writes the keys LIPINMINGCHENG, DIC_LIPINLEIXING, LMF_ID,
     * LIPINFUJIAN, XIAOHAOJIFEN and DUIHUANSHULIANG, and OrderAdapter keeps a reference to this
     * same list.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Total points for the whole order, kept as a decimal string. getIntentStr replaces it,
     * updatestuJifen compares it with the student's total, and it is passed on to
     * PaySuccessActivity.
     */
    private String xhzjf = "0";
    /**
     * Quantity for a single exchange. The adapter divides xhzjf by it to show a unit price, and it
     * is sent as the quantity field.
     */
    private String etNum = "1";
    private ProgressDialog progressDialogApply;
    private String mapStr;
    /**
     * Stays empty unless an existing order is opened. While it is empty, the cancel button and the
     * existing-order pay path both stop with a toast.
     */
    private String orderId = "";

    private String productIds = "";
    private String productIdnulls = "";
    /**
     * Taken from the first cart item only.
     */
    private String gouwuchePwd = "";
    private String stuid = "";
    private String zongjifen;
    /**
     * Assigned only in OrderAdapter.getView, so it holds the LMF_ID of the row bound most
     * recently. It is null until the list has bound a row, and reqJfdhDate1 sends it.
     */
    private String mainId;
    /**
     * Mode chosen by the intent: "1" for a single exchange, "0" for the cart, and anything else
     * for viewing an existing order.
     */
    private String isdhjf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // The student id, with an empty default. It goes into the points query and into the
        // order-creation requests.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        zongjifen = MySharedPreferences.getStr(OrderActivity.this, Constant.ZONGJIFENKEY, "");
        initView();
        // Runs after initView because the order-state switch writes to tvCommit and tvJifen. Those
        // views must already be set up by then.
        getIntentStr();
        Constant.jfscAtyList.add(this);
    }

    /**
     * Address id sent with a new order. It is set by setDetaltInfoAddress from the stored default,
     * or by onActivityResult when the user picks an address.
     */
    private String infoId;
    private String orderState;

    /**
     * Fills datas and the header views from the intent, then attaches the adapter. Any exception
     * in the three branches is caught once at the end and shown as a single toast, so a failure
     * leaves datas with whatever rows it had gathered so far.
     */
    private void getIntentStr() {
        isdhjf = getIntent().getStringExtra("isdhjf");
        //1兑换 0购物车
        try {
            // A null isdhjf throws here. The catch below handles it, while the later address check
            // uses the null-safe "1".equals form.
            if (isdhjf.equals("1")) {//兑换
                commonToolbar.setTitle("生成订单");
                mapStr = getIntent().getStringExtra("mapStr");
                Log.e(TAG, "initView:mapstr= " + mapStr);
                // The whole map becomes the only list row, so its keys must already use the names
                // the adapter reads.
                Map<String, Object> map = JSON.parseObject(mapStr, new TypeReference<Map<String, Object>>() {
                });
                datas.add(map);

                productIds = Utils.stringNotNull(map.get("LMF_ID"), "");
                xhzjf = getIntent().getStringExtra("xhzjf");

                etNum = getIntent().getStringExtra("etNum");
                // Truncates for display, so "12.8" shows as 12. A null or non-numeric xhzjf throws
                // and ends up in the catch, which reports the error.
                double jf = new Double(xhzjf);
                tvJifen.setText((int) jf + "");
            } else if (isdhjf.equals("0")) {//购物车
                commonToolbar.setTitle("生成订单");
                List<GoodsInfo> selGoodInfos = getIntent().getParcelableArrayListExtra("selGoodInfos");
                // This reads element 0 before the null check in the loop below. A null or empty
                // list throws here, the catch reports it and skips the rest of this method, and
                // normalRequest still runs with whatever rows datas already holds.
                Log.e(TAG, "getIntentStr:sel " + selGoodInfos.get(0).toString());

                //解析订单部分
                for (int i = 0; selGoodInfos != null && i < selGoodInfos.size(); i++) {
                    GoodsInfo selGoodInfo = selGoodInfos.get(i);
                    Map<String, Object> mhMap = new HashMap<>();
                    mhMap.put("LIPINMINGCHENG", selGoodInfo.getDesc());
                    mhMap.put("DIC_LIPINLEIXING", selGoodInfo.getColor() + " " + selGoodInfo.getSize());
                    mhMap.put("LMF_ID", selGoodInfo.getId());
                    mhMap.put("LIPINFUJIAN", selGoodInfo.getGoodsImg());
                    mhMap.put("XIAOHAOJIFEN", selGoodInfo.getPrime_price());
                    mhMap.put("DUIHUANSHULIANG", selGoodInfo.getCount());
                    datas.add(mhMap);

                    if (i == 0) {
                        productIds = selGoodInfo.getId();
                        gouwuchePwd = selGoodInfo.getPwd();
                    } else {
                        productIds = productIds + "\u2646" + selGoodInfo.getId();
                        productIdnulls = productIdnulls + "\u2646";
                    }
                }
                xhzjf = getIntent().getStringExtra("xhzjf");
                etNum = getIntent().getStringExtra("etNum");
                double jf = new Double(xhzjf);
                tvJifen.setText((int) jf + "");
            } else {
                commonToolbar.setTitle("订单");
                tvChoiseAddress.setVisibility(View.GONE);
                String mapstr = getIntent().getStringExtra("mapStr");
                Map<String, Object> map = JSON.parseObject(mapstr, new TypeReference<Map<String, Object>>() {
                });
                //设置值
                orderState = Utils.stringNotNull(map.get("dingdan_state"), "");
                xhzjf = Utils.stringNotNull(map.get("xiaohaojifen"), "");

                orderId = Utils.stringNotNull(map.get("jfsc_order_id"), "");

                Log.e(TAG, "getIntentStr:ORder2 " + mapstr);

                // Each known state code sets the text, colour and clickability of the commit
                // button. Only 1558 keeps both buttons active. A code that matches no case leaves
                // both buttons as the layout defines them.
                switch (orderState) {
                    case "1558":
                        tvCommit.setText("确认支付");
                        tvCancel.setText("取消订单");
                        tvCommit.setBackgroundColor(getResources().getColor(R.color.tv_fc4563));
                        break;
                    case "1553":
                        tvCommit.setText("已提交");
                        tvCancel.setVisibility(View.GONE);
                        tvCommit.setBackgroundColor(getResources().getColor(R.color.bg_54d0c6));
                        tvCommit.setClickable(false);
                        break;
                    case "1556":
                        tvCommit.setText("处理中");
                        tvCancel.setVisibility(View.GONE);
                        tvCommit.setBackgroundColor(getResources().getColor(com.maxi.chatdemo.R.color.light_gray_6));
                        tvCommit.setClickable(false);
                        break;
                    case "1543":
                        tvCommit.setText("已完成");
                        tvCancel.setVisibility(View.GONE);
                        tvCommit.setBackgroundColor(getResources().getColor(com.maxi.chatdemo.R.color.light_gray_6));
                        tvCommit.setClickable(false);
                        break;
                    case "1557":
                        tvCommit.setText("已取消");
                        tvCancel.setVisibility(View.GONE);
                        tvCommit.setBackgroundColor(getResources().getColor(com.maxi.chatdemo.R.color.light_gray_6));
                        tvCommit.setClickable(false);
                        break;
                }
                // xhzjf falls back to "" when the map has no xiaohaojifen, and new Double("")
                // throws. The catch then reports the load failure.
                double jf = new Double(xhzjf);
                tvJifen.setText((int) jf + "");

                tvName.setText(Utils.stringNotNull(map.get("recipient_name"), ""));
                tvPhone.setText(Utils.stringNotNull(map.get("recipient_phone"), ""));
                String strAdd = Utils.stringNotNull(map.get("organ_name"), "") + " "
                        + Utils.stringNotNull(map.get("os_name"), "") + " "
                        + Utils.stringNotNull(map.get("recipient_adress"), "");
                tvAddress.setText(strAdd);
                // The server rows use other key names. Each row has values copied under the
                // adapter's keys, and missing values become "", so one adapter can render all
                // three sources.
                List<Map<String, Object>> orders = ((List<Map<String, Object>>) map.get("changeGifisList"));
                for (int i = 0; orders != null && i < orders.size(); i++) {
                    Map<String, Object> map2 = orders.get(i);
                    map2.put("LIPINMINGCHENG", Utils.stringNotNull(map2.get("gift_name"), ""));
                    map2.put("DIC_LIPINLEIXING", Utils.stringNotNull(map2.get("pub_company"), ""));
                    map2.put("LMF_ID", Utils.stringNotNull(map2.get("gift_id"), ""));
                    map2.put("LIPINFUJIAN", Utils.stringNotNull(map2.get("f_mongoid"), ""));
                    map2.put("XIAOHAOJIFEN", Utils.stringNotNull(map2.get("xh_jf"), ""));
                    map2.put("DUIHUANSHULIANG", Utils.stringNotNull(map2.get("exchange_num"), ""));
                    datas.add(map2);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getIntentStr: ", e);
            Toast.makeText(this, "订单信息加载失败", Toast.LENGTH_SHORT).show();
        }
        // A new order (exchange or cart) starts with the stored default address, if one is set.
        if (("1".equals(isdhjf) || "0".equals(isdhjf)) && !MySharedPreferences.getStr(this, Constant.addressid, "").isEmpty()) {
            setDetaltInfoAddress();
        }

        // Runs on every path, success or failure, so the list always gets an adapter over the
        // current datas.
        normalRequest();
    }

    /**
     * Called from onCreate before getIntentStr. It creates the shared progress dialog and wires
     * the toolbar, the address picker, the commit button and the cancel button.
     */
    @Override
    public void initView() {
        // One progress dialog is shared by every request below. Each request shows it and
        // dismisses it in its own callbacks.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.setCanceledOnTouchOutside(false);
        commonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvChoiseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this, AddressManagerActivity.class);
                intent.putExtra("isSelAddress", "1");
                // Request code 102 must match the check in onActivityResult, or the picked address
                // is ignored.
                startActivityForResult(intent, 102);
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: dfd");
                // Committing never sends the order directly. The points check runs first and calls
                // commitPanduan only when the balance covers xhzjf.
                updatestuJifen();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId is only filled for existing orders, so on a new order this branch always
                // shows the toast.
                if (orderId == null || orderId.length() <= 0) {
                    Toast.makeText(OrderActivity.this, "找不到相关订单！", Toast.LENGTH_SHORT).show();
                } else {
                    cancelOrder();
                }
            }
        });
    }

    /**
     * 查询学员总积分，积分足够时提交
     */

    public void updatestuJifen() {
        // Fetches the student's current total points, stores it in preferences, and compares it
        // with the order total. The progress dialog is dismissed as soon as a response arrives;
        // the request that commitPanduan starts shows it again.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG", "学员积分请求：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "19");
        paramsMap.put("pageId", "11146");
        paramsMap.put("AFM_4_4_andOr", "0");
        paramsMap.put("AFM_4_4_dicCond_pld", "0");
        paramsMap.put("AFM_4_searchEleId", stuid);
        // Every request in this class sends the session id from LoginUtils. paramsForLog keeps it
        // out of the log line below.
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "updatestuJifen: paramsMap " + paramsForLog(paramsMap));
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(mContext) {
            @Override
            public void onError1(Call call, Exception e, int i) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int i) {
                Log.e(TAG, "onResponse: updatestuJifen " + response);
                progressDialogApply.dismiss();
                try {
                    Map<String, Object> map = JSON.parseObject(
                            response,
                            new TypeReference<Map<String, Object>>() {
                            });
                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) map.get("dataList");
                    // An empty or missing dataList throws here. The catch turns it into the
                    // update-failed toast.
                    Map<String, Object> stringObjectMap = dataList.get(0);

                    String zhonjinfenxin = Utils.stringNotNull(stringObjectMap.get("XUEYUANZONGJIFEN"), "0");
                    MySharedPreferences.commitString(mContext, Constant.ZONGJIFENKEY, zhonjinfenxin);
                    // The order total is truncated but the stored total must be a whole number.
                    // For example, xhzjf "120.5" becomes 120, and a total of "100" fails the check
                    // with the insufficient-points toast. A total such as "100.0" makes parseInt
                    // throw, and the catch shows the update-failed toast.
                    Double aDouble = new Double(xhzjf);
                    int jifenxiaotr = aDouble.intValue();
                    int zongjifen = Integer.parseInt(zhonjinfenxin);
                    if (zongjifen >= jifenxiaotr) {
                        commitPanduan();
                    } else {
                        Toast.makeText(mContext, "积分不足!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "更新学员积分失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Sends the request chain for the current mode. Mode "1" creates a record and then an order,
     * "0" submits the cart in one request, and any other mode goes straight to PaySuccessActivity
     * for an order that already exists.
     */
    private void commitPanduan() {
        if (isdhjf.equals("1")) {
            reqJfdhDate1(xhzjf);
        } else if (isdhjf.equals("0")) {
            // Passes the fields as arguments. Inside commitGwcDate these names shadow the fields
            // of the same name.
            commitGwcDate(infoId, etNum + "", productIds);
        } else {
            if (orderId == null || orderId.length() <= 0) {
                Toast.makeText(this, "未查到订单信息", Toast.LENGTH_SHORT).show();
            } else {
                // ifgwc "2" tells PaySuccessActivity that this is an existing order. The new-order
                // paths send "0" for a single exchange and "1" for the cart.
                Intent intent2 = new Intent(this, PaySuccessActivity.class);
                intent2.putExtra("xhzjf", xhzjf);
                intent2.putExtra("infoId", infoId);
                intent2.putExtra("orderId", orderId);
                intent2.putExtra("ifgwc", "2");
                startActivity(intent2);
            }

        }
    }

    /**
     * Copies the stored default address into the header and uses its id as infoId. getIntentStr
     * calls it only for new orders and only when a stored address id exists.
     */
    void setDetaltInfoAddress() {
        tvName.setText(MySharedPreferences.getStr(this, Constant.addressName, ""));
        tvPhone.setText(MySharedPreferences.getStr(this, Constant.addressPhone, ""));
        String strAdd = MySharedPreferences.getStr(this, Constant.addressCityName, "")
                + " " + MySharedPreferences.getStr(this, Constant.addressSchoolName, "")
                + " " + MySharedPreferences.getStr(this, Constant.addressdel, "");
        tvAddress.setText(strAdd);
        infoId = MySharedPreferences.getStr(this, Constant.addressid, "");
    }

    /**
     * 单个兑换商品第一步兑换创建记录
     */
    private void reqJfdhDate1(String xhzjf) {
        // Step one of a single exchange. It creates a record for the mainId item with etNum and
        // xhzjf, and passes the id from the response to reqJfdhtwoDate.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(this) + "add_interfaceAdd.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "563");
        paramsMap.put("pageId", "11059");
        paramsMap.put("mainTableId", "233");
        paramsMap.put("mainPageId", "11052");
        paramsMap.put("operaBtnId", "1768");
        paramsMap.put("newAddId", mainId);
        paramsMap.put("t0_au_563_11059", "\u2646");
        paramsMap.put("t0_au_563_11059_8239", etNum);
        paramsMap.put("t0_au_563_11059_8240", xhzjf);
        paramsMap.put("t0_au_563_11059_8246", mainId + "\u2646" + mainId);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "getData:dhjf1 paramsMap " + paramsForLog(paramsMap));
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
            @Override
            public void onError1(Call call, Exception e, int i) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int i) {
                Log.e(TAG, "onResponse1: dhjf " + response);
                if (response != null) {
                    try {
                        // Any non-null reply other than "0" is taken as the new record id. The
                        // progress dialog stays open while step two runs, and only a "0" or null
                        // reply falls through to the failure toast.
                        if (!response.equals("0")) {
                            reqJfdhtwoDate(response);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                progressDialogApply.dismiss();
                Toast.makeText(OrderActivity.this, "兑换失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 单个兑换商品第二步生成订单
     */
    private void reqJfdhtwoDate(String newAddId) {
        // Step two of a single exchange. It creates the order for the student with state 1558,
        // links it to the record id from step one, and opens PaySuccessActivity with the new order
        // id.
        String url = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "565");
        paramsMap.put("pageId", "11046");
        paramsMap.put("mainTableId", "563");
        paramsMap.put("mainPageId", "11045");
        paramsMap.put("operaBtnId", "1765");
        paramsMap.put("t0_au_565_11046", "\u2646");
        paramsMap.put("t0_au_565_11046_8261", stuid);
        // The record id from step one links this order to the exchange record, in the doubled-id
        // form.
        paramsMap.put("t0_au_565_11046_8286", newAddId + "\u2646" + newAddId);

        // An address id that is null, empty or the literal text "null" is sent as an empty field.
        // infoId comes from the stored default address or the address picker in onActivityResult,
        // so only an order with neither goes out with no address.
        if (infoId == null || infoId.equals("null") || infoId.length() <= 0) {
            paramsMap.put("t0_au_565_11046_8315", "");
        } else {
            paramsMap.put("t0_au_565_11046_8315", infoId);
        }
        paramsMap.put("t0_au_565_11046_8318", "1558");//订单状态待确认支付
        paramsMap.put("newAddId", newAddId);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "getData:dhjf2 paramsMap " + paramsForLog(paramsMap));
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
            @Override
            public void onError1(Call call, Exception e, int i) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int i) {
                Log.e(TAG, "onResponse2: dhjf " + response);
                // Dismissed for every reply. A "0" reply, which means no order was made, shows no
                // message and stays on this screen.
                progressDialogApply.dismiss();
                if (response != null) {
                    try {
                        // The reply text itself is the new order id, passed as orderId together
                        // with ifgwc "0".
                        if (!response.equals("0")) {
                            Intent intent = new Intent(OrderActivity.this, PaySuccessActivity.class);
                            intent.putExtra("ifgwc", "0");
                            intent.putExtra("xhzjf", xhzjf);
                            intent.putExtra("etNum", etNum);
                            intent.putExtra("infoId", infoId);
                            intent.putExtra("mainId", mainId);
                            intent.putExtra("orderId", response);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        progressDialogApply.dismiss();
                    }
                }
            }
        });

    }

    /**
     * 生成兑换信息
     */
    private void reqJfdhDate(String xhzjf) {
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(OrderActivity.this) + "add_interfaceAdd.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "565");
        paramsMap.put("pageId", "11046");
        paramsMap.put("mainTableId", "563");
        paramsMap.put("mainPageId", "11045");
        paramsMap.put("operaBtnId", "1765");
        paramsMap.put("newAddId", mainId);
        paramsMap.put("t0_au_563_11059_8239", etNum);
        paramsMap.put("t0_au_563_11059_8240", xhzjf);
        paramsMap.put("t0_au_563_11059_8246", mainId + "\u2646" + mainId);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e(TAG, "getData:sc paramsMap " + paramsForLog(paramsMap));
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
            @Override
            public void onError1(Call call, Exception e, int i) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int i) {
                Log.e(TAG, "onResponse: response " + response);
                progressDialogApply.dismiss();
                if (response != null) {
                    try {
                        if (!response.equals("0")) {
                            if (productIds == null || productIds.length() <= 0 || productIds.equals("null")) {
                                Toast.makeText(OrderActivity.this, "没有商品信息", Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent(OrderActivity.this, PaySuccessActivity.class);
                            intent.putExtra("ifgwc", "0");
                            intent.putExtra("xhzjf", xhzjf);
                            intent.putExtra("productIds", productIds);
                            intent.putExtra("orderId", response);
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * 提交购物车商品
     */
    private void commitGwcDate(String infoId, String etNum, String productIds) {
        // Submits all selected cart goods in one request with state 1558 and the chosen address. A
        // non-empty reply other than "0" is the order id, which PaySuccessActivity receives with
        // ifgwc "1".
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "565");
        paramsMap.put("pageId", "11039");
        paramsMap.put("mainTableId", "564");
        paramsMap.put("mainPageId", "11038");
        paramsMap.put("operaBtnId", "1764");
        // The cart request uses the shared Constant.GOUWUCHEID, not a per-item id. It also appears
        // in doubled form two lines below.
        paramsMap.put("newAddId", Constant.GOUWUCHEID);
        paramsMap.put("t0_au_565_11039_8318", "1558");//订单状态待确认支付
        if (infoId == null || infoId.equals("null") || infoId.length() <= 0) {
            paramsMap.put("t0_au_565_11039_8315", "");
        } else {
            paramsMap.put("t0_au_565_11039_8315", infoId);
        }
        paramsMap.put("t0_au_565_11039_8261", stuid);
        paramsMap.put("t0_au_565_11039_8284", Constant.GOUWUCHEID + "\u2646" + Constant.GOUWUCHEID);

        paramsMap.put("t0_au_566_11111_8276_dz", etNum);
        paramsMap.put("t1_au_566_11111_8277", productIds);
        paramsMap.put("t1_au_566_11111", productIdnulls);
        paramsMap.put("t0_au_565_11039", "\u2646");
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e(TAG, "getData:sc paramsMap " + paramsForLog(paramsMap));
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
            @Override
            public void onError1(Call call, Exception e, int i) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int i) {
                Log.e(TAG, "onResponse: response " + response);
                progressDialogApply.dismiss();
                if (response != null) {
                    try {
                        if (!response.equals("0")) {
                            // Only a non-empty reply opens the success screen. An empty reply,
                            // like "0", leaves the user on this screen after the dialog is
                            // dismissed.
                            if (response.length() > 0) {
                                Intent intent = new Intent(OrderActivity.this, PaySuccessActivity.class);
                                intent.putExtra("xhzjf", xhzjf);
                                intent.putExtra("gouwuchePwd", gouwuchePwd);
                                intent.putExtra("productIds", productIds);
                                intent.putExtra("ifgwc", "1");
                                intent.putExtra("orderId", response);
                                intent.putExtra("productIdnulls", productIdnulls);
                                intent.putExtra("etNum", "" + etNum);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * Creates a fresh adapter over datas and attaches it. Rows added to datas later will not
     * appear unless the adapter is told they changed.
     */
    public void normalRequest() {

        // The adapter keeps a reference to datas itself, not a copy.
        orderAdapter = new OrderAdapter(datas, this);//这里是上面的BaseAdapter的对象
        listview.setAdapter(orderAdapter);
    }

    /**
     * Caches the row's child views in the row tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView goods_image;
        TextView goods_name;
        TextView goods_size;
        TextView goods_price;
        TextView goods_buyNum;
        TextView sp_state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the picker returns no data and leaves the current address unchanged.
        if (data == null) {
            return;
        }
        String dataMap = data.getStringExtra("map");
        Log.e(TAG, "onActivityResult:data " + dataMap);
        // The "map" extra is parsed before the request and result codes are checked.
        Map<String, Object> map = JSON.parseObject(dataMap, new TypeReference<Map<String, Object>>() {
        });
        // Only a pick from the request-102 address picker that returns result code 1 replaces the
        // header and infoId.
        if (requestCode == 102 && resultCode == 1) {
            //获取详情
            tvName.setText(Utils.stringNotNull(map.get("NAME"), ""));
            tvPhone.setText(Utils.stringNotNull(map.get("PHONE"), ""));
            String strAdd = Utils.stringNotNull(map.get("CITY"), "")
                    + " " + Utils.stringNotNull(map.get("CAMPUS"), "")
                    + " " + Utils.stringNotNull(map.get("ADRESS"), "");
            tvAddress.setText(strAdd);
            // This id replaces any stored default, so the next order request sends the picked
            // address.
            infoId = Utils.stringNotNull(map.get("LMF_ID"), "");
        }
    }

    /**
     * Shows a password dialog with the points to be spent. After the password check it starts the
     * delData then upData chain, which closes this dialog and finishes the activity on success.
     */
    public void showEditDialog(final Activity activity, String jifenxiaotr) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_shopcard_pay_success, null);
        dialog.getId();
        ImageView btCancel = (ImageView) dialog.findViewById(R.id.cancel);
        final EditText content = (EditText) dialog.findViewById(com.maxi.chatdemo.R.id.content);
        TextView tv_jifen = (TextView) dialog.findViewById(R.id.tv_jifen);
        // Truncates for display. For example, "80.9" is shown as 80.
        double jf = new Double(jifenxiaotr);
        tv_jifen.setText((int)jf+"");
        TextView btnCommit = (TextView) dialog.findViewById(R.id.submit);
        final Dialog dialogTwo = new Dialog(this);
        dialogTwo.setContentView(dialog);
        dialogTwo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogTwo.show();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialogTwo.getWindow().getAttributes();
        // Leaves 160 pixels of screen width outside the dialog. The attributes are applied after
        // show(), once the window exists.
        params.width = screenWidth - 160;
        dialogTwo.setCanceledOnTouchOutside(false);
        dialogTwo.getWindow().setAttributes(params);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTwo.dismiss();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPsw = content.getText().toString().trim();
                Log.e(TAG, "onClick: submit");
                // The password is compared with the preference value "jifenpsw" in this activity.
                String cardMima = MySharedPreferences.getStr(activity, "jifenpsw", "");
                if (strPsw == null || strPsw.length() <= 0) {
                    Toast.makeText(activity, "密码输入不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    // With no stored password, any non-empty input is accepted. With a stored one,
                    // the trimmed input must match it exactly.
                    if (cardMima != null && cardMima.length() > 0) {
                        if (!strPsw.equals(cardMima)) {
                            Toast.makeText(activity, "输入密码不正确!", Toast.LENGTH_SHORT).show();
                        } else {
                            delData(orderId, xhzjf, dialogTwo);
                        }
                    } else {
                        delData(orderId, xhzjf, dialogTwo);
                    }
                }
            }
        });

    }

    /**
     * 增加兑换记录
     */
    public void delData(final String orderId, String xhzjf, final Dialog dialog) {
        // Records the points spent on orderId. A reply other than "0" moves on to upData, and the
        // progress dialog stays open until upData's reply arrives.
        progressDialogApply.show();
        // When offline, no request is sent and the progress dialog is dismissed at once.
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sessionId", LoginUtils.getLoginData(OrderActivity.this).getLoginInfo().getSessionId());
            paramsMap.put("tableId", "296");
            paramsMap.put("pageId", "11051");
            paramsMap.put("mainTableId", "565");
            paramsMap.put("mainPageId", "11049");
            paramsMap.put("operaBtnId", "1766");
            paramsMap.put("newAddId", orderId);
            paramsMap.put("t0_au_296_11051_8288", orderId + "\u2646" + orderId);
            paramsMap.put("t0_au_296_11051_3857", xhzjf);

            Log.e(TAG, "getData: delData " + paramsForLog(paramsMap));
            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
                @Override
                public void onError1(Call call, Exception e, int i) {
                    progressDialogApply.dismiss();
                }

                @Override
                public void onResponse1(String response, int i) {
                    Log.e(TAG, "onResponse: delData " + response);
                    try {
                        if (response != null) {
                            if (!response.equals("0")) {
                                upData(orderId, dialog);
                                return;
                            }
                        }
                        // Reached on a null or "0" reply. The password dialog stays open so the
                        // user can retry.
                        Toast.makeText(OrderActivity.this, "无法消耗积分", Toast.LENGTH_SHORT).show();
                        progressDialogApply.dismiss();

                    } catch (Exception e) {
                        progressDialogApply.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            progressDialogApply.dismiss();
        }
    }

    /**
     * Sets the order's state code to 1548. On a reply other than "0" it shows the payment success
     * toast, closes the password dialog and finishes the activity.
     */
    public void upData(final String orderId, final Dialog dialog) {
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sessionId", LoginUtils.getLoginData(OrderActivity.this).getLoginInfo().getSessionId());
            paramsMap.put("tableId", "565");
            paramsMap.put("pageId", "11113");
            paramsMap.put("mainTableId", "565");
            paramsMap.put("mainPageId", "11049");
            paramsMap.put("operaBtnId", "1766");
            paramsMap.put("newAddId", orderId);
            paramsMap.put("t0_au_565_11113", orderId);
            paramsMap.put("t0_au_565_11113_8318", "1548");

            Log.e(TAG, "getData: upData " + paramsForLog(paramsMap));

            OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
                @Override
                public void onError1(Call call, Exception e, int i) {
                    progressDialogApply.dismiss();
                }

                @Override
                public void onResponse1(String response, int i) {
                    Log.e(TAG, "onResponse: upData " + response);
                    // Dismissed for every reply, which ends the progress spinner that delData
                    // started.
                    progressDialogApply.dismiss();
                    if (response != null) {
                        try {
                            if (!response.equals("0")) {
                                Toast.makeText(OrderActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                finish();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // Checks connectivity before asking, so offline users never see the confirmation.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
            builder.setMessage("是否取消订单？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Uses the orderId field, which the cancel button has already checked is
                    // non-empty.
                    reqCancelOrder(orderId);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void reqCancelOrder(String orderId) {
        // Sets the order's state code to 1557, with source "1". Any reply other than "0" is
        // treated as success: it shows a toast and closes the screen.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(this) + "update_interfaceUpdate.do";
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "565");
        paramsMap.put("pageId", "11083");
        paramsMap.put("mainTableId", "565");
        paramsMap.put("mainPageId", "11049");
        paramsMap.put("t0_au_565_11083", orderId);
        paramsMap.put("t0_au_565_11083_8318", "1557");//订单状态已取消
        paramsMap.put("source", "1");
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e(TAG, "getData: paramsMapcancel " + paramsForLog(paramsMap));


        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(OrderActivity.this) {
            @Override
            public void onError1(Call call, Exception e, int i) {
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int i) {
                Log.e(TAG, "onResponse: responsecan " + response);
                progressDialogApply.dismiss();
                if (response != null) {
                    try {
                        if (!response.equals("0")) {
                            Toast.makeText(OrderActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 日志输出用的参数，去掉 sessionId
     */
    private static String paramsForLog(Map<String, String> paramsMap) {
        // Copies the map so that removing sessionId for the log leaves the request parameters
        // unchanged.
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("sessionId");
        return logMap.toString();
    }

    /**
     * Renders rows from datas. Each row shows name, type, state, unit price, quantity and image,
     * and binding a row also records its LMF_ID in mainId.
     */
    public class OrderAdapter extends BaseAdapter {//创建自己的Adapter类，继承BaseAdapter
        List<Map<String, Object>> data;//listview的数据集合
        Context context;
        private RequestOptions options;

        public OrderAdapter(List<Map<String, Object>> data, Context context) {
            this.data = data;
            this.context = context;
            // Images are center-cropped, with a placeholder while loading or when the load fails.
            this.options = new RequestOptions().centerCrop().placeholder(R.mipmap.camera_btn_nor)
                    .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);//导入布局并赋值给convertview
            final ViewHolder holder;
            // Inflates and tags a new row only when the list has none to recycle.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_sc_order_list_item, null);//导入布局
                holder = new ViewHolder();//new出那个ViewHolder类的对象
                holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
                holder.goods_size = (TextView) convertView.findViewById(R.id.goods_size);
                holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
                holder.goods_buyNum = (TextView) convertView.findViewById(R.id.goods_buyNum);
                holder.goods_image = (ImageView) convertView.findViewById(R.id.goods_image);
                holder.sp_state = (TextView) convertView.findViewById(R.id.sp_state);
                convertView.setTag(holder);//找到他们的id并设置tag，存起来
            } else {
                holder = (ViewHolder) convertView.getTag();//存在缓存中直接取
            }
            Map<String, Object> map = data.get(position);
            holder.goods_name.setText(Utils.stringNotNull(map.get("LIPINMINGCHENG"), ""));
            holder.goods_size.setText(Utils.stringNotNull(map.get("DIC_LIPINLEIXING"), ""));
            holder.sp_state.setText(Utils.stringNotNull(map.get("jfscddx_state"), ""));
            // A single exchange computes the unit price from the activity fields, not from the
            // row. For example, xhzjf "300" with etNum "3" shows 100, and an etNum of "0" shows a
            // blank price.
            if (isdhjf.equals("1")) {
                if (!etNum.equals("0")) {
                    double jf = Double.valueOf(xhzjf) / Double.valueOf(etNum);
                    holder.goods_price.setText(+(int) jf + "");
                } else {
                    holder.goods_price.setText("");
                }

                holder.goods_buyNum.setText("x" + etNum);
            } else {
                // Cart and existing-order rows use each row's own total and count, defaulting to
                // "0" and "1". For example, "250" over "2" shows 125.
                String xhzjf = Utils.stringNotNull(map.get("XIAOHAOJIFEN"), "0");//兑换扣掉的积分数量
                String dhsjzl = Utils.stringNotNull(map.get("DUIHUANSHULIANG"), "1");//兑换数量

                double jf = Double.valueOf(xhzjf) / Double.valueOf(dhsjzl);
                holder.goods_price.setText(+(int) jf + "");

                holder.goods_buyNum.setText("x" + Utils.stringNotNull(map.get("DUIHUANSHULIANG"), ""));
            }
            // This side effect sets the id that reqJfdhDate1 later sends.
            mainId = Utils.stringNotNull(map.get("LMF_ID"), "");
            // The row's LIPINFUJIAN value is appended to a fixed image host to build the image
            // URL.
            String goodsIMG = "http://images.example/"
                    + (Utils.stringNotNull(map.get("LIPINFUJIAN"), ""));
            Glide.with(OrderActivity.this).load(goodsIMG).apply(options).into(holder.goods_image);
            return convertView;
        }
    }

}
