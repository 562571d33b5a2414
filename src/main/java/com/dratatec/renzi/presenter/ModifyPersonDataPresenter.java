/*
 * Extends BasePresenter with saving edited user data from a ManagerEmployeeModel and with removing
 * an employee by string id.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.ManagerEmployeeModel;

public interface ModifyPersonDataPresenter extends BasePresenter {
    void saveModifyUserData(ManagerEmployeeModel model);

    void removeEmployee(String id);
}
