/*
 * Presenter for the main view; start and initData are both empty, so it sends no requests.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.presenter.MainPresenter;
import com.dratatec.renzi.view.MainView;

public class MainPresenterIml extends BasePresenterIml<MainView> implements MainPresenter {



    @Override
    public void start() {
    }



    @Override
    public void initData() {



    }


}
