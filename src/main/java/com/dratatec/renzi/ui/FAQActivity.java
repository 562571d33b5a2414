/*
 * Fetches the common questions from ApiService and lists their titles. Tapping a row opens
 * QuestionDetailActivity with that item as extra "detail". The adapter and the click handler both
 * read the same datas list, so refilling it in place and notifying keeps them in step. Loading
 * goes through initLoading, then initSuccess or initFail, and refresh runs the request again.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.model.CommonProblemModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表，点击进入 QuestionDetailActivity
 */
public class FAQActivity extends BaseActivity {

    private ApiService apiStores;
    private RecyclerView recycler_view;
    private List<CommonProblemModel.Data> datas;
    private CommonRecyclerAdapter<CommonProblemModel.Data> adapter;

    @Override
    protected int getContentView() {
        // Created before initView because the adapter keeps this same list.
        datas = new ArrayList<>();
        return R.layout.activity_faq;
    }

    @Override
    protected void initView() {
        setTitle(R.string.usual_question);
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Each row shows only the question title.
        adapter = new CommonRecyclerAdapter<CommonProblemModel.Data>(this, R.layout.item_faq, datas) {
            @Override
            protected void convert(ViewHolder holder, CommonProblemModel.Data data, int position) {
                holder.setText(R.id.tv_title, data.getTitle());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(FAQActivity.this, QuestionDetailActivity.class);
                // The adapter is set directly on the RecyclerView with no wrapper, so the click
                // position is also the index into datas.
                intent.putExtra("detail", datas.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initLoading();
        addSubscription(apiStores.getCommonProblem(), new ResponseSubscriber<CommonProblemModel>() {
            @Override
            public void onSuccess(CommonProblemModel model) {
                initSuccess();
                // The list is cleared before filling, so a refresh replaces rows instead of
                // appending them. A null model or a null list leaves the list empty.
                datas.clear();
                if (model != null && model.getDatas() != null) {
                    datas.addAll(model.getDatas());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseModel model) {
                // Failure leaves datas as it was; only the page state changes.
                initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onClickRefresh() {
        initData();
    }
}
