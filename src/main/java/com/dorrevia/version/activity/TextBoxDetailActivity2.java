/*
 * Shows a textbook's details: a cover image and name taken from the launching intent, and a
 * horizontal strip of unit tabs tied to a ViewPager of per-unit fragments. onCreate reads the
 * intent extras, builds the views, then posts a list request. The response handler collects the
 * distinct unit names, sorts them and passes them to initTab, which adds one radio button and one
 * TextboxDetailFragment per unit. Tab and page stay in step through two listeners: checking a
 * button moves the pager, and selecting a page checks and centres its button.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dorrevia.version.fragment.MonthFragmentAdapter;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.monthCalendar.GestureListener;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.common.ListComparatpor;
import com.dorrevia.version.fragment.TextboxDetailFragment;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TextBoxDetailActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "TextBoxDetailActivity2";
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    CommonToolbar commonToolbar;
    /**
     * Screen size in pixels, recorded in initView; sheight sets the cover image height.
     */
    public int swidth;
    public int sheight;
    /**
     * Rows from the last response's dataList; null if the response had no such key.
     */
    private List<Map<String, Object>> allDatas = new ArrayList<>();
    private List<Map<String, Object>> selDatas = new ArrayList<>();
    private String LMF_ID;
    private String NAME;
    private String FUJIAN;
    private ProgressDialog progressDialogApply;
    private RequestOptions options;
    private HorizontalScrollView hvChannel;
    private RadioGroup rgChannel = null;
    /**
     * Distinct unit names in first-seen order, used only for duplicate checks; nameListMap holds
     * the same names with a sort key and is what becomes the tabs.
     */
    private List<String> nameList = new ArrayList<String>();
    private List<Map<String, Object>> nameListMap = new ArrayList<>();
    /**
     * Viewpager
     */
    private ViewPager viewPager;
    private MonthFragmentAdapter adapter = null;
    /**
     * Fragment i belongs to radio button id i and pager page i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * 布局文件的容器
     */
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbox_detail2);
        ButterKnife.bind(this);
        // getIntentStr has to run first because initView reads NAME, FUJIAN and options.
        // getUnitData needs LMF_ID and the progress dialog that initView creates.
        getIntentStr();
        initView();
        getUnitData();
    }

    public void getIntentStr() {
        LMF_ID = getIntent().getStringExtra("LMF_ID");
        NAME = getIntent().getStringExtra("NAME");
        FUJIAN = getIntent().getStringExtra("FUJIAN");
        // The placeholder shows until Glide finishes loading the cover.
        options = new RequestOptions().placeholder(R.mipmap.camera_btn_nor)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    // 获取Android屏幕的高度
    private int getScreenHeight() {
         DisplayMetrics dm = getResources().getDisplayMetrics();
        int displayHeight = dm.heightPixels;
        Log.e(TAG, "getScreenHeight: " + displayHeight);
        return displayHeight;
    }

    // 获取Android屏幕的宽度
    private int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        Log.e(TAG, "getScreenWidth: " + displayWidth);
        return displayWidth;
    }

    @Override
    public void initView() {
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.setTitleColor(getResources().getColor(com.maxi.chatdemo.R.color.dark_gray_3));
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonToolbar.setTitle("教材详情");
        swidth = getScreenWidth();//记录屏幕宽高
        sheight = getScreenHeight();
        viewPager = (ViewPager) super.findViewById(R.id.vpNewsList);
        viewPager.setOnPageChangeListener(this);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
        // The cover takes a quarter of the screen height, e.g. a 1920 px screen gives 480 px.
        linearParams.height = sheight / 4;
        ivImg.setLayoutParams(linearParams);
        String imgUrl = "http://media-store.example/" + FUJIAN;
        Glide.with(this).load(imgUrl).apply(options).into(ivImg);
        tvName.setText(NAME);
        //Tab页
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        hvChannel = (HorizontalScrollView) findViewById(R.id.hvChannel);
        rgChannel = (RadioGroup) findViewById(R.id.rgChannel);
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // initTab gives each button its list index as id, so checkedId is used directly as
                // the page index.
                viewPager.setCurrentItem(checkedId);

            }
        });
    }

    /**
     * Creates one button and one fragment per unit, in list order. The adapter is built after the
     * loop so it holds every fragment.
     */
    private void initTab(List<Map<String, Object>> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.textbox_detail_radiobtn, null);
            // The id equals the position, which the checked-change listener relies on to pick the
            // page.
            rb.setId(i);
            rb.setText(String.valueOf(dataList.get(i).get("DANYUAN")));
            // 设置RadioButton的宽高为自适应内容
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, params);
        /*
         * 添加Fragment
         */
            TextboxDetailFragment fragment = new TextboxDetailFragment();
            Bundle b = new Bundle();
            b.putString("DANYUAN", String.valueOf(dataList.get(i).get("DANYUAN")));
            // Each fragment gets its unit name and the textbook id, so it can show that unit of
            // this textbook.
            b.putString("LMF_ID", LMF_ID);
            fragment.setArguments(b);
            fragmentList.add(fragment);
        }
        adapter = new MonthFragmentAdapter(super.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // 设置缓存ViewPager的页面数
        viewPager.setOffscreenPageLimit(20);
        // Checking button 0 fires the checked-change listener, which selects page 0.
        rgChannel.check(0);// 默认选中第0项
        Log.e("TAG", "初始化Tab完毕");
    }

    /**
     * 设置Tab
     *
     * @param position
     */
    private void setTab(int position) {
        // position is a page index and matches the button index. Checking it fires the group
        // listener, which points the pager back at the same page.
        RadioButton rb = (RadioButton) rgChannel.getChildAt(position);
        rb.setChecked(true);
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        // 到达整个View的中央位置
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取分辨率
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        // The scroll offset puts the button's centre at the screen centre. For example, left 300,
        // width 100 and screen 1080 give 300 + 50 - 540 = -190, and the scroll view keeps a
        // negative target at its start.
        int len = left + width / 2 - screenWidth / 2;
        // smoothScrollTo 平滑移动
        hvChannel.smoothScrollTo(len, 0);
    }

    /**
     * 获取服务器数据
     */
    private void getUnitData() {
        // Without a connection no request is sent, no tabs are built and only a toast is shown.
        if (hasInternetConnected()) {
            progressDialogApply.show();
            String url = LoginUtils.getRootUrl(this) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            Map<String, String> map = new HashMap<>();
            map.put("tableId", "591");
            map.put("pageId", "11307");
            map.put("mainTableId", "592");
            map.put("mainPageId", "11306");
            // The rows are tied to this textbook through LMF_ID. start 0 and limit 500 fetch up to
            // 500 rows in one request.
            map.put("mainId", LMF_ID);
            map.put("start", "0");
            map.put("limit", "500");
            Log.e(TAG, "getData:xuexibaogao paramsMap " + map.toString());
            // The session id is added after the log line, so it does not appear in the logged
            // parameters.
            map.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            OkHttpUtils
                    .post()
                    .params(map)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // On failure the dialog closes and the screen stays without tabs.
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            try {
                                Map<String, Object> getMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                                });
                                // If the response has no dataList, allDatas becomes null and no
                                // tabs are built, but the dialog still closes below.
                                allDatas = (List<Map<String, Object>>) getMap.get("dataList");
                                if (allDatas != null) {
                                    Map<String, Object> map1;
                                    for (int i = 0; i < allDatas.size(); i++) {
                                        // Each row's unit name comes from DIC_DANYUAN, with an
                                        // empty-string fallback passed to Utils.stringNotNull.
                                        String nameDys = Utils.stringNotNull(allDatas.get(i).get("DIC_DANYUAN"), "");
                                        // The first row is added without the duplicate check, and
                                        // later rows are added only when their name is new. Each
                                        // unit therefore appears once: rows "Unit 1", "Unit 1",
                                        // "Unit 2" give two tabs.
                                        if (i == 0) {
                                            map1 = new HashMap<>();
                                            nameList.add(nameDys);
                                            // The sort key is the last two characters trimmed,
                                            // e.g. "Unit 3" gives "3". A name shorter than two
                                            // characters uses the whole name.
                                            map1.put("index", nameDys.substring(Math.max(0, nameDys.length() - 2)).trim());
                                            map1.put("DANYUAN", nameDys);
                                            nameListMap.add(map1);
                                            continue;
                                        }
                                        if (!(nameList.contains(nameDys))) {
                                            map1 = new HashMap<>();
                                            nameList.add(nameDys);
                                            map1.put("index", nameDys.substring(Math.max(0, nameDys.length() - 2)).trim());
                                            map1.put("DANYUAN", nameDys);
                                            nameListMap.add(map1);
                                        }
                                    }
                                    // Tab order follows ListComparatpor, built with "2", rather
                                    // than arrival order, because the sort runs before initTab.
                                    ListComparatpor comp = new ListComparatpor("2");
                                    Collections.sort(nameListMap, comp);
                                    Log.e(TAG, "onResponse1:1 " + nameListMap.size());
                                    initTab(nameListMap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialogApply.dismiss();
                        }
                    });
        } else {
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 筛选出属于指定单元的数据
     *
     * @param unitName 单元名称
     */
    private void setUnitDatas(String unitName) {
        // Rebuilds selDatas from allDatas, keeping rows whose DIC_DANYUAN equals unitName exactly.
        // Clearing first drops the previous unit's rows. It stays empty when allDatas is null.
        selDatas.clear();
        if (allDatas != null) {
            for (int i = 0; i < allDatas.size(); i++) {
                if (Utils.stringNotNull(allDatas.get(i).get("DIC_DANYUAN"), "").equals(unitName)) {
                    selDatas.add(allDatas.get(i));
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Fires for swipes and for setCurrentItem alike, so the tab strip follows the page either
        // way.
        setTab(arg0);
    }

    /**
     * Each swipe direction shows a toast, then returns the base GestureListener result unchanged.
     */
    private class MyGestureListener extends GestureListener {
        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            Toast.makeText(TextBoxDetailActivity2.this, "向左滑动", Toast.LENGTH_SHORT).show();
            return super.left();
        }

        @Override
        public boolean right() {
            Toast.makeText(TextBoxDetailActivity2.this, "向右滑动", Toast.LENGTH_SHORT).show();
            return super.right();
        }
    }

}
