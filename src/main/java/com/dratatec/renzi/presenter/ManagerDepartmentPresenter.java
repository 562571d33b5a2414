/*
 * Extends BasePresenter with department management: getting department info, adding and renaming
 * departments from a DepartmentBean, and deleting one by string id.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.data.DepartmentBean;

public interface ManagerDepartmentPresenter extends BasePresenter {
    void getDepartmentInfo();

    void addDepartment(DepartmentBean dep);

    void renameDepartment(DepartmentBean dep);

    void deleteDepartment(String id);
}
