/*
 * Extends BasePresenter with reading enterprise information and updating it from a CompanyModel.
 * It also adds two employee actions keyed by string id: removing an employee and transferring the
 * manager role.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.CompanyModel;

public interface EnterpriseInformationPresenter extends BasePresenter {
    void getEnterpriseInformation();

    void updateEnterprise(CompanyModel model);

    void removeEmployee(String id);

    void transferManager(String id);
}
