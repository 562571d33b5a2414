/*
 * Callbacks for the application page: its configuration list, a separate int counter per category,
 * and an attendance summary object.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.ApplayConfigInfo;
import com.dratatec.renzi.model.AttendanceInformation;

import java.util.List;

public interface ApplyPageView extends BaseView {

    void showApplayData(List<ApplayConfigInfo> data);

    void showPendingApproval(int pending_count);

    void showApplyMsg(int message_count);

    void showSystemMsg(int system_count);

    void showUnsigned(int unsigned_count);

    void showLate(int late_count);

    void showAttendance(int complete_count);

    /**
     * Overload of the int counter method; Java picks between the two by argument type.
     */
    void showAttendance(AttendanceInformation information);
}
