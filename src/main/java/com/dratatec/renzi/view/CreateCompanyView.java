/*
 * Callbacks for the create-company screen: the raw server response after an add request, or a
 * failure message.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.ResponseModel;

/**
 * Description: 创建公司视图接口
 */

public interface CreateCompanyView extends BaseView {

    void afterAddCompany(ResponseModel responseModel); //添加公司操作(由系统判断请求执行加入还是创建公司)

    void addFail(String message); //目标公司状态不允许加入
}
