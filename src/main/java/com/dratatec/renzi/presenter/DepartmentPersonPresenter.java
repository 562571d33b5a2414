/*
 * Extends BasePresenter with one call that gets department personnel for a string id.
 */
package com.dratatec.renzi.presenter;

public interface DepartmentPersonPresenter extends BasePresenter {
    void getDepartmentPerson(String id);
}
