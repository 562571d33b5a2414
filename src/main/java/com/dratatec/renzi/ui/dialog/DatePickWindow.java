/*
 * Shows a popup date picker with three scrolling columns for year, month and day. Each column is a
 * ListView backed by a BaseTimeAdapter, and each row is a ContentValues holding a "date" string
 * and a "show_red" flag. The constructor settles the preselected date, fills the three row lists,
 * scrolls each column so that value sits in its middle row, and wires the listeners. Every column
 * has a blank row at each end, and the picked value is always read from first visible position +
 * 1. When the year or month column stops scrolling, the day rows are rebuilt for that month's
 * length, and OK passes "year-month-day" to the WindowDismiss listener.
 */
package com.dratatec.renzi.ui.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.adapter.BaseTimeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器
 */

public class DatePickWindow extends PopupWindow {
    /**
     * There is one adapter per column. Each gets its row list through setDatas in the constructor,
     * and the scroll handlers mark the middle row through setSelectedPosition.
     */
    private BaseTimeAdapter adapterYear;
    private BaseTimeAdapter adapterMonth;
    private BaseTimeAdapter adapterDay;

    /**
     * Header text. It is set once to the preselected date in 年/月/日 form and is not updated while
     * scrolling.
     */
    private TextView tv_time;
    private ListView list_year;
    private ListView list_month;
    private ListView list_day;
    private TextView tv_sure;
    private TextView tv_cancel;

    /**
     * First year offered. The year column runs from here through the current year, or through the
     * preselected year if that is later. A year's row
     * index is year - START_YEAR + 1 because of the leading blank, e.g. 2024 is row 124.
     */
    private static final int START_YEAR = 1901;

    /**
     * Parts of the preselected date as split from the "-" separated string, e.g. "2024", "03",
     * "05". Month and day keep their leading zero and are parsed with Integer.valueOf wherever a
     * number is needed.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Today's date, split the same way. The year sets the last row of the year column, and
     * setListClick scrolls back to today's month and day.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;
    /**
     * Day rows shared by the constructor and the year and month scroll handlers. Those handlers
     * clear and refill this same list and then notify adapterDay, rather than creating a new list.
     */
    private List<ContentValues> listDay;
    private Date nextDate;

    /**
     * Today as formatted with DateUtil.dateFormat, and the preselected date. The constructor
     * replaces the preselected date with today unless DateUtil.isAfter reports it as later than
     * today.
     */
    private String currentDate;
    private String expirationdateDate;

