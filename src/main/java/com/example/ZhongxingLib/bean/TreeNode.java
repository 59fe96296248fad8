/*
 * Holds one tree entry with its data, child list, parent link, expansion flag and an icon resource
 * id, and derives root, leaf and depth from the links.
 */
package com.example.ZhongxingLib.bean;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private String id;
    /**
     * Only the no-argument constructor keeps this default; the other one overwrites it, possibly
     * with null.
     */
    private String parentId = "0";
    private String name;
    private boolean expanded = false;
    private int index;
    private List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;
    private int type;
    private String extra;

    public TreeNode() {}

    public TreeNode(String id, String parentId, String name, int type, String extra) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.type = type;
        this.extra = extra;
    }

    public int getType() { return type; }
    public void setIndex(int index) { this.index = index; }
    public void setParent(TreeNode parent) { this.parent = parent; }

    /**
     * Collapsing recurses through all descendants, so reopening a node shows only its direct
     * children; expanding affects this node alone.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            for (TreeNode child : children) {
                child.setExpanded(expanded);
            }
        }
    }

    public int getIndex() { return index; }
    public String getId() { return id; }
    public String getParentId() { return parentId; }
    public String getName() { return name; }
    public boolean isExpanded() { return expanded; }
    public List<TreeNode> getChildren() { return children; }
    public boolean isRoot() { return parent == null; }
    public boolean isParentExpanded() { return parent == null ? false : parent.isExpanded(); }
    public boolean isLeaf() { return children.size() == 0; }
    /**
     * Counts parent links, so a root is 0 and its child is 1.
     */
    public int getDepth() { return parent == null ? 0 : parent.getDepth() + 1; }
}
