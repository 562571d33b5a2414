/*
 * Lists the people behind one of today's attendance figures (attendance, unsigned or late), chosen
 * by the "type" extra. getContentView reads the extras and creates the empty row list. initView
 * builds the adapter over that same list. initData picks the count and people for the type, shows
 * the count against a bar whose maximum is the total attendance, then adds the people and
 * refreshes the list.
 */
package com.dratatec.renzi.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratatec.renzi.R;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.model.AttendanceInformation;
import com.dratatec.renzi.model.Attendances;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日出勤、未打卡、迟到人员（type 1/2/3），数据由 ApplyFragment 以 "mAttendanceInformation" 传入，
 * 人数以总出勤人数为满格。
 */
public class Attendance_info_Activity extends BaseActivity {

    private TextView tv_number, tv_time;
    private RoundCornerProgressBar progress_bar;
    private RecyclerView recycler_view;

    /**
     * A missing extra gives 0, which matches no branch: no title is set, and initData shows 0 with
     * no rows.
     */
    private int type;//1: 出勤 2：未打卡 3：迟到
    private AttendanceInformation mAttendanceInformation;
    private List<Attendances> datas;
    private CommonRecyclerAdapter<Attendances> adapter;

    @Override
    protected int getContentView() {
        type = getIntent().getIntExtra("type", 0);
        // May be null when the extra is absent; initData checks for that before reading it.
        mAttendanceInformation = getIntent().getParcelableExtra("mAttendanceInformation");
        // Created here because the adapter in initView is built over this list; later rows are
        // added to this same list rather than replacing it.
        datas = new ArrayList<>();
        return R.layout.activity_apply_statement;
    }

    @Override
    protected void initView() {
        if (type == 1) {
            setTitle(R.string.attendance_number);
        } else if (type == 2) {
            setTitle(R.string.unsigned_number);
        } else if (type == 3) {
            setTitle(R.string.late_number);
        }
        tv_number = (TextView) findViewById(R.id.tv_number);
        progress_bar = (RoundCornerProgressBar) findViewById(R.id.progress_bar);
        tv_time = (TextView) findViewById(R.id.tv_time);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        // convert fills one row; the head image URL is the image server address with the record's
        // photo path appended, followed by the name and clock time.
        adapter = new CommonRecyclerAdapter<Attendances>(this, R.layout.layout_item1, datas) {
            @Override
            protected void convert(ViewHolder holder, Attendances attendances, int position) {
                ImageUtils.showHeadImg(Attendance_info_Activity.this, (ImageView) holder.getView(R.id.iv_head),
                        ServerUrl.SERVER_ADDRESS_IMG.getUrl() + attendances.getPoto());
                holder.setText(R.id.tv_name, attendances.getAttendancePersonnelName());
                holder.setText(R.id.tv_time, attendances.getClockTime());
            }
        };
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // 首页考勤数据还未加载时没有可显示的内容
        if (mAttendanceInformation == null) {
            return;
        }
        // These defaults leave a count of 0 and no people for an unknown type, so the screen still
        // shows a consistent empty state.
        int number = 0;
        List<Attendances> persons = null;
        if (type == 1) {
            number = mAttendanceInformation.getDayAttendance();
            persons = mAttendanceInformation.getAttendances();
        } else if (type == 2) {
            number = mAttendanceInformation.getNumberOfUnsigned();
            persons = mAttendanceInformation.getUnsignes();
        } else if (type == 3) {
            number = mAttendanceInformation.getTheNumberOfLate();
            persons = mAttendanceInformation.getLateArrivals();
        }
        tv_number.setText(String.valueOf(number));
        // The bar's full length is the total attendance, so with a total of 50 and 5 people late
        // the bar is a tenth full.
        progress_bar.setMax(mAttendanceInformation.getTotalAttendance());
        progress_bar.setProgress(number);
        tv_time.setText(mAttendanceInformation.getCurrentDate());
        // The chosen list may be null, and ArrayList.addAll(null) throws, so rows are added only
        // when the list exists.
        if (persons != null) {
            datas.addAll(persons);
        }
        // The adapter was built over the then-empty list, so without this call it would keep
        // showing no rows.
        adapter.notifyDataSetChanged();
    }
}
