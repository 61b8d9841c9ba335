/*
 * Shows a paged list of point records for the stored student in a RecyclerView, fetched by POST
 * from the server's list endpoint. onCreateView reads the fragment arguments and the stored
 * student id, then builds the views and shows a progress dialog. onResume calls getData, whose
 * callback passes the JSON to setStore; setStore parses the total and the page, and showData
 * applies them according to state. state, start and totalNum are shared. Pull-to-refresh resets
 * start to 0, the adapter's load-more listener adds limit to start and sets STATE_MORE, and
 * handleLoadFailure restores them after an error. A normal load builds a new adapter, a refresh
 * replaces its rows, and a load-more appends to them.
 */
package com.dorrevia.version.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.activity.JifenDetailActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class JifenDetailFragment extends Fragment {

    private static final String TAG = "JifenDetailFragment";

    /**
     * Read from the arguments in getIntentData and sent unchanged with every list request; they
     * stay null when the fragment has no arguments.
     */
    private String tableId;
    private String pageId;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新
    private BaseQuickAdapter homeAdapter;//BaseQuickAdapter控件
    /**
     * 显示当前状态，有三种，普通状态，下拉刷新，上拉加载更多
     */
    private int state;
    //设置刷新的标志位
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    //每页展示数据的条数
    private final int limit = 20;
    /**
     * Set from dataCount in setStore. With 45, pages end at 20, 40 and 45 rows, and the next
     * load-more request calls loadMoreEnd.
     */
    private int totalNum = 0;//数据总数，根据总数来判断是否要加载更多
    /**
     * Counts records, not pages, so the third page is requested with start 40 and limit 20.
     */
    private int start = 0;//偏移量

    /**
     * Shown once when the view is built and dismissed on every outcome of getData: response, error
     * or no network.
     */
    private ProgressDialog progressDialogApply;

    //返回数据List集合
    private List<Map<String, Object>> datas;

    /**
     * Set from the "isAdd" argument. In HomeAdapter, "1" prints a plus sign in green and any other
     * value a minus sign in red. convert calls equals on it, so the argument is required once rows
     * with a JIFEN value arrive.
     */
    private String isAdd;
    /**
     * Replaced in getIntentData by the value stored in shared preferences under Constant.STUIDKEY,
     * or "" if there is none, and sent as STU_ID_searchEleId.
     */
    private String stuid = "";

    /**
     * The system recreates fragments through a public no-argument constructor, so input comes
     * through setArguments rather than through constructor parameters.
     */
    public JifenDetailFragment() {
        state = STATE_NORMAL;
        stuid = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jifen_detail, container, false);
        // Arguments and the student id are read here, before onResume, so the first getData call
        // already has them.
        getIntentData();
        initView(view);
        return view;
    }


    //获取跳转页面传值
    private void getIntentData() {
        if (getArguments() != null) {
            tableId = getArguments().getString("tableId");
            pageId = getArguments().getString("pageId");
            isAdd = getArguments().getString("isAdd");
        }
        stuid = MySharedPreferences.getStr(getActivity(), Constant.STUIDKEY, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to this screen requests again
        // with the current start and state; after a load-more it reloads from the first page.
        if (state == STATE_MORE) {
            start = 0;
            state = STATE_NORMAL;
        }
        getData(tableId, pageId);
    }

    private void initView(View view) {
        // Created and shown while the view is built, so it is visible during the first request
        // from onResume. Because it is cancelable, the user can close it before the response
        // arrives.
        progressDialogApply = new ProgressDialog(getActivity(), R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        progressDialogApply.show();

        //下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first successful load there is no adapter, so state is left unchanged
                // and the reply is applied under the current state; start is reset either way.
                if (homeAdapter != null) {
                    homeAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                    state = STATE_REFREH;
                }
                start = 0;
                getData(tableId, pageId);
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    //数据请求
    public void getData(String tableId, String pageId) {
        // The cast ties this fragment to JifenDetailActivity, whose hasInternetConnected result
        // picks between sending the request and the offline path below.
        if (((JifenDetailActivity) getActivity()).hasInternetConnected()) {
            String dataUrl = LoginUtils.getRootUrl(getActivity()) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + dataUrl);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tableId", tableId);
            paramsMap.put("pageId", pageId);
            paramsMap.put("STU_ID_4_dicCond_pld", "0");
            paramsMap.put("STU_ID_4_andOr", "0");
            paramsMap.put("STU_ID_searchEleId", stuid);
            // Both values go as strings; the second page sends start "20" and limit "20".
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
            Log.e(TAG, "getData:xuexibaogao paramsMap " + paramsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(dataUrl).build().execute(new EdusStringCallback1(getActivity()) {
                @Override
                public void onError1(Call call, Exception e, int ids) {
                    // On error the spinner and the dialog close, and handleLoadFailure then
                    // restores start and the adapter's load-more state.
                    mSwipeRefreshLayout.setRefreshing(false);//关闭刷新
                    progressDialogApply.dismiss();
                    handleLoadFailure();
                    Log.e(TAG, "onError: Call  " + call + "  id  " + ids);
                }

                @Override
                public void onResponse1(String response, int ids) {
                    Log.e(TAG, "onResponse: response " + response);
                    mSwipeRefreshLayout.setRefreshing(false);//关闭刷新
                    // setStore runs before the dialog closes; it updates totalNum and datas and
                    // then applies them by state.
                    setStore(response);//集合数据处理
                    progressDialogApply.dismiss();
                }
            });
        } else {
            // The offline path does the same cleanup as onError1, plus a toast.
            progressDialogApply.dismiss();
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            handleLoadFailure();
        }

    }

    //当异常即可返回之前一次正常的请求偏移量
    public void backStart() {
        // Steps the offset back only for a failed load-more: start 40 becomes 20, and start 20
        // becomes 0.
        if (state == STATE_MORE) {
            if (start >= limit) {
                start = start - limit;
            }
        }
    }

    /**
     * backStart first undoes a load-more's offset. A failed load-more then shows the adapter's
     * failed footer so the user can retry. A failed refresh recomputes start from the rows on
     * screen and re-enables the load-more that onRefresh turned off.
     */
    private void handleLoadFailure() {
        backStart();
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else if (state == STATE_REFREH) {
                // With 45 rows shown, start becomes 25. With 12 rows, 12 - 20 is negative, so
                // start becomes 0.
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * If the response does not parse, totalNum and datas keep their previous values. On a normal
     * load showData still runs with them; a failed refresh or load-more is handled as an error.
     */
    public void setStore(String response) {
        try {
            Map<String, Object> demoMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            // dataCount goes through its string form, so a missing key gives "null",
            // Integer.valueOf throws, and control goes to the catch.
            totalNum = Integer.valueOf(String.valueOf(demoMap.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            // Unchecked cast; a missing dataList key leaves datas null.
            datas = (List<Map<String, Object>>) demoMap.get("dataList");
        } catch (Exception e) {
            e.printStackTrace();
            if (state != STATE_NORMAL) {
                handleLoadFailure();
                return;
            }
        }

        showData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                if (mRecyclerView != null && homeAdapter != null) {
                    // setNewData swaps out the whole list, and the view scrolls back to the top to
                    // show the first row of the new page.
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    // The total only appears in the Snackbar when the refreshed page has rows.
                    if (datas != null && datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    //刷新完成后重新开启上拉加载
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // addData appends the page below the existing rows; loadMoreComplete then lets
                    // the adapter request the next page.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
            default:
                break;
        }
    }

    //正常请求显示数据
    public void normalRequest() {
        // Runs on each normal load, including each resume, so the list on screen is replaced by a
        // new adapter and its listeners are attached again.
        homeAdapter = new HomeAdapter(R.layout.activity_jifen_detail_list_item, datas);
        //设置显示动画
        homeAdapter.openLoadAnimation();

        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        //上拉加载
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //大于阀值表示判断所有数据已加载完毕
                int num = homeAdapter.getData().size();
                // With totalNum 45, 20 or 40 rows lead to another request, and 45 rows end paging.
                if (num >= totalNum) {
                    homeAdapter.loadMoreEnd();//将上拉加载设置为false
                } else {
                    //每次加载limit条数据
                    start = start + limit;
                    state = STATE_MORE;
                    getData(tableId, pageId);
                }
            }
        }, mRecyclerView);
        //默认设置为第一次打开页面时只铺满一页的情况下禁用上拉加载功能，不够一页不执行上啦加载，在后面的adapter中设置滑动时才有上拉加载功能
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);

        // The adapter is attached only after its listeners and load-more settings are in place.
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * Binds each record map to a row: DIC_REASON and TIME as text, and JIFEN with a sign and
     * colour chosen by the fragment's isAdd. As an inner class it reads isAdd and getResources
     * from the fragment.
     */
    public class HomeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            helper.setText(R.id.tv_name, Utils.stringNotNull(item.get("DIC_REASON"), ""));
            helper.setText(R.id.tv_date, Utils.stringNotNull(item.get("TIME"), ""));
            // String.valueOf turns a missing or null JIFEN into the text "null"; the check below
            // tests for that and leaves the cell empty.
            String jifen = String.valueOf(item.get("JIFEN"));
            if (jifen.equals("null")) {
                helper.setText(R.id.tv_jifen, "");
            } else {
                if (isAdd.equals("1")) {//1是加，加分都是绿色
                    helper.setText(R.id.tv_jifen, "+" + jifen);
                    helper.setTextColor(R.id.tv_jifen, getResources().getColor(R.color.bg_00a43e));
                } else {//其他是减，减分都是红色
                    helper.setText(R.id.tv_jifen, "-" + jifen);
                    helper.setTextColor(R.id.tv_jifen, getResources().getColor(R.color.bg_a40001));
                }
            }
        }
    }

}