    /**
     * date is expected as year, month and day joined by "-". Several cases fall back to today:
     * null, empty, fewer than three parts, a date DateUtil.isAfter does not place after today, or
     * an exception while comparing. So both "2020-01-01" and "2024" open on today's date.
     */
    public DatePickWindow(Context context, String date) {
        super(context);
        if (date == null || date.equals("")) {
            expirationdateDate = DateUtil.formatNowWith(DateUtil.dateFormat);
        } else {
            String[] date_string = date.split("-");
            if (date_string.length < 3) {
                expirationdateDate = DateUtil.formatNowWith(DateUtil.dateFormat);
            } else {
                expirationdateDate = date;
            }
        }
        currentDate = DateUtil.formatNowWith(DateUtil.dateFormat);
        try {
            // Both strings are parsed with the same yyyy-MM-dd pattern so they are compared as
            // dates, not as text.
            if (!DateUtil.isAfter(DateUtil.parseDate(expirationdateDate, new SimpleDateFormat("yyyy-MM-dd")), DateUtil.parseDate(currentDate, new SimpleDateFormat("yyyy-MM-dd")))) {
                expirationdateDate = currentDate;
            }
        } catch (Exception e) {
            expirationdateDate = DateUtil.formatNowWith(DateUtil.dateFormat);
        }
        adapterYear = new BaseTimeAdapter(context);
        adapterMonth = new BaseTimeAdapter(context);
        adapterDay = new BaseTimeAdapter(context);

        View view = View.inflate(context, R.layout.expiration_date_dialog, null);
        setContentView(view);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        list_year = (ListView) view.findViewById(R.id.list_year);
        list_month = (ListView) view.findViewById(R.id.list_month);
        list_day = (ListView) view.findViewById(R.id.list_day);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        list_year.setDivider(null);
        list_month.setDivider(null);
        list_day.setDivider(null);

        list_year.setAdapter(adapterYear);
        list_month.setAdapter(adapterMonth);
        list_day.setAdapter(adapterDay);
        // By this point expirationdateDate has passed the checks above, so three parts are
        // expected. The two length checks only guard against a shorter split.
        String[] date_string = expirationdateDate.split("-");
        if (date_string != null && date_string.length >= 3) {
            year = date_string[0];
            month = date_string[1];
            day = date_string[2];
            String[] current_string = currentDate.split("-");
            if (current_string != null && current_string.length >= 3) {
                currentYear = current_string[0];
                currentMonth = current_string[1];
                currentDay = current_string[2];
                tv_time.setText(year + "年" + month + "月" + day + "日");

                //年份适配器
                final List<ContentValues> listYear = new ArrayList<>();
                //增加空白项
                ContentValues emptyYear = new ContentValues();
                // The blank rows at both ends let the first and last real year reach the middle
                // row. For example, setSelection(0) shows the blank on top and 1901 in the middle.
                emptyYear.put("date", "");
                emptyYear.put("show_red", false);
                listYear.add(emptyYear);
                // Years up to and including the current year, or the preselected year if later.
                // Only the preselected year gets show_red.
                for (int i = START_YEAR; i <= Math.max(Integer.valueOf(currentYear), Integer.valueOf(year)); i++) {
                    ContentValues values = new ContentValues();
                    if (i == Integer.valueOf(year)) {
                        values.put("date", "" + i);
                        values.put("show_red", true);
                    } else {
                        values.put("date", "" + i);
                        values.put("show_red", false);
                    }
                    listYear.add(values);
                }
                //增加空白项
                ContentValues emptyYearEnd = new ContentValues();
                // Trailing blank, so that when the last year is the middle row there is still a
                // row below it.
                emptyYearEnd.put("date", "");
                emptyYearEnd.put("show_red", false);
                listYear.add(emptyYearEnd);
                adapterYear.setDatas(listYear);

                //月份适配器
                final List<ContentValues> listMonth = new ArrayList<>();
                // Fourteen rows: blanks at 0 and 13, and months 1 to 12 at their own index,
                // zero-padded to two digits to match the yyyy-MM-dd month part. The show_red test
                // compares numerically, so "03" matches month 3.
                for (int i = 0; i < 12 + 2; i++) {
                    ContentValues values = new ContentValues();
                    //增加空白项
                    if (i == 0 || i == 12 + 1) {
                        values.put("date", "");
                        values.put("show_red", false);
                    } else {
                        if (i < 10) {
                            values.put("date", "0" + String.valueOf(i));
                        } else {
                            values.put("date", "" + i);
                        }
                        if (i == Integer.valueOf(month)) {
                            values.put("show_red", true);
                        } else {
                            values.put("show_red", false);
                        }
                    }
                    listMonth.add(values);
                }
                adapterMonth.setDatas(listMonth);

                //日适配器
                listDay = new ArrayList<>();
                // The row count is the month's length plus two blanks. For example, 2024-02 has 29
                // days, giving rows 0 to 30 with blanks at 0 and 30. jugeDays is called again in
                // the loop test and in the blank test on every pass.
                for (int i = 0; i < jugeDays(Integer.valueOf(year), Integer.valueOf(month)) + 2; i++) {
                    ContentValues values = new ContentValues();
                    if (i == 0 || i == jugeDays(Integer.valueOf(year), Integer.valueOf(month)) + 1) {
                        //增加空白项
                        values.put("date", "");
                        values.put("show_red", false);
                    } else {
                        if (i < 10) {
                            values.put("date", "0" + i);
                        } else {
                            values.put("date", "" + i);
                        }
                        // Only the preselected day gets show_red, compared as a number, e.g. "05"
                        // against 5.
                        if (i == Integer.valueOf(day)) {
                            values.put("show_red", true);
                        } else {
                            values.put("show_red", false);
                        }
                    }
                    listDay.add(values);
                }
                adapterDay.setDatas(listDay);

                //初始选中日期
                list_year.setSelection(Integer.valueOf(year) - START_YEAR);
                list_month.setSelection(Integer.valueOf(month) - 1);
                list_day.setSelection(Integer.valueOf(day) - 1);
                //设置list滚动事件
                list_year.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                //如果位置不对，自动居中
                                float mFirstVisibleY = 0 - list_year.getChildAt(0).getTop();
                                float mPercent = mFirstVisibleY / ((float) (list_year.getMeasuredHeight() / 3));
                                // The year column snaps back below 0.95 and forward between 0.95
                                // and 1. A value of exactly 0.95, or 1 and above, leaves the list
                                // where it stopped.
                                if (mPercent < 0.95) {
                                    list_year.setSelection(list_year.getFirstVisiblePosition());
                                }
                                if (mPercent > 0.95 && mPercent < 1) {
                                    list_year.setSelection(list_year.getFirstVisiblePosition() + 1);
                                }
                                //滚动结束后，刷新
                                String yearStr = ((ContentValues) adapterYear.getItem(list_year.getFirstVisiblePosition() + 1)).getAsString("date");
                                String monthStr = ((ContentValues) adapterMonth.getItem(list_month.getFirstVisiblePosition() + 1)).getAsString("date");
                                listDay.clear();
                                for (int i = 0; i < jugeDays(Integer.valueOf(yearStr), Integer.valueOf(monthStr)) + 2; i++) {
                                    ContentValues values = new ContentValues();
                                    if (i == 0 || i == jugeDays(Integer.valueOf(yearStr), Integer.valueOf(monthStr)) + 1) {
                                        //增加空白项
                                        values.put("date", "");
                                        values.put("show_red", false);
                                    } else {
                                        if (i < 10) {
                                            values.put("date", "0" + i);
                                        } else {
                                            values.put("date", "" + i);
                                        }
                                        values.put("show_red", false);
                                    }
                                    listDay.add(values);
                                }
                                adapterDay.notifyDataSetChanged();
                                // Posted with a 50 ms delay on list_month, so the snap above has
                                // time to take effect before positions are read. All three
                                // adapters have their middle row marked, not only this column's.
                                list_month.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterYear.setSelectedPosition(list_year.getFirstVisiblePosition() + 1);
                                        adapterMonth.setSelectedPosition(list_month.getFirstVisiblePosition() + 1);
                                        adapterDay.setSelectedPosition(list_day.getFirstVisiblePosition() + 1);
                                    }
                                }, 50);
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // Handled like the year column, but snapping forward from 0.75 of a row. A stopped
                // month also rebuilds the day rows for the middle year and month, e.g. moving to
                // 04 shortens the days to 30.
                list_month.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                //如果位置不对，自动居中
                                float mFirstVisibleY = 0 - list_month.getChildAt(0).getTop();
                                float mPercent = mFirstVisibleY / ((float) (list_month.getMeasuredHeight() / 3));
                                if (mPercent < 0.75) {
                                    list_month.setSelection(list_month.getFirstVisiblePosition());
                                }
                                if (mPercent > 0.75 && mPercent < 1) {
                                    list_month.setSelection(list_month.getFirstVisiblePosition() + 1);
                                }
                                //滚动结束后，刷新天
                                String yearStr = ((ContentValues) adapterYear.getItem(list_year.getFirstVisiblePosition() + 1)).getAsString("date");
                                String monthStr = ((ContentValues) adapterMonth.getItem(list_month.getFirstVisiblePosition() + 1)).getAsString("date");
                                listDay.clear();
                                for (int i = 0; i < jugeDays(Integer.valueOf(yearStr), Integer.valueOf(monthStr)) + 2; i++) {
                                    ContentValues values = new ContentValues();
                                    if (i == 0 || i == jugeDays(Integer.valueOf(yearStr), Integer.valueOf(monthStr)) + 1) {
                                        //增加空白项
                                        values.put("date", "");
                                        values.put("show_red", false);
                                    } else {
                                        if (i < 10) {
                                            values.put("date", "0" + i);
                                        } else {
                                            values.put("date", "" + i);
                                        }
                                        values.put("show_red", false);
                                    }
                                    listDay.add(values);
                                }
                                adapterDay.notifyDataSetChanged();
                                list_month.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterYear.setSelectedPosition(list_year.getFirstVisiblePosition() + 1);
                                        adapterMonth.setSelectedPosition(list_month.getFirstVisiblePosition() + 1);
                                        adapterDay.setSelectedPosition(list_day.getFirstVisiblePosition() + 1);
                                    }
                                }, 50);
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // The day column only snaps and marks the middle rows; it does not rebuild any
                // list.
                list_day.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                //如果位置不对，自动居中
                                float mFirstVisibleY = 0 - list_day.getChildAt(0).getTop();
                                float mPercent = mFirstVisibleY / ((float) (list_day.getMeasuredHeight() / 3));
                                if (mPercent < 0.75) {
                                    list_day.setSelection(list_day.getFirstVisiblePosition());
                                }
                                if (mPercent > 0.75 && mPercent < 1) {
                                    list_day.setSelection(list_day.getFirstVisiblePosition() + 1);
                                }
                                //滚动结束后，刷新
                                list_day.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterYear.setSelectedPosition(list_year.getFirstVisiblePosition() + 1);
                                        adapterMonth.setSelectedPosition(list_month.getFirstVisiblePosition() + 1);
                                        adapterDay.setSelectedPosition(list_day.getFirstVisiblePosition() + 1);
                                    }
                                }, 50);
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                //设置确定和取消点击事件
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The window is dismissed first, and the result is built only when a
                        // listener is set. It joins the middle row of each column, e.g. "2024",
                        // "03" and "05" give "2024-03-05". listDay here is the field the scroll
                        // handlers refill, so a rebuilt day column is read correctly.
                        dismiss();
                        if (windowDismissListener != null) {
                            String returnStr = listYear.get(list_year.getFirstVisiblePosition() + 1).getAsString("date") + "-"
                                    + listMonth.get(list_month.getFirstVisiblePosition() + 1).getAsString("date") + "-"
                                    + listDay.get(list_day.getFirstVisiblePosition() + 1).getAsString("date");
                            windowDismissListener.disMiss(returnStr);
                        }
                    }
                });
                // Cancel only dismisses; the listener is not called.
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }


    }

    /**
     * Gregorian rule: divisible by 4 and not by 100, or divisible by 400. So 2024 and 2000 are
     * leap years, while 1900 and 2023 are not.
     */
    private boolean isLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            return true;
        return false;
    }

    /**
     * @param listView
     * @param list     设置listView点击事件，点击自动居中
     */
    private void setListClick(final ListView listView, final List<ContentValues> list) {
        // Clicking row i calls setSelection(i - 1), making the clicked row the middle row. After
        // 50 ms, the middle-row date from getSelectedDate is compared with nextDate and with the
        // preselected date, and the columns may be scrolled again. A second 50 ms task marks the
        // middle row in the clicked column's adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listView.setSelection(i - 1);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DateUtil.isAfter(getSelectedDate(), nextDate)) {
                            list_year.setSelection(1);
                            list_month.setSelection(Integer.valueOf(currentMonth) - 1);
                            list_day.setSelection(Integer.valueOf(currentDay) - 1);
                        } else if (DateUtil.isAfter(DateUtil.parseDate(expirationdateDate, new SimpleDateFormat("yyyy-MM-dd")),
                                getSelectedDate())) {
                            list_year.setSelection(1);
                            list_month.setSelection(Integer.valueOf(month) - 1);
                            list_day.setSelection(Integer.valueOf(day) - 1);
                        }
                    }
                }, 50);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The column is identified by comparing ListView references. Any list that
                        // is neither list_day nor list_month is treated as the year column.
                        if (listView == list_day) {
                            adapterDay.setSelectedPosition(listView.getFirstVisiblePosition() + 1);
                        } else if (listView == list_month) {
                            adapterMonth.setSelectedPosition(listView.getFirstVisiblePosition() + 1);
                        } else {
                            adapterYear.setSelectedPosition(listView.getFirstVisiblePosition() + 1);
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * Returns the days in the given month of the given year. February has 29 in a leap year and 28
     * otherwise, the seven long months have 31, and every other value gets 30, including
     * out-of-range ones such as 0 or 13.
     */
    private int jugeDays(int year, int month) {
        int days = 0;
        if (isLeapYear(year) && month == 2) {
            days = 29;
        } else if (!isLeapYear(year) && month == 2) {
            days = 28;
        } else if (month == 1 || month == 3 || month == 5 || month == 7 ||
                month == 8 || month == 10 || month == 12) {
            days = 31;
        } else {
            days = 30;
        }
        return days;
    }

    /**
     * Joins the middle row of each column as year-month-day and parses it with yyyy-MM-dd, e.g.
     * "2023", "02", "28" gives 28 Feb 2023. What comes back for a blank middle row is up to
     * DateUtil.parseDate.
     */
    private Date getSelectedDate() {
        String dateString = ((ContentValues) adapterYear.getItem(list_year.getFirstVisiblePosition() + 1)).getAsString("date") + "-" +
                ((ContentValues) adapterMonth.getItem(list_month.getFirstVisiblePosition() + 1)).getAsString("date") + "-" +
                ((ContentValues) adapterDay.getItem(list_day.getFirstVisiblePosition() + 1)).getAsString("date");
        return DateUtil.parseDate(dateString, new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * Receives the picked date as year-month-day text when OK is pressed, with month and day kept
     * at two digits.
     */
    public interface WindowDismiss {
        void disMiss(String value);
    }

    /**
     * Optional. It is read when OK is clicked, so it may be set any time before then; while it is
     * null, OK only closes the window.
     */
    private WindowDismiss windowDismissListener;

    public void setDismissListener(WindowDismiss listener) {
        this.windowDismissListener = listener;
    }
}
