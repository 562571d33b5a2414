/*
 * Gives each list row one holder that inflates the row and looks up its child views by id.
 * CommonAdapter.getView passes in the row it was handed. A null row gets a new holder, which tags
 * its fresh row with itself. A recycled row gives back the holder read from its tag.
 */
package com.dratatec.renzi;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Convert-view holder for CommonAdapter: inflates a row once, keeps itself as the row's tag and
 * caches the views looked up by id.
 */
public class AdapterViewHolder {

    /**
     * Filled lazily by getView, so each id is looked up once per row; an id that is not found
     * caches null and is searched again on the next call.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    private AdapterViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static AdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new AdapterViewHolder(context, parent, layoutId);
        }
        return (AdapterViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
