/*
 * Callbacks for the application report screen. Each count method receives two paired counts to
 * show together, and a final method receives the list of people's attendance records.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.AttendanceData;

import java.util.List;

/**
 * Description: 申请报表视图接口
 */

public interface ApplyStatementView extends BaseView {

    void showTime(String time);//展示当前时间

    void showAttendanceNumber(int attendanceNum, int toBeLeftNum);//展示完成考勤人数

    void showUnsignedNumber(int unsignedNum, int leaveReportNum);//展示未签到人数

    void showLateNumber(int lateNum, int leaveEarlyNum);//展示迟到人数

    void showPersons(List<AttendanceData> personList);//展示人员列表
}
