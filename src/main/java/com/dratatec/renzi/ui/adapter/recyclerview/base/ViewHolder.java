/*
 * Wraps one inflated row and remembers findViewById results by id in a SparseArray, so later binds
 * of a recycled row skip searching the view tree. The setters return the holder so calls can be
 * chained.
 */
package com.dratatec.renzi.ui.adapter.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView holder that caches the views looked up in its row by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    /**
     * Wraps a view built elsewhere, such as the empty view that EmptyWrapper passes in.
     */
    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflates against the parent to get its layout params but does not attach the view,
        // leaving that to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // For an id that is not found, null is stored, but SparseArray reads null as absent,
            // so the next call searches again.
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type comes from the caller's variable, and a mismatch throws
        // ClassCastException where the caller assigns it.
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // getView infers TextView from this variable, so the id must point to a TextView or one of
        // its subclasses.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
