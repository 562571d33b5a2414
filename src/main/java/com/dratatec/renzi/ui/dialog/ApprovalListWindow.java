/*
 * Pops up a plain list of strings and reports the tapped row to a listener given at construction.
 * The constructor inflates the window_list layout and fills its RecyclerView through a
 * CommonRecyclerAdapter that draws a divider under every row but the last. Item clicks are wired
 * so that the window closes first and the listener then gets the view, holder and position.
 */
package com.dratatec.renzi.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ApprovalListWindow extends PopupWindow {
    private Context mContext;
    private CommonRecyclerAdapter<String> adapter;
    private List<String> datas;
    private View view;
    private OnItemClickListener listener;

    public ApprovalListWindow(Context context, List<String> datas, OnItemClickListener listener) {
        mContext = context;
        this.listener = listener;
        this.datas = datas;
        view = LayoutInflater.from(context).inflate(R.layout.window_list, null);
        setContentView(view);
        // This local RecyclerView shadows the field, so the inflated root has to be reached as
        // this.view here.
        RecyclerView view = this.view.findViewById(R.id.recycler_view);
        adapter = new CommonRecyclerAdapter<String>(context, R.layout.item_window_list, this.datas) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_name, s);
                // Hide the divider under the last item
                View viewView = holder.getView(R.id.view);
                // The last index is read from the stored list at bind time, so with three items
                // only position 2 loses its divider; the else branch restores the divider on
                // holders recycled from a former last row.
                if (position == ApprovalListWindow.this.datas.size() - 1) {
                    viewView.setVisibility(View.GONE);
                } else {
                    viewView.setVisibility(View.VISIBLE);
                }
            }
        };
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The window is closed before the callback runs, and the listener gets only the
                // position, so the caller maps it back to its own list.
                dismiss();
                if (ApprovalListWindow.this.listener != null) {
                    ApprovalListWindow.this.listener.onItemClick(view, holder, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
