/*
 * Lists the employees of one department in a RecyclerView inside a swipe-refresh container, taking
 * the department id and title from the launching intent. initData requests that department's
 * personnel. It then either fills the shared datas list and notifies the adapter, or shows the
 * empty layout. Each row can open UserDataActivity to view the employee, or
 * ModifyPersonDataActivity with request code 1003 to edit them. A successful edit makes this
 * screen report RESULT_OK and close.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.model.DepartmentPersonModel;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class ManagerPersonInfoActivity extends BaseActivity {

	private List<EmployeeInforModel> datas;
	private ApiService apiStores;
	private CommonRecyclerAdapter<EmployeeInforModel> adapter;
	private StatusLayoutManager statusLayoutManager;
	private RecyclerView recyclerView;
	private SwipeAnimRefreshRecyclerView swipe_refresh_view;
	private String id;

	@Override
	protected int getContentView() {
		// datas and apiStores are created here, so the adapter built in initView and the request
		// in initData depend on getContentView having run first.
		datas = new ArrayList<>();
		apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
		return R.layout.layout_title_swipe_refresh_view;
	}

	@Override
	protected void initView() {
		id = getIntent().getStringExtra("id");
		setTitle(getIntent().getStringExtra("name"));
		swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
		recyclerView = swipe_refresh_view.getRecyclerView();
		// The status manager swaps the refresh view between its content and an empty layout with
		// its own text and image. Its child click callbacks do nothing, and the empty view's click
		// target is hidden.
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
		swipe_refresh_view.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
				// Returning false means a pull never starts a refresh, so onRefreshBegin is never
				// reached.
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
			}
		});
		adapter = new CommonRecyclerAdapter<EmployeeInforModel>(this, R.layout.item_manager_person_info, datas) {

			@Override
			protected void convert(ViewHolder holder, final EmployeeInforModel contactBean, int position) {
				ImageUtils.showHeadImg(ManagerPersonInfoActivity.this, (ImageView) holder.getView(R.id.iv_head),
						ServerUrl.SERVER_ADDRESS_IMG.getUrl() + contactBean.getPhoto());
				holder.setText(R.id.tv_name,contactBean.getName());
				holder.setText(R.id.tv_pos,contactBean.getDepartmentName() + " " + contactBean.getPostName());
				TextView tv_name  = (TextView) holder.getView(R.id.tv_name);
				// Managers' names are drawn in the gray primary colour and everyone else's in the
				// normal text colour. Both branches set a colour because recycled holders keep the
				// last one set.
				if(contactBean.isManager()){
					tv_name.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
				}else{
					tv_name.setTextColor(getResources().getColor(R.color.textColor));
				}
				// Only the view with id a opens the edit screen, which receives the whole employee
				// object under USER_BEAN.
				holder.setOnClickListener(R.id.a, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ManagerPersonInfoActivity.this,ModifyPersonDataActivity.class);
						intent.putExtra("USER_BEAN", contactBean);
						ManagerPersonInfoActivity.this.startActivityForResult(intent,1003);
					}
				});
			}
		};
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				Intent intent = new Intent(ManagerPersonInfoActivity.this,UserDataActivity.class);
				// position indexes datas directly, which matches the adapter because both use the
				// same list.
				intent.putExtra("employeeId",datas.get(position).getId());
				startActivity(intent);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		recyclerView.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful edit finishes this screen and passes RESULT_OK back to whatever started it.
		if(resultCode == RESULT_OK && requestCode == 1003) {
			setResult(RESULT_OK);
			finishActivity();
		}
	}

	@Override
	protected void initData() {
		addSubscription(apiStores.getDepartmentPersonnel(id), new ResponseSubscriber<DepartmentPersonModel>() {

			@Override
			public void onSuccess(DepartmentPersonModel model) {
				// A null model, a null list and an empty list all show the empty layout. Only a
				// non-empty list replaces the contents of datas.
				if(model==null || model.getDatas()==null || model.getDatas().size()<=0){
					statusLayoutManager.showEmptyLayout();
				}else{
					statusLayoutManager.showSuccessLayout();
					datas.clear();
					datas.addAll(model.getDatas());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ResponseModel errorModel) {
				// On failure, the server's message is toasted and the empty layout is shown rather
				// than an error layout.
				showToast(errorModel.getResultMsg());
				statusLayoutManager.showEmptyLayout();
			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	protected void onClickBack() {
		// Leaving by the back or left button also reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.onClickBack();
	}

	@Override
	protected void onClickLeft() {
		setResult(RESULT_OK);
		super.onClickLeft();
	}
}
