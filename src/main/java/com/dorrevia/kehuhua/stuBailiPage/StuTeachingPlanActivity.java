/*
 * Shows one student's teaching plan: a header filled from the row passed in by the caller, and a
 * paged list of plan stages fetched from the server. onCreate reads the intent extras, fills the
 * toolbar and header, then calls requestData. The response goes through check into datas and then
 * showData, which builds the adapter on the first load, replaces rows on a refresh or appends them
 * on load-more. The fields start, state, datas and totalNum are shared by all these steps, and a
 * failed request calls loadFailed then backStart to restore the offset. Tapping a stage opens
 * StuTeachingPlanActivity2 with that row as JSON.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.StarBarView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.pgyersdk.crash.PgyCrashManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 教学计划列表页面
 */
public class StuTeachingPlanActivity extends BaseActivity {
    /**
     * Row handed over by the caller as JSON in the allItemData extra; it fills the header and
     * supplies LMF_ID as mainId for each request.
     */
    Map<String, Object> setMap = new HashMap<>();
    /**
     * Base request parameters from the parameters1 extra; requestData copies them first, so its
     * own keys replace any caller key with the same name.
     */
    Map<String, String> parametersMap1 = new HashMap<>();
    /**
     * Raw text of the parameters2 extra, forwarded unchanged to the detail page; a missing extra
     * becomes the text "null" through String.valueOf.
     */
    private String parametersMap2;
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private static final String TAG = StuTeachingPlanActivity.class.getSimpleName();
    /**
     * Total row count from the last response's dataCount; the load-more listener compares the
     * adapter's row count against it.
     */
    private int totalNum = 0;
    /**
     * Row offset sent as start; it moves by limit on each load-more, e.g. 0, 20, 40.
     */
    private int start = 0;
    private static final int STATE_NORMAL = 0;
    //下拉刷新
    private static final int STATE_REFREH = 1;
    //上拉加载
    private static final int STATE_MORE = 2;

