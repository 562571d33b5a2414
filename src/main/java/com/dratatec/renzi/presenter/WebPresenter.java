/*
 * Extends BasePresenter with submitting work attendance as a SubmitWorkAttendanceModel, and with
 * judging whether attendance falls in its time range from an AttendanceTimeRangeModel.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.AttendanceTimeRangeModel;
import com.dratatec.renzi.model.SubmitWorkAttendanceModel;

public interface WebPresenter extends BasePresenter {
    void submitWorkAttendance(SubmitWorkAttendanceModel model);

    void JugeAttendanceTimeRange(AttendanceTimeRangeModel attendanceModel);
}
