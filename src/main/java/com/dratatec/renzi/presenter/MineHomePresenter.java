/*
 * Extends BasePresenter with five parameterless loads: personal data, flowers, eggs, comments
 * received and comments sent.
 */
package com.dratatec.renzi.presenter;

public interface MineHomePresenter extends BasePresenter {
    void getPersonalData();

    void getFlowers();

    void getEggs();

    void getCommectsReceived();

    void getCommentsSent();

}
