package com.dorrevia.kehuhua.adcustom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.treeViewUtils.Node;
import com.dorrevia.kehuhua.treeViewUtils.TreeListViewAdapter;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Tree picker of a form field, started for result. Extras: "treePraStr" (the field's JSON; its
 * tableId and pageDialog name the tree's page), "viewName" (title), "idArrs" (the ids already
 * chosen, comma-joined), "isMulti" ("true" lets several be chosen), "position" (the field's row,
 * handed back) and "needFilterListStr" (JSON list of filter maps sent with the request).
 * The nodes come from treeDialog_interfaceToList.do. Tapping a node opens or closes it, tapping
 * a leaf or a check box chooses. Confirm returns result 1122 with "bundle"/"myValue" = {ids,
 * names, num, position, isMulti} and "intentData" = {ids, names, num}; ids and names are
 * comma-joined in tree order.
 */
public class TreeViewActivity extends BaseActivity {

    private static final String TAG = "TreeViewActivity";
    private static final int RESULT_TREE = 1122;
    private static final String[] ID_KEYS_AFTER_TABLE = {"MAINID", "LMF_ID"};
    private static final String[] PARENT_KEYS = {"PID", "PARENT_ID", "PARENTID"};

    private String tableId;
    private String viewName;
    private String position;
    private boolean isMulti;
    private final Map<String, String> paramsMap = new HashMap<>();
    private final List<String> idArrList = new ArrayList<>();
    /** The record id of each node: node n has recordIds.get(n - 1). */
    private final List<String> recordIds = new ArrayList<>();
    /** The ids of the chosen nodes. */
    private final Set<Integer> checkedIds = new HashSet<>();
    private ListView mTree;
    private TextView emptyView;
    private NodeAdapter treeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_view);
        getIntentData();
        initView();
        requestData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Map<String, Object> treePra = null;
        try {
            treePra = JSON.parseObject(intent.getStringExtra("treePraStr"), new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (treePra == null) {
            treePra = new HashMap<>();
        }
        tableId = String.valueOf(treePra.get("tableId"));
        viewName = Utils.stringNotNull(intent.getStringExtra("viewName"), "");
        position = Utils.stringNotNull(intent.getStringExtra("position"), "");
        isMulti = "true".equals(intent.getStringExtra("isMulti"));
        String idArrs = Utils.stringNotNull(intent.getStringExtra("idArrs"), "");
        for (String id : idArrs.split(",")) {
            if (!id.trim().isEmpty()) {
                idArrList.add(id.trim());
            }
        }

        paramsMap.put("tableId", tableId);
        paramsMap.put("pageId", String.valueOf(treePra.get("pageDialog")));
        paramsMap.put("mainTableId", "");
        paramsMap.put("mainPageId", "");
        paramsMap.put("mainId", "");
        // The filters are merged in order, so a later map wins over an earlier key.
        String needFilter = intent.getStringExtra("needFilterListStr");
        if (!Utils.stringIsNull(needFilter)) {
            try {
                List<Map<String, String>> needFilterList = JSON.parseObject(needFilter,
                        new TypeReference<List<Map<String, String>>>() {
                        });
                if (needFilterList != null) {
                    for (Map<String, String> filter : needFilterList) {
                        paramsMap.putAll(filter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        CommonToolbar mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle(viewName);
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.hideRightImageButton();
        mToolbar.setRightTextView(getString(R.string.engine_forms_tree_sure));
        mToolbar.showRightTextView();
        mToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithChoice();
            }
        });
        mTree = (ListView) findViewById(R.id.lv_tree_view);
        emptyView = (TextView) findViewById(R.id.tv_tree_empty);
    }

    @Override
    public void requestData() {
        Map<String, String> requestMap = new HashMap<>(paramsMap);
        requestMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "requestData: tableId " + tableId + " pageId " + paramsMap.get("pageId"));
        dialog.show();
        OkHttpUtils.post()
                .params(requestMap)
                .url(LoginUtils.getRootUrl(mContext) + "treeDialog_interfaceToList.do")
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onResponse1(String response, int id) {
                        dialog.dismiss();
                        setStore(response);
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ErrorToast.errorToast(mContext, e);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Reads the tree: a list of nodes [{id, name, pId}], or a page list {pageSet, dataList} whose
     * rows give the id as T_<tableId>_0 (else MAINID, LMF_ID), the parent as PID (else PARENT_ID,
     * PARENTID) and the name as TEXT (else the first field of the page with a value).
     */
    private void setStore(String response) {
        // Each entry is {record id, parent's record id, name}.
        List<String[]> entries = new ArrayList<>();
        try {
            Object reply = JSON.parse(response);
            if (reply instanceof JSONArray) {
                for (Object item : (JSONArray) reply) {
                    if (item instanceof Map) {
                        Map<String, Object> node = (Map<String, Object>) item;
                        String id = Utils.stringNotNull(node.get("id"), "");
                        entries.add(new String[]{id, Utils.stringNotNull(node.get("pId"), ""),
                                Utils.stringNotNull(node.get("name"), id)});
                    }
                }
            } else if (reply instanceof JSONObject) {
                JSONObject dataTable = (JSONObject) reply;
                List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataTable.get("dataList");
                Map<String, Object> pageSet = (Map<String, Object>) dataTable.get("pageSet");
                List<Map<String, Object>> fieldSet = pageSet == null ? null : (List<Map<String, Object>>) pageSet.get("fieldSet");
                for (Map<String, Object> row : dataList == null ? new ArrayList<Map<String, Object>>() : dataList) {
                    String id = recordId(row);
                    entries.add(new String[]{id, firstValue(row, PARENT_KEYS), nodeName(row, fieldSet, id)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Node> nodes = toNodes(entries);
        emptyView.setVisibility(nodes.isEmpty() ? View.VISIBLE : View.GONE);
        try {
            treeAdapter = new NodeAdapter(mTree, nodes);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // A node with children only opens or closes; its check box chooses it.
                if (node.isLeaf()) {
                    toggle(node);
                }
            }
        });
        mTree.setAdapter(treeAdapter);
    }

    /**
     * One node per entry with an id (the first of a repeated id). Node ids are 1, 2, ... in
     * order; an entry whose parent is not among the entries is at the top. The nodes above a
     * chosen one are opened.
     */
    private List<Node> toNodes(List<String[]> entries) {
        List<Node> nodes = new ArrayList<>();
        recordIds.clear();
        checkedIds.clear();
        Map<String, Integer> nodeIdByRecord = new HashMap<>();
        List<String[]> kept = new ArrayList<>();
        for (String[] entry : entries) {
            if (entry[0].isEmpty() || nodeIdByRecord.containsKey(entry[0])) {
                continue;
            }
            kept.add(entry);
            recordIds.add(entry[0]);
            nodeIdByRecord.put(entry[0], recordIds.size());
        }
        Map<Integer, Integer> parentOf = new HashMap<>();
        Map<Integer, Node> nodeById = new HashMap<>();
        for (int i = 0; i < kept.size(); i++) {
            int nodeId = i + 1;
            Integer parentId = nodeIdByRecord.get(kept.get(i)[1]);
            int pId = parentId == null || parentId == nodeId ? 0 : parentId;
            Node node = new Node(nodeId, pId, kept.get(i)[2]);
            nodes.add(node);
            nodeById.put(nodeId, node);
            parentOf.put(nodeId, pId);
            if (idArrList.contains(kept.get(i)[0])) {
                checkedIds.add(nodeId);
            }
        }
        for (Integer checked : checkedIds) {
            // Opens every node above a chosen one; the count stops a loop of parents.
            Integer parentId = parentOf.get(checked);
            for (int steps = 0; parentId != null && parentId != 0 && steps < nodes.size(); steps++) {
                nodeById.get(parentId).setExpand(true);
                parentId = parentOf.get(parentId);
            }
        }
        return nodes;
    }

    private String recordId(Map<String, Object> row) {
        String id = Utils.stringNotNull(row.get("T_" + tableId + "_0"), "");
        return id.isEmpty() ? firstValue(row, ID_KEYS_AFTER_TABLE) : id;
    }

    private String nodeName(Map<String, Object> row, List<Map<String, Object>> fieldSet, String recordId) {
        String name = Utils.stringNotNull(row.get("TEXT"), "");
        if (name.isEmpty() && fieldSet != null) {
            for (Map<String, Object> field : fieldSet) {
                String alias = String.valueOf(field.get("fieldAliasName"));
                name = Utils.stringNotNull(row.get("DIC_" + alias), Utils.stringNotNull(row.get(alias), ""));
                if (!name.isEmpty()) {
                    break;
                }
            }
        }
        return name.isEmpty() ? recordId : name;
    }

    private static String firstValue(Map<String, Object> row, String[] keys) {
        for (String key : keys) {
            String value = Utils.stringNotNull(row.get(key), "");
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** Chooses the node or takes it back; choosing in a single pick drops the earlier choice. */
    private void toggle(Node node) {
        if (checkedIds.contains(node.getId())) {
            checkedIds.remove(node.getId());
        } else {
            if (!isMulti) {
                checkedIds.clear();
            }
            checkedIds.add(node.getId());
        }
        treeAdapter.notifyDataSetChanged();
    }

    /** Returns the chosen nodes to the form, or asks for one when none is chosen. */
    private void backWithChoice() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        int num = 0;
        if (treeAdapter != null) {
            for (Node node : treeAdapter.allNodes()) {
                if (!checkedIds.contains(node.getId())) {
                    continue;
                }
                if (num > 0) {
                    ids.append(",");
                    names.append(",");
                }
                ids.append(recordIds.get(node.getId() - 1));
                names.append(node.getName());
                num++;
            }
        }
        if (num == 0) {
            Toast.makeText(mContext, R.string.engine_forms_tree_pick_one, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> myValue = new HashMap<>();
        myValue.put("ids", ids.toString());
        myValue.put("names", names.toString());
        myValue.put("num", num);
        myValue.put("position", position);
        myValue.put("isMulti", String.valueOf(isMulti));
        Map<String, String> intentData = new HashMap<>();
        intentData.put("ids", ids.toString());
        intentData.put("names", names.toString());
        intentData.put("num", String.valueOf(num));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("myValue", JSON.toJSONString(myValue));
        intent.putExtra("bundle", bundle);
        intent.putExtra("intentData", JSON.toJSONString(intentData));
        setResult(RESULT_TREE, intent);
        finish();
    }

    /**
     * The rows of the tree: the open/closed arrow, the name and the node's check box.
     */
    private class NodeAdapter extends TreeListViewAdapter<Node> {

        NodeAdapter(ListView tree, List<Node> nodes) throws IllegalArgumentException, IllegalAccessException {
            // 0: every node starts closed, except those above a chosen one (see toNodes).
            super(tree, TreeViewActivity.this, nodes, 0);
        }

        List<Node> allNodes() {
            return mAllNodes;
        }

        @Override
        public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tree_node, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_tree_node_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_tree_node_name);
                holder.check = (CheckBox) convertView.findViewById(R.id.cb_tree_node);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (node.getIcon() == -1) {
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(node.getIcon());
            }
            holder.name.setText(node.getName());
            holder.check.setChecked(checkedIds.contains(node.getId()));
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(node);
                }
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox check;
    }
}
