/*
 * Hosts the main screen: a title bar from BaseActivity, one container that shows a single fragment
 * at a time, and a bottom bar of four tabs. initView reads the logged-in member's status. Status 1
 * gets the full tab bar and title buttons, and any other status sees only the home fragment. Tab
 * clicks create each tab's fragment on first use and go through switchFragment, which hides the
 * current fragment and shows or adds the next, with currentFragment recording which tab is on
 * screen. Title-bar clicks and back presses become EventBus MessageEvents whose flag depends on
 * currentFragment and userStatus, while incoming events toggle the home title or reveal the bottom
 * bar.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.dratatec.renzi.AppHelper;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.AppUpdateInfo;
import com.dratatec.renzi.model.PageRootInfo;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.dialog.AutoUpdateDilog;
import com.dratatec.renzi.ui.fragment.AddressListFragment;
import com.dratatec.renzi.ui.fragment.ApplyFragment;
import com.dratatec.renzi.ui.fragment.HomePageFragment;
import com.dratatec.renzi.ui.fragment.MineFragment;
import com.dratatec.renzi.util.AndroidUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面
 */

public class MainTabActivity extends BaseActivity implements IUiListener {
    /**
     * Static, and assigned only in the userStatus 1 branch of initView, so for other statuses this
     * activity never sets it.
     */
    public static View title;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    /**
     * Ids of the four tab views, in the same order as the num values 1 to 4 that setSelectedTab
     * takes; initView uses them to register this activity as each tab's click listener.
     */
    private int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
    /**
     * SHOW_BOTTOM_BAR makes the bottom bar visible in onMessageEvent. SWITCH_ACCOUNT is sent from
     * onClickRight.
     */
    public static final int SHOW_BOTTOM_BAR = 371;
    /**
     * Posted by onClickRightImg1 when fragment3 is on screen.
     */
    public static final int EVENT_TITLE = 263;
    public static final int SWITCH_ACCOUNT = 391;
    /**
     * Copied from AppConfig.memberInfo in initView; it stays 0 when there is no member info, which
     * takes the non-1 branch there.
     */
    private int userStatus;
    /**
     * Only fragment1 is created in initView; fragments 2 to 4 stay null until their tab is first
     * clicked, so checks such as currentFragment == fragment3 are false before then.
     */
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;
    private Fragment fragment4;
    private FragmentManager fm;
    private Fragment currentFragment;  //当前fragment
    private LinearLayout bottom;
    /**
     * Holds the home fragment's last SHOW_TITLE or HIDE_TITLE request so that reselecting tab 1
     * restores it; tabs 2 to 4 always show the title.
     */
    private boolean shwoTitle = true;
    /**
     * True only during the 2000 ms after a first back press; static, so it is shared by every
     * instance of this activity.
     */
    private static Boolean isExit = false;
    private ApiService apiStores;

