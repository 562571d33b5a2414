/*
 * Shows a fixed menu of feature names in a pull-to-refresh list and opens a feature screen when an
 * item is tapped. initView wires the list and its refresh header. initData fills the labels,
 * builds the row adapter, wraps it in three layers and installs the outermost layer. Clicks are
 * handled by a listener on the innermost adapter, which maps item positions to activities, and the
 * refresh callback calls refresh, whose body is empty.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.presenter.MainPresenter;
import com.dratatec.renzi.presenter.iml.MainPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.EmptyWrapper;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.RefreshHeadView;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.view.MainView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasePresenterActivity<MainPresenter> implements MainView {

    private SwipeAnimRefreshRecyclerView swipeAnimRefreshRecycleView;
    private RecyclerView mRecyclerView;
    private CommonRecyclerAdapter<String> mAdapter;
    private List<String> mDatas;
    private HeadAndFootWrapper mHeadAndFootWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;
    private EmptyWrapper mEmptyWrapper;


    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        swipeAnimRefreshRecycleView = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        // The RecyclerView belongs to the refresh widget; this activity only takes it to set the
        // divider and the adapter.
        mRecyclerView = swipeAnimRefreshRecycleView.getRecyclerView();
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        RefreshHeadView header = new RefreshHeadView(this);
        swipeAnimRefreshRecycleView.setHeaderView(header);
        // The header is registered both as the view drawn during a pull and as a UI handler for
        // the pull's progress, so it needs both calls.
        swipeAnimRefreshRecycleView.addPtrUIHandler(header);
        swipeAnimRefreshRecycleView.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false tells the frame that a pull may not start a refresh, so a pull
                // gesture never reaches onRefreshBegin.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("DEMO");
        // The order of these labels fixes the positions the click listener relies on, from index 0
        // (考勤) to index 6 (设置).
        mDatas = new ArrayList<>();
        mDatas.add("考勤");
        mDatas.add("我的应用");
        mDatas.add("图片裁剪");
        mDatas.add("我的聊天");
        mDatas.add("无线打印");
        mDatas.add("联系人");
        mDatas.add("设置");

        // Each row inflates recyclerview_main_item, and convert writes the label into its tv_item
        // view.
        mAdapter = new CommonRecyclerAdapter<String>(this, R.layout.recyclerview_main_item, mDatas) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_item, item);
            }
        };

        // The wrapping goes from the inside out: the base adapter, then EmptyWrapper with a plain
        // TextView as its empty view, then HeadAndFootWrapper, then LoadMoreWrapper.
        // LoadMoreWrapper is the only adapter the RecyclerView sees.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        TextView emptyView = new TextView(this);
        emptyView.setText("emptyView");
        mEmptyWrapper.setEmptyView(emptyView);

        mHeadAndFootWrapper = new HeadAndFootWrapper<>(mEmptyWrapper);

        mLoadMoreWrapper = new LoadMoreWrapper<>(mHeadAndFootWrapper);

        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // The listener is attached to mAdapter, not to the outer wrapper set on the RecyclerView.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions 0 to 5 each start one activity. Position 6 (设置) has no branch, so
                // tapping it does nothing.
                if (position == 0) {
                    startActivity(new Intent(MainActivity.this, AttendanceActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(MainActivity.this, MyApplicationActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(MainActivity.this, PhotoViewActivity.class));
                } else if (position == 3) {
                    startActivity(new Intent(MainActivity.this, ChatActivity.class));
                } else if (position == 4) {
                    startActivity(new Intent(MainActivity.this, EPrintActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(MainActivity.this, ContactActivity.class));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected MainPresenter getBasePresenter() {
        return new MainPresenterIml();
    }

    private void refresh() {
    }
}
