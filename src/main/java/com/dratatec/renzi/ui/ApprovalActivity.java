/*
 * Builds the approval hub: three rows, each with a count badge, that open ApprovalListActivity
 * with type 1, 2 or 3, and a three-column grid of approval kinds to start from. initData asks the
 * presenter for data for AppConfig.selectedIndex, and the view callbacks fill the badges and
 * append grid entries. A right-hand title action, added only when AppConfig.state is 1, opens
 * ManagerApprovalActivity.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.LaunchApprovalBean;
import com.dratatec.renzi.presenter.ApprovalPresenter;
import com.dratatec.renzi.presenter.iml.ApprovalPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.view.ApprovalView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批 页面
 */
public class ApprovalActivity extends BasePresenterActivity<ApprovalPresenter> implements ApprovalView{

	private RelativeLayout lay_approval, lay_apply, lay_cc_to_me;
	private TextView tv_wait_approval, tv_my_apply, tv_cc_to_me;
	private RecyclerView recycler_view;

	private List<LaunchApprovalBean> datas;
	private CommonRecyclerAdapter<LaunchApprovalBean> adapter;

	@Override
	protected ApprovalPresenter getBasePresenter() {
		return new ApprovalPresenterIml();
	}

	@Override
	protected int getContentView() {
		// The grid adapter built in initView holds this list, so it must exist before initView
		// runs.
		datas = new ArrayList<>();
		return R.layout.activity_approval;
	}

	@Override
	protected void initView() {
		setTitle(R.string.approval);
		if (AppConfig.state == 1){
			setRight(R.string.manager);
		}
		lay_approval = (RelativeLayout) findViewById(R.id.lay_approval);
		lay_apply = (RelativeLayout) findViewById(R.id.lay_apply);
		lay_cc_to_me = (RelativeLayout) findViewById(R.id.lay_cc_to_me);
		tv_wait_approval = (TextView) findViewById(R.id.tv_wait_approval);
		tv_my_apply = (TextView) findViewById(R.id.tv_my_apply);
		tv_cc_to_me = (TextView) findViewById(R.id.tv_cc_to_me);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		lay_approval.setOnClickListener(this);
		lay_apply.setOnClickListener(this);
		lay_cc_to_me.setOnClickListener(this);

		adapter = new CommonRecyclerAdapter<LaunchApprovalBean>(this,
				R.layout.item_launch_approval, datas) {
			@Override
			protected void convert(ViewHolder holder, LaunchApprovalBean launchApprovalBean, int position) {
				holder.setText(R.id.tv_name, launchApprovalBean.getName());
				holder.setImageResource(R.id.img, R.drawable.launch_approval);
			}
		};
		recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
		recycler_view.setAdapter(adapter);

		//发起审批模块的点击事件
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Only the first grid entry reacts; it passes its name, a string rather than a
				// number, as the "type" extra to PostApprovalActivity.
				if (position == 0) {
					Intent intent = new Intent(ApprovalActivity.this, PostApprovalActivity.class);
					intent.putExtra("type", datas.get(position).getName());
					startActivity(intent);
				}
			}
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		presenter.initApprovalData(AppConfig.selectedIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One intent serves all three rows, built after the base class has handled the click; a
		// click on any other view builds it but never starts it.
		Intent intent = new Intent(this, ApprovalListActivity.class);
		switch (v.getId()){
			case R.id.lay_approval:
				//待我审批
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.lay_apply:
				//我的申请
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			case R.id.lay_cc_to_me:
				//抄送我的
				intent.putExtra("type", 3);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void showWaitApprovalCount(int count) {
		// Counts above 99 are shown as 99, so 150 displays "99" and 42 displays "42"; the other
		// two counts use the same cap.
		if (count > 99){
			tv_wait_approval.setText("99");
		}else {
			tv_wait_approval.setText(count+"");
		}
	}

	@Override
	public void showMyApprovalCount(int count) {
		if (count > 99){
			tv_my_apply.setText("99");
		}else {
			tv_my_apply.setText(count+"");
		}
	}

	@Override
	public void showCcToMeCount(int count) {
		if (count > 99){
			tv_cc_to_me.setText("99");
		}else {
			tv_cc_to_me.setText(count+"");
		}
	}

	@Override
	public void showLaunchApproval(List<LaunchApprovalBean> launchApprovalList) {
		// Appends rather than replaces, so entries already in the grid stay.
		datas.addAll(launchApprovalList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickRight() {
		startActivity(new Intent(this, ManagerApprovalActivity.class));
	}
}
