/*
 * Shows the signed-in member's photo and name above two tabbed pages of comments, received and
 * sent. A FragmentPagerAdapter over fragmentList hosts the pages, and its tab labels come from
 * title. The starting tab comes from the launching Intent, which getContentView reads before
 * initView builds the pager. Both fragments report their loading state back through the activity's
 * own initLoading, initSuccess and initFail. Count events received in onMessageEvent rewrite the
 * tab labels, and refresh posts one event per fragment on the default EventBus.
 */
package com.dratatec.renzi.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.base.BaseFragment;
import com.dratatec.renzi.ui.fragment.GetCommentFragment;
import com.dratatec.renzi.ui.fragment.SendCommentFragment;
import com.dratatec.renzi.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：点评
 */
public class CommentActivity extends BaseActivity {
    private ImageView iv_img;
    private TextView tv_name;
    private TabLayout tab_layout;
    private ViewPager view_pager;

    /**
     * Index i in fragmentList pairs with title[i]. MyAdapter reads both by the same position, so
     * the two must keep the same length and order.
     */
    private List<Fragment> fragmentList;
    private String[] title = new String[]{"收到的点评", "发出的点评"};
    private MyAdapter adapter;

    /**
     * Selects the starting tab: 0 opens the received page, 1 the sent page, and any other value
     * leaves the pager on its default first page.
     */
    private int type;

    @Override
    protected int getContentView() {
        // The plain "type" extra defaults to 2, which selects no tab explicitly. A non-empty
        // "extraMap" JSON string then overrides it with its own "type" field. Fastjson's
        // getIntValue gives 0 when that field is absent, so an extraMap of {"foo":1} opens the
        // received tab.
        type = getIntent().getIntExtra("type", 2);
        String extraMap = getIntent().getStringExtra("extraMap");
        if (!TextUtils.isEmpty(extraMap)) {
            type = JSON.parseObject(extraMap).getIntValue("type");
        }
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        setTitle(R.string.comment);
        fragmentList = new ArrayList<Fragment>();
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ImageUtils.showHeadImg(this, iv_img, AppConfig.memberInfo.getEmployee().getPhoto());
        tv_name.setText(AppConfig.memberInfo.getPersonnel().getName());
        GetCommentFragment getCommentFragment = new GetCommentFragment();
        fragmentList.add(getCommentFragment);
        SendCommentFragment sendCommentFragment = new SendCommentFragment();
        fragmentList.add(sendCommentFragment);
        // Both fragments get the same forwarding, so a load report from either one drives the
        // activity's loading, success and failure views.
        getCommentFragment.setInitListener(new BaseFragment.InitListener() {
            @Override
            public void initLoading() {
                CommentActivity.this.initLoading();
            }

            @Override
            public void initSuccess() {
                CommentActivity.this.initSuccess();
            }

            @Override
            public void initFail() {
                CommentActivity.this.initFail();
            }
        });
        sendCommentFragment.setInitListener(new BaseFragment.InitListener() {
            @Override
            public void initLoading() {
                CommentActivity.this.initLoading();
            }

            @Override
            public void initSuccess() {
                CommentActivity.this.initSuccess();
            }

            @Override
            public void initFail() {
                CommentActivity.this.initFail();
            }
        });
        adapter = new MyAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must run after
        // setAdapter. The getTabAt calls below depend on those tabs existing.
        tab_layout.setupWithViewPager(view_pager);
        if (type == 0) {
            view_pager.setCurrentItem(0);
            TabLayout.Tab tab = tab_layout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        } else if (type == 1) {
            view_pager.setCurrentItem(1);
            TabLayout.Tab tab = tab_layout.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void initData() {
        // Reloads the head image using the photo path prefixed by the image server address,
        // replacing the image that initView set from the bare path.
        ImageUtils.showHeadImg(this, iv_img, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + AppConfig.memberInfo.getEmployee().getPhoto());
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Flag 801 carries the received count and flag 42 the sent count. For example, data 5 on
        // flag 801 formats get_comment_count_number with 5 and stores the result in title[0].
        if (event.getFlag() == 801) {
            title[0] = getResources().getString(R.string.get_comment_count_number,
                    (int) event.getData());
        } else if (event.getFlag() == 42) {
            title[1] = getResources().getString(R.string.send_comment_count_number,
                    (int) event.getData());
        }
        // Runs for every event, matched or not. The adapter change makes the TabLayout linked by
        // setupWithViewPager re-read getPageTitle and show the new labels.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickRefresh() {
        // Refresh builds two separate events, SEND_COMMENT_REFRESH and GET_COMMENT_REFRESH, and
        // hands each to the default EventBus. No base refresh is called here.
        MessageEvent event = new MessageEvent();
        event.setFlag(SendCommentFragment.SEND_COMMENT_REFRESH);
        EventBus.getDefault().post(event);
        MessageEvent mEvent = new MessageEvent();
        mEvent.setFlag(GetCommentFragment.GET_COMMENT_REFRESH);
        EventBus.getDefault().post(mEvent);
    }

    private class MyAdapter extends FragmentPagerAdapter {
        private MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is 0 or 1 while fragmentList holds two fragments, so it stays inside the
            // two-entry title array.
            return title[position];
        }
    }
}
