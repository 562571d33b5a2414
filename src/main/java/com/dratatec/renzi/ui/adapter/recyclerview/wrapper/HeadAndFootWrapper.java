/*
 * Presents one flat list to a RecyclerView: header views first, then the inner adapter's rows,
 * then footer views. Each wrapper position becomes a header index, an inner position or a footer
 * index. Header and footer views are used as ready-made views: each gets a view type from 100000
 * upward the first time it is asked about, and onCreateViewHolder maps that type back to the view.
 * Every add or remove refreshes the whole list, as does any change the inner adapter reports
 * through PassOnObserver.
 */
package com.dratatec.renzi.ui.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;

import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an adapter with header views before its rows and footer views after them. Header and
 * footer rows count in RecyclerView positions. A null inner adapter shows only the headers and
 * footers. Changes reported by the inner adapter are passed on.
 */
public class HeadAndFootWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * First type number given to a header or footer view; later views get 100001, 100002 and so
     * on, in the order typeOf first meets them.
     */
    private static final int BASE_ITEM_TYPE = 100000;

    private RecyclerView.Adapter mInnerAdapter;
    private List<View> mHeadViews = new ArrayList<>();
    private List<View> mFootViews = new ArrayList<>();
    /** Each header or footer view keeps the view type it got when first added. */
    private Map<View, Integer> mViewTypes = new IdentityHashMap<>();

    public HeadAndFootWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // With no inner adapter there is nothing to observe, and the item count then treats the
        // inner rows as zero.
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(new PassOnObserver(this));
        }
    }

    private int getRealItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadViewCount();
    }

    private boolean isFooterViewPos(int position) {
        // Example: 2 headers and 5 rows put the footers at position 7 and up.
        return position >= getHeadViewCount() + getRealItemCount();
    }

    private int typeOf(View view) {
        Integer type = mViewTypes.get(view);
        if (type == null) {
            // The type follows the number of views typed so far and entries are never removed, so
            // a view keeps its type even after it is removed and added again; keys are compared by
            // identity, not equals.
            type = BASE_ITEM_TYPE + mViewTypes.size();
            mViewTypes.put(view, type);
        }
        return type;
    }

    /**
     * Searches headers, then footers, for the view holding the given type; null means the type
     * belongs to the inner adapter.
     */
    private View viewOfType(int viewType) {
        for (View view : mHeadViews) {
            if (typeOf(view) == viewType) {
                return view;
            }
        }
        for (View view : mFootViews) {
            if (typeOf(view) == viewType) {
                return view;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return typeOf(mHeadViews.get(position));
        } else if (isFooterViewPos(position)) {
            // Example: 2 headers and 5 rows make position 8 footer index 8 - 2 - 5 = 1.
            return typeOf(mFootViews.get(position - getHeadViewCount() - getRealItemCount()));
        }
        // Only reached for inner rows, and a null inner adapter has none, so it is never called
        // here.
        return mInnerAdapter.getItemViewType(position - getHeadViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewOfType(viewType);
        if (view != null) {
            // Header and footer rows reuse the stored view itself instead of inflating a new one.
            return ViewHolder.createViewHolder(parent.getContext(), view);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            // Header and footer views carry their own content, so there is nothing to bind.
            return;
        }
        // Example: with 2 headers, wrapper position 3 binds inner row 1.
        mInnerAdapter.onBindViewHolder(holder, position - getHeadViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeadViewCount() + getFootViewCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    public void addHeadView(View view) {
        mHeadViews.add(view);
        // No type is given here; the next getItemViewType call assigns one.
        notifyDataSetChanged();
    }

    public void addHeadView(View view, int index) {
        mHeadViews.add(index, view);
        notifyDataSetChanged();
    }

    /** An index with no header is ignored. */
    public void removeHeadView(int index) {
        if (index < mHeadViews.size()) {
            mHeadViews.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeAllHeadView() {
        mHeadViews.clear();
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        notifyDataSetChanged();
    }

    /** An index with no footer is ignored: callers remove the loading footer after every page. */
    public void removeFootView(int index) {
        if (index < mFootViews.size()) {
            mFootViews.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        mFootViews.clear();
        notifyDataSetChanged();
    }

    public int getHeadViewCount() {
        return mHeadViews.size();
    }

    public int getFootViewCount() {
        return mFootViews.size();
    }
}
