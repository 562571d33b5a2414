/*
 * Callbacks for attendance sign-in and sign-out outcomes, plus a position state carried in a time
 * range response model.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.AttendanceTimeRangeForResponseModel;

public interface WebActivityView extends BaseView {

    void signInSuccess();

    void signInFail(String message);

    void signOutSuccess();

    void signOutFail(String message);

    void positionState(AttendanceTimeRangeForResponseModel data);
}
