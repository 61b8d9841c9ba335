/*
 * Shows one lesson's class record, identified by mainId, in three expandable lists filled from one
 * list endpoint, along with a parent rating panel and four share buttons. initView builds three
 * request maps that differ only in tableId and pageId, shows a progress dialog and starts a chain
 * of requests: content, then record, then feedback. Each step starts the next from either its
 * error callback or its response handler. The feedback step is last and posts a message to
 * mHandlerReceive, which dismisses the dialog. A broadcast reloads only the feedback list, while
 * an EventBus message swaps mainId in all three maps and reruns the whole chain.
 */
package com.dorrevia.version;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.kanbanExpand.EdusExpandableListView;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.adapter.FilesAdapter;
import com.dorrevia.version.adapter.FilesAdapter2;
import com.dorrevia.version.bean.MessageBean;
import com.dorrevia.version.stuGjss.R;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课堂反馈，还有评价
 * 学员端的
 *
 */
public class CourseFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG ="CourseFeedbackActivity" ;
    /**
     * Action string of the broadcast sent when the screen is closed by the toolbar button or the
     * back key; those two places repeat the same text as a literal instead of reading this field.
     */
    public static final String coursefeedbackReceiver = "com.dorrevia.version.CourseFeedbackActivity";
    private Button btn_parent_eval;
    private LinearLayout xing_ji_ping_jia_layout;
    private MaterialRatingBar bar_kechengxiaoguo,bar_jiaoxuefuwu;
    private TextView title_ping_jia_nei_rong;

    /**
     * The three parent-evaluation values come from intent extras through String.valueOf, so a
     * missing extra is stored as the text "null", and that text is what showKeTangFanKui and
     * showPingjia test for.
     */
    private String JIAZHANGPINGJIANEIRONG;
    private String JIAZHANGPINGJIAKECHENGXIAOGUO;
    private String JIAZHANGPINGJIAJIAOXUEFUWU;
    /**
     * When the intent gives "1" here, the KTFKNUM extra decides whether the no-data text or the
     * main scroll view is shown.
     */
    private String isgrzx;

    private ProgressDialog progressDialogApply;

    private String mainId;
    /**
     * Set to true just before each message to mHandlerReceive; the handler dismisses the dialog
     * only while it is true and then clears it.
     */
    private boolean isShow;

    /**
     * Request parameters for the feedback, content and record lists; built once in initView, and
     * later only their mainId entry is rewritten, by addMessage.
     */
    private Map<String, String> paramsMapktfk;
    private Map<String, String> paramsMapktnr;
    private Map<String,String> paramsMapktsl;
    private TextView tv_no_data;
    private ScrollView ll_main;
    private String volleyUrl;
    private EdusExpandableListView mKeTangFanKuiFTExpandView;
    List<Map<String, Object>> parentMapListFT = new ArrayList<>();//课堂反馈要用到的第一层级List<Map>集合

    private EdusExpandableListView mKeTangNeiRongExpandView;
    List<Map<String, Object>> parentMapList = new ArrayList<>();

    private EdusExpandableListView mKeTangShiLuExpandView;
    List<Map<String, Object>> parentSLMapList = new ArrayList<>();//课堂实录要用到的第一层级map
    /**
     * Each adapter is replaced by a new one every time its list is loaded.
     */
    FilesAdapter2 mKeTangFanKuiAdapter = null;
    FilesAdapter mKeTangNeiRongAdapter = null;
    FilesAdapter2 mKeTangShiLuAdapter = null;
    private String url;
    private ImageButton share_to_we_chat_circle, share_to_we_chat_friends, share_to_wei_bo,share_to_qq;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and the dialog
     * is always dismissed on the main thread, whichever thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandlerReceive = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isShow) {
                progressDialogApply.dismiss();
                isShow = false;
            }
        }
    };
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    /**
     * Static, so the value is shared by every instance of this screen; onCreate resets it to "0"
     * and getDataIntent overwrites it only when the intent carries the extra. The value "1" puts
     * stuname in front of the title.
     */
    public static String isTuisong="0";
    /**
     * Read from the intent in initView, defaulting to empty, and forwarded to the evaluation
     * screen by pingJiaKeTang.
     */
    public static String stuname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_feedback);
        ButterKnife.bind(this);
        // Reset before getDataIntent so a value left by an earlier instance does not carry over
        // when the new intent lacks the extra.
        isTuisong="0";
        // Paired with the unregister in onDestroy; delivers MessageBean posts to getMessage.
        EventBus.getDefault().register(this);
        // All three lists are posted to this one endpoint and told apart by the tableId and pageId
        // in their parameter maps.
        volleyUrl = LoginUtils.getRootUrl(mContext)+"model_interfaceToList.do" ;
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_main = (ScrollView) findViewById(R.id.ll_main);
        // getDataIntent must follow the two findViewById calls because it sets their visibility,
        // and must precede initView because the request maps read mainId.
        getDataIntent();
        initView();
    }

    @Override
    public void initView() {
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Loading...");
        // Cancelable, so the back key can close it before the request chain finishes; the chain
        // still posts its dismiss message at the end.
        progressDialogApply.setCancelable(true);
        stuname= Utils.stringNotNull(getIntent().getStringExtra("stuname"),"");

        // Example: with isTuisong "1" and stuname "A", the title reads "A课堂反馈"; any other value
        // gives the plain title.
        if(isTuisong.equals("1")){
            mCommonToolbar.setTitle(stuname+"课堂反馈");
        }else {
            mCommonToolbar.setTitle("课堂反馈");
        }
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        // Closing through the toolbar sends the same broadcast as the back key in onKeyDown before
        // finishing.
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentMS = new Intent("com.dorrevia.version.CourseFeedbackActivity");
                sendBroadcast(intentMS);
                finish();
            }
        });
        //注册 广播接收器
        IntentFilter filter = new IntentFilter();
        // broadcastReceiver reloads the feedback list when this action arrives with its isOk extra
        // set to "1"; the receiver is unregistered in onDestroy.
        filter.addAction("com.dorrevia.version.activity.zuoyeFinish");
        registerReceiver(broadcastReceiver, filter);

        mKeTangNeiRongExpandView = (EdusExpandableListView) findViewById(R.id.ke_tang_nei_rong_expand);
        // Returning true consumes group clicks, so the groups expanded after loading cannot be
        // collapsed by the user; the same holds for the other two lists.
        mKeTangNeiRongExpandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mKeTangShiLuExpandView = (EdusExpandableListView) findViewById(R.id.ke_tang_shi_lu_expand);
        mKeTangShiLuExpandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mKeTangFanKuiFTExpandView = (EdusExpandableListView) findViewById(R.id.ke_tang_fan_kui_expand);
        mKeTangFanKuiFTExpandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        btn_parent_eval = findViewById(R.id.btn_parent_eval);
        xing_ji_ping_jia_layout = findViewById(R.id.layout_pingjia_suoyou);

        bar_kechengxiaoguo=findViewById(R.id.bar_kechengxiaoguo);
        // Returning true swallows every touch, which makes both rating bars display-only; their
        // values change only through showPingjia.
        bar_kechengxiaoguo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bar_jiaoxuefuwu=findViewById(R.id.bar_jiaoxuefuwu);
        bar_jiaoxuefuwu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        title_ping_jia_nei_rong = findViewById(R.id.title_ping_jia_nei_rong);

        //share
        share_to_we_chat_circle = (ImageButton) findViewById(R.id.share_to_we_chat_circle);
        share_to_we_chat_friends = (ImageButton) findViewById(R.id.share_to_we_chat_friends);
        share_to_wei_bo = (ImageButton) findViewById(R.id.share_to_wei_bo);
        share_to_qq = (ImageButton) findViewById(R.id.share_to_qq);
        share_to_we_chat_circle.setOnClickListener(this);
        share_to_we_chat_friends.setOnClickListener(this);
        share_to_wei_bo.setOnClickListener(this);
        share_to_qq.setOnClickListener(this);
        url = "file:///android_asset/icon.png";
        Log.e(TAG, "initView: 分享的app图标url "+url);
        // The three maps share mainTableId, mainPageId, mainId and sessionId and differ in tableId
        // and pageId: 543 and 10643 go to content, 548 and 10644 to the record, 541 and 10645 to
        // feedback. The session id is read once here and is not refreshed when addMessage changes
        // mainId.
        paramsMapktnr = new HashMap<>();
        paramsMapktnr.put("tableId","543");
        paramsMapktnr.put("mainTableId","299");
        paramsMapktnr.put("pageId","10643");
        paramsMapktnr.put("mainPageId","10597");
        paramsMapktnr.put("mainId", mainId);
        paramsMapktnr.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        paramsMapktsl = new HashMap<>();
        paramsMapktsl.put("tableId","548");
        paramsMapktsl.put("mainTableId","299");
        paramsMapktsl.put("pageId","10644");
        paramsMapktsl.put("mainPageId","10597");
        paramsMapktsl.put("mainId", mainId);
        paramsMapktsl.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        paramsMapktfk = new HashMap<>();
        paramsMapktfk.put("tableId","541");
        paramsMapktfk.put("mainTableId","299");
        paramsMapktfk.put("pageId","10645");
        paramsMapktfk.put("mainPageId","10597");
        paramsMapktfk.put("mainId", mainId);
        paramsMapktfk.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // The dialog stays up until showKeTangFanKui or the feedback error callback, the last link
        // of the chain started below, signals mHandlerReceive.
        progressDialogApply.show();
        // The worker thread only issues the first request; each later request is started from the
        // previous request's callback, so the three run one after another.
        new Thread() {
            @Override
            public void run() {
                try {
                    getKeTangNeiRongData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reruns the whole onCreate path with no saved state, which re-inflates the layout, rebuilds
     * the request maps and starts the chain again.
     */
    public void refresh() {
        onCreate(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_to_qq:
                ShareEntity qqEntity = new ShareEntity("Sample Academy家长端", "我在Sample Academy的课后实录，小伙伴们快来看看吧！");
                qqEntity.setDrawableId(R.drawable.icon);
                qqEntity.setUrl(LoginUtils.getRootUrl(mContext)+"wxfx/dxypj.html?mainId="+mainId);
                ShareUtil.startShare(this, 8, qqEntity, 20112);
                break;
            case R.id.share_to_we_chat_circle:
                ShareEntity circleShare = new ShareEntity("我在Sample Academy的课后实录，小伙伴们快来看看吧！", "");
                circleShare.setDrawableId(R.drawable.icon);
                circleShare.setUrl(LoginUtils.getRootUrl(mContext)+"wxfx/dxypj.html?mainId="+mainId);
                ShareUtil.startShare(this, 2, circleShare, 20112);
                break;
            case R.id.share_to_we_chat_friends:
                ShareEntity friendsShare = new ShareEntity("Sample Academy家长端", "我在Sample Academy的课后实录，小伙伴们快来看看吧！");
                friendsShare.setDrawableId(R.drawable.icon);
                friendsShare.setUrl(LoginUtils.getRootUrl(mContext)+"wxfx/dxypj.html?mainId="+mainId);
                ShareUtil.startShare(this, 1, friendsShare, 20112);
                break;
            case R.id.share_to_wei_bo:
                ShareEntity weiboShare = new ShareEntity("Sample Academy家长端", "我在Sample Academy的课后实录，小伙伴们快来看看吧！");
                weiboShare.setDrawableId(R.drawable.icon);
                weiboShare.setUrl(LoginUtils.getRootUrl(mContext)+"wxfx/dxypj.html?mainId="+mainId);
                ShareUtil.startShare(this, 4, weiboShare, 20112);
                break;

        }
    }
    /**
     * Example: isgrzx "1" with KTFKNUM absent or 0 shows tv_no_data and hides ll_main; any other
     * isgrzx, including a missing one stored as "null", shows ll_main.
     */
    private void getDataIntent() {
        Intent intent = getIntent();
        // String.valueOf on a missing extra gives the text "null", which is then sent to the
        // server as the mainId parameter.
        mainId = String.valueOf(intent.getStringExtra("MAINID"));
        if(getIntent().hasExtra("isTuisong")){
            isTuisong=getIntent().getStringExtra("isTuisong");
        }
        JIAZHANGPINGJIANEIRONG = String.valueOf(intent.getStringExtra("JIAZHANGPINGJIANEIRONG"));
        JIAZHANGPINGJIAKECHENGXIAOGUO = String.valueOf(intent.getStringExtra("JIAZHANGPINGJIAKECHENGXIAOGUO"));
        JIAZHANGPINGJIAJIAOXUEFUWU = String.valueOf(intent.getStringExtra("JIAZHANGPINGJIAJIAOXUEFUWU"));
        isgrzx = String.valueOf(intent.getStringExtra("isgrzx"));
        if(isgrzx.equals("1")){
            if(intent.getIntExtra("KTFKNUM",0)==0){
                tv_no_data.setVisibility(View.VISIBLE);
                ll_main.setVisibility(View.GONE);
            }else {
                tv_no_data.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
            }
        }else {
            tv_no_data.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 网络请求 课堂反馈
     */
    private void getKeTangFanKuiData() {
        Log.e("CourseFeedbackActivity", "学员端请求课堂反馈:paramsMap " + paramsMapktfk.toString());
        // Last request in the chain; both callbacks end by posting the dismiss message, on error
        // directly and on success through showKeTangFanKui. The broadcast receiver also calls this
        // on its own to reload feedback.
        OkHttpUtils
                .post()
                .params(paramsMapktfk)
                .url(volleyUrl)
                .build()
                .execute(new EdusStringCallback1(CourseFeedbackActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        ErrorToast.errorToast(mContext, e);
                        isShow = true;
                        mHandlerReceive.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse1(String request, int id) {
                        Log.e("CourseFeedbackActivity", "onResponse request课堂反馈结果: " + request);
                        showKeTangFanKui(request);
                    }
                });
    }
    /**
     * 展示ke tang fan kui
     */
    private void showKeTangFanKui(String result) {
        // Parses the response as a map and takes its dataList array of records.
        Map<String, Object> resultMap = JSON.parseObject(result, new TypeReference<Map<String, Object>>() {
        });
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) resultMap.get("dataList");
        // The initial true is overwritten at once: there is an evaluation when any of the three
        // intent values is not the text "null". Example: content "null", effect "4", service
        // "null" gives true, so the panel shows with 无 as its text.
        boolean hasPingjia=true;
        //家长的评价内容
        hasPingjia = !JIAZHANGPINGJIANEIRONG.equals("null")||!JIAZHANGPINGJIAKECHENGXIAOGUO.equals("null")||!
                JIAZHANGPINGJIAJIAOXUEFUWU.equals("null");
        // The rating panel is updated only when feedback records exist; with an empty list it
        // keeps whatever visibility it already had.
        if (dataList != null&&dataList.size()>0) {
            showPingjia(hasPingjia,JIAZHANGPINGJIANEIRONG, JIAZHANGPINGJIAKECHENGXIAOGUO, JIAZHANGPINGJIAJIAOXUEFUWU);
        }
        // Each record becomes its own group holding one child, so N records give N groups of one
        // child each.
        List<List<Map<String, Object>>> parentListFK=new ArrayList<>();
        // As in the other two show methods, a missing dataList here yields an empty list rather
        // than stopping before the dialog is dismissed.
        if (dataList!=null){
            for (int i = 0; i < dataList.size(); i++) {
                List<Map<String, Object>> childMapListFK= new ArrayList<>();
                childMapListFK.add(dataList.get(i));
                parentListFK.add(childMapListFK);
            }
        }
        // Maps the adapter's key names (mp4typekey, wordkey1, mongoKey, fileIdkey, mainIdkey) to
        // the record fields IF_ZM, WENZINEIRONG, FUJIAN, WENJIANZHUJIAN and MAINID; wordkey2 is
        // null and isFanKui marks this as the feedback list.
        Map<String, String> mapFT = new HashMap<>();
        mapFT.put("mp4typekey", "IF_ZM");
        mapFT.put("wordkey1", "WENZINEIRONG");
        mapFT.put("wordkey2", null);
        mapFT.put("mongoKey", "FUJIAN");
        mapFT.put("fileIdkey", "WENJIANZHUJIAN");
        mapFT.put("mainIdkey", "MAINID");
        mapFT.put("parentStyle", "0");
        mapFT.put("isFanKui", "1");
        mKeTangFanKuiAdapter = new FilesAdapter2(CourseFeedbackActivity.this, parentListFK, mapFT, "课堂反馈");
        mKeTangFanKuiFTExpandView.setAdapter(mKeTangFanKuiAdapter);
        // Height is fixed after the adapter is set, because the measurement reads the adapter; the
        // loop then opens every group.
        setExpandableListViewHeightBasedOnChildren(mKeTangFanKuiFTExpandView);
        for (int i = 0, count = mKeTangFanKuiFTExpandView.getCount(); i < count; i++) {
            mKeTangFanKuiFTExpandView.expandGroup(i);
        }

        // Final step of the chain: the flag and message let mHandlerReceive close the loading
        // dialog.
        isShow = true;
        mHandlerReceive.sendEmptyMessage(0);
    }
    /**
     * With an evaluation, shows the read-only rating panel and hides the evaluate button;
     * otherwise the reverse. Content text "null" displays as 无, other text passes through
     * Utils.utf8ToString, and each rating string goes through Utils.string2Number into its bar's
     * progress.
     */
    private void showPingjia(boolean hasPingjia,String neirong, String xiaoguo, String fuwu) {
        if(hasPingjia){
            xing_ji_ping_jia_layout.setVisibility(View.VISIBLE);
            btn_parent_eval.setVisibility(View.GONE);
            title_ping_jia_nei_rong.setText(neirong.equals("null")?"无":Utils.utf8ToString(neirong));
            bar_kechengxiaoguo.setProgress(Utils.string2Number(xiaoguo));
            bar_jiaoxuefuwu.setProgress(Utils.string2Number(fuwu));
        }else {
            xing_ji_ping_jia_layout.setVisibility(View.GONE);
            btn_parent_eval.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 课堂内容
     */
    private void getKeTangNeiRongData() {
        Log.e("CourseFeedbackActivity", "学员端请求课堂内容:paramsMap " + paramsMapktnr.toString());

        // First request in the chain. An error shows a toast and moves straight on to the record
        // request; a response goes through showKeTangNeiRong, which starts that request after
        // filling the list.
        OkHttpUtils
                .post()
                .params(paramsMapktnr)
                .url(volleyUrl)
                .build()
                .execute(new EdusStringCallback1(CourseFeedbackActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        ErrorToast.errorToast(mContext, e);
                        getKeTangShiluData();
                    }

                    @Override
                    public void onResponse1(String request, int id) {
                        Log.e("CourseFeedbackActivity", "onResponse requestfrgSet1: " + request);
                        showKeTangNeiRong(request);
                    }
                });
    }
    //课堂内容解析数据 刷新界面
    private void showKeTangNeiRong(String result) {
        // Builds one single-child group per record, as the other two lists do, but hands
        // FilesAdapter only the groups and a label, with no field-key map. A missing dataList
        // gives zero groups and the chain still continues.
        Map<String, Object> resultMap = JSON.parseObject(result, new TypeReference<Map<String, Object>>() {
        });
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) resultMap.get("dataList");
        List<List<Map<String, Object>>> parentList=new ArrayList<>();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            List<Map<String, Object>> childMapList= new ArrayList<>();
            childMapList.add(dataList.get(i));
            parentList.add(childMapList);
        }

        mKeTangNeiRongAdapter = new FilesAdapter(CourseFeedbackActivity.this, parentList, "课堂内容");
        mKeTangNeiRongExpandView.setAdapter(mKeTangNeiRongAdapter);
        setExpandableListViewHeightBasedOnChildren(mKeTangNeiRongExpandView);
        for (int i = 0, count = mKeTangNeiRongExpandView.getCount(); i < count; i++) {
            mKeTangNeiRongExpandView.expandGroup(i);
        }
        // Started only after the content list is filled, which keeps the three lists loading in
        // sequence.
        getKeTangShiluData();
    }

    /**
     * Sums the measured heights of every row the list's flattened ListAdapter reports, then adds
     * one divider between each pair of rows. Example: 3 rows of 100 px with a 2 px divider give
     * 300 + 2 × 2 = 304 px. measure(0, 0) asks each row for its unconstrained size.
     */
    public static void setListViewHeight(ExpandableListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    /**
     * 实录
     */
    private void getKeTangShiluData() {
        Log.e("CourseFeedbackActivity", "学员端请求课堂内容:paramsMap " + paramsMapktsl.toString());
        // Second request; an error or a response both lead on to getKeTangFanKuiData, the response
        // only after showKeTangShiLu has filled the list.
        OkHttpUtils
                .post()
                .params(paramsMapktsl)
                .url(volleyUrl)
                .build()
                .execute(new EdusStringCallback1(CourseFeedbackActivity.this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        ErrorToast.errorToast(mContext, e);
                        getKeTangFanKuiData();
                    }

                    @Override
                    public void onResponse1(String request, int id) {
                        Log.e("CourseFeedbackActivity", "onResponse requestfrgSet: " + request);
                        showKeTangShiLu(request);
                    }
                });
    }

    /**
     * 展示ke tang shi lu
     */
    private void showKeTangShiLu(String result) {
        // As with the content list, each record becomes a single-child group, with a numbered
        // label kept in parentSLMapList.
        Map<String, Object> resultMap = JSON.parseObject(result, new TypeReference<Map<String, Object>>() {
        });
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) resultMap.get("dataList");
        List<List<Map<String, Object>>> parentListSL=new ArrayList<>();
        Map<String, Object> slMapParent;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            List<Map<String, Object>> childMapListSL= new ArrayList<>();
            slMapParent = new HashMap<>();
            // Example: the first record, i = 0, gets the label 课堂实录( followed by
            // Utils.num2Chinese("1") and a closing bracket.
            slMapParent.put("PARENTNAME", "课堂实录(" + Utils.num2Chinese("" + (i + 1)) + ")");

            parentSLMapList.add(slMapParent);

            childMapListSL.add(dataList.get(i));
            parentListSL.add(childMapListSL);
        }
        // Same field keys as the feedback map, except that there is no fileIdkey and isShiLu
        // replaces isFanKui.
        Map<String, String> mapSL = new HashMap<>();
        mapSL.put("mp4typekey", "IF_ZM");
        mapSL.put("wordkey1", "WENZINEIRONG");
        mapSL.put("wordkey2", null);
        mapSL.put("mongoKey", "FUJIAN");
        mapSL.put("mainIdkey", "MAINID");
        mapSL.put("parentStyle", "0");
        mapSL.put("isShiLu", "1");
        mKeTangShiLuAdapter = new FilesAdapter2(CourseFeedbackActivity.this, parentListSL, mapSL, "课堂实录");
        mKeTangShiLuExpandView.setAdapter(mKeTangShiLuAdapter);
        setExpandableListViewHeightBasedOnChildren(mKeTangShiLuExpandView);
        for (int i = 0, count = mKeTangShiLuExpandView.getCount(); i < count; i++) {
            mKeTangShiLuExpandView.expandGroup(i);
        }
        // The chain moves on to feedback once the record list is built.
        getKeTangFanKuiData();
    }

    /**
     * Handles the zuoyeFinish action registered in initView. Only when isOk is exactly "1" does it
     * show the dialog and reload the feedback list alone, after which showKeTangFanKui or the
     * error path dismisses the dialog; Objects.equals keeps a missing isOk from matching.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: 收到了反馈完成的广播isOk " );
            String isOk=intent.getExtras().getString("isOk");
            if (Objects.equals(isOk, "1")){
                progressDialogApply.show();
                getKeTangFanKuiData();
            }

        }
    };
    /**
     * Request code 333 is the one pingJiaKeTang uses; result 334 carries a bundle with neirong,
     * xiaoguo and fuwu, which fill the rating panel and hide the evaluate button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==333){
            if (resultCode==334){
                Bundle pingJiabundle = data.getBundleExtra("bundle");
                String neirong=pingJiabundle.getString("neirong");
                String xiaoguo=pingJiabundle.getString("xiaoguo");
                String fuwu=pingJiabundle.getString("fuwu");
                showPingjia(true,neirong,xiaoguo,fuwu);
            }
        }
    }
    /**
     * Opens CourseParentEvalActivity for this lesson with mainId, isTuisong and stuname and waits
     * for request code 333; the View argument is not read.
     */
    public void pingJiaKeTang(View view){
        Intent intent=new Intent(CourseFeedbackActivity.this,CourseParentEvalActivity.class);
        intent.putExtra("mainId",mainId);
        intent.putExtra("isTuisong",isTuisong);
        intent.putExtra("stuname",stuname);
        Log.e(TAG, "pingJiaKeTang: 传递的mainId "+mainId );
        startActivityForResult(intent,333);
    }
    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    /**
     * Counts every group and every child, expanded or not, sums their measured heights and adds a
     * divider between each pair of rows. Example: 2 groups with 1 child each, all 100 px, divider
     * 1 px: 4 rows, 400 + 1 × 3 = 403 px. It returns early without an adapter, so it must run
     * after setAdapter.
     */
    public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        // 获取listview的adapter
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int totalItemView = 0;
        // 计算所有child的高度
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // listAdapter.getGroupCount()获取数据项的数目

            totalItemView++ ;
            int childItemCount = listAdapter.getChildrenCount(i);

            // Group views are measured in their collapsed state and with no view to reuse, so the
            // adapter builds each one just for measuring.
            View childGroupItem = listAdapter.getGroupView(i, false, null, listView);
            childGroupItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += childGroupItem.getMeasuredHeight(); // 统计所有子项的总高度

            // child 高度
            totalItemView += childItemCount;
            for (int j = 0; j < childItemCount; j++) {
                View listItem = listAdapter.getChildView(i,j, false, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
        }


        // Writing the total into the layout params makes the list take the full height of its
        // content instead of scrolling inside a smaller window.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (totalItemView - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus and receiver registrations made in onCreate and initView, and
        // dismisses a still-showing dialog so its window is not left attached to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
        unregisterReceiver(broadcastReceiver);
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(MessageBean messageBean) {
        // EventBus delivers each posted MessageBean here on the main thread; the work itself is
        // done in addMessage.
        Log.e(TAG, "XXX: 获取了message信息 message "+messageBean.getMessageContent() );
        addMessage(messageBean);
    }
    /**
     * EventBus post主要消息
     */
    @SuppressLint("LongLogTag")
    public void addMessage(final MessageBean messageBean) {
        // Restarts the whole chain from the content request for the lesson named in the message,
        // without showing the loading dialog.
        String messge = messageBean.getMessageContent();
        String extra = messageBean.getExtras();
        Log.e(TAG, "onReceive: messge " + messge);
        Log.e(TAG, "onReceive: extras " + extra);
        Map<String, Object> resultMap = JSON.parseObject(extra, new TypeReference<Map<String, Object>>() {
        });

        // The extras string is parsed as JSON; its SCS_ID, or "0" when absent, becomes the new
        // mainId in all three request maps, while their sessionId stays as initView set it.
        String scsId = Utils.stringNotNull(resultMap.get("SCS_ID"),"0");
        mainId = scsId;
        paramsMapktnr.put("mainId", mainId);
        paramsMapktsl.put("mainId", mainId);
        paramsMapktfk.put("mainId", mainId);
        getKeTangNeiRongData();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the close broadcast, finishes and returns false without calling the
        // superclass; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentMS = new Intent("com.dorrevia.version.CourseFeedbackActivity");
            sendBroadcast(intentMS);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
