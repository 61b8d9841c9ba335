package com.dorrevia.kehuhua.treeViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a tree list: its id, its parent's id (a node whose parent is not in the tree is
 * at the top), the name shown, whether its children show, the icon of its row (-1 for none) and
 * its links to parent and children, which TreeHelper sets.
 */
public class Node {

    private int id;
    private int pId;
    private String name;
    private boolean isExpand = false;
    private int icon = -1;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Opens or closes the node; closing it closes all the nodes under it too, so they are shut
     * when it is opened again.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Whether the row shows: a top node always, any other when all the nodes above it are open. */
    public boolean isParentExpand() {
        return parent == null || parent.isExpand() && parent.isParentExpand();
    }

    /** 0 for a top node, one more for each step down. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
