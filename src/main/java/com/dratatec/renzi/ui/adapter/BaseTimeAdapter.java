package com.dratatec.renzi.ui.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One column of the date picker. Each row shows the "date" string of its ContentValues and is a
 * third of the list's height, so three rows fill the column. A row is red when its "show_red" flag
 * is true or when it is the selected position.
 */
public class BaseTimeAdapter extends BaseAdapter {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_RED = Color.parseColor("#F04F4F");

    private Context mContext;
    private List<ContentValues> mDatas;
    private int mSelectedPosition = -1;

    public BaseTimeAdapter(Context context) {
        mContext = context;
    }

    /** Keeps the given list: later changes to it show after notifyDataSetChanged. */
    public void setDatas(List<ContentValues> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            textView = (TextView) convertView;
        }
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getMeasuredHeight() / 3));
        ContentValues values = mDatas.get(position);
        textView.setText(values.getAsString("date"));
        Boolean showRed = values.getAsBoolean("show_red");
        boolean red = (showRed != null && showRed) || position == mSelectedPosition;
        textView.setTextColor(red ? COLOR_RED : COLOR_NORMAL);
        return textView;
    }
}
