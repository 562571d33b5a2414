/*
 * Extends BasePresenter with a call that gets apply configuration and one that takes an
 * ApplayConfigInfo to update its state.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.ApplayConfigInfo;

public interface ApplyMangerPresenter extends BasePresenter {

    void getApplayConfig();


    void upAppLayState(ApplayConfigInfo info);
}
