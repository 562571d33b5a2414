/*
 * The constructor turns the Beans into Nodes linked by id and pId and lists them depth first into
 * mAllNodes, expanding the upper levels on the way. It then filters that list into mNodes, which
 * every adapter method and the click handler index. A row tap toggles the node and then calls
 * notifyDataSetChanged, which this class overrides to rebuild mNodes. Subclasses only build the
 * row view in getConvertView, and getView adds the indent.
 */
package com.dratatec.renzi.ui.widget.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView adapter showing a list of Beans as a tree. A Bean whose pId matches no other Bean's id
 * is a root. Nodes are expanded down to defaultExpandLevel; only nodes whose ancestors are all
 * expanded are shown. Tapping a row toggles it (unless expand/collapse is turned off) and reports
 * the node.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** All nodes, each parent before its children, in tree order. */
    protected List<Node> mAllNodes;
    /** The nodes shown. */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private boolean canExpandOrCollapse = true;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) {
        mContext = context;
        // mAllNodes must exist before visibleNodes filters it.
        mAllNodes = buildSortedNodes(datas, defaultExpandLevel);
        mNodes = visibleNodes();

        // Sets the click listener on the given ListView, replacing any it had; the adapter itself
        // is not attached here.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                // The toggle runs before the listener, so the listener sees the new expanded
                // state, while position is still the row's index from before the refresh.
                if (canExpandOrCollapse) {
                    expandOrCollapse(node);
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    private List<Node> buildSortedNodes(List<T> datas, int defaultExpandLevel) {
        List<Node> nodes = new ArrayList<>();
        Map<String, Node> byId = new HashMap<>();
        for (T data : datas) {
            // Every item must be a Bean, or the cast throws.
            Bean bean = (Bean) data;
            Node node = new Node(bean.getId(), bean.getpId(), bean.getLabel());
            node.setSelected(bean.isSelected());
            nodes.add(node);
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        // Parents are looked up only after all nodes exist, so a parent may follow its children in
        // the input. A node whose pId is its own id becomes a root. For example, [B (id 2, pId 1),
        // A (id 1, pId 0)] with no id 0 makes A the root and B its child, sorted as [A, B].
        for (Node node : nodes) {
            Node parent = byId.get(node.getpId());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        List<Node> sorted = new ArrayList<>();
        for (Node root : roots) {
            addNode(sorted, root, defaultExpandLevel);
        }
        return sorted;
    }

    private void addNode(List<Node> sorted, Node node, int defaultExpandLevel) {
        sorted.add(node);
        // Levels below defaultExpandLevel are expanded: a value of 1 expands only the roots, and 0
        // expands none.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(sorted, child, defaultExpandLevel);
        }
    }

    private List<Node> visibleNodes() {
        List<Node> result = new ArrayList<>();
        for (Node node : mAllNodes) {
            // Tree order is kept, so each shown child follows its parent.
            if (node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }

    private void expandOrCollapse(Node node) {
        // Taps on leaves change nothing. Collapsing also collapses descendants through
        // Node.setExpand, so re-expanding a node shows only its direct children.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // mNodes is rebuilt before super notifies, so every refresh, including those from
        // subclasses, sees the current expanded states.
        mNodes = visibleNodes();
        super.notifyDataSetChanged();
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setCanExpandOrCollapse(boolean canExpandOrCollapse) {
        this.canExpandOrCollapse = canExpandOrCollapse;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // Indents 24dp per level, replacing whatever left padding the row view had.
        view.setPadding(node.getLevel() * dp(24), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    protected int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel for positive values.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }
}
