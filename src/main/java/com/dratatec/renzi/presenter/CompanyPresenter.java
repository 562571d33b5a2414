/*
 * Extends BasePresenter with getting a company and creating one from a CompanyModel.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.CompanyModel;

public interface CompanyPresenter extends BasePresenter {
    void getCompany();
    void createCompany(CompanyModel model);
}
