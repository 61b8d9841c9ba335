/*
 * Shows a server-provided list of records, one page at a time, inside a pull-to-refresh list, and
 * opens a detail screen when a row is tapped. onCreateView reads the request parameters from the
 * fragment arguments, sets up the refresh layout, and makes the first request. getData posts those
 * parameters with the current start offset and page size. setStore parses the reply into rows and
 * button settings, and showData then either rebuilds the adapter or appends to it, depending on
 * the state field. refreshData and loadMoreData set start and state before calling getData.
 * backStart rolls the offset back when a load-more request fails.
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
import com.dorrevia.kehuhua.hampson.adapter.StuClassTchAdapter;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StuClassTchFragment extends Fragment {
    private static final String TAG = "CourseRatingBarFragment";
    @BindView(R.id.lv)
    ListView mListView;
    public Bundle listDataBundle;
    private StuClassTchAdapter mAdapter;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * Holds only the rows of the page most recently parsed, each row a list of field maps built by
     * DataProcess.combineSetData; on load-more it is appended to the adapter rather than replacing
     * it.
     */
    private List<List<Map<String, String>>> datas;
    private String operaButtonSet; //操作按钮

    private Context mContext;
    private Map<String, String> paramsMap;
    private String pageId;
    private String tableId;
    private TextView empty_text; //若无数据，则提示
    /**
     * The server's dataCount, the total across all pages; onRefreshLoadMore compares it with the
     * adapter's row count to decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * start is the offset sent with the next request and limit the page size; after two load-more
     * calls start is 40.
     */
    private int start = 0, limit = 20;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Only the first load uses STATE_NORMAL; afterwards refreshData and loadMoreData are the only
     * writers, and each response is applied according to the value they left.
     */
    private int state = STATE_NORMAL;
    List<Map<String,Object>> operaButtonSetList ;//操作按钮列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_course_ratingbar_star_list, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        ((BaseActivity) getActivity()).dialog.show();
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // The arguments must be parsed before getData runs, because getData writes paging and
        // session keys into paramsMap.
        getDataIntent();
        initRefreshLayout();
        getData();

        return view;
    }

    //初始化RefreshLayout
    private void initRefreshLayout() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Loads another page only while fewer rows are shown than the server reported;
                // with 20 of 45 shown it loads, with 45 of 45 it just closes the footer.
                if (mAdapter != null && mAdapter.getCount() < totalNum) {
                    loadMoreData();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is turned into a JSON string so it can travel as an Intent extra.
                String item = JSON.toJSONString(mAdapter.getItem(position));
                //正常点击进入
                toItem(item);
            }
        });
    }


    /**
     * 传递参数
     */
    public void getDataIntent() {
        listDataBundle = this.getArguments();
        // Expects the argument "listFragmentData" to hold a JSON object of string values; that map
        // becomes the base of every request's POST body, so any keys it carries are sent
        // unchanged.
        paramsMap = JSON.parseObject(listDataBundle.getString("listFragmentData"), new TypeReference<Map<String, String>>() {
        });
        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");
        // Copies the ids into static Constant fields, where other screens can read them.
        Constant.mainTableIdValue = tableId;
        Constant.mainPageIdValue = pageId;
    }


    public void getData() {
        if (((BaseActivity) getActivity()).hasInternetConnected()) {

            String url = LoginUtils.getRootUrl(mContext)
                    + "model_interfaceToList.do";
            Log.e("TAG", "列表请求地址：" + url);
            // paramsMap is reused and overwritten on each request, so a load-more after the first
            // page sends start=20 and limit=20.
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
            Log.e(TAG, "getData: paramsMap "+paramsMap.toString() );
            OkHttpUtils
                    .post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(getActivity()) {
                        @Override
                        public void onError1(Call call, Exception e,
                                             int id) {//show错误信息

                            ((BaseActivity) getActivity()).dialog.dismiss();

                            // Undoes a load-more offset and stops both refresh animations so the
                            // user can pull again.
                            backStart();
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();

                        }

                        @Override
                        public void onResponse1(String response, int id) {//显示返回的列表数据
                            Log.e(TAG, "onResponse-wyl:   id  " + response);
                            // The reply can arrive after the fragment has left its activity;
                            // getActivity() then returns null, and setStore would dereference it.
                            if (getActivity() == null) {
                                return;
                            }
                            setStore(response);
                        }
                    });
        } else {
            ((BaseActivity) getActivity()).dialog.dismiss();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }


    public void backStart() {
        // Only a load-more advanced start, so only that case is undone, and the start >= limit
        // guard keeps the offset from going negative; for example, 40 becomes 20.
        if (state == STATE_MORE && start >= limit) {
            start -= limit;
        }
    }

    /**
     * Reads pageSet, dataCount and dataList from the reply; any parse or cast failure ends the
     * request the same way a network error does.
     */
    public void setStore(String result) {
        List<Map<String, List<String>>> fieldSet = new ArrayList<>(); //全部列表字段数据  fieldSet
        List<List<Map<String, String>>> dataList = new ArrayList<>(); //全部列表数据
        try {

            TypeReference<Map<String, Object>> oDataRequest = new TypeReference<Map<String, Object>>() {
            };
            Map<String, Object> oData = JSON.parseObject(result, oDataRequest);
            Map<String, Object> pageSet = (Map<String, Object>) oData.get("pageSet"); //pageSet
            // Accepts a number or a numeric string; a missing dataCount becomes "null", which
            // makes Integer.valueOf throw into the catch below.
            totalNum = Integer.valueOf(String.valueOf(oData.get("dataCount")));

            //获取操作按钮
            if(pageSet.get("operaButtonSet")!=null){
                // Button errors are caught separately, so a malformed operaButtonSet does not
                // discard the list data.
                try {
                    operaButtonSetList = (List<Map<String, Object>>) pageSet.get("operaButtonSet");
                    if(operaButtonSetList.size()>0) {
                        for (int i = 0; i < operaButtonSetList.size(); i++) {
                            // Each button gets the list's table and page ids under "tableIdList"
                            // and "pageIdList"; the whole set is then serialized once and passed
                            // with every item click.
                            operaButtonSetList.get(i).put("tableIdList", tableId);
                            operaButtonSetList.get(i).put("pageIdList", pageId);
                        }
                    }
                    operaButtonSet = JSONArray.toJSONString(operaButtonSetList);
                    Log.e("TAG", "获取operaButtonSet" +operaButtonSet);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // A pageSet without fieldSet leaves fieldSet null, and the toString call below then
            // throws into the catch.
            fieldSet = (List<Map<String, List<String>>>) pageSet.get("fieldSet"); //字段列表字段集合
            Log.e("TAG", "获取fieldSet" +fieldSet.toString());

            dataList = (List<List<Map<String, String>>>) oData.get("dataList"); //数据列表
            Log.e("TAG", "获取dataList" + dataList);


        } catch (Exception e) {
            e.printStackTrace();
            ((BaseActivity) getActivity()).dialog.dismiss();
            backStart();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            return;
        }
        // This runs only after a successful parse, so the list is rebuilt from the parsed data.
        datas = DataProcess.combineSetData(tableId, pageId, fieldSet, dataList);
        showData();
    }

    private void showData() {
        Log.e(TAG, "showData: "+ state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                //重置状态
                normalRequest();
                mRefreshLayout.finishRefresh();
                break;
            case STATE_MORE:
                // Nothing is appended if no adapter exists yet.
                if (mAdapter != null) {
                    // Jumps to the old row count, which is where the appended page begins; with 20
                    // rows shown it selects index 20.
                    mListView.setSelection(mAdapter.getCount());
                    mAdapter.addData(datas);
                    mRefreshLayout.finishRefreshLoadMore();
                    // The count shown is the size of the page just added, not the total.
                    Snackbar.make(mListView, "更新了" + datas.size() + "条", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 刷新加载
     */
    private void refreshData() {
        // A refresh restarts at offset 0, and normalRequest replaces the adapter, dropping every
        // appended page.
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The offset is advanced before the request; backStart reverses this if the request fails.
        start = start + limit;
        state = STATE_MORE;
        getData();
    }


    public void normalRequest() {
        Log.e(TAG, "normalRequest: " );
        Log.e(TAG, "normalRequest: datas "+datas.toString() );
        // A new adapter is built on each normal or refresh load, so scroll position and earlier
        // pages are not kept.
        mAdapter = new StuClassTchAdapter(getActivity(), datas);
        mListView.setAdapter(mAdapter);
        ((BaseActivity) getActivity()).dialog.dismiss();
        // The empty message follows the server's dataCount, not the size of datas.
        if (totalNum == 0) {
            Snackbar.make(mListView, "本页无数据", Snackbar.LENGTH_SHORT).show();
            empty_text.setVisibility(View.VISIBLE);
        } else {
            empty_text.setVisibility(View.GONE);
            Snackbar.make(mListView, "加载完成，共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * 点击列表子项进入到详情页面
     */
    public void toItem(String item) {
        try {
            Intent next = new Intent();
            next.setClass(getActivity(), InfoActivity.class);
            next.putExtra("childData", item);
            next.putExtra("tableId", tableId);
            // operaButtonSet stays null when the reply had no buttons or button parsing failed.
            next.putExtra("operaButtonSet", operaButtonSet);
            startActivity(next);
        } catch (Exception ex) {
            // A failure to start the detail screen is only logged.
            ex.printStackTrace();
        }
    }
}
