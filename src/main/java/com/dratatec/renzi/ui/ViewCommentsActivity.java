/*
 * Lists the comments left for one employee, with that employee's avatar and name in a header,
 * loading them in pages of 20. initData fetches the employee through ApiService, fills the header,
 * and then requests page 1 through the presenter with getData. The presenter reports back through
 * showCommentCount and showCommentBean. Scrolling to the end adds a loading footer and requests
 * the next page, and showCommentBean appends the page and removes that footer. commentBeanList is
 * both the adapter's data and the basis for the paging arithmetic.
 */
package com.dratatec.renzi.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.CommentBean;
import com.dratatec.renzi.model.CommentListModel;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ViewCommentsPresenter;
import com.dratatec.renzi.presenter.iml.ViewCommentsPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.ViewCommentsView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：查看留言界面
 */
public class ViewCommentsActivity extends BasePresenterActivity<ViewCommentsPresenter> implements ViewCommentsView {
    private ApiService apiStores;
    private ImageView iv_head;
    private TextView tv_name, tv_comment_count;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recycler_view;
    /**
     * Wrapped by headAndFootWrapper, which is what the RecyclerView receives, so changes are
     * announced through the wrapper.
     */
    private CommonRecyclerAdapter<CommentBean> adapter;
    private HeadAndFootWrapper headAndFootWrapper;
    /**
     * Created in getContentView; the adapter holds this same list, and its size decides when
     * paging stops and which page comes next.
     */
    private List<CommentBean> commentBeanList;
    private String employeeId;//传来的用户id
    private View no_data_view;
    /**
     * Set by showCommentCount and compared with the list size to decide whether more pages exist.
     */
    private int totalCount;//总数
    /**
     * Set when initData's request succeeds; getData reads its id, so no page can be requested
     * before it is loaded.
     */
    private EmployeeInforModel employeeInforModel;

    @Override
    protected ViewCommentsPresenter getBasePresenter() {
        return new ViewCommentsPresenterIml();
    }

    @Override
    protected int getContentView() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        employeeId = getIntent().getStringExtra("employeeId");
        commentBeanList = new ArrayList<>();
        return R.layout.activity_view_comments;
    }

    @Override
    protected void initView() {
        setTitle(R.string.comment);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        // checkCanDoRefresh always returns false, so pull-to-refresh never starts and only
        // load-more is active.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }
        });
        recycler_view = swipe_refresh_view.getRecyclerView();
        adapter = new CommonRecyclerAdapter<CommentBean>(this, R.layout.item_comment, commentBeanList) {
            @Override
            protected void convert(ViewHolder holder, CommentBean o, int position) {
                ImageUtils.showHeadImg(ViewCommentsActivity.this, (ImageView) holder.getView(R.id.iv_head), ServerUrl.SERVER_ADDRESS_IMG.getUrl() + o.getPhotoUrl());
                holder.setText(R.id.tv_name, o.getSenderName());
                holder.setText(R.id.tv_time, o.getCerationTime());
                holder.setText(R.id.tv_content, o.getContent());
            }
        };
        headAndFootWrapper = new HeadAndFootWrapper(adapter);
        //加载更多数据
        swipe_refresh_view.setOnLoadMoreListener(new SwipeAnimRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When every reported comment is already loaded, it only shows a toast and sends
                // no request; with a total of 0 and an empty list this branch is taken too.
                if (totalCount == commentBeanList.size()) {
                    showToast("没有更多了");
                } else {
                    // A new footer view is inflated for each load, shown with the loading flag
                    // set; showCommentBean later removes footer 0 and clears the flag.
                    View view = LayoutInflater.from(ViewCommentsActivity.this).inflate(R.layout.item_load_more, recycler_view, false);
                    headAndFootWrapper.addFootView(view);
                    swipe_refresh_view.setLoading(true);
                    headAndFootWrapper.notifyDataSetChanged();
                    // The next page number comes from the loaded count: 40 comments gives 40 / 20
                    // + 1 = 3.
                    getData(commentBeanList.size() / 20 + 1, 20);
                }
            }
        });
        recycler_view.setAdapter(headAndFootWrapper);
        // Inflated once and attached as a header only while showCommentCount reports zero
        // comments.
        no_data_view = LayoutInflater.from(this).inflate(R.layout.layout_no_data, recycler_view, false);
    }

    @Override
    protected void initData() {
        // The header data is fetched here rather than through the presenter, and the first page is
        // requested only after it succeeds, which guarantees getData has the model. On failure the
        // server's message is shown and no comments are requested.
        addSubscription(apiStores.getEmployeeInformation(employeeId), new ResponseSubscriber<EmployeeInforModel>() {
            @Override
            public void onSuccess(EmployeeInforModel Info) {
                //获得返回结果
                employeeInforModel = Info;
                ImageUtils.showHeadImg(ViewCommentsActivity.this, iv_head, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + employeeInforModel.getPhoto());
                tv_name.setText(employeeInforModel.getName());
                getData(1, 20);
            }

            @Override
            public void onFailure(ResponseModel loginInfoModel) {
                showToast(loginInfoModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void showHead(String url) {
        ImageUtils.showHeadImg(this, iv_head, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + url);
    }

    @Override
    public void showName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void showCommentCount(int count) {
        // A count of zero shows the no-data header; any other count removes all headers before the
        // count is displayed.
        if (count == 0) {
            headAndFootWrapper.addHeadView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
        } else {
            headAndFootWrapper.removeAllHeadView();
            headAndFootWrapper.notifyDataSetChanged();
        }
        totalCount = count;
        tv_comment_count.setText(String.valueOf(count));
    }

    @Override
    public void showCommentBean(List<CommentBean> commentBeen) {
        // A page that comes back empty after earlier pages triggers the toast, clears the loading
        // flag and removes the footer.
        if (commentBeanList.size() > 0 && (commentBeen == null || commentBeen.size() == 0)) {//不是第一次请求,说明没有更多了
            showToast("没有更多了");
            swipe_refresh_view.setLoading(false);
            headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.notifyDataSetChanged();
        } else {
            // Appends the page to the list the adapter displays, then clears the loading state and
            // footer as the other branch does.
            commentBeanList.addAll(commentBeen);
            swipe_refresh_view.setLoading(false);
            headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Builds the comment list request from the loaded employee's id, function type "comment",
     * comment flag 0 and empty ordering. The page index starts at 1, so getData(2, 20) asks for
     * comments 21 to 40.
     */
    private void getData(int index, int count) {
        CommentListModel commentListModel = new CommentListModel();
        CommentListModel.Parameter parameter = new CommentListModel.Parameter();
        parameter.setUserId(employeeInforModel.getId());
        parameter.setFunType("comment");
        parameter.setCommentFlag(0);
        commentListModel.setOrdering("");
        commentListModel.setPage(index);
        commentListModel.setSize(count);
        commentListModel.setParameter(parameter);
        presenter.getInitData(commentListModel);
    }
}
