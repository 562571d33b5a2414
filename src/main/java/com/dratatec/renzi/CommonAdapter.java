/*
 * Shows each element of a caller-held list in rows of one layout. getView fetches or creates the
 * row's AdapterViewHolder, then hands it with the item and position to the subclass's convert,
 * which fills the cached views. The list is kept by reference, so a caller that changes it must
 * call notifyDataSetChanged for the view to see it.
 */
package com.dratatec.renzi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Single-layout ListView/GridView adapter over a live list: rows reuse their AdapterViewHolder and
 * are bound by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder = AdapterViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Called on new and recycled rows alike, so it must set every view it uses, or a recycled row
     * keeps values from an earlier item.
     */
    protected abstract void convert(AdapterViewHolder holder, T item, int position);
}
