/*
 * Displays the company's department hierarchy as a tree list and opens a department's people when
 * a node is tapped. The Intent's "type" picks the mode: 1 titles the screen for choosing a
 * transfer target, and anything else shows the structure title, plus a manager button when
 * AppConfig.state is 1. initData fetches the department records, turns each into a Bean linked to
 * its parent by id and hands the list to a SimpleTreeAdapter; refresh repeats the fetch. An event
 * with flag 736 closes the screen, and the manager button opens a ManagerWindow popup that dims
 * the window until dismissed.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.DepartmentFrameModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.dialog.ManagerWindow;
import com.dratatec.renzi.ui.widget.tree.Bean;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.dratatec.renzi.ui.widget.tree.SimpleTreeAdapter;
import com.dratatec.renzi.ui.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：公司组织架构
 */
public class CompanyOrganizationalActivity extends BaseActivity {

    private ListView mTree;
    private List<Bean> mDatas = new ArrayList<>();
    private TreeListViewAdapter mAdapter;
    /**
     * Besides choosing the title, this value is passed on to DepartmentPersonActivity on each node
     * tap.
     */
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_manager_branch;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitle(R.string.select_transfer);
        } else {
            setTitle(R.string.corporate_organizational_structure);
            if (AppConfig.state == 1) {
                setRight(R.string.manager);
            }
        }
        mTree = (ListView) findViewById(R.id.id_tree);
        mTree.setDividerHeight(0);
    }

    @Override
    protected void initData() {
        initLoading();
        // Cleared so that a refresh rebuilds the tree from the new response instead of appending
        // to the previous beans.
        mDatas.clear();
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiService.getDepartmentFrame(), new ResponseSubscriber<DepartmentFrameModel>() {
            @Override
            public void onSuccess(DepartmentFrameModel data) {
                initSuccess();
                // The adapter is rebuilt and set after each bean is added, so once the loop ends
                // the list shows an adapter over every record. With three departments, three
                // adapters are made and the last holds all three; an empty response sets no
                // adapter in this call.
                for (int i = 0; i < data.getDatas().size(); i++) {
                    DepartmentFrameModel.Data mData = data.getDatas().get(i);
                    Bean bean = new Bean();
                    // The parent id and id give the parent-child link that the tree adapter uses
                    // to nest departments.
                    bean.setpId(mData.getParentDepartmentId());
                    bean.setId(mData.getId());
                    bean.setLabel(mData.getDepartmentName());
                    mDatas.add(bean);
                    try {
                        mAdapter = new SimpleTreeAdapter<Bean>(mTree, CompanyOrganizationalActivity.this, mDatas, new SimpleTreeAdapter.OnClickRight() {
                            @Override
                            public void onClickRight(Object bean, int position) {

                            }
                        }, 10);
                        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                            @Override
                            public void onClick(Node node, int position) {
                                Intent intent = new Intent(CompanyOrganizationalActivity.this, DepartmentPersonActivity.class);
                                intent.putExtra("name", node.getName());
                                intent.putExtra("id", node.getId());
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        });
                        mAdapter.setCanExpandOrCollapse(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTree.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(ResponseModel model) {
                initFail();
                // The server's result message is shown alongside the fail view so the user sees
                // why loading stopped.
                showToast(model.getResultMsg());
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

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getFlag() == 736) {
            finishActivity();
        }
    }

    @Override
    protected void onClickRight() {
        ManagerWindow managerWindow = new ManagerWindow(CompanyOrganizationalActivity.this);
        managerWindow.setFocusable(true);
        managerWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.home_pop));
        // Measuring with 0 specs (UNSPECIFIED) gives the popup content its natural size before the
        // popup is placed under the title view.
        managerWindow.getContentView().measure(0, 0);
        managerWindow.showAsDropDown(getTitleView(), 0, 0, 5);
        final android.view.WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Dims the activity window while the popup is open. onDismiss writes the same params
        // object back with alpha 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        managerWindow.setAnimationStyle(R.style.window_anim);// 设置动画
        managerWindow.setFocusable(true);
        managerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
}
