/*
 * Turns items with annotated fields into linked TreeNode objects and flattens them for display.
 * buildTree reads each item's values by reflection and links nodes by id. It then walks each root
 * depth-first, so the list is in pre-order with the top levels pre-expanded. filterVisible keeps
 * rows whose parent is expanded and refreshes each kept row's icon; TreeAdapter calls it after
 * toggles and refreshes.
 */
package com.example.ZhongxingLib.bean;

import com.example.ZhongxingLib.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TreeBuilder {

    public static List<TreeNode> filterVisible(List<TreeNode> treeNodes) {
        List<TreeNode> visible = new ArrayList<>();
        for (TreeNode node : treeNodes) {
            // Only the direct parent is checked; deeper rows stay hidden because collapsing a node
            // also collapses all its descendants.
            if (node.isRoot() || node.isParentExpanded()) {
                setIcon(node);
                visible.add(node);
            }
        }
        return visible;
    }

    public static <T> List<TreeNode> buildTree(List<T> data, int initLevel) throws IllegalAccessException {
        List<TreeNode> allNodes = parseNodes(data);
        List<TreeNode> roots = getRootNodes(allNodes);
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode root : roots) {
            // Roots are level 1, so initLevel 0 expands nothing and only roots show, while
            // initLevel 1 expands roots so their children show too.
            collectNodes(result, root, initLevel, 1);
        }
        return result;
    }

    private static void setIcon(TreeNode node) {
        int icon;
        // The chosen icon resource id, or -1 for a leaf that is not type 1, is stored in the
        // node's index field.
        if (node.getChildren().size() > 0 && node.isExpanded()) {
            icon = R.drawable.tree_ex;
        } else if (node.getChildren().size() > 0 && !node.isExpanded()) {
            icon = R.drawable.tree_ec;
        } else if (node.getType() == 1) {
            icon = R.drawable.tree_ec;
        } else {
            icon = -1;
        }
        node.setIndex(icon);
    }

    private static void collectNodes(List<TreeNode> result, TreeNode node, int initLevel, int level) {
        result.add(node);
        if (initLevel >= level) {
            node.setExpanded(true);
        }
        if (node.isLeaf()) return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            collectNodes(result, node.getChildren().get(i), initLevel, level + 1);
        }
    }

    private static <T> List<TreeNode> parseNodes(List<T> data) throws IllegalAccessException {
        List<TreeNode> nodes = new ArrayList<>();
        for (T item : data) {
            // getDeclaredFields skips inherited fields; id, parent id, name and extra are cast to
            // String and the type field is read with getInt.
            Field[] fields = item.getClass().getDeclaredFields();
            String id = null;
            String parentId = null;
            String name = null;
            String extra = null;
            int type = -1;
            for (Field field : fields) {
                if (field.getAnnotation(IdField.class) != null) {
                    field.setAccessible(true);
                    id = (String) field.get(item);
                }
                if (field.getAnnotation(ParentIdField.class) != null) {
                    field.setAccessible(true);
                    parentId = (String) field.get(item);
                }
                if (field.getAnnotation(NameField.class) != null) {
                    field.setAccessible(true);
                    name = (String) field.get(item);
                }
                if (field.getAnnotation(TypeField.class) != null) {
                    field.setAccessible(true);
                    type = field.getInt(item);
                }
                if (field.getAnnotation(ExtraField.class) != null) {
                    field.setAccessible(true);
                    extra = (String) field.get(item);
                }
                // The scan stops early once all five values are set; a type of -1 counts as unset.
                if (id != null && parentId != null && name != null && type != -1 && extra != null) {
                    break;
                }
            }
            nodes.add(new TreeNode(id, parentId, name, type, extra));
        }
        int size = nodes.size();
        // Each pair is compared once and linked in either direction, so parents may come before or
        // after children in the input. Ids are dereferenced here and must be non-null, and a node
        // whose parent id matches no id stays a root.
        for (int i = 0; i < size; i++) {
            TreeNode node = nodes.get(i);
            for (int j = i + 1; j < size; j++) {
                TreeNode other = nodes.get(j);
                if (node.getId().equals(other.getParentId())) {
                    node.getChildren().add(other);
                    other.setParent(node);
                } else if (other.getId().equals(node.getParentId())) {
                    other.getChildren().add(node);
                    node.setParent(other);
                }
            }
            // All pairs involving this node have been checked by now, so its child count is final
            // for the icon.
            setIcon(node);
        }
        return nodes;
    }

    private static List<TreeNode> getRootNodes(List<TreeNode> allNodes) {
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode node : allNodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }
}
