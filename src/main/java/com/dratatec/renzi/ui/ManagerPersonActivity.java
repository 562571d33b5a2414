/*
 * Fetches the department frame from the ApiService and shows it as a non-collapsible tree whose
 * labels carry employee counts. Tapping a row or its right-side button opens
 * ManagerPersonInfoActivity for that department with request code 1003, passing the node's name
 * and id. onClickRefresh just reruns initData. A failed request switches the screen to its failure
 * state.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.widget.ListView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.DepartmentFrameModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.tree.Bean;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.dratatec.renzi.ui.widget.tree.SimpleTreeAdapter;
import com.dratatec.renzi.ui.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagerPersonActivity extends BaseActivity {

	private ListView mTree;
	private SimpleTreeAdapter mAdapter;
	private List<Bean> mDatas = new ArrayList<>();

	@Override
	protected int getContentView() {
		return R.layout.activity_manager_person;
	}

	@Override
	protected void initView() {
		setTitle(R.string.manager_person);
		mTree = (ListView) findViewById(R.id.id_tree);
		initLoading();
	}

	@Override
	protected void initData() {
		initLoading();
		// Clearing the list before the request keeps a refresh from appending to the previous
		// departments.
		mDatas.clear();
		addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).getDepartmentFrame(), new ResponseSubscriber<DepartmentFrameModel>() {
			@Override
			public void onSuccess(DepartmentFrameModel departmentFrameModel) {
				initSuccess();
				DepartmentFrameModel.Data data;
				Bean bean;
				for(int i = 0; i< departmentFrameModel.getDatas().size(); i++){
					data = departmentFrameModel.getDatas().get(i);
					bean = new Bean();
					bean.setpId(data.getParentDepartmentId());
					bean.setId(data.getId());
					// The label has the form name(employeeCount/totalEmployeeCount人). For example,
					// a department Sales with counts 3 and 10 shows as Sales(3/10人).
					bean.setLabel(data.getDepartmentName() + "(" + data.getEmployeeCount()
							+"/" + data.getTotalEmployeeCount() + "人)");
					mDatas.add(bean);
					// The adapter is rebuilt and set on the list inside the loop, once per
					// department, so after the last pass it covers the whole of mDatas.
					try {
						mAdapter = new SimpleTreeAdapter<Bean>(mTree, ManagerPersonActivity.this, mDatas,
								new SimpleTreeAdapter.OnClickRight() {
									@Override
									public void onClickRight(Object o, int position) {
										Node node = (Node) o;
										Intent intent = new Intent(ManagerPersonActivity.this,ManagerPersonInfoActivity.class);
										intent.putExtra("name",node.getName());
										intent.putExtra("id",node.getId());
										ManagerPersonActivity.this.startActivityForResult(intent,1003);
									}
								}, 10);
						mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
							@Override
							public void onClick(Node node, int position) {
								Intent intent = new Intent(ManagerPersonActivity.this,ManagerPersonInfoActivity.class);
								intent.putExtra("name",node.getName());
								intent.putExtra("id",node.getId());
								ManagerPersonActivity.this.startActivityForResult(intent,1003);
							}
						});
						// Rows cannot be collapsed, and each row carries a right-side button with
						// the staff-management label.
						mAdapter.setCanExpandOrCollapse(false);
						mAdapter.setRight(true,"人员管理");
					} catch (Exception e) {
						e.printStackTrace();
					}
					mTree.setAdapter(mAdapter);
				}
			}

			@Override
			public void onFailure(ResponseModel responseModel) {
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

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// Results from ManagerPersonInfoActivity, including its RESULT_OK, are only passed to the
		// base class, and nothing here reloads.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
