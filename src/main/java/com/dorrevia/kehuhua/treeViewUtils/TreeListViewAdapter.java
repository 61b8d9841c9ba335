package com.dorrevia.kehuhua.treeViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView adapter that shows data as a tree: mAllNodes holds every node in tree order,
 * mVisibleNodes the rows that show. Tapping a row opens or closes its node and then tells the
 * OnTreeNodeClickListener. Subclasses make the row of a node in getConvertView; the row is
 * indented by the node's level.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** Every node, in tree order. */
    protected List<Node> mAllNodes;
    /** The nodes whose rows show, in tree order. */
    protected List<Node> mVisibleNodes;
    private OnTreeNodeClickListener mListener;
    /** How far each level is indented, in pixels. */
    private final int levelIndent;

    /**
     * Told after a row was tapped (and its node opened or closed).
     */
    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Builds the nodes from datas (see TreeHelper.getSortedNodes) with the levels above
     * defaultExpandLevel open, and takes over the list's item clicks.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mTree = mTree;
        mInflater = LayoutInflater.from(context);
        levelIndent = (int) (16 * context.getResources().getDisplayMetrics().density);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mVisibleNodes.get(position);
                expandOrCollapse(position);
                if (mListener != null) {
                    mListener.onClick(node, position);
                }
            }
        });
    }

    /** Opens a closed node or closes an open one; a leaf stays as it is. */
    public void expandOrCollapse(int position) {
        Node node = mVisibleNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * levelIndent, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
