/*
 * Extends BasePresenter with a single parameterless attendanceInit call.
 */
package com.dratatec.renzi.presenter;

public interface AttendancePresenter extends BasePresenter {
    void attendanceInit();
}
