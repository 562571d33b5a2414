/*
 * Supplies the approval list with a single fixed entry built from AppConfig demo values instead of
 * a server request. selectApprovalData is empty.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.ApprovalBean;
import com.dratatec.renzi.presenter.ApprovalListPresenter;
import com.dratatec.renzi.view.ApprovalListView;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListPresenterIml extends BasePresenterIml<ApprovalListView> implements ApprovalListPresenter {


    @Override
    public void start() {

    }

    @Override
    public void getUnTreatedApprovalData(int companyId, int perSonnelId) {
        // companyId and perSonnelId are not used. The time is the current moment formatted with
        // DateUtil's dash date-minute pattern, so it changes on every call.
        List<ApprovalBean> list = new ArrayList<>();
        ApprovalBean bean = new ApprovalBean();
        bean.setHeadUrl(AppConfig.demoCompany);
        bean.setName(AppConfig.demoName);
        bean.setTime(DateUtil.formatNowWith(DateUtil.dashDateMinuteFormat));
        bean.setStatus("审批中");
        bean.setType("通用流程");
        list.add(bean);
        baseView.showUnTreatedApproval(list);
    }

    @Override
    public void selectApprovalData(int companyId, int perSonnelId, String approvalId) {
    }
}
