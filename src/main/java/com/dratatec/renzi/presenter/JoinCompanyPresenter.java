/*
 * Extends BasePresenter with one call, viewCompany, keyed by a string id.
 */
package com.dratatec.renzi.presenter;

public interface JoinCompanyPresenter extends BasePresenter {

    void viewCompany(String id);

}
