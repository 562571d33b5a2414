/*
 * Implements AttendancePresenter with empty bodies, so start and attendanceInit do nothing.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.presenter.AttendancePresenter;
import com.dratatec.renzi.view.AttendanceView;

public class AttendancePresenterIml extends BasePresenterIml<AttendanceView> implements AttendancePresenter {
    @Override
    public void start() {

    }

    @Override
    public void attendanceInit() {
    }
}
