/*
 * Extends BasePresenter with nine calls. Six are parameterless loads of data, flow data, notices,
 * process items, messages and call records, one clears the call log, and two send models: one for
 * employee care and one recording that an announcement was read.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.EmployeeCareModel;

public interface HomePagePresenter extends BasePresenter {
    void getData();

    void getFlowData();

    void getNotice();

    void getProcess();

    void getMessage();

    void sendEmployeeCare(EmployeeCareModel model);

    void getCallRecords();

    void clearCallLog();

    void createAnnpuncementRead(CreateAnnouncementIsReadEmployeeModel model);
}
