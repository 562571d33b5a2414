/*
 * First-run guide screen. Four welcome layouts are inflated into a list and shown in a ViewPager
 * with a depth transition, and the last page serves as the exit. Tapping that page opens
 * LoginActivity, stores isFirstOpen as false through SharedPreferencesUtils and finishes this
 * activity, so Back does not return to the guide.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.dratatec.renzi.R;
import com.dratatec.renzi.SharedPreferencesUtils;
import com.dratatec.renzi.ui.adapter.ViewPagerAdatper;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {

	ViewPager in_viewpager;
	// 定义几个需要加载的view
	private List<View> mViewList;

	@Override
	protected int getContentView() {
		return R.layout.activity_welcome_guide;
	}

	@Override
	protected void initView() {
		in_viewpager=(ViewPager) findViewById(R.id.in_viewpager);
		// 初始化
		mViewList = new ArrayList<View>();
		getLayoutInflater();
		LayoutInflater mLi = LayoutInflater.from(this);
		View oneView = mLi.inflate(R.layout.welcome_view1, null);
		View twoView = mLi.inflate(R.layout.welcome_view2, null);
		View threeView = mLi.inflate(R.layout.welcome_view3, null);
		View fourView = mLi.inflate(R.layout.welcome_view4, null);



		// The order of these adds is the swipe order. The exit check compares against the list
		// size, so a page can be added here without changing the listener.
		mViewList.add(oneView);
		mViewList.add(twoView);
		mViewList.add(threeView);
		mViewList.add(fourView);

		in_viewpager.setAdapter(new ViewPagerAdatper(mViewList));

		//为ViewPager设置切换动画
		in_viewpager.setPageTransformer(true, new DepthPageTransformer());

		in_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// The click listener is attached only once the last page is selected, so tapping
				// works only after swiping there. Selecting that page again replaces the listener,
				// because a View holds one click listener.
				if (i==mViewList.size()-1){
					mViewList.get(i).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Login is started first, then the flag is saved, and finish()
									// runs last.
									Intent intent=new Intent(WelcomeGuideActivity.this,LoginActivity.class);
									startActivity(intent);
									SharedPreferencesUtils.put(WelcomeGuideActivity.this,"isFirstOpen",false);
									finish();
								}
							}
					);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	@Override
	protected void initData() {
	}



}
