/*
 * Fills the approval overview with fixed counts and one launch entry, without any request.
 * companyId is not used.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.R;
import com.dratatec.renzi.data.LaunchApprovalBean;
import com.dratatec.renzi.presenter.ApprovalPresenter;
import com.dratatec.renzi.view.ApprovalView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：审批信息处理
 */

public class ApprovalPresenterIml extends BasePresenterIml<ApprovalView> implements ApprovalPresenter{
    @Override
    public void start() {

    }

    @Override
    public void initApprovalData(int companyId) {
        baseView.showMyApprovalCount(23);
        baseView.showWaitApprovalCount(999);
        baseView.showCcToMeCount(8);
        List<LaunchApprovalBean> list = new ArrayList<>();
        LaunchApprovalBean bean =new LaunchApprovalBean();
        bean.setName("普通流程");
        // The mipmap resource id is turned into its decimal string, so the url field holds a
        // resource id rather than a web address.
        bean.setUrl(R.mipmap.usual_process+"");
        list.add(bean);
        baseView.showLaunchApproval(list);
    }
}
