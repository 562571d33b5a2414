/*
 * Lists approvals of one kind, set by the integer "type" extra (1, 2 or 3, which also picks the
 * title), and lets the user narrow them with three pop-up filters for status, category and time.
 * The full list is requested from the presenter in initData, again by the right-hand reset action,
 * and again after a load-more pull. showUnTreatedApproval replaces the rows and ends the loading
 * state, while showSelectApproval replaces them with the filtered result. A filter pop-up dims the
 * activity window while open and passes the chosen label string to the presenter. Tapping a row
 * opens CheckApprovalActivity with the row's id and this list's type.
 */
package com.dratatec.renzi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.ApprovalBean;
import com.dratatec.renzi.presenter.ApprovalListPresenter;
import com.dratatec.renzi.presenter.iml.ApprovalListPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.ApprovalListWindow;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.ApprovalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批列表 页面
 */
public class ApprovalListActivity extends BasePresenterActivity<ApprovalListPresenter>
		implements ApprovalListView{

	private LinearLayout lay_all_status, lay_all_class, lay_all_time;
	private SwipeAnimRefreshRecyclerView swipe_refresh_view;
	private RecyclerView recycler_view;

	private int approvalType;//1: 待我审批  2：我的申请  3：抄送我的
	/**
	 * Labels for the status, category and time pop-ups; each gets four entries in initData, the
	 * first being its add_* string.
	 */
	private List<String> datas1;
	private List<String> datas2;
	private List<String> datas3;
	/**
	 * Rows shown by adapter; both show callbacks clear and refill this same list object, so the
	 * adapter keeps seeing it.
	 */
	private List<ApprovalBean> mDatas;
	private CommonRecyclerAdapter<ApprovalBean> adapter;
	/**
	 * Wraps adapter so a footer can mark a pending load-more; the RecyclerView is given this
	 * wrapper, not adapter, so change notifications go through it.
	 */
	private HeadAndFootWrapper headAndFootWrapper;

	@Override
	protected int getContentView() {
		approvalType = getIntent().getIntExtra("type", 0);
		datas1 = new ArrayList<>();
		datas2 = new ArrayList<>();
		datas3 = new ArrayList<>();
		mDatas = new ArrayList<>();
		return R.layout.activity_approval_list;
	}

	@Override
	protected void initView() {
		if (approvalType == 1) {
			setTitle(R.string.wait_approval);
		}else if (approvalType == 2) {
			setTitle(R.string.my_apply);
		}else if (approvalType == 3) {
			setTitle(R.string.cc_to_me);
		}
		setRight(R.string.reset);
		lay_all_status = (LinearLayout) findViewById(R.id.lay_all_status);
		lay_all_class = (LinearLayout) findViewById(R.id.lay_all_class);
		lay_all_time = (LinearLayout) findViewById(R.id.lay_all_time);
		swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
		recycler_view = swipe_refresh_view.getRecyclerView();
		lay_all_status.setOnClickListener(this);
		lay_all_class.setOnClickListener(this);
		lay_all_time.setOnClickListener(this);

		adapter = new CommonRecyclerAdapter<ApprovalBean>(this,R.layout.item_approval_list,mDatas) {
			@Override
			protected void convert(ViewHolder holder, ApprovalBean approvalBean, int position) {
				holder.setText(R.id.tv_name, approvalBean.getName());
				holder.setText(R.id.tv_status, approvalBean.getStatus());
				holder.setText(R.id.tv_time, approvalBean.getTime());
				holder.setText(R.id.tv_type, approvalBean.getType());
				ImageUtils.showHeadImg(ApprovalListActivity.this, (ImageView) holder.getView(R.id.iv_head),
						approvalBean.getHeadUrl());
			}
		};
		headAndFootWrapper = new HeadAndFootWrapper(adapter);
		recycler_view.setAdapter(headAndFootWrapper);

		//加载更多
		swipe_refresh_view.setOnLoadMoreListener(new SwipeAnimRefreshRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				//添加一个标志view
				View view = LayoutInflater.from(ApprovalListActivity.this)
						.inflate(R.layout.item_load_more, recycler_view, false);
				headAndFootWrapper.addFootView(view);
				headAndFootWrapper.notifyDataSetChanged();
				recycler_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Load more asks for the same list as the first load, and its result
						// replaces the rows rather than adding to them.
						presenter.getUnTreatedApprovalData(AppConfig.selectedIndex,
								approvalType);
					}
				}, 1000);
			}
		});

		//某个审批具体信息页面的点击事件
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				Intent intent = new Intent(ApprovalListActivity.this, CheckApprovalActivity.class);
				intent.putExtra("id", mDatas.get(position).getId());
				intent.putExtra("type", approvalType);
				startActivity(intent);
			}
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		datas1.add(getResources().getString(R.string.add_status));
		datas1.add(getResources().getString(R.string.on_approval));
		datas1.add(getResources().getString(R.string.agree));
		datas1.add(getResources().getString(R.string.disagree));

		datas2.add(getResources().getString(R.string.add_class));
		datas2.add(getResources().getString(R.string.common_use));
		datas2.add(getResources().getString(R.string.personnel));
		datas2.add(getResources().getString(R.string.finance));

		datas3.add(getResources().getString(R.string.add_time));
		datas3.add(getResources().getString(R.string.within_a_week));
		datas3.add(getResources().getString(R.string.within_a_month));
		datas3.add(getResources().getString(R.string.within_a_year));

		presenter.getUnTreatedApprovalData(AppConfig.selectedIndex, approvalType);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.lay_all_status:
				//全部状态
				showWindow(datas1, 1);
				break;
			case R.id.lay_all_class:
				//全部分类
				showWindow(datas2, 2);
				break;
			case R.id.lay_all_time:
				//全部时间
				showWindow(datas3, 3);
				break;
		}
	}

	/**
	 * Reset reloads the unfiltered list; no filter choice is stored in this class, so nothing else
	 * needs clearing.
	 */
	@Override
	protected void onClickRight() {
		//恢复默认
		presenter.getUnTreatedApprovalData(AppConfig.selectedIndex, approvalType);
	}

	/**
	 * Opens the pop-up for one filter: type 1, 2 or 3 picks the anchor row and which label list
	 * the chosen position is read from. The parameter mDatas, which hides the field of that name,
	 * is the list the window shows.
	 */
	private void showWindow(final List<String> mDatas, final int type){
		ApprovalListWindow window = new ApprovalListWindow(this, mDatas,
				new ApprovalListWindow.OnItemClickListener() {
					@Override
					public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
						if (type == 1){
							//全部状态
							presenter.selectApprovalData(AppConfig.selectedIndex, approvalType, datas1.get(position));
						}else if (type == 2){
							//全部分类
							presenter.selectApprovalData(AppConfig.selectedIndex, approvalType, datas2.get(position));
						}else if (type == 3){
							//全部时间
							presenter.selectApprovalData(AppConfig.selectedIndex, approvalType, datas3.get(position));
						}
					}
				});
		// A third of the screen width minus dp2px(10): if getScreenWidth gives 1080 and dp2px
		// gives 30, the pop-up is 1080 / 3 - 30 = 330 wide.
		window.setWidth(ScreenUtil.getScreenWidth((Context) this)/3- DensityUtil.dp2px(this, 10));
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.approval_pop));

		//置透明度
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// The same attributes object is captured by the dismiss listener, which sets alpha back to
		// 1.0, so the dimming lasts only while the pop-up is open.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		//获取焦点
		window.setFocusable(true);
		//点击空白处时，隐藏掉pop窗口
		window.setOutsideTouchable(true);

		if (type == 1){
			// Only the status pop-up is shifted right as well as down, by dp2px(6) each.
			window.showAsDropDown(lay_all_status, DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 6));
		}else if (type == 2){
			window.showAsDropDown(lay_all_class, 0, DensityUtil.dp2px(this, 6));
		}else if (type == 3){
			//全部时间
			window.showAsDropDown(lay_all_time, 0, DensityUtil.dp2px(this, 6));
		}

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//dismiss回调，将透明度恢复
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
	}

	@Override
	protected ApprovalListPresenter getBasePresenter() {
		return new ApprovalListPresenterIml();
	}

	@Override
	public void showUnTreatedApproval(List<ApprovalBean> approvals) {
		// Clearing first keeps a reload from duplicating rows; then the loading flag is cleared
		// and footer 0 is removed, undoing what onLoadMore added.
		mDatas.clear();
		mDatas.addAll(approvals);
		swipe_refresh_view.setLoading(false);
		headAndFootWrapper.removeFootView(0);
		headAndFootWrapper.notifyDataSetChanged();
	}

	@Override
	public void showSelectApproval(List<ApprovalBean> approvals) {
		// Replaces the rows with the filtered result but leaves the loading flag and footer alone.
		mDatas.clear();
		mDatas.addAll(approvals);
		headAndFootWrapper.notifyDataSetChanged();
	}

}