    @BindView(R.id.icon_jihua_3)
    ImageView mIconJihua3;
    @BindView(R.id.icon_jihua_2)
    ImageView mIconJihua2;
    @BindView(R.id.stu_name)
    TextView mStuName;
    @BindView(R.id.tch_name)
    TextView mTchName;
    @BindView(R.id.kecheng_name)
    TextView mKechengName;
    @BindView(R.id.pingjia_title)
    TextView mPingjiaTitle;
    @BindView(R.id.stu_star_sel)
    StarBarView mStuStarSel;
    @BindView(R.id.chanpin_name)
    TextView mChanpinName;
    @BindView(R.id.target_section)
    TextView mTargetSection;
    @BindView(R.id.has_hour)
    TextView mHasHour;
    private final int limit = 20;
    /**
     * Tells showData how to apply the next response: build the adapter, replace rows or append
     * them. No path sets it back to STATE_NORMAL, so only the first request runs in that state.
     */
    private int state = STATE_NORMAL;
    /**
     * Rows of the latest response only; check replaces the reference, and normalRequest builds the
     * adapter on whatever list it holds at that moment.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_teaching_plan);
        ButterKnife.bind(this);
        getDataIntent();
        initData();
        requestData();
    }

    @Override
    public void initView() {

    }

    /**
     * A parse exception is printed and skips the remaining assignments, so if allItemData fails to
     * parse, parametersMap1 keeps its empty map and parametersMap2 stays null.
     */
    private void getDataIntent() {
        //获取传过来的数据
        Intent intentData = getIntent();
        try {
            setMap = JSON.parseObject(String.valueOf(intentData.getStringExtra("allItemData")), new TypeReference<Map<String, Object>>() {
            });
            parametersMap1 = JSON.parseObject(String.valueOf(intentData.getStringExtra("parameters1")), new TypeReference<Map<String, String>>() {
            });
            parametersMap2 = String.valueOf(intentData.getStringExtra("parameters2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        mCommonToolbar.setTitle("教学计划");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.white));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setLeftButtonOnClickListener(v -> finish());

        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(() -> StuTeachingPlanActivity.this.refreshData());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mStuName.setText(Utils.stringNotNull(setMap.get("XUEYUAN"), ""));
        mTchName.setText(Utils.stringNotNull(setMap.get("JIAOSHI"), ""));
        mKechengName.setText(Utils.stringNotNull(setMap.get("KECHENGMINGCHENG"), ""));
        mChanpinName.setText(Utils.stringNotNull(setMap.get("CHANPINLEIXING"), ""));
        mTargetSection.setText(Utils.stringNotNull(setMap.get("MUBIAOFENSHUDUAN"), ""));
        mHasHour.setText(Utils.stringNotNull(setMap.get("YIHOUYIDUIYIKESHI"), ""));
        Map<String, String> data = getDicMap();
        // Turns the WODEPINGJIA value into text, looks it up in getDicMap and parses the star
        // count; e.g. 963 gives "4" and a rating of 4. A value outside the map looks up null
        // before string2Float.
        mStuStarSel.setStarRating(Utils.string2Float(data.get(String.valueOf(setMap.get("WODEPINGJIA")))));
    }

    /**
     * 评价字典ID到星级的对应关系
     */
    public Map<String, String> getDicMap() {
        // Builds a new map on each call; the five keys give star counts 1 to 5, with higher keys
        // giving fewer stars.
        Map<String, String> map = new HashMap();
        map.put("966", "1");
        map.put("965", "2");
        map.put("964", "3");
        map.put("963", "4");
        map.put("962", "5");
        return map;
    }

    private void refreshData() {
        // Load-more is switched off while a refresh resets start to 0. It is switched back on once
        // the refreshed rows are shown or the refresh fails.
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(false);
        }
        start = 0;
        state = STATE_REFREH;
        requestData();
    }

    /**
     * Only called from the load-more listener while fewer rows are shown than totalNum; the offset
     * moves first so backStart can undo it if the request fails.
     */
    private void loadMoreData() {
        start = start + limit;
        state = STATE_MORE;
        requestData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            // Builds a fresh adapter on the first page of rows.
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // With no adapter yet, normalRequest builds one on datas, and the next block then
                // runs too, setting the same rows, scrolling to the top and stopping the spinner.
                if (homeAdapter == null) {
                    normalRequest();
                }
                if (mRecyclerView != null && homeAdapter != null) {
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    // The snackbar reports totalNum, the server's total, not the page size, and is
                    // skipped for an empty page.
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }

                break;

            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // Appends only the new page, then marks this load-more as finished.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData() {
        if (hasInternetConnected()) {
            final String requestUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "请求教学计划阶段列表数据 " + LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");
            Map<String, String> parameters = new HashMap<>();

            // Caller parameters go in first, so the four keys put below replace any caller value
            // with the same key.
            parameters.putAll(parametersMap1);
            parameters.put("mainId", Utils.stringNotNull(setMap.get("LMF_ID"), ""));
            parameters.put("start", "" + start);
            // The page size is limit, which loadMoreData and backStart also use to move the
            // offset.
            parameters.put("limit", "" + limit);
            parameters.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            // 日志中不输出会话ID
            Map<String, String> loggedParameters = new HashMap<>(parameters);
            loggedParameters.remove("sessionId");
            Log.e("TAG", "学员端登陆map " + loggedParameters.toString());
            OkHttpUtils
                    .post()
                    .params(parameters)
                    .url(requestUrl)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // Error path: stop the spinner, dismiss the dialog, then mark the load
                            // failed and roll the offset back, in that order.
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            dialog.dismiss();
                            loadFailed();
                            backStart();
                        }

                        @Override
                        public void onResponse1(String id, int errorNum) {
                            Log.e("", "onResponse:   id  " + id);
                            // An empty body counts as a failure and takes the same steps as a
                            // network error, plus a toast; any other body goes to check.
                            if (!id.equals("")) {
                                check(id);
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                loadFailed();
                                backStart();
                                Toast.makeText(StuTeachingPlanActivity.this.mContext, "无会话数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // Without a connection no request is sent and the failure steps run at once, so a
            // load-more started offline still has its offset undone.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            loadFailed();
            backStart();
        }
    }

    /**
     * Undoes loadMoreData's increment after a failed load-more, e.g. start 40 goes back to 20; in
     * other states start is left alone. The start >= limit check keeps start from going below 0.
     */
    public void backStart() {
        if (state == STATE_MORE && start >= limit) {
            start = start - limit;
        }
    }

    /**
     * On a failed load-more the adapter shows its failure state and start is left for backStart.
     * On other failures start is recomputed from the rows shown, e.g. 45 rows gives 25 and 10 rows
     * gives 0, and load-more, which refreshData turned off, is turned back on. Before the first
     * adapter exists it does nothing.
     */
    private void loadFailed() {
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else {
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Parses the body as a JSON object with an optional dataList of rows and a dataCount total,
     * then hands the rows to showData.
     */
    public void check(String mes) {
        try {
            List<Map<String, Object>> list = null;
            Map<String, Object> reseponseMap = JSON.parseObject(mes, new TypeReference<Map<String, Object>>() {
            });
            if (reseponseMap.containsKey("dataList")) {
                list = (List<Map<String, Object>>) reseponseMap.get("dataList");
                Log.e("menuListMap2", JSON.toJSONString(list));
            }
            // dataCount is turned into text before parsing, so a missing key becomes "null" and
            // throws NumberFormatException, which the catch handles like a failed request; e.g. 45
            // gives totalNum 45.
            totalNum = Integer.parseInt(reseponseMap.get("dataCount") + "");
            Log.e("menuListMap2num", reseponseMap.get("dataCount") + "");
            // An absent or empty dataList adds no rows on load-more; otherwise it leaves datas
            // holding the rows from the previous response.
            if (list != null && list.size() > 0) {
                datas = list;
            } else if (state == STATE_MORE) {
                datas = new ArrayList<>();
            }

            showData();
        } catch (NumberFormatException e) {
            PgyCrashManager.reportCaughtException(mContext, e);
            e.printStackTrace();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            loadFailed();
            backStart();
        }
    }

    /**
     * 教学计划阶段列表适配器
     */
    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        /**
         * Holds the list given to the constructor; convert reads each row from its item argument
         * instead.
         */
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Map<String, Object> item) {
            viewHolder.setText(R.id.fenshuduan, Utils.stringNotNull(String.valueOf(item.get("FENSHUDUANMINGCHENG")), ""));
            String ttext = Utils.stringNotNull(String.valueOf(item.get("DIC_SHIFOUJIESHU")), "");
            viewHolder.setText(R.id.is_finish, ttext);

            // Only these three status texts pick a background; for any other text this method sets
            // none, leaving the view's current background.
            if (ttext.equals("执行中")) {
                viewHolder.setBackgroundRes(R.id.is_finish, R.drawable.study_plan_03);
            } else if (ttext.equals("已达标")) {
                viewHolder.setBackgroundRes(R.id.is_finish, R.drawable.study_plan_02);
            } else if (ttext.equals("未开始")) {
                viewHolder.setBackgroundRes(R.id.is_finish, R.drawable.study_plan_04);
            }

            // Joins four fields into one sentence with fixed labels, using "0" as the fallback for
            // each.
            viewHolder.setText(R.id.jihuamiaoshu,
                    "目标" + Utils.stringNotNull(String.valueOf(item.get("MUBIAOFENSHU")), "0") + "分，"
                            + "每周上" + Utils.stringNotNull(String.valueOf(item.get("SHANGKEPINLV")), "0") + "次课，"
                            + "阶测" + Utils.stringNotNull(String.valueOf(item.get("JIECECISHU")), "0") + "次，"
                            + "外出考试" + Utils.stringNotNull(String.valueOf(item.get("WAICHUKAOSHI")), "0") + "次.");
            viewHolder.setText(R.id.jieduanshijian, Utils.stringNotNull(String.valueOf(item.get("QIZHIRIQI")), ""));
            viewHolder.setText(R.id.jihuagoumai, Utils.stringNotNull(String.valueOf(item.get("JIHUAGOUMAI")), ""));
        }
    }

    /**
     * Builds a new adapter on the current datas list and sets it on the RecyclerView; runs on the
     * first response and on a refresh that finds no adapter. Tapping a row sends it as JSON to
     * toItem.
     */
    public void normalRequest() {
        homeAdapter = new HomeAdapter(R.layout.stu_baili_jihua_item, datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener((adapter, view, position) -> StuTeachingPlanActivity.this.toItem(JSON.toJSONString(homeAdapter.getItem(position))));
        homeAdapter.setOnLoadMoreListener(() -> {
            // Stops paging once the shown rows reach the server's total, e.g. 40 shown of 40;
            // otherwise it requests the next page.
            if (homeAdapter.getData().size() >= totalNum) {
                homeAdapter.loadMoreEnd();
            } else {
                loadMoreData();
            }

        }, mRecyclerView);
        // Turns load-more off when the first page does not fill the screen.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * Opens the detail page with the tapped row and the forwarded parameters2 text; that page
     * parses the text as its request parameters and reads LMF_ID from the row.
     */
    private void toItem(String mes) {
        Intent intentData = new Intent(mContext, StuTeachingPlanActivity2.class);
        intentData.putExtra("intentData", mes);
        intentData.putExtra("parametersMap2", parametersMap2);
        startActivity(intentData);
    }
}
