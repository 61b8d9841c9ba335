/*
 * Loads and shows one student's courses for a single date, with pull-to-refresh. onCreate binds
 * the toolbar and then calls initView, which reads the stored student id, finds the list, builds
 * the progress dialog and sets up the refresh layout. Next it starts the request in reqData, and
 * only then calls initAdapter to wrap the shared lists field. The response callback writes into
 * lists and notifies the adapter. That relies on the response arriving after onCreate has
 * finished, by which time initAdapter has set the adapter. Each pull-to-refresh runs reqData again
 * and replaces the rows in place.
 */
package com.dorrevia.version;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.adapter.CourseBaseAdapter;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.SwpipeListViewOnScrollListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseInfoActivity extends BaseActivity {

    private static final String TAG = "CourseInfoActivity";
    private TextView tv_title;
    private ListView listview;
    /**
     * Row store shared with the adapter. reqData clears and refills this same instance before
     * notifying, so the field must never be reassigned or the adapter would keep showing the old
     * list.
     */
    private List<Map<String, Object>> lists = new ArrayList();
    private CourseBaseAdapter adapter = null;
    private ProgressDialog dialogCourse = null;
    private LinearLayout ll_layout, ll_left, ll_right;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    /**
     * Empty until initView reads it from preferences, so initView must run before reqData.
     */
    private String stuid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        // initView must come first: reqData uses dialogCourse, mSwipeRefreshLayout and stuid,
        // which initView sets up.
        initView();
        reqData();
        initAdapter();
    }

    private void reqData() {

        dialogCourse.show();
        Intent intent = getIntent();
        // The same date goes in as both start and end below, so the query covers exactly one day,
        // written in the yyyy-MM-dd form declared by CLASSDATE_dateType.
        String mRiqi = intent.getStringExtra("dateStr");

        // When offline, the code stops both loading indicators and returns, leaving the rows
        // already shown untouched.
        if (!hasInternetConnected()) {
            Toast.makeText(CourseInfoActivity.this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            dialogCourse.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        String reqUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e(TAG, "请求学员单日课表链接 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");
        Map<String, String> dicMap = new HashMap<>();
        dicMap.put("tableId", "299");
        dicMap.put("pageId", "10597");
        dicMap.put("CLASSDATE_3_andOr", "0");
        dicMap.put("CLASSDATE_dateType", "yyyy-MM-dd");
        dicMap.put("CLASSDATE_startDates_pld", mRiqi);
        dicMap.put("CLASSDATE_endDates_pld", mRiqi);
        dicMap.put("STU_ID_4_dicCond_pld", "0");
        dicMap.put("STU_ID_4_andOr", "0");
        // Filters the query by the student id read in initView. If no id is stored, this sends an
        // empty string.
        dicMap.put("STU_ID_searchEleId", stuid);
        dicMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        // 日志中不输出会话标识
        Map<String, String> logParams = new HashMap<>(dicMap);
        logParams.remove("sessionId");
        Log.e(TAG, "请求学员单日课表参数: " + logParams.toString());

        OkHttpUtils.post().params(dicMap).url(reqUrl).build().execute(new EdusStringCallback1(CourseInfoActivity.this) {
                                                                          @Override
                                                                          public void onError1(Call call, Exception e, int id) {
                                                                              // On error, only the indicators stop. The list keeps
                                                                              // its previous rows.
                                                                              mSwipeRefreshLayout.setRefreshing(false);
                                                                              dialogCourse.dismiss();
                                                                          }

                                                                          @Override
                                                                          public void onResponse1(String response, int id) {
                                                                              Log.e(TAG, "onResponse: " + response);
                                                                              dialogCourse.dismiss();
                                                                              mSwipeRefreshLayout.setRefreshing(false);

                                                                              // The body is expected to be a JSON object whose
                                                                              // "dataList" entry is an array of row objects.
                                                                              if (response != null && response.length() > 0) {
                                                                                  Map<String, Object> map = JSON.parseObject(response,
                                                                                          new TypeReference<Map<String, Object>>() {
                                                                                          });
                                                                                  if (map != null && map.size() > 0) {
                                                                                      // fastjson parses a JSON array as a List of Maps, so
                                                                                      // the cast holds for an array of objects. Any other
                                                                                      // type under "dataList" throws a ClassCastException.
                                                                                      List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("dataList");
                                                                                      if (list != null && list.size() > 0) {
                                                                                          // Rows are replaced only when the server returns a
                                                                                          // non-empty dataList. An empty result keeps
                                                                                          // the previous rows.
                                                                                          lists.clear();
                                                                                          for (int i = 0; i < list.size(); i++) {
                                                                                              lists.add(list.get(i));
                                                                                          }
                                                                                          adapter.notifyDataSetChanged();
                                                                                          mSwipeRefreshLayout.setRefreshing(false);
                                                                                      }

                                                                                  } else {
                                                                                      // This message appears only when the parsed object
                                                                                      // is null or empty. A non-empty object with a
                                                                                      // missing or empty dataList shows nothing and keeps
                                                                                      // the old rows.
                                                                                      Toast.makeText(CourseInfoActivity.this, "课程请求失败", Toast.LENGTH_SHORT).show();
                                                                                  }
                                                                              } else {
                                                                                  Toast.makeText(CourseInfoActivity.this, "课程请求失败", Toast.LENGTH_SHORT).show();

                                                                              }
                                                                          }
                                                                      }
        );

    }

    @Override
    public void initView() {
        // Defaults to an empty string when no student id has been saved.
        stuid= MySharedPreferences.getStr(this,Constant.STUIDKEY,"");
        mCommonToolbar.setTitle("课程列表");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);


        //dialog初始化
        dialogCourse = new ProgressDialog(CourseInfoActivity.this,
                R.style.EduAlertDialogStyle);
        dialogCourse.setMessage("Loading...");
        // Cancelable, so the user can dismiss the spinner. The request keeps running and its
        // callback still updates the list.
        dialogCourse.setCancelable(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //增加监听器，让SwipeRefreshLayout开始滑动
        listview.setOnScrollListener(new SwpipeListViewOnScrollListener(mSwipeRefreshLayout));
        //设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //设置下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the full request, including showing the progress dialog again.
                reqData();
            }
        });

    }

    private void initAdapter() {
        // The adapter holds the lists reference, which reqData's callback fills in place before
        // calling notifyDataSetChanged.
        adapter = new CourseBaseAdapter(CourseInfoActivity.this, lists);
        listview.setAdapter(adapter);
    }
}
