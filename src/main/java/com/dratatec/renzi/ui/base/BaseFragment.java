/*
 * Base fragment that inflates its layout once and keeps the view. Later onCreateView calls return
 * the same view, so initView runs only at the first inflation, while initPresenter and initData
 * run on every onViewCreated. It is registered on the default EventBus from attach to detach and
 * calls onClickRefresh for flag REFRESH. Loading, success and failure states are forwarded to an
 * optional InitListener instead of being drawn here. Toasts, loading dialogs and finishActivity
 * use the host activity saved in mActivity.
 */
package com.dratatec.renzi.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.ToastUtil;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.ui.dialog.LoadingDialog;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.view.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseView {
    /**
     * Event flag that triggers onClickRefresh; BaseActivity finishes its screens on the same
     * value.
     */
    public static final int REFRESH = 1;
    public boolean isInitData;
    protected abstract int getCreateViewId();

    /**
     * Called in onAttach after EventBus registration, before any view exists.
     */
    protected abstract void initAttach();

    /**
     * Runs inside setFragmentView right after inflation, so findViewById works there.
     */
    protected abstract void initView();

    /**
     * Runs on every onViewCreated, including when the cached view is returned again.
     */
    protected abstract void initData();

    private LoadingDialog mLoadingDialog;

    private RemindDialog remindDialog;

    /**
     * Filled by addSubscription(Observable, Subscriber).
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Filled by addSubscription(Subscription); onUnsubscribe clears both collections.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Inflated once and reused across view recreations; findViewById searches it.
     */
    private View fragmentView;
    private boolean isInit;

    /**
     * Set in onCreateView, so toasts, loading dialogs and finishActivity need that call to have
     * happened.
     */
    public Activity mActivity;

    @Override
    public void showToast(String content) {
        ToastUtil.showShort(mActivity, content);
    }

    @Override
    public void showToast(int stringId) {
        ToastUtil.showShort(mActivity, mActivity.getResources().getString(stringId));
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    @Override
    public void showLoadDialog(String msg) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setText(msg);
        } else {
            mLoadingDialog = new LoadingDialog(mActivity, msg);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    @Override
    public void showLoadDialog(int id) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setText(this.getResources().getString(id));
        } else {
            mLoadingDialog = new LoadingDialog(mActivity, this.getResources().getString(id));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    @Override
    public void cancelLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Optional; without it, the three state methods below do nothing.
     */
    private InitListener initListener;

    /**
     * 初始化loading
     */
    @Override
    public void initLoading() {
        if (initListener != null) {
            initListener.initLoading();
        }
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
        if (initListener != null) {
            initListener.initSuccess();
        }
    }

    /**
     * 初始化失败
     */
    @Override
    public void initFail() {
        if (initListener != null) {
            initListener.initFail();
        }
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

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
            remindDialog = new RemindDialog(getActivity());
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


    @Override
    public void showRemindDialog(int content, boolean isShowNegative, RemindDialog.OnBtnClickListener btnSure) {
        showRemindDialog(getString(content), isShowNegative, btnSure);
    }

    /**
     * 在Fragment的根布局中查找控件
     */
    protected View findViewById(int id) {
        // Searches the cached root, which exists only after setFragmentView.
        return fragmentView.findViewById(id);
    }

    /**
     * Lets the host draw the loading, success and failure states for this fragment.
     */
    public static interface InitListener {
        /**
         * 初始化loading
         */
        void initLoading();

        /**
         * 初始化成功
         */
        void initSuccess();

        /**
         * 初始化失败
         */
        void initFail();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistration in onDetach.
        EventBus.getDefault().register(this);
        initAttach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // An earlier view is reused, so setFragmentView and initView are skipped.
        if (fragmentView == null) {
            setFragmentView();
        }
        isInit = true;
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPresenter runs before initData on each view creation.
        initPresenter();
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void setFragmentView() {
        // Inflated with no parent; initView follows at once so that its lookups have a root.
        fragmentView = View.inflate(getActivity(), getCreateViewId(), null);
        initView();
    }

    protected void initPresenter() {
    }

    /**
     * 接收消息
     *
     * @param msg 事件参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        if (msg.getFlag() == REFRESH) {
            onClickRefresh();
        }
    }

    /**
     * 点击刷新
     */
    protected void onClickRefresh() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 取消订阅
     */
    public void onUnsubscribe() {
        LogUtils.debug("onUnsubscribe");
        // Both collections are cleared, because the two addSubscription overloads fill different
        // ones.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * 添加订阅
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cancelled only when the fragment is destroyed, not when its view is.
        onUnsubscribe();
    }
}
