/*
 * Shows receivers as a five-column grid of names and head images. A CommonRecyclerAdapter is bound
 * to userBeanList, so the grid shows whatever that list holds when the adapter binds. The list is
 * created empty in getContentView, and initData loads nothing.
 */
package com.dratatec.renzi.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ImageView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.data.UserBean;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收人列表
 */
public class ReceiverActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private CommonRecyclerAdapter<UserBean> adapter;
    private List<UserBean> userBeanList;

    @Override
    protected int getContentView() {
        // The list must exist before initView passes it to the adapter. The adapter keeps this
        // same reference, so later changes to the list reach the grid after a notify.
        userBeanList = new ArrayList<>();

        return R.layout.activity_receiver;
    }

    @Override
    protected void initView() {
        setTitle(R.string.receiver);

        recycler_view = findViewById(R.id.recycler_view);
        // A vertical staggered grid with 5 spans lets cells of different heights pack into
        // columns.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));

        adapter = new CommonRecyclerAdapter<UserBean>(this, R.layout.item_receiver, userBeanList) {
            @Override
            protected void convert(ViewHolder holder, UserBean item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                // The head URL is passed as stored, without the image-server prefix that
                // RankingActivity adds.
                ImageUtils.showHeadImg(ReceiverActivity.this, (ImageView) holder.getView(R.id.iv_head), item.getHeadUrl());
            }
        };
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }
}
