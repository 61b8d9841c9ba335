/*
 * Feeds an ExpandableListView in which each group is a list of content records and each child is
 * one record, shown as text plus an optional grid of images. Group headers are numbered after the
 * shared titleName. For a child, getChildView decodes the text and filters the comma-separated
 * attachment paths down to image files. If any remain, it hands them to the nested RecyclerView
 * adapter, which loads thumbnails with the outer adapter's Glide options and opens a zoom screen
 * on tap.
 */
package com.dorrevia.version.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilesAdapter extends BaseExpandableListAdapter {
	/**
	 * The outer list holds the groups and the inner lists hold the children; the constructor
	 * stores the caller's list itself, so clearData empties that same list.
	 */
	private List<List<Map<String, Object>>> childMapList_list = new ArrayList<>();
	private Context context;
	private RequestOptions options;
	private String titleName;
	private static final String TAG = "FilesAdapter";
	public FilesAdapter(Context context, List<List<Map<String, Object>>> childMapList_list,String titleName) {
		this.childMapList_list = childMapList_list;
		this.context=context;
		this.titleName=titleName;

		// Shared by all thumbnails in the nested grids: each is centre-cropped to 160 by 120
		// pixels and shows a loading placeholder.
		options = new RequestOptions()
				.centerCrop()
				.override(160,120)
				.placeholder(R.mipmap.jiazaizhong)
				.priority(Priority.HIGH)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
	}

	@Override
	public int getGroupCount() {
		return childMapList_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childMapList_list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return childMapList_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childMapList_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Empties the stored group list in place; the expandable list shows the change only after the
	 * adapter is notified.
	 */
	public void clearData() {
		childMapList_list.clear();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,  View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expand_parent_layout_middle_line, null);
		}
		TextView sort_name = (TextView) convertView.findViewById(R.id.sort_name);
		// Numbers start at one: with titleName "Notes", group 0 reads "Notes(1)".
		sort_name.setText(titleName+"("+(groupPosition+1)+")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final Map<String, Object> childMap = (Map<String, Object>) getChild(groupPosition, childPosition);

		Log.e(TAG, "getChildView: childMap "+childMap.toString() );

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ke_tang_shi_lu_expand_child_layout, null);
		}

		TextView ke_tang_bu_zhou = (TextView) convertView.findViewById(R.id.title_ke_tang_nei_rong);
		LinearLayout image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
		RecyclerView image_recycle = (RecyclerView) convertView.findViewById(R.id.image_recycle);

		// The stored text is run through Utils.utf8ToString, then each "_@" becomes a line break,
		// so "a_@b" shows as two lines.
		String ke_tang_nei_rong_btn_value = Utils.utf8ToString(String.valueOf(childMap.get("WENZINEIRONG"))).replaceAll("_@", "\n");
		ke_tang_bu_zhou.setText(ke_tang_nei_rong_btn_value);

		String NEIRONGFUJIAN = String.valueOf(childMap.get("NEIRONGFUJIAN"));
		Log.e(TAG, "getChildView:fujian "+NEIRONGFUJIAN );
		// Both an empty value and the text "null" from a missing key hide the image area.
		if (NEIRONGFUJIAN.equals("") || NEIRONGFUJIAN.equals("null")) {
			image_layout.setVisibility(View.GONE);

		} else {

			image_layout.setVisibility(View.VISIBLE);

			String[] fujiansArray = NEIRONGFUJIAN.split(",");
			List<String> fujians_image_all_list = new ArrayList<>();
			// The extension test ignores case but keeps the original path: "a.PNG,b.doc" yields
			// only "a.PNG".
			for (String fujian : fujiansArray) {
				if (fujian.toLowerCase().endsWith(".png")
						|| fujian.toLowerCase().endsWith(".jpg")
						|| fujian.toLowerCase().endsWith(".gif")
						|| fujian.toLowerCase().endsWith(".jpeg")
						|| fujian.toLowerCase().endsWith(".bmp")) {
					fujians_image_all_list.add(fujian);
				}
			}
			if (fujians_image_all_list.size() > 0) {
				image_layout.setVisibility(View.VISIBLE);
				// Three columns laid out vertically; a new layout manager and adapter are set on
				// every bind, so a recycled child never shows the previous record's images.
				StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
						StaggeredGridLayoutManager.VERTICAL);
				layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

				image_recycle.setLayoutManager(layoutManager);

				image_recycle.setAdapter(new ImageAndFileListAdapterThis(context,fujians_image_all_list));
				image_recycle.setItemAnimator(new DefaultItemAnimator());
			} else {
				// Attachments that are all non-image files also hide the area.
				image_layout.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * An inner (non-static) class, so it can use the outer options field; it binds one image path
	 * per grid cell.
	 */
	public class ImageAndFileListAdapterThis extends RecyclerView.Adapter<ImageAndFileListAdapterThis.FileViewHolder>  {
		private final List<String> paths;
		private final Context context;
		private static final String TAG = "ImageAndFileListAdapter";

		public ImageAndFileListAdapterThis(Context context, List<String> paths) {
			this.context = context;
			this.paths = paths;
		}

		@Override
		public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fankui_image_list_item_01, parent, false);
			return new FileViewHolder(view);
		}

		@Override
		public void onBindViewHolder(FileViewHolder holder, final int position) {

			Log.e(TAG, "onBindViewHolder:图片  " + "http://media-bucket.example/" + paths.get(position));
			// Loads through the application context and prefixes the path with the media host; the
			// same prefixed URL goes to ZoomImageActivity on tap.
			Glide.with(context.getApplicationContext()).load("http://media-bucket.example/" + paths.get(position)).apply(options).into(holder.imageView);

			final String urlFinal = paths.get(position);

			Log.e(TAG, "onBindViewHolder: urlFinal "+urlFinal );

			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ZoomImageActivity.class);
					intent.putExtra("url", "http://media-bucket.example/" + urlFinal);
					context.startActivity(intent);
				}
			});

		}

		@Override
		public int getItemCount() {
			return paths.size();
		}

		/**
		 * Holds the single image view of a grid cell.
		 */
		public class FileViewHolder extends RecyclerView.ViewHolder {

			ImageView imageView;

			public FileViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.fan_kui_image_item);
			}
		}
	}
}
