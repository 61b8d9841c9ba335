/*
 * Shows a paged list of course-rating records fetched from the server's model_interfaceToList.do
 * endpoint, and opens a detail screen for a tapped row. getDataIntent builds paramsMap from the
 * "listFragmentData" argument. getData then adds start, limit and sessionId to that map and posts
 * it, and setStore parses the reply into rows. showData either installs those rows in a new
 * adapter or appends them on load-more. The fields start and state carry paging between calls:
 * refreshData and loadMoreData set them before calling getData, and backStart steps start back
 * after a failed load-more.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dorrevia.kehuhua.adcustom.InfoActivity;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.adapter.CourseRatingBarAdapter;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//授课评价 list页面

public class CourseRatingBarFragment extends Fragment {
    private static final String TAG = "CourseRatingBarFragment";
    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * Holds the fragment's arguments, read once in getDataIntent.
     */
    public Bundle listDataBundle;
    /**
     * Button definitions from the most recent reply, each tagged with this list's tableId and
     * pageId.
     */
    List<Map<String, Object>> operaButtonSetList;
    /**
     * The server's dataCount; load-more compares the adapter's row count against it.
     */
    private int totalNum = 0;
    /**
     * Rows from the latest page only; load-more appends them to the adapter rather than to this
     * field.
     */
    private List<List<Map<String, String>>> datas;
    private Context mContext;
    private CourseRatingBarAdapter mAdapter;
    private TextView empty_text;
    private Map<String, String> paramsMap; //请求参数Map
    /**
     * Row offset sent to the server; it moves in steps of limit.
     */
    private int start = 0;
    private final int limit = 20;
    /**
     * These state codes tell showData whether to replace the adapter (normal, refresh) or append
     * to it (more).
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    private int state = STATE_NORMAL;
    private String tableId;
    private String pageId;
    /**
     * The button list as JSON text, passed on to the detail screen.
     */
    private String operaButtonSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_course_ratingbar_star_list, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();

        ((BaseActivity) getActivity()).dialog.show();
        // empty_text is looked up by hand because ButterKnife binds only the two annotated fields.
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // getDataIntent must run before getData, which writes into the paramsMap it creates.
        getDataIntent();
        initRefreshLayout();
        getData();
        return view;
    }

    private void initRefreshLayout() {

        // Enables pull-up loading; without it onRefreshLoadMore is not triggered.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Loads another page only while fewer rows are shown than the server reported. For
                // example, 40 shown of 45 triggers a load, while 45 of 45 just stops the spinner.
                if (mAdapter != null && mAdapter.getCount() < totalNum) {
                    loadMoreData();
                } else {
                    //没有更多数据了
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        // A tapped row opens its record, as in StuClassTchFragment.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's map is serialized to JSON and sent to the detail screen as childData.
                toItem(JSON.toJSONString(mAdapter.getItem(position)));
            }
        });
    }

    public void getDataIntent() {
        listDataBundle = getArguments();
        // The argument must be a JSON object of string values; tableId and pageId are taken from
        // it.
        paramsMap = JSON.parseObject(listDataBundle.getString("listFragmentData"), new TypeReference<Map<String, String>>() {
        }); //init paramsMap
        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");
        // Copies the ids into Constant's static fields, where other code can read them.
        Constant.mainTableIdValue = tableId;
        Constant.mainPageIdValue = pageId;
    }

    public void getData() {

        if (((BaseActivity) getActivity()).hasInternetConnected()) {

            String interfaseUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表请求地址：" + interfaseUrl);

            // paramsMap is reused, so each call overwrites start, limit and sessionId. For
            // example, a second load-more sends start=40 and limit=20.
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
            Log.e("CourseRatingBarFragment", "getData: paramsMap " + paramsMap.toString());
            OkHttpUtils.post().params(paramsMap).url(interfaseUrl).build().execute(new EdusStringCallback1(getActivity()) {
                @Override
                public void onError1(Call call, Exception e, int id) {

                    ((BaseActivity) getActivity()).dialog.dismiss();
                    // Both spinners are stopped because either a pull-down or a pull-up may have
                    // started this request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishRefreshLoadMore();
                    // Undoes the offset advance made by loadMoreData, so the next load-more asks
                    // for the same page again.
                    backStart();
                }

                @Override
                public void onResponse1(String response, int id) {

                    Log.e("CourseRatingBarFragment", "onResponse-xyz:   id  " + response);
                    // The reply may arrive after the fragment has left its activity; in that case
                    // it is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    setStore(response);
                }
            });
        } else {
            //网络未连接

            ((BaseActivity) getActivity()).dialog.dismiss();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    /**
     * Steps the offset back one page only after a load-more, and never below zero. For example,
     * start 40 becomes 20, and start 0 stays 0.
     */
    public void backStart() {
        if (state == STATE_MORE) {
            //上一次的为加载更多
            if (start >= limit) {
                start -= limit;
            }
        }
    }

    /**
     * If parsing fails, the list is left as it was. totalNum keeps its old value when the failure
     * comes before dataCount is read.
     */
    public void setStore(String result) {
        // Expects a top-level object with dataCount, dataList and pageSet, where pageSet holds
        // fieldSet and optionally operaButtonSet.
        Map<String, Object> mapJson = null;
        List fieldList = new ArrayList();
        List dataList = new ArrayList();

        Log.e("TAG", "解析set" + result);

        try {
            mapJson = JSON.parseObject(result, new TypeReference<Map<String, Object>>() {
            });
            Map resultSet = (Map) mapJson.get("pageSet");
            // Reading dataCount through String.valueOf accepts both a number and a string. A
            // missing value becomes "null" and throws, which the outer catch handles.
            totalNum = Integer.valueOf(String.valueOf(mapJson.get("dataCount")));

            if (resultSet.get("operaButtonSet") != null) {
                // Button parsing has its own catch, so a malformed button set does not stop the
                // rows from loading.
                try {
                    operaButtonSetList = (List<Map<String, Object>>) resultSet.get("operaButtonSet");
                    if (operaButtonSetList.size() > 0) {
                        for (int change = 0; change < operaButtonSetList.size(); change++) {
                            operaButtonSetList.get(change).put("tableIdList", tableId);
                            operaButtonSetList.get(change).put("pageIdList", pageId);
                        }
                    }

                    operaButtonSet = JSONArray.toJSONString(operaButtonSetList);
                    Log.e("TAG", "获取operaButtonSet" + operaButtonSet);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A missing fieldSet makes the next log call throw, which sends the reply to the outer
            // catch.
            fieldList = (List) resultSet.get("fieldSet");

            Log.e("TAG", "获取fieldSet" + fieldList.toString());

            dataList = (List) mapJson.get("dataList");

            Log.e("TAG", "获取dataList" + dataList);

        } catch (Exception e) {
            e.printStackTrace();

            ((BaseActivity) getActivity()).dialog.dismiss();
            backStart();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            return;
        }

        //处理数据
        datas = DataProcess.combineSetData(tableId, pageId, fieldList, dataList);

        // Which display path runs depends on the state set by refreshData or loadMoreData.
        showData();
    }

    private void showData() {

        Log.e(TAG, "showData: " + state);

        switch (state) {
            case STATE_NORMAL:
                //正常请求和刷新
                normalRequest();
                break;
            case STATE_REFREH:
                normalRequest();
                mRefreshLayout.finishRefresh();
                break;

            case STATE_MORE:

                if (mAdapter != null) {
                    // Scrolls to the old row count, the index where the appended rows start.
                    mListView.setSelection(mAdapter.getCount());
                    mAdapter.addData(datas);
                    mRefreshLayout.finishRefreshLoadMore();
                    // The snackbar counts only this page's rows, not the total.
                    Snackbar.make(mListView, "更新了" + datas.size() + "条", Snackbar.LENGTH_SHORT).show();
                }

                break;
        }
    }


    //下拉刷新
    private void refreshData() {
        // A refresh always starts again from the first page.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    //加载更多
    private void loadMoreData() {
        // The offset is advanced before the request; backStart reverses it if the request fails.
        start += limit;
        state = STATE_MORE;
        getData();
    }

    public void normalRequest() {
        Log.e(TAG, "normalRequest: ");
        Log.e(TAG, "normalRequest: datas " + datas.toString());

        // Replaces any earlier adapter, so the list holds only this page's rows.
        mAdapter = new CourseRatingBarAdapter(getActivity(), datas);
        mListView.setAdapter(mAdapter);
        ((BaseActivity) getActivity()).dialog.dismiss();

        //是否有数据显示文本提示
        if (totalNum == 0) {
            Snackbar.make(mListView, "本页无数据", Snackbar.LENGTH_SHORT).show();
            empty_text.setVisibility(View.VISIBLE);
        } else {
            empty_text.setVisibility(View.GONE);
            Snackbar.make(this.mListView, "加载完成，共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
        }

    }

    public void toItem(String result) {
        //传递数据到详情页面
        try {
            // Sends the row JSON, tableId and operaButtonSet to InfoActivity. operaButtonSet is
            // null if no reply has carried buttons, and any exception from starting the activity
            // is printed and ignored.
            Intent i = new Intent();
            i.setClass(getActivity(), InfoActivity.class);
            i.putExtra("childData", result);
            i.putExtra("tableId", tableId);
            i.putExtra("operaButtonSet", operaButtonSet);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
