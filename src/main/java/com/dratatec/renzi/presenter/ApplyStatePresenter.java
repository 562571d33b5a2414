/*
 * Extends BasePresenter with three parameterless requests for attendance, late and unsigned data.
 */
package com.dratatec.renzi.presenter;

public interface ApplyStatePresenter extends BasePresenter {
    void getAttendanceData();

    void getLateData();

    void getUnsignedData();
}
