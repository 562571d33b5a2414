/*
 * Shows a profile header with a head image, name, flower and egg rankings and counts, and a time,
 * above a vertical list of ranking rows. initView looks up these views and attaches an adapter
 * over datas whose row binding is empty; no values are set on them in this class.
 */
package com.dratatec.renzi.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MineAttendanceFragment extends BaseFragment {

    private CommonRecyclerAdapter<Object> adapter;
    private List<Object> datas;
    private ImageView iv_head;
    private TextView tv_name, tv_flower_ranking, tv_flower_count, tv_egg_ranking, tv_egg_count, tv_time;
    private RecyclerView recycler_view;

    @Override
    protected int getCreateViewId() {
        // Created here because initView hands this same list to the adapter, so rows appear only
        // as items are added to it and the adapter is notified.
        datas = new ArrayList<>();
        return R.layout.fragment_mine_attendancement;
    }

    @Override
    protected void initView() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_flower_ranking = (TextView) findViewById(R.id.tv_flower_ranking);
        tv_flower_count = (TextView) findViewById(R.id.tv_flower_count);
        tv_egg_ranking = (TextView) findViewById(R.id.tv_egg_ranking);
        tv_egg_count = (TextView) findViewById(R.id.tv_egg_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // A vertical linear layout manager is needed, since a RecyclerView without a layout
        // manager lays out no rows.
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CommonRecyclerAdapter<Object>(mActivity, R.layout.item_attendance_ranking, datas) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {

            }
        };
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAttach() {

    }
}
