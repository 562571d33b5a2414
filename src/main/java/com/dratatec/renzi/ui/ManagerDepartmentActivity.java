/*
 * Lists departments as a non-collapsible tree and lets the user add, rename or delete them through
 * a presenter. initData shows the loading view and asks the presenter for departments.
 * getDepartmentSuccess turns each DepartmentBean into a tree Bean and rebuilds the adapter.
 * Tapping a row or its right-side button opens a dialog whose choices either start
 * AddAndModifyActivity for a result or, for delete, confirm and then call the presenter directly.
 * onActivityResult maps each request code back to an add or rename call, and each success posts a
 * MessageEvent with code 320.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.widget.ListView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.DepartmentBean;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.presenter.ManagerDepartmentPresenter;
import com.dratatec.renzi.presenter.iml.ManagerDepartmentPresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.ManagerDepartmentDialog;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.ui.widget.tree.Bean;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.dratatec.renzi.ui.widget.tree.SimpleTreeAdapter;
import com.dratatec.renzi.ui.widget.tree.TreeListViewAdapter;
import com.dratatec.renzi.view.ManagerDepartmentView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagerDepartmentActivity extends BasePresenterActivity<ManagerDepartmentPresenter>
		implements ManagerDepartmentView{
	
	private ListView mTree;
	private SimpleTreeAdapter mAdapter;
	private List<Bean> mDatas = new ArrayList<>();
	private ManagerDepartmentDialog managerDepartmentDialog;
	private String modifyName;
	private Node selectBean;
	/**
	 * These request codes only need to be distinct, so that onActivityResult can tell which dialog
	 * choice or title action started AddAndModifyActivity.
	 */
	private static final int ADD_DEPARTMENT = 880;
	private static final int ADD_CHILD_DEPARTMENT = 203;
	private static final int RENAME_DEPARTMENT = 243;

	@Override
	protected int getContentView() {
		return R.layout.activity_manager_branch;
	}

	@Override
	protected void initView() {
		setTitle(R.string.manager_department);
		setRight(R.string.add);
		mTree = (ListView) findViewById(R.id.id_tree);
		mTree.setDividerHeight(0);
	}

	@Override
	protected void initData() {
		initLoading();
		presenter.getDepartmentInfo();
	}

	private void setDatas(){
		try {
			mAdapter = new SimpleTreeAdapter<Bean>(mTree, this, mDatas,
					new SimpleTreeAdapter.OnClickRight() {
						@Override
						public void onClickRight(Object o, int position) {
							// selectBean records the node whose right-side button was pressed. The
							// row-tap path opens the same dialog without setting it.
							selectBean= (Node) o;
							showManagerDialog((Node) o);
						}
					}, 10);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
				@Override
				public void onClick(Node node, int position) {
					showManagerDialog(node);
				}
			});
			// Rows cannot be collapsed, and each row shows a right-side button carrying the
			// management label.
			mAdapter.setCanExpandOrCollapse(false);
			mAdapter.setRight(true,"管理");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTree.setAdapter(mAdapter);
	}

	private void showManagerDialog(final Node node){
		final String title = node.getName();
		final String pId = node.getpId();
		final String id = node.getId();
		managerDepartmentDialog = new ManagerDepartmentDialog(this);
		managerDepartmentDialog.setTitle(title);
		managerDepartmentDialog.setOnClickListener(new ManagerDepartmentDialog.OnClickListener() {
			@Override
			public void onClick(int viewId) {
				managerDepartmentDialog.dismiss();
				if(viewId == R.id.tv_add_department){
					// A node at level 2 cannot get children, and the toast says the hierarchy is
					// limited to three levels.
					if(node.getLevel()==2){
						showToast("部门层级最多为三级");
					}else {
						Intent intent = new Intent(ManagerDepartmentActivity.this,AddAndModifyActivity.class);
						intent.putExtra("name",title);
						intent.putExtra("pId",pId);
						intent.putExtra("id",id);
						// TYPE tells apart the three launches from this screen: 3 for add-child, 5
						// for rename, and 1 from the title bar's add button.
						intent.putExtra("TYPE",3);
						ManagerDepartmentActivity.this.startActivityForResult(intent,ADD_CHILD_DEPARTMENT );
					}
				}else if(viewId == R.id.tv_rename){
					Intent intent = new Intent(ManagerDepartmentActivity.this,AddAndModifyActivity.class);
					intent.putExtra("name",title);
					intent.putExtra("pId",pId);
					intent.putExtra("id",id);
					intent.putExtra("TYPE",5);
					ManagerDepartmentActivity.this.startActivityForResult(intent,RENAME_DEPARTMENT);
				}else if(viewId == R.id.tv_delete){
					showRemindDialog("是否确认删除！", true, new RemindDialog.OnBtnClickListener() {
						@Override
						public void btnSure() {
							presenter.deleteDepartment(node.getId());
							showLoadDialog(R.string.on_commit);
						}

						@Override
						public void btnCancel() {

						}
					});
				}

			}
		});
		managerDepartmentDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For an add-child result, the returned id extra becomes the new department's parent id,
		// and no id of its own is set.
		if(resultCode == RESULT_OK && requestCode == ADD_CHILD_DEPARTMENT) {
			modifyName = data.getStringExtra("name");
			data.getStringExtra("pId");
			String id = data.getStringExtra("id");
			DepartmentBean departmentBean = new DepartmentBean();
			departmentBean.setpId(id);
			departmentBean.setName(modifyName);
			presenter.addDepartment(departmentBean);
			showLoadDialog(R.string.on_commit);
		}else if(resultCode == RESULT_OK && requestCode == RENAME_DEPARTMENT) {
			modifyName = data.getStringExtra("name");
			String pId = data.getStringExtra("pId");
			String id = data.getStringExtra("id");
			DepartmentBean departmentBean = new DepartmentBean();
			departmentBean.setId(id);
			departmentBean.setName(modifyName);
			departmentBean.setpId(pId);
			presenter.renameDepartment(departmentBean);
			showLoadDialog(R.string.on_commit);
		}else if(resultCode == RESULT_OK && requestCode == ADD_DEPARTMENT) {
			modifyName = data.getStringExtra("name");
			DepartmentBean departmentBean = new DepartmentBean();
			departmentBean.setName(modifyName);
			// A department added from the title bar has no tapped node, so it gets this fixed
			// parent id instead.
			departmentBean.setpId("00000000-0000-0000-0000-000000000000");
			presenter.addDepartment(departmentBean);
			showLoadDialog(R.string.on_commit);
		}
	}

	@Override
	protected void onClickBack() {
		// RESULT_OK is set on every back or left-button exit, so the caller always receives a
		// success result from this screen.
		setResult(RESULT_OK);
		super.onClickBack();
	}

	@Override
	protected void onClickLeft() {
		setResult(RESULT_OK);
		super.onClickLeft();
	}

	@Override
	protected void onClickRight() {
		super.onClickRight();
		Intent intent = new Intent(this,AddAndModifyActivity.class);
		intent.putExtra("TYPE",1);
		startActivityForResult(intent, ADD_DEPARTMENT);
	}

	@Override
	protected ManagerDepartmentPresenter getBasePresenter() {
		return new ManagerDepartmentPresenterIml();
	}

	@Override
	public void getDepartmentSuccess(List<DepartmentBean> departmentBeans) {
		// The list is cleared first, so a reload after a delete replaces the entries rather than
		// appending to them. The pId and id are copied over, and the label comes from the name.
		mDatas.clear();
		Bean bean;
		for(int i = 0;i<departmentBeans.size();i++){
			bean = new Bean();
			bean.setpId(departmentBeans.get(i).getpId());
			bean.setId(departmentBeans.get(i).getId());
			bean.setLabel(departmentBeans.get(i).getName());
			mDatas.add(bean);
		}
		// A fresh adapter is built each time the data arrives, and only then is the loading view
		// switched to success and the load dialog closed.
		setDatas();
		initSuccess();
		cancelLoadDialog();
	}

	@Override
	public void addSuccess(DepartmentBean bean) {
		showToast("添加部门成功！");
		// Code 320 is posted after add, rename and delete alike, so subscribers on the default
		// EventBus can react to any department change.
		MessageEvent messageEvent = new MessageEvent(320);
		EventBus.getDefault().post(messageEvent);
		mDatas.clear();
	}

	@Override
	public void renameSuccess() {
		showToast("重命名部门成功！");
		MessageEvent messageEvent = new MessageEvent(320);
		EventBus.getDefault().post(messageEvent);
	}

	@Override
	public void deleteSuccess() {
		showToast("删除部门成功！");
		MessageEvent messageEvent = new MessageEvent(320);
		EventBus.getDefault().post(messageEvent);
		cancelLoadDialog();
		// After a delete, the tree is fetched again from the presenter, which refills mDatas
		// through getDepartmentSuccess.
		mDatas.clear();
		initData();
	}

	@Override
	public void requestError(String error) {
		// Any presenter error closes the load dialog and toasts the error text unchanged.
		cancelLoadDialog();
		ToastUtil.showShort(this,error);
	}
}
