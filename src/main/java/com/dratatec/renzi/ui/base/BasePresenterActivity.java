package com.dratatec.renzi.ui.base;

import com.dratatec.renzi.presenter.BasePresenter;

/**
 * A BaseActivity driven by a presenter: the presenter is created and given this activity as its
 * view before initView, and detached in onDestroy.
 */
public abstract class BasePresenterActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    protected abstract P getBasePresenter();

    @Override
    protected void initPresenter() {
        presenter = getBasePresenter();
        presenter.setBaseView(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
