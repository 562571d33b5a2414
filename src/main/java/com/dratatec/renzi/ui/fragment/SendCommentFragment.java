/*
 * Shows a paged, pull-to-refresh list of comments fetched with comment flag 1 for the logged-in
 * employee. Each row shows the receiver's photo, name and text, plus a cancel icon that deletes
 * the comment. initView builds the adapter over sendCommentBeanList and wraps it in a
 * header/footer wrapper, which is what the RecyclerView displays; it also wires refresh and
 * load-more. initData clears the list and requests page 1 of 20 rows. The presenter then calls
 * back into showSendComments to append rows, into the count methods to report totals, and into
 * deleteCommentSuccess after a delete; those count and delete callbacks broadcast the totals on
 * the EventBus.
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

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SendCommentFragment extends BasePresenterFragment<CommentPresenter> implements CommentView {

    /**
     * Event flag that makes onMessageEvent reload the list from page 1.
     */
    public static final int SEND_COMMENT_REFRESH = 0x118;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended to in
     * place, never replaced.
     */
    private List<CommentBean> sendCommentBeanList;
    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<CommentBean> adapter;
    /**
     * This wrapper is the adapter actually attached to the RecyclerView, so every redraw goes
     * through it to keep footers (load-more spinner or no-data view) in step with the rows.
     */
    private HeadAndFootWrapper<CommentBean> headAndFootWrapper;
    /**
     * Server-reported total; load-more compares it with the loaded row count to decide whether
     * another page exists.
     */
    private int sendTotalCount;
    private View no_data_view;


    private int getPositionDelected;

    @Override
    protected int getCreateViewId() {
        // The list is created here, before initView runs, because initView passes it to the
        // adapter.
        sendCommentBeanList = new ArrayList<>();
        return R.layout.layout_swipe_refresh_view;
    }

    @Override
    protected void initView() {

        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);

        recyclerView = swipe_refresh_view.getRecyclerView();
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-to-refresh is allowed only when the list is scrolled to the top.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Drops any spinner or no-data footer before reloading so it does not linger under
                // the fresh rows.
                headAndFootWrapper.removeAllFooterView();
                headAndFootWrapper.notifyDataSetChanged();
                sendCommentBeanList.clear();
                initData();
            }
        });

        adapter = new CommonRecyclerAdapter<CommentBean>(mActivity, R.layout.item_comment, sendCommentBeanList) {
            @Override
            protected void convert(ViewHolder holder, final CommentBean commentBean, final int position) {

                ImageUtils.showHeadImg(SendCommentFragment.this.mActivity, (ImageView) holder.getView(R.id.iv_head), ServerUrl.SERVER_ADDRESS_IMG.getUrl() + commentBean.getPhotoUrl());
                holder.setText(R.id.tv_name, commentBean.getReceiverName());
                holder.setText(R.id.tv_content, commentBean.getContent());

                final ImageView iv_cancel = holder.getView(R.id.iv_cancel);
                iv_cancel.setVisibility(View.VISIBLE);
                // Pressing shows the red icon; lifting restores the gray one and asks the
                // presenter to delete this row's comment. Returning true consumes the whole
                // gesture.
                iv_cancel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            iv_cancel.setImageResource(R.drawable.icon_red_cancel);
                        } else if (action == MotionEvent.ACTION_UP) {
                            iv_cancel.setImageResource(R.drawable.icon_gray_cancel);
                            // The row stays in the list until the presenter calls
                            // deleteCommentSuccess.
                            presenter.deleteComment(commentBean.getId());
                        }
                        return true;
                    }
                });

            }
        };

        headAndFootWrapper = new HeadAndFootWrapper<>(adapter);

        //用于加载更多
        swipe_refresh_view.setOnLoadMoreListener(new SwipeAnimRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Equal counts mean every page is loaded, e.g. a total of 40 with 40 rows shown;
                // otherwise a spinner footer is added and the next page is requested.
                if (sendTotalCount == sendCommentBeanList.size()) {
                    showToast("没有更多了");
                } else {
                    View loadMoreView = LayoutInflater.from(mActivity).inflate(R.layout.item_load_more, recyclerView, false);
                    headAndFootWrapper.addFootView(loadMoreView);
                    swipe_refresh_view.setLoading(true);
                    headAndFootWrapper.notifyDataSetChanged();
                    // The next page number comes from the rows already loaded: 40 rows gives
                    // 40 / 20 + 1 = 3.
                    getData(sendCommentBeanList.size() / 20 + 1, 20, 1);
                }
            }
        });
        recyclerView.setAdapter(headAndFootWrapper);

        // Inflated once here and reused whenever showSendComments reports a total of zero.
        no_data_view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, recyclerView, false);
    }

    @Override
    protected void initData() {
        initLoading();
        headAndFootWrapper.removeAllFooterView();
        sendCommentBeanList.clear();
        headAndFootWrapper.notifyDataSetChanged();
        // Always restarts at page 1 with 20 rows and comment flag 1; later pages come only from
        // load-more.
        getData(1, 20, 1);
    }

    @Override
    protected void initAttach() {
    }

    @Override
    protected void onClickRefresh() {
        initData();
    }

    /**
     * Builds the paging request for the current employee, with fun type "comment" and empty
     * ordering, and passes commentFlag to the presenter both inside the parameter and as a
     * separate argument.
     */
    private void getData(int currentPage, int pageSize, int commentFlag) {

        CommentListModel commentPresent = new CommentListModel();
        CommentListModel.Parameter parameter = new CommentListModel.Parameter();
        // Requires AppConfig.memberInfo and its employee to be set; if either is null, this line
        // throws a NullPointerException.
        parameter.setUserId(AppConfig.memberInfo.getEmployee().getId());
        parameter.setFunType("comment");
        parameter.setCommentFlag(commentFlag);
        commentPresent.setOrdering("");
        commentPresent.setPage(currentPage);
        commentPresent.setSize(pageSize);
        commentPresent.setParameter(parameter);
        presenter.getComment(commentPresent, commentFlag);
    }

    @Override
    public void showGetCommentCount(int getCommentCount) {

        // Ends the load-more spinner state, as showSendCommentCount also does.
        swipe_refresh_view.setLoading(false);

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setFlag(801);
        messageEvent.setData(getCommentCount);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void showSendCommentCount(int sendCommentCount) {
        // Stored before posting, so the next load-more check uses the new total.
        this.sendTotalCount = sendCommentCount;

        swipe_refresh_view.setLoading(false);

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setFlag(42);
        messageEvent.setData(sendCommentCount);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void showGetComments(List<CommentBean> commentBeanList, int getTotalCount) {

    }

    @Override
    public void showSendComments(List<CommentBean> sendCommentBeanList, int sendTotalCount) {

        initSuccess();
        // A zero total only adds the no-data footer; the rows and sendTotalCount are left
        // unchanged.
        if (sendTotalCount == 0) {
            headAndFootWrapper.addFootView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
            swipe_refresh_view.refreshComplete();
        } else {

            this.sendTotalCount = sendTotalCount;
            // Rows whose id is already loaded are skipped, so re-fetching a page that overlaps
            // loaded rows adds only the new ones.
            for (CommentBean bean : sendCommentBeanList) {
                if (!containsComment(bean)) this.sendCommentBeanList.add(bean);
            }
            // Removes the first footer, which after onLoadMore is the spinner view added there.
            if (headAndFootWrapper.getFootViewCount() > 0) headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.notifyDataSetChanged();
            swipe_refresh_view.refreshComplete();
        }

    }

    /**
     * Linear scan over the loaded rows for each incoming bean; comparing ids through
     * String.valueOf matches ids of any type by their text, and a null id becomes "null".
     */
    private boolean containsComment(CommentBean bean) {
        for (CommentBean loaded : sendCommentBeanList) {
            if (String.valueOf(loaded.getId()).equals(String.valueOf(bean.getId()))) return true;
        }
        return false;
    }

    @Override
    public void deleteCommentSuccess(String commentId) {
        // Removes the row of the deleted comment, found by its id, then redraws the whole list.
        for (int i = 0; i < sendCommentBeanList.size(); i++) {
            if (commentId.equals(sendCommentBeanList.get(i).getId())) {
                sendCommentBeanList.remove(i);
            }
        }
        headAndFootWrapper.notifyDataSetChanged();

        // Keeps the local total in step with the shorter list for load-more checks, and broadcasts
        // it with the same flag that showSendCommentCount uses.
        sendTotalCount--;
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setFlag(42);
        messageEvent.setData(sendTotalCount);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected CommentPresenter getBasePresenter() {
        return new CommentPresenterIml();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // The base class handles the event first; only the refresh flag is acted on here.
        super.onMessageEvent(messageEvent);

        if (messageEvent.getFlag() == SEND_COMMENT_REFRESH) {
            initData();
        }
    }
}
