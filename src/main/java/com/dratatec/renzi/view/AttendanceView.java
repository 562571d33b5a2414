package com.dratatec.renzi.view;

/**
 * Description: 考勤视图接口
 */

public interface AttendanceView extends BaseView {
}
