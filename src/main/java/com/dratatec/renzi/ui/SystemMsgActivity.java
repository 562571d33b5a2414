/*
 * Shows a paged list of push messages of one kind, chosen by the type extra (1 titles it as system
 * messages, 0 as application messages), with pull-to-refresh, a load-more footer and a clear
 * action. Requests go through the presenter, which answers through showMessage or
 * deleteMsgSuccess. Results are appended to datas, the list behind the adapter that
 * HeadAndFootWrapper wraps. Five seconds after each non-empty page arrives, a background thread
 * posts SEND_READ, and the handler then reports that page as read unless the screen has been
 * paused. On leaving, the screen returns msgIsRed and type to its caller.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.model.GetPushMessageModel;
import com.dratatec.renzi.model.PushMessageModel;
import com.dratatec.renzi.presenter.SystemMsgPresenter;
import com.dratatec.renzi.presenter.iml.SystemMsgPresenterIml;
import com.dratatec.renzi.server.SystemMsgHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.view.SystemMsgView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：推送消息
 */

public class SystemMsgActivity extends BasePresenterActivity<SystemMsgPresenter> implements SystemMsgView {

    //记录当前消息类型
    private int type;

    //是否发送已读    true    发送
    private boolean msgIsRed = false;
    /**
     * Posted by the delay thread in showMessage and handled only by this activity's handler.
     */
    private static final int SEND_READ = 351;

    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so it is changed in place with clear and addAll,
     * followed by a notify on the wrapper.
     */
    private List<PushMessageModel.Data> datas;
    private CommonRecyclerAdapter<PushMessageModel.Data> adapter;
    //适配器
    private HeadAndFootWrapper headAndFootWrapper;
    //总条目
    private int totalCount;
    //没有数据布局
    private View no_data_view;

    /**
     * 页面是否已退出
     */
    private boolean isExit;

    @Override
    protected SystemMsgPresenter getBasePresenter() {
        return new SystemMsgPresenterIml();
    }

