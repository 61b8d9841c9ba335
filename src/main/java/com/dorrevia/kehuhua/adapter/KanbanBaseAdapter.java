/*
 * Supplies one inflated cell per map in the given list to an AdapterView. getView inflates the
 * cell layout only when no recycled view is offered, and caches its four child views in a
 * ViewHolder stored as the view's tag. Each bind reads the map at that position for the two texts
 * and takes the icon from the static imgs2 array by the same position.
 */
package com.dorrevia.kehuhua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KanbanBaseAdapter extends BaseAdapter  {
	private Context context;
	private List<Map<String, Object>> childMapList = new ArrayList<Map<String, Object>>();
	private LayoutInflater mInflater = null;

	public KanbanBaseAdapter(Context context, List<Map<String, Object>> lstDate) {
		this.context = context;
		// The caller's list is kept by reference, so the empty list made at field setup is
		// discarded and later changes to the caller's list appear once the adapter is notified.
		this.childMapList = lstDate;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return childMapList.size();
	}

	public Object getItem(int arg0) {
		return childMapList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}


	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null convertView means there is nothing to recycle, so inflate and do the lookups
		// once; otherwise the tag already holds the cached holder.
		if (convertView == null) {
			holder =new ViewHolder();;
			convertView = mInflater.inflate(R.layout.kanban_expand_gridview_item, null);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			holder.iv_item = (ImageView)convertView.findViewById(R.id.iv_item);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> myMap = childMapList.get(position);
		// The icon follows position, not data: row 0 gets kanban_today_course, and the list may
		// hold at most the 20 entries of imgs2.
		holder.iv_item.setImageResource(imgs2[position]);
		// Each map needs non-null cnName and name values, since toString is called on both.
		holder.text1.setText(myMap.get("cnName").toString());
		holder.text2.setText(myMap.get("name").toString());
		// text3 is hidden when name prints as the text null, or when the raw value equals the
		// String 0; every other case sets it visible again, which recycled rows need.
		if(myMap.get("name").toString().equals("null")||myMap.get("name").equals("0")){
			holder.text3.setVisibility(View.GONE);
		}else{
			holder.text3.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	class ViewHolder {
		private android.widget.ImageView iv_item;
		/**
		 * 类型
		 */
		private TextView text1;
		/**
		 * 数量
		 */
		private TextView text2;
		private TextView text3;
	}

	public static    int[] imgs2 = {R.mipmap.kanban_today_course,
			R.mipmap.kanban_no_course, R.mipmap.kanban_unfinish_homework, R.mipmap.k4, R.mipmap.k5,
			R.mipmap.k6, R.mipmap.k7, R.mipmap.k8, R.mipmap.k9, R.mipmap.k10, R.mipmap.k11, R.mipmap.k12, R.mipmap.k13, R.mipmap.k14, R.mipmap.k15, R.mipmap.k16, R.mipmap.k17, R.mipmap.k18, R.mipmap.k19, R.mipmap.k20
	};
}
