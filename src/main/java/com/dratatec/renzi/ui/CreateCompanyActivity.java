/*
 * Collects a new company's name, industry, scale and region, checks them, and submits them through
 * the CompanyPresenter. Industry and scale are both picked in SelectIndustryActivity and region in
 * SelectZoneActivity; onActivityResult writes each pick's label into its TextView and its code
 * into a field. After creation, afterAddCompany loads the member information into AppConfig and
 * opens PerfectPersonalDataCreateActivity, while addFail shows the error instead. The load dialog
 * opened on submit is closed on each of these paths.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.CompanyPresenter;
import com.dratatec.renzi.presenter.iml.CompanyPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.StringUtils;
import com.dratatec.renzi.view.CreateCompanyView;

public class CreateCompanyActivity extends BasePresenterActivity<CompanyPresenter> implements CreateCompanyView {

    private EditText edt_phone;
    private TextView tv_company_industry;
    private TextView tv_company_scale;
    private TextView tv_region;

    private Button btn_complete;

    /**
     * Codes sent with the company, set only in onActivityResult; each stays null until its picker
     * returns RESULT_OK.
     */
    private String industryCode;
    private String scaleCode;
    private String regionCode;

    /**
     * Request codes that let onActivityResult tell the three pickers apart, so each must differ
     * from the others.
     */
    private static final int SELECT_INSDUSRTY = 319;
    private static final int SELECT_SCALE = 489;

    private static final int SELECT_REGION = 179;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_company;
    }

    @Override
    protected void initView() {
        setTitle(R.string.create_company);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        tv_company_industry = (TextView) findViewById(R.id.tv_company_industry);
        tv_company_scale = (TextView) findViewById(R.id.tv_company_scale);
        tv_region = (TextView) findViewById(R.id.tv_region);
        btn_complete = (Button) findViewById(R.id.btn_complete);

        // The activity itself listens to all four views, so onClick dispatches by view id.
        tv_company_industry.setOnClickListener(this);
        tv_company_scale.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One intent to SelectIndustryActivity serves both the industry and the scale pick;
        // besides the request code, only the "type" extra differs, 0 for industry and 1 for scale.
        Intent intent = new Intent(this, SelectIndustryActivity.class);
        switch (v.getId()) {
            case R.id.tv_company_industry:
                intent.putExtra("type", 0);
                startActivityForResult(intent, SELECT_INSDUSRTY);
                break;
            case R.id.tv_company_scale:
                intent.putExtra("type", 1);
                startActivityForResult(intent, SELECT_SCALE);
                break;
            case R.id.tv_region:
                startActivityForResult(new Intent(this, SelectZoneActivity.class), SELECT_REGION);
                break;
            case R.id.btn_complete:
                // The name is read from edt_phone and checked in order: not empty, allowed
                // characters by StringUtils.isCompanyName, weighted length, then the three picks;
                // the first failure shows a toast and nothing is sent.
                String str = edt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    showToast("请输入公司名称");
                } else {
                    if (StringUtils.isCompanyName(str)) {
                        // The weighted length is str.length() plus
                        // StringUtil.countChineseChars(str) and must lie in 4 to 80 inclusive; for
                        // example a 3-character name with a count of 2 gives 5 and passes, while a
                        // count of 0 gives 3 and is rejected.
                        if (str.length() + StringUtil.countChineseChars(str) > 80 || StringUtil.countChineseChars(str) + str.length() < 4) {
                            showToast("名字长度应该为4-80个字符");
                        } else {
                            // The picks are checked through their labels rather than the code
                            // fields; onActivityResult sets label and code together.
                            if(TextUtils.isEmpty(tv_company_industry.getText().toString()))
                            {
                                showToast("请完善公司信息！");
                                return;
                            }
                            if(TextUtils.isEmpty(tv_company_scale.getText().toString()))
                            {
                                showToast("请完善公司信息！");
                                return;
                            }
                            if(TextUtils.isEmpty(tv_region.getText().toString()))
                            {
                                showToast("请完善公司信息！");
                                return;
                            }
                            // The dialog stays up until addFail or the employee request in
                            // afterAddCompany closes it.
                            showLoadDialog(getResources().getString(R.string.on_commit));

                            CompanyModel model = new CompanyModel();
                            model.setCompanyName(edt_phone.getText().toString().trim());
                            model.setIndustryCode(industryCode);
                            model.setScaleCode(scaleCode);
                            model.setRegionCode(regionCode);

                            presenter.createCompany(model);
                        }
                    } else {
                        showToast("公司只能由字母、数字、中文组成");
                    }
                }
                break;
        }
    }

    @Override
    public void afterAddCompany(ResponseModel model) {
        // After creation, getEmployee is requested and its result replaces AppConfig.memberInfo
        // before the next screen opens; if it fails, the user stays on this screen.
        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).getEmployee(),
                new ResponseSubscriber<MemberInforMationModel>() {
                    @Override
                    public void onSuccess(MemberInforMationModel informationModel) {
                        showToast("创建公司成功！");
                        //全局配置 member总model
                        AppConfig.memberInfo = informationModel;

                        // AppConfig.state becomes 1 only when an employee is present and
                        // getManager() is true, otherwise 0.
                        if (informationModel.getEmployee() != null && informationModel.getEmployee().getManager()) {
                            AppConfig.state = 1;
                        } else {
                            AppConfig.state = 0;
                        }
                        cancelLoadDialog();
                        startActivity(new Intent(CreateCompanyActivity.this,PerfectPersonalDataCreateActivity.class));
                    }

                    @Override
                    public void onFailure(ResponseModel responseModel) {
                        cancelLoadDialog();
                        showToast("获取基本信息失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }

    @Override
    public void addFail(String msg) {
        // Shows the presenter's message and closes the submit dialog so the form can be sent
        // again.
        ToastUtil.showShort(this, msg);
        cancelLoadDialog();
    }

    @Override
    protected CompanyPresenter getBasePresenter() {
        return new CompanyPresenterImpl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave labels and codes unchanged; each picker returns its
        // code under "code" and its label under its own key.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_INSDUSRTY) {
                tv_company_industry.setText(data.getStringExtra("industry"));
                industryCode = data.getStringExtra("code");
            } else if (requestCode == SELECT_SCALE) {
                tv_company_scale.setText(data.getStringExtra("scale"));
                scaleCode = data.getStringExtra("code");
            } else if (requestCode == SELECT_REGION) {
                tv_region.setText(data.getStringExtra("region"));
                regionCode = data.getStringExtra("code");
            }
        }
    }
}
