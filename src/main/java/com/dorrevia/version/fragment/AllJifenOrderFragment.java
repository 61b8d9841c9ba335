/*
 * Shows the signed-in student's points-exchange orders as a paged list with pull-to-refresh and
 * load-more, for one order state passed in the fragment arguments. Each fetch posts the state,
 * student id, offset and page size, and the reply is parsed into a page of rows. The `state` field
 * must be set before `getData`, because `showData` uses it to decide what to do with the page.
 * `STATE_NORMAL` builds a fresh adapter, `STATE_REFREH` replaces the rows and `STATE_MORE` appends
 * them. Each row nests a list of exchanged gifts, and tapping either the row or a gift opens the
 * order detail screen with the whole order serialized as JSON.
 */
package com.dorrevia.version.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.version.activity.JifenOrderListActivity;
import com.dorrevia.version.shopCard.OrderActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AllJifenOrderFragment extends Fragment {

    private static final String TAG = "AllJifenOrderFragment";
    private BaseQuickAdapter homeAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog progressDialogApply;

    /**
     * Holds only the page most recently received, not every row shown; the adapter keeps the
     * accumulated rows.
     */
    private List<Map<String, Object>> datas;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Reused by every request, so each key is overwritten per call; once a non-empty dingdanState
     * has been put it stays in the map.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Size of the last page received, not a server total; load-more compares it against limit to
     * decide whether another page can exist.
     */
    private int totalNum = 0;
    /**
     * Row offset of the next request, stepped by limit; for example, the pages start at 0, 20, 40.
     */
    private int start = 0;
    private final int limit = 20;
    private int state = STATE_NORMAL;
    private String stateStr = "";
    private String stuid = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_jifen_order, container, false);
        getIntentData();
        initView(view);


        return view;
    }


    private void initView(View view) {
        progressDialogApply = new ProgressDialog(getActivity(), R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused during a refresh so that both cannot fire at once; showData
                // or handleLoadFailure turns it back on.
                if (homeAdapter != null) {
                    homeAdapter.setEnableLoadMore(false);
                }
                start = 0;
                state = STATE_REFREH;
                getData(stateStr);
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.open_lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume restarts from offset 0 in normal state, so returning from the detail screen
        // rebuilds the adapter with a fresh first page.
        start=0;
        state=STATE_NORMAL;
        getData(stateStr);
    }

    private void getIntentData() {
        if (getArguments() != null) {
            // An absent "state" argument leaves stateStr as the empty string, which getData treats
            // as no state filter.
            stateStr = getArguments().getString("state");
        }
        stuid = MySharedPreferences.getStr(getActivity(), Constant.STUIDKEY, "");
    }


    public void getData(String dingdanState) {
        // Assumes the host activity is a JifenOrderListActivity; any other host would fail this
        // cast.
        if(((JifenOrderListActivity)getActivity()).hasInternetConnected()){
        progressDialogApply.show();

        String url = LoginUtils.getRootUrl(getActivity()) + "phone_listOrderGift.do?";
        Log.e("TAG", "列表页面请求地址：" + url);
        // The state parameter is added only when non-empty; otherwise the server receives no state
        // key from this call.
        if (dingdanState != null && dingdanState.length() > 0) {
            paramsMap.put("dingdanState", dingdanState);
        }
            paramsMap.put("stuId", stuid);
            paramsMap.put("source", "1");
            paramsMap.put("start", start + "");
            paramsMap.put("limit", limit + "");
        Log.e(TAG, "getData:jifenorder paramsMap " + paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(url).build()
                .execute(new EdusStringCallback1(getActivity()) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // The refresh spinner and dialog are stopped here as well as on success,
                        // so a failed request never leaves them running.
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressDialogApply.dismiss();
                        Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        handleLoadFailure();
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: jf " + response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // setStore runs before the dialog is dismissed, so the rows are already
                        // applied when the dialog closes.
                        setStore(response);
                        progressDialogApply.dismiss();
                    }
                });
        }else {
            Toast.makeText(getActivity(),"请连接网络",Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            handleLoadFailure();
        }
    }

    /**
     * A failed or unsent request: a load-more gives back its page step and marks the footer failed;
     * a refresh turns load-more back on, from the rows already shown.
     */
    private void handleLoadFailure() {
        // backStart must run first: it undoes the step taken by onLoadMoreRequested before the
        // footer is marked failed, so a retry asks for the same page again.
        backStart();
        if (homeAdapter != null) {
            if (state == STATE_MORE) {
                homeAdapter.loadMoreFail();
            } else if (state == STATE_REFREH) {
                // After a failed refresh, start is realigned to the rows already in the adapter;
                // for example, with 40 rows shown start becomes 20, and the next load-more steps
                // it to 40.
                start = Math.max(homeAdapter.getData().size() - limit, 0);
                homeAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * 在联网失败后调用 回退start的值，以免失败后的加载更多功能还是请求下一页的错误数据
     */
    public void backStart(){
        if (state == STATE_MORE) {//加载更多，查询下一页数据
            // The guard keeps start from going below 0. At start 20 with limit 20, the value goes
            // back to 0.
            if(start>=limit){
                start=start-limit;
            }
        }
    }

    public void setStore(String json) {
        try {
            // If parsing fails, datas becomes an empty page and totalNum 0, and showData runs with
            // them.
            datas = JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
            });
            // The page size drives end-of-list detection: a page of 7 rows with a limit of 20
            // means the next load-more calls loadMoreEnd.
            totalNum = datas.size();
        } catch (Exception e) {
            e.printStackTrace();
            datas = new ArrayList<>();
            totalNum = 0;
        }
        showData();
    }

    private void showData() {
        //设置适配器
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                // Normal state builds a new adapter rather than reusing one, which discards any
                // rows appended earlier.
                normalRequest();
                break;
            case STATE_REFREH:
                if (mRecyclerView != null && homeAdapter != null) {
                    // A refresh replaces every row with the new first page and scrolls back to the
                    // top.
                    homeAdapter.setNewData(datas);
                    mRecyclerView.scrollToPosition(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    homeAdapter.setEnableLoadMore(true);
                }
                break;
            case STATE_MORE:
                if (mRecyclerView != null && homeAdapter != null) {
                    // The page is appended and the footer is reset so that the next scroll to the
                    // bottom can trigger another load.
                    homeAdapter.addData(datas);
                    homeAdapter.loadMoreComplete();
                }
                break;
        }
    }

    public void normalRequest() {
        // The adapter is built on datas, which is the page just received by setStore.
        homeAdapter = new HomeAdapter(R.layout.fragment_all_jifen_order_list, datas);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent1 = new Intent(getActivity(), OrderActivity.class);
                intent1.putExtra("isdhjf","2");
                // The detail screen receives the tapped order as a JSON string under "mapStr",
                // together with the flag "isdhjf" set to "2".
                intent1.putExtra("mapStr", JSON.toJSONString((Map<String, Object>) homeAdapter.getItem(position)));
                startActivity(intent1);

            }
        });
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short last page means the server has no more rows, so the footer shows the end
                // instead of issuing another request.
                if (totalNum < limit) {//数据小于一页
                    homeAdapter.loadMoreEnd();
                } else {
                    // Advances the offset before the request; a failure takes it back in
                    // backStart.
                    start += limit;
                    state = STATE_MORE;
                    getData(stateStr);
                }
            }
        }, mRecyclerView);

        // If the first page does not fill the screen, load-more is switched off so the footer does
        // not request again straight away.
        homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);

        mRecyclerView.setAdapter(homeAdapter);
    }


    public class HomeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        List<Map<String, Object>> data;

        HomeAdapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            Log.e(TAG, "convert: " + item.toString());
            helper.setText(R.id.tv_name, Utils.stringNotNull(item.get("create_date"), ""));
            // The nested gift list arrives inside each order; it is converted to text and parsed
            // again as a list of maps.
            String changeGifisListStr = String.valueOf(item.get("changeGifisList"));
            List<Map<String, Object>> changeGifisList = JSON.parseObject(changeGifisListStr, new TypeReference<List<Map<String, Object>>>() {
            });
            String zhuangtai = Utils.stringNotNull(item.get("dingdan_state"), "");
            // Maps the dingdan_state code to a display label; any code other than these five
            // leaves tv_state as it was.
            switch (zhuangtai) {
                case "1556":
                    helper.setText(R.id.tv_state, "处理中");
                    break;
                case "1557":
                    helper.setText(R.id.tv_state, "已取消");
                    break;
                case "1558":
                    helper.setText(R.id.tv_state, "待支付");
                    break;
                case "1553":
                    helper.setText(R.id.tv_state, "已提交");
                    break;
                case "1543":
                    helper.setText(R.id.tv_state, "已完成");
                    break;
            }
            LinearLayout ll_layout = (LinearLayout) helper.itemView.findViewById(R.id.ll_layout);
            EdusListView edusListView = (EdusListView) helper.itemView.findViewById(R.id.eduslistview);

            // Every bind creates a new inner adapter for the order's own gift list.
            edusListView.setAdapter(new ProductBaseAdapter(getActivity(), changeGifisList));

            edusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent1 = new Intent(getActivity(), OrderActivity.class);
                    intent1.putExtra("isdhjf","2");
                    // Tapping a gift opens the whole enclosing order, not the single gift, using
                    // the same extras as a row tap.
                    intent1.putExtra("mapStr", JSON.toJSONString(item));
                    startActivity(intent1);
                }
            });

        }
    }

    class ProductBaseAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> lists = new ArrayList<>();
        private RequestOptions options;

        public ProductBaseAdapter(Context context, List<Map<String, Object>> lists) {
            this.context = context;
            // Keeps the passed list itself, so getCount and getView read the order's gift list
            // directly.
            this.lists = lists;
            options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.camera_btn_nor)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Views are inflated only when nothing can be recycled; recycled views reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_all_jifen_order_list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
                viewHolder.goods_size = (TextView) convertView.findViewById(R.id.goods_size);
                viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
                viewHolder.goods_buyNum = (TextView) convertView.findViewById(R.id.goods_buyNum);
                viewHolder.goods_image = (ImageView) convertView.findViewById(R.id.goods_image);
                viewHolder.sp_state = (TextView) convertView.findViewById(R.id.sp_state);
                viewHolder.tv_no_cause = (TextView) convertView.findViewById(R.id.tv_no_cause);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = lists.get(position);
            viewHolder.goods_name.setText(Utils.stringNotNull(map.get("gift_name"), ""));

            viewHolder.goods_size.setText(Utils.stringNotNull(map.get("pub_company"), ""));
            String stringNotNull1 = Utils.stringNotNull(map.get("jfscddx_state"), "");
            viewHolder.sp_state.setText(stringNotNull1);
            String jfdhStr = Utils.stringNotNull(map.get("xh_jf"), "0");
            String exchangeNumStr = Utils.stringNotNull(map.get("exchange_num"), "1");
            // Per-item points come from dividing total points by quantity. A missing xh_jf counts
            // as 0 and a missing exchange_num counts as 1, so 300 points for 3 items shows 100.
            double dhiPrice = Integer.parseInt(jfdhStr) / Integer.parseInt(exchangeNumStr);
            // The rejection reason is shown only when the status text contains the rejection
            // phrase, and it is hidden otherwise so a recycled row does not keep an old reason.
            if (stringNotNull1.contains("审核不通过")) {
                viewHolder.tv_no_cause.setVisibility(View.VISIBLE);
                viewHolder.tv_no_cause.setText(Utils.stringNotNull(map.get("zbcheck_desc"), ""));
            } else {
                viewHolder.tv_no_cause.setVisibility(View.GONE);
            }
            viewHolder.goods_price.setText("" + (int) dhiPrice);
            viewHolder.goods_buyNum.setText("x" + exchangeNumStr);

            // The image address is a fixed storage prefix followed by the item's f_mongoid value.
            String f_mongoid = "http://gjss-edus.oss-cn-shanghai.aliyuncs.com/" + map.get("f_mongoid");
            Glide.with(getActivity()).load(f_mongoid).apply(options).into(viewHolder.goods_image);

            return convertView;

        }
    }

    class ViewHolder {
        TextView goods_name;
        TextView goods_size;
        TextView goods_price;
        TextView goods_buyNum;
        ImageView goods_image;
        TextView sp_state;
        TextView tv_no_cause;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the fragment.
        if (progressDialogApply != null && progressDialogApply.isShowing()) {
            progressDialogApply.dismiss();
        }
    }
}
