/*
 * RowHolder builds each tree row in code, and getConvertView fills it from the Node; the base
 * class supplies the visible nodes and adds the indent. setRight and setMode change how every row
 * is drawn and then refresh the list. That refresh goes through the base class's
 * notifyDataSetChanged, so it also recomputes the visible nodes.
 */
package com.dratatec.renzi.ui.widget.tree;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Tree rows: an expand mark, the node's name indented by its level, an optional right-hand text
 * whose tap calls OnClickRight with the Node, and in selection mode (MODE_SELECT, 760) a tick on
 * selected nodes.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public static final int MODE_SELECT = 760;

    private OnClickRight onClickRight;
    private boolean showRight;
    private String rightText;
    /**
     * Starts at 0, so ticks stay hidden until setMode(MODE_SELECT).
     */
    private int mode;

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, OnClickRight onClickRight,
                             int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
        this.onClickRight = onClickRight;
    }

    public void setRight(boolean show, String text) {
        showRight = show;
        rightText = text;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setAllUnSelected() {
        // Clears the flag on every node, shown or not. It does not notify the adapter, so ticks
        // already drawn stay until the rows are bound again.
        for (Node node : mAllNodes) {
            node.setSelected(false);
        }
    }

    public List<Node> getmAllNodes() {
        // Returns the adapter's own list, so changes made to it reach the tree.
        return mAllNodes;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its RowHolder in its tag, so its child views are not built again.
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(mContext);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // A leaf gets no mark; a parent gets one mark when expanded and another when collapsed.
        holder.icon.setText(node.isLeaf() ? "" : (node.isExpand() ? "\u25BE" : "\u25B8"));
        holder.label.setText(node.getName());
        if (showRight) {
            holder.right.setVisibility(View.VISIBLE);
            holder.right.setText(rightText);
            // The listener is set on every bind, so a recycled row reports the node and position
            // it shows now; position counts visible rows only.
            holder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickRight != null) {
                        onClickRight.onClickRight(node, position);
                    }
                }
            });
        } else {
            holder.right.setVisibility(View.GONE);
        }
        // A tick needs both the select mode and the node's own selected flag.
        holder.tick.setVisibility(mode == MODE_SELECT && node.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class RowHolder {
        final LinearLayout row;
        final TextView icon;
        final TextView label;
        final TextView right;
        final TextView tick;

        RowHolder(Context context) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The row's left padding is overwritten by the base class's getView to indent the row
            // by level.
            row.setMinimumHeight(dp(48));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            icon = new TextView(context);
            icon.setGravity(Gravity.CENTER);
            row.addView(icon, new LinearLayout.LayoutParams(dp(32), ViewGroup.LayoutParams.WRAP_CONTENT));

            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            label.setTextColor(Color.parseColor("#333333"));
            // Weight 1 lets the label take the free width, which pushes the right text and the
            // tick to the end.
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            right = new TextView(context);
            right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            right.setTextColor(Color.parseColor("#3399FF"));
            // The padding widens the tap area of the right text.
            right.setPadding(dp(12), dp(12), dp(12), dp(12));
            row.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            tick = new TextView(context);
            tick.setText("\u2713");
            tick.setTextColor(Color.parseColor("#3399FF"));
            tick.setPadding(dp(12), 0, dp(16), 0);
            row.addView(tick, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnClickRight {
        /**
         * The node passed is the row's Node, typed as Object.
         */
        void onClickRight(Object node, int position);
    }
}
