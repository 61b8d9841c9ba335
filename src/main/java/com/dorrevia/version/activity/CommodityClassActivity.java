/*
 * Shows a product catalogue screen with a fixed category list on the left, a paged product list on
 * the right, a banner carousel on top and three sort toggles. Both network calls post form
 * parameters with the login session id through OkHttpUtils, and their JSON replies are parsed with
 * fastjson into maps. Product replies go through setStore, which records the total count and the
 * page rows and hands them to showData. showData then picks its action from the shared state
 * field. The offset start, the state field and the current category, sort key and direction are
 * shared by the refresh, category, sort and load-more paths, so each path resets or advances them
 * before it calls reqRightProdDate.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.version.shopCard.ShopCardActivity;
import com.dorrevia.version.stuGjss.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommodityClassActivity extends BaseActivity {
    private final static String TAG="CommodityClassActivity";
    private ProgressDialog progressDialogApply;//申请加载进度条
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until the first product reply reaches normalRequest; the refresh and error paths
     * check for null because a pull or failure can happen before that.
     */
    private BaseQuickAdapter rightProductAdapter2;
    private String type;
    /**
     * Taken from dataCount in each reply; load-more compares the rows already shown against it to
     * decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * Row offset sent as the start parameter. It is reset to 0 by refresh, category and sort
     * changes, raised by limit on load-more and lowered again when a load-more fails.
     */
    private int start = 0;
    /**
     * Page size sent with every product request; it is also the step by which start moves.
     */
    private final int limit = 200;
    private final static int STATE_NORMAL = 0;//正常状态
    private final static int STATE_REFREH = 1;//刷新
    private final static int STATE_MORE = 2;//加载更多
    /**
     * Chooses how showData applies a reply. It begins at STATE_NORMAL and never returns there, so
     * after the first refresh or load-more, later replies replace or extend the existing adapter
     * instead of building a new one.
     */
    private int state = STATE_NORMAL;
    /**
     * Rows of the last parsed reply. The first adapter is built on this list, and later replies
     * either replace the adapter's data or are appended to it.
     */
    private List<Map<String, Object>> datas = new ArrayList();
    /**
     * Filled once by reqCatogoryDate. Each entry holds a display name and the type code sent as
     * the category filter.
     */
    List<Map<String,Object>> categories= new ArrayList<>();
    @BindView(R.id.recyclerview_category)
    EdusListView recyclerviewCategory;
    @BindView(R.id.recyclerview_wares)
    RecyclerView recyclerviewWares;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_gwc)
    LinearLayout llGwc;
    @BindView(R.id.jfsc_sort_pager)
    Banner jfscbanner;
    //排序
    private String selll = "0";
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.iv3)
    ImageView iv3;
    /**
     * Sort keys indexed by toggle: index 0 for the first toggle, 1 for the second, 2 for the
     * third.
     */
    private String[] typeSort = {"SHANGJIASHIJIAN","SHANGJIASHIJIAN","GOUMAIJIFEN"};
    /**
     * Sort key sent with the first request, before any toggle has been pressed.
     */
    private String selType = "SHANGJIASHIJIAN";
    /**
     * Index 0 is ascending and index 1 is descending; requests start ascending.
     */
    private String[] sortDirArr = {"asc","desc"};
    String selsortDir = sortDirArr[0];
    /**
     * Replaced by each banner reply; the images are built from its AFM_6 values.
     */
    List<Map<String, Object>> jfscSortBannerList=new ArrayList<>();
    /**
     * Binds the views before initView runs, because initView touches the bound fields right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_class);
        ButterKnife.bind(this);
        // Must run before initView: showCategoryData and the first product request both read type.
        getIntentStr();
        initView();
        // Adds this activity to a static list kept on Constant.
        Constant.jfscAtyList.add(this);
    }
    /**
     * Reads the category code passed by the caller under the "type" extra; it may be absent, in
     * which case type is null.
     */
    public void getIntentStr(){
        type = getIntent().getStringExtra("type");
    }
    /**
     * Builds the category list, creates the progress dialog, wires the back, refresh and cart
     * controls, fires the first product request and then loads the banner.
     */
    @Override
    public void initView() {
        reqCatogoryDate();
        // Created before the first reqRightProdDate call below, because that method shows this
        // dialog at once.
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        llLeft.setOnClickListener(view-> {
            finish();
        });

        recyclerviewWares.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A pull keeps the current category and sort and reloads from offset 0. If the adapter
        // does not exist yet, the state stays unchanged and the reply is applied as a first load.
        mSwipeRefreshLayout.setOnRefreshListener(()->{
            if (rightProductAdapter2 != null) {
                // Load-more is switched off while the refresh runs; showData or the error path
                // switches it back on.
                rightProductAdapter2.setEnableLoadMore(false);
                state = STATE_REFREH;
            }
            start = 0;
            reqRightProdDate(type,selType,selsortDir);
        });
        // First product load: state is STATE_NORMAL here, so the reply builds the adapter.
        reqRightProdDate(type,selType,selsortDir);
        llGwc.setOnClickListener(v -> {
            startActivity(new Intent(CommodityClassActivity.this, ShopCardActivity.class));
        });
        //设置recyclerview分割线 参数1：上下文对象 参数2：列表类型 参数3：线的高度 参数4：线的颜色
        recyclerviewWares.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.wheel_bg)));

        jfscbanner = (Banner) findViewById(R.id.jfsc_sort_pager);
        getBanner();

    }

    /**
     * 获取轮播图数据
     * 方法名：getBanner
     */
    private void getBanner() {
        // With no connection, a toast is shown and the banner keeps whatever it already shows; no
        // request is made.
        if ((!hasInternetConnected())){
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        String rootUrl = LoginUtils.getRootUrl(mContext);
        String url = rootUrl + "model_interfaceToList.do";
        Log.e(TAG,"家长端获取首页banner的地址 "+rootUrl + "model_ajaxList.do");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId","571");
        paramsMap.put("pageId","11135");
        paramsMap.put("source","1");
        paramsMap.put("sessionId",LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // 日志中不输出 sessionId
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("sessionId");
        Log.e(TAG,"家长端获取首页banner的参数 "+logMap.toString());
        // The reply is passed to showBanner on success; on failure only an error toast is shown
        // and the banner is left as it was.
        OkHttpUtils.post().params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onError1(Call call, Exception e, int i) {
                        ErrorToast.errorToast(mContext,e);
                    }
                    @Override
                    public void onResponse1(String response, int i) {
                        Log.e(TAG, "onResponselbt: "+response);
                        showBanner(response);
                    }
                });
    }


    /**
     * 方法描述：轮播图数据解析并显示
     * 方法名：showBanner
     */
    public void showBanner(String response) {
        // Any parse or encoding error is caught and printed, and the banner is then left
        // unconfigured.
        try {
            TypeReference<Map<String,Object>> typeReference =new TypeReference<Map<String,Object>>() {};
            Map<String,Object> dataMap = JSON.parseObject(response,typeReference);
            // A reply with no dataList leaves this null, which sends control to the local default
            // image branch below.
            jfscSortBannerList = (List<Map<String, Object>>) dataMap.get("dataList");
            if (jfscSortBannerList != null && jfscSortBannerList.size() > 0){
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < jfscSortBannerList.size(); i++) {
                    // String.valueOf turns a missing AFM_6 into the text "null", so the check
                    // below drops rows without an image path.
                    String descUrl = String.valueOf(jfscSortBannerList.get(i).get("AFM_6"));
                    if (!descUrl.equals("null")) {
                        // The whole path is percent-encoded as UTF-8 before it is appended to the
                        // media host, so a slash in the path becomes %2F.
                        String encodeDescUrl = URLEncoder.encode(descUrl, "UTF-8");
                        imgList.add("http://media-bucket.example/" + encodeDescUrl);
                        Log.e(TAG, "showBanner: "+"http://media-bucket.example/" + encodeDescUrl);
                    }
                }
                //设置banner样式
                jfscbanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置图片加载器
                jfscbanner.setImageLoader(new GlideImageLoaderJFSCSort());
                //设置图片集合
                jfscbanner.setImages(imgList);
                //设置banner动画效果
                jfscbanner.setBannerAnimation(Transformer.Default);
                //设置自动轮播
                jfscbanner.isAutoPlay(true);
                //设置轮播时间
                jfscbanner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                jfscbanner.setIndicatorGravity(BannerConfig.CENTER);

                jfscbanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                //开始轮播
                jfscbanner.start();
            }else{
                // With no banner rows, a single bundled asset is shown with the same style, timing
                // and loader as the remote images.
                List<String> imgList2 = new ArrayList<>();
                Log.e(TAG, "showBanner: 111" );
                imgList2.add("file:///android_asset/default_banner_local.png");
                //设置banner样式
                jfscbanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置图片加载器
                jfscbanner.setImageLoader(new GlideImageLoaderJFSCSort());
                //设置图片集合
                jfscbanner.setImages(imgList2);
                //设置banner动画效果
                jfscbanner.setBannerAnimation(Transformer.Default);
                //设置自动轮播
                jfscbanner.isAutoPlay(true);
                //设置轮播时间
                jfscbanner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                jfscbanner.setIndicatorGravity(BannerConfig.CENTER);

                jfscbanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                //开始轮播
                jfscbanner.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * jfscSort类作为内部类
     * 在活动内部使用
     */
    private class GlideImageLoaderJFSCSort extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片
            Glide.with(context).load(path).into(imageView);
        }
        //提供createImageView 方法，方便自定义ImageView的创建
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

    /**
     * Builds the seven fixed categories in display order, then shows them. Position in this list
     * is what showCategoryData matches against the incoming type code.
     */
    private void reqCatogoryDate(){
        Map<String,Object> data1 = new HashMap<>();
        data1.put("name","书籍类");
        data1.put("type","646");
        categories.add(data1);

        Map<String,Object> data2 = new HashMap<>();
        data2.put("name","电子类");
        data2.put("type","643");
        categories.add(data2);

        Map<String,Object> data3 = new HashMap<>();
        data3.put("name","生活类");
        data3.put("type","647");
        categories.add(data3);

        Map<String,Object> data4 = new HashMap<>();
        data4.put("name","文具类");
        data4.put("type","644");
        categories.add(data4);

        Map<String,Object> data5 = new HashMap<>();
        data5.put("name","玩具类");
        data5.put("type","645");
        categories.add(data5);

        Map<String,Object> data6 = new HashMap<>();
        data6.put("name","教材类");
        data6.put("type","1555");
        categories.add(data6);

        Map<String,Object> data7 = new HashMap<>();
        data7.put("name","其他商品");
        data7.put("type","1538");
        categories.add(data7);

        // Runs before the first product request, so the left list and its highlight appear before
        // any network reply.
        showCategoryData(categories);
    }
    /**
     * Binds the category list, makes a tap reload products for the tapped category, and highlights
     * the row that matches the type passed in.
     */
    private void showCategoryData(List<Map<String, Object>> data) {
        CategoryAdapter categoryAdapter = new CategoryAdapter(this,data);
        recyclerviewCategory.setAdapter(categoryAdapter);
        // Tapping a row moves the highlight, stores the row's type code as the current filter and
        // reloads from offset 0 with the current sort.
        recyclerviewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetInvalidated();
                Map<String,Object> dataMap = categoryAdapter.getItem(position);
                type = String.valueOf(dataMap.get("type"));
                start = 0;
                // A pending load-more state is turned into a refresh so the reply replaces the
                // list instead of being appended to the old category's rows.
                if (state == STATE_MORE) state = STATE_REFREH;

                reqRightProdDate(type,selType,selsortDir);
            }
        });
        // Only codes 643 and 647 move the first highlight, to positions 1 and 2; any other code
        // leaves position 0 highlighted even when it matches a later row.
        if(type.equals("643")){
            categoryAdapter.setSelectedPosition(1);
            categoryAdapter.notifyDataSetInvalidated();

        }else if(type.equals("647")){
            categoryAdapter.setSelectedPosition(2);
            categoryAdapter.notifyDataSetInvalidated();

        }

    }
    /**
     * Each toggle turns its own box and arrow active, greys the other two, and then requests again
     * from offset 0. selll records the last choice as a pair per toggle: "0"/"1" for the first,
     * "2"/"3" for the second, "4"/"5" for the third, with the even value meaning ascending.
     */
    @OnClick({R.id.ll_1, R.id.ll_2, R.id.ll_3})
    public void onClick(View view) {
        start = 0;
        // As with a category tap, a pending load-more becomes a refresh so the re-sorted reply
        // replaces the list.
        if (state == STATE_MORE) state = STATE_REFREH;
        switch (view.getId()) {
            case R.id.ll_1:

                tv2.setTextColor(getResources().getColor(R.color.bg_585858));
                iv2.setBackgroundResource(R.mipmap.jfsc_top);
                tv3.setTextColor(getResources().getColor(R.color.bg_585858));
                iv3.setBackgroundResource(R.mipmap.jfsc_top);

                ll2.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_1));
                ll3.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_1));

                ll1.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_2));

                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                // Starting from the initial "0", the first tap on this toggle sets "1" and
                // descending; a second tap sets "0" and ascending.
                if(selll.equals("0")){
                    tv1.setTextColor(getResources().getColor(R.color.bg_fe4006));
                    iv1.setBackgroundResource(R.mipmap.jfsc_bottom);
                    selll = "1";
                    selType = typeSort[0];
                    selsortDir = sortDirArr[1];
                    reqRightProdDate(type,selType,selsortDir);
                }else {
                    tv1.setTextColor(getResources().getColor(R.color.bg_fe4006));
                    iv1.setBackgroundResource(R.mipmap.jfsc_top);
                    selll = "0";
                    selType = typeSort[0];
                    selsortDir = sortDirArr[0];
                    reqRightProdDate(type,selType,selsortDir);
                }
                break;
            case R.id.ll_2:

                tv1.setTextColor(getResources().getColor(R.color.bg_585858));
                iv1.setBackgroundResource(R.mipmap.jfsc_top);
                tv3.setTextColor(getResources().getColor(R.color.bg_585858));
                iv3.setBackgroundResource(R.mipmap.jfsc_top);

                ll2.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_2));
                ll3.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_1));
                ll1.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_1));

                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                // Coming from any other toggle, selll is not "2", so the first tap here sorts
                // ascending and stores "2"; the next tap stores "3" and sorts descending.
                if(selll.equals("2")){
                    tv2.setTextColor(getResources().getColor(R.color.bg_fe4006));
                    iv2.setBackgroundResource(R.mipmap.jfsc_bottom);
                    selll = "3";
                    selType = typeSort[1];
                    selsortDir = sortDirArr[1];
                    reqRightProdDate(type,selType,selsortDir);
                }else {
                    tv2.setTextColor(getResources().getColor(R.color.bg_fe4006));
                    iv2.setBackgroundResource(R.mipmap.jfsc_top);
                    selll = "2";
                    selType = typeSort[1];
                    selsortDir = sortDirArr[0];
                    reqRightProdDate(type,selType,selsortDir);
                }
                break;
            case R.id.ll_3:
                tv1.setTextColor(getResources().getColor(R.color.bg_585858));
                iv1.setBackgroundResource(R.mipmap.jfsc_top);
                tv2.setTextColor(getResources().getColor(R.color.bg_585858));
                iv2.setBackgroundResource(R.mipmap.jfsc_top);

                ll2.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_1));
                ll3.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_2));
                ll1.setBackground(getResources().getDrawable(R.drawable.jfsc_paixu_1));
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.VISIBLE);
                // Same toggle rule as above, using the third sort key with the values "4" and "5".
                if(selll.equals("4")){
                    tv3.setTextColor(getResources().getColor(R.color.bg_fe4006));
                    iv3.setBackgroundResource(R.mipmap.jfsc_bottom);
                    selll = "5";
                    selType = typeSort[2];
                    selsortDir = sortDirArr[1];
                    reqRightProdDate(type,selType,selsortDir);
                }else {
                    tv3.setTextColor(getResources().getColor(R.color.bg_fe4006));
                    iv3.setBackgroundResource(R.mipmap.jfsc_top);
                    selll = "4";
                    selType = typeSort[2];
                    selsortDir = sortDirArr[0];
                    reqRightProdDate(type,selType,selsortDir);
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Steps the offset back one page during load-more, but only when it is above one page: start
     * 400 becomes 200, while start 200 stays at 200.
     */
    public void backStart(){
        if (state == STATE_MORE && start > limit) {
            start -= limit;
        }
    }

    /**
     * Parses a product reply and records its count and rows, then always calls showData, even when
     * parsing failed.
     */
    public void setStore(String result,String type){
        try {
            TypeReference<Map<String,Object>> typeReference =new TypeReference<Map<String,Object>>() {};
            Map<String,Object> dataMap = JSON.parseObject(result,typeReference);
            // If dataCount is missing, it parses as "null" and throws before datas is set, so
            // showData then works on the previous rows and totalNum keeps its old value.
            totalNum = Integer.valueOf(String.valueOf(dataMap.get("dataCount")));
            Log.e(TAG, "setStore: totalNum "+totalNum);
            datas = (List<Map<String, Object>>) dataMap.get("dataList");

        } catch (Exception e) {
            e.printStackTrace();
        }
        showData(type);
    }


    /**
     * The parameters are passed in by each caller, but start and limit are read from the fields,
     * so callers set start before calling. The reply goes to setStore with this call's type.
     */
    private void reqRightProdDate(String type,String selType,String selsortDir){
        // Shown on every product request and dismissed when the reply or error arrives.
        progressDialogApply.show();
        String rootUrl = LoginUtils.getRootUrl(mContext);
        final String url = rootUrl + "model_interfaceToList.do";
        Log.e("TAG","列表页面请求地址："+url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId","233");
        paramsMap.put("pageId","11052");
        paramsMap.put("LIPINLEIXING_d_dicCond_pld","0");
        paramsMap.put("LIPINLEIXING_d_andOr","0");
        paramsMap.put("LIPINLEIXINGstrCond_dic",type);//商品类别
        paramsMap.put("QIJINYONG_d_dicCond_pld","0");
        paramsMap.put("QIJINYONG_d_andOr","0");
        paramsMap.put("sortBy",selType);//排序项
        paramsMap.put("sortDir",selsortDir);//排序方式(asc,desc)
        // Offset is taken from the start field and page size from the limit field.
        paramsMap.put("start",String.valueOf(start));
        paramsMap.put("limit",String.valueOf(limit));
        paramsMap.put("QIJINYONGstrCond_dic", "98");
        paramsMap.put("sessionId",LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // 日志中不输出 sessionId
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("sessionId");
        Log.e(TAG, "getData:sc paramsMap "+logMap.toString());
        // The callback runs after the call returns, so it reads whatever state holds at that
        // moment, not the value at request time.
        OkHttpUtils.post().params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(CommodityClassActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // On failure the dialog and the refresh spinner are closed, and a failed
                        // load-more is rolled back. The list keeps its current rows.
                        progressDialogApply.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (rightProductAdapter2 != null) {
                            // A failed page is undone: start 400 goes back to 200, and the adapter
                            // is told the load failed so the user can retry.
                            if (state == STATE_MORE) {
                                start -= limit;
                                rightProductAdapter2.loadMoreFail();
                            } else if (state == STATE_REFREH) {
                                // After a failed refresh, the offset is set one page below the
                                // rows still shown, floored at 0: with 350 rows it becomes 150,
                                // and with 120 rows it becomes 0.
                                start = Math.max(rightProductAdapter2.getData().size() - limit, 0);
                                rightProductAdapter2.setEnableLoadMore(true);
                            }
                        }
                    }
                    // Errors thrown while applying the reply are caught and ignored here, after
                    // the dialog has already been dismissed.
                    @Override
                    public void onResponse1(String result, int id) {
                        Log.e(TAG,"onResponse: response "+result);
                        try {
                            progressDialogApply.dismiss();
                            setStore(result,type);
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Holds the two views of a category row; a new one is made for each row in getView.
     */
    class ViewHolder{
        LinearLayout ll_catory;
        TextView textView;
    }

    /**
     * List adapter for the fixed categories. It shades the one selected position, which callers
     * set and then refresh with notifyDataSetInvalidated.
     */
    public class CategoryAdapter extends BaseAdapter{
        List<Map<String,Object>> data = new ArrayList<>();
        /**
         * Starts at 0, so the first category is highlighted until showCategoryData or a tap
         * changes it.
         */
        private int selectedPosition = 0;
        private Context context;
        CategoryAdapter(Context context, List<Map<String, Object>> data){
            this.context =  context;
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on each call, then colours it by comparing its position with the
         * selected one and shows the entry's name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_categray_item,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = view.findViewById(R.id.textView);
            viewHolder.ll_catory = view.findViewById(R.id.ll_catory);
            if(selectedPosition==position){
                viewHolder.ll_catory.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }else{
                viewHolder.ll_catory.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            viewHolder.textView.setText(String.valueOf(data.get(position).get("name")));
            return view;
        }
        /**
         * Changes only the stored index; the caller must invalidate the list for the new highlight
         * to show.
         */
        public void setSelectedPosition(int selectedPosition){
            this.selectedPosition = selectedPosition;
        }
    }

    /**
     * Applies the rows that setStore just stored, in the way the current state requires.
     */
    private void showData(String type) {
        Log.e(TAG, "showData: "+state );
        switch (state) {
            // First load: builds the adapter on the new rows and stops any refresh spinner.
            case STATE_NORMAL:
                normalRequest(type);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            // Replaces all rows, returns to the top and shows the server's total count in a
            // snackbar when the page is not empty, then allows load-more again.
            case STATE_REFREH:
                if (recyclerviewWares != null && rightProductAdapter2 != null) {
                    rightProductAdapter2.setNewData(datas);
                    recyclerviewWares.scrollToPosition(0);
                    if (datas.size() > 0) {
                        Snackbar.make(recyclerviewWares, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    rightProductAdapter2.setEnableLoadMore(true);
                }
                break;
            // Appends the page and ends the load-more footer; the state stays STATE_MORE until a
            // refresh, category tap or sort tap changes it.
            case STATE_MORE:
                if (recyclerviewWares != null && rightProductAdapter2 != null) {
                    rightProductAdapter2.addData(datas);
                    rightProductAdapter2.loadMoreComplete();
                }
                break;
        }
    }
    /**
     * Builds a fresh product adapter on the current rows and wires item taps, paging and the list
     * view. showData calls it only while the state is STATE_NORMAL.
     */
    public void normalRequest(String type) {
        rightProductAdapter2 = new RightProductAdapter2(R.layout.activity_categray_product_item, datas);
        rightProductAdapter2.openLoadAnimation();
        // The tapped row is sent whole, as a JSON string under the mapStr extra, to the detail
        // screen.
        rightProductAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map map = (Map) rightProductAdapter2.getItem(position);
                String JSONStr = JSON.toJSONString(map);
                Intent intent = new Intent(CommodityClassActivity.this, CategrayProductDelActivity.class);
                intent.putExtra("mapStr", JSONStr);
                startActivity(intent);
            }
        });
        // Invoked by the adapter near the list end. type here is the value given to normalRequest,
        // not the current field, so after a category change, later pages of this adapter are still
        // requested with the type that built it.
        rightProductAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once the rows shown reach dataCount: with totalNum 450 and 450 rows
                // shown it ends, and with 200 rows it asks for another page.
                if (rightProductAdapter2.getData().size() >= totalNum) {
                    rightProductAdapter2.loadMoreEnd();
                } else {
                    // Advances by one page, for example from 0 to 200, and marks the reply for
                    // appending; a failure rolls this back in the error callback.
                    start+=limit;
                    state = STATE_MORE;
                    reqRightProdDate(type,selType,selsortDir);
                }
            }
        },recyclerviewWares);
        // Turns load-more off when the first page does not fill the list, so a short page never
        // triggers a request for more.
        rightProductAdapter2.disableLoadMoreIfNotFullPage(recyclerviewWares);
        recyclerviewWares.setAdapter(rightProductAdapter2);
    }
    /**
     * Binds each product row's title, price in points, description and publisher text, and loads
     * its image with Glide.
     */
    public class RightProductAdapter2 extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder>{
        List<Map<String, Object>> data;

        RightProductAdapter2(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        /**
         * Missing text fields are shown as empty strings through Utils.stringNotNull.
         */
        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            helper.setText(R.id.tv_title,Utils.stringNotNull(item.get("LIPINMINGCHENG"), ""));
            helper.setText(R.id.tv_jifen, Utils.stringNotNull(item.get("GOUMAIJIFEN"), ""));
            helper.setText(R.id.tv_contry,Utils.stringNotNull(item.get("QITAJIANJIE"), ""));
            helper.setText(R.id.tv_chubanshe,Utils.stringNotNull(item.get("CHUBANGONGSI"), ""));
            //添加图片
            ImageView iv_img = helper.itemView.findViewById(R.id.iv_img);
            // A missing LIPINFUJIAN becomes the text "null" through String.valueOf, which is what
            // the check below tests for.
            String descUrl = String.valueOf(item.get("LIPINFUJIAN"));
            if (descUrl != null && !descUrl.equals("null")){
                String mPic = "http://media-bucket.example/"+descUrl;
                Glide.with(CommodityClassActivity.this).load(mPic).into(iv_img);
            }else{
                // Without an image path, the row shows a bundled placeholder drawable taken from
                // another package's R class.
                iv_img.setImageResource(com.example.weixindemo.R.drawable.camera_btn_nor);
            }

        }
    }
}
