/*
 * Lets the user pick one announcement category and returns its name and id to the caller. initData
 * shows loading, empties mDatas and asks the presenter for categories. showAnnouncementClassify
 * then appends them and refreshes the adapter. Tapping a row's selection area puts name and id
 * into the result Intent with RESULT_OK and closes. The right title button opens category
 * management under request code 1002, and any return from it reloads the list.
 */
package com.dratatec.renzi.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.presenter.SelectAnnouncementClassifyPresenter;
import com.dratatec.renzi.presenter.iml.SelectAnnouncementClassifyPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.view.SelectAnnouncementClassifyView;

import java.util.ArrayList;
import java.util.List;

public class SelectAnnouncementClassifyActivity extends
        BasePresenterActivity<SelectAnnouncementClassifyPresenter> implements SelectAnnouncementClassifyView {

    private static final int ADD_CLASSIFY = 0xFD;
    private RecyclerView recycler_view;
    private List<AnnouncementTypeModel.Data> mDatas;
    private CommonRecyclerAdapter<AnnouncementTypeModel.Data> adapter;
    private String addName;

    @Override
    protected int getContentView() {
        // Created here because the adapter built in initView wraps this list.
        mDatas = new ArrayList<>();
        return R.layout.activity_select_announcement_classify;
    }

    @Override
    protected void initView() {
        setTitle(R.string.select_classify);
        setRight("管理分类");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AnnouncementTypeModel.Data>(SelectAnnouncementClassifyActivity
                .this, R.layout.item_select_announcement_classify, mDatas) {

            @Override
            protected void convert(ViewHolder holder, AnnouncementTypeModel.Data s, int position) {
                holder.setText(R.id.tv_name, s.getName());
                final ImageView iv_selected = (ImageView) holder.getView(R.id.iv_selected);
                // Only the lay_selected area reacts to taps, not the whole row.
                holder.setOnClickListener(R.id.lay_selected, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tick is shown just before the screen closes with the result.
                        iv_selected.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.putExtra("name",s.getName());
                        intent.putExtra("id",s.getId());
                        setResult(Activity.RESULT_OK, intent);
                        finishActivity();
                    }
                });
            }
        };

        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void onClickRight() {
        startActivityForResult(new Intent(this, ManagerAnnouncementClassifyActivity.class), 1002);
    }

    @Override
    protected void initData() {
        initLoading();
        // showAnnouncementClassify only appends, so clearing here keeps a reload from duplicating
        // categories.
        mDatas.clear();
        presenter.getAnnouncementClassify();
    }

    @Override
    protected void onClickRefresh() {
        initData();
    }

    @Override
    public void showAnnouncementClassify(List<AnnouncementTypeModel.Data> list) {
        // Ends the loading state that initData started.
        initSuccess();
        mDatas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addAnnouncementSuccess() {
    }

    @Override
    public void showRequestFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void modifySuccess() {
    }

    @Override
    public void deleteSuccess() {
    }

    @Override
    protected SelectAnnouncementClassifyPresenter getBasePresenter() {
        return new SelectAnnouncementClassifyPresenterIml();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for 1002 whatever the result code is, so edits made on the
        // management screen show even if the user backed out of it.
        switch (requestCode){
            case 1002:
                initData();
                break;
        }
    }
}
