package com.dorrevia.kehuhua.treeViewUtils;

import com.dorrevia.version.stuGjss.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and walks the node lists of TreeListViewAdapter: turns the data into linked nodes in
 * tree order (each node followed by its children), and picks the rows that show.
 */
public class TreeHelper {

    /**
     * The data as nodes in tree order, with the nodes above defaultExpandLevel open (1 opens the
     * top nodes, so their children show). The data are Nodes, or beans with the fields id, pId
     * (or pid) and name (or label), read by reflection; ids and parent ids are whole numbers or
     * number texts.
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = convertDatas2Nodes(datas);
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    /** The nodes whose rows show: the top nodes and those under open nodes, icons set. */
    public static List<Node> filterVisibleNodes(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /** Makes the nodes and links each to its parent (the node whose id is its pId). */
    private static <T> List<Node> convertDatas2Nodes(List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        if (datas == null) {
            return nodes;
        }
        for (T data : datas) {
            Node node;
            if (data instanceof Node) {
                node = (Node) data;
                node.setParent(null);
                node.getChildren().clear();
            } else {
                node = new Node(toInt(readField(data, "id")),
                        toInt(readField(data, "pId", "pid")),
                        String.valueOf(readField(data, "name", "label")));
            }
            nodes.add(node);
        }
        Map<Integer, Node> byId = new HashMap<>();
        for (Node node : nodes) {
            byId.put(node.getId(), node);
        }
        for (Node node : nodes) {
            Node parent = byId.get(node.getpId());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        return nodes;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        if (currentLevel <= defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /** An open node shows the "up" arrow, a closed one the "down" arrow, a leaf none. */
    private static void setNodeIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else if (node.isExpand()) {
            node.setIcon(R.mipmap.kanban_expand_channel_expandablelistview_top_icon);
        } else {
            node.setIcon(R.mipmap.kanban_expand_channel_expandablelistview_bottom_icon);
        }
    }

    /** The value of the first of the named fields the bean's class (or a superclass) has. */
    private static Object readField(Object bean, String... names) throws IllegalAccessException {
        for (String name : names) {
            for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(bean);
                } catch (NoSuchFieldException e) {
                    // Try the superclass, then the next name.
                }
            }
        }
        throw new IllegalArgumentException(bean.getClass().getName() + " has no field " + names[0]);
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(String.valueOf(value).trim());
    }
}
