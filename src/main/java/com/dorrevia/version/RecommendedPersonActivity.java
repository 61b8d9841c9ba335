/*
 * Shows a paged, pull-to-refresh list of people fetched by POST from the server's list endpoint,
 * and returns the tapped row to the caller. The caller's extras supply the query parameters, as a
 * JSON object of strings, and the toolbar title. getData adds the paging and session fields,
 * setStore parses the reply, and showData routes it by the state field to a first build, a refresh
 * or an append. ListAdapter holds the rows plus one footer row, and the scroll listener set up in
 * normalRequest calls loadMoreData when the footer is reached. The start offset, the state and the
 * loadingMore flag are shared by all these steps.
 */
package com.dorrevia.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.adapter.GjssPaViewHolder;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RecommendedPersonActivity extends BaseActivity {
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    /**
     * Rows of the latest reply. setStore replaces the reference on each reply, so after the first
     * build it is no longer the list the adapter holds.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private static final String TAG = "RecommendedPersonActivi";
    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Row count reported by the server as dataCount; the scroll listener compares against it to
     * decide whether another page exists.
     */
    private int totalNum = 0;
    /**
     * Row offset of the page being requested: advanced by limit on each load-more, reset to 0 by
     * refresh, and sent as the start parameter.
     */
    private int start = 0;
    private final int limit = 20;
    /**
     * Kind of request in flight. Once refresh or load-more has set it, nothing sets it back to
     * STATE_NORMAL, so later replies follow the refresh or append path.
     */
    private int state = STATE_NORMAL;
    /**
     * Set while a load-more is pending so the scroll listener does not start a second one; cleared
     * in showData and in backStart.
     */
    private boolean loadingMore = false;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Query sent on every request. It starts as the caller's parameters and gains start, limit and
     * sessionId on each call.
     */
    private Map<String, String> paramsMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_person_list);
        // Binding must come before getIntentData and initView, which both use the toolbar field.
        ButterKnife.bind(this);
        getIntentData();
        initView();
        // The first request goes out in STATE_NORMAL, so its reply builds the adapter through
        // normalRequest.
        getData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            // The extra must hold a JSON object whose values are strings. Any exception here is
            // only printed, so the empty map and the default title stay in place.
            String paramsStr = intent.getStringExtra("paramsMap");
            Map<String, String> paramsMap_1 = JSON.parseObject(paramsStr, new TypeReference<Map<String, String>>() {
            });
            paramsMap = paramsMap_1;
            String titleName = intent.getStringExtra("titleName");
            mCommonToolbar.setTitle(titleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the selected item as JSON to the calling activity.
    private void backToLastPage(String tagStr) {
        Intent intent = new Intent();
        intent.putExtra("sel_one", tagStr);
        // Result code 4 with the row JSON under the extra "sel_one".
        setResult(4, intent);
        finish();
    }

    @Override
    public void initView() {
        final RecommendedPersonActivity activity = this;
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes without setting a result.
                activity.finish();
            }
        });
        mRecyclerView = (RecyclerView) this.findViewById(R.id.lv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the list from offset 0.
                activity.refreshData();
            }
        });
    }

    public void getData() {
        if (hasInternetConnected()) {
            String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            // The paging and session values overwrite those of the previous call in the shared
            // map. The session id comes from the stored login data.
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());

            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(this) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            try {
                                RecommendedPersonActivity.this.dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                            // A failed load-more hides the footer, and backStart rewinds start so
                            // the same page is asked for again next time.
                            if (state == STATE_MORE && mAdapter != null) {
                                mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                            }
                            backStart();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            setStore(response);
                        }
                    });
        } else {
            // With no network, the same cleanup as a failed request runs, after a toast asking the
            // user to connect.
            dialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(RecommendedPersonActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            backStart();
        }
    }

    // Undoes the page advance of a failed load-more request.
    public void backStart() {
        loadingMore = false;
        // Example: with limit 20, loadMoreData moves start from 20 to 40, and a failure brings it
        // back to 20. The start >= limit check keeps it from going below 0.
        if (state == STATE_MORE && start >= limit) {
            start = start - limit;
        }
    }

    public void setStore(String response) {
        try {
            Map<String, Object> parseObject = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            // dataCount is read through its string form, so a number or a numeric string both
            // parse. A missing or non-numeric value throws and lands in the catch.
            totalNum = Integer.valueOf(String.valueOf(parseObject.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            datas = (List<Map<String, Object>>) parseObject.get("dataList");
            if (datas == null) {
                throw new IllegalStateException("dataList missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse or has no row list is handled as a failed request; the
            // first load shows the empty view.
            if (state != STATE_NORMAL) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (state == STATE_MORE && mAdapter != null) {
                    mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                }
                backStart();
                return;
            }
            // On the first load, a bad reply becomes an empty list, so showData still builds the
            // adapter with its single empty-view row.
            datas = new ArrayList<>();
        }
        showData();
    }


    private void refreshData() {
        start = 0;
        state = STATE_REFREH;
        getData();
    }

    private void loadMoreData() {
        loadingMore = true;
        start = start + limit;
        state = STATE_MORE;
        getData();
    }

    private void showData() {
        Log.e(TAG, "showData: " + state);
        // Cleared before any branch runs, so the scroll listener may ask for the next page again.
        loadingMore = false;
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // The adapter exists only after the first normal load; until then a refresh builds
                // it.
                if (mAdapter == null) {
                    // This happens when the first request failed in onError1 or for lack of
                    // network, because those paths never reach showData.
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (mRecyclerView != null) {
                    // A refresh replaces the rows inside the existing adapter rather than building
                    // a new one, then scrolls to the top. The snackbar shows the server's total,
                    // "共N条" meaning N in total.
                    mAdapter.clearData();
                    mAdapter.addData(datas);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (datas.size() > 0) {
                        Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && mAdapter != null) {
                    if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                        if (datas != null && datas.size() > 0) {
                            // Example: with 20 rows shown and 20 new ones, the adapter grows to 40
                            // and scrolls to position 20, the first new row. An empty page
                            // switches the footer to LOADING_FINISH instead.
                            mAdapter.addData(mAdapter.getDatas().size(), datas);
                            mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
                        } else {
                            mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;

        }


    }

    public void normalRequest() {
        // Each call makes a new adapter over the current rows, which it then shares, and attaches
        // a layout manager, divider, scroll listener and click listener.
        mAdapter = new ListAdapter(RecommendedPersonActivity.this, datas);
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than limit, for example 7 rows, means no further page is expected,
        // so the footer is hidden.
        if (datas.size() < limit) {
            mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
        }
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        try {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    RecommendedPersonActivity.this, LinearLayoutManager.VERTICAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onScrolled records the layout positions, but only lastVisibleItem feeds the decision;
        // the other values are only logged.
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
                // Scrolling stopped on the footer: load the next page or show the finished state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
                    // The footer sits at position equal to the row count, so this asks whether
                    // fewer than totalNum rows are shown. Example: with 20 rows and totalNum 45,
                    // 20 < 45 loads the next page; once 45 rows are shown, 45 < 45 fails.
                    if (lastVisibleItem < totalNum) {
                        mAdapter.changeMoreStatus(mAdapter.LOADING_MORE);
                        loadMoreData();
                    } else if (!mSwipeRefreshLayout.isRefreshing()) {
                        mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
                        // "Finished" stays in the footer for 500 ms, then the footer is hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
                            }
                        }, 500);
                    }
                }
            }

        });
        try {
            // The base class's dialog is dismissed once the list is built; an exception is only
            // printed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String tagStr) {
                // Tapping a row closes the screen with that row as the result.
                backToLastPage(tagStr);
            }
        });
    }


    /**
     * Lists the data rows followed by one footer row whose look follows load_more_status. With no
     * rows, it shows a single empty-view row instead.
     */
    public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private static final String TAG = "ListAdapter";
        private static final int VIEW_TYPE = 1;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 2;
        public final static int PULLUP_LOAD_MORE = 0;
        public final static int LOADING_MORE = 1;
        public final static int LOADING_FINISH = 2;
        public final static int NO_LOADING = 3;// 不显示任何信息，隐藏view
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;
        private List<Map<String, Object>> mDatas;
        /**
         * Footer state, one of the four constants above; changeMoreStatus sets it.
         */
        private int load_more_status = PULLUP_LOAD_MORE;
        private Context mContext;

        public ListAdapter(Context mContext, List<Map<String, Object>> datas) {
            mDatas = datas;
            this.mContext = mContext;
        }

        public boolean isToItem() {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: 0 rows gives a count of 1 and that row is VIEW_TYPE; 3 rows give a count of
            // 4, and position 3 is the footer.
            if (mDatas.size() <= 0) {
                return VIEW_TYPE;
            }
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }

        }

        public void changeMoreStatus(int status) {
            load_more_status = status;
            // notifyDataSetChanged rebinds every row, not only the footer.
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // The stored context is replaced by the parent's context on each holder creation.
            mContext = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            Log.e("TAG", "viewType:" + viewType);
            if (VIEW_TYPE == viewType) {
                View view = inflater.inflate(R.layout.empty_view, parent, false);
                return new EmptyViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = inflater.inflate(R.layout.activity_recommended_person_list_item, parent, false);
                // The adapter itself handles item clicks; the row data reaches onClick through the
                // tag set in onBindViewHolder.
                view.setOnClickListener(this);
                return new GjssPaViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                View view = inflater.inflate(R.layout.list_foot_loading, parent, false);
                return new FootViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GjssPaViewHolder) {
                GjssPaViewHolder holder1 = (GjssPaViewHolder) holder;
                Map<String, Object> item = getData(position);
                Log.e(TAG, "onBindViewHolder: item " + item.toString());
                // String.valueOf turns a missing USER_NAME into the text "null". Every row gets
                // the same bundled asset head image.
                String userName = String.valueOf(item.get("USER_NAME"));
                holder1.xiao_qu_name.setText(userName);
                Uri uri = Uri.parse("asset:///default_head_image.png");
                holder1.user_head.setImageURI(uri);
                // The tag holds the row map, which onClick serialises to JSON for the listener.
                holder1.itemView.setTag(item);
            } else if (holder instanceof FootViewHolder) {
                FootViewHolder holder1 = (FootViewHolder) holder;
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        holder1.ll_footer.setVisibility(View.VISIBLE);
                        holder1.tv_foot.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        holder1.ll_footer.setVisibility(View.VISIBLE);
                        holder1.tv_foot.setText("正在加载更多数据...");
                        break;
                    case LOADING_FINISH:
                        holder1.ll_footer.setVisibility(View.VISIBLE);
                        holder1.tv_foot.setText("加载完成！");
                        holder1.pb.setVisibility(View.GONE);
                        break;
                    case NO_LOADING:
                        holder1.ll_footer.setVisibility(View.GONE);
                        break;
                }
            }
        }

        private Map<String, Object> getData(int position) {
            return mDatas.get(position);
        }

        public List<Map<String, Object>> getDatas() {
            return mDatas;
        }

        public void clearData() {
            int removedCount = mDatas.size();
            // Removing the list from itself empties it. The count is taken beforehand so the
            // removal notice covers all former rows.
            mDatas.removeAll(mDatas);
            notifyItemRangeRemoved(0, removedCount);
        }

        public void addData(List<Map<String, Object>> newDatas) {
            addData(0, newDatas);
        }

        /**
         * Rows are always appended at the end and announced as inserted there. A null or empty
         * list is ignored.
         */
        public void addData(int position, List<Map<String, Object>> newDatas) {
            if (newDatas != null && newDatas.size() > 0) {
                mDatas.addAll(newDatas);
                notifyItemRangeInserted(mDatas.size() - newDatas.size(), newDatas.size());
            }
        }

        // One extra row for the footer, or a single empty-view row.
        @Override
        public int getItemCount() {
            return mDatas.size() > 0 ? mDatas.size() + 1 : 1;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // The JSON holds all the fields of the tapped row's map.
                String json = JSON.toJSONString(view.getTag());
                mOnItemClickListener.onItemClick(view, json);
            }
        }

        public interface OnRecyclerViewItemClickListener {
            void onItemClick(View view, String tagStr);
        }

        /**
         * Holds the progress bar, text and container of the list_foot_loading footer layout.
         */
        private class FootViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar pb;
            private TextView tv_foot;
            private LinearLayout ll_footer;

            FootViewHolder(View v) {
                super(v);
                pb = (ProgressBar) v.findViewById(R.id.pb);
                tv_foot = (TextView) v.findViewById(R.id.tv_foot);
                ll_footer = (LinearLayout) v.findViewById(R.id.ll_footer);
            }
        }
    }
}
