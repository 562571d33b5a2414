/*
 * Fills the approval detail screen with fixed sample data rather than a request: header fields,
 * one approver, a copy-to list, two photos and two attachments. flowId is not used, and the times
 * come from the current clock.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.ApprovalBean;
import com.dratatec.renzi.data.DownLoadFileBean;
import com.dratatec.renzi.data.UserBean;
import com.dratatec.renzi.presenter.CheckApprovalPresenter;
import com.dratatec.renzi.view.CheckApprovalView;

import java.util.ArrayList;
import java.util.List;

public class CheckApprovalPresenterIml extends BasePresenterIml<CheckApprovalView> implements CheckApprovalPresenter {

    @Override
    public void start() {

    }

    @Override
    public void getApprovalData(int flowId) {
        baseView.showHead(AppConfig.demoCompany);
        baseView.showName(AppConfig.demoName);
        baseView.showTime(DateUtil.formatNowWith(DateUtil.dashDateMinuteFormat));
        baseView.showType("普通流程");
        baseView.showContent("今天要请假");
        List<ApprovalBean> list = new ArrayList<>();
        ApprovalBean bean = new ApprovalBean();
        bean.setHeadUrl(AppConfig.demoCompany);
        bean.setTime(DateUtil.formatNowWith(DateUtil.dashDateMinuteFormat));
        bean.setStatus("审批中");
        bean.setProcess(3);
        bean.setName(AppConfig.demoName);
        list.add(bean);
        baseView.showApprovalPersons(list);

        // The same UserBean instance is added twelve times, so the view receives twelve references
        // to one object, and a change to any entry shows in all of them.
        List<UserBean> list2 = new ArrayList<>();
        UserBean bean1 = new UserBean();
        bean1.setName(AppConfig.demoName);
        bean1.setHeadUrl(AppConfig.demoCompany);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        list2.add(bean1);
        baseView.showCcToPerson(list2);

        // Each list holds its one bean twice. The photo bean sets only a url, a size and a
        // progress, while the attachment bean also sets a name, classify 4 and status 2.
        List<DownLoadFileBean> list3 = new ArrayList<>();
        DownLoadFileBean bean3 = new DownLoadFileBean();
        bean3.setUrl(AppConfig.demoCompany);
        bean3.setSize("123KB");
        bean3.setProcess(24);
        list3.add(bean3);
        list3.add(bean3);
        List<DownLoadFileBean> list4 = new ArrayList<>();
        DownLoadFileBean bean4 = new DownLoadFileBean();
        bean4.setName("zheshi.pdf");
        bean4.setClassify(4);
        bean4.setSize("123KB");
        bean4.setProcess(24);
        bean4.setStatus(2);
        list4.add(bean4);
        list4.add(bean4);

        baseView.showPhotos(list3);
        baseView.showAttachments(list4);
    }
}
