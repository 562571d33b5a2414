/*
 * Narrows MultiItemTypeAdapter to a single delegate that accepts every item. Every row inflates
 * layoutId, and binding goes to the subclass's convert.
 */
package com.dratatec.renzi.ui.adapter.recyclerview;

import android.content.Context;

import com.dratatec.renzi.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter over a live list: every row inflates layoutId and is bound by convert.
 */
public abstract class CommonRecyclerAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        // Registered in the constructor as delegate key 0. Because isForViewType is always true,
        // every row gets view type 0, and any delegate added later is never chosen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
