/*
 * Lists posts and lets the user add, rename or delete them, with all server work done by a
 * ManagerPostPresenter that reports back through the ManagerPostView callbacks. Tapping a row
 * opens a ManagerPostDialog. Renaming and adding go through AddAndModifyActivity and come back in
 * onActivityResult, which makes the presenter call and shows a loading dialog. Each success or
 * failure callback closes that dialog: add and delete reload the list, while rename only
 * broadcasts a MessageEvent. Leaving by back or left returns RESULT_OK with a "refresh" extra.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.PostModel;
import com.dratatec.renzi.presenter.ManagerPostPresenter;
import com.dratatec.renzi.presenter.iml.ManagerPostPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.ManagerPostDialog;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.view.ManagerPostView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagerPostActivity extends BasePresenterActivity<ManagerPostPresenter> implements ManagerPostView {

    /**
     * Request codes that separate the rename result from the add result in onActivityResult.
     */
    private static final int MODIFY_POST = 0x19a;
    private static final int ADD_POST = 0x1c0;
    private RecyclerView recycler_view;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private List<PostModel> datas;
    private CommonRecyclerAdapter<PostModel> adapter;
    /**
     * Row index taken at tap time and read later by the dialog's modify and delete handlers.
     */
    private int positionSelect;
    /**
     * Scratch model that carries the id of the post being renamed from the tap until the rename
     * result returns.
     */
    private PostModel modifiedName;

    @Override
    protected ManagerPostPresenter getBasePresenter() {
        return new ManagerPostPresenterIml();
    }

    @Override
    protected int getContentView() {
        // Creates the list and the scratch model here; the adapter built in initView wraps this
        // list.
        datas = new ArrayList<>();
        modifiedName = new PostModel();
        return R.layout.activity_manager_post;
    }

    @Override
    protected void initView() {
        setTitle(R.string.manager_pos);
        setRight(R.string.add);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Binds each row's tv_name to the post name at that position.
        adapter = new CommonRecyclerAdapter<PostModel>(this, R.layout.item_manager_post, datas) {

            @Override
            protected void convert(ViewHolder holder, PostModel postBean, final int position) {
                holder.setText(R.id.tv_name, postBean.getPostName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Saved in a field because the dialog callbacks run after this method returns.
                positionSelect = position;
                final ManagerPostDialog dialog = new ManagerPostDialog(ManagerPostActivity.this);
                dialog.setTitle(datas.get(position).getPostName());
                dialog.setOnClickListener(new ManagerPostDialog.OnClickListener() {
                    @Override
                    public void onClick(int viewID) {
                        if (viewID == R.id.tv_modify_post) {
                            Intent intent = new Intent(ManagerPostActivity.this, AddAndModifyActivity.class);
                            // TYPE 4 opens the editor for renaming, prefilled with the current
                            // name; adding uses TYPE 2.
                            intent.putExtra("TYPE", 4);
                            intent.putExtra("name", datas.get(positionSelect).getPostName());
                            // Only the id is stored now; the new name is filled in when the editor
                            // returns.
                            modifiedName.setId(datas.get(positionSelect).getId());
                            startActivityForResult(intent, MODIFY_POST);

                        } else if (viewID == R.id.tv_delete) {
                            showRemindDialog(R.string.sure_delete, true, new RemindDialog.OnBtnClickListener() {
                                @Override
                                public void btnSure() {
                                    // Deletion sends both the name and the id of the selected
                                    // post, and the loading dialog stays up until deleteSuccess or
                                    // deleteFail.
                                    presenter.deletePost(datas.get(positionSelect).getPostName(), datas.get(positionSelect).getId());
                                    showLoadDialog(R.string.on_commit);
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
        // Clears first because showPostInfo appends; without this, each reload after an add or
        // delete would duplicate rows.
        datas.clear();
        presenter.getPostInfo();
    }

    @Override
    protected void onClickRefresh() {
        super.onClickRefresh();
        presenter.getPostInfo();
    }

    @Override
    protected void onClickLeft() {
        Intent intent = new Intent();
        // Both exits return RESULT_OK with refresh 0, so the caller gets a result whatever changed
        // here.
        intent.putExtra("refresh", 0);
        setResult(RESULT_OK, intent);
        super.onClickLeft();
    }

    @Override
    protected void onClickBack() {
        Intent intent = new Intent();
        intent.putExtra("refresh", 0);
        setResult(RESULT_OK, intent);
        super.onClickBack();
    }

    @Override
    protected void onClickRight() {
        super.onClickRight();
        Intent intent = new Intent(this, AddAndModifyActivity.class);
        intent.putExtra("TYPE", 2);
        startActivityForResult(intent, ADD_POST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MODIFY_POST && resultCode == RESULT_OK) {
            // Combines the id saved at tap time with the name returned by the editor.
            modifiedName.setPostName(data.getStringExtra("name"));
            presenter.modifyPost(modifiedName.getId(), modifiedName.getPostName());
            showLoadDialog(R.string.on_commit);
        } else if (requestCode == ADD_POST && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            modifiedName.setPostName(name);
            // Adding sends only the new name to the presenter.
            presenter.addPost(name);
            showLoadDialog(R.string.on_commit);
        }
    }

    @Override
    public void showPostInfo(List<PostModel> data) {
        // Appends to the current list and redraws all rows.
        datas.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void modifyPostSuccess() {
        showToast("修改岗位成功！");
        // Renaming does not reload the list; it posts a MessageEvent with code 320 on the default
        // EventBus for its subscribers.
        MessageEvent event = new MessageEvent(320);
        EventBus.getDefault().post(event);
        cancelLoadDialog();
    }

    @Override
    public void modifyPostFail(String message) {
        ToastUtil.showShort(this, message);
        cancelLoadDialog();
    }

    @Override
    public void deleteSuccess() {
        showToast("删除岗位成功！");
        cancelLoadDialog();
        // Reloads from the server so the deleted post disappears from the list.
        initData();
    }

    @Override
    public void deleteFail(String message) {
        showToast(message);
        cancelLoadDialog();
    }

    @Override
    public void addSuccess() {
        showToast("添加岗位成功！");
        initData();
        cancelLoadDialog();
    }

    @Override
    public void addFail(String message) {
        cancelLoadDialog();
        showToast(message);
    }
}
