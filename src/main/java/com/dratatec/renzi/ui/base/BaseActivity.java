/*
 * Base screen that subclasses extend by supplying a layout id and the initView/initData hooks,
 * which onCreate calls in a fixed order after theming and status bar setup. It looks up the shared
 * title bar and loading/error panel views by id only when first needed and caches them in fields.
 * Their clicks go through one onClick switch to hooks that subclasses can override. Retrofit calls
 * and Rx subscriptions registered through addCalls/addSubscription are cancelled in onDestroy. It
 * listens on the default EventBus for MessageEvent flags that finish the screen, switch loading
 * state, reload data, call network hooks, or hand an expired token over to the login screen across
 * all open screens.
 */
package com.dratatec.renzi.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.LoginActivity;
import com.dratatec.renzi.ui.dialog.LoadingDialog;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.ui.widget.ProgressWheel;
import com.dratatec.renzi.util.AppManager;
import com.dratatec.renzi.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Activity基类，提供标题栏、加载状态、对话框及请求订阅管理
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseView {

    /**
     * loading状态
     */
    public static final int INIT_LOADING = 358;
    /**
     * 成功状态
     */
    public static final int INIT_SUCCESS = 428;
    /**
     * 失败状态
     */
    public static final int INIT_FAIL = 31;
    /**
     * 已打开登录页的token过期事件
     */
    private static MessageEvent loginOpenedFor;
    /**
     * loading动画
     */
    private ProgressWheel title_progrsss_bar;
    /**
     * 网络错误时的icon
     */
    private ImageView title_network_error_icon;
    /**
     * 网络错误
     */
    private TextView title_network_error_update;
    /**
     * loading动画父控件
     */
    private RelativeLayout title_progrsss_bar_view;
    /**
     * 加载错误
     */
    private LinearLayout title_network_error;
    /**
     * 包括title的内容
     */
    private RelativeLayout v_title;
    /**
     * 标题
     */
    private TextView title_content;
    /**
     * 右侧标题
     */
    private TextView title_right;
    /**
     * 右侧图标1
     */
    private ImageView title_right1;
    /**
     * 右侧图标2
     */
    private ImageView title_right2;
    /**
     * 右侧图标3
     */
    private ImageView title_right3;
    /**
     * 左侧标题
     */
    private TextView title_left;
    /**
     * 左侧图标
     */
    private RelativeLayout iv_left;
    /**
     * 左侧图标
     */
    private ImageView left_img;

    private RelativeLayout lay1;

    /**
     * 键盘管理类，管理键盘弹出
     */
    protected InputMethodManager imm;
    /**
     * 对话框
     */
    private LoadingDialog mLoadingDialog;
    /**
     * 请求的集合
     */
    private List<Call> calls;

    /**
     * Reused by showRemindDialog while it is showing, and dismissed in onDestroy.
     */
    private RemindDialog remindDialog;

    /**
     * Created by the first addSubscription call and collects all Rx work so that onDestroy can
     * unsubscribe it in one step.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * True only after setSystemBarTransparent ran on Lollipop or later; initTitle then pads the
     * title bar down by the status bar height.
     */
    protected boolean isTransparent;

    /**
     * Layout id passed to setContentView. Any title or loading method a subclass uses looks its
     * views up by fixed ids, so this layout must contain them.
     */
    protected abstract int getContentView();

    /**
     * Called after setContentView and initPresenter, so both the views and the presenter exist.
     */
    protected abstract void initView();

    /**
     * Called last in onCreate and again for every MessageEvent with flag 320, so it must tolerate
     * repeated calls.
     */
    protected abstract void initData();

    /**
     * On API 21 and above the content extends under the status bar and the window draws the bar
     * background. Below that, the attributes are written back unchanged and isTransparent stays
     * false.
     */
    public void setSystemBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //使下面的布局延伸到StatusBar下面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //由窗口绘制状态栏背景
            attributes.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.setStatusBarColor(0xff6900);
            isTransparent = true;
        }
        window.setAttributes(attributes);
    }

    public boolean getSystemBarTransparent() {
        return isTransparent;
    }

    /**
     * 初始化界面
     *
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the inflated layout.
        setMyTheme();
        setSystemBarTransparent(this);
        setContentView(getContentView());
        // Order matters: the presenter hook runs before both initView overloads, and initData runs
        // only after the views exist.
        initPresenter();//加载presenter
        initView();
        initView(savedInstanceState);
        initData();
        // imm is assigned after the init hooks, so hideSoft must not be called from them; onStart
        // is its first use.
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
    }


    /**
     * Subclasses override this to apply another theme; it runs before the layout is inflated.
     */
    protected void setMyTheme() {
        setTheme(R.style.AppGrayTheme);
    }

    /**
     * The list is created on first use, and duplicates are kept. callCancel cancels every stored
     * call that is not already cancelled.
     */
    public void addCalls(Call call) {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoft() {
        // HIDE_NOT_ALWAYS only hides a keyboard that was not opened explicitly.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 取消网络请求
     */
    private void callCancel() {
        // Already cancelled calls are skipped. The list is then emptied so that a later pass finds
        // nothing.
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }

    /**
     * 添加订阅事件
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (compositeSubscription == null)
            compositeSubscription = new CompositeSubscription();

        // Work is subscribed on the io scheduler and delivered on the main thread, so subscriber
        // callbacks can touch views.
        compositeSubscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * Adds a subscription that has already started, without changing its schedulers.
     */
    public void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    /**
     * 取消订阅
     */
    public void onUnsubscribe() {
        LogUtils.debug("onUnsubscribe");
        // An RxJava 1 CompositeSubscription stays unsubscribed and at once unsubscribes anything
        // added later, so calling this before onDestroy also stops any later addSubscription work.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every stop, but unregistration happens only in onDestroy. A
        // second register call throws, and the catch absorbs it.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideSoft();//开始进入时隐藏键盘

    }





    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any loading dialog when the screen stops; the next showLoadDialog creates a
        // new one because isShowing is then false.
        cancelLoadDialog();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is keyed by the concrete subclass name, so each screen is reported
        // separately.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * Optional hook that receives the saved state, called right after the no-argument initView.
     */
    protected void initView(Bundle savedInstanceState) {

    }

    protected void initPresenter() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation; the closing screen slides out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // Pending calls and subscriptions are cancelled before super.onDestroy. onStop has already
        // dismissed the loading dialog, so only the remind dialog needs dismissing here.
        callCancel();
        onUnsubscribe();
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        AppManager.getAppManager().removeActivity(this);
        EventBus.getDefault()
                .unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus订阅的方法
     *
     * @param msg 事件参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // Each check compares the one flag value, so an event runs a single branch. Flag 1
        // finishes this screen, while BaseFragment treats the same value as a refresh.
        if (msg.getFlag() == 1) {
            finish();
        }

        if (msg.getFlag() == INIT_LOADING) {
            initLoading();
        }

        if (msg.getFlag() == INIT_SUCCESS) {
            initSuccess();
        }

        if (msg.getFlag() == INIT_FAIL) {
            initFail();
        }
        // Flag 320 reruns initData, and flags 79 and 177 call the network hooks, which are empty
        // here.
        if (msg.getFlag() == 320) {//重新加载数据
            initData();
        }
        if (msg.getFlag() == 79) {//网络连接
            netWorkConnected();
        }
        if (msg.getFlag() == 177) {//网络断开
            netWorkDisConnected();
        }

        //token已过期，刷新token
        // Every live screen gets the event: the first one refreshes and opens Login, the others only close.
        if (msg.getFlag() == 738 && msg == loginOpenedFor) {
            finishActivity();
        } else if (msg.getFlag() == 738) {
            // The event object is stored first, so every other screen that receives this same
            // object takes the branch above and only closes. The match is by reference, so a new
            // event with flag 738 starts another refresh.
            loginOpenedFor = msg;
            // The refresh uses the stored refresh key. On success, both new tokens go into
            // AppConfig and preferences; on failure they stay unchanged. The screen does not wait
            // for the result: it opens LoginActivity and finishes at once.
            RetrofitClient.getRetrofit().create(ApiService.class).refreshToken(AppConfig.sessionKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<LoginModel>() {

                @Override
                public void onFailure(ResponseModel error) {

                }

                @Override
                public void onSuccess(LoginModel response) {

                    AppConfig.accessToken = response.getAccessToken();
                    AppConfig.sessionKey = response.getRefreshToken();

                    PrefsUtil.put(BaseActivity.this, "ACCESS_TOKEN", AppConfig.accessToken);
                    PrefsUtil.put(BaseActivity.this, "REFRESH_TOKEN", AppConfig.sessionKey);

                }
                @Override
                public void onFinish() {
                }
            });

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onClickBack, which subclasses can override. False is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回按键
            onClickBack();
        }
        return false;
    }


    protected void onClickBack() {
        onBackPressed();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * 获取标题栏view
     *
     * @return View
     */
    public View getTitleView() {
        // Null until a title method or initTitle has looked the bar up.
        return v_title;
    }

    /**
     * 设置标题
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        // initTitle first finds the bar, applies the status bar padding and wires the back
        // container.
        initTitle();
        if (title_content == null) {
            title_content = (TextView) findViewById(R.id.title_content);
        }
        title_content.setVisibility(View.VISIBLE);
        title_content.setText(title);
    }

    /**
     * 设置标题
     *
     * @param title_res 标题文字
     */
    @Override
    public void setTitle(int title_res) {
        initTitle();
        if (title_content == null) {
            title_content = (TextView) findViewById(R.id.title_content);
        }
        title_content.setVisibility(View.VISIBLE);
        title_content.setText(getString(title_res));
    }


    /**
     * 设置标题1
     *
     * @param icon 标题图片
     */
    public void setTitleImg1(int icon) {
        // The icon resource is loaded through ImageLoaderManager. The view is then shown, and its
        // clicks reach onClickRightImg1 through onClick; slots 2 and 3 work the same way.
        initTitle();
        if (title_right1 == null) {
            title_right1 = (ImageView) findViewById(R.id.title_right1);
        }
        ImageRequest imageRequest = new ImageRequest.Builder(title_right1,icon)
                .build();
        ImageLoaderManager.getInstance().load(imageRequest);
        title_right1.setVisibility(View.VISIBLE);
        title_right1.setOnClickListener(this);
    }

    /**
     * 设置标题2
     *
     * @param icon 标题图片
     */
    public void setTitleImg2(int icon) {
        initTitle();
        if (title_right2 == null) {
            title_right2 = (ImageView) findViewById(R.id.title_right2);
        }
        ImageRequest imageRequest = new ImageRequest.Builder(title_right2,icon)
                .build();
        ImageLoaderManager.getInstance().load(imageRequest);
        title_right2.setVisibility(View.VISIBLE);
        title_right2.setOnClickListener(this);
    }


    /**
     * 设置标题3
     *
     * @param icon 标题图片
     */
    public void setTitleImg3(int icon) {
        initTitle();
        if (title_right3 == null) {
            title_right3 = (ImageView) findViewById(R.id.title_right3);
        }
        ImageRequest imageRequest = new ImageRequest.Builder(title_right3,icon)
                .build();
        ImageLoaderManager.getInstance().load(imageRequest);
        title_right3.setVisibility(View.VISIBLE);
        title_right3.setOnClickListener(this);
    }

    /**
     * 设置标题左侧
     *
     * @param left 标题左侧
     */
    public void setLeft(String left) {
        // Text replaces the back icon: the icon container is hidden before the label is shown.
        hideIvLeft();
        if (title_left == null) {
            title_left = (TextView) findViewById(R.id.title_left);
        }
        title_left.setVisibility(View.VISIBLE);
        title_left.setText(left);
    }


    /**
     * 设置标题左侧图片
     *
     * @param res 图片资源
     */
    public void setLeftImg(int res) {
        // Unlike setLeft, this does not call initTitle; showIvLeft shows the container and routes
        // its clicks to onClickLeft.
        if (left_img == null) {
            left_img = (ImageView) findViewById(R.id.left_img);
        }
        left_img.setImageResource(res);
        showIvLeft();
    }

    public void setLeft(int left_res) {
        hideIvLeft();
        if (title_left == null) {
            title_left = (TextView) findViewById(R.id.title_left);
        }
        title_left.setVisibility(View.VISIBLE);
        title_left.setText(getString(left_res));
    }

    public void hideIvLeft() {
        if (iv_left == null) {
            iv_left = (RelativeLayout) findViewById(R.id.iv_left);
        }
        iv_left.setVisibility(View.GONE);
    }

    /**
     * Also sets the click listener, because hideIvLeft may have been the only earlier lookup.
     */
    public void showIvLeft() {
        if (iv_left == null) {
            iv_left = (RelativeLayout) findViewById(R.id.iv_left);
        }
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
    }

    /**
     * 设置标题右侧
     *
     * @param right 标题右侧
     */
    public void setRight(String right) {
        // The text is shown and its clicks reach onClickRight through onClick.
        initTitle();
        if (title_right == null) {
            title_right = (TextView) findViewById(R.id.title_right);
        }
        title_right.setText(right);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
    }

    public void setRight(int right_res) {
        initTitle();
        if (title_right == null) {
            title_right = (TextView) findViewById(R.id.title_right);
        }
        title_right.setText(getString(right_res));
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
    }

    /**
     * 隐藏全部
     */
    public void hideAllTitle() {
        // Hides every item but leaves the bar itself visible; hideMyTitle hides the whole bar.
        hideIvLeft();
        if (title_left == null) {
            title_left = (TextView) findViewById(R.id.title_left);
        }
        title_left.setVisibility(View.GONE);

        if (title_right == null) {
            title_right = (TextView) findViewById(R.id.title_right);
        }
        title_right.setVisibility(View.GONE);

        if (title_content == null) {
            title_content = (TextView) findViewById(R.id.title_content);
        }
        title_content.setVisibility(View.GONE);

        if (title_right1 == null) {
            title_right1 = (ImageView) findViewById(R.id.title_right1);
        }
        title_right1.setVisibility(View.GONE);

        if (title_right2 == null) {
            title_right2 = (ImageView) findViewById(R.id.title_right2);
        }
        title_right2.setVisibility(View.GONE);

        if (title_right3 == null) {
            title_right3 = (ImageView) findViewById(R.id.title_right3);
        }
        title_right3.setVisibility(View.GONE);

    }

    /**
     * 隐藏标题
     */
    public void hideMyTitle() {
        if (v_title == null) {
            v_title = (RelativeLayout) findViewById(R.id.title);
        }
        v_title.setVisibility(View.GONE);
    }

    /**
     * 显示标题
     */
    public void showMyTitle() {
        if (v_title == null) {
            v_title = (RelativeLayout) findViewById(R.id.title);
        }
        v_title.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Padding is added only when the status bar is transparent. setPadding replaces the
        // earlier value, so repeated calls do not add up.
        if (v_title == null) {
            v_title = (RelativeLayout) findViewById(R.id.title);
        }
        if (isTransparent) {
            v_title.setPadding(0, ScreenUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        }

        /**
         * 返回
         *
         */
        if (iv_left == null) {
            iv_left = (RelativeLayout) findViewById(R.id.iv_left);
        }
        // Clicks on the back container reach onClickLeft, which finishes the screen unless
        // overridden.
        iv_left.setOnClickListener(this);
    }

    /**
     * 显示提示
     *
     * @param content 内容
     */
    @Override
    public void showToast(String content) {
        ToastUtil.showShort(this, content);
    }

    /**
     * 显示提示
     *
     * @param stringId 内容
     */
    @Override
    public void showToast(int stringId) {
        ToastUtil.showShort(this, this.getResources().getString(stringId));
    }

    /**
     * 结束Activity
     */
    @Override
    public void finishActivity() {
        this.finish();
    }

    /**
     * 显示加载对话框
     *
     * @param msg 显示内容
     */
    @Override
    public void showLoadDialog(String msg) {
        // A dialog that is already showing is reused and only its text changes, so repeated calls
        // never stack dialogs. A new dialog cannot be dismissed by the user.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setText(msg);
        } else {
            mLoadingDialog = new LoadingDialog(this, msg);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param id 显示内容
     */
    @Override
    public void showLoadDialog(int id) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setText(this.getResources().getString(id));
        } else {
            mLoadingDialog = new LoadingDialog(this, this.getResources().getString(id));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    /**
     * 取消对话框显示
     */
    @Override
    public void cancelLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * 初始化进度条
     */
    @Override
    public void initLoading() {
        // All five panel views are looked up together, keyed on the progress wheel still being
        // null.
        if (title_progrsss_bar == null) {
            title_progrsss_bar_view = (RelativeLayout) findViewById(R.id.title_progrsss_bar_view);
            title_progrsss_bar = (ProgressWheel) findViewById(R.id.title_progrsss_bar);
            title_network_error = (LinearLayout) findViewById(R.id.title_network_error);
            title_network_error_update = (TextView) findViewById(R.id.title_network_error_update);
            title_network_error_icon = (ImageView) findViewById(R.id.title_network_error_icon);
        }
        title_progrsss_bar_view.setVisibility(View.VISIBLE);
        title_progrsss_bar.setVisibility(View.VISIBLE);
        title_network_error.setVisibility(View.GONE);
        title_progrsss_bar.spin();
    }


    @Override
    public void netWorkConnected() {
    }

    @Override
    public void netWorkDisConnected() {
    }

    /**
     * 初始化成功
     */
    @Override
    public void initSuccess() {
        // Only the container is looked up here. The wheel is stopped only if initLoading or
        // initFail found it earlier.
        if (title_progrsss_bar_view == null) {
            title_progrsss_bar_view = (RelativeLayout) findViewById(R.id.title_progrsss_bar_view);
        }
        title_progrsss_bar_view.setVisibility(View.GONE);
        if (title_progrsss_bar != null) {
            title_progrsss_bar.stopSpinning();
        }
    }

    /**
     * 初始化失败
     */
    @Override
    public void initFail() {
        if (title_progrsss_bar == null) {
            title_progrsss_bar_view = (RelativeLayout) findViewById(R.id.title_progrsss_bar_view);
            title_progrsss_bar = (ProgressWheel) findViewById(R.id.title_progrsss_bar);
            title_network_error = (LinearLayout) findViewById(R.id.title_network_error);
            title_network_error_update = (TextView) findViewById(R.id.title_network_error_update);
            title_network_error_icon = (ImageView) findViewById(R.id.title_network_error_icon);
        }

        // The error icon depends on the member's gender: 1 gives the male image and any other
        // value the female one. With no member or personnel info, the icon keeps its layout image.
        if (AppConfig.memberInfo != null && AppConfig.memberInfo.getPersonnel() != null) {
            if (AppConfig.memberInfo.getPersonnel().getGender() == 1) {
                title_network_error_icon.setImageResource(R.drawable.no_net_img_male);
            } else {
                title_network_error_icon.setImageResource(R.drawable.no_net_img_female);
            }
        }
        // The container stays visible, but the wheel is swapped for the error panel.
        title_progrsss_bar_view.setVisibility(View.VISIBLE);

        title_progrsss_bar.setVisibility(View.GONE);
        title_network_error.setVisibility(View.VISIBLE);
        title_progrsss_bar.stopSpinning();
        // Tapping the error text reaches onClick, which shows loading again and then calls
        // onClickRefresh.
        title_network_error_update.setOnClickListener(this);
    }


    /**
     * A showing dialog gets a new listener, content and negative button state. Otherwise a
     * non-cancelable dialog is created and shown first, and its content is set afterwards.
     */
    @Override
    public void showRemindDialog(String content, boolean isShowNegative, RemindDialog.OnBtnClickListener btnSure) {
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.setBtnSure(btnSure);
            remindDialog.setContent(content);
            if (isShowNegative)
                remindDialog.showNegative();
            else
                remindDialog.disNegative();
        } else {
            remindDialog = new RemindDialog(this);
            remindDialog.setBtnSure(btnSure);
            remindDialog.setCancelable(false);
            remindDialog.show();
            remindDialog.setContent(content);
            if (isShowNegative)
                remindDialog.showNegative();
            else
                remindDialog.disNegative();
        }
    }

    /**
     * Same as the three-argument form, plus a title.
     */
    public void showRemindDialog(String content, boolean isShowNegative, String title, RemindDialog.OnBtnClickListener btnSure) {
        if (remindDialog != null && remindDialog.isShowing()) {
            // The title is applied both when a showing dialog is reused and when a new one is
            // created.
            remindDialog.setBtnSure(btnSure).setTitle(title);
            remindDialog.setContent(content);
            if (isShowNegative)
                remindDialog.showNegative();
            else
                remindDialog.disNegative();
        } else {
            remindDialog = new RemindDialog(this);
            remindDialog.setBtnSure(btnSure);
            remindDialog.setCancelable(false);
            remindDialog.show();
            remindDialog.setTitle(title);
            remindDialog.setContent(content);
            if (isShowNegative)
                remindDialog.showNegative();
            else
                remindDialog.disNegative();
        }
    }


    @Override
    public void showRemindDialog(int content, boolean isShowNegative, RemindDialog.OnBtnClickListener btnSure) {
        // Resolves the string resource and delegates to the String form.
        showRemindDialog(getString(content), isShowNegative, btnSure);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only views whose listener was set to this activity, by the title
        // and error methods, arrive here.
        switch (v.getId()) {
            case R.id.iv_left:
                onClickLeft();
                break;
            case R.id.title_right:
                onClickRight();
                break;
            case R.id.title_right1:
                onClickRightImg1();
                break;
            case R.id.title_right2:
                onClickRightImg2();
                break;
            case R.id.title_right3:
                onClickRightImg3();
                break;
            // The retry shows the loading panel before the subclass reloads.
            case R.id.title_network_error_update: {
                initLoading();
                onClickRefresh();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 点击顶部右侧
     */
    protected void onClickRight() {

    }


    /**
     * 点击顶部右侧图片1
     */
    protected void onClickRightImg1() {

    }


    /**
     * 点击顶部右侧图片2
     */
    protected void onClickRightImg2() {

    }


    /**
     * 点击顶部右侧图片3
     */
    protected void onClickRightImg3() {

    }


    /**
     * 点击左侧标题
     */
    protected void onClickLeft() {
        // Finishing the screen is the default left action.
        finishActivity();
    }

    /**
     * 重新加载
     */
    protected void onClickRefresh() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 将结果转交友盟分享处理 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
