/*
 * Shows a paged, pull-to-refresh list of comments for the logged-in employee, fetched 20 per page
 * through CommentPresenter. initData reloads from page 1, and load-more asks for the page after
 * the loaded count until the list size equals the server total. Presenter callbacks append the
 * results and swap footer views between a load-more spinner and a no-data view. Deleting removes
 * the row remembered at touch time and posts the reduced count over EventBus under flag 801, the
 * same flag used when a total count arrives, while a GET_COMMENT_REFRESH event reloads from page
 * 1.
 */
package com.dratatec.renzi.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.CommentBean;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.CommentListModel;
import com.dratatec.renzi.presenter.CommentPresenter;
import com.dratatec.renzi.presenter.iml.CommentPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterFragment;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.CommentView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetCommentFragment extends BasePresenterFragment<CommentPresenter> implements CommentView {

    /**
     * A MessageEvent carrying this flag makes onMessageEvent reload the list from page 1.
     */
    public static final int GET_COMMENT_REFRESH = 687;

    /**
     * RecyclerView内容相关
     */
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView;
    /**
     * Shared with the row adapter; it is cleared and appended to in place, never replaced.
     */
    private List<CommentBean> getCommentBeanList;
    private View no_data_view;
    /**
     * Server total from the latest callback; load-more stops once the list size reaches it.
     */
    private int getTotalCount;
    /**
     * Adapter position of the row whose cancel icon was released; deleteCommentSuccess removes the
     * list entry at this index.
     */
    private int getPositionDelected;
    private int sendPositionDelected;
    private CommonRecyclerAdapter<CommentBean> adapter;
    private HeadAndFootWrapper headAndFootWrapper;

    @Override
    protected int getCreateViewId() {
        getCommentBeanList = new ArrayList<>();
        return R.layout.layout_swipe_refresh_view;
    }

    @Override
    protected void initView() {
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        recyclerView = swipe_refresh_view.getRecyclerView();
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Any footer, whether spinner or no-data view, and all rows are dropped before
                // reloading, so stale items do not stay on screen.
                headAndFootWrapper.removeAllFooterView();
                headAndFootWrapper.notifyDataSetChanged();
                getCommentBeanList.clear();
                initData();
            }
        });
        adapter = new CommonRecyclerAdapter<CommentBean>(mActivity, R.layout.item_comment, getCommentBeanList) {
            @Override
            protected void convert(ViewHolder holder, final CommentBean item, final int position) {
                // The head image URL is the image server base followed by the comment's photo
                // path.
                ImageUtils.showHeadImg(mActivity, (ImageView) holder.getView(R.id.iv_head),
                        ServerUrl.SERVER_ADDRESS_IMG.getUrl() + item.getPhotoUrl());
                holder.setText(R.id.tv_name, item.getSenderName());
                holder.setText(R.id.tv_content, item.getContent());
                final ImageView iv_cancel = (ImageView) holder.getView(R.id.iv_cancel);
                iv_cancel.setVisibility(View.GONE);
                // Press turns the icon red; release records the position and asks the presenter to
                // delete. Returning true consumes ACTION_DOWN, which is what lets ACTION_UP reach
                // this listener.
                iv_cancel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                iv_cancel.setImageResource(R.drawable.icon_red_cancel);
                                break;
                            case MotionEvent.ACTION_UP:
                                // The position is the one captured when this row was bound.
                                getPositionDelected = position;
                                iv_cancel.setImageResource(R.drawable.icon_gray_cancel);
                                presenter.deleteComment(item.getId());
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

            }
        };
        headAndFootWrapper = new HeadAndFootWrapper<>(adapter);
        swipe_refresh_view.setOnLoadMoreListener(new SwipeAnimRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Equal counts mean every comment is loaded; with a total of 35 and 35 rows, only
                // the toast is shown.
                if (getTotalCount == getCommentBeanList.size()) {
                    showToast("没有更多了");
                } else {
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.item_load_more, recyclerView, false);
                    headAndFootWrapper.addFootView(view);
                    // The spinner footer and the loading flag are cleared again by showGetComments
                    // and the count callbacks.
                    swipe_refresh_view.setLoading(true);
                    headAndFootWrapper.notifyDataSetChanged();
                    // The next page number follows the loaded count (pages from 1): 40 items gives
                    // 3.
                    getData(getCommentBeanList.size() / 20 + 1, 20, 0);
                }
            }
        });
        recyclerView.setAdapter(headAndFootWrapper);

        // Inflated once and reused as the only footer whenever the server reports zero comments.
        no_data_view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, recyclerView, false);
    }

    @Override
    protected void initData() {
        // Paired with initSuccess, which showGetComments calls when a page arrives.
        initLoading();
        getCommentBeanList.clear();
        headAndFootWrapper.notifyDataSetChanged();
        // Always restarts at page 1 with size 20 and type 0.
        getData(1, 20, 0);
    }

    @Override
    protected void initAttach() {

    }

    @Override
    protected void onClickRefresh() {
        initData();
    }

    private void getData(int page, int size, int type) {
        CommentListModel commentListModel = new CommentListModel();
        CommentListModel.Parameter parameter = new CommentListModel.Parameter();

        // Requires AppConfig.memberInfo and its employee to be set before any page is requested.
        parameter.setUserId(AppConfig.memberInfo.getEmployee().getId());
        parameter.setFunType("comment");

        parameter.setCommentFlag(type);

        commentListModel.setOrdering("");
        commentListModel.setPage(page);
        commentListModel.setSize(size);
        commentListModel.setParameter(parameter);
        // The type goes both into the request parameter and to the presenter call.
        presenter.getComment(commentListModel, type);
    }

    @Override
    public void showGetCommentCount(int count) {
        // Stores the total that load-more compares against, then posts it with flag 801 for other
        // subscribers.
        getTotalCount = count;
        swipe_refresh_view.setLoading(false);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setFlag(801);
        messageEvent.setData(count);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void showSendCommentCount(int count) {
        // The count is only posted under flag 42; this fragment keeps no copy of it.
        swipe_refresh_view.setLoading(false);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setFlag(42);
        messageEvent.setData(count);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void showGetComments(List<CommentBean> list, int totalCount) {
        initSuccess();
        getTotalCount = totalCount;
        // A zero total shows only the no-data footer and leaves the list as it is; otherwise the
        // page is appended.
        if (totalCount == 0) {
            headAndFootWrapper.removeAllFooterView();
            headAndFootWrapper.addFootView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
            swipe_refresh_view.refreshComplete();
        } else {
            getCommentBeanList.addAll(list);
            // Drops the first footer, which is the load-more spinner added by onLoadMore when one
            // is present.
            if (headAndFootWrapper.getFootViewCount() > 0) {
                headAndFootWrapper.removeFootView(0);
            }
            headAndFootWrapper.notifyDataSetChanged();
            swipe_refresh_view.refreshComplete();
        }
    }

    @Override
    public void showSendComments(List<CommentBean> list, int totalCount) {

    }

    @Override
    public void deleteCommentSuccess(String commentId) {
        // Only the posted value is reduced, so a total of 12 posts 11, while getTotalCount itself
        // keeps 12.
        getCommentBeanList.remove(getPositionDelected);
        headAndFootWrapper.notifyDataSetChanged();
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setFlag(801);
        messageEvent.setData(getTotalCount - 1);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected CommentPresenter getBasePresenter() {
        return new CommentPresenterIml();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Any other flag is left to the base class handling above.
        if (event.getFlag() == GET_COMMENT_REFRESH) {
            initData();
        }

    }
}
