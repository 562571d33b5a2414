/*
 * Extends BasePresenter with loading data, deleting an entry by string id, and passing a
 * ContactBean.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.data.ContactBean;

public interface ReviewNewColleaguesPresenter extends BasePresenter {
    void getData();

    void delete(String id);

    void pass(ContactBean bean);
}
