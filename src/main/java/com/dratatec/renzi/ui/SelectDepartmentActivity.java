/*
 * Shows the department tree so the user can choose one department (type 1) or several (type 2),
 * then returns the choice. getContentView reads type and a JSON array of earlier choices from the
 * Intent. initData asks the presenter for all departments. getDepartmentSuccess converts them to
 * tree Beans, pre-marks those whose id matches an earlier choice, and rebuilds the adapter through
 * setDatas. Node taps change selection, and the confirm button packs ids and names into the result
 * Intent. Returning RESULT_OK from the management screen reloads the tree.
 */
package com.dratatec.renzi.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.data.DepartmentBean;
import com.dratatec.renzi.model.SelectDepartmentModel;
import com.dratatec.renzi.presenter.ManagerDepartmentPresenter;
import com.dratatec.renzi.presenter.iml.ManagerDepartmentPresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.tree.Bean;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.dratatec.renzi.ui.widget.tree.SimpleTreeAdapter;
import com.dratatec.renzi.ui.widget.tree.TreeListViewAdapter;
import com.dratatec.renzi.view.ManagerDepartmentView;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentActivity extends BasePresenterActivity<ManagerDepartmentPresenter> implements
        ManagerDepartmentView{

    /**
     * 修改部门
     */
    private static final int MANAGER_DEPARTMENT = 0x2E6;
    private ListView mTree;
    private SimpleTreeAdapter<Bean> mAdapter;
    private List<Bean> mDatas = new ArrayList<>();
    private Button btn_sure;
    /**
     * 1 is single choice and 2 is multiple choice. If the extra is missing it defaults to 0, so
     * taps change nothing and the result Intent carries no extras.
     */
    private int type;
    /**
     * This and departmentName are set only by a tap in single mode. Confirming without a tap sends
     * a null name, and Ids becomes the text "null" because "" + null concatenates to "null".
     */
    private String departmentId;
    private List<SelectDepartmentModel> selectDepartmentModelList;
    private String departmentName;
    private ImageView im_noData;
    private LinearLayout ll_have_data;

    @Override
    protected int getContentView() {
        mDatas = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);
        String departmentsIds = getIntent().getStringExtra("departmentInfo");
        // Earlier choices used to pre-select nodes. The result is null-checked before use in
        // getDepartmentSuccess.
        selectDepartmentModelList = JsonUtil.parseArray(departmentsIds,
                SelectDepartmentModel.class);
        return R.layout.activity_select_one_department;
    }


    @Override
    protected void initView() {
        setTitle(R.string.manager_department);
        setRight(R.string.manager);
        mTree = (ListView) findViewById(R.id.id_tree);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        im_noData = (ImageView) findViewById(R.id.im_noData);
        ll_have_data = (LinearLayout) findViewById(R.id.ll_have_data);
        btn_sure.setOnClickListener(this);
        mTree.setDividerHeight(0);
    }

    private void setDatas() {
        try {
            // A new adapter is built on every load, so a reload discards previous tap state and
            // keeps only the pre-marks from the Beans.
            mAdapter = new SimpleTreeAdapter<Bean>(mTree, this, mDatas,
                    new SimpleTreeAdapter.OnClickRight() {
                        @Override
                        public void onClickRight(Object o, int position) {
                        }
                    }, 10);
            mAdapter.setMode(SimpleTreeAdapter.MODE_SELECT);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    if (type == 1) {     //单选
                        // Everything is cleared before the tapped node is set, so at most one node
                        // is selected in single mode.
                        mAdapter.setAllUnSelected();
                        node.setSelected(true);
                        mAdapter.notifyDataSetChanged();
                        departmentId = node.getId();
                        departmentName = node.getName();
                    } else if (type == 2) {//多选
                        // Selecting a node also selects all of its descendants. Deselecting
                        // affects only that node, so its children stay selected.
                        if (node.isSelected()) {
                            node.setSelected(false);
                        } else {
                            node.setSelected(true);
                            setChildSelected(node);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Expanding and collapsing are turned off for this tree.
            mAdapter.setCanExpandOrCollapse(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTree.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        initLoading();
        presenter.getDepartmentInfo();
    }

    /**
     * Recursive depth-first walk. It descends only into children that are not leaves, and leaves
     * are marked by the loop itself.
     */
    private void setChildSelected(Node node) {
        List<Node> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelected(true);
            if (!children.get(i).isLeaf()) {
                setChildSelected(children.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                setResultData();
                break;
            default:
                break;
        }
    }

    private void setResultData() {
        Intent intent = new Intent();
        if (type == 1) {
            intent.putExtra("names", departmentName);
            intent.putExtra("Ids", "" + departmentId);

        } else if (type == 2) {
            List<Node> activeNodes = mAdapter.getmAllNodes();
            StringBuilder Ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            boolean first = true;
            // Walks every node in adapter order. For example, selected nodes with ids 3 and 7
            // named A and C give Ids "3,7" and names "A,C". No selection gives two empty strings.
            for (int x = 0; x < activeNodes.size(); x++) {
                if (activeNodes.get(x).isSelected()) {
                    // separator only between selected entries
                    if (!first) {
                        Ids.append(",");
                        names.append(",");
                    }
                    first = false;
                    Ids.append(activeNodes.get(x).getId());
                    names.append(activeNodes.get(x).getName());
                }
            }
            intent.putExtra("Ids", Ids.toString());
            intent.putExtra("names", names.toString());
        }
        setResult(Activity.RESULT_OK, intent);
        finishActivity();

    }

    @Override
    protected void onClickRefresh() {
        initData();
    }

    @Override
    protected void onClickRight() {
        startActivityForResult(new Intent(this, ManagerDepartmentActivity.class), MANAGER_DEPARTMENT);
    }


    @Override
    public void getDepartmentSuccess(List<DepartmentBean> departmentBeen) {
        // Cleared first so a reload replaces the tree instead of adding to it.
        mDatas.clear();
        if (departmentBeen != null && departmentBeen.size() > 0) {
            im_noData.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
            for (int i = 0; i < departmentBeen.size(); i++) {
                Bean bean = new Bean();
                bean.setpId(departmentBeen.get(i).getpId());
                bean.setId(departmentBeen.get(i).getId());
                bean.setLabel(departmentBeen.get(i).getName());
                mDatas.add(bean);
            }
            // Each earlier choice is compared against every Bean, and matching ids are marked
            // selected before the adapter is built.
            if (selectDepartmentModelList != null) {
                for (int i = 0; i < selectDepartmentModelList.size(); i++) {
                    for (int i1 = 0; i1 < mDatas.size(); i1++) {
                        if (selectDepartmentModelList.get(i).getId().equals(mDatas.get(i1).getId())) {
                            Bean bean = mDatas.get(i1);
                            bean.setSelected(true);
                            mDatas.set(i1, bean);
                        }
                    }
                }
            }
        } else {
            im_noData.setVisibility(View.VISIBLE);
            ll_have_data.setVisibility(View.GONE);
        }

        // Runs for an empty list too, so mAdapter exists before notifyDataSetChanged is called.
        setDatas();
        mAdapter.notifyDataSetChanged();
        initSuccess();
    }


    @Override
    public void addSuccess(DepartmentBean departmentBeen) {

    }

    @Override
    public void renameSuccess() {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void requestError(String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
           // The tree is reloaded only when the management screen returns RESULT_OK.
           if (requestCode == MANAGER_DEPARTMENT) {
                initData();
            }
        }
    }

    @Override
    protected ManagerDepartmentPresenter getBasePresenter() {
        return new ManagerDepartmentPresenterIml();
    }
}
