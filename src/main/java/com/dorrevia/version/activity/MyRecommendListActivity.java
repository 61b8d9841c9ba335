/*
 * Shows a paged list of recommendation records, filtered by the stored student id and fetched by
 * POST, with pull-to-refresh and load-more on scroll. getData sends the request with the shared
 * start and limit values, setStore parses the reply, and showData uses the state field to choose
 * between building the adapter in normalRequest, replacing the rows on a refresh, or appending
 * rows on a load-more. The fields start, state, loadingMore and datas are shared by these steps
 * and by the scroll listener, and backStart undoes the offset step of a failed load-more.
 * ListAdapter draws rows of key/value maps plus a footer that follows the load-more status, or a
 * single empty view when there are no rows.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.RecommendListActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的推荐列表
 */

public class MyRecommendListActivity extends BaseActivity {
	private static final String TAG = "MyRecommendListActivity";
	@BindView(R.id.common_toolbar)
	CommonToolbar mCommonToolbar;
	/**
	 * Set from dataCount in each reply; the scroll listener compares the last visible position
	 * with it to decide whether more pages exist.
	 */
	private int totalNum = 0; //记录数量
	/**
	 * Offset of the page being requested; loadMoreData moves it forward by limit, refreshData
	 * resets it to 0 and backStart moves it back after a failure.
	 */
	private int start = 0;   //开始
	private final int limit = 20;    //每页数量
	private static final int STATE_NORMAL = 0;//正常状态（初始状态）
	private static final int STATE_REFREH = 1;//刷新状态
	private static final int STATE_MORE = 2;//加载更多状态
	/**
	 * Tells showData how to apply the next reply; it keeps its last value between requests.
	 */
	private int state = STATE_NORMAL;//默认为初始状态
	/**
	 * True while a load-more request is pending, so the scroll listener does not start a second
	 * one; showData and backStart clear it.
	 */
	private boolean loadingMore = false;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Rows of the latest reply. After the first response the adapter holds this same list, while
	 * later replies replace the field with a new list whose rows are added to the adapter's list.
	 */
	private List<Map<String, Object>> datas = new ArrayList<>();
	private RecyclerView mRecyclerView;
	private ListAdapter mAdapter = null;
	/**
	 * Reused for every request; each getData call overwrites the same keys, so start always
	 * carries the current page offset.
	 */
	private Map<String, String> paramsMap = new HashMap<>();
	private ProgressDialog progressDialogApply;
	private String stuid = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommend_list);
		ButterKnife.bind(this);
		initView();
		getData();
	}

	@Override
	public void initView() {
		stuid = MySharedPreferences.getStr(MyRecommendListActivity.this, Constant.STUIDKEY, "");
		progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
		progressDialogApply.setMessage("Please Wait...");
		progressDialogApply.setCancelable(true); // 设置可取消
		// Shown before the first request; a reply, an error or a missing connection dismisses it.
		progressDialogApply.show();
		mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
		mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
		mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mRecyclerView = (RecyclerView) findViewById(R.id.lv);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		//设置下拉刷新监听器
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mCommonToolbar.setTitle("我的推荐列表");
		mCommonToolbar.setRightTextView("推荐");
		mCommonToolbar.setRightTextViewOnClickListener(v -> startActivity(new Intent(this, RecommendListActivity.class)));
	}

	public void getData() {
		if (hasInternetConnected()) {
			String url =  LoginUtils.getRootUrl(mContext)+"model_interfaceToList.do";
			Log.e("TAG", "列表页面请求地址：" + url);
			// limit is also the step in loadMoreData and backStart and the row check in
			// normalRequest.
			paramsMap.put("start", "" + start);//起始记录数
			paramsMap.put("limit", "" + limit);//每页记录数
			paramsMap.put("sessionId", LoginUtils.getLoginData(MyRecommendListActivity.this).getLoginInfo().getSessionId());
			paramsMap.put("tableId", "551");
			paramsMap.put("pageId", "10591");
			paramsMap.put("TUIJIANRENID_4_dicCond_pld", "0");
			paramsMap.put("TUIJIANRENID_4_andOr", "0");
			paramsMap.put("TUIJIANRENID_searchEleId", stuid);
			// 日志中不输出会话标识
			Map<String, String> loggedParams = new HashMap<>(paramsMap);
			loggedParams.remove("sessionId");
			Log.e(TAG, "getData: 列表页面请求参数paramsMap " + loggedParams.toString());
			// Both callbacks dismiss the dialog; on error a load-more step is rolled back.
			OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(MyRecommendListActivity.this) {
				@Override
				public void onError1(Call call, Exception e, int id) {
					mSwipeRefreshLayout.setRefreshing(false);
					progressDialogApply.dismiss();
					Log.e(TAG, "onError: Call  " + call + "  id  " + id);
					// Hides the footer so it does not keep its loading text when the appended page
					// never arrives.
					if (state == STATE_MORE && mAdapter != null) {
						mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
					}
					backStart();
				}

				@Override
				public void onResponse1(String response, int id) {
					Log.e(TAG, "onResponse: response " + response);
					setStore(response);
					progressDialogApply.dismiss();
				}
			});
		} else {
			progressDialogApply.dismiss();
			mSwipeRefreshLayout.setRefreshing(false);
			Toast.makeText(MyRecommendListActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
			// Without a connection no request is sent, so a load-more step is undone in the same
			// way as a failed one.
			backStart();
		}
	}

	/**
	 * Undoes the offset step of loadMoreData: with limit 20, a failed load-more at start 40
	 * returns start to 20, and the start >= limit check keeps it from going below 0.
	 */
	public void backStart() {
		loadingMore = false;
		if (state == STATE_MORE && start >= limit) {
			start -= limit;
		}
	}

	public void setStore(String json) {
		Map<String, Object> map = null;
		try {
			// A reply that cannot be parsed, or whose dataCount is missing or not a number, throws
			// here and is handled by the catch below.
			map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
			});
			totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
			Log.e(TAG, "setStore: totalNum " + totalNum);
			// If dataList is not a list, this cast throws and the catch below handles it.
			datas = (List<Map<String, Object>>) map.get("dataList");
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
			// On the first load an empty list lets normalRequest build an adapter that shows only
			// the empty view.
			datas = new ArrayList<>();
		}
		showData();
	}

	//下拉刷新获取数据
	private void refreshData() {
		//设置状态为刷新状态
		start = 0;
		// With start already reset to 0, the refresh asks for the first page, and showData
		// replaces the rows.
		state = STATE_REFREH;
		getData();
	}

	/**
	 * 上拉加载更多
	 */

	private void loadMoreData() {
		loadingMore = true;
		// Moves the offset forward one page, for example from 0 to 20 with limit 20; backStart
		// undoes this if the request fails.
		start += limit;
		state = STATE_MORE;
		getData();
	}

	/**
	 * 设置显示状态
	 */

	private void showData() {
		Log.e(TAG, "showData: " + state);
		loadingMore = false;
		// state is not reset afterwards, so normalRequest runs only for the very first response, or
		// for a refresh when no adapter exists yet.
		switch (state) {
			case STATE_NORMAL:
				normalRequest();
				break;
			case STATE_REFREH:      //判断状态后确认加载类型
				//这里只是简单把新的内容加上去了
				if (mAdapter == null) {
					// There is no adapter yet because the first load failed, so the adapter is
					// built from this reply.
					normalRequest();
					mSwipeRefreshLayout.setRefreshing(false);
				} else if (mRecyclerView != null) {
					// The adapter's list is emptied and refilled, so after a refresh only the rows
					// of the first page are shown.
					mAdapter.clearData();
					mAdapter.addData(datas);
					mRecyclerView.scrollToPosition(0);
					mSwipeRefreshLayout.setRefreshing(false);
					if (datas.size() > 0) {
						// The count shown is dataCount from the reply, not the number of rows
						// loaded.
						Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT).show();
					}
				}
				break;
			case STATE_MORE:
				if (mRecyclerView != null && mAdapter != null) {
					// Rows are appended only when the adapter already has some; an empty new page
					// marks the list as finished.
					if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
						if (datas == null || datas.size() <= 0) {
							mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
						} else {
							mAdapter.addData(mAdapter.getDatas().size(), datas);
							// Scrolls to the first new row: with 20 old rows and 20 new ones the
							// list holds 40, and the position is 20.
							mRecyclerView.scrollToPosition(mAdapter.getDatas().size() - datas.size());
						}
					}
					mSwipeRefreshLayout.setRefreshing(false);
				}
				break;
		}
	}

	/**
	 * 普通请求RequestData()
	 */

	public void normalRequest() {
		// The adapter keeps this list itself, and later pages are added into it through addData.
		mAdapter = new ListAdapter(this, datas);
		mRecyclerView.setAdapter(mAdapter);
		// A first page shorter than a full page, for example 7 rows with limit 20, means there is
		// nothing more to load, so the footer is hidden.
		if (datas.size() < limit) {
			mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
		}
		//设置布局管理器
		LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		//Item下的分割线
		try {
			// A failure while building the divider is caught, so the rest of the list setup still
			// runs.
			mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.wheel_bg)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fields below store the positions from the last scroll event for use when scrolling
		// stops.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int lastVisibleItem, visible, total, past;  //可视item，总共Item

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

				// Load-more starts only when scrolling stops with the footer as the last visible
				// item and no load or refresh is running. For example, 20 rows plus the footer
				// make 21 items: with totalNum 35 the next page is requested because 20 < 35, and
				// with totalNum 20 the footer shows the finished text instead.
				Log.e(TAG, "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);
				//滚动停止且最后一项可见
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
						&& !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {
					//确认数据是否加载完成
					if (lastVisibleItem < totalNum) {
						mAdapter.changeMoreStatus(mAdapter.LOADING_MORE);
						loadMoreData();
					} else {
						//如果全部加载完旧直接出现没有更多提示
						if (!mSwipeRefreshLayout.isRefreshing()) {
							mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);
							// After 500 ms the footer is hidden again, so the finished text
							// appears only briefly.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
								}
							}, 500);//延迟
						}
					}
				}
			}
		});
		try {
			// Any exception from dismissing is caught, so setup goes on to register the click
			// listener.
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//添加Item 点击事件
		mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {
			}
		});
	}

	/**
	 * 适配器 @ListAdapter
	 */
	public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
		private boolean isFeedBack;

		/**
		 * Values for load_more_status: changeMoreStatus stores one and redraws, and
		 * onBindViewHolder picks the footer text from it.
		 */
		public static final int PULLUP_LOAD_MORE = 0; // 上拉 加载更多
		public static final int LOADING_MORE = 1;     // 正在加载中
		public static final int LOADING_FINISH = 2;    // 加载完成
		public static final int NO_LOADING = 3;    // 加载完成，无数据

		private static final int TYPE_ITEM = 0;  //普通Item View
		private static final int TYPE_FOOTER = 2;  //底部FootView
		private static final int VIEW_TYPE = 1;
		private static final String TAG = "ListAdapter";
		private Context mContext;
		private List<Map<String, Object>> mDatas;
		private int load_more_status = PULLUP_LOAD_MORE;
		private ListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

		public ListAdapter(Context mContext, List<Map<String, Object>> mDatas) {
			this.mDatas = mDatas;
			this.mContext = mContext;
		}


		@Override
		public int getItemViewType(int position) {
			// With no rows the only item is the empty view, so no footer appears.
			if (mDatas.size() <= 0) {
				return VIEW_TYPE;
			}
			// With rows present, the extra last position added by getItemCount is the footer.
			if (position + 1 == getItemCount()) {
				return TYPE_FOOTER;
			}
			return TYPE_ITEM;
		}


		public interface OnRecyclerViewItemClickListener {
			void onItemClick(View view, String data);
		}

		//上拉加载更多
		public void changeMoreStatus(int status) {
			load_more_status = status;
			// The whole list is redrawn so that the footer is bound again with the new status.
			notifyDataSetChanged();
		}

		public void setOnItemClickListener(ListAdapter.OnRecyclerViewItemClickListener listener) {
			mOnItemClickListener = listener;
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The parent's context replaces the one passed to the constructor and is used in
			// onBindViewHolder to read colors.
			mContext = parent.getContext();
			RecyclerView.ViewHolder holder;
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			Log.e("TAG", "viewType:" + viewType);
			View view;
			if (VIEW_TYPE == viewType) {
				view = inflater.inflate(R.layout.empty_view, parent, false);
				holder = new EmptyViewHolder(view);
				return holder;
			} else if (viewType == TYPE_ITEM) {
				view = inflater.inflate(R.layout.activity_my_recommend_list_item, parent, false);
				view.setOnClickListener(this);
				holder = new ViewHolder(view);
				return holder;
			} else if (viewType == TYPE_FOOTER) {
				//Footer尾部
				view = inflater.inflate(R.layout.list_foot_loading, parent, false);
				holder = new FootViewHolder(view);
				return holder;
			}
			// getItemViewType returns only the three types handled above, so this line is not
			// reached.
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ViewHolder) {
				ViewHolder itemHolder = (ViewHolder) holder;
				Map item = getData(position);
				Log.e(TAG, "onBindViewHolder: item " + item.toString());
				// String.valueOf turns a missing or null value into "null", which is shown as
				// empty text.
				itemHolder.tv_stu_name.setText(String.valueOf(item.get("XUEYUANXINGMING")).equals("null") ? "" : String.valueOf(item.get("XUEYUANXINGMING")));
				itemHolder.tv_date.setText(String.valueOf(item.get("TUIJIANRIQI")).equals("null") ? "" : String.valueOf(item.get("TUIJIANRIQI")));
				itemHolder.tv_time.setText(String.valueOf(item.get("TUIJIANSHIJIAN")).equals("null") ? "" : String.valueOf(item.get("TUIJIANSHIJIAN")));
				itemHolder.tv_stu_phone.setText(String.valueOf(item.get("XUEYUANSHOUJIHAO")).equals("null") ? "" : String.valueOf(item.get("XUEYUANSHOUJIHAO")));
				String statu = String.valueOf(item.get("DIC_SHENHEZHUANGTAI"));
				itemHolder.tv_btn.setText(statu.equals("null") ? "暂无状态" : statu);
				// The color is chosen by a substring of the status text; a status that matches
				// none of them, including the placeholder, gets the same gray as the failed case.
				if (statu.contains("待审核")) {
					itemHolder.tv_btn.setBackgroundColor(mContext.getResources().getColor(R.color.bg_ffb108));
				} else if (statu.contains("推荐失败")) {
					itemHolder.tv_btn.setBackgroundColor(mContext.getResources().getColor(R.color.bg_707070));
				} else if (statu.contains("推荐成功")) {
					itemHolder.tv_btn.setBackgroundColor(mContext.getResources().getColor(R.color.tv_a40000));
				} else {
					itemHolder.tv_btn.setBackgroundColor(mContext.getResources().getColor(R.color.bg_707070));
				}
				String.valueOf(item.get("MAINID"));
				// The row map is stored as the tag so that onClick can pass it on as JSON.
				itemHolder.itemView.setTag(item);

			} else if (holder instanceof FootViewHolder) {
				FootViewHolder footHolder = (FootViewHolder) holder;
				switch (load_more_status) {
					case PULLUP_LOAD_MORE:
						footHolder.ll_footer.setVisibility(View.VISIBLE);
						footHolder.tv_foot.setText("上拉加载更多...");
						break;
					case LOADING_MORE:
						footHolder.ll_footer.setVisibility(View.VISIBLE);
						footHolder.tv_foot.setText("正在加载更多数据...");
						break;
					case LOADING_FINISH:
						footHolder.ll_footer.setVisibility(View.VISIBLE);
						footHolder.tv_foot.setText("加载完成！");
						// Only the finished case touches the progress bar, and it hides it.
						footHolder.pb.setVisibility(View.GONE);
						break;
					case NO_LOADING:
						footHolder.ll_footer.setVisibility(View.GONE);//gone不占位置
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
			// The count is taken before removal, since the list is empty afterwards.
			int removedCount = mDatas.size();
			this.mDatas.removeAll(mDatas);
			notifyItemRangeRemoved(0, removedCount);
		}

		public void addData(List<Map<String, Object>> datas) {
			addData(0, datas);
		}

		//添加数据
		public void addData(int position, List<Map<String, Object>> datas) {
			// Null or empty input changes nothing.
			if (datas != null && datas.size() > 0) {
				// Appends at the end: with 20 rows and 5 new ones, positions 20 to 24 are reported
				// as inserted.
				this.mDatas.addAll(datas);
				notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
			}
		}


		// 在这里使用一个int值 0 代表普通的View， 1代表空页面的View,  2代表加载FootView
		@Override
		public int getItemCount() {
			// There is one extra item for the footer when rows exist, and otherwise a single item
			// for the empty view.
			if (mDatas.size() > 0) {
				return mDatas.size() + 1;

			} else {
				return 1;
			}
		}


		public boolean isToItem() {
			return false;
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			final View mView;
			TextView tv_date, tv_time, tv_btn, tv_stu_phone, tv_stu_name;

			ViewHolder(View view) {
				super(view);
				mView = view;
				tv_time = (TextView) view.findViewById(com.example.weixindemo.R.id.tv_time);
				tv_stu_phone = (TextView) view.findViewById(R.id.tv_stu_phone);
				tv_date = (TextView) view.findViewById(R.id.tv_date);
				tv_stu_name = (TextView) view.findViewById(R.id.tv_stu_name);
				tv_btn = (TextView) view.findViewById(R.id.tv_btn);
			}
		}

		@Override
		public void onClick(View view) {
			if (mOnItemClickListener != null) {
				// Passes the row map, serialized by fastjson, to the listener; nothing happens
				// when no listener is set.
				mOnItemClickListener.onItemClick(view, JSON.toJSONString(view.getTag()));
			}
		}


		private class FootViewHolder extends RecyclerView.ViewHolder {
			private TextView tv_foot;
			private ProgressBar pb;
			private LinearLayout ll_footer;

			FootViewHolder(View itemView) {
				super(itemView);
				pb = (ProgressBar) itemView.findViewById(R.id.pb);
				tv_foot = (TextView) itemView.findViewById(R.id.tv_foot);
				ll_footer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
			}

		}
	}
}
