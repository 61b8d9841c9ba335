/*
 * Feeds an ExpandableListView in which each group shows a heading from parentMapList, and its one
 * child row shows a grid of the items at the same index in childMapList_list. Both lists are
 * paired by index, so they must have the same length and order. Tapping a grid item stores two
 * values in Constant and opens ListActivity4 with that item's table id, page id and name as JSON.
 * The adapter keeps the caller's lists, so clearData empties those same lists.
 */
package com.dorrevia.kehuhua.kanbanExpand;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.adapter.KanbanBaseAdapter;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.view.LineGridView;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBaseExpandableListWithGridView_Adapter extends BaseExpandableListAdapter {
    private static final String TAG = "MyBaseExpandableListWit";
    Context context;
    /**
     * Each group map needs a "parentNameSort" value, which getGroupView shows as the heading.
     */
    List<Map<String, Object>> parentMapList ;
    /**
     * Entry i holds the grid items for group i; each item map is read for tableId, phonePageId,
     * cnName, homeSetId and index.
     */
    List<List<Map<String, Object>>> childMapList_list;

    public MyBaseExpandableListWithGridView_Adapter(Context context,List<Map<String, Object>> parentMapList ,List<List<Map<String, Object>>> childMapList_list) {
        this.parentMapList = parentMapList;
        this.childMapList_list = childMapList_list;
        this.context = context;

    }

    @Override
    public int getGroupCount() {
        return parentMapList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 这里返回1就是为了GridView占据这一行(组的下面变成一个行)
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentMapList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With a single child per group, childPosition is 0 here, so this returns the group's
        // first grid item; an empty inner list makes get(0) throw.
        return childMapList_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is always 0 with the single child row.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if(convertView == null) {
            // Inflated without a parent, and only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.kanban_expand_parent_layout, null);

        }
        Log.e(TAG, "getGroupView:  第几个父亲" +  groupPosition);
        Log.e(TAG, "getGroupView: parentMapList " + parentMapList.toString());
        TextView tv_sort_name = convertView.findViewById(R.id.sort_name);
        // A group map without "parentNameSort" makes toString throw a NullPointerException.
        String sort_name= parentMapList.get(groupPosition).get("parentNameSort").toString();
        tv_sort_name.setText(sort_name);
        ImageView showImg = (ImageView) convertView.findViewById(R.id.img_oc);
        //根据isExpanded来实时显示改变图标
        if(isExpanded) {
            showImg.setImageResource(R.mipmap.kanban_expand_channel_expandablelistview_top_icon);
        }else {
            showImg.setImageResource(R.mipmap.kanban_expand_channel_expandablelistview_bottom_icon);
        }
        return convertView;
    }

    /**
     * Clears the lists the caller passed in and does not notify the list view, so the caller has
     * to refresh it after this.
     */
    public void clearData(){
        parentMapList.clear();
        childMapList_list.clear();
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition,boolean isLastChild,View convertView,ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kanban_expand_child_layout_girdview, null);

        }

        LineGridView gridView = (LineGridView)convertView.findViewById(R.id.channel_item_child_gridView);
        List<Map<String, Object>> childMapList = childMapList_list.get(groupPosition);
        Log.e(TAG, "getChildView: childMapList "+childMapList.toString() );
        // A new grid adapter is built for the group's list on every call, so a recycled row always
        // shows the current group's items.
        KanbanBaseAdapter kanbanBaseAdapter = new KanbanBaseAdapter(
                context
                ,childMapList
        );

        // Captured for the click listener; the grid position indexes this same list, so position 2
        // reads the third item's keys.
        final List<Map<String, Object>> nowChildMapList = childMapList_list.get(groupPosition);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> objectHashMap = new HashMap<>();

                // Missing keys become the text "null"; phonePageId is sent as pageId and cnName as
                // menuName.
                objectHashMap.put("tableId",String.valueOf(nowChildMapList.get(position).get("tableId")));
                objectHashMap.put("pageId",String.valueOf(nowChildMapList.get(position).get("phonePageId")));
                objectHashMap.put("menuName",String.valueOf(nowChildMapList.get(position).get("cnName")));
                // Set as shared state before the activity starts; for example, homeSetId 12 and
                // index 4 give stu_homeSetId "12_4".
                Constant.stu_index = "3";
                Constant.stu_homeSetId = nowChildMapList.get(position).get("homeSetId") + "_" + nowChildMapList.get(position).get("index");
                // Any exception from building or starting the intent is printed, and the tap then
                // does nothing else.
                try{
                    Intent intent = new Intent() ;
                    intent.setClass(MyBaseExpandableListWithGridView_Adapter.this.context,ListActivity4.class);
                    intent.putExtra("itemData", JSON.toJSONString(objectHashMap));
                    MyBaseExpandableListWithGridView_Adapter.this.context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        gridView.setAdapter(kanbanBaseAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
