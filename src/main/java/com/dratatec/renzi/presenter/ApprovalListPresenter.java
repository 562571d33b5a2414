/*
 * Extends BasePresenter with paged approval queries: untreated items by page index and size, or a
 * keyword search with the same paging.
 */
package com.dratatec.renzi.presenter;

public interface ApprovalListPresenter extends BasePresenter {
    void getUnTreatedApprovalData(int pageIndex, int pageSize);

    void selectApprovalData(int pageIndex, int pageSize, String keyword);
}
