/*
 * Runs the launch screen: restores the saved tokens and member info, then either sends a
 * first-time user to the welcome guide or tries an automatic login with the stored phone and
 * password. After login it routes to the choose-operation, profile-completion, main-tab or login
 * screen. A background thread posts message 1, so the login chain starts from the handler.
 * Alongside it, the startup checks dictionary versions and refreshes the industry, region and
 * company-scale tables in the local database, clearing each dictionary's stored version key when
 * its download or an insert fails. On Android 6.0 and later it also asks for the phone-state
 * permission under request code 222.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.APP;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.AppHelper;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.greendao.bean.CompanyIndustry;
import com.dratatec.renzi.greendao.bean.CompanyScale;
import com.dratatec.renzi.greendao.bean.Region;
import com.dratatec.renzi.model.CompanyScaleModel;
import com.dratatec.renzi.model.DictionaryVersionModel;
import com.dratatec.renzi.model.IndustryModel;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.RegionModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.StringUtils;

import java.util.List;

public class StartPageActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in initView; initData branches on it to choose between the welcome guide and the login
     * path.
     */
    boolean isFirstOpen;
    /**
     * Saved credentials read in initView. An empty string, which is the default, counts as absent
     * and sends the user to LoginActivity.
     */
    private String phone;
    private String password;
    /**
     * Created in getContentView and shared by the handler's login call and every dictionary
     * request, so none of those can run before it is set.
     */
    private ApiService apiStores;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. Messages posted from the startup thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Both values must be non-null and non-empty. Otherwise the user goes straight
                    // to the login screen with no network call.
                    if (phone != null && !phone.equals("") && password != null && !password.equals("")) {
                        // The password is sent as the MD5 digest from StringUtils, not as it is
                        // stored.
                        addSubscription(apiStores.login(phone, StringUtils.md5(password)), new ResponseSubscriber<LoginModel>() {
                            @Override
                            public void onSuccess(LoginModel result) {
                                // Tokens are kept in AppConfig for the running process and in
                                // prefs, where getContentView restores them on the next launch.
                                AppConfig.accessToken = result.getAccessToken();
                                AppConfig.sessionKey = result.getRefreshToken();
                                PrefsUtil.put(StartPageActivity.this, "ACCESS_TOKEN", AppConfig.accessToken);
                                PrefsUtil.put(StartPageActivity.this, "REFRESH_TOKEN", AppConfig.sessionKey);
                                // The employee request is made only after login has succeeded and
                                // the new tokens are stored.
                                ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                                addSubscription(apiService.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
                                    @Override
                                    public void onSuccess(MemberInforMationModel result) {
                                        AppConfig.memberInfo = result;

                                        PrefsUtil.putObject(StartPageActivity.this, "USER_INFO", AppConfig.memberInfo);
                                        // A missing employee record counts as non-manager, so
                                        // state becomes 0.
                                        if (result.getEmployee() != null && result.getEmployee().getManager()) {
                                            AppConfig.state = 1;
                                        } else {
                                            AppConfig.state = 0;
                                        }

                                        // Routing: status 3 opens ChooseOperationActivity. Status
                                        // 4 opens PerfectPersonalDataCreateActivity only for
                                        // managers (state 1). Every other case, including status 4
                                        // for a non-manager, opens MainTabActivity.
                                        if (AppConfig.memberInfo.getUserStatus() == 3) {
                                            startActivity(new Intent(StartPageActivity.this, ChooseOperationActivity.class));
                                        } else if (AppConfig.memberInfo.getUserStatus() == 4 && AppConfig.state == 1) {
                                            startActivity(new Intent(StartPageActivity.this, PerfectPersonalDataCreateActivity.class));
                                        } else {
                                            Intent intent = new Intent(StartPageActivity.this, MainTabActivity.class);
                                            startActivity(intent);
                                        }
                                        finishActivity();
                                    }

                                    @Override
                                    public void onFailure(ResponseModel result) {
                                        // The tokens saved after login stay in prefs in this case;
                                        // only the navigation falls back to the login screen.
                                        startActivity(new Intent(StartPageActivity.this, LoginActivity.class)); //跳转到登录界面
                                        finishActivity();
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
                            }

                            @Override
                            public void onFailure(ResponseModel result) {
                                startActivity(new Intent(StartPageActivity.this, LoginActivity.class));//跳转到登录界面
                                finishActivity();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else {
                        startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
                        finishActivity();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        // Restores the session written by an earlier successful login; keys that were never
        // written give empty strings.
        AppConfig.accessToken = (String) PrefsUtil.get(this, "ACCESS_TOKEN", "");
        AppConfig.sessionKey = (String) PrefsUtil.get(this, "REFRESH_TOKEN", "");
        AppConfig.memberInfo = PrefsUtil.getObject(StartPageActivity.this, "USER_INFO", MemberInforMationModel.class);

        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        return R.layout.activity_start_page;
    }

    @Override
    protected void initView() {
        phone = (String) PrefsUtil.get(StartPageActivity.this, "LOGIN_PHONE", "");
        password = (String) PrefsUtil.get(StartPageActivity.this, "LOGIN_PASSWORD", "");
        // The default of true means a fresh install, with no key yet, shows the welcome guide.
        isFirstOpen = (Boolean) PrefsUtil.get(StartPageActivity.this, "isFirstOpen", true);
        AppHelper.setLogEnabled(false);
    }

    @Override
    protected void initData() {

        //判断是否是第一次登陆，第一次进入欢迎界面
        if (isFirstOpen) {
            // The first launch leaves at once. On this path there is no login, no dictionary sync
            // and no permission request.
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            finish();
        } else {
            // The thread only posts message 1; the login chain itself runs in handleMessage on the
            // handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }).start();
            // Both calls run alongside the login chain. Industry data is requested here whatever
            // its version, and checkDictionaryVersion may request it again when the server reports
            // a non-empty Industry version.
            checkDictionaryVersion();
            updateIndustry();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkCALLPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (checkCALLPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult under code 222. Startup
                    // navigation goes ahead whether or not the permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 222);
                }
            }
        }
    }

    /**
     * 检查字典表数据版本
     */
    private void checkDictionaryVersion() {
        // For each entry with a non-empty version string, the version is saved under that entry's
        // own key and the matching table download starts. Entries with an empty version, or with a
        // type other than Industry, Region and ScaleOfCompany, are skipped. For example, a Region
        // entry with a non-empty version writes REGION and calls updateRegion.
        addSubscription(apiStores.getDictionaryVersion(), new ResponseSubscriber<DictionaryVersionModel>() {
            @Override
            public void onSuccess(DictionaryVersionModel result) {
                List<DictionaryVersionModel.datas> datas = result.getDatasList();
                for (int i = 0; i < datas.size(); i++) {
                    //判断是否是行业
                    if (datas.get(i).getDataType().equals("Industry")) {
                        //获取服务端行业数据的版本号
                        String serverVersion = datas.get(i).getDataVersion();
                        // The version is stored before the download starts. The update method
                        // resets it to an empty string if the request fails, the list is empty or
                        // an insert throws.
                        if (!"".equals(serverVersion)) {
                            PrefsUtil.put(StartPageActivity.this, "INDUSTRY", serverVersion);
                            updateIndustry();
                        }
                        //判断是否是区域
                    } else if (datas.get(i).getDataType().equals("Region")) {
                        if (!"".equals(datas.get(i).getDataVersion())) {
                            PrefsUtil.put(StartPageActivity.this, "REGION", datas.get(i).getDataVersion());
                            updateRegion();
                        }
                        //判断是否是公司
                    } else if (datas.get(i).getDataType().equals("ScaleOfCompany")) {
                        if (!"".equals(datas.get(i).getDataVersion())) {
                            PrefsUtil.put(StartPageActivity.this, "SCALEOFCOMPANY", datas.get(i).getDataVersion());
                            updateCompanyScale();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ResponseModel result) {
                // Only a toast is shown; the tables already in the database are left as they are.
                ToastUtil.showShort(StartPageActivity.this, result.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onClickRefresh() {

    }

    /**
     * 更新行业字典表
     */
    private void updateIndustry() {
        // On success the whole industry table is replaced with the server list on a background
        // thread; on failure the INDUSTRY key is cleared.
        addSubscription(apiStores.getIndustryDictionary(1), new ResponseSubscriber<IndustryModel>() {
            @Override
            public void onSuccess(IndustryModel result) {
                final List<CompanyIndustry> companyIndustryList = result.getDatas();
                // A null or empty list clears the stored version, and the thread below still
                // empties the table.
                if (companyIndustryList == null || companyIndustryList.size() == 0) {
                    PrefsUtil.put(StartPageActivity.this, "INDUSTRY", "");
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //清除数据库
                        try {
                            // A failed delete is only logged, and the inserts still go ahead.
                            APP.getDaoSession().getCompanyIndustryDao().deleteAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //插入数据
                        for (int i = 0; companyIndustryList != null && i < companyIndustryList.size(); i++) {
                            CompanyIndustry companyIndustry = companyIndustryList.get(i);
                            companyIndustry.setId(i);
                            try {
                                APP.getDaoSession().getCompanyIndustryDao().insert(companyIndustry);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrefsUtil.put(StartPageActivity.this, "INDUSTRY", "");
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(ResponseModel result) {
                ToastUtil.showShort(StartPageActivity.this, result.getResultMsg());
                PrefsUtil.put(StartPageActivity.this, "INDUSTRY", "");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 更新区域字典表
     */
    private void updateRegion() {
        // Follows the same replace-and-reset pattern as updateIndustry, using the Region table and
        // the REGION key.
        addSubscription(apiStores.getRegionDictionary(3), new ResponseSubscriber<RegionModel>() {
            @Override
            public void onSuccess(RegionModel result) {
                final List<Region> regionList = result.getDatas();
                if (regionList == null || regionList.size() == 0) {
                    PrefsUtil.put(StartPageActivity.this, "REGION", "");
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //清除数据库
                        try {
                            APP.getDaoSession().getRegionDao().deleteAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ids restart at 0 in list order, which is safe only because deleteAll ran
                        // first.
                        for (int i = 0; regionList != null && i < regionList.size(); i++) {
                            Region region = regionList.get(i);
                            region.setId(i);
                            try {
                                //插入数据库
                                APP.getDaoSession().getRegionDao().insert(region);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrefsUtil.put(StartPageActivity.this, "REGION", "");
                            }
                        }
                    }
                }).start();

            }

            @Override
            public void onFailure(ResponseModel result) {
                ToastUtil.showShort(StartPageActivity.this, result.getResultMsg());
                PrefsUtil.put(StartPageActivity.this, "REGION", "");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 更新公司规模字典表
     */
    private void updateCompanyScale() {
        // Follows the same pattern for company scales and the SCALEOFCOMPANY key. Unlike the other
        // two, a failed request clears the key without showing a toast.
        addSubscription(apiStores.getCompanyScaleDictionary(2), new ResponseSubscriber<CompanyScaleModel>() {
            @Override
            public void onSuccess(CompanyScaleModel result) {
                final List<CompanyScale> companyList = result.getDatas();
                if (companyList == null || companyList.size() == 0) {
                    PrefsUtil.put(StartPageActivity.this, "SCALEOFCOMPANY", "");
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            APP.getDaoSession().getCompanyScaleDao().deleteAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; companyList != null && i < companyList.size(); i++) {
                            CompanyScale companyScale = companyList.get(i);
                            companyScale.setId(i);
                            try {
                                APP.getDaoSession().getCompanyScaleDao().insert(companyScale);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrefsUtil.put(StartPageActivity.this, "SCALEOFCOMPANY", "");
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(ResponseModel result) {
                PrefsUtil.put(StartPageActivity.this, "SCALEOFCOMPANY", "");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Connectivity changes are not acted on here; request failures arrive through each
     * subscriber's onFailure instead.
     */
    @Override
    public void netWorkConnected() {

    }

    @Override
    public void netWorkDisConnected() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull  String[] permissions, @NonNull   int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 222:
                // The current permission state is read again rather than taken from grantResults,
                // and a toast is shown only if it is still denied.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showToast("\u8bf7\u5f00\u542f\u624b\u673a\u6743\u9650");
                }
                break;
            default:
                break;
        }
    }
}
