/*
 * setData sorts the regions into a children map keyed by parent code and a top-level list.
 * showLevel then picks the list to show from the chosen path and rebuilds the title strip. A list
 * tap goes through choose, which trims the path to the level shown and appends the region. A strip
 * tap goes through backTo, which trims the path to that title's index. The list, the strip and the
 * row highlighting all read shownLevel, so mPath is the one state they share.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatec.renzi.app.APP;
import com.dratatec.renzi.greendao.bean.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a region level by level (province, city, district...). A strip at the top shows the
 * chosen path, then "请选择" while the level below can still be chosen; tapping a name in the strip
 * goes back to that level. Every tap on a region reports it. Regions are linked by parentCode to
 * code; a region whose parentCode matches no code is on the top level. The regions cached in the
 * local database are shown at once; setData replaces them.
 */
public class TypeSelectView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#3399FF");

    /**
     * Kept as passed to setData and handed back by getCityBean.
     */
    private List<Region> mRegions;
    /**
     * Children lists are keyed by parent code and keep the order the regions came in.
     */
    private Map<String, List<Region>> mChildren = new HashMap<>();
    private List<Region> mTopLevel = new ArrayList<>();
    /** The chosen region of each level, top level first. */
    private List<Region> mPath = new ArrayList<>();
    /** The regions listed now: the children of the last chosen region that has children. */
    private List<Region> mShown = new ArrayList<>();

    private LinearLayout mTitleLayout;
    private HorizontalScrollView mTitleScroll;
    private RegionAdapter mAdapter;
    private OnItemClick mOnItemClick;

    public TypeSelectView(Context context) {
        this(context, null);
    }

    public TypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTitleScroll = new HorizontalScrollView(context);
        mTitleScroll.setHorizontalScrollBarEnabled(false);
        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(HORIZONTAL);
        mTitleScroll.addView(mTitleLayout);
        addView(mTitleScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        mAdapter = new RegionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShown, the list the adapter is drawing.
                choose(mShown.get(position));
            }
        });
        // Height 0 with weight 1 lets the list take all the height under the strip.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // The database read runs here in the constructor, on the thread that builds the view.
        setData(APP.getDaoSession().loadAll(Region.class));
    }

    /** The regions shown, or null before any are set. */
    public List<Region> getCityBean() {
        return mRegions;
    }

    public void setData(List<Region> regions) {
        mRegions = regions;
        mChildren.clear();
        mTopLevel.clear();
        // The path is emptied, so new data starts again at the top level with nothing chosen.
        mPath.clear();
        // All codes are indexed first, so a parent may come after its children in the list. For
        // example, with A (code 1, no parent), B (code 11, parent 1) and C (code 12, parent 9), A
        // and C are top-level and B is listed under 1.
        Map<String, Region> byCode = new HashMap<>();
        for (Region region : regions) {
            byCode.put(region.getCode(), region);
        }
        for (Region region : regions) {
            if (region.getParentCode() != null && byCode.containsKey(region.getParentCode())) {
                List<Region> children = mChildren.get(region.getParentCode());
                if (children == null) {
                    children = new ArrayList<>();
                    mChildren.put(region.getParentCode(), children);
                }
                children.add(region);
            } else {
                mTopLevel.add(region);
            }
        }
        showLevel();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    private List<Region> childrenOf(Region region) {
        List<Region> children = mChildren.get(region.getCode());
        // An empty list stands for a leaf. When the region has children, the map's own list is
        // returned, so mShown can be that same list.
        return children == null ? new ArrayList<Region>() : children;
    }

    /** The level listed is the one below the path, or the last level when its region is a leaf. */
    private int shownLevel() {
        // Only the last region of the path can be a leaf, since choose replaces a leaf instead of
        // adding below it. A path [province, city] whose city has children gives 2 and lists the
        // city's districts. A path [province, city, district] with a leaf district also gives 2,
        // so the districts stay listed.
        if (!mPath.isEmpty() && childrenOf(mPath.get(mPath.size() - 1)).isEmpty()) {
            return mPath.size() - 1;
        }
        return mPath.size();
    }

    private void choose(Region region) {
        int level = shownLevel();
        // Trimming first makes a tap at a leaf level replace the chosen leaf: with [P, C, D1] and
        // D1 a leaf, tapping D2 gives [P, C, D2], not [P, C, D1, D2].
        while (mPath.size() > level) {
            mPath.remove(mPath.size() - 1);
        }
        mPath.add(region);
        // The listener hears every tap on any level, not only a final one, and it runs before the
        // list and strip are redrawn.
        if (mOnItemClick != null) {
            mOnItemClick.onClick(new TitleBean(region.getName(), region.getCode()));
        }
        showLevel();
    }

    private void backTo(int level) {
        // Keeps the regions above that level. The last one kept has children, so the list shows
        // that level again with "请选择" marked and no row highlighted. Tapping "请选择" itself, whose
        // index is the path size, changes nothing.
        while (mPath.size() > level) {
            mPath.remove(mPath.size() - 1);
        }
        showLevel();
    }

    private void showLevel() {
        int level = shownLevel();
        // Level 0 lists the top-level regions; any other level lists the children of the region
        // one above it.
        mShown = level == 0 ? mTopLevel : childrenOf(mPath.get(level - 1));
        mAdapter.notifyDataSetChanged();

        mTitleLayout.removeAllViews();
        for (int i = 0; i < mPath.size(); i++) {
            // The title at the shown level is marked, which is the leaf's own title when the path
            // ends in a leaf.
            addTitle(mPath.get(i).getName(), i, i == level);
        }
        // "请选择" is added only while the shown level lies below the path, that is, while nothing is
        // chosen or the last chosen region has children.
        if (level == mPath.size()) {
            addTitle("请选择", level, true);
        }
    }

    /**
     * level is final so each title's click listener goes back to its own index.
     */
    private void addTitle(String text, final int level, boolean current) {
        TextView title = new TextView(getContext());
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(current ? COLOR_SELECTED : COLOR_NORMAL);
        int padding = dp(12);
        title.setPadding(padding, padding, padding, padding);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backTo(level);
            }
        });
        mTitleLayout.addView(title);
    }

    private int dp(float value) {
        // applyDimension gives pixels, and the cast drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class RegionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Rows are reused: the style is set once when a row is made, while text and colour are
            // set on every bind.
            if (convertView == null) {
                textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(dp(16), 0, dp(16), 0);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            } else {
                textView = (TextView) convertView;
            }
            Region region = mShown.get(position);
            textView.setText(region.getName());
            int level = shownLevel();
            // level < mPath.size() holds only when the path ends in a leaf, so a row is
            // highlighted just when it is that leaf. The check is by identity, so it needs the
            // Region objects of the current setData list.
            boolean chosen = level < mPath.size() && mPath.get(level) == region;
            textView.setTextColor(chosen ? COLOR_SELECTED : COLOR_NORMAL);
            return textView;
        }
    }

    /** A chosen region: its name and code. */
    public static class TitleBean {

        private String name;
        private String code;

        public TitleBean(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    public interface OnItemClick {
        void onClick(TitleBean titleBean);
    }
}
