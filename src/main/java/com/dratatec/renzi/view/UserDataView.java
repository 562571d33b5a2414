/*
 * Single callback rendering one employee's full record on the profile screen.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.EmployeeInforModel;

/**
 * Description: 查看用户资料视图接口
 */

public interface UserDataView extends BaseView {

    void showInfor(EmployeeInforModel employeeInfor);
}
