/*
 * Shows one catalogue item, passed in as a JSON string extra, and lets the user either order it or
 * add it to a cart, paid in points. Both action buttons set ifAddgwc and call updatestuJifen. That
 * method fetches the student's current point total from the server, stores it, and then opens
 * show1, a bottom sheet for choosing a quantity. Confirming the sheet reads the flag: "1" posts
 * the item through reqAddGwcDate, and any other value checks the cost against the fetched total
 * before starting OrderActivity. Values filled in initView (mapStr, mainId, GOUMAIJIFEN,
 * LIPINFUJIAN) are reused by every later step.
 */
package com.dorrevia.version.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.dorrevia.version.shopCard.OrderActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CategrayProductDelActivity extends BaseActivity {

    private static final String TAG = "CategrayProductDelActiv";
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(com.example.weixindemo.R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title_sub)
    TextView tvTitleSub;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_gongsi)
    TextView tvGongsi;
    @BindView(R.id.tv_jianjie)
    TextView tvJianjie;
    @BindView(R.id.tv_syxz)
    TextView tvSyxz;
    @BindView(R.id.tv_ljdh)
    TextView tvLjdh;
    @BindView(R.id.tv_add_gwc)
    TextView tvAddGwc;
    private String mapStr;
    /**
     * Point total from the last successful updatestuJifen response, kept as text. It starts at "0"
     * and is parsed as an int in the confirm step.
     */
    private String zongjiefen = "0";
    /**
     * Read from shared preferences in initView, empty if nothing is stored; sent as the search
     * value when fetching points.
     */
    private String stuid = "";
    /**
     * Points per unit, "0" when the item map lacks it; show1 multiplies it by the quantity.
     */
    private String GOUMAIJIFEN;
    private String LIPINFUJIAN;
    private RequestOptions options;
    /**
     * Quantity and total cost captured when the sheet is confirmed. reqAddGwcDate reads etNum from
     * this field rather than a parameter, so it must be set before that call.
     */
    private String etNum;
    private String xhjifen;
    private String mainId;
    /**
     * "1" for the cart path and "0" for the order path; set by the buttons before each fetch and
     * read only in the sheet's confirm handler.
     */
    private String ifAddgwc;
    private ProgressDialog progressDialogApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categray_product_del);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and initView uses them right after.
        ButterKnife.bind(this);
        initView();
        Constant.jfscAtyList.add(this);
    }

    @Override
    public void initView() {
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        //请求图片的选项配置
        options = new RequestOptions().placeholder(R.mipmap.camera_btn_nor)
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        tvTitle.setText("商品详情");
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategrayProductDelActivity.this.finish();
            }
        });
        llRight.setVisibility(View.INVISIBLE);
        // The raw string is kept whole because the order path forwards it unchanged to
        // OrderActivity.
        mapStr = getIntent().getStringExtra("mapStr");
        Log.e(TAG, "initView:mapstr= " + mapStr);
        try {
            // If the extra is missing or is not a JSON object, the empty catch swallows the
            // exception and every field after the failing line keeps its default (null for mainId,
            // GOUMAIJIFEN and LIPINFUJIAN).
            Map<String, Object> map = JSON.parseObject(mapStr, new TypeReference<Map<String, Object>>() {
            });
            // String.valueOf turns a missing LMF_ID into the text "null" rather than a default
            // value.
            mainId = String.valueOf(map.get("LMF_ID"));
            tvTitleSub.setText(Utils.stringNotNull(map.get("LIPINMINGCHENG"),""));
            // In the server text, "_@" marks a line break and is replaced with newlines here and
            // in the two fields below.
            tvCountry.setText(Utils.stringNotNull(map.get("QITAJIANJIE"),"").replace("_@", "\n"));
            GOUMAIJIFEN = Utils.stringNotNull(map.get("GOUMAIJIFEN"),"0");
            tvGongsi.setText(Utils.stringNotNull(map.get("CHUBANGONGSI"),""));
            String descStr = Utils.stringNotNull(map.get("LIPINJIANJIE"),"").replace("_@", "\n");
            tvJianjie.setText(descStr);
            tvSyxz.setText(Utils.stringNotNull(map.get("SHIYONGXUZHI"),"").replace("_@", "\n"));
            // As with mainId, a missing value becomes "null", which then ends up in the image URL.
            LIPINFUJIAN = String.valueOf(map.get("LIPINFUJIAN"));
            String url = "http://media-files.example/" + LIPINFUJIAN;
            Glide.with(this).load(url).apply(options).into(ivImg);
        } catch (
                Exception e) {
        }

        tvLjdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the fetch, since the sheet opened after it decides
                // which path to take.
                ifAddgwc = "0";
                updatestuJifen();
            }
        });
        tvAddGwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifAddgwc = "1";
                updatestuJifen();
            }
        });
    }

    public void updatestuJifen() {
        // The progress dialog is dismissed in both callbacks, on error and on response.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG", "学员积分请求：" + url);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "19");
        paramsMap.put("pageId", "11146");
        paramsMap.put("AFM_4_4_andOr", "0");
        paramsMap.put("AFM_4_4_dicCond_pld", "0");
        // The student id filters the query down to this student's own row.
        paramsMap.put("AFM_4_searchEleId", stuid);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // the session id is left out of the log
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("sessionId");
        Log.e(TAG, "updatestuJifen: paramsMap " + logMap.toString());
        OkHttpUtils.post().params(paramsMap).url(url).build().
                execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        progressDialogApply.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: updatestuJifen " + response);
                        try {
                            progressDialogApply.dismiss();
                            Map<String, Object> mapResult = JSON.parseObject(response, new TypeReference<Map<String,
                                    Object>>() {
                            });
                            // Expects dataList to be a JSON array whose first element holds
                            // XUEYUANZONGJIFEN. An empty list, a null list or another shape
                            // throws, and the catch shows the toast without opening the sheet.
                            JSONArray nobj = (JSONArray) mapResult.get("dataList");
                            JSONObject obj = (JSONObject) nobj.get(0);
                            String zongjfT = Utils.stringNotNull(obj.get("XUEYUANZONGJIFEN"), "0");
                            // The total is persisted under Constant.ZONGJIFENKEY as well as kept
                            // in zongjiefen for the balance check.
                            MySharedPreferences.commitString(CategrayProductDelActivity.this.mContext,
                                    Constant.ZONGJIFENKEY,
                                    zongjfT);
                            zongjiefen = zongjfT;
                            // The sheet opens only after a successful fetch, so the balance it
                            // shows is the one just received.
                            show1();
                        } catch (Exception e) {
                            Toast.makeText(CategrayProductDelActivity.this.mContext, "更新学员积分失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a new bottom dialog on each call, wiring quantity buttons and a confirm handler that
     * reads the shared fields.
     */
    private void show1() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_categray_product_del, null);
        TextView tv_yyjf_val = (TextView) contentView.findViewById(R.id.tv_yyjf_val);
        tv_yyjf_val.setText(zongjiefen);
        final TextView tv_minute_jifen = (TextView) contentView.findViewById(R.id.tv_minute_jifen);
        // The cost label starts at the unit price. Only the minus and plus buttons recompute it,
        // so typing a quantity by hand leaves it unchanged.
        tv_minute_jifen.setText(GOUMAIJIFEN);
        ImageView iv_gwcpic = (ImageView) contentView.findViewById(R.id.iv_gwcpic);
        String url = "http://media-files.example/" + LIPINFUJIAN;
        Glide.with(this).load(url).apply(options).into(iv_gwcpic);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        final EditText et_edit = (EditText) contentView.findViewById(R.id.et_edit);
        ImageView iv_minius = (ImageView) contentView.findViewById(R.id.iv_minius);
        ImageView iv_add = (ImageView) contentView.findViewById(R.id.iv_add);
        iv_minius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: 1");
                String num = et_edit.getText().toString();
                // An empty field counts as 0, and the value is decremented only above 1, so this
                // button never goes below 1. For example, 3 with GOUMAIJIFEN "50" becomes 2, and
                // the label becomes 100.
                if (num.isEmpty()) num = "0";
                int numInt = Integer.parseInt(num);
                if (numInt > 1) {
                    numInt--;
                    et_edit.setText("" + numInt);
                    int jiet = numInt * Integer.valueOf(GOUMAIJIFEN).intValue();
                    tv_minute_jifen.setText("" + jiet);
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: 2");
                String num = et_edit.getText().toString();
                if (num.isEmpty()) num = "0";
                int numInt = Integer.parseInt(num);
                // For example, an empty field counts as 0 and becomes 1, and the label becomes 1
                // times GOUMAIJIFEN.
                numInt++;
                et_edit.setText("" + numInt);
                int jiet = numInt * Integer.valueOf(GOUMAIJIFEN).intValue();
                tv_minute_jifen.setText("" + jiet);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNum = et_edit.getText().toString();
                xhjifen = tv_minute_jifen.getText().toString();
                // The cart path skips the balance check and closes the sheet at once.
                if (ifAddgwc.equals("1")) {
                    reqAddGwcDate(xhjifen);
                    bottomDialog.dismiss();
                    return;
                }
                // Both values are compared as ints. For example, a total of 120 against a cost of
                // 150 shows the toast and opens no order screen; the sheet is dismissed either
                // way.
                if (Integer.parseInt(zongjiefen) < Integer.parseInt(xhjifen)) {
                    Toast.makeText(CategrayProductDelActivity.this, "积分不足!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(CategrayProductDelActivity.this, OrderActivity.class);
                    // Forwards the original item string plus the chosen cost and quantity; isdhjf
                    // "1" is passed alongside them.
                    intent.putExtra("mapStr", mapStr);
                    intent.putExtra("isdhjf", "1");
                    intent.putExtra("xhzjf", xhjifen);
                    intent.putExtra("etNum", etNum);
                    startActivity(intent);

                }
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        // This is read after setContentView because a view inflated with a null parent has no
        // layout params until the dialog's window attaches it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Anchors the sheet to the bottom of the screen at full screen width.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    //加入购物车
    private void reqAddGwcDate(String xhjf) {
        // Posts the item to the server: mainId names it, etNum gives the quantity, xhjf the cost,
        // and Constant.GOUWUCHEID is sent as well.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";//商城加入购物车
        Log.e("TAG", "列表页面请求地址：" + url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "563");
        paramsMap.put("pageId", "11061");
        paramsMap.put("mainTableId", "233");
        paramsMap.put("mainPageId", "11052");
        paramsMap.put("operaBtnId", "1769");
        paramsMap.put("newAddId", mainId);
        paramsMap.put("t0_au_563_11061_8239", etNum);
        paramsMap.put("t0_au_563_11061_8240", xhjf);
        paramsMap.put("t0_au_563_11061", "♆");
        // mainId is sent twice, joined by the same separator character used in the entry above.
        paramsMap.put("t0_au_563_11061_8246", mainId + "♆" + mainId);
        paramsMap.put("t0_au_575_11161_8393_dz", "1");
        paramsMap.put("t1_au_575_11161", "");
        paramsMap.put("t1_au_575_11161_8390", Constant.GOUWUCHEID);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // the session id is left out of the log
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("sessionId");
        Log.e(TAG, "getData:sc paramsMap " + logMap.toString());
        OkHttpUtils.post().params(paramsMap).url(url).build().
                execute(new EdusStringCallback1(this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        progressDialogApply.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: response " + response);
                        progressDialogApply.dismiss();
                        if (response != null) {
                            try {
                                String res = response;
                                // Any non-null reply other than "0" counts as success. A "0" reply
                                // or an error only dismisses the progress dialog.
                                if (!res.equals("0")) {
                                    Toast.makeText(CategrayProductDelActivity.this, "加入购物车!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }
}
