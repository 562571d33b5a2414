/*
 * Lets a user join a company by invitation code, either typed in or scanned from a QR code, and
 * shows the matching company before continuing. Both paths pass the code to the presenter's
 * viewCompany, which answers through showCompanyInfo. That call flips the ViewSwitcher from the
 * input page (child 0) to the company page (child 1). The join button then forwards the code in
 * the input field to the personal data screen, and backing out of the company page returns to the
 * input page instead of closing.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratatec.renzi.R;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.presenter.JoinCompanyPresenter;
import com.dratatec.renzi.presenter.iml.JoinCompanyPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.view.JoinCompanyView;

public class JoinCompanyActivity extends BasePresenterActivity<JoinCompanyPresenter> implements JoinCompanyView {

    private EditText edt_input_invitation_code;
    private Button btn_next_step, btn_sao_qr_code_join, btn_join;
    private ViewSwitcher view_switcher;
    private TextView tv_company_name;
    /**
     * Extra key under which the invitation code is passed to PerfectPersonalDataActivity.
     */
    public final static String INVITATIONCODE = "invitation_code";


    @Override
    protected int getContentView() {
        return R.layout.activity_join_company;
    }

    @Override
    protected void initView() {
        setTitle(R.string.join_company);
        edt_input_invitation_code = (EditText) findViewById(R.id.edt_input_invitation_code);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_sao_qr_code_join = (Button) findViewById(R.id.btn_sao_qr_code_join);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        btn_join = (Button) findViewById(R.id.btn_join);
        view_switcher = (ViewSwitcher) findViewById(R.id.view_switcher);

        btn_next_step.setOnClickListener(this);
        btn_sao_qr_code_join.setOnClickListener(this);
        btn_join.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected JoinCompanyPresenter getBasePresenter() {
        return new JoinCompanyPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                String invitation_code = edt_input_invitation_code.getText().toString().trim();
                // Input made only of spaces trims to empty and gets the error toast, so no request
                // is sent.
                if (StringUtil.isEmpty(invitation_code)) {
                    ToastUtil.showShort(this, "邀请码错误，请重新输入！");
                } else {
                    showLoadDialog(R.string.on_commit);
                    presenter.viewCompany(invitation_code);
                }
                break;
            case R.id.btn_join:
                // Reusing the intent that started this screen keeps whatever extras it carried,
                // adds the code on top, and retargets it at the personal data screen.
                Intent intent = getIntent();
                intent.setClass(this, PerfectPersonalDataActivity.class);
                // The code is read from the field again rather than from a stored value, so after
                // a QR scan it is the scanned text that onActivityResult wrote there.
                intent.putExtra(INVITATIONCODE, edt_input_invitation_code.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.btn_sao_qr_code_join:
                intent = new Intent(this, MyCaptureActivity.class);
                // Request code 1002 must match the case in onActivityResult, which reads the
                // scanned text from the "result" extra.
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan that returns any result other than OK is ignored, and the field is left
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    String result = data.getStringExtra("result");
                    edt_input_invitation_code.setText(result);
                    showLoadDialog("正在获取公司信息");
                    presenter.viewCompany(result);
                    break;
            }
        }
    }


    @Override
    protected void onClickBack() {
        // Child 1 is the company page set by showCompanyInfo; leaving it restores the input page
        // and its title instead of finishing.
        if (view_switcher.getDisplayedChild() == 1) {
            view_switcher.setDisplayedChild(0);
            setTitle(R.string.join_company);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onClickLeft() {
        // The toolbar's left action follows the same rule as the back key.
        if (view_switcher.getDisplayedChild() == 1) {
            view_switcher.setDisplayedChild(0);
            setTitle(R.string.join_company);
        } else {
            finishActivity();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    public void showCompanyInfo(CompanyModel companyModel) {
        // Showing child 1 here is what lets the back handling above step back to the input page.
        view_switcher.setDisplayedChild(1);
        setTitle(R.string.company);
        tv_company_name.setText(companyModel.getCompanyName());
    }
}