    /**
     * Runs on the thread that created the activity. The isExit check drops the report if the
     * screen was paused during the five-second delay, and msgIsRed is set only when a report is
     * actually sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_READ:
                    if (!isExit) {
                        msgIsRed = true;
                        PushMessageModel mPushMessageModel = (PushMessageModel) msg.obj;
                        sendReadMsg(mPushMessageModel);
                    }
                    break;

            }
        }
    };

    @Override
    protected int getContentView() {
        // Defaults to 0 when the extra is missing. It picks the screen title and the item title
        // and icon, and it is sent as isSys in each request.
        type = getIntent().getIntExtra("type", 0);
        datas = new ArrayList<>();
        return R.layout.layout_title_swipe_refresh_view;
    }

    @Override
    protected void initView() {
        isExit = false;
        SystemMsgHolder.activity = this;
        // Any value other than 0 or 1 leaves the title unset.
        if (type == 1) {
            setTitle(R.string.system_msg);
        } else if (type == 0) {
            setTitle(R.string.apply_msg);
        }
        setRight(R.string.clear);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        recyclerView = swipe_refresh_view.getRecyclerView();
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the list cannot scroll further up, which
                // means it is at the top.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh drops the loaded rows and starts over from page 1 with 15 items.
                datas.clear();
                headAndFootWrapper.notifyDataSetChanged();
                initMessage(1, 15);
            }
        });

        adapter = new CommonRecyclerAdapter<PushMessageModel.Data>(SystemMsgActivity.this, R.layout.item_msg_layout, datas) {
            @Override
            protected void convert(ViewHolder holder, PushMessageModel.Data data, int position) {
                boolean isRed = data.isRead();
                holder.setText(R.id.item_tv_content, data.getContent());
                holder.setText(R.id.item_tv_time, data.getPushTime());
                TextView tv_red = holder.getView(R.id.tv_red);
                if (type == 1) {
                    holder.setText(R.id.item_tv_title, getResources().getString(R.string.system_msg));
                    holder.setImageResource(R.id.item_im_head, R.drawable.icon_home_systemmsg);
                } else {
                    holder.setText(R.id.item_tv_title, getResources().getString(R.string.apply_msg));
                    holder.setImageResource(R.id.item_im_head, R.drawable.icon_home_appmsg);
                }

                // The red dot is shown only for unread items.
                if (isRed) {
                    tv_red.setVisibility(View.GONE);
                } else {
                    tv_red.setVisibility(View.VISIBLE);
                }
            }
        };

        headAndFootWrapper = new HeadAndFootWrapper(adapter);
        recyclerView.setAdapter(headAndFootWrapper);

        swipe_refresh_view.setOnLoadMoreListener(new SwipeAnimRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // totalCount comes from the last response. Before any page arrives both values are
                // 0, so the no-more toast shows.
                if (datas.size() == totalCount) {
                    showToast("\u6ca1\u6709\u66f4\u591a\u4e86");
                } else {
                    View loadView = LayoutInflater.from(SystemMsgActivity.this).inflate(R.layout.item_load_more, recyclerView, false);
                    headAndFootWrapper.addFootView(loadView);
                    headAndFootWrapper.notifyDataSetChanged();
                    // The next page is derived from the rows already loaded: 30 rows give 30/15+1
                    // = 3. showMessage later removes the footer added above.
                    int page = datas.size() / 15 + 1;
                    initMessage(page, 15);
                }
            }
        });

        // Inflated once and reused as the footer whenever a page comes back empty.
        no_data_view = LayoutInflater.from(this).inflate(R.layout.layout_no_data, recyclerView, false);
    }

    @Override
    protected void initData() {
        // Used for the first load, the refresh button and after clearing; each of these restarts
        // at page 1.
        datas.clear();
        initLoading();
        initMessage(1, 15);
    }


    @Override
    protected void onClickRefresh() {
        super.onClickRefresh();
        initData();
    }


    //发送已读消息
    private void sendReadMsg(PushMessageModel mPushMessageModel) {
        presenter.sendReadMsg(mPushMessageModel);
    }

    //分页请求数据
    public void initMessage(int page, int size) {
        GetPushMessageModel getPushMessageModel = new GetPushMessageModel();
        getPushMessageModel.setSize(size);
        getPushMessageModel.setPage(page);

        GetPushMessageModel.Parameter parameter = new GetPushMessageModel.Parameter();
        parameter.setIsSys(type);
        getPushMessageModel.setParameter(parameter);
        presenter.getMessage(getPushMessageModel);
    }

    //清空已读
    @Override
    protected void onClickRight() {
        //判断是否有数据
        if (datas.size() != 0) {
            // Nothing is sent when no rows are loaded. On success, deleteMsgSuccess reloads from
            // page 1.
            presenter.deleteReadMsg(type);
        }
    }

    @Override
    public void showMessage(final PushMessageModel mPushMessageModel) {
        initSuccess();
        swipe_refresh_view.refreshComplete();
        if (mPushMessageModel.getDatas().size() == 0) {
            swipe_refresh_view.setLoading(false);
            // Index 0 is the loading footer that onLoadMore may have added.
            headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.addFootView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
        } else {
            datas.addAll(mPushMessageModel.getDatas());
            swipe_refresh_view.setLoading(false);
            headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.notifyDataSetChanged();
            totalCount = mPushMessageModel.getTotal_count();
            // Each non-empty page starts its own delay thread, and the whole response object is
            // passed on to be reported as read after five seconds.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000 * 5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = SEND_READ;
                    msg.obj = mPushMessageModel;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }


    @Override
    public void deleteMsgSuccess() {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isExit is the flag the handler checks before sending the read report, so it has to be
        // cleared again on return.
        isExit = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isExit = true;
    }

    @Override
    protected void onClickLeft() {
        // Both exits return the same result, so the caller learns whether any read report was sent
        // and for which type.
        Intent intent = new Intent();
        intent.putExtra("msgIsRed", msgIsRed);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("msgIsRed", msgIsRed);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
