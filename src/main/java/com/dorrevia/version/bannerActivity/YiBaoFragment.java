/*
 * Loads a paged list of rows from the server and shows them in a RecyclerView whose last slot is a
 * footer reporting the load status. onCreateView reads the arguments, wires pull-to-refresh and
 * calls getData, which posts start, limit and filter parameters. setStore parses the reply into
 * datas and totalNum. showData then acts on the shared state field: the first reply builds the
 * adapter in normalRequest, a refresh replaces the rows and a load-more appends them. The scroll
 * listener starts loadMoreData at the footer, and backStart rolls start back when a request fails.
 */
package com.dorrevia.version.bannerActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.version.adapter.GjssXiaoQuLiShiViewHolder;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class YiBaoFragment extends Fragment {
	/**
	 * 列表的类型： 普通（空布局）， 刷新（共***条）， 加载更多
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_REFREH = 1;
	private static final int STATE_MORE = 2;
	/**
	 * Defaults to STATE_NORMAL and is changed only by refreshData and loadMoreData. Nothing sets
	 * it back, so after the first pull or load-more every later reply takes that branch.
	 */
	private int state;
	/**
	 * Set true in loadMoreData and cleared in showData and backStart. The scroll listener will not
	 * start another page while it is true.
	 */
	private boolean loadingMore = false;

	private static final String TAG = "YiBaoFragment";
	/**
	 * 上下文
	 */
	private Context mContext;

	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListAdapter mAdapter;
	private int totalNum = 0;// 总条数
	/**
	 * Offset sent to the server, moved in steps of limit; for example, two load-mores from the
	 * first page make it 40.
	 */
	private int start = 0;
	private final int limit = 20;

	/**
	 * normalRequest hands this list object to the adapter. From the second reply on, setStore
	 * assigns a fresh parsed list here, so the field and the adapter's list are then different
	 * objects.
	 */
	private List<Map<String, Object>> datas = new ArrayList<>();

	/**
	 * Reused for every request; each call overwrites the same keys before posting.
	 */
	private Map<String, String> paramsMap = new HashMap<>();

	/**
	 * String.valueOf turns a missing argument into the text "null", so the equals check in getData
	 * cannot throw.
	 */
	String isYiBao = "";
	String STUXIAOQUID;
	private String stuid = "";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Fresco.initialize(getActivity());
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_te_se_ke_cheng_1, container, false);
		// Must run before getData, because the request reads STUXIAOQUID, isYiBao and stuid.
		getDataIntent();

		// Runs before getData because both request callbacks use mSwipeRefreshLayout.
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.lv);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// A pull-down always restarts from the first page through refreshData.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
	}

	private void getDataIntent() {
		// getString returns null for an absent key, and that null is handled later through
		// String.valueOf.
		Bundle arguments = getArguments();
		STUXIAOQUID = arguments.getString("STUXIAOQUID");
		isYiBao = String.valueOf(arguments.getString("isYiBao"));
		stuid = MySharedPreferences.getStr(getActivity(), Constant.STUIDKEY, "");
	}

	public void getData() {
		// The cast requires the host activity to be a BaseActivity.
		if (((BaseActivity) getActivity()).hasInternetConnected()) {
			String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
			Log.e("TAG", "列表页面请求地址：" + url);
			// For example, the second load-more sends start=40 and limit=20.
			paramsMap.put("start", "" + start);
			// The page size limit is also the step in loadMoreData and backStart and the
			// threshold in normalRequest.
			paramsMap.put("limit", "" + limit);
			paramsMap.put("tableId", "552");
			paramsMap.put("pageId", "10582");
			paramsMap.put("XIAOQUID_4_dicCond_pld", "0");
			paramsMap.put("XIAOQUID_4_andOr", "0");
			// String.valueOf(null) yields "null", so a missing value is sent as an empty string.
			paramsMap.put("XIAOQUID_searchEleId", String.valueOf(STUXIAOQUID).equals("null") ? "" : STUXIAOQUID);
			paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());

			// The student filter keys are added only when the argument is exactly "1".
			if (isYiBao.equals("1")) {
				paramsMap.put("STUIDS_5_dicCond_pld", "0");
				paramsMap.put("STUIDS_5_andOr", "0");
				paramsMap.put("STUIDS_searchEleId", stuid.equals("null")?"":stuid);
			}

			Log.e("YiBaoFragment", "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
			OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(getActivity()) {
				@Override
				public void onError1(Call call, Exception e, int id) {
					// On a network error the spinner stops, a load-more hides its footer, and
					// backStart reverts the page step.
					mSwipeRefreshLayout.setRefreshing(false);
					Log.e("YiBaoFragment", "onError: Call  " + call + "  id  " + id);
					if (state == STATE_MORE && mAdapter != null) {
						mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
					}
					backStart();
				}

				@Override
				public void onResponse1(String response, int id) {
					Log.e("YiBaoFragment", "onResponse: response " + response);
					// All parsing and display happen in setStore.
					setStore(response);
				}
			});
		} else {
			// The offline path mirrors the error path but leaves the footer status as it is.
			mSwipeRefreshLayout.setRefreshing(false);
			Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
			backStart();
		}
	}

	public void backStart() {
		loadingMore = false;
		// A failed or offline load-more gives back the page step taken in loadMoreData, so the next
		// try asks for the same page; the limit guard keeps start from going negative.
		if (state == STATE_MORE && start >= limit) {
			start -= limit;
		}
	}

	public void setStore(String json) {
		try {
			Map<String, Object> map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
			});

			// dataCount goes through String to Integer. A missing value becomes "null", which
			// throws NumberFormatException and reaches the catch below.
			totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
			Log.e("YiBaoFragment", "setStore: totalNum " + totalNum);
			// Unchecked cast; a dataList that is not a list throws ClassCastException, which the
			// catch also handles.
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
			// On the first load a bad reply still builds the adapter, using an empty list.
			datas = new ArrayList<>();
		}

		showData();
	}

	private void refreshData() {
		// A refresh asks again for the first page, whatever the current offset is.
		start = 0;
		state = STATE_REFREH;
		getData();
	}

	private void loadMoreData() {
		loadingMore = true;
		// The offset is advanced before the request. If the request fails, backStart subtracts the
		// same step.
		start += limit;
		state = STATE_MORE;
		getData();
	}

	private void showData() {
		Log.e("YiBaoFragment", "showData: " + state);
		// Cleared for every parsed reply, so a new load-more can start once this one is shown.
		loadingMore = false;
		// state stays STATE_NORMAL only until the first refresh or load-more, so only the first
		// response builds the adapter, or a refresh when none exists yet.
		switch (state) {
			case STATE_NORMAL:
				normalRequest();
				break;
			case STATE_REFREH:
				// A refresh that arrives before any adapter exists builds one, just as the first
				// load does.
				if (mAdapter == null) {
					normalRequest();
					mSwipeRefreshLayout.setRefreshing(false);
				} else if (mRecyclerView != null) {
					// The page replaces all rows. The total-count Snackbar appears only when the
					// page has rows.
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
					// Rows are appended only when the adapter already holds some. An empty page
					// switches the footer to LOADING_FINISH.
					if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
						if (datas != null && datas.size() > 0) {
							mAdapter.addData(mAdapter.getDatas().size(), datas);
							// Scrolls to the first new row; for example, 40 rows plus a page of 20
							// gives 60, then position 40.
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

		// A new adapter is built on every call, wrapping the current datas list.
		mAdapter = new ListAdapter(getActivity(), datas);
		mRecyclerView.setAdapter(mAdapter);

		// A first page shorter than limit means no further pages, so the footer is hidden at once;
		// for example, 7 rows is less than 20.
		if (datas.size() < limit) {
			mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
		}
		// 创建一个线性布局管理器
		final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
		// 设置布局管理器
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Updated on each scroll. Only lastVisibleItem feeds the decision; the others are only
			// logged.
			int lastVisibleItem, total, visible, past;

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
				Log.e("YiBaoFragment", "onScrollStateChanged: visi1 " + visible + "/" + total + "/" + past + "/" + lastVisibleItem);

				// Fires when scrolling stops with the footer visible, no load-more running and no
				// refresh spinning. For example, with 20 rows the count is 21 and the footer sits
				// at position 20.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
						&& !loadingMore && !mSwipeRefreshLayout.isRefreshing()) {

					// Compares the footer's position with the server total. For example, 20 < 57
					// loads more; once 57 rows are loaded the footer sits at 57, which is not less
					// than 57, so the finish text shows instead.
					if (lastVisibleItem < totalNum) {
						mAdapter.changeMoreStatus(mAdapter.LOADING_MORE);
						loadMoreData();
					} else {
						if (mSwipeRefreshLayout.isRefreshing()) {
						} else {
							mAdapter.changeMoreStatus(mAdapter.LOADING_FINISH);

							// The finish text shows briefly, then the footer is hidden 500 ms
							// later by a Handler on the scroll callback's thread.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mAdapter.changeMoreStatus(mAdapter.NO_LOADING);
								}
							}, 500);
						}
					}
				}
			}
		});

		mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {
			}
		});

		// This listener replaces the one set just above. A row click starts CourseDelActivity,
		// passing the row map as JSON under "data".
		mAdapter.setOnItemClickListener(new ListAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {

				Intent intent = new Intent(YiBaoFragment.this.getActivity(), CourseDelActivity.class);
				intent.putExtra("data", data);

				YiBaoFragment.this.startActivity(intent);
			}
		});
	}

	/**
	 * Shows one view per row plus a trailing footer, or a single empty view when there are no
	 * rows.
	 */
	public static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
		private static final String TAG = "ListAdapter";
		// 上拉加载更多
		public static final int PULLUP_LOAD_MORE = 0;
		// 正在加载中
		public static final int LOADING_MORE = 1;
		// 加载完成已经没有更多数据了
		public static final int LOADING_FINISH = 2;
		// 不加载更多
		public static final int NO_LOADING = 3;

		/**
		 * Chooses the footer text in onBindViewHolder and is changed only through
		 * changeMoreStatus.
		 */
		private int load_more_status = PULLUP_LOAD_MORE;
		/**
		 * 空布局
		 */
		private static final int VIEW_TYPE = 1;
		private static final int TYPE_FOOTER = 2;  //底部FootView
		private static final int TYPE_ITEM = 0;    //普通Item View

		private Context mContext;
		private List<Map<String, Object>> mDatas;
		private OnRecyclerViewItemClickListener mOnItemClickListener = null;

		private RequestOptions options;  //Glide的配置

		public ListAdapter(Context context, List<Map<String, Object>> data) {
			mDatas = data;
			mContext = context;
			// One set of Glide options is shared by every row image.
			options = new RequestOptions()
					.centerCrop()
					.placeholder(com.example.weixindemo.R.drawable.camera_btn_nor)
					.priority(Priority.HIGH)
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
		}

		@Override
		public int getItemViewType(int position) {
			// An empty list yields one VIEW_TYPE item. Otherwise the last position is the footer
			// (2, TYPE_FOOTER) and every other position is a row (0, TYPE_ITEM).
			if (mDatas.size() <= 0) {
				return VIEW_TYPE;
			}

			if (position + 1 == getItemCount()) {
				return 2;
			} else {
				return 0;
			}
		}

		public void changeMoreStatus(int status) {
			load_more_status = status;
			// Rebinds every visible holder, so the footer picks up the new status.
			notifyDataSetChanged();
		}

		public static interface OnRecyclerViewItemClickListener {
			void onItemClick(View v, String data);
		}

		public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
			this.mOnItemClickListener = listener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			mContext = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			Log.e("TAG", "viewType:" + viewType);
			RecyclerView.ViewHolder holder;
			if (VIEW_TYPE == viewType) {
				View v = inflater.inflate(R.layout.empty_view, parent, false);  //空布局
				holder = new EmptyViewHolder(v);
			} else if (viewType == TYPE_ITEM) {  //普通View
				View v = inflater.inflate(R.layout.activity_te_se_ke_cheng_li_shi_item, parent, false);
				// The adapter itself is the click handler; onClick reads the tag that
				// onBindViewHolder sets.
				v.setOnClickListener(this);
				holder = new GjssXiaoQuLiShiViewHolder(v);
			} else if (viewType == TYPE_FOOTER) {  //脚布局
				View v = inflater.inflate(R.layout.list_foot_loading, parent, false);
				holder = new FootViewHolder(v);
			} else {
				// Only the three view types above produce a holder.
				holder = null;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof GjssXiaoQuLiShiViewHolder) {
				GjssXiaoQuLiShiViewHolder itemHolder = (GjssXiaoQuLiShiViewHolder) holder;
				Map<String, Object> item = getData(position);
				Log.e("ListAdapter", "onBindViewHolder: item " + item.toString());
				// The image path is appended to the base URL; a missing value becomes "null".
				String SHOUYEHUODONGTUPIANs = String.valueOf(item.get("SHOUYEHUODONGTUPIAN"));

				Glide
						.with(mContext)
						.load("http://media-bucket.example/" + SHOUYEHUODONGTUPIANs)
						.apply(options)
						.into(itemHolder.activity_title_banner);
				itemHolder.activity_title.setText(String.valueOf(item.get("HUODONGZHUTI")));
				itemHolder.activity_xiaoqu.setText(String.valueOf(item.get("XIAOQUMINGCHENG")));
				itemHolder.activity_leixing.setText(String.valueOf(item.get("DIC_HUODONGLEIXING")));
				itemHolder.activity_kaishishijian.setText(String.valueOf(item.get("HUODONGKAISHISHIJIAN")));
				itemHolder.activity_jieshushijian.setText(String.valueOf(item.get("HUODONGJIESHUSHIJIAN")));
				// onClick serialises this tag, the row's map, into the click payload.
				itemHolder.itemView.setTag(item);
			} else if (holder instanceof FootViewHolder) {

				FootViewHolder footViewHolder = (FootViewHolder) holder;
				switch (load_more_status) {
					case PULLUP_LOAD_MORE:
						footViewHolder.ll_footer.setVisibility(View.VISIBLE);
						((FootViewHolder) holder).tv_foot.setText("上拉加载更多...");
						break;
					case LOADING_MORE:
						footViewHolder.ll_footer.setVisibility(View.VISIBLE);
						footViewHolder.tv_foot.setText("正在加载更多数据...");
						break;
					// Only this status hides the progress bar; the other visible states leave its
					// visibility as it was.
					case LOADING_FINISH:
						footViewHolder.ll_footer.setVisibility(View.VISIBLE);
						footViewHolder.tv_foot.setText("加载完成！");
						((FootViewHolder) holder).pb.setVisibility(View.GONE);
						break;
					case NO_LOADING:
						footViewHolder.ll_footer.setVisibility(View.GONE);
						break;
				}
			}
		}

		private Map<String, Object> getData(int i) {
			return mDatas.get(i);
		}

		public List<Map<String, Object>> getDatas() {
			return mDatas;
		}

		public void clearData() {
			// The count is taken before clearing so the removal notice covers every former
			// position.
			int removedCount = mDatas.size();
			mDatas.removeAll(mDatas);
			notifyItemRangeRemoved(0, removedCount);
		}

		public void addData(List<Map<String, Object>> list) {
			addData(0, list);
		}

		/**
		 * The list is always appended at the end. For example, 40 rows plus 20 reports an
		 * insertion of 20 starting at 40.
		 */
		public void addData(int position, List<Map<String, Object>> list) {
			if (list != null && list.size() > 0) {
				mDatas.addAll(list);
				notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
			}
		}

		@Override
		public int getItemCount() {
			// Adds one slot for the footer; an empty list still reports one item, the empty view.
			return mDatas.size() > 0 ? mDatas.size() + 1 : 1;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				// The tag is the row map, turned into a JSON string with fastjson before it is
				// passed on.
				mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
			}
		}

		//脚布局ViewHolder
		private class FootViewHolder extends RecyclerView.ViewHolder {

			private ProgressBar pb;
			private TextView tv_foot;
			private LinearLayout ll_footer;

			/**
			 * Looks up the progress bar, text and container that the footer states in
			 * onBindViewHolder show or hide.
			 */
			FootViewHolder(View view) {
				super(view);
				pb = (ProgressBar) view.findViewById(R.id.pb);
				tv_foot = (TextView) view.findViewById(R.id.tv_foot);
				ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
			}
		}

		public boolean isToItem() {
			return false;
		}
	}
}
