/*
 * Shows a paged list from the server in a RecyclerView, with pull-to-refresh, loading more rows on
 * scroll to the end, and a search entry. The fragment arguments supply a JSON parameter map.
 * getData posts that map with start, limit and sessionId added. setStore parses the reply into
 * rows, permitted toolbar and row buttons, child tabs and search settings, and showData renders
 * the result. The state field tells showData whether to build a new adapter, replace its rows or
 * append to them. start, state and loadingMore are shared by the scroll listener, the refresh
 * paths and the network callbacks, and a broadcast with the CRUD action reloads the first page.
 */
package com.dorrevia.kehuhua.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.hampson.adapter.ListAdapter2Hps;
import com.dorrevia.kehuhua.adcustom.ListActivity_SingChild;
import com.dorrevia.kehuhua.adcustom.SearchActivity;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ListFragment_single_child extends Fragment {

    /**
     * Values of state; showData switches on them to choose how a parsed response reaches the
     * adapter.
     */
    private static final int STATE_MORE = 2;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final String TAG = "ListFragment";

    private RecyclerView mRecyclerView;
    private ListAdapter2Hps mAdapter;
    private List<List<Map<String, String>>> datas;
    /**
     * The server's dataCount. The scroll listener compares it with the last visible position to
     * decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * Offset of the page to request. It grows by limit on load more, is reset to 0 on refresh, and
     * is stepped back by backStart when a load-more request fails.
     */
    private int start = 0;
    private final int limit = 20;
    private int state = STATE_NORMAL;// 0 normal, 1 pull-to-refresh, 2 load more
    /**
     * True while a load-more request is pending, so the scroll listener does not start a second
     * one.
     */
    private boolean loadingMore = false;


    private String tableId;
    private String pageId;
    private String operaButtonSet;
    /**
     * Row operation buttons after the permission filter, handed to the adapter with each batch of
     * rows.
     */
    private List<Map<String, Object>> operaButtonSetList;
    private List<Map<String, Object>> childTab;
    /**
     * Request parameters parsed from the arguments. Each getData call mutates this same map, and
     * onClick forwards it to search.
     */
    private Map<String, String> paramsMap;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    private List<Map<String, Object>> childList = new ArrayList<>();


    @BindView(R.id.searchButton)
    ImageView searchButton;
    /**
     * Toolbar buttons after the permission filter. setButtonSet shows the toolbar's right button
     * only when this list is not empty.
     */
    private List<Map<String, Object>> buttonSet = new ArrayList<>();
    String searchSet;
    public Bundle listDataBundle;
    /**
     * alterTime from the last response that carried one; setStoreTimeStamp refetches only when a
     * newer value arrives.
     */
    long dataTimeStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);

        ((BaseActivity) getActivity()).dialog.show();

        // The refresh layout must exist before getData, because both the offline branch and the
        // callbacks call setRefreshing. getDataIntent must also fill paramsMap before getData adds
        // the paging keys.
        initRefreshLayout(view);
        getDataIntent();
        getData();
        // The receiver is registered on the host activity, and onDestroy must unregister it.
        IntentFilter filter = new IntentFilter("com.dorrevia.kehuhua.fragments.CRUD");// action that triggers a list refresh
        getActivity().registerReceiver(broadcastReceiver, filter);
        return view;
    }


    private void initRefreshLayout(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // colors of the pull-to-refresh animation
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pulling down always restarts from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
    }

    /**
     * Expects the arguments bundle to hold listFragmentData as a JSON object whose values are
     * strings.
     */
    public void getDataIntent() {
        listDataBundle = getArguments();
        paramsMap = JSON.parseObject(listDataBundle.getString("listFragmentData"), new TypeReference<Map<String, String>>() {
        });

        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");
        // The ids are also copied into static fields of Constant, which other code can read.
        Constant.mainTableIdValue = tableId;
        Constant.mainPageIdValue = pageId;
    }

    public void getData() {
        // Without a connection no request is sent; the else branch stops the indicators and undoes
        // any load-more page step.
        boolean isconn = ((BaseActivity) getActivity()).hasInternetConnected();
        if (isconn) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "\u5217\u8868\u9875\u9762\u8bf7\u6c42\u5730\u5740\uff1a" + url);

            // paging parameters
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            // Every request carries the current session id, so the same map is overwritten on each
            // call. For the third page it sends start 40 and limit 20.
            paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
            Log.e(TAG, "getData: \u5217\u8868\u9875\u9762\u8bf7\u6c42\u53c2\u6570paramsMap " + paramsMap.toString());

            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(getActivity()) {

                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // Failure stops the spinner and undoes a load-more page step, as the
                            // offline branch does.
                            mSwipeRefreshLayout.setRefreshing(false);
                            loadingMore = false;
                            backStart();
                            // The footer is reset only for a failed load-more, since only that
                            // path changes it to LOADING_MORE.
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
                            }
                            // Any exception from dismissing the dialog is only printed, so the
                            // failure handling above still takes effect.
                            try {
                                ((BaseActivity) getActivity()).dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse1(String response, int id) {

                            Log.e(TAG, "onResponse: response " + response);
                            // loadingMore is cleared before parsing, so a later scroll can request
                            // again even if setStore fails; setStore catches its own exceptions.
                            loadingMore = false;
                            setStore(response);
                        }
                    });
        } else {
            ((BaseActivity) getActivity()).dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            loadingMore = false;
            // With start 40 in STATE_MORE, backStart brings it back to 20, so the next scroll asks
            // for the same page again.
            backStart();
        }

    }

    /**
     * Reads alterTime from a response and compares it with the value kept from the last load. For
     * example, a stored 1000 and a new 1200 trigger a full reload through getData, while an equal
     * or older value only shows a toast and stops the indicators.
     */
    private void setStoreTimeStamp(String response) {
        try {
            long dataTime = Utils.ObjectTOLong(JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            }).get("alterTime"));

            Log.e("TAG", "\u83b7\u53d6Constant.dataTime" + dataTime);
            if (dataTimeStart < dataTime) {
                getData();
            } else {
                Toast.makeText(getActivity(), "\u5df2\u662f\u6700\u65b0", Toast.LENGTH_SHORT).show();
                ((BaseActivity) getActivity()).dialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // undoes the page step of a load-more request that could not be sent
    public void backStart() {
        // Only a load-more step is undone. The start >= limit check keeps start from going
        // negative, so 0 stays 0.
        if (state == STATE_MORE) {
            if (start >= limit) {
                start -= limit;
            }
        }
    }

    /**
     * fieldSet and dataList start empty. If parsing throws partway, combineSetData still receives
     * lists and showData still runs.
     */
    public void setStore(String response) {
        List<Map<String, String>> fieldSet = new ArrayList<>();
        List<Map<String, Object>> dataList = new ArrayList<>();

        try {
            Map<String, Object> setMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });

            Map<String, Object> pageSet = (Map<String, Object>) setMap.get("pageSet");

            // alterTime is optional, and dataTimeStart keeps its old value when the key is
            // missing.
            if (setMap.get("alterTime") != null) {
                dataTimeStart = Utils.ObjectTOLong(setMap.get("alterTime"));
                Log.e("TAG", "\u83b7\u53d6Constant.dataTime" + dataTimeStart);
            }

            // dataCount must be present and numeric. Otherwise the outer catch skips the rest of
            // the parsing and the lists stay empty.
            totalNum = Integer.valueOf(String.valueOf(setMap.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);

            // The key is read exactly as the server sends it.
            List serachSet = (List) pageSet.get("serachSet");
            searchSet = JSONArray.toJSONString(serachSet);
            String app_name = getString(R.string.app_name);
            // The search button appears only when search settings exist and the app name contains
            // the given text; in every other case it is hidden.
            if (serachSet != null && serachSet.size() > 0 && app_name.contains("\u767e\u5229")) {
                searchButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "\u83b7\u53d6serachSet" + searchSet);
            } else {
                searchButton.setVisibility(View.GONE);
            }

            // Each operation button is tagged with this list's table and page ids before the
            // permission filter, which builds its key from pageIdList.
            if (pageSet.get("operaButtonSet") != null) {
                try {
                    operaButtonSetList = (List<Map<String, Object>>) pageSet.get("operaButtonSet");
                    if (operaButtonSetList.size() > 0) {
                        for (int i = 0; i < operaButtonSetList.size(); i++) {
                            operaButtonSetList.get(i).put("tableIdList", tableId);
                            operaButtonSetList.get(i).put("pageIdList", pageId);
                        }
                    }
                    Log.e(TAG, "setStore: operaButtonSetList " + operaButtonSetList.toString());
                    // keep only the buttons the logged-in user is allowed to use
                    if (!LoginUtils.getLoginData(mContext).getButtons().equals("")) {
                        Iterator<Map<String, Object>> it = operaButtonSetList.iterator();

                        while (it.hasNext()) {
                            Map<String, Object> x = it.next();
                            // The key has the form pageId_buttonId, so page "p1" with button "b2"
                            // gives "p1_b2". The check is a substring test against the permission
                            // string.
                            String getKey = x.get("pageIdList") + "_" + x.get("buttonId");
                            Log.e(TAG, "setStore: Constant.buttons " + LoginUtils.getLoginData(mContext).getButtons());
                            Log.e(TAG, "setStore: getKey " + getKey);
                            if (!LoginUtils.getLoginData(mContext).getButtons().contains(getKey)) {
                                // Iterator.remove lets entries be dropped during the loop without
                                // a ConcurrentModificationException.
                                it.remove();
                            }
                        }
                    }
                    operaButtonSet = JSONArray.toJSONString(operaButtonSetList);
                    Log.e(TAG, "setStore: operaButtonSetList " + operaButtonSetList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // childTabs is turned back into text and parsed again as a list of maps for the
            // adapter.
            if (pageSet.get("childTabs") != null) {
                String childTab_str = String.valueOf(pageSet.get("childTabs"));
                childTab = new ArrayList<>();
                childTab = JSON.parseObject(childTab_str, new TypeReference<List<Map<String, Object>>>() {
                });
                Log.e(TAG, "setStore: childTab " + childTab.toString());
            }

            fieldSet = (List<Map<String, String>>) pageSet.get("fieldSet");
            try {
                Log.e("TAG", "\u83b7\u53d6fieldSet" + fieldSet.toString());
                // String.valueOf turns a missing buttonSet into "null" for the log only; the null
                // check below uses the raw value.
                String buString = String.valueOf(pageSet.get("buttonSet"));
                Log.e(TAG, "setStore: but0 " + buString);
                if (pageSet.get("buttonSet") != null) {
                    Log.e(TAG, "setStore: but1 " + buString);
                    buttonSet = (List<Map<String, Object>>) pageSet.get("buttonSet");

                    for (int i = 0; i < buttonSet.size(); i++) {
                        buttonSet.get(i).put("tableIdList", tableId);
                        buttonSet.get(i).put("pageIdList", pageId);
                    }

                    // keep only the buttons the logged-in user is allowed to use
                    Iterator<Map<String, Object>> it = buttonSet.iterator();
                    // Unlike the operation buttons, this filter always runs. An empty permission
                    // string therefore removes every toolbar button.
                    while (it.hasNext()) {
                        Map<String, Object> x = it.next();
                        String getKey = x.get("pageIdList") + "_" + x.get("buttonId");
                        Log.e(TAG, "setStore: getKey " + getKey);
                        if (!LoginUtils.getLoginData(mContext).getButtons().contains(getKey)) {
                            it.remove();
                        }
                    }

                    setButtonSet();
                    Log.e("TAG", "\u83b7\u53d6buttonSet" + buttonSet);
                }
                // Calling toString on dataList means a missing key throws here, which leaves
                // dataList empty.
                Log.e(TAG, "setStore: setMap.get(\"dataList\") " + setMap.get("dataList").toString());
                dataList = (List<Map<String, Object>>) setMap.get("dataList");
                Log.e("TAG", "\u83b7\u53d6dataList" + dataList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // combine the field set and the data list into the rows shown by the adapter
        datas = DataProcess.combineSetData(tableId, pageId, fieldSet, dataList);
        // The rows are applied according to the current state, which the refresh and load-more
        // paths set before the request.
        showData();

    }

    /**
     * Assumes the host is a ListActivity_SingChild. The click listener reads the buttonSet field
     * when clicked, so it always passes the latest filtered list.
     */
    public void setButtonSet() {
        Log.e(TAG, "setButtonSet: buttonSet " + buttonSet.toString());
        if (buttonSet.size() > 0) {
            ((ListActivity_SingChild) getActivity()).mToolbar.showRightImageButton();
            ((ListActivity_SingChild) getActivity()).mToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ListActivity_SingChild) getActivity()).buttonList(buttonSet);
                }
            });
        } else{
            ((ListActivity_SingChild) getActivity()).mToolbar.hideRightImageButton();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the toolbar button on each resume. Before the first response buttonSet is
        // empty, so the button is hidden.
        setButtonSet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constant.stu_index = "";
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Used by pull-to-refresh and by the CRUD broadcast; it reloads from offset 0.
     */
    private void refreshData() {
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    private void loadMoreData() {
        // Advances one page, for example from start 20 to 40. backStart reverses this if the
        // request cannot be completed.
        start = start + limit;
        state = STATE_MORE;
        loadingMore = true;
        getData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // A refresh that arrives before any adapter exists builds the list as a normal
                // load would.
                if (mAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    mAdapter.clearData();
                    mAdapter.addData(datas, childTab, operaButtonSetList);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The total count is shown only when the refreshed page has rows.
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }

                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {

                    // Rows are appended only when the adapter already has some. An empty page
                    // instead marks the footer as finished.
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        if (datas != null && datas.size() > 0) {
                            mAdapter.addData(mAdapter.getDatas().size(), datas, childTab, operaButtonSetList);
                            // The scroll position is the adapter's row count minus the number of
                            // rows just added.
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                        }
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new adapter and listeners on each call. With fewer rows than limit, for example 12
     * < 20, the footer is set to NO_LOADING because no further page exists.
     */
    public void normalRequest() {
        mAdapter = new ListAdapter2Hps(datas, childTab, operaButtonSetList, tableId, pageId);
        mRecyclerView.setAdapter(mAdapter);
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
        }

        // The scroll listener below captures this layout manager to read positions.
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        try {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onScrolled records positions on every scroll; onScrollStateChanged acts on them only
        // once scrolling stops.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int visible;
            int total;
            int past;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visible = layoutManager.getChildCount();
                total = layoutManager.getItemCount();
                past = layoutManager.findFirstCompletelyVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
                // scrolled to the footer: load the next page or briefly show the end state
                if (!loadingMore && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && !mSwipeRefreshLayout.isRefreshing()) {
                    // lastVisibleItem is the footer's position. With 20 rows plus the footer it is
                    // 20, and a totalNum of 55 starts a load-more.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_MORE);
                        loadMoreData();
                    } else {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mAdapter.changeMoreStatus(ListAdapter2Hps.LOADING_FINISH);
                            // The handler uses the thread that runs the scroll callback. After 500
                            // ms it hides the end-of-list state again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.changeMoreStatus(ListAdapter2Hps.NO_LOADING);
                                }
                            }, 500);
                        }
                    }
                }

            }
        });

        // The first load ends here, so the loading dialog shown in onCreateView is closed.
        try {
            ((BaseActivity) getActivity()).dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.searchButton)
    public void onClick() {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            intent.putExtra("searchSet", searchSet);
            intent.putExtra("paramsStr", JSON.toJSONString(paramsMap));
            Log.e(TAG, "toItem: 传递到searchSet" + searchSet);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reloads the list when a CRUD broadcast is received
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action reloads the first page.
            refreshData();
        }
    };

}
