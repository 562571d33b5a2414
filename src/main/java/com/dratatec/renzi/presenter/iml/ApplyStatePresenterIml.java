/*
 * Satisfies ApplyStatePresenter with bodies that are all empty, so none of its three data methods
 * fetches or shows anything.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.presenter.ApplyStatePresenter;
import com.dratatec.renzi.view.ApplyStatementView;

public class ApplyStatePresenterIml extends BasePresenterIml<ApplyStatementView> implements ApplyStatePresenter {


    @Override
    public void start() {

    }

    @Override
    public void getAttendanceData() {

    }

    @Override
    public void getUnsignedData() {

    }

    @Override
    public void getLateData() {

    }
}
