/*
 * Lists pending colleague applications and lets a reviewer delete or approve each one. A presenter
 * fetches the list and reports back through showReviewPerson, deleteSuccess, passSuccess and
 * onError, and the activity keeps one datas list for the adapter to render. Delete asks for
 * confirmation and then calls the presenter, while approve opens ManagerPersonalDataActivity and
 * reloads the whole list when that screen returns RESULT_OK. Both actions record the row index in
 * positionSelected, and the success callbacks use it to remove that row.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.model.ApplyUserModel;
import com.dratatec.renzi.presenter.ReviewNewColleaguesPresenter;
import com.dratatec.renzi.presenter.iml.ReviewNewColleaguesPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.ReviewNewColleaguesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核新来的同事
 */
public class ReviewNewColleaguesActivity extends BasePresenterActivity<ReviewNewColleaguesPresenter>
        implements ReviewNewColleaguesView {

    private LinearLayout noDataView;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so the list is only cleared and refilled, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<ApplyUserModel> datas;
    private CommonRecyclerAdapter<ApplyUserModel> adapter;

    @Override
    protected int getContentView() {
        // Created here so the list exists by the time initView passes it to the adapter.
        datas = new ArrayList<>();
        return R.layout.activity_review_new_collegues;
    }

    @Override
    protected void initView() {
        setTitle(R.string.review_new_colleagues);
        noDataView = (LinearLayout) findViewById(R.id.no_data_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noDataView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the avatar (image server prefix plus head picture path), name and phone,
        // and its delete and pass buttons capture that row's position and model.
        adapter = new CommonRecyclerAdapter<ApplyUserModel>(this,
                R.layout.item_review_new_collegues, datas) {
            @Override
            protected void convert(ViewHolder holder, final ApplyUserModel contactBean, final int position) {
                ImageUtils.showHeadImg(ReviewNewColleaguesActivity.this, (ImageView) holder.getView(R.id.iv_head),
                        ServerUrl.SERVER_ADDRESS_IMG.getUrl() + contactBean.getHeadPic());
                holder.setText(R.id.tv_name, contactBean.getUserName());
                holder.setText(R.id.tv_phone, contactBean.getCallPhone());

                // 删除点击
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is stored before the dialog opens so deleteSuccess knows which
                        // row to remove; the server call uses the model's id.
                        positionSelected = position;
                        showRemindDialog("是否确认删除?", true, new RemindDialog.OnBtnClickListener() {
                            @Override
                            public void btnSure() {
                                presenter.delete(contactBean.getId());
                            }

                            @Override
                            public void btnCancel() {

                            }
                        });
                    }
                });

                // 通过点击
                holder.setOnClickListener(R.id.tv_pass, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positionSelected = position;
                        Intent intent = new Intent(ReviewNewColleaguesActivity.this,
                                ManagerPersonalDataActivity.class);
                        intent.putExtra("contact", contactBean);
                        // MANAGER_INFOR links the result back to this request in onActivityResult.
                        startActivityForResult(intent, MANAGER_INFOR);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initLoading();
        presenter.getData();
    }

    @Override
    protected void onClickRefresh() {
        super.onClickRefresh();
        initData();
    }

    /**
     * Request code for the approval screen; its value only needs to be unique among this
     * activity's requests.
     */
    private static final int MANAGER_INFOR = 76;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list unchanged.
        if (resultCode == RESULT_OK) { // 已经通过
            switch (requestCode) {
                case MANAGER_INFOR:
                    // The list is emptied and fully fetched again instead of removing one row.
                    datas.clear();
                    initData();
                    break;
            }
        }
    }

    @Override
    public void showReviewPerson(List<ApplyUserModel> list) {
        // A null or empty list shows the empty-state view, and a null list is treated as having no
        // rows.
        if (list == null || list.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        initSuccess();
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess() {
        cancelLoadDialog();
        // Removes the row at the index recorded when its delete button was clicked.
        datas.remove(positionSelected);
        adapter.notifyDataSetChanged();
    }

    // 通过成功
    @Override
    public void passSuccess() {
        cancelLoadDialog();
        // Removes the row at the index recorded when its pass button was clicked.
        datas.remove(positionSelected);
        adapter.notifyDataSetChanged();
    }

    private int positionSelected;

    @Override
    protected void onClickLeft() {
        // Leaving by either button returns RESULT_OK to the caller, whether or not anything was
        // reviewed.
        setResult(RESULT_OK);
        super.onClickLeft();
    }

    @Override
    protected void onClickBack() {
        setResult(RESULT_OK);
        super.onClickBack();
    }

    @Override
    protected ReviewNewColleaguesPresenter getBasePresenter() {
        // Supplies the presenter that initData, the delete confirmation and the refresh path call.
        return new ReviewNewColleaguesPresenterIml();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showShort(this, msg);
    }

}
