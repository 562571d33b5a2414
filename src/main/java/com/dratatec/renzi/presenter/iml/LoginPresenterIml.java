/*
 * Signs a user in and loads the user's profile before reporting success. The password is hashed
 * with StringUtils.md5 before the login request is sent. On success the returned tokens go into
 * AppConfig, a second request fetches the employee record, and its manager flag sets
 * AppConfig.state. loginSuccess is called only when both requests succeed.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.LoginPresenter;
import com.dratatec.renzi.ui.LoginActivity;
import com.dratatec.renzi.util.StringUtils;
import com.dratatec.renzi.view.LoginView;

public class LoginPresenterIml extends BasePresenterIml<LoginView> implements LoginPresenter {
    public LoginPresenterIml() {
        // The no-argument constructor builds its own ApiService, while the activity constructor
        // only binds the view.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    public LoginPresenterIml(LoginActivity activity) {
        this.baseView = activity;
    }

    @Override
    public void start() {

    }

    @Override
    public void Login(String account, String pwd) {
        addSubscription(apiStores.login(account, StringUtils.md5(pwd)), new ResponseSubscriber<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                // Tokens are stored before the profile request below is built, and a new
                // ApiService is created for that request.
                AppConfig.accessToken = model.getAccessToken();
                AppConfig.sessionKey = model.getRefreshToken();
                LogUtils.debug("Constant.USER_TOKEN updated");
                final ApiService apiStores1 = RetrofitClient.getRetrofit().create(ApiService.class);
                addSubscription(apiStores1.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
                    @Override
                    public void onSuccess(MemberInforMationModel model) {
                        AppConfig.memberInfo = model;
                        // state becomes 1 only when an employee record exists and getManager is
                        // true; a null employee or a non-manager gives 0.
                        if (model.getEmployee() != null && model.getEmployee().getManager()) {
                            AppConfig.state = 1;
                        } else {
                            AppConfig.state = 0;
                        }

                        baseView.loginSuccess();
                    }

                    @Override
                    public void onFailure(ResponseModel responseModel) {
                        // A profile failure is reported apart from a login failure, after the
                        // tokens have already been stored.
                        baseView.getUserInfoFail(responseModel.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.loginFailed(responseModel);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
