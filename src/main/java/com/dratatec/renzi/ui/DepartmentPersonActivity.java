/*
 * Lists the members of one department, whose id comes in the "id" intent extra, in a swipe-refresh
 * RecyclerView with an empty-state layout. The "type" extra picks the mode: with 1 the list serves
 * to choose the member who receives administrator rights, the call view is hidden, and confirming
 * posts the choice on EventBus and closes the screen; otherwise the title is the department name,
 * rows can be called and a tap opens UserDataActivity. initData asks the presenter for the
 * members, and the answer arrives through showPersonInfo or noData.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.presenter.DepartmentPersonPresenter;
import com.dratatec.renzi.presenter.iml.DepartmentPersonPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.ui.head.HeaderImageView;
import com.dratatec.renzi.ui.head.HeaderInfo;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.view.DepartmentPersonView;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class DepartmentPersonActivity extends BasePresenterActivity<DepartmentPersonPresenter> implements DepartmentPersonView {

    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Department id handed to the presenter in initData.
     */
    private String id;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private CommonRecyclerAdapter<EmployeeInforModel> adapter;
    private List<EmployeeInforModel> datas;
    /**
     * Mode from the intent: 1 selects the admin-transfer picking mode, any other value the
     * browsing mode.
     */
    private int type;

    @Override
    protected int getContentView() {
        // The adapter in initView is built on this list, so showPersonInfo refills this same
        // instance instead of replacing it.
        datas = new ArrayList<>();
        return R.layout.layout_title_swipe_refresh_view;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        if(type==1){
            setTitle(R.string.select_member);
        }else{
            setTitle(getIntent().getStringExtra("name"));
        }
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        recyclerView = swipe_refresh_view.getRecyclerView();
        // The status layouts wrap the refresh view; the empty layout's click view is hidden and
        // all child click callbacks do nothing.
        statusLayoutManager = new StatusLayoutManager.Builder(swipe_refresh_view)
                .setDefaultEmptyText("该部门暂无人员")
                .setDefaultEmptyImg(R.mipmap.no_person)
                .setDefaultEmptyClickViewVisible(false)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {

                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                }).build();

        adapter = new CommonRecyclerAdapter<EmployeeInforModel>(this, R.layout.item_contact, datas) {
            @Override
            protected void convert(ViewHolder holder, final EmployeeInforModel model, int position) {
                // The view with id a is hidden in picking mode and shown otherwise; both branches
                // set it because recycled holders keep the previous row's state, and its click at
                // the end of convert calls AndroidUtils.callPhone with the row's cell phone.
                ImageView iv_call = (ImageView) holder.getView(R.id.a);
                if(type==1){
                    iv_call.setVisibility(View.GONE);
                }else{
                    iv_call.setVisibility(View.VISIBLE);
                }
                HeaderImageView iv_head = (HeaderImageView) holder.getView(R.id.iv_head);
                // The avatar takes the first character of the name, so each model needs a
                // non-empty name, along with its photo and id.
                iv_head.setTextSize1(15).setTextSizeOther(15).setList(
                        new HeaderInfo(model.getName().substring(0, 1),
                                model.getPhoto(), model.getId()));
                holder.setText(R.id.tv_name, model.getName());
                holder.setText(R.id.tv_pos, model.getDepartmentName() + " " + model.getPostName());
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                // Managers' names use colorPrimaryGray and all others textColor; both colours are
                // set so a recycled row never keeps the last row's colour.
                if (model.isManager()) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.textColor));
                }

                holder.setOnClickListener(R.id.a, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AndroidUtils.callPhone(DepartmentPersonActivity.this, model.getCellPhone());
                    }
                });
            }
        };
        if(type==1){
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    // Nothing is sent until the dialog is confirmed; the position captured at tap
                    // time then picks the member from datas.
                    showRemindDialog("确定转移管理员权限吗？", true, "提示", new RemindDialog.OnBtnClickListener() {
                        @Override
                        public void btnSure() {
                            EmployeeInforModel model = datas.get(position);
                            MessageEvent messageEvent = new MessageEvent();
                            // The chosen EmployeeInforModel travels in a MessageEvent with flag
                            // 736 on the default EventBus, and the screen finishes right after
                            // posting, so the pick is returned by event rather than by an activity
                            // result.
                            messageEvent.setFlag(736);
                            messageEvent.setData(model);
                            org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
                            finishActivity();
                        }

                        @Override
                        public void btnCancel() {

                        }
                    });
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }else{
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(DepartmentPersonActivity.this, UserDataActivity.class);
                    // Only the tapped member's id is passed, as the "employeeId" extra.
                    intent.putExtra("employeeId", datas.get(position).getId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The loading state starts before the request; showPersonInfo or noData ends it through
        // initSuccess.
        initLoading();
        presenter.getDepartmentPerson(id);
    }

    @Override
    public void showPersonInfo(List<EmployeeInforModel> result) {
        // Leaves any empty layout, then replaces all rows with result and redraws the whole list.
        statusLayoutManager.showSuccessLayout();
        initSuccess();
        datas.clear();
        datas.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noData() {
        // A department without members shows the empty layout with its text and image in place of
        // the list.
        initSuccess();
        statusLayoutManager.showEmptyLayout();
    }

    @Override
    protected DepartmentPersonPresenter getBasePresenter() {
        return new DepartmentPersonPresenterIml();
    }
}
