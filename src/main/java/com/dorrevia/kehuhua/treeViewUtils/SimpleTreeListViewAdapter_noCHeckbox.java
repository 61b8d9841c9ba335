/*
 * Shows tree nodes as list rows with an icon and a label but no checkbox, and can insert a new
 * child under a visible row. It uses inherited adapter state: mInflater builds rows, mAllNodes
 * keeps every node in order, and mVisibleNodes is filtered from mAllNodes. Any change to mAllNodes
 * must therefore be followed by re-filtering and notifyDataSetChanged.
 */
package com.dorrevia.kehuhua.treeViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.List;

public class SimpleTreeListViewAdapter_noCHeckbox<T> extends
        TreeListViewAdapter<T>
{

    public SimpleTreeListViewAdapter_noCHeckbox(ListView mTree, Context context,
            List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException,
            IllegalAccessException
    {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
            ViewGroup parent)
    {
        // Only new rows are inflated and searched for their views; a recycled row brings its
        // ViewHolder back through its tag.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_tree_nocheck, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIcon = (ImageView) convertView
                    .findViewById(R.id.id_item_icon_no_check);
            viewHolder.mText = (TextView) convertView
                    .findViewById(R.id.id_item_text_no_check);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon of -1 hides the image, and INVISIBLE still keeps its space. The else branch has
        // to reset VISIBLE because a recycled row may have been hidden for an earlier node.
        if (node.getIcon() == -1)
        {
            viewHolder.mIcon.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.mIcon.setVisibility(View.VISIBLE);
            viewHolder.mIcon.setImageResource(node.getIcon());
        }

        viewHolder.mText.setText(node.getName());

        return convertView;
    }

    /**
     * position counts visible rows, not entries in mAllNodes. The new child goes right after its
     * parent in mAllNodes, ahead of any older children, so a parent at index 5 puts it at index 6.
     */
    public void addExtraNode(int position, String nodeName)
    {
        Node extraNode = mVisibleNodes.get(position);
        int indexOf = mAllNodes.indexOf(extraNode);
        Node newNode = new Node(-1, extraNode.getId(), nodeName);
        newNode.setParent(extraNode);
        extraNode.getChildren().add(newNode);
        mAllNodes.add(indexOf + 1, newNode);
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        ImageView mIcon;
        TextView mText;
    }
}
