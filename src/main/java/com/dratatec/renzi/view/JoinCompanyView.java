/*
 * Single callback rendering a company model on the join-company screen.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.CompanyModel;

/**
 * Description: 加入公司视图接口
 */

public interface JoinCompanyView extends BaseView {
    void showCompanyInfo(CompanyModel companyModel);
}
