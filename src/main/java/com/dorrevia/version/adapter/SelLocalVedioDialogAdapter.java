/*
 * Shows the ITEMNAME value of each map in dataList as a single text row.
 */
package com.dorrevia.version.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.List;
import java.util.Map;

public class SelLocalVedioDialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> dataList;

	public SelLocalVedioDialogAdapter(Context mContext, List<Map<String, String>> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so no row is recycled;
		// String.valueOf shows the text "null" for a missing ITEMNAME.
		View view = LayoutInflater.from(mContext).inflate(R.layout.simple_list_item_home_sel_local_vedio, null);
		TextView itemText = (TextView)view.findViewById(R.id.stu_sel_list_item_tv);
		itemText.setText(String.valueOf(dataList.get(position).get("ITEMNAME")));
		return view;
	}

	/**
	 * Returns null for every position, and getItemId returns 0, so row data is reachable only
	 * through the list passed to the constructor.
	 */
	@Override
	public Map<String, Object> getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
