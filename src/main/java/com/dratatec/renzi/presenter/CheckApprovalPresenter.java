/*
 * Extends BasePresenter with one call that gets approval data for an integer id.
 */
package com.dratatec.renzi.presenter;

public interface CheckApprovalPresenter extends BasePresenter {
    void getApprovalData(int id);

}
