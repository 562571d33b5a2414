/*
 * Extends BasePresenter with three parameterless ranking loads for cakes, flowers and eggs, plus a
 * list query driven by a GetEmployeeCareModel.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.GetEmployeeCareModel;

public interface RankingPresenter extends BasePresenter {
    void getCakeRanking();

    void getFlowerRanking();

    void getEggRanking();

    void getList(GetEmployeeCareModel model);

}
