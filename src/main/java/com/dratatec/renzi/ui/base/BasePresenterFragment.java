package com.dratatec.renzi.ui.base;

import com.dratatec.renzi.presenter.BasePresenter;

/**
 * A BaseFragment driven by a presenter: a presenter is created and given this fragment as its
 * view each time the view is created, and detached when the view goes.
 */
public abstract class BasePresenterFragment<P extends BasePresenter> extends BaseFragment {

    protected P presenter;

    protected abstract P getBasePresenter();

    @Override
    protected void initPresenter() {
        presenter = getBasePresenter();
        presenter.setBaseView(this);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
