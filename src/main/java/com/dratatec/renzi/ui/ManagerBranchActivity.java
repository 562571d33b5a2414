/*
 * Shows a tree list of FileBean items in the id_tree ListView through a SimpleTreeAdapter, set up
 * in initData after initView has found the list. Each row's right-side callback toasts the object
 * it is handed, cast to String. A row tap toasts the node's name only when the node is a leaf. The
 * title bar's right button is labelled add, but its handler does nothing.
 */
package com.dratatec.renzi.ui;

import android.widget.ListView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.tree.Bean;
import com.dratatec.renzi.ui.widget.tree.FileBean;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.dratatec.renzi.ui.widget.tree.SimpleTreeAdapter;
import com.dratatec.renzi.ui.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagerBranchActivity extends BaseActivity{
	
	private ListView mTree;
	private TreeListViewAdapter mAdapter;
	private List<Bean> mDatas = new ArrayList<>();
	private List<FileBean> mDatas2 = new ArrayList<>();

	@Override
	protected int getContentView() {
		return R.layout.activity_manager_branch;
	}

	@Override
	protected void initView() {
		setTitle(R.string.manager_department);
		setRight(R.string.add);
		mTree = (ListView) findViewById(R.id.id_tree);
	}

	@Override
	protected void initData() {
		// If building the adapter throws, the error is only printed, and the list still gets
		// whatever mAdapter holds.
		try {
			mAdapter = new SimpleTreeAdapter<FileBean>(mTree, this, mDatas2,
					new SimpleTreeAdapter.OnClickRight() {
						@Override
						public void onClickRight(Object o, int position) {
							ToastUtil.showShort(ManagerBranchActivity.this, (String) o);
						}
					}, 10);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
				@Override
				public void onClick(Node node, int position) {
					if (node.isLeaf()) {
						ToastUtil.showShort(getApplicationContext(),node.getName());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTree.setAdapter(mAdapter);
	}

	@Override
	protected void onClickRight() {
	}
}
