/*
 * Drives the registration screen: sending and checking the verification code, checking whether a
 * mobile number is already registered, and registering. Registration chains three requests. First
 * it registers with the MD5 of the password. Then it logs in with the same mobile and hash and
 * stores the access and refresh tokens in AppConfig. Finally it fetches the employee record,
 * stores it as AppConfig.memberInfo and sets AppConfig.state from the manager flag. Only when all
 * three succeed does the view receive registSuccess with the first call's UserInfoModel; each
 * stage reports failure through a different path.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UserInfoModel;
import com.dratatec.renzi.presenter.RegisterPresenter;
import com.dratatec.renzi.ui.RegisteredActivity;
import com.dratatec.renzi.util.StringUtils;
import com.dratatec.renzi.view.BaseView;

public class RegisterPresenterImpl extends BasePresenterIml<RegisteredActivity> implements RegisterPresenter {
    /**
     * The given BaseView is cast to RegisteredActivity, so any other view type fails with a
     * ClassCastException here. This constructor does not create apiStores.
     */
    public RegisterPresenterImpl(BaseView view) {
        this.baseView = (RegisteredActivity) view;
    }

    /**
     * Builds its own ApiService from the shared Retrofit client; this constructor leaves baseView
     * unset.
     */
    public RegisterPresenterImpl() {
        this.apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    @Override
    public void start() {

    }

    @Override
    public void sendCode(String mobile) {
        addSubscription(apiStores.sendCode(mobile), new ResponseSubscriber<ResponseModel>() {

            @Override
            public void onSuccess(ResponseModel resultModel) {
                // On success, the server's message text is passed to the view.
                baseView.sendCodeSuccess(resultModel.getResultMsg());
            }

            @Override
            public void onFailure(ResponseModel data) {
                // A failure to send is reported through verifyCodeFail with the server message.
                baseView.verifyCodeFail(data.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 检查手机号是否注册
     */
    @Override
    public void checkMember(String mobile) {
        addSubscription(apiStores.checkMember(mobile), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel data) {
                // A request that completes can still return a false status. That case goes to the
                // same failure method as a request failure, and the whole model is passed on.
                if (data.getResultStatus()) {
                    baseView.checkPhoneSuccess();
                } else {
                    baseView.checkPhoneFailure(data);
                }
            }

            @Override
            public void onFailure(ResponseModel data) {
                // Request failures are logged before the view is told; false-status replies are
                // not logged.
                LogUtils.log(data.getResultMsg());
                baseView.checkPhoneFailure(data);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * @param mobile       电话号码
     * @param password     密码
     * @param verifyCode   验证码
     */
    @Override
    public void register(final String mobile, final String password, String verifyCode) {

        // The password is hashed with StringUtils.md5 before sending. The plain password is kept
        // so that the login below can hash it the same way.
        addSubscription(apiStores.register(verifyCode, mobile, StringUtils.md5(password)), new ResponseSubscriber<UserInfoModel>() {
            @Override
            public void onSuccess(final UserInfoModel userInfo) {
                // Login reuses mobile and password from the enclosing method, which is why those
                // parameters are final. verifyCode is not used here and is not final.
                addSubscription(apiStores.login(mobile, StringUtils.md5(password))
                        , new ResponseSubscriber<LoginModel>() {
                            @Override
                            public void onSuccess(LoginModel data) {
                                // Both tokens are written to static AppConfig fields before the
                                // employee request is made.
                                AppConfig.accessToken = data.getAccessToken();
                                AppConfig.sessionKey = data.getRefreshToken();

                                //获取基本信息
                                ApiService apiStores = RetrofitClient.getRetrofit().create(ApiService.class);

                                // apiStores here is the local ApiService just created from the
                                // shared Retrofit client; it shadows the inherited field, so this
                                // request goes through that new service.
                                addSubscription(apiStores.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
                                    @Override
                                    public void onSuccess(MemberInforMationModel memberInfo) {
                                        AppConfig.memberInfo = memberInfo;

                                        // state is 1 only when an employee exists and is flagged
                                        // as a manager. A missing employee or a non-manager gives
                                        // 0, so a new non-manager account ends with state 0.
                                        if (memberInfo.getEmployee() != null && memberInfo.getEmployee().getManager()) {
                                            AppConfig.state = 1;
                                        } else {
                                            AppConfig.state = 0;
                                        }
                                        // userInfo is the registration response captured from the
                                        // outermost callback, not the member info fetched here.
                                        baseView.registSuccess(userInfo);
                                    }

                                    @Override
                                    public void onFailure(ResponseModel data) {
                                        // Registration and login have already succeeded by this
                                        // point; the view gets a fixed failure message rather than
                                        // the server's.
                                        baseView.registerFail("获取基本信息失败");
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(ResponseModel data) {
                                // Registration has already succeeded when login fails, but the
                                // view gets only a toast and no failure callback.
                                baseView.showToast(data.getResultMsg());
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }

            @Override
            public void onFailure(ResponseModel data) {
                // Only a failure of the registration request itself reaches registFailure.
                baseView.registFailure(data.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void checkCode(String mobile, String verificationCode) {
        addSubscription(apiStores.checkVerificationCode(mobile, verificationCode)
                , new ResponseSubscriber<ResponseModel>() {
                    @Override
                    public void onSuccess(ResponseModel data) {
                        // As in checkMember, a false status is handled inside onSuccess; here it
                        // only shows the server message as a toast.
                        if (data.getResultStatus()) {
                            baseView.checkCodeSuccess();
                        } else {
                            baseView.showToast(data.getResultMsg());
                        }

                    }

                    @Override
                    public void onFailure(ResponseModel data) {
                        baseView.showToast(data.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
