/*
 * Extends BasePresenter with one parameterless initData call.
 */
package com.dratatec.renzi.presenter;

public interface MainPresenter extends BasePresenter {
    void initData();
}
