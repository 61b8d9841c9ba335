/*
 * Shows one student's homework history, fetched as a list of records and shown as an
 * always-expanded list. onCreate reads MAINID and isTuisong from the Intent, then initView builds
 * the request parameter map around that id. onResume posts the parameters to
 * model_interfaceToList.do, and showData fills the list or shows the no-data text. A MessageBean
 * posted on EventBus replaces mainId with the SCS_ID carried in its extras and fetches again. Both
 * the toolbar close button and the back key send the KeTangZuoYeReceiver broadcast before
 * finishing.
 */
package com.dorrevia.version;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:  额 课堂作业
 */

public class KeTangZuoYeSingleStuHistoryActivity extends BaseActivity {


    private static final String TAG = "KeTangZuoYeSingleStuHistoryActivity";
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    private String volleyUrl;
    private Map<String, String> paramsMapktsl;
    /**
     * Static, so its value outlives this instance; onCreate resets it before reading the Intent.
     */
    public static String isTuisong = "0"; // 是否是推送

    private EdusExpandableListView mKeTangShiLuExpandView;
    private TextView tv_no_data;
    /**
     * The current mainId: it goes into the request parameters and the share link, and a push
     * message can replace it.
     */
    private String idStr;


    private ScrollView ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketang_zuoye_history2);
        ButterKnife.bind(this);
        volleyUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";


        // Without this reset, "1" left over from an earlier push launch would keep the student
        // name in the title.
        isTuisong = "0";
        // This must run before initView, which reads isTuisong for the title and idStr for the
        // mainId parameter.
        getIntentData();


        initView();
        // Registering only after initView means a pushed message always finds paramsMapktsl
        // already built.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads every time the screen comes back to the front, including right after
        // onCreate.
        getData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void getMessage(MessageBean messageBean) {
        Log.e(TAG, "XXX: 获取了message信息 message " + messageBean.getMessageContent());
        addMessage(messageBean);

    }

    @SuppressLint("LongLogTag")
    public void addMessage(MessageBean messageBean) {

        String message = messageBean.getMessageContent();
        String extras = messageBean.getExtras();
        Log.e(TAG, "onReceive: messge " + message);
        Log.e(TAG, "onReceive: extras " + extras);


        // The extras are a JSON object string; only its SCS_ID entry is used here.
        Map<String, Object> map = JSON.parseObject(extras, new TypeReference<Map<String, Object>>() {
        });
        idStr = Utils.stringNotNull(map.get("SCS_ID"), "0");
        // Only mainId changes, so later resumes also reload the pushed homework rather than the
        // one from the Intent.
        paramsMapktsl.put("mainId", idStr);

        getData();
    }


    @SuppressLint("LongLogTag")
    private void getIntentData() {
        idStr = getIntent().getStringExtra("MAINID");
        if (getIntent().hasExtra("isTuisong")) {
            isTuisong = getIntent().getStringExtra("isTuisong");
        }

        Log.e(TAG, "getIntentData: 学员个人作业的stuIds " + idStr);
    }


    @Override
    public void initView() {
        // Stored in the static stuname field; it is used only when the screen was opened from a
        // push.
        stuname = Utils.stringNotNull(getIntent().getStringExtra("stuname"), "");

        if (isTuisong.equals("1")) {
            mCommonToolbar.setTitle(stuname + "家庭作业");
        } else {
            mCommonToolbar.setTitle("家庭作业");
        }

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The action string is the class's full name, and the back key sends the same
                // broadcast.
                Intent intent = new Intent(KeTangZuoYeSingleStuHistoryActivity.KeTangZuoYeReceiver);
                KeTangZuoYeSingleStuHistoryActivity.this.sendBroadcast(intent);

                finish();
            }
        });
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.mipmap.share_easyicon_net));
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity("Sample Academy家长端", "我在Sample Academy的课后作业，小伙伴们快来看看吧！");
                shareEntity.setDrawableId(R.drawable.icon);
                // The link is built at click time from the current idStr, so after a push it
                // points at the pushed homework.
                shareEntity.setUrl(LoginUtils.getRootUrl(mContext) + "wxfx/xyzy.html?mainId="+idStr);
                ShareUtil.showShareDialog(KeTangZuoYeSingleStuHistoryActivity.this, 3, shareEntity, 20112);
            }
        });
        mKeTangShiLuExpandView = findViewById(R.id.ke_tang_shi_lu_expand);

        // 去除点击事件
        mKeTangShiLuExpandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so a tap cannot collapse the groups
                // that showData expands.
                return true;
            }
        });

        volleyUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";

        tv_no_data = findViewById(R.id.tv_no_data);
        ll_main = findViewById(R.id.ll_main);

        // Built once per instance; afterwards only mainId is overwritten, by addMessage.
        paramsMapktsl = new HashMap<>();
        // The four table and page ids are fixed values sent unchanged with every request.
        paramsMapktsl.put("tableId", "527");
        paramsMapktsl.put("mainTableId", "299");
        paramsMapktsl.put("pageId", "10642");
        paramsMapktsl.put("mainPageId", "10597");
        paramsMapktsl.put("mainId", idStr);
        // The session id is read once here, so every request from this screen reuses it.
        paramsMapktsl.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

    }

    private void getData() {

        Log.e(TAG, "学员个人作业展示参数: " + paramsMapktsl.toString());
        OkHttpUtils
                .post()
                .params(paramsMapktsl)
                .url(volleyUrl)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onError1(final Call call, final Exception e, int i) {
                        // Any error shows a toast; the next resume or push sends the request again.
                        ErrorToast.errorToast(mContext, e);
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse  " + response);
                        showData(response);
                    }
                });
    }

    private void showData(String response) {
        // 解析数据
        Map<String, Object> inMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
        });


        // A response without dataList leaves this null, and that case falls into the no-data
        // branch below.
        List<Map<String, Object>> parentDadaLists = (List<Map<String, Object>>) inMap.get("dataList"); // 课堂作业

        List<List<Map<String, Object>>> dataList = new ArrayList<>();


        // Either a null or an empty list shows tv_no_data and hides the ll_main scroll view.
        if (parentDadaLists != null && parentDadaLists.size() > 0) {

            tv_no_data.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);

            for (int i = 0; i < parentDadaLists.size(); i++) {

                List<Map<String, Object>> dataListChildren = new ArrayList<>();

                // Each record becomes its own one-item group; for example, three records give
                // three lists holding one map each.
                dataListChildren.add(parentDadaLists.get(i));

                dataList.add(dataListChildren);

            }


            // Pairs each key the adapter is given with the name of a field in the records.
            Map<String, String> mapDis = new HashMap<>();

            mapDis.put("mp4typekey", "STU_IF_ZM");  // 作业说明的mp4类型判断
            mapDis.put("wordkey1", "ZUOYESHUOMING"); // 作业说明的pages结构
            mapDis.put("wordkey2", "ZUOYEYAOQIU"); // 作业要求的pages结构
            mapDis.put("mongoKey", "ZUOYEFUJIAN"); // 作业的附件信息
            mapDis.put("fileIdkey", "WENJIANZHUJIAN"); // 作业的主文件
            mapDis.put("mainIdkey", "MAINID"); // 作业的主ID

            // 以下为批改作业的参数
            mapDis.put("parentStyle", "1");  // 是不是课堂作业
            mapDis.put("isZuoYe", "1");  // 说明是不是作业,0是审阅,1是作业
            mapDis.put("isHuiDaZuoYe", "1");  // 说明是不是 回答老师审阅之后的 作业
            mapDis.put("PIGAIZUOYESHUOMING", "PIGAIZUOYESHUOMING");  // 作业批改说明
            mapDis.put("PIGAImp4typekey", "PG_IF_ZM");  // 作业批改说明对应的类型字段
            mapDis.put("PIGAIFUJIAN", "PIGAIFUJIAN");  //批改的作业的附件
            mapDis.put("WANCHENGSHUOMING", "WANCHENGZUOYESHUOMING");  // 完成作业说明
            mapDis.put("WANCHENGZUOYEmp4typekey", "WC_IF_ZM");  // 完成作业说明对应的类型字段
            mapDis.put("WANCHENGZUOYEFUJIAN", "WANCHENGZUOYEFUJIAN");  // 完成作业附件
            mapDis.put("WANCHENGZUOYEZHUJIAN", "WENJIANZHUJIAN");  // 完成作业主文件


            FilesAdapter2 mMyTeacherAdapter = new FilesAdapter2(this, dataList, mapDis, "课堂作业");

            mKeTangShiLuExpandView.setAdapter(mMyTeacherAdapter);

            CourseFeedbackActivity.setListViewHeight(mKeTangShiLuExpandView);

            // Read once, before any group is expanded, so the loop bound ignores the child rows
            // that expanding adds.
            int groupCount = mKeTangShiLuExpandView.getCount();

            for (int i = 0; i < groupCount; i++) {

                mKeTangShiLuExpandView.expandGroup(i);

            }
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
        }

    }


    public static String stuname = "";

    public static final String KeTangZuoYeReceiver = "com.dorrevia.version.KeTangZuoYeSingleStuHistoryActivity";

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            // Back behaves like the close button: it broadcasts, finishes, and returns false
            // without calling super.
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent(KeTangZuoYeSingleStuHistoryActivity.KeTangZuoYeReceiver);
                sendBroadcast(intent);
                finish();
                return false;
            }
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keycode, event);

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so a destroyed screen receives no more
        // messages.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
