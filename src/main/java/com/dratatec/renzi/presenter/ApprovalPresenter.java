/*
 * Extends BasePresenter with one call that initializes approval data for an integer type.
 */
package com.dratatec.renzi.presenter;

public interface ApprovalPresenter extends BasePresenter {
    void initApprovalData(int type);
}
