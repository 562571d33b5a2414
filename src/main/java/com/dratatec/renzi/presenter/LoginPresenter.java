/*
 * Extends BasePresenter with a single Login call taking a user string and a pass string.
 */
package com.dratatec.renzi.presenter;

public interface LoginPresenter extends BasePresenter {
    void Login(String user, String pass);
}
