/*
 * Shows the points-redemption shopping cart. reqData fetches the cart from the server, puts every
 * item into one group held in groups and childs, and builds a fresh ShopcatAdapter over them. The
 * adapter calls back into checkGroup, checkChild, doIncrease, doDecrease, childDelete and
 * doUpdate. Each callback changes the shared lists and then calls calulate, which rebuilds the
 * selected totals and selGoodInfos. At checkout, updatestuJifen fetches the student's point
 * balance, and setCommit compares it with the selected total before opening OrderActivity. reqData
 * must finish before the cart can be used, because it sets mcontext and creates the adapter.
 */
package com.dorrevia.version.shopCard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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
import com.dorrevia.version.shopCard.entity.GoodsInfo;
import com.dorrevia.version.shopCard.entity.StoreInfo;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShopCardActivity extends BaseActivity implements View.OnClickListener, ShopcatAdapter.CheckInterface, ShopcatAdapter.ModifyCountInterface, ShopcatAdapter.GroupEditorListener{

    private static final String TAG = "ShopCardActivity";
    /**
     * Built in onCreate, registered in onResume and unregistered in onDestroy; any broadcast it
     * receives reloads the whole cart through reqData.
     */
    public BroadcastReceiver mbroadCastReceiver;
    /**
     * Action string for the receiver's IntentFilter; sending a broadcast with this action makes an
     * open cart reload from the server.
     */
    public static final String shopCardbroadCaseReceiver = "com.dorrevia.version.shopCard.ShopCardActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_cart)
    LinearLayout llCart;
    @BindView(R.id.all_checkBox)
    CheckBox allCheckBox;
    /**
     * Static so the static settotalPrice can write to it; it stays null until initView runs, so
     * settotalPrice must not be called before then.
     */
    static TextView totalPrice;
    @BindView(R.id.go_pay)
    TextView goPay;
    @BindView(R.id.collect_goods)
    TextView collectGoods;
    @BindView(R.id.share_goods)
    TextView shareGoods;
    @BindView(R.id.del_goods)
    TextView delGoods;
    @BindView(R.id.order_info)
    LinearLayout orderInfo;
    @BindView(R.id.share_info)
    LinearLayout shareInfo;
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    //购物车为空时显示的布局
    LinearLayout empty_shopcart;
    private ProgressDialog progressDialogApply;
    private ShopcatAdapter adapter;
    /**
     * Each StoreInfo here needs an entry in childs under its id, or the childs.get lookups in
     * setCartNum, calulate and the callbacks throw a NullPointerException.
     */
    private List<StoreInfo> groups;//组元素数据列表
    /**
     * Keyed by StoreInfo id. reqData fills it with a single key, "0", and the adapter receives
     * this same map.
     */
    private Map<String, List<GoodsInfo>> childs;//子元素数据列表
    /**
     * calulate adds one per chosen good, not one per unit, so two units of one good count as 1.
     */
    private int mtotalCount = 0;//商品总数量
    /**
     * Static so settotalPrice can adjust it. calulate resets it to zero and rebuilds it from price
     * times count, and setCommit truncates it to an int when comparing it with the balance.
     */
    private static double mtotalPrice = 0.00;//商品总价格
    /**
     * Flipped by the edit action; setVisiable reads it to choose between the order bar and the
     * share/delete bar.
     */
    private boolean flag = false;//标记是否为编辑状态
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Filled by calulate with the goods that are currently chosen, and passed to OrderActivity
     * when the order is submitted.
     */
    List<GoodsInfo> selGoodInfos = new ArrayList<GoodsInfo>();
    /**
     * Kept as a string and parsed with Integer.parseInt in setCommit, so it must hold a whole
     * number; updatestuJifen overwrites it before every checkout.
     */
    private String zongjifen = "0";//学员总积分
    private String stuid = "";
    /**
     * Stays null until reqData runs. initEvents, the toasts and the dialogs all use it, which is
     * why reqData must run first.
     */
    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_card);
        ButterKnife.bind(this);
        initView();
        // The receiver ignores the intent's contents and only calls reqData again.
        mbroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reqData();
            }
        };
        //初始化数据
        groups = new ArrayList<StoreInfo>();
        childs = new HashMap<String, List<GoodsInfo>>();
        // groups and childs are created before this call because the response handler clears and
        // refills them; the request is asynchronous, so the list stays empty until it returns.
        reqData();
        Constant.jfscAtyList.add(this);
    }

    @Override
    public void initView() {
        // The student id, defaulting to "" when nothing is stored; updatestuJifen sends it as the
        // search value for the balance query.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY,"");
        empty_shopcart = findViewById(R.id.layout_empty_shopcart);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout = findViewById(R.id.main_srl);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the request finishes, so it does
                // not track the reload.
                swipeRefreshLayout.setRefreshing(false);
                reqData();

            }
        });
        // Assigns the static field; this must happen before calulate or settotalPrice touch the
        // total view.
        totalPrice = (TextView) findViewById(R.id.total_price);
        // Uses the base class's mContext here, because mcontext is not set until reqData runs.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
    }

    /**
     * Runs after each successful load. It builds a new adapter over the current groups and childs
     * and registers this activity for all three callback interfaces, so any adapter from an
     * earlier load is replaced.
     */
    private void initEvents() {
        //初始化适配器
        adapter = new ShopcatAdapter(groups, childs, mcontext);
        adapter.setCheckInterface(this);//关联商品选中状态
        adapter.setModifyCountInterface(this);//增加和减少按钮逻辑关联
        adapter.setGroupEditorListener(this);//绑定listview组的编辑点击事件
        //不显示分组指示器
        listView.setGroupIndicator(null);
        // With the indicator hidden, groups cannot be opened from the UI, so every group the
        // adapter reports is expanded below to keep the goods visible.
        listView.setAdapter(adapter);
        //默认展开列表
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // This listener only logs scroll positions and changes no state.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
                int fistVisiablePosition = view.getFirstVisiblePosition();
                View firstView = view.getChildAt(firstVisiableItem);
                Log.e(TAG, "onScroll: childCount=" + view.getChildCount());
                int top = -1;
                if (firstView != null)
                    top = firstView.getTop();

                Log.e(TAG, "onScroll: firstVisiableItem=" + firstVisiableItem + ",fistVisiablePosition=" +
                        fistVisiablePosition + ",firstView=" + firstView + ",top=" + top);
            }
        });
        // Updates the item-count badge, or switches to the empty layout when the loaded cart has
        // no goods.
        setCartNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered only in onDestroy.
        IntentFilter filter = new IntentFilter(shopCardbroadCaseReceiver);
        registerReceiver(mbroadCastReceiver,filter);
    }
    /**
     * 设置购物车产品数目
     */
    private void setCartNum() {
        // Counts every good in every group, chosen or not. For example, one group holding three
        // goods sets tvSum to "3".
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            // Besides counting, this sets every group's chosen flag to match the select-all box.
            group.setChoosed(allCheckBox.isChecked());
            // A group whose id has no entry in childs makes this loop throw.
            for (GoodsInfo goods : childs.get(group.getId())) {
                count++;
            }
        }
        // A count of zero calls clearCart, which hides llCart and shows the empty layout instead
        // of writing "0" into the badge.
        if (count == 0) {
            clearCart();
        } else {
            tvSum.setText(count + "");
        }
    }
    /**
     * 清空购物车
     */
    private void clearCart() {
        // Nothing here touches groups or childs; this only changes what the screen shows.
        tvSum.setText("0");
        llCart.setVisibility(View.GONE);
        empty_shopcart.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the cart from the server, then replaces the lists, rebuilds the adapter and
     * recalculates. It is used by onCreate, pull-to-refresh and the broadcast receiver.
     */
    public void reqData(){
        // Set before the network check, so mcontext is available even when no request is sent.
        mcontext = this;
        // With no connection it shows a toast and returns, leaving the current cart and totals as
        // they are.
        if (!hasInternetConnected()) {
            Toast.makeText(this,"请连接网络",Toast.LENGTH_SHORT).show();
            return;
        }
        String url = LoginUtils.getRootUrl(this) + "model_interfaceToList.do";
        Log.e("TAG","列表页面请求地址："+url);
        Map<String,String> map = new HashMap<>();
        map.put("sessionId",LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        map.put("tableId", "563");//表ID
        map.put("pageId", "11092");//查询页ID
        map.put("mainTableId", "564");
        map.put("mainPageId", "11038");
        map.put("mainId", Constant.GOUWUCHEID);
        Log.e(TAG, "getData: 列表页面请求参数paramsMap " + map.toString());

        // The callback runs after the request completes, so this method returns before the lists
        // change.
        OkHttpUtils.post()
                .params(map)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: response " + response);
                        try{
                            Map<String, Object> jsonMap = JSON.parseObject(response,
                                    new TypeReference<Map<String, Object>>() {});
                            // dataCount is used only for logging. If it is absent, String.valueOf
                            // gives "null", Integer.valueOf throws, and the catch leaves the cart
                            // unchanged.
                            int totalNum = Integer.valueOf(String.valueOf(jsonMap.get("dataCount")));
                            Log.e(TAG, "setStore: totalNum " + totalNum);
                            // If dataList is absent this is null, and the size() call below throws
                            // inside the try.
                            List<Object> dataListObj = (List<Object>) jsonMap.get("dataList");
                            // Every good goes into a single group with id "0". The group and its
                            // list are stored after the loop, and every later
                            // childs.get(group.getId()) depends on that key.
                            // This local list shadows the field, which is why the store below goes
                            // through ShopCardActivity.this.
                            List<GoodsInfo> childs = new ArrayList<GoodsInfo>();
                            //遍历奖品数据
                            for (int i=0;i< dataListObj.size();i++) {
                                Map<String, Object> dataMap = (Map<String, Object>) dataListObj.get(i);
                                String lipinmincheng = Utils.stringNotNull(dataMap.get("LIPINMINGCHENG"), "");//礼品名称
                                String lipintupian = Utils.stringNotNull(dataMap.get("LIPINTUPIAN"), "");//礼品图片
                                String DuiHuanShuLiang = Utils.stringNotNull(dataMap.get("DUIHUANSHULIANG"), "");//礼品数量
                                String XiaoHaoJiFen = Utils.stringNotNull(dataMap.get("XIAOHAOJIFEN"), "");//消耗积分
                                String DanJia = Utils.stringNotNull(dataMap.get("DANJIA"), "");//单价
                                String ChuBanGongSi = Utils.stringNotNull(dataMap.get("CHUBANGONGSI"), "");//出版公司
                                String LaiziNALI = Utils.stringNotNull(dataMap.get("LAIZINALI"), "");//来源
                                String LMF_ID = Utils.stringNotNull(dataMap.get("LMF_ID"), "");//奖品ID
                                String Mima = Utils.stringNotNull(dataMap.get("MIMA"), "");//密码
                                // Missing numeric fields default to "", and valueOf("") throws.
                                // The catch then skips initEvents and leaves the old cart as it
                                // was.
                                GoodsInfo goodsInfo = new GoodsInfo(LMF_ID,"",lipinmincheng, Double.valueOf(DanJia).doubleValue(),
                                        Double.valueOf(XiaoHaoJiFen).doubleValue(),LaiziNALI,ChuBanGongSi,lipintupian,
                                        Integer.valueOf(DuiHuanShuLiang).intValue(),Mima);
                                childs.add(goodsInfo);
                            }
                            // The lists are cleared only after every row has parsed, so a bad row
                            // anywhere keeps the previous cart in place.
                            groups.clear();
                            ShopCardActivity.this.childs.clear();
                            groups.add(new StoreInfo("0", "产品"));
                            ShopCardActivity.this.childs.put(groups.get(0).getId(), childs);
                            // Runs after the lists are refilled so the new adapter and the badge
                            // count see the loaded goods.
                            initEvents();
                            // The select-all box is unchecked before calulate, so the new totals
                            // reflect only goods already chosen.
                            allCheckBox.setChecked(false);
                            calulate();
                        }catch (Exception e){
                            // Parse and cast failures are only logged, and the screen keeps its
                            // previous contents.
                            Log.e(TAG, "reqData: ", e);
                        }
                    }
                    // A failed request leaves the cart and totals unchanged, and no message is
                    // shown.
                    @Override
                    public void onError1(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 删除操作
     * 1.不要边遍历边删除，容易出现数组越界的情况
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，以removeAll的方式进行删除
     */
    private void doDelete() {
        // Chosen groups are removed as a whole. Within each group, every chosen child is also
        // removed.
        List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();//待删除的组元素列表
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<GoodsInfo> toBeDeleteChilds = new ArrayList<GoodsInfo>();//待删除的子元素列表
            // The local list is the same one stored in the map, so removeAll below changes the
            // cart in place.
            List<GoodsInfo> childs = this.childs.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteChilds.add(childs.get(j));
                }
            }
            // removeAll matches by equals, so goods that are equal to a chosen one are also
            // removed.
            childs.removeAll(toBeDeleteChilds);
        }
        // Removing a group leaves its entry in childs, but no later loop reads that entry because
        // loops walk groups.
        groups.removeAll(toBeDeleteGroups);
        //重新设置购物车
        setCartNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * 改变总价格
     * @param type 1增加产品个数，0减少个数
     * @param checked 是否已选中
     */
    public static void settotalPrice(Double danjia, GoodsInfo goodsInfo, String type, String checked) {
        // Compares type and checked with equals, so null strings throw. Any type other than "1" is
        // treated as a decrease.
        if(type.equals("1")){
            //增加产品个数
            if (checked.equals("1") ){
                // Reads the current total back from the view. This works only while the view holds
                // a number, such as the integer text that calulate writes.
                double price = Double.parseDouble(totalPrice.getText().toString());
                double sumprice = price + danjia;
                // Truncates toward zero. For example, text "75" with danjia 30.5 gives 105.5 and
                // shows "105", while mtotalPrice keeps the 0.5.
                totalPrice.setText((int)sumprice + "");
                mtotalPrice = mtotalPrice + danjia;
            }
            //增加单品的积分
            double danjia1 = goodsInfo.getPrice();
            double xhjifen = goodsInfo.getPrime_price();
            Log.e(TAG, "doIncrease:danjia " + danjia1 + "/" + xhjifen);
            // The good's prime_price is changed whether or not it is checked; only the screen
            // total depends on checked.
            goodsInfo.setPrime_price(xhjifen + danjia);
        }else{//减少产品个数
            // Mirrors the increase branch: "75" minus 30.5 is 44.5, which shows "44".
            if (checked.equals("1") ){
                double price = Double.parseDouble(totalPrice.getText().toString());
                double sumprice = price - danjia;
                totalPrice.setText((int)sumprice + "");
                mtotalPrice = mtotalPrice - danjia;
            }
            //减少单品的积分
            double danjia1 = goodsInfo.getPrice();
            double xhjifen = goodsInfo.getPrime_price();
            Log.e(TAG, "doIncrease:danjia " + danjia1 + "/" + xhjifen);
            goodsInfo.setPrime_price(xhjifen - danjia);
        }
    }

    /**
     * 选中或者取消选中组元素，同时需要改变子元素的状态，以及重新计算价格
     *
     * @param groupPosition 组元素的位置
     * @param isChecked     组元素的选中与否
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Sets every child in the group to isChecked but does not set the group's own flag, which
        // isCheckAll reads.
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = this.childs.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        // The select-all box is checked only when every group is chosen, as isCheckAll decides.
        if (isCheckAll()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * 判断购物车的全选状态
     *
     * @return 如果为真则为已全选状态，否则为未全选状态
     */
    private boolean isCheckAll() {
        // Returns true for an empty group list, so with no groups the select-all box becomes
        // checked.
        for (StoreInfo group : groups) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 切换单个子元素的选中状态
     *
     * @param groupPosition 组元素位置
     * @param childPosition 子元素位置
     * @param isChecked     子元素选中与否
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The group takes isChecked only if every child, including the one just toggled, already
        // holds that state; otherwise the group is unchosen.
        boolean allChildSameState = true;//判断该组下面的所有子元素状态是否相同
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = this.childs.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            // The toggled child is part of this comparison, so it must already hold isChecked when
            // the callback arrives for the group to become chosen.
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);//子元素状态不一致时，组元素状态设为未选中
        }
        if(isCheckAll()){
            allCheckBox.setChecked(true);
        }else{
            allCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calulate();//选中状态变化后重新计算
    }

    /**
     * 增加一个子元素的数量
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素的位置
     * @param showCountView 用于展示变化后数量的View
     * @param isChecked     子元素的选中与否
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        // Reads the good through the adapter by position and increments its count. The isChecked
        // argument is not used, and calulate decides the total from the good's chosen flag.
        GoodsInfo good = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int currentCount = good.getCount();
        currentCount++;
        good.setCount(currentCount);
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * 减少一个子元素的数量
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素的位置
     * @param showCountView 用于展示变化后数量的View
     * @param isChecked     子元素的选中与否
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        GoodsInfo good = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int currentCount = good.getCount();
        // The count never drops below 1: at 1 this returns without changing the view or the
        // totals.
        if (currentCount == 1) {
            return;
        }
        currentCount--;
        good.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * 删除子item
     * @param groupPosition 商店索引
     * @param childPosition 商品索引
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Removes the child by position; when the group is left empty, the group is removed too,
        // so later positions shift.
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = this.childs.get(group.getId());
        childs.remove(childPosition);
        if (childs.size() == 0) {//如果组元素下已无子元素，将组元素一并删除
            groups.remove(groupPosition);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * 刷新子元素的数量显示并重新计算
     *
     * @param showCountView 用于展示变化后数量的View
     * @param isChecked     子元素选中状态
     */
    @Override
    public void doUpdate(int groupPosition, int childPosition, View showCountView,
                         boolean isChecked) {
        // Does not change the count; it shows the good's current count and recalculates, for
        // example after the adapter set it directly.
        GoodsInfo good = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int currentCount = good.getCount();
        Log.e(TAG, "doUpdate: 进行更新数据，数量" + currentCount);
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * Binds five views to this handler; each case below matches one id.
     */
    @OnClick({R.id.go_pay, R.id.collect_goods, R.id.share_goods, R.id.del_goods, R.id.all_checkBox})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit mode switches each group's editor flag and swaps the order bar for the
            // share/delete bar.
            case R.id.actionBar_edit:
                flag = !flag;
                setActionBarEditor();
                setVisiable();
                break;
            case R.id.all_checkBox:
                // By the time this click arrives the CheckBox already holds its new state, and
                // doCheckAll copies that state to every group and good.
                doCheckAll();
                break;
            case R.id.go_pay://调用支付
                // mtotalCount is the number of chosen goods that calulate last computed, so these
                // guards depend on calulate having run since the selection changed.
                if (mtotalCount == 0) {
                    UtilTool.toast(mcontext, "请选择要支付的商品");
                    return;
                }
                // Checkout does not go straight to setCommit; it first fetches the current
                // balance, and setCommit runs from the response.
                updatestuJifen();//更新一下学员积分，再进行支付
                break;
            case R.id.collect_goods://收藏
                if (mtotalCount == 0) {
                    UtilTool.toast(mcontext, "请选择要收藏的商品");
                    return;
                }
                UtilTool.toast(mcontext, "收藏成功");
                break;
            case R.id.share_goods//分享此商品
                    :
                if (mtotalCount == 0) {
                    UtilTool.toast(mcontext, "请选择要分享的商品");
                    return;
                }
                UtilTool.toast(mcontext, "分享成功");
                break;
            case R.id.del_goods://删除选中的商品
                if (mtotalCount == 0) {
                    UtilTool.toast(mcontext, "请选择要删除的商品");
                    return;
                }
                // The delete happens only on the positive button; the negative button just closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                AlertDialog alertDialog = builder.create();
                alertDialog.setMessage("确认要删除该商品吗?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.show();
                break;
        }
    }

    /**
     * 支付页面
     */
    private void setCommit(){
        // Compares the truncated total with the balance. For example, a total of 75.5 becomes 75,
        // which passes against a balance of "80" and fails against "70".
        if( (int)mtotalPrice > Integer.parseInt(zongjifen)){
            UtilTool.toast(mcontext,"积分不足！");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, R.style.MyAlertDialogStyle);
        AlertDialog alertDialog = builder.create();
        // The message shows the number of distinct goods and the truncated point total.
        alertDialog.setMessage("总计:" + mtotalCount + "种商品，" + (int)mtotalPrice + "积分");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ShopCardActivity.this,OrderActivity.class);
                intent.putExtra("isdhjf", "0");//不是兑换积分，是商品订单
                // Sends the untruncated double as text, so "75.5" arrives where the dialog showed
                // 75.
                intent.putExtra("xhzjf", mtotalPrice + "");
                intent.putExtra("etNum", mtotalCount + "");
                // selGoodInfos was created as an ArrayList, so this cast holds.
                intent.putParcelableArrayListExtra("selGoodInfos",
                        (ArrayList<? extends Parcelable>) selGoodInfos);
                startActivity(intent);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * 在提交订单之前，需要更新用户积分，检验积分是否足够支付
     * 更新用户积分
     */
    public void updatestuJifen() {
        // The progress dialog is dismissed on both the error and the response path.
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG","学员积分请求："+url);
        Map<String,String> map = new HashMap<>();
        map.put("tableId", "19");// 表ID
        map.put("pageId", "11146");// 查询页ID
        map.put("AFM_4_4_andOr", "0");//查询语句
        map.put("AFM_4_4_dicCond_pld", "0"); //查询语句
        // The balance row is found by the student id read in initView.
        map.put("AFM_4_searchEleId", stuid);
        map.put("sessionId",LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "updatestuJifen: paramsMap " + map.toString());
        OkHttpUtils.post()
                .params(map)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // A failed request only dismisses the dialog, so checkout stops without a
                        // message.
                        progressDialogApply.dismiss();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: updatestuJifen " + response);
                        try {
                            progressDialogApply.dismiss();
                            Map<String, Object> jsonMap = JSON.parseObject(response,
                                    new TypeReference<Map<String, Object>>() {
                                    });
                            List<Map<String, Object>> dataList = (List<Map<String, Object>>)
                                    jsonMap.get("dataList");//个人信息列表
                            // An empty dataList makes get(0) throw, which the catch turns into the
                            // failure toast.
                            Map<String, Object> dataMap = dataList.get(0);
                            // A missing balance field defaults to "0", and it is saved to
                            // preferences as well as the field.
                            String XUEYUANZONGJIFEN = Utils.stringNotNull(dataMap.get("XUEYUANZONGJIFEN"), "0");//学员总积分
                            MySharedPreferences.commitString(mContext, Constant.ZONGJIFENKEY, XUEYUANZONGJIFEN);
                            zongjifen = XUEYUANZONGJIFEN;
                            // setCommit runs inside this try, so a balance that Integer.parseInt
                            // cannot read also ends in the failure toast rather than a crash.
                            setCommit();
                        } catch (Exception e) {
                            Toast.makeText(mContext, "更新学员积分失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Flips each group's editor flag separately rather than setting all groups to one value, so
     * groups that start out of step stay out of step.
     */
    private void setActionBarEditor() {
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            if (group.isActionBarEditor()) {
                group.setActionBarEditor(false);
            } else {
                group.setActionBarEditor(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the select-all state to every group and every good, then recalculates the totals from
     * those flags.
     */
    private void doCheckAll() {
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            group.setChoosed(allCheckBox.isChecked());
            List<GoodsInfo> childs = this.childs.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(allCheckBox.isChecked());
            }
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * 计算商品总价和总数量
     */
    private void calulate() {
        // Starts from zero on every call and rebuilds the totals and selGoodInfos from the chosen
        // flags alone.
        mtotalPrice = 0.00;
        mtotalCount = 0;
        selGoodInfos.clear();
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = this.childs.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                GoodsInfo good = childs.get(j);
                if (good.isChoosed()) {
                    selGoodInfos.add(good);
                    mtotalCount++;
                    // For example, goods chosen at price 30 with count 2 and price 15.5 with count
                    // 1 give 75.5, with mtotalCount 2.
                    mtotalPrice += good.getPrice() * good.getCount();
                }
            }
        }
        // The text is the truncated integer, such as "75" for 75.5; settotalPrice later parses
        // this text back.
        totalPrice.setText(((int) mtotalPrice) + "");
        goPay.setText("结算");

        // With nothing chosen, the badge falls back to the full item count from setCartNum, which
        // may also switch to the empty layout.
        if (mtotalCount == 0){
            setCartNum();
        }else {
            tvSum.setText(mtotalCount + "");
        }
    }

    /**
     * 设置显示
     */
    private void setVisiable() {
        // Exactly one of the two bottom bars is visible at a time.
        if (flag) {
            orderInfo.setVisibility(View.GONE);
            shareInfo.setVisibility(View.VISIBLE);
        } else {
            orderInfo.setVisibility(View.VISIBLE);
            shareInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void groupEditor(int groudPosition) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are cleared and the static total is reset, so the static field carries nothing
        // from this screen into a later one.
        adapter = null;
        childs.clear();
        groups.clear();
        mtotalPrice = 0.00;
        mtotalCount = 0;
        selGoodInfos.clear();
        // Matches the registration done in onResume.
        unregisterReceiver(mbroadCastReceiver);
    }
}
