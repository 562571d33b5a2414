/*
 * Extends BasePresenter with six parameterless requests covering attendance, approval main data,
 * all systems, two message counts and apply configuration.
 */
package com.dratatec.renzi.presenter;

public interface ApplyPresenter extends BasePresenter {
    void getAttendanceData();

    void getApprovalMain();

    void getAllSystem();

    void getSystemMsgCount();

    void getApplyMsgCount();

    void getApplayConfig();
}
