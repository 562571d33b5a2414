/*
 * Shows the attendance report as four swipeable pages: day, week, month and the member's own. A
 * tab strip sits on top. initView builds the fragment list and the title list in the same order,
 * sets the pager adapter over the fragments, then hands the titles and pager to the tab layout, so
 * the tab at index i labels fragment i.
 */
package com.dratatec.renzi.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.fragment.AttendanceDayFragment;
import com.dratatec.renzi.ui.fragment.AttendanceMonthFragment;
import com.dratatec.renzi.ui.fragment.AttendanceWeekFragment;
import com.dratatec.renzi.ui.fragment.MineAttendanceFragment;
import com.dratatec.renzi.ui.widget.MyTableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤报表：日、周、月和我的考勤四页
 */
public class AttendanceStatementActivity extends BaseActivity {

    private MyTableLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Index-aligned with titleList; reordering one list without the other would mislabel the tabs.
     */
    private List<Fragment> fragmentList;
    private List<String> titleList;

    @Override
    protected int getContentView() {
        return R.layout.activity_attendance_statement;
    }

    @Override
    protected void initView() {
        setTitle(R.string.attendance_statement);
        tab_layout = (MyTableLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        fragmentList = new ArrayList<>();
        fragmentList.add(new AttendanceDayFragment());
        fragmentList.add(new AttendanceWeekFragment());
        fragmentList.add(new AttendanceMonthFragment());
        fragmentList.add(new MineAttendanceFragment());
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.attendance_day));
        titleList.add(getString(R.string.attendance_week));
        titleList.add(getString(R.string.attendance_month));
        titleList.add(getString(R.string.attendance_mine));
        // The adapter is constructed after fragmentList is filled; it reads fragmentList whenever
        // the pager asks, so getItem serves the four fragments built above.
        view_pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The limit equals the page count, 4, so every page stays loaded and switching tabs does
        // not tear down and rebuild a fragment.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        tab_layout.setViewPagerTabTitle(titleList, view_pager, null);
    }

    @Override
    protected void initData() {

    }

    /**
     * An inner class, so it reads the enclosing activity's fragmentList; getCount follows that
     * list's size, which is 4 here.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
