/*
 * Matches each item in the list to the first registered ItemViewDelegate whose isForViewType
 * accepts it. That delegate's key becomes the view type, which onCreateViewHolder uses to pick the
 * layout and onBindViewHolder uses to pick the binding. Delegates must be added before rows are
 * laid out. Click and long-click listeners are attached once per created holder and forward to
 * OnItemClickListener with the row's current adapter position.
 */
package com.dratatec.renzi.ui.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dratatec.renzi.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a live list whose rows are drawn by ItemViewDelegates. The view type of
 * a row is the index of the first delegate that takes its item. Click positions are RecyclerView
 * (outermost adapter) positions; convert gets the index in this adapter's list.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    /**
     * Keys are 0, 1, 2… in order of addition, because addItemViewDelegate uses the current size as
     * the key.
     */
    private SparseArray<ItemViewDelegate<T>> mDelegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // Goes through delegates in key order, so the earliest one wins. If delegates 0 and 1 both
        // accept an item, its view type is 0.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // An item that no delegate accepts fails during layout.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // Listeners are set once per holder, not on every bind, and read the position at click
        // time, so they follow rows that move.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mDatas.get(position);
        mDelegates.get(holder.getItemViewType()).convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed, and that value is passed on as it is.
                    mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
                // With no listener set, the long press is not consumed.
                return false;
            }
        });
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key equals the number of delegates already added; for example, the third delegate
        // gets key 2.
        mDelegates.put(mDelegates.size(), delegate);
        return this;
    }

    public List<T> getDatas() {
        // Returns the live list itself; changes to it show only after a notify call.
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
