/*
 * Shows one server-defined table as a paged, pull-to-refresh list and lets the user act on each
 * row. initView reads tableId, pageId and the title from the "itemData" extra, then getData posts
 * start/limit paging parameters to model_interfaceToList.do. setStore parses the response: it
 * filters the toolbar and row buttons against the login's permission keys, merges fieldSet and
 * dataList into rows through DataProcess, and hands off to showData. The fields state, start and
 * totalNum tie the first load, refresh and load-more together. HomeAdapter binds the rows and
 * routes button taps to edit, view, log, delete or direct-operation flows, and a CRUD_action
 * broadcast triggers a refresh.
 */
package com.dorrevia.kehuhua.adcustom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrevia.kehuhua.adapter.SpacesItemDecoration;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.AlignTextView;
import com.dorrevia.kehuhua.webView.TeachLogActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ListActivity5 extends BaseActivity{
	/**
	 * Row-level operation buttons from the latest response, each stamped with tableIdList and
	 * pageIdList and then permission-filtered. HomeAdapter copies them on every bind, and the
	 * expand link passes them to InfoActivity.
	 */
	List<Map<String, Object>> operaButtonSetList;
	/**
	 数据列表
	 **/
	private List<List<Map<String, String>>> datas;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private HomeAdapter homeAdapter;
	private List<Map<String, Object>> childTab;

	/**
	 * 标题栏
	 */
	public CommonToolbar mToolbar;
	/**
	 总个数 服务端返回值dataCount
	 **/
	private int totalNum = 0;
	/**
	 * Offset sent as "start". loadMoreData advances it by limit, refreshData resets it to 0, and
	 * backStart or onError1 move it back when a request does not succeed.
	 */
	private int start = 0;
	/**
	 * Page size sent as "limit", and the step used for start.
	 */
	private final int limit = 20;
	/**
	 * 判断当前页面 状态
	 */
	private static final int STATE_NORMAL = 0;
	/**
	 * STATE_REFREH makes showData replace the adapter data; STATE_MORE makes it append.
	 * STATE_NORMAL builds a new adapter.
	 */
	private static final int STATE_REFREH = 1;
	private static final int STATE_MORE = 2;
	/**
	 * Rebuilt on every getData call, so no parameter carries over from an earlier request.
	 */
	private Map<String, String> paramsMap;
	private String tableId;
	private String pageId;
	/**
	 * Action of the broadcast that the receiver registered in initView listens for; each one
	 * received reloads the list from the first page.
	 */
	public static final String CRUD_action = "com.dorrevia.kehuhua.ListActivity5.CRUD";

	private int state = STATE_NORMAL;
	private static final String TAG = "ListActivity5";
	/**
	 * Toolbar buttons after permission filtering. It starts empty so that setButtonSet hides the
	 * right text until a response supplies buttons.
	 */
	private List<Map<String, Object>> buttonSet = new ArrayList<>();
	private PopupWindow toolListPop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_avtivity5);
		ButterKnife.bind(this);
		Log.e(TAG, "进入Tab");
		initView();

	}

	@Override
	public void initView() {
		// The loading dialog is dismissed in both request callbacks and in the no-network branch
		// of getData.
		dialog.show();
		mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
		try {
			// If the color resource is missing, the toolbar keeps its layout background.
			mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		mToolbar.setLeftButtonOnClickListener(view -> finish());
		mToolbar.setRightTextView("添加");
		// Must run after mToolbar is assigned, because it sets the toolbar title; it must also run
		// before getData, which sends tableId and pageId.
		getIntentData();
		mRecyclerView = (RecyclerView) findViewById(R.id.lv);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
		// state is still STATE_NORMAL here, so the first successful response builds the adapter in
		// normalRequest.
		getData();
		IntentFilter intentFilter = new IntentFilter(CRUD_action);
		// Paired with unregisterReceiver in onDestroy.
		mContext.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void getIntentData() {
		Map<String, Object> map = new HashMap<>();
		String itemData = getIntent().getStringExtra("itemData");
		// If parsing throws, the empty map is kept, so tableId and pageId fall back to "". A
		// missing menuName becomes the text "null" through String.valueOf.
		try {
			map = JSON.parseObject(itemData, new TypeReference<Map<String, Object>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		tableId = Utils.stringNotNull(map.get("tableId"), "");
		pageId = Utils.stringNotNull(map.get("pageId"), "");
		String menuName = String.valueOf(map.get("menuName"));
		mToolbar.setTitle(menuName);
		Log.e(TAG, "tab中获取完传递数据");
	}

	/**
	 * 显示 关联Pop弹框
	 */
	public void buttonList(List<Map<String, Object>> tvList) {
		try{
			// Works as a toggle: calling it while the popup is showing only closes it.
			if (toolListPop != null && toolListPop.isShowing()) {
				toolListPop.dismiss();
			} else {
				LayoutInflater mLayoutInflater = getLayoutInflater();
				View view = mLayoutInflater.inflate(R.layout.activity_list_buttonlist, null);
				ListView buttonList = (ListView) view.findViewById(R.id.buttonList);
				TextView tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
				tv_dismiss.setOnClickListener(v -> toolListPop.dismiss());
				// Each map in tvList supplies its "buttonName" value to the listItem view of one
				// list row.
				SimpleAdapter mAdapter = new SimpleAdapter(this, tvList, R.layout.activity_list_buttonlist_item, new String[]{"buttonName"}, new int[]{R.id.listItem});
				buttonList.setAdapter(mAdapter);
				buttonList.setOnItemClickListener((parent, view1, position, id) -> {
					// toPage has an empty body in this class, so choosing a toolbar button only
					// closes the popup.
					toPage(position, tvList);
					if (toolListPop != null && toolListPop.isShowing()) {
						toolListPop.dismiss();
					}
				});
				initPopWindowDropdown(view);
			}
		}catch (Exception e){
			// Any exception while building the popup ends in this toast, and no popup appears.
			Toast.makeText(ListActivity5.this, "无按钮数据", Toast.LENGTH_SHORT).show();
		}

	}


	public void initPopWindowDropdown(View popupWindow) {
		//设置popupWindow弹出窗体的宽高
		toolListPop = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		//设置popupWindow动画
		toolListPop.setAnimationStyle(R.style.PopupWindowAnimation);

		//实例化一个白色的ColorDrawable作为背景
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		// Opaque white background behind the popup content.
		toolListPop.setBackgroundDrawable(dw);

		//设置popupWindow的显示位置
		toolListPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		//设置背景半透明
		backgroundAlpha(0.7f);
		//添加popupWindow关闭事件
		toolListPop.setOnDismissListener(new popupDismissListener());

		// Returning false leaves every touch to the views' normal handling.
		popupWindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha from 0 to 1 applies to the entire activity window, not only to one view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * ppw弹框关闭回调
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	public void getData() {
		// hasInternetConnected comes from BaseActivity.
		if (hasInternetConnected()) {
			String dataUrl = LoginUtils.getRootUrl(mContext)+"model_interfaceToList.do";
			Log.e("TAG", "列表页面请求地址：" + dataUrl);
			paramsMap = new HashMap();
			paramsMap.put("tableId", tableId);
			paramsMap.put("pageId", pageId);
			//分页参数
			paramsMap.put("start", start + "");
			paramsMap.put("limit", limit + "");
			paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
			// Only while the shared Constant.stu_index is non-empty are the three extra fields
			// added; onDestroy clears it.
			if (!Constant.stu_index.equals("")) {
				paramsMap.put("ctType", "-1");
				paramsMap.put("SourceDataId", Constant.stu_homeSetId);
				paramsMap.put("pageType", "1");
			}
			Log.e(TAG, "getData: 列表页面请求参数paramsMap " + paramsMap.toString());
			OkHttpUtils.post().params(paramsMap).url(dataUrl).build().execute(new EdusStringCallback1(mContext) {

				@Override
				public void onError1(Call call, Exception e, int id) {
					mSwipeRefreshLayout.setRefreshing(false);
					dialog.dismiss();
					// Undoes a load-more step that did not return data, so the same page is
					// requested again next time.
					backStart();
					if (homeAdapter != null) {
						// During load-more the adapter shows its failure footer. Otherwise start
						// is re-derived from the rows on screen; for example, 45 shown rows give
						// max(45 - 20, 0) = 25.
						if (state == STATE_MORE) {
							homeAdapter.loadMoreFail();
						} else {
							start = Math.max(homeAdapter.getData().size() - limit, 0);
							homeAdapter.setEnableLoadMore(true);
						}
					}
				}

				@Override
				public void onResponse1(String response, int id) {
					Log.e(TAG, "onResponse: response " + response);
					dialog.dismiss();
					// setStore parses the body and always ends in showData, which reads state to
					// choose how to apply the rows.
					setStore(response);
				}
			});
		} else {
			((BaseActivity) mContext).dialog.dismiss();
			mSwipeRefreshLayout.setRefreshing(false);
			Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
			backStart();
		}
	}

	/**
	 * 加载更多未能请求时回退起始条数
	 */
	public void backStart() {
		// Only loadMoreData advances start, so only STATE_MORE rolls it back. The start >= limit
		// guard keeps it from going negative; for example, 40 becomes 20, while 0 stays 0.
		if (state == STATE_MORE && start >= limit) {
			start = start - limit;
		}
	}

	/**
	 * 解析列表数据
	 */
	public void setStore(String response) {
		// These start empty so that combineSetData and showData still run when the response cannot
		// be parsed or lacks these keys.
		List fieldSet = new ArrayList();
		List dataList = new ArrayList();
		try {
			Map<String, Object> map1 = JSON.parseObject(
					response, new TypeReference<Map<String, Object>>() {
					});
			Map pageSet = (Map) map1.get("pageSet");
			// dataCount becomes totalNum, which the load-more listener compares with the shown row
			// count to stop paging.
			totalNum = Integer.valueOf(String.valueOf(map1.get("dataCount")));
			Log.e(TAG, "setStore: totalNum " + totalNum);
			if (pageSet.get("childTabs") != null) {
				// The childTabs value is turned back into text and parsed again as a list of maps.
				String childTabStr = String.valueOf(pageSet.get("childTabs"));
				childTab = new ArrayList<>();
				childTab = JSON.parseObject(childTabStr, new TypeReference<List<Map<String, Object>>>() {});
				Log.e(TAG, "setStore: childTab " + childTab.toString());
			}
			if (pageSet.get("operaButtonSet") != null) {
				try {
					operaButtonSetList = (List<Map<String, Object>>) pageSet.get("operaButtonSet");
					if (operaButtonSetList.size() > 0) {
						// Each button gets the current tableId and pageId so that to123Button and
						// toDelete can read them from the button map alone.
						for (int i = 0; i < operaButtonSetList.size(); i++) {
							operaButtonSetList.get(i).put("tableIdList", tableId);
							operaButtonSetList.get(i).put("pageIdList", pageId);
						}
					}
					Log.e(TAG, "setStore: operaButtonSetList " + operaButtonSetList.toString());
					// When the login holds a non-empty button list, a button is kept only if that
					// list contains its "pageId_buttonId" key; for example, pageId P1 and buttonId
					// 7 give "P1_7". With no list, nothing is removed.
					if (!Utils.stringIsNull(LoginUtils.getLoginData(this).getButtons())) {//有按钮权限key清单
						Iterator<Map<String, Object>> iter = operaButtonSetList.iterator();
						while (iter.hasNext()) {
							Map<String, Object> next = iter.next();//pageId_buttonId 拼成key
							String key = next.get("pageIdList") + "_" + next.get("buttonId");
							Log.e(TAG, "setStore: Constant.buttons " + LoginUtils.getLoginData(this).getButtons());
							Log.e(TAG, "setStore: getKey " + key);
							if (!LoginUtils.getLoginData(this).getButtons().contains(key)) {//除去无权限此key
								iter.remove();
							}
						}
					}
					Log.e(TAG, "setStore: operaButtonSetList1 " + operaButtonSetList);
				} catch (Exception e1) {
					// A failure in the row-button handling is caught here, so the rest of the
					// response is still parsed.
					e1.printStackTrace();
				}
			}
			fieldSet = (List) pageSet.get("fieldSet");
			Log.e("TAG","获取fieldSet"+ fieldSet.toString());
			// String.valueOf turns a missing buttonSet into the text "null"; this is only for
			// logging, while the null check below uses the raw value.
			String buttonSets = String.valueOf(pageSet.get("buttonSet"));
			Log.e(TAG, "setStore: buttonSet1列表所有按钮  " + buttonSets);
			if (pageSet.get("buttonSet") != null) {
				Log.e(TAG, "setStore: but1 " + buttonSets);
				buttonSet = (List<Map<String, Object>>) pageSet.get("buttonSet");
				for (int i = 0; i < buttonSet.size(); i++) {
					// Stamped and filtered the same way as the row buttons, then setButtonSet
					// updates the toolbar.
					buttonSet.get(i).put("tableIdList", tableId);
					buttonSet.get(i).put("pageIdList", pageId);
				}
				if (!Utils.stringIsNull(LoginUtils.getLoginData(this).getButtons())) {//有按钮权限key清单
					Iterator<Map<String, Object>> iter = buttonSet.iterator();
					while (iter.hasNext()) {
						Map<String, Object> next = iter.next();//pageId_buttonId 拼成key
						String key = next.get("pageIdList") + "_" + next.get("buttonId");
						Log.e(TAG,"setStore: buttonSet2拼接好待筛选的key "+key);
						Log.e(TAG, "setStore: buttonSet2登录时获取的总Key " + LoginUtils.getLoginData(this).getButtons());
						if (!LoginUtils.getLoginData(this).getButtons().contains(key)) {//除去无权限此key
							iter.remove();
						}
					}
				}
				setButtonSet();
				Log.e("TAG","获取buttonSet"+buttonSet);

			}
			dataList = (List) map1.get("dataList");
			Log.e("TAG","获取dataList"+ dataList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are built even after a parse failure, with whatever fieldSet and dataList were read
		// before the exception.
		datas =  DataProcess.combineSetData(tableId,pageId,fieldSet,dataList);
		showData();

	}

	public void setButtonSet() {
		Log.e(TAG, "setButtonSet: buttonSet " + buttonSet.toString());
		// The right toolbar text appears only when at least one permitted button remains; tapping
		// it opens buttonList with those buttons.
		if (buttonSet.size() > 0) {
			mToolbar.showRightTextView();
			mToolbar.setRightTextViewOnClickListener(view -> buttonList(buttonSet));
		} else {
			mToolbar.hidetvRightTextView();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each CRUD_action broadcast reloads from the first page through the refresh path.
			refreshData();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static value that getData checks before adding ctType, SourceDataId
		// and pageType.
		Constant.stu_index="";
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 刷新
	 */
	private void refreshData() {
		//1.刷新期间禁止上拉加载
		if (homeAdapter != null) {
			// Load-more is switched off while start is reset to 0, so a load-more cannot run
			// against the reset offset; showData switches it back on.
			homeAdapter.setEnableLoadMore(false);
		}
		start = 0;
		// If no adapter exists yet, for example because the first load failed, the response is
		// handled as a first load and builds the adapter.
		state = homeAdapter == null ? STATE_NORMAL : STATE_REFREH;
		getData();
	}

	/**
	 * 加载更多
	 */
	private void loadMoreData() {
		// For example, start goes from 0 to 20. If the request fails, backStart or onError1
		// restore it.
		start = start + limit;
		state = STATE_MORE;
		getData();
	}

	private void showData() {
		Log.e(TAG, "showData: " + state);
		// STATE_NORMAL builds a new adapter, STATE_REFREH replaces the rows and scrolls to the
		// top, and STATE_MORE appends the rows and closes the load-more footer. state itself is
		// changed only by refreshData and loadMoreData.
		switch (state) {
			case STATE_NORMAL:
				normalRequest();
				mSwipeRefreshLayout.setRefreshing(false);
				break;
			case STATE_REFREH:
				if (mRecyclerView == null) {
					return;
				}
				if (homeAdapter == null) {
					return;
				}
				homeAdapter.setNewData(datas);
				mRecyclerView.scrollToPosition(0);
				//有数据时显示总条数
				if (datas.size() > 0) {
					Snackbar.make(mRecyclerView, "共" + totalNum + "条", Snackbar.LENGTH_SHORT)
							.show();
				}
				mSwipeRefreshLayout.setRefreshing(false);
				//2.恢复上拉加载
				homeAdapter.setEnableLoadMore(true);
				break;
			case STATE_MORE:
				if (mRecyclerView == null) {
					return;
				}
				if (homeAdapter == null) {
					return;
				}
				homeAdapter.addData(datas);
				homeAdapter.loadMoreComplete();
				break;
		}
	}

	public void normalRequest() {
		// A new adapter is created on every STATE_NORMAL response and bound to the current datas.
		homeAdapter = new ListActivity5.HomeAdapter(R.layout.activity_list_item_2, datas);
		homeAdapter.openLoadAnimation();
		// For example, with totalNum 45, reaching the end with 40 rows loads another page, while
		// reaching it with 45 rows ends paging.
		homeAdapter.setOnLoadMoreListener(() -> {
			if (homeAdapter.getData().size() >= totalNum) {
				homeAdapter.loadMoreEnd();
			} else {
				loadMoreData();
			}
		}, mRecyclerView);
		// Turns load-more off when the first page does not fill the RecyclerView.
		homeAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
		mRecyclerView.setAdapter(homeAdapter);
	}

	/**
	 列表适配器
	 **/
	public class HomeAdapter extends BaseQuickAdapter<List<Map<String, String>>, BaseViewHolder> {
		List<List<Map<String, String>>> data;
		/**
		 * One operation popup per adapter; popButton uses it as a toggle.
		 */
		private PopupWindow popupWindow;
		HomeAdapter(int layoutResId, List<List<Map<String, String>>> data1) {
			super(layoutResId, data1);
			data = data1;
		}
		@Override
		protected void convert(final BaseViewHolder holder, final List<Map<String, String>> item) {
			try {
				// Field positions 1 to 6 fill the six label and value pairs. Position 0 is not
				// shown and supplies allItemData and mainId for the buttons below. An exception,
				// such as a row with fewer entries, stops filling the remaining pairs.
				setWord(holder, item, R.id.left1, R.id.right1, 1);
				setWord(holder, item, R.id.left2, R.id.right2, 2);
				setWord(holder, item, R.id.left3, R.id.right3, 3);
				setWord(holder, item, R.id.left4, R.id.right4, 4);
				setWord(holder, item, R.id.left5, R.id.right5, 5);
				setWord(holder, item, R.id.left6, R.id.right6, 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<Map<String, Object>> operaButtonNow = new ArrayList<>();
			List<Map<String, Object>> operaButton = new ArrayList<>();
			// Each button map is copied before the row-specific dataId is written, so rows never
			// share or overwrite one map in operaButtonSetList.
			if (operaButtonSetList != null) {
				for (int i = 0; i < operaButtonSetList.size(); i++) {
					Map<String, Object> map = new HashMap<>();
					for (String key : operaButtonSetList.get(i).keySet()) {
						map.put(key, operaButtonSetList.get(i).get(key));
					}
					Log.e(TAG, "onBindViewHolder: mapTemp " + map.toString());
					operaButton.add(map);
				}
			}
			if (operaButton.size() > 0) {
				Map<String, Object> caoZuo = JSON.parseObject(item.get(0).get("allItemData"), new TypeReference<Map<String, Object>>() {});
				Log.e(TAG, "onBindViewHolder: operaButton.size() " + operaButton.size());
				for (int i = 0; i < operaButton.size(); i++) {
					// The row's "BTN_SHOW_" + buttonId value decides visibility: missing
					// (String.valueOf gives "null") or "1" shows the button, and any other value
					// skips it. For example, BTN_SHOW_9 = "0" hides button 9 for this row.
					String showOr = String.valueOf(caoZuo.get("BTN_SHOW_" + operaButton.get(i).get("buttonId")));
					if (!showOr.equals("null") && !showOr.equals("1")) {
						continue;
					}
					operaButton.get(i).put("dataId", item.get(0).get("mainId"));
					operaButton.get(i).put("tableIdList", tableId);
					operaButton.get(i).put("pageIdList", pageId);
					operaButtonNow.add(operaButton.get(i));
				}
				Log.e(TAG, "onBindViewHolder: operaButtonNow " + operaButtonNow.toString());
				try {
					// The first three visible buttons get fixed slots 0 to 2, and unused slots and
					// their dividers are hidden.
					if (operaButtonNow.size() > 0) {
						holder.setGone(R.id.list_opera_layout, true);
						set123Button(holder, item, operaButtonNow, operaButtonNow, 0, R.id.view_line, R.id.list_opera0, R.id.list_opera0_tv);
					} else {
						holder.setGone(R.id.view_line, false);
						holder.setGone(R.id.list_opera_layout, false);
						holder.setGone(R.id.list_opera0, false);
					}
					if (operaButtonNow.size() > 1) {
						set123Button(holder, item, operaButtonNow, operaButtonNow, 1, R.id.line_view1, R.id.list_opera1, R.id.list_opera1_tv);
					} else {
						holder.setGone(R.id.list_opera1, false);
						holder.setGone(R.id.line_view1, false);
					}
					if (operaButtonNow.size() > 2) {
						set123Button(holder, item, operaButtonNow, operaButtonNow, 2, R.id.line_view2, R.id.list_opera2, R.id.list_opera2_tv);
					} else {
						holder.setGone(R.id.list_opera2, false);
						holder.setGone(R.id.line_view2, false);
					}
					// With more than three buttons, the "all" entry opens popButton with the
					// complete list, including the three already shown.
					if (operaButtonNow.size() > 3) {
						holder.setGone(R.id.list_opera_all, true);
						holder.setGone(R.id.line_view3, true);
						holder.setOnClickListener(R.id.list_opera_all, view -> popButton(operaButtonNow, item));
					} else {
						holder.setGone(R.id.list_opera_all, false);
						holder.setGone(R.id.line_view3, false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			boolean mongo1 = false;
			// mongo1 is set when any field name of the row contains "mongodbId".
			for (int i = 0; i < item.size(); i++) {
				if (String.valueOf(item.get(i).get("fieldCnName")).contains("mongodbId")) {
					mongo1 = true;
				}
			}
			// The expand link appears when the row has more than 7 entries or a mongodbId field.
			// It opens InfoActivity with the whole row and the outer activity's row buttons as
			// JSON.
			if (item.size() <= 7 && (mongo1 == false)) {
				holder.setGone(R.id.click_open, false);
			} else {
				holder.setGone(R.id.click_open, true);
				LinearLayout linearLayout = holder.getView(R.id.click_open);
				linearLayout.setFocusable(true);
				linearLayout.setFocusableInTouchMode(true);
				linearLayout.requestFocus();
				linearLayout.setOnClickListener(v -> {
					Intent intent = new Intent();
					intent.setClass(mContext, InfoActivity.class);
					intent.putExtra("childData", JSON.toJSONString(item));
					intent.putExtra("operaButtonSet", JSON.toJSONString(outerActivity().operaButtonSetList));
					mContext.startActivity(intent);
				});
			}
		}

		/**
		 * Shows slot caozuo12 with its divider, labels it with that button's buttonName, and sends
		 * taps to to123Button. Both list arguments are the same list at every call site.
		 */
		private void set123Button(BaseViewHolder holder, List<Map<String, String>> item, List<Map<String, Object>> operaButtonNow, List<Map<String, Object>> operaButton, int caozuo12, int view_line, int list_opera1, int list_opera1_tv) {
			holder.setGone(view_line, true);
			holder.setGone(list_opera1, true);
			holder.setText(list_opera1_tv, Utils.stringNotNull(String.valueOf(operaButtonNow.get(caozuo12).get("buttonName")), ""));
			holder.setOnClickListener(list_opera1, view -> to123Button(operaButton.get(caozuo12), item));
		}

		/**
		 * 设置 item 中存值的显示
		 */
		private void setWord(BaseViewHolder holder, List<Map<String, String>> item, int leftId, int rightId, int i) {
			String left = item.get(i).get("fieldCnName");
			// Fields whose name contains "mongodbId" are left without text or visibility changes.
			// A label equal to the text "null" is shown empty.
			if(!left.contains("mongodbId")) {
				((AlignTextView) holder.getView(leftId)).setAlingText(left.equals("null") ? "" : left);
				holder.setGone(leftId, true);
				String right = Utils.stringNotNull(item.get(i).get("fieldCnName2"), "");
				holder.setGone(rightId, true);
				callTo((TextView) holder.getView(rightId), right);
			}
		}

		/**
		 * 若符合规则 则显示电话 否则 普通的text 显示并不处理
		 *
		 * @param right right
		 */
		private void callTo(TextView right, String word) {
			if (right != null) {
				String voucherType = word;
				// The underline and click handler are cleared first, so a view that showed a phone
				// number before does not keep them for plain text.
				right.setPaintFlags(right.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				right.setOnClickListener(null);
				//手机表达式
				if (isMobile(voucherType)) {
					if (Constant.shouldCall) {
						right.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						right.getPaint().setAntiAlias(true);//抗锯齿
						right.setOnClickListener(v -> {
							// 系统拨号
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + voucherType));
							mContext.startActivity(intent);
						});
					} else {
						word = word.substring(0, 3) + "****" + word.substring(7, word.length());
					}
				}
				right.setText(word);
			}
		}

		/**
		 * 验证手机格式
		 */
		private boolean isMobile(String mobile) {
			String reg = "[1]\\d{10,20}";
			return !TextUtils.isEmpty(mobile) && mobile.matches(reg);
		}

		/**
		 * 调用删除Api
		 */
		private void deleteItems(Map<String, String> paramsMap) {
			// A body whose first character is "1" opens ListActivity4. Any other body is shown in
			// a toast together with the table-association hint. Errors are only logged.
			String dataUrl = LoginUtils.getRootUrl(mContext) + "delete_interfaceDelete.do";
			Log.e("TAG", "获取dataUrl " + dataUrl);
			Log.e(TAG, "删除参数  " + paramsMap.toString());
			OkHttpUtils.post().params(paramsMap).url(dataUrl).build().execute(new EdusStringCallback1(mContext) {
				@Override
				public void onError1(Call call, Exception e, int id) {
					Log.e(TAG, "onError: " + "Call  " + call + "  id  " + id);
				}

				@Override
				public void onResponse1(String response, int id) {
					Log.e(TAG, "onResponse: " + "  id  " + id);
					Log.e("TAG", "删除返回数据" + response);
					if (response.substring(0, 1).equals("1")) {
						Intent intent = new Intent();
						intent.setClass(mContext, ListActivity4.class);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext, response + mContext.getString(R.string.please_check_table_association), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * 处理直接操作的弹出框
		 *
		 * @param tableId       表ID
		 * @param pageId        页面ID
		 * @param dataId        数据ID 仅传一个
		 * @param directSetIds  列表触发集合
		 */
		private void toDOperation(String tableId, String pageId, String dataId, String directSetIds) {
			// Asks for confirmation first; only the positive button calls directOper.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
			builder.setMessage(R.string.if_direct_operation);
			builder.setTitle(R.string.direct_operation);
			builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
				dialog.dismiss();
				directOper(tableId, pageId, dataId, directSetIds);
			});
			builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
			builder.create().show();
		}

		/**
		 * 直接操作---列表
		 *
		 * @param tableId       表id
		 * @param pageId        页面id
		 * @param dataId        数据id
		 * @param directSetIds  列表集合触发
		 */
		private void directOper(String tableId, String pageId, String dataId, String directSetIds) {
			// A response that Utils.string2Number turns into a nonzero value counts as success: it
			// shows a toast and finishes the activity. Zero shows the failure toast, and request
			// errors are ignored.
			String url = LoginUtils.getRootUrl(mContext) + "update_interfaceDicrectTrigger.do";
			Log.e("TAG", "直接操作请求地址： " + url);
			Map<String, String> params= new HashMap<>();
			params.put("tableId", tableId);
			params.put("pageId", pageId);
			params.put("dataIds", dataId);
			params.put("directSetIds", directSetIds);
			params.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
			Log.e(TAG, "直接操作参数  " + params.toString());
			OkHttpUtils.post().params(params).url(url).build().execute(new EdusStringCallback1(mContext) {
				@Override
				public void onError1(Call call, Exception e, int id) {
				}

				@Override
				public void onResponse1(String response, int id) {
					Log.e(TAG, "直接操作请求返回数据: " + response + "  id  " + id);
					if (Utils.string2Number(response) != 0) {
						Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
						((Activity)mContext).finish();
					} else {
						Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * 弹出框--删除
		 */
		private void toDelete(Map<String, Object> map, String tableIdList) {
			// The pageId sent is the button's startTurnPage, and delIds is the single dataId that
			// convert stamped from the row's mainId. The request runs only after the user
			// confirms.
			Map<String, String> params = new HashMap<>();
			params.put("tableId", tableIdList);
			params.put("pageId", String.valueOf(map.get("startTurnPage")));
			params.put("delIds", String.valueOf(map.get("dataId")));
			params.put("buttonType", String.valueOf(map.get("buttonType")));
			params.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.database_will_be_deleted);
			builder.setTitle(R.string.delete);
			builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
				dialog.dismiss();
				deleteItems(params);
			});
			builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
			builder.create().show();
		}

		/**
		 * 获取LayoutInflater。
		 */
		private LayoutInflater getLayoutInflaterFromAdapter(Context context) {
			// Fails loudly with AssertionError instead of returning null.
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mLayoutInflater == null) {
				throw new AssertionError("LayoutInflater not found.");
			}
			return mLayoutInflater;
		}


		@SuppressLint("ClickableViewAccessibility")
		private void popButton(List<Map<String, Object>> operaButtonNow, List<Map<String, String>> item) {
			try{
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					LayoutInflater mLayoutInflater = getLayoutInflaterFromAdapter(mContext);
					View view = mLayoutInflater.inflate(R.layout.activity_list_buttonlist, null);
					ListView buttonList = (ListView) view.findViewById(R.id.buttonList);
					TextView tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
					tv_dismiss.setOnClickListener(v -> popupWindow.dismiss());
					Log.e(TAG, "popButton: operaButtonNow " + operaButtonNow.size());
					SimpleAdapter mAdapter = new SimpleAdapter(mContext, operaButtonNow, R.layout.activity_list_buttonlist_item, new String[]{"buttonName"}, new int[]{R.id.listItem});
					buttonList.setAdapter(mAdapter);
					buttonList.setOnItemClickListener((parent, view1, position, id) -> {
						if (position >= 0) {
							to123Button(operaButtonNow.get(position), item);
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
					});
					popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ColorDrawable dw = new ColorDrawable(0x00000001);
					popupWindow.setBackgroundDrawable(dw);
					popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
					WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
					lp.alpha = 0.7f;
					((Activity) mContext).getWindow().setAttributes(lp);
					popupWindow.setOnDismissListener(() -> {
						WindowManager.LayoutParams lp1 = ((Activity) mContext).getWindow().getAttributes();
						lp1.alpha = 1f;
						((Activity) mContext).getWindow().setAttributes(lp1);
					});
					popupWindow.update();
					popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					//设置点击PopWindow外部布局 PopWindow消失 ，这里需要PopWindow获得焦点才能执行监听
					popupWindow.setTouchable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					popupWindow.showAtLocation(outerActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

					popupWindow.setTouchInterceptor((v, event) -> {
						// A touch outside the popup closes it and is consumed.
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							popupWindow.dismiss();
							return true;
						}
						return false;
					});
				}
			}catch (Exception e){
				e.printStackTrace();
				// If building the popup fails after the window was dimmed, full opacity is
				// restored here.
				outerActivity().backgroundAlpha(1f);
			}
		}

		/**
		 * 1 2 3 操作按钮判断
		 */
		private void to123Button(Map<String, Object> map, List<Map<String, String>> item) {
			String buttonType = String.valueOf(map.get("buttonType"));                                      //判断操作类型： 12，18 修改，13 删除，21 直接操作，15 查看
			String onclickType = String.valueOf(map.get("onclickType"));                  //判断动作类型
			String tableIdList = String.valueOf(map.get("tableIdList"));              //获取表ID
			String dataId = String.valueOf(map.get("dataId"));                                      //获取数据ID
			String pageIdList = String.valueOf(map.get("pageIdList"));              //获取页面ID
			String buttonName = String.valueOf(map.get("buttonName"));                       //获取按钮名称
			String buttonId = String.valueOf(map.get("buttonId"));                                    //获取按钮ID
			String startTurnPage = String.valueOf(map.get("startTurnPage"));               //获取起始流转页面ID
			// A non-null onclickType other than "5" or "6" bypasses buttonType. Of those values
			// only "7" acts, opening TeachLogActivity; any other value does nothing.
			if (!onclickType.equals("null") && !onclickType.equals("5") && !onclickType.equals("6")) {
				if (onclickType.equals("7")) {                      //跳转到日志界面
					Intent intent = new Intent(mContext, TeachLogActivity.class);
					intent.putExtra("itemSet", JSON.toJSONString(map));
					intent.putExtra("onclickType", "7");
					intent.putExtra("insideOut", "inSide");
					mContext.startActivity(intent);
				}

			} else {
				// buttonType "12" and "18" open OperateDataActivity2, "13" asks to delete, "21"
				// asks for a direct operation, and "15" opens RowsReadActivity; other values do
				// nothing.
				switch (buttonType) {
					case "12":
					case "18":  //点击修改  流转页面   18走修改页面
						Intent intent1 = new Intent(mContext, OperateDataActivity2.class);
						intent1.putExtra("itemSet", JSON.toJSONString(map));
						mContext.startActivity(intent1);
						break;
					case "13":
						toDelete(map, tableIdList);                    //删除数据
						break;
					case "21":
						//直接操作
						toDOperation(tableIdList, pageIdList, dataId, String.valueOf(map.get("directSetIds"))); //做直接操作
						break;
					case "15":
						//点击跳转到查看页面
						Intent intent = new Intent(mContext, RowsReadActivity.class);
						intent.putExtra("itemSet", JSON.toJSONString(map));
						mContext.startActivity(intent);
						break;
				}
			}
		}

		/**
		 * 外部引用 activity
		 */
		private ListActivity5 outerActivity() {
			// Gives the inner adapter explicit access to the enclosing activity's fields and
			// window.
			return ListActivity5.this;
		}

	}

	/**
	 * 弹出框按钮点击，此页面不做处理
	 */
	public void toPage(int position, List<Map<String, Object>> tvList) {

	}

}
