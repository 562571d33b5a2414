/*
 * Login outcome callbacks: success, failure with the full server response, or a message when
 * fetching user info fails.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.ResponseModel;

public interface LoginView extends BaseView {

    void loginSuccess();//登录跳转到主界面

    void loginFailed(ResponseModel responseModel);//登录失败

    void getUserInfoFail(String message);//获取用户信息失败
}
