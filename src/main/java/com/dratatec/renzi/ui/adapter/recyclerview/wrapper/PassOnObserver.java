/*
 * Registered by a wrapper on its inner adapter; each callback ignores the reported range and
 * refreshes the whole wrapper.
 */
package com.dratatec.renzi.ui.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;

/**
 * Passes every change an inner adapter reports on to its wrapper, as a change of all rows.
 */
class PassOnObserver extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter mWrapper;

    PassOnObserver(RecyclerView.Adapter wrapper) {
        mWrapper = wrapper;
    }

    @Override
    public void onChanged() {
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Positions from the inner adapter leave out any header rows the wrapper adds, so ranges
        // are not forwarded as given.
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        mWrapper.notifyDataSetChanged();
    }
}
