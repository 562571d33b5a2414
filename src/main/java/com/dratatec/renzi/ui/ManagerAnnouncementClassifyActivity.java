/*
 * Lists announcement categories and lets the user add, rename or delete them through
 * SelectAnnouncementClassifyPresenter. initData shows the loading view and requests the list, and
 * showAnnouncementClassify puts the result into mDatas, which the adapter renders. Add and rename
 * open AddAndModifyActivity for a name, and onActivityResult passes it to the presenter. Each
 * successful add, rename or delete reloads the full list, and leaving the screen posts
 * REFRESH_CLASSIFY on EventBus.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.model.ModifyAnnouncementType;
import com.dratatec.renzi.model.StringModel;
import com.dratatec.renzi.presenter.SelectAnnouncementClassifyPresenter;
import com.dratatec.renzi.presenter.iml.SelectAnnouncementClassifyPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.ManagerPostDialog;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.view.SelectAnnouncementClassifyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理公告分类
 */

public class ManagerAnnouncementClassifyActivity extends BasePresenterActivity<SelectAnnouncementClassifyPresenter> implements SelectAnnouncementClassifyView {
    public static final int REFRESH_CLASSIFY =906;
    private RecyclerView recycler_view;
    /**
     * Request codes that tell onActivityResult whether the returned name is for a new category or
     * a rename.
     */
    private static final int ADD_CLASSIFY = 0x100;
    private static final int MODIFY_CLASSIFY = 0x2d7;
    private CommonRecyclerAdapter<AnnouncementTypeModel.Data> adapter;
    /**
     * Allocated in getContentView; initView passes this same list to the adapter, so it is always
     * changed in place with clear and addAll and never reassigned.
     */
    private List<AnnouncementTypeModel.Data> mDatas;
    private String addName;
    /**
     * Index of the row being renamed, kept here because onActivityResult receives no position.
     */
    private int positionSelect;

    @Override
    protected int getContentView() {
        mDatas=new ArrayList<>();
        return R.layout.activity_manager_announcement_classify;
    }

    @Override
    protected void initView() {
        setTitle("管理分类");
        setTitleImg1(R.drawable.icon_right_add);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AnnouncementTypeModel.Data>(this, R.layout.item_manager_announcement_classify, mDatas) {
            @Override
            protected void convert(ViewHolder holder, AnnouncementTypeModel.Data imBean, int position) {
                holder.setText(R.id.tv_name, imBean.getName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                //管理岗位Dialog
                final ManagerPostDialog dialog = new ManagerPostDialog(ManagerAnnouncementClassifyActivity.this);
                // position is captured by the dialog listeners; the delete branch reads the row's
                // id only when the user confirms.
                dialog.setTitle(mDatas.get(position).getName());
                dialog.setSubTitle("修改分类");
                dialog.setOnClickListener(new ManagerPostDialog.OnClickListener() {
                    @Override
                    public void onClick(int rId) {
                        if (rId==R.id.tv_modify_post){//修改
                            positionSelect = position;
                            Intent intent = new Intent(ManagerAnnouncementClassifyActivity.this,AddAndModifyActivity.class);
                            // TYPE 7 with the current name asks for a rename, while
                            // onClickRightImg1 uses TYPE 6 for a new category.
                            intent.putExtra("TYPE", 7);
                            intent.putExtra("name", mDatas.get(position).getName());
                            startActivityForResult(intent, MODIFY_CLASSIFY);
                        }else if (rId==R.id.tv_delete){//删除
                            showRemindDialog(R.string.sure_delete, true, new RemindDialog.OnBtnClickListener() {
                                @Override
                                public void btnSure() {
                                    presenter.deleteClassify(mDatas.get(position).getId());
                                }

                                @Override
                                public void btnCancel() {
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        //初始化loading
        initLoading();
        mDatas.clear();
        presenter.getAnnouncementClassify();
    }

    @Override
    protected void onClickRightImg1() {
        //添加分类
        Intent intent = new Intent(this, AddAndModifyActivity.class);
        intent.putExtra("TYPE", 6);
        startActivityForResult(intent, ADD_CLASSIFY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "name" extra is wrapped in a StringModel and sent as a new category.
        if (resultCode == RESULT_OK & requestCode == ADD_CLASSIFY){
            addName = data.getStringExtra("name");
            StringModel stringModel = new StringModel();
            stringModel.setName(addName);
            presenter.addAnnouncement(stringModel);
        }
        if (resultCode == RESULT_OK&&requestCode==MODIFY_CLASSIFY){
            ModifyAnnouncementType modifyAnnouncementType = new ModifyAnnouncementType();
            // The rename uses the id of the row at positionSelect together with the returned name.
            modifyAnnouncementType.setId(mDatas.get(positionSelect).getId());
            modifyAnnouncementType.setName(data.getStringExtra("name"));
            presenter.modifyClassify(modifyAnnouncementType);
        }
    }

    @Override
    public void showAnnouncementClassify(List<AnnouncementTypeModel.Data> models) {
        // initSuccess pairs with the initLoading call in initData; the list is replaced as a
        // whole, then the adapter is notified.
        initSuccess();
        mDatas.clear();
        mDatas.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addAnnouncementSuccess() {
        showToast("新建分类成功");
        mDatas.clear();
        initData();
    }

    @Override
    public void showRequestFail(String str) {
        // A failed request only shows a toast, and the list keeps its current rows.
        ToastUtil.showShort(this, str);
    }

    @Override
    public void modifySuccess() {
        showToast("修改分类成功");
        initData();
    }

    @Override
    public void deleteSuccess() {
        showToast("删除分类成功");
        initData();
    }

    @Override
    protected SelectAnnouncementClassifyPresenter getBasePresenter() {
        return new SelectAnnouncementClassifyPresenterIml();
    }

    @Override
    protected void onClickLeft() {
        // The refresh event is posted before the base class handles leaving, on both the
        // left-button and back paths.
        MessageEvent messageEvent = new MessageEvent(REFRESH_CLASSIFY);
        EventBus.getDefault().post(messageEvent);
        super.onClickLeft();
    }

    @Override
    protected void onClickBack() {
        MessageEvent messageEvent = new MessageEvent(REFRESH_CLASSIFY);
        EventBus.getDefault().post(messageEvent);
        super.onClickBack();
    }
}
