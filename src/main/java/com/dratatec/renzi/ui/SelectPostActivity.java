/*
 * Shows the company's posts from getCompanyPost in a list. The user can mark one at a time, and
 * the screen returns that post's name and id to the caller as the activity result. initView wires
 * the views and starts the first load. getPostInfo replaces postModelList when the request
 * succeeds, and setPostInfo then builds a fresh adapter over that list. The row click listener and
 * the confirm button both work through the isSelected flag kept on each PostModel. The right title
 * button opens ManagerPostActivity, and an OK result from it triggers a reload.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.greendao.bean.CompanyIndustry;
import com.dratatec.renzi.greendao.bean.CompanyScale;
import com.dratatec.renzi.model.CompanyPostModel;
import com.dratatec.renzi.model.PostModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SelectPostActivity extends BaseActivity {
    /**
     * Request code for ManagerPostActivity; onActivityResult compares against it to decide whether
     * to reload the posts.
     */
    private static final int MANAGER_POST = 0x34c;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recycler_view;
    private Button btn_sure;
    private ApiService apiStores;
    List<CompanyIndustry> industryList = new ArrayList<>();
    List<CompanyScale> companyScaleList = new ArrayList<>();
    private CommonRecyclerAdapter<CompanyIndustry> adapter;
    private CommonRecyclerAdapter<CompanyScale> adapterScale;
    List<PostModel> postModelList = new ArrayList<>();
    private CommonRecyclerAdapter<PostModel> adapterPost;
    /**
     * Set when the confirm button finds a flagged post, so the toast after the loop is not shown.
     */
    private boolean selected = false;

    @Override
    protected int getContentView() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        return R.layout.activity_select_post;
    }

    @Override
    protected void initView() {
        setTitle(R.string.select_pos);
        setRight(R.string.manager);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        btn_sure.setOnClickListener(this);
        recycler_view = swipe_refresh_view.getRecyclerView();
        // checkCanDoRefresh always returns false, so the pull gesture never starts a refresh and
        // onRefreshBegin stays empty; the data reloads only through getPostInfo.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        // setPostInfo is called only from this request's success callback, so recycler_view has no
        // adapter until the first load succeeds.
        getPostInfo();
    }

    private void getPostInfo() {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // On failure nothing changes: postModelList keeps its previous contents and the adapter is
        // not rebuilt.
        addSubscription(apiService.getCompanyPost(), new ResponseSubscriber<CompanyPostModel>() {
            @Override
            public void onSuccess(CompanyPostModel applyModel) {
                // The field is pointed at the server's list, and setPostInfo then builds a new
                // adapter over it, so every reload goes through a fresh adapter.
                postModelList = applyModel.getDatas();
                setPostInfo();
            }

            @Override
            public void onFailure(ResponseModel rm) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setPostInfo() {
        // A new adapter and a new click listener are created on every successful load, and the
        // listener is attached to this instance.
        adapterPost = new CommonRecyclerAdapter<PostModel>(SelectPostActivity.this, R.layout.item_select_post, postModelList) {
            @Override
            protected void convert(ViewHolder holder, PostModel companyScale, int position) {
                holder.setText(R.id.tv_name, companyScale.getPostName());
                // Unselected rows set the mark to GONE explicitly, so a recycled holder never
                // shows a mark left from another row.
                if (companyScale.isSelected()) {
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                }
            }
        };
        recycler_view.setAdapter(adapterPost);
        adapterPost.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                PostModel com = postModelList.get(position);
                // Single choice: every item is cleared first, then the tapped one is set. For
                // example, tapping row 2 after row 0 leaves only row 2 flagged.
                // notifyDataSetChanged then redraws all rows so the old mark disappears.
                for (int i = 0; i < postModelList.size(); i++) {
                    postModelList.get(i).setSelected(false);
                }
                com.setSelected(true);
                postModelList.set(position, com);

                adapterPost.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sure:
                // Takes the first flagged post, returns its name under "post" and its id under
                // "id" with RESULT_OK, and stops. With no flagged post or an empty list, the loop
                // sets no result and the toast asks for a choice.
                for (int i = 0; i < postModelList.size(); i++) {
                    if (postModelList.get(i).isSelected()) {
                        selected = true;
                        Intent intent = new Intent();
                        intent.putExtra("post", postModelList.get(i).getPostName());
                        intent.putExtra("id", postModelList.get(i).getId());
                        setResult(RESULT_OK, intent);
                        finishActivity();
                        break;
                    }
                }
                if (!selected) {
                    showToast("请选择岗位");
                }
                break;
        }
    }

    @Override
    protected void onClickRight() {
        // Started for a result so that a RESULT_OK return can refresh the post list.
        startActivityForResult(new Intent(this,ManagerPostActivity.class), MANAGER_POST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as leaving ManagerPostActivity with back, keeps the current
        // list as it is.
        if (requestCode == MANAGER_POST) {
            if (resultCode == RESULT_OK) {
                getPostInfo();
            }
        }
    }
}
