/*
 * Extends BasePresenter with one call that gets data for a string id.
 */
package com.dratatec.renzi.presenter;

public interface UserDataPresenter extends BasePresenter {
    void getData(String id);
}
