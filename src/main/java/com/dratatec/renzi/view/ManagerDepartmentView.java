/*
 * Callbacks for managing company departments: the department list, the newly added department,
 * bare success signals for delete and rename, and one shared error message.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.DepartmentBean;

import java.util.List;

/**
 * Description:公司部门变更
 */

public interface ManagerDepartmentView extends BaseView {
    void getDepartmentSuccess(List<DepartmentBean> departments);
    void addSuccess(DepartmentBean departments);
    void deleteSuccess();
    void renameSuccess();
    void requestError(String msg);
}
