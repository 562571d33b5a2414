/*
 * Loads the company through the presenter and shows its name and invitation code. While
 * AppConfig.state is 1 the user is treated as manager and can edit the name, save it and transfer
 * the role. Transfer opens the organisation picker with type 1, and the chosen employee returns as
 * MessageEvent 736 to be sent to transferManager. Leaving first asks for confirmation and then
 * removes the current employee. Success opens ChooseOperationActivity and posts event 1.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.presenter.EnterpriseInformationPresenter;
import com.dratatec.renzi.presenter.iml.EnterpriseInformationPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.view.EnterpriseInformationView;

import org.greenrobot.eventbus.EventBus;

/**
 * 企业信息：管理员可修改公司名称、转让管理员；成员可退出企业。
 * 转让时依次打开 CompanyOrganizationalActivity、DepartmentPersonActivity（type 1），
 * 选中的员工经 MessageEvent 736 传回。
 */
public class EnterpriseInformationActivity extends BasePresenterActivity<EnterpriseInformationPresenter>
        implements EnterpriseInformationView {

    private EditText edt_company_name;
    private TextView tv_invitation_code;
    private Button btn_transfer_manager, btn_leave_company;
    /**
     * Stays null until showEnterprise delivers the loaded company, which lets onClickRight ignore
     * saves made before loading.
     */
    private CompanyModel companyModel;

    @Override
    protected int getContentView() {
        return R.layout.activity_enterprise_information;
    }

    @Override
    protected void initView() {
        setTitle(R.string.enterprise_information);
        edt_company_name = (EditText) findViewById(R.id.edt_company_name);
        tv_invitation_code = (TextView) findViewById(R.id.tv_invitation_code);
        btn_transfer_manager = (Button) findViewById(R.id.btn_transfer_manager);
        btn_leave_company = (Button) findViewById(R.id.btn_leave_company);
        btn_transfer_manager.setOnClickListener(this);
        btn_leave_company.setOnClickListener(this);
        // Must run after the views are looked up, because it enables or hides them.
        showManagerViews();
    }

    @Override
    protected void initData() {
        // Enters the loading state; showEnterprise calls initSuccess to leave it, and
        // onClickRefresh repeats this call.
        initLoading();
        presenter.getEnterpriseInformation();
    }

    /**
     * 只有管理员能修改公司名称和转让管理员
     */
    private void showManagerViews() {
        // Only state 1 counts as manager; any other value gets the member view.
        boolean isManager = AppConfig.state == 1;
        edt_company_name.setEnabled(isManager);
        btn_transfer_manager.setVisibility(isManager ? View.VISIBLE : View.GONE);
        if (isManager) {
            // Nothing in showManagerViews takes this button away again, which is why
            // transferManagerSuccess resets the title bar before calling it.
            setRight(R.string.save);
        }
    }

    @Override
    protected void onClickRefresh() {
        initData();
    }

    /**
     * 保存公司名称
     */
    @Override
    protected void onClickRight() {
        //公司信息还未加载
        if (companyModel == null) {
            return;
        }
        String name = edt_company_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入公司名称");
            return;
        }
        // Changes the loaded model in place, so it keeps the new name even if the update request
        // fails.
        companyModel.setCompanyName(name);
        presenter.updateEnterprise(companyModel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //转让管理员：选部门，再选人
            case R.id.btn_transfer_manager: {
                Intent intent = new Intent(this, CompanyOrganizationalActivity.class);
                // Type 1 starts the transfer flow that ends with MessageEvent 736.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            //退出企业
            case R.id.btn_leave_company: {
                showRemindDialog(getString(R.string.sure_leave_company), true, new RemindDialog.OnBtnClickListener() {
                    @Override
                    public void btnSure() {
                        // Removes the signed-in user's own employee record, taken from
                        // AppConfig.memberInfo.
                        presenter.removeEmployee(AppConfig.memberInfo.getEmployee().getId());
                    }

                    @Override
                    public void btnCancel() {

                    }
                });
            }
            break;
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        //选好了新的管理员
        if (event.getFlag() == 736) {
            EmployeeInforModel model = (EmployeeInforModel) event.getData();
            // The loading dialog opened here is closed in transferManagerSuccess.
            showLoadDialog(R.string.on_commit);
            presenter.transferManager(model.getId());
        }
    }

    @Override
    public void showEnterprise(CompanyModel companyModel) {
        initSuccess();
        this.companyModel = companyModel;
        edt_company_name.setText(companyModel.getCompanyName());
        tv_invitation_code.setText(companyModel.getInvitationCode());
    }

    @Override
    public void updateInfoSuccess() {
        showToast(R.string.update_company_success);
    }

    @Override
    public void transferManagerSuccess() {
        cancelLoadDialog();
        showToast(R.string.transfer_manager_success);
        // Locally the user is now a member, so showManagerViews below disables editing and hides
        // the transfer button.
        AppConfig.state = 0;
        // The title bar is reset with hideAllTitle and setTitle so the save button added for the
        // manager no longer shows.
        hideAllTitle();
        setTitle(R.string.enterprise_information);
        showManagerViews();
        //各页面重新加载
        EventBus.getDefault().post(new MessageEvent(320));
    }

    @Override
    public void relieveRelationshipSuccess() {
        //已无企业，回到创建/加入企业，并关闭其他页面
        startActivity(new Intent(this, ChooseOperationActivity.class));
        EventBus.getDefault().post(new MessageEvent(1));
    }

    @Override
    protected EnterpriseInformationPresenter getBasePresenter() {
        return new EnterpriseInformationPresenterImpl(this);
    }
}
