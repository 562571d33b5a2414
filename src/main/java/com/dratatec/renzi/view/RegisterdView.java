/*
 * Registration callbacks: sending and checking the verification code, checking the phone number,
 * and the final result carrying the registered user info.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UserInfoModel;

public interface RegisterdView extends BaseView {
    void sendCodeSuccess(String code);
    void verifyCodeFail(String msg);
    void checkCodeSuccess();

    void checkPhoneSuccess();
    void checkPhoneFailure(ResponseModel model);//手机号已注册

    void registSuccess(UserInfoModel userInfo);//注册信息
    void registerFail(String msg);
}
