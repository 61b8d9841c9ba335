/*
 * Shows the logged-in user's delivery addresses from a paged server list, and lets the user add,
 * edit, delete or mark one as the default. When opened with isSelAddress "1", it returns a tapped
 * address to the caller. onCreate builds the views and sends the first request; getData posts with
 * offset start and page size limit. setStore parses the reply, and showData routes it by state:
 * NORMAL builds the adapter, REFREH replaces the rows and MORE appends them. The refresh listener,
 * load-more listener, broadcast receiver and both request callbacks all share start, state, datas
 * and totalNum. The default address is kept in shared preferences, and each row compares its
 * LMF_ID with it.
 */
package com.dorrevia.version.shopCard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddressManagerActivity extends BaseActivity {
    private static final String TAG = "AddressManagerActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog progressDialogApply;
    /**
     * Reused by every list request; getData overwrites the same keys each time, so values from an
     * earlier page never carry over.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter homeAdapter;
    /**
     * Row list from the latest parsed reply, replaced on each success; showData either hands it to
     * the adapter or appends it.
     */
    private List<Map<String, Object>> datas;
    /**
     * The server's dataCount, compared with the adapter's row count to decide whether another page
     * exists.
     */
    private int totalNum = 0;
    /**
     * Row offset sent with the next request; it moves in steps of limit.
     */
    private int start = 0;
    private final int limit = 20;
    /**
     * Kind of request in flight, set before getData so showData and restorePagingState know
     * whether to build, replace or append. It is not reset afterwards and keeps the last request's
     * kind until a refresh or load-more sets it again.
     */
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    private String stuid = "";
    /**
     * "1" means the screen was opened to pick an address; any other value, null included, leaves
     * item taps without effect.
     */
    private String isSelAddress;

    /**
     * Action of the reload broadcast, sent after a successful delete and matched by the filter
     * registered in onResume.
     */
    public static final String addressManagerReceiver = "com.dorrevia.version.shopCard.AddressManagerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initView();
        // Must run before getData, because stuid becomes the mainId parameter of the first
        // request.
        getIntentStr();
        getData();
        // Created after the first request and registered in onResume. A broadcast resets to the
        // first page in refresh mode. If the adapter has not been built yet, showData's refresh
        // branch does nothing.
        mbroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                start = 0;
                state = STATE_REFREH;
                getData();
            }
        };
    }

    private void getIntentStr() {
        isSelAddress = getIntent().getStringExtra("isSelAddress");
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter only matches the addressManagerReceiver action, so only the reload broadcast
        // reaches this receiver.
        IntentFilter intentFilter = new IntentFilter(addressManagerReceiver);
        registerReceiver(mbroadCastReceiver, intentFilter);
    }

    @Override
    public void initView() {
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        // Cancelable, so back can close the wait dialog while a request is still running.
        progressDialogApply.setCancelable(true);
        CommonToolbar common_toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        common_toolbar.setTitle("管理收货地址");
        common_toolbar.setTitleColor(com.maxi.chatdemo.R.color.black);
        common_toolbar.showRightImageButton();
        common_toolbar.setRightButtonIcon(getResources().getDrawable(R.mipmap.sc_manager_address_01));
        common_toolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ifEdit "0" opens the form for a new address; the edit button in each row passes
                // "1" with the row data.
                Intent intent = new Intent(AddressManagerActivity.this, AddressManagerAddActivity.class);
                intent.putExtra("ifEdit", "0");
                startActivity(intent);
            }
        });

        common_toolbar.setLeftButtonIcon(getResources().getDrawable(R.mipmap.often_close));
        common_toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Load more is switched off during a pull refresh, so a page request cannot start while
        // the first page reloads. If the adapter was never built (for example the first load
        // failed), state becomes STATE_NORMAL so showData builds it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (homeAdapter != null) {
                    homeAdapter.setEnableLoadMore(false);
                }
                start = 0;
                state = homeAdapter != null ? STATE_REFREH : STATE_NORMAL;

                getData();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Posts one page request at the current start. Without a connection, it runs the same cleanup
     * as a failed request. Example: the first load uses start 0 and limit 20, and one load-more
     * then sends start 20.
     */
    public void getData() {
        if (hasInternetConnected()) {
            progressDialogApply.show();
            String rootURL = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + rootURL);
            paramsMap.put("tableId", "567");
            paramsMap.put("pageId", "11077");
            paramsMap.put("mainTableId", "19");
            paramsMap.put("mainPageId", "10590");
            paramsMap.put("mainId", stuid);
            paramsMap.put("start", start + "");
            // The page size sent here is the offset step of onLoadMoreRequested and backStart, so
            // pages neither overlap nor skip rows.
            paramsMap.put("limit", limit + "");
            // The session id from the stored login data goes with every request.
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // only the parameter names are logged, the session id stays out of the log
            Log.e(TAG, "getData:xuexibaogao paramsMap " + paramsMap.keySet().toString());
            OkHttpUtils.post().params(paramsMap).url(rootURL).build().execute(new EdusStringCallback1(this.mContext) {
                @Override
                public void onError1(Call call, Exception e, int id) {
                    // On error the spinner and dialog are cleared and paging is restored, while
                    // the list stays as it was.
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialogApply.dismiss();
                    restorePagingState();
                    Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                }

                @Override
                public void onResponse1(String response, int id) {
                    Log.e(TAG, "onResponse: response " + response);
                    mSwipeRefreshLayout.setRefreshing(false);
                    setStore(response);
                    progressDialogApply.dismiss();
                }
            });

        } else {
            // No connection: the spinner stops and the offset is rewound exactly as in onError1,
            // so a later retry asks for the same page.
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            restorePagingState();
        }
    }

    /**
     * Steps the offset back one page when a load-more request could not be sent, so the next
     * attempt asks for the same page again. For example, start 40 goes back to 20. It only applies
     * in STATE_MORE with start of at least 20, so a start of 20 goes back to 0.
     */
    public void backStart() {
        if (state == STATE_MORE && start >= limit)
            start = start - limit;
    }

    /**
     * Undoes the offset change of a request that failed. In STATE_MORE, backStart rewinds one page
     * and loadMoreFail shows the retry footer. In STATE_REFREH, start is set to match the rows
     * still shown: with 45 rows it becomes 25, so the next load-more asks from 45. It also turns
     * load more back on after the refresh listener switched it off. In STATE_NORMAL, or before the
     * adapter exists, only backStart runs.
     */
    private void restorePagingState() {
        backStart();
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else if (state == STATE_REFREH) {
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }


    /**
     * If the response fails to parse or has no row list, the exception is printed, paging is
     * restored and showData is skipped.
     */
    public void setStore(String response) {
        try {
            Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            datas = (List<Map<String, Object>>) map.get("dataList");
            if (datas == null) {
                throw new IllegalStateException("dataList missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            restorePagingState();
            return;
        }
        showData();
    }

    /**
     * Dispatches the parsed page by the kind of request that fetched it. The refresh and load-more
     * branches need an existing adapter and do nothing without one.
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                if (mRecyclerView != null && homeAdapter != null) {
                    // A refresh replaces all rows and scrolls to the top, so rows from earlier
                    // pages are dropped. A Snackbar with the total shows only when the page has
                    // rows.
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView,
                                "共" + totalNum + "条", Snackbar.LENGTH_SHORT)
                                .show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // Appends the page and clears the footer's loading state so the next load-more
                    // can fire.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
        }

    }

    /**
     * Builds the adapter around the first page's rows and attaches the click and load-more
     * listeners. It runs only on a STATE_NORMAL reply.
     */
    public void normalRequest() {
        homeAdapter = new HomeAdapter(R.layout.activity_address_manager_listitem, datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In pick mode, the tapped row is serialized to JSON under "map" and returned with
                // result code 1 before the screen closes.
                if ("1".equals(isSelAddress)) {
                    Map<String, Object> object = (Map<String, Object>) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("map", JSON.toJSONString(object));
                    AddressManagerActivity.this.setResult(1, intent);
                    AddressManagerActivity.this.finish();
                }
            }
        });
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once the adapter holds totalNum rows or more; otherwise it advances
                // one page. Example: totalNum 45 with 40 rows shown and start 20 gives start 40,
                // which fetches the last 5; the next call then sees 45 >= 45 and ends.
                if (homeAdapter.getData().size() >= totalNum) {
                    homeAdapter.loadMoreEnd();
                } else {
                    start = start + limit;
                    state = STATE_MORE;
                    getData();
                }
            }
        }, mRecyclerView);
        // If the first page does not fill the screen, load more is turned off so the footer does
        // not fire at once.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * Binds one address row and wires its edit, delete and set-default controls to the activity's
     * dialog, preferences and requests.
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Map<String, Object> stringStringMap) {
            helper.setText(R.id.tv_name, Utils.stringNotNull(stringStringMap.get("NAME"), ""));
            helper.setText(R.id.tv_phone, Utils.stringNotNull(stringStringMap.get("PHONE"), ""));
            String city = Utils.stringNotNull(stringStringMap.get("CITY"), "");
            String campus = Utils.stringNotNull(stringStringMap.get("CAMPUS"), "");
            String detailaddress = Utils.stringNotNull(stringStringMap.get("ADRESS"), "");
            final ImageView iv_img = helper.itemView.findViewById(R.id.iv_img);
            final TextView tv_address1 = helper.itemView.findViewById(R.id.tv_address1);
            final String LMF_ID = Utils.stringNotNull(stringStringMap.get("LMF_ID"), "");
            // A row is highlighted when its LMF_ID equals the stored default address id.
            if (LMF_ID.equals(MySharedPreferences.getStr(AddressManagerActivity.this, Constant.addressid, ""))) {
                iv_img.setImageResource(R.mipmap.sc_manager_address_02);
                tv_address1.setTextColor(getResources().getColor(R.color.bg_fb5a1b));
            } else {
                iv_img.setImageResource(R.mipmap.sc_manager_address_03);
                tv_address1.setTextColor(getResources().getColor(R.color.bg_666666));
            }
            // City, campus and detail address are joined with full-width spaces; empty parts still
            // leave their separators.
            helper.setText(R.id.tv_address, city + "　" + campus + "　" + detailaddress);

            TextView tv_edit = helper.itemView.findViewById(R.id.tv_edit);
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddressManagerAddActivity.class);
                    intent.putExtra("ifEdit", "1");

                    // The whole row goes to the edit form as JSON, so the form gets every field
                    // the list reply carried.
                    intent.putExtra("stringStringMap", JSON.toJSONString(stringStringMap));
                    getContext().startActivity(intent);
                }
            });

            TextView tv_delete = helper.itemView.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation; Cancel has no listener and just closes the
                    // dialog.
                    new AlertDialog.Builder(AddressManagerActivity.this, R.style.MyAlertDialogStyle).setMessage("确定要删除该地址吗")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delData(LMF_ID);
                                }
                            }).create().show();
                }
            });
            LinearLayout ll_set_default = helper.itemView.findViewById(R.id.ll_set_default);
            ll_set_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row is highlighted at once. The notifyDataSetChanged below then rebinds
                    // every row, and convert removes the highlight from the former default, since
                    // addressid has changed by then.
                    iv_img.setImageResource(R.mipmap.sc_manager_address_02);
                    tv_address1.setTextColor(getResources().getColor(R.color.bg_fb5a1b));

                    // Each field of the row is stored under its own address key, read with an
                    // empty-string fallback.
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressSchoolId, Utils.stringNotNull(stringStringMap.get("XIAOQUID"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressCityId, Utils.stringNotNull(stringStringMap.get("CITY_ID"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressSchoolName, Utils.stringNotNull(stringStringMap.get("CAMPUS"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressCityName, Utils.stringNotNull(stringStringMap.get("CITY"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressName, Utils.stringNotNull(stringStringMap.get("NAME"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressid, Utils.stringNotNull(stringStringMap.get("LMF_ID"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressPhone, Utils.stringNotNull(stringStringMap.get("PHONE"), ""));
                    MySharedPreferences.commitString(AddressManagerActivity.this, Constant.addressdel, Utils.stringNotNull(stringStringMap.get("ADRESS"), ""));
                    homeAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Builds its own parameter map, so the list request's offset and page fields are
         * untouched.
         */
        public void delData(String lmf_id) {
            if (hasInternetConnected()) {
                progressDialogApply.show();
                String rootURL = LoginUtils.getRootUrl(mContext) + "delete_interfaceDelete.do";
                Log.e("TAG", "列表页面请求地址：" + rootURL);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
                paramsMap.put("tableId", "567");
                paramsMap.put("pageId", "11071");
                paramsMap.put("delIds", lmf_id);
                paramsMap.put("buttonType", "13");
                // only the parameter names are logged, the session id stays out of the log
                Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.keySet().toString());
                OkHttpUtils.post().params(paramsMap).url(rootURL).build().execute(new EdusStringCallback1(AddressManagerActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // On error only the dialog closes; no message is shown and the list stays
                        // unchanged.
                        progressDialogApply.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: response " + response);
                        progressDialogApply.dismiss();
                        try {
                            // Success is detected only by the reply containing the server's
                            // one-row-deleted text; any other reply counts as a failure.
                            if (response.contains("1条数据删除成功")) {
                                Toast.makeText(AddressManagerActivity.this, "已删除！", Toast.LENGTH_SHORT).show();
                                // A deleted default address is no longer the default.
                                if (lmf_id.equals(MySharedPreferences.getStr(mContext, Constant.addressid, ""))) {
                                    MySharedPreferences.commitString(mContext, Constant.addressid, "");
                                }
                                // The receiver reloads the first page in refresh mode, which drops
                                // the deleted row.
                                Intent mIntent = new Intent(addressManagerReceiver);
                                sendBroadcast(mIntent);
                            } else {
                                Toast.makeText(AddressManagerActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(AddressManagerActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } else {
                // Without a connection, nothing is sent and the row stays.
                Toast.makeText(AddressManagerActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Assigned in onCreate, before the first onResume registers it.
     */
    public BroadcastReceiver mbroadCastReceiver = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the reload receiver before the wait dialog is closed with the activity.
        unregisterReceiver(mbroadCastReceiver);
        if (progressDialogApply != null || progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }
}
