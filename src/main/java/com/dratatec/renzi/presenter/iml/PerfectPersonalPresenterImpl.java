/*
 * Sends the personal details entered on the personal-data activity and returns either the updated
 * MemberInforMationModel or the failure ResponseModel straight to that activity. The one-argument
 * constructor attaches the activity as baseView directly. The no-argument constructor leaves
 * baseView for other code to set before a request finishes.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.PerfectPersonalPresenter;
import com.dratatec.renzi.ui.PerfectPersonalDataActivity;

public class PerfectPersonalPresenterImpl extends BasePresenterIml<PerfectPersonalDataActivity> implements PerfectPersonalPresenter {
    public PerfectPersonalPresenterImpl(){

    }
    /**
     * Assigning baseView here ties this presenter to the given activity without any separate
     * attach step in this class.
     */
    public PerfectPersonalPresenterImpl(PerfectPersonalDataActivity activity){
        this.baseView=activity;
    }

    @Override
    public void start() {

    }

    @Override
    public void completePersonalInfo(String name, int gender, String age, String hometown, String nation) {
        // Gender is an int and age is a String; they are passed in the order name, gender, age,
        // hometown, nation.
        addSubscription(apiStores.updatePersonnel(name, gender, age, hometown, nation), new ResponseSubscriber<MemberInforMationModel>() {
            @Override
            public void onSuccess(MemberInforMationModel model) {
                baseView.updateSuccess(model);
            }

            @Override
            public void onFailure(ResponseModel model) {
                // The whole failure model is passed on, not just its message.
                baseView.updateFailure(model);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
