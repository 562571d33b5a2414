/*
 * Presenter for the main tab screen; it adds only an empty start to what BasePresenterIml
 * supplies.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.presenter.NewMainTabPresenter;
import com.dratatec.renzi.view.NewMainTab;

public class NewMainTabPresenterImpl extends BasePresenterIml<NewMainTab> implements NewMainTabPresenter {

    @Override
    public void start() {

    }
}