    @Override
    protected int getContentView() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initView() {
        // Without member info LoginActivity is started, but this activity still builds its views
        // with userStatus 0 and so takes the non-1 branch below.
        if (AppConfig.memberInfo != null) {
            userStatus = AppConfig.memberInfo.getUserStatus();
        } else {//未登陆
            startActivity(new Intent(this, LoginActivity.class));
        }
        bottom = (LinearLayout) findViewById(R.id.bottom);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab4 = (TextView) findViewById(R.id.tab4);
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setOnClickListener(this);
        }
        fm = getSupportFragmentManager();
        fragment1 = new HomePageFragment();
        // Only userStatus 1 gets the bottom tab bar and the search and more buttons. Any other
        // value shows just the home fragment with a switch-account button; a SHOW_BOTTOM_BAR event can
        // reveal the bar later.
        if (userStatus == 1) {
            hideIvLeft();
            setTitle(R.string.my_app_name);
            setLeftImg(R.drawable.icon_head_search);
            setTitleImg1(R.drawable.icon_head_more);
            bottom.setVisibility(View.VISIBLE);
            title = getTitleView();
            // currentFragment is still null here, so switchFragment takes its first-add path and
            // commits fragment1 with a plain commit.
            switchFragment(currentFragment, fragment1);
        } else {
            setTitle(R.string.my_app_name);
            setRight(R.string.switch_account);
            bottom.setVisibility(View.GONE);
            switchFragment(currentFragment, fragment1);
        }
        // Highlights the home tab and applies shwoTitle, which starts true, so the title is shown.
        setSelectedTab(1);
    }

    @Override
    protected void initData() {
    }

    /**
     * 检查App更新
     */
    private void checkAppUpdate() {
        // Asks the server for the version list and looks only at its first entry; a null or empty
        // list shows nothing.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores.getVersionControlList(), new ResponseSubscriber<PageRootInfo<List<AppUpdateInfo>>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(PageRootInfo<List<AppUpdateInfo>> result) {
                if (result != null && result.getDatas() != null && result.getDatas().size() > 0) {
                    AppUpdateInfo updateInfo = result.getDatas().get(0);
                    // Any difference in version name, ignoring case, opens the dialog, so the
                    // server's version does not have to be newer than the installed one.
                    if (updateInfo != null && !AndroidUtils.getVersionName(MainTabActivity.this).equalsIgnoreCase(updateInfo.getVersionName())) {
                        AutoUpdateDilog.Builder builder = new AutoUpdateDilog.Builder(MainTabActivity.this);
                        builder.setUpMsg(updateInfo.getVersionDescription());
                        // A compulsory flag of 1 maps to update state 2 and any other value maps
                        // to state 1; for example, 0 gives 1.
                        builder.setUpState(updateInfo.getCompulsoryEscalation() == 1 ? 2 : 1);
                        builder.setUpUrl(updateInfo.getUpgradeAddress());
                        builder.setUpaffirmListener(new AutoUpdateDilog.AffirmUpdateApkCallBack() {
                            @Override
                            public void exitApp() {
                                System.exit(0);
                            }

                            @Override
                            public void download(String url) {

                            }
                        });
                        builder.create().show();
                    }
                }
            }

            @Override
            public void onFailure(ResponseModel result) {

            }
        });
    }

    /**
     * 设置所有选项卡为灰色
     */
    private void setAllTabGray() {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is given
        // its intrinsic size before it is attached.
        tab1.setTextColor(getResources().getColor(R.color.textColor2));
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_nav_home);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        tab1.setCompoundDrawables(null, drawable1, null, null);

        tab2.setTextColor(getResources().getColor(R.color.textColor2));
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_nav_phone);
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
        tab2.setCompoundDrawables(null, drawable2, null, null);

        tab3.setTextColor(getResources().getColor(R.color.textColor2));
        Drawable drawable3 = getResources().getDrawable(R.drawable.icon_nav_app);
        drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicHeight());
        tab3.setCompoundDrawables(null, drawable3, null, null);

        tab4.setTextColor(getResources().getColor(R.color.textColor2));
        Drawable drawable4 = getResources().getDrawable(R.drawable.icon_nav_my);
        drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getIntrinsicHeight());
        tab4.setCompoundDrawables(null, drawable4, null, null);
    }

    /**
     * 选择相应选项卡
     *
     * @param num 选项卡
     */
    private void setSelectedTab(int num) {
        //设置所有标题为灰色
        setAllTabGray();
        // Only values 1 to 4 highlight a tab; any other num leaves all four gray and the title
        // untouched, and only tab 1 honours shwoTitle.
        if (num == 1) {//选中第一项
            if (!shwoTitle) {
                hideMyTitle();
            } else {
                showMyTitle();
            }
            tab1.setTextColor(getResources().getColor(R.color.colorPrimary));
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_nav_home_active);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            tab1.setCompoundDrawables(null, drawable1, null, null);
        }
        if (num == 2) {//选中第二项
            showMyTitle();
            tab2.setTextColor(getResources().getColor(R.color.colorPrimary));
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_nav_phone_active);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            tab2.setCompoundDrawables(null, drawable2, null, null);
        }
        if (num == 3) {//选中第三项
            showMyTitle();
            tab3.setTextColor(getResources().getColor(R.color.colorPrimary));
            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_nav_app_active);
            drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicHeight());
            tab3.setCompoundDrawables(null, drawable3, null, null);
        }
        if (num == 4) {//选中第四项
            showMyTitle();
            tab4.setTextColor(getResources().getColor(R.color.colorPrimary));
            Drawable drawable4 = getResources().getDrawable(R.drawable.icon_nav_my_active);
            drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getIntrinsicHeight());
            tab4.setCompoundDrawables(null, drawable4, null, null);
        }
    }

    @Override
    protected void onClickRight() {//标题右边event
        //如果在Tab1上
        if (currentFragment == fragment1 && userStatus == 2) {
            //切换账号
            MessageEvent event3 = new MessageEvent(SWITCH_ACCOUNT);
            EventBus.getDefault().post(event3);
            finishActivity();
        }
    }

    @Override
    protected void onClickRightImg1() {
        // The flag depends on the visible fragment, and the home event carries the title view as
        // its data. Tab 2 has no branch, so a click there posts nothing.
        if (currentFragment == fragment1) {
            MessageEvent event = new MessageEvent();
            event.setFlag(257);
            event.setData(getTitleView());
            EventBus.getDefault().post(event);
        }
        if (currentFragment == fragment3) {
            MessageEvent event = new MessageEvent(EVENT_TITLE);
            EventBus.getDefault().post(event);
        }
        if (currentFragment == fragment4) {//我的名片
            MessageEvent event = new MessageEvent(272);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onClickLeft() {
        // Status 2 goes to login and closes this activity, while status 1 opens search and keeps
        // this activity underneath.
        if (currentFragment == fragment1 && userStatus == 2) {//如果在Fragment1上面点击左边返回按钮
            startActivity(new Intent(this, LoginActivity.class));
            finishActivity();
        } else if (currentFragment == fragment1 && userStatus == 1) {//搜索
            startActivity(new Intent(this, SearchActivity.class));
        }
    }

    @Override
    protected void onClickBack() {
        // The status-2 check comes first, so such a user on home is sent to login instead of
        // getting the flag 265 event that other statuses receive.
        if (currentFragment == fragment1 && userStatus == 2) {//现在返回未登陆状态的Fragment1上面
            startActivity(new Intent(this, LoginActivity.class));
            finishActivity();
        } else if (currentFragment == fragment3) {//如果在Fragment3上面点击一下返回按钮
            MessageEvent event = new MessageEvent(264);
            EventBus.getDefault().post(event);
        } else if (currentFragment == fragment1) {//如果在Fragment1上面点击一下返回按钮
            MessageEvent event = new MessageEvent(265);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is passed to BaseActivity first, then tab ids are handled here. Each tab case
        // calls hideAllTitle and setSelectedTab before setting its own title and buttons and
        // switching fragments.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab1:
                hideAllTitle();
                setSelectedTab(1);
                if (fragment1 == null) {
                    fragment1 = new HomePageFragment();
                }
                setTitle(R.string.my_app_name);
                setLeftImg(R.drawable.icon_head_search);
                setTitleImg1(R.drawable.icon_head_more);
                switchFragment(currentFragment, fragment1);
                break;
            case R.id.tab2:
                hideAllTitle();
                setSelectedTab(2);
                if (fragment2 == null) {
                    fragment2 = new AddressListFragment();
                }
                setTitle(R.string.address_list);
                switchFragment(currentFragment, fragment2);
                break;
            case R.id.tab3:
                hideAllTitle();
                setSelectedTab(3);
                if (fragment3 == null) {
                    fragment3 = new ApplyFragment();
                }
                setTitle(R.string.apply);
                // The tab 3 title image is added only when AppConfig.state is 1.
                if (AppConfig.state == 1) {
                    setTitleImg1(R.drawable.apply_title_right);
                }
                switchFragment(currentFragment, fragment3);
                break;
            case R.id.tab4:
                hideAllTitle();
                setSelectedTab(4);
                if (fragment4 == null) {
                    fragment4 = new MineFragment();
                }
                setTitle(R.string.mine);
                setTitleImg1(R.drawable.icon_head_my_card);
                switchFragment(currentFragment, fragment4);
                break;
            default:
                break;
        }
    }

    /**
     * fragment切换逻辑
     *
     * @param from 当前显示
     * @param next 需要显示
     */
    private void switchFragment(Fragment from, Fragment next) {
        // Does nothing if next is already current, so clicking the selected tab again starts no
        // transaction. from keeps the old fragment even though currentFragment is updated first.
        if (currentFragment != next) {
            currentFragment = next;
            FragmentTransaction transaction = fm.beginTransaction();
            // On the first switch nothing is showing yet, so next is only added and shown. Later
            // switches hide from and then add next if it was never added, or show it if it was.
            if (from == null) {
                transaction.add(R.id.fragment, next);
                transaction.show(next).commit();
            } else {
                if (!next.isAdded()) { // 没有被初始化过
                    // commitAllowingStateLoss does not throw when called after the activity state
                    // has been saved, but that change can be lost if the activity is restored.
                    transaction.hide(from).add(R.id.fragment, next).commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(next).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Recording the flag in shwoTitle lets a later setSelectedTab(1) repeat the same title
        // state, even after other tabs have forced the title visible.
        if (event.getFlag() == HomePageFragment.SHOW_TITLE) {//显示Fragment1标题
            shwoTitle = true;
            showMyTitle();
        } else if (event.getFlag() == HomePageFragment.HIDE_TITLE) {//隐藏Fragment1标题
            hideMyTitle();
            shwoTitle = false;
        } else if (event.getFlag() == SHOW_BOTTOM_BAR) {
            bottom.setVisibility(View.VISIBLE);
        } else if (event.getFlag() == EVENT_TITLE) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exitBy2Click instead of the default handling; every key returns
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return false;
        }
        return false;
    }

    private void exitBy2Click() {
        // With presses at 0 ms and 1500 ms the second press exits, but with presses at 0 ms and
        // 2500 ms the timer has reset isExit, so each press only shows the toast.
        if (!isExit) {
            isExit = true;
            showToast(R.string.click_two_exit);
            getTitleView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // Exiting posts flag 1, calls AppHelper.exitApp, finishes this activity and then kills
            // the process.
            MessageEvent event = new MessageEvent(1);
            EventBus.getDefault().post(event);
            AppHelper.exitApp(this);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onStart() {
        // Runs on every onStart with request code 119 and asks for external storage write and
        // read. The rationale callback shows the library's dialog, and results go to listener.
        super.onStart();
        //请求内置SD卡写入权限
        AndPermission.with(this).requestCode(119).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(listener).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                AndPermission.rationaleDialog(MainTabActivity.this, rationale).show();
            }
        }).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission 1.0.7 hands the results to the listener given with callback().
    }

    // 申请权限结果监听
    protected PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            //显示权限设置页
            if (AndPermission.hasAlwaysDeniedPermission(MainTabActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MainTabActivity.this, 300).show();
            }
        }
    };
}
