/*
 * Callbacks for a department's member screen: either a list of employee records or an empty state.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.EmployeeInforModel;

import java.util.List;

/**
 * Description: 部门人员视图接口
 */

public interface DepartmentPersonView extends BaseView {

    void showPersonInfo(List<EmployeeInforModel> employeeList);//显示人员信息

    void noData();//显示无数据界面
}
