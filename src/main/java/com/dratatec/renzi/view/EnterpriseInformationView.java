/*
 * Callbacks for the company info screen: render a company model, plus success notices for
 * transferring the manager, updating info and ending the relationship.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.CompanyModel;

/**
 * Description: 企业信息视图接口
 */

public interface EnterpriseInformationView extends BaseView {

    void showEnterprise(CompanyModel companyModel);//展现企业信息

    void transferManagerSuccess();//转让管理员成功

    void updateInfoSuccess();//修改企业信息成功

    void relieveRelationshipSuccess();//解除企业关系成功
}
