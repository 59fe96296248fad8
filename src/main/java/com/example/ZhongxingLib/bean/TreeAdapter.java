/*
 * Backs a ListView with a collapsible tree built from annotated items. The constructor has
 * TreeBuilder build the full pre-order node list, then filters it into the rows now visible, and
 * every adapter query reads those rows. A row click records the selection, toggles that node,
 * rebuilds the visible rows and then notifies the optional listener. Subclasses build each row
 * view, and getView adds a highlight and indentation.
 */
package com.example.ZhongxingLib.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class TreeAdapter<T> extends BaseAdapter {
    protected List<TreeNode> visibleNodes;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * A row position in visibleNodes, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;
    protected List<TreeNode> allNodes;
    private OnNodeClickListener listener;

    public abstract View getItemView(TreeNode node, int position, View convertView, ViewGroup parent);

    /**
     * Non-leaves flip expansion and a type-1 leaf is marked expanded; any other leaf returns
     * without rebuilding the visible rows.
     */
    public void toggleNode(int position) {
        TreeNode node = visibleNodes.get(position);
        if (node != null) {
            if (!node.isLeaf()) {
                node.setExpanded(!node.isExpanded());
            } else if (node.getType() == 1) {
                node.setExpanded(true);
            } else {
                return;
            }
            visibleNodes = TreeBuilder.filterVisible(allNodes);
            notifyDataSetChanged();
        }
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    public TreeAdapter(ListView listView, Context context, List<T> data, int initLevel) throws IllegalAccessException {
        this.context = context;
        allNodes = TreeBuilder.buildTree(data, initLevel);
        visibleNodes = TreeBuilder.filterVisible(allNodes);
        inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedPosition(position);
                notifyDataSetInvalidated();
                // Toggling changes only rows after the clicked node, namely its descendants, so
                // the same position still holds that node when the listener is called below.
                toggleNode(position);
                if (listener != null) {
                    listener.onNodeClick(visibleNodes.get(position), position);
                }
            }
        });
    }

    public void refresh(List<T> data, int initLevel) {
        try {
            allNodes = TreeBuilder.buildTree(data, initLevel);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        visibleNodes = TreeBuilder.filterVisible(allNodes);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows above expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = visibleNodes.get(position);
        View view = getItemView(node, position, convertView, parent);
        view.setBackgroundColor(position == selectedPosition ? Color.GRAY : Color.TRANSPARENT);
        // Indents 35 pixels per depth level, so a root's grandchild (depth 2) gets 70.
        view.setPadding(node.getDepth() * 35, 5, 5, 5);
        return view;
    }

    public interface OnNodeClickListener {
        void onNodeClick(TreeNode node, int position);
    }
}
