/*
 * Success and failure callbacks for changing an employee's permissions or removing the employee.
 */
package com.dratatec.renzi.view;

/**
 * Description:员工管理权限设置
 */

public interface ModifyPersonView extends BaseView {
    void modifySuccess();
    void modifyFail(String msg);
    void removeSuccess();
    void removeFail(String msg);
}
