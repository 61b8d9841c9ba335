/*
 * Shows a paged list loaded from the model_interfaceToList.do endpoint, with pull-to-refresh and
 * load-more. getDataIntent reads the request parameters from the "listFragmentData" argument,
 * records tableId and pageId in Constant, and starts getData. getData adds the session and paging
 * values and posts. setStore parses the total count, action buttons, field set and rows, merges
 * them through DataProcess.combineSetData, and hands them to showData. The start and state fields
 * are shared between the refresh handlers and the callbacks: load-more advances start before the
 * request, and backStart undoes that on failure.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.MemoEdusStringCallback;
import com.dorrevia.kehuhua.hampson.adapter.StageTestAdapter;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StageTestFragment extends Fragment {

    private static final String TAG = "StageTestFragment";

    //进入应用并刷新界面标志位：
    private static final int STATE_NORMAL = 0;
    //下拉刷新标志位：
    private static final int STATE_REFREH = 1;
    //加载更多标志位：
    private static final int STATE_MORE = 2;
    /**
     * Set from the reply's dataCount; compared with the adapter's row count to decide whether
     * load-more may fetch.
     */
    private int totalNum = 0;
    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout mRefreshLayout;
    private TextView empty_text;
    public Bundle listDataBundle;
    private String tableId;
    private String pageId;
    private Context mContext;
    private StageTestAdapter mAdapter;
    private List<List<Map<String, String>>> datas;
    //分页应用参数：
    private int start = 0;
    private final int limit = 20;

    /**
     * Reused for every request; sessionId, start and limit are overwritten each time, while the
     * other keys come from the argument JSON.
     */
    private Map<String, String> paramsMap;
    private String operaButtonSet;
    List<Map<String, Object>> operaButtonSetList;

    /**
     * Set before each request and read by showData when the reply arrives, to choose between
     * replace, rebuild and append.
     */
    private int state = STATE_NORMAL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_stage_test_list, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        ((BaseActivity) getActivity()).dialog.show();
        //设置一个空view
        empty_text = view.findViewById(R.id.empty_text);
        getDataIntent();
        initRefreshLayout();
        return view;
    }

    //刷新状态控件监听
    private void initRefreshLayout() {
        //是否允许加载更多
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            //上拉加载
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //当前已显示数据小于数据总条数时，上拉可加载更多数据
                if (mAdapter != null && mAdapter.getCount() < totalNum) {
                    loadMoreData();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }


    public void getDataIntent() {
        // The fragment must be created with arguments, since getString is called on the bundle
        // without a null check.
        listDataBundle = getArguments();//fragment通过bundle传递数据
        String infoData = listDataBundle.getString("listFragmentData");
        // A missing or empty argument, or a map with no entries, means no request is sent.
        if (infoData != null && infoData.length() > 0) {
            paramsMap = JSON.parseObject(infoData, new TypeReference<Map<String, String>>() {
            });
            if (paramsMap != null && paramsMap.size() > 0) {
                tableId = paramsMap.get("tableId");
                pageId = paramsMap.get("pageId");
                // Stored in shared static fields so other code can read the current table and
                // page.
                Constant.mainTableIdValue = tableId;
                Constant.mainPageIdValue = pageId;
                getData();
            }
        }
    }

    public void getData() {
        if (((BaseActivity) getActivity()).hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表请求地址：" + url);
            paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            Log.e(TAG, "getData: paramsMap "+paramsMap.toString() );
            OkHttpUtils.post().
                    params(paramsMap).
                    url(url).
                    build().
                    execute(new MemoEdusStringCallback(getActivity()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ErrorToast.errorToast(mContext, e);
                            ((BaseActivity) getActivity()).dialog.dismiss();
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();
                            // A failed load-more rolls start back so the next attempt asks for the
                            // same page.
                            backStart();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }

                        @Override
                        public void edusOnResponse(String response, int id) {
                            Log.e(TAG, "onResponse:   id  " + id);
                            // If the fragment is no longer attached to an activity, the reply is
                            // dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            if (response != null && response.length() > 0) {
                                setStore(response);
                            }
                        }
                    });
        } else {
            ((BaseActivity) getActivity()).dialog.dismiss();
            //即使没网络也要关闭刷新的动画效果：
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    //返回上一页：
    public void backStart() {
        // Only a load-more is rolled back, e.g. start 40 becomes 20; in other states start is
        // unchanged.
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }

    public void setStore(String response) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        List<Map<String, Object>> fieldSet = new ArrayList<>();
        Log.e("TAG", "解析set" + response);
        Map<String, Object> dataMap;
        try {
            // A failure anywhere in this block is caught, and the list is left as it was.
            dataMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            if (dataMap != null && dataMap.size() > 0) {
                // A reply without pageSet or dataCount throws here, and the outer catch handles
                // it. A missing dataCount reaches Integer.valueOf as "null" and fails.
                Map<String, Object> pageSet = (Map<String, Object>) dataMap.get("pageSet");
                //获得总数：
                totalNum = Integer.valueOf(String.valueOf(dataMap.get("dataCount")));
                //获得操作栏按钮：
                if (pageSet.get("operaButtonSet") != null) {
                    // The inner try means a bad button set is only printed; operaButtonSet then
                    // keeps its previous value and parsing continues.
                    try {
                        operaButtonSetList = (List<Map<String, Object>>) pageSet.get("operaButtonSet");
                        if (operaButtonSetList.size() > 0) {
                            for (int i = 0; i < operaButtonSetList.size(); i++) {
                                // Each button map is tagged with this list's table and page ids
                                // before being re-serialised for the adapter.
                                operaButtonSetList.get(i).put("tableIdList", tableId);
                                operaButtonSetList.get(i).put("pageIdList", pageId);
                            }
                        }
                        operaButtonSet = JSONArray.toJSONString(operaButtonSetList);
                        Log.e("TAG", "获取operaButtonSet" + operaButtonSet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //获得fieldSet：
                fieldSet = (List<Map<String, Object>>) pageSet.get("fieldSet");
                Log.e("TAG", "获取fieldSet" + fieldSet.toString());
                //获得数据列表：
                dataList = (List<Map<String, Object>>) dataMap.get("dataList");
                Log.e("TAG", "获取dataList" + dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((BaseActivity) getActivity()).dialog.dismiss();
            // The same rollback as a network error, so a bad reply doesn't advance the paging
            // offset.
            backStart();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            return;
        }
        //datas :  返回一个长度为列表数据条目数的List集合
        datas = DataProcess.combineSetData(tableId,pageId,fieldSet, dataList);
        showData();
    }

    private void showData() {
        Log.e(TAG, "showData: "+state );
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH://刷新
                // Load-more needs the adapter from the first load. Without one, a refresh builds it.
                if (mAdapter != null) {
                    mAdapter.clear();
                    mAdapter.addData(datas);
                    mRefreshLayout.finishRefresh();
                } else {
                    normalRequest();
                    mRefreshLayout.finishRefresh();
                }
                break;
            case STATE_MORE://加载更多
                if (mAdapter != null) {
                    // Passes the count from before the append, which is the index the first new
                    // row takes.
                    mListView.setSelection(mAdapter.getCount());
                    mAdapter.addData(datas);
                    mRefreshLayout.finishRefreshLoadMore();
                    //加载更多后提示条数：
                    Snackbar.make(mListView, "更新了" + datas.size() + "条", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //刷新界面并从头开始
    private void refreshData() {
        start = 0;
        this.state = STATE_REFREH;
        getData();
    }

    //加载更多
    private void loadMoreData() {
        // Offsets go 0, 20, 40; backStart reverses a step that fails.
        start += limit;//每次跳20条
        this.state = STATE_MORE;
        getData();
    }

    //初次界面状态
    public void normalRequest() {
        Log.e(TAG, "normalRequest: ");
        Log.e(TAG, "normalRequest: datas "+datas.toString() );
        //初始化adapter，填入数据
        mAdapter = new StageTestAdapter(getActivity(),datas,operaButtonSet,tableId);
        mListView.setAdapter(mAdapter);
        ((BaseActivity) getActivity()).dialog.dismiss();
        //设置一个空view
        if (totalNum == 0) {
            Snackbar.make(mListView, "本页无数据", Snackbar.LENGTH_SHORT).show();
            empty_text.setVisibility(View.VISIBLE);
        } else {
            empty_text.setVisibility(View.GONE);
            //提醒加载完成：
            Snackbar.make(mListView, "加载完成，共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
        }
    }

}
