/*
 * Edits an employee's name, gender, department and post, starting from the EmployeeInforModel
 * passed as "USER_BEAN", and can remove the employee. Gender, department and post are picked on
 * child screens, whose results update both the labels and the fields sex, departmentId and postId;
 * the name is typed directly. Saving, started by the title bar's right button, checks the name and
 * hands a ManagerEmployeeModel to the ModifyPersonDataPresenter, which answers through the
 * ModifyPersonView callbacks. A successful save and a removal both post a MessageEvent with code
 * 320 on the default EventBus before closing.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.ManagerEmployeeModel;
import com.dratatec.renzi.presenter.ModifyPersonDataPresenter;
import com.dratatec.renzi.presenter.iml.ModifyPersonDataPresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.ModifyPersonView;

import org.greenrobot.eventbus.EventBus;

public class ModifyPersonDataActivity extends BasePresenterActivity<ModifyPersonDataPresenter> implements ModifyPersonView {

    /**
     * Request codes that tell the three picker results apart in onActivityResult.
     */
    private final static int SELECT_SEX = 0x39b;
    private final static int SELECT_DEPARTMENT = 0x58;
    private final static int SELECT_POS = 0x1bc;
    private EmployeeInforModel userBean;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_department;
    private TextView tv_pos;
    private ImageView iv_img;
    private EditText edt_name;
    private Button btn_remove_person;
    /**
     * Working copies of the editable values; they start from USER_BEAN and are what gets saved, so
     * untouched fields are sent unchanged.
     */
    private int sex;
    private String departmentId;
    private String postId;

    @Override
    protected ModifyPersonDataPresenter getBasePresenter() {
        return new ModifyPersonDataPresenterIml();
    }

    @Override
    protected int getContentView() {
        // Reads the extra here and seeds sex, departmentId and postId, so they hold the current
        // values even if no picker is opened.
        userBean = (EmployeeInforModel) getIntent().getSerializableExtra("USER_BEAN");
        departmentId = userBean.getDepartmentId();
        postId = userBean.getPostId();
        sex = userBean.getGender();
        return R.layout.activity_modify_person_data;
    }

    @Override
    protected void initView() {
        setTitle(R.string.personal_data);
        setRight(R.string.save);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        edt_name = (EditText) findViewById(R.id.edt_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_pos = (TextView) findViewById(R.id.tv_pos);
        btn_remove_person = (Button) findViewById(R.id.btn_remove_person);
        // The remove button is hidden for a manager, so only non-manager employees can be removed
        // from this screen.
        if (userBean.isManager()) {
            btn_remove_person.setVisibility(View.GONE);
        }

        ImageUtils.showHeadImg(this, iv_img, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + userBean.getPhoto());
        tv_phone.setText(userBean.getCellPhone());
        edt_name.setText(userBean.getName());
        // Gender 1 shows the man string and 0 the woman string; any other value leaves the label
        // as the layout sets it.
        if (userBean.getGender() == 1) {
            tv_sex.setText(getResources().getString(R.string.man));
        } else if (userBean.getGender() == 0) {
            tv_sex.setText(getResources().getString(R.string.woman));
        }
        tv_department.setText(userBean.getDepartmentName());
        tv_pos.setText(userBean.getPostName());
        tv_sex.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_pos.setOnClickListener(this);
        btn_remove_person.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickRight() {
        super.onClickRight();
        savePersonalData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sex:
                Intent intent2 = new Intent(this, SelectSexActivity.class);
                startActivityForResult(intent2, SELECT_SEX);
                break;
            case R.id.tv_department:
                Intent intent = new Intent(this, SelectDepartmentActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, SELECT_DEPARTMENT);
                break;
            case R.id.tv_pos:
                Intent intent3 = new Intent(this, SelectPostActivity.class);
                startActivityForResult(intent3, SELECT_POS);
                break;
            case R.id.btn_remove_person:
                showRemindDialog("确定移除该人员吗？", true, new RemindDialog.OnBtnClickListener() {
                    @Override
                    public void btnSure() {
                        // Removal sends only the employee id and shows no loading dialog.
                        presenter.removeEmployee(userBean.getId());
                    }

                    @Override
                    public void btnCancel() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onClickBack() {
        super.onClickBack();
    }

    @Override
    protected void onClickLeft() {
        super.onClickLeft();
    }

    private void savePersonalData() {
        // A name that is empty after trimming is rejected before any length check.
        if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            showToast("姓名不能为空");
            return;
        }
        String name = edt_name.getText().toString().trim();
        // Each character counted by StringUtil.countChineseChars adds one extra unit to the
        // length.
        int chineseNumber = StringUtil.countChineseChars(name);

        // The accepted range is 4 to 32 units. Two counted characters give 2 + 2 = 4 and pass,
        // "abc" with none counted gives 3 and fails, and 17 counted characters give 34 and fail.
        if (name.length() + chineseNumber > 32 || name.length() + chineseNumber < 4) {
            showToast("姓名长度限制为4-32个字符");
        } else {

            ManagerEmployeeModel body = new ManagerEmployeeModel();
            // The name is read from the field again and trimmed, which gives the same value as
            // name.
            body.setName(edt_name.getText().toString().trim());
            body.setDepartmentId(departmentId);
            body.setEmployeeId(userBean.getId());
            body.setPostId(postId);
            body.setGender(sex);
            presenter.saveModifyUserData(body);
            showLoadDialog(R.string.on_commit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT_SEX) {
            // Defaults to 0 when the picker sends no "sex" extra, and userBean is updated too so
            // it stays in step with the field.
            sex = data.getIntExtra("sex", 0);
            userBean.setGender(sex);
            if (sex == 1) {
                tv_sex.setText(getResources().getString(R.string.man));
            } else if (sex == 0) {
                tv_sex.setText(getResources().getString(R.string.woman));
            }

        } else if (resultCode == RESULT_OK && requestCode == SELECT_DEPARTMENT) {
            String name = data.getStringExtra("names");
            // The department result uses the "names" and "Ids" keys, and the post result uses
            // "post" and "id".
            departmentId = data.getStringExtra("Ids");
            tv_department.setText(name);
        } else if (resultCode == RESULT_OK && requestCode == SELECT_POS) {
            tv_pos.setText(data.getStringExtra("post"));
            postId = data.getStringExtra("id");
        }

    }

    @Override
    public void removeSuccess() {
        EventBus.getDefault().post(new MessageEvent(320));
        // Besides the event for other subscribers, RESULT_OK tells the caller the employee was
        // removed.
        setResult(RESULT_OK);
        finishActivity();
    }

    @Override
    public void removeFail(String message) {
        ToastUtil.showShort(this, message);
    }

    @Override
    public void modifySuccess() {
        showToast("资料修改成功");
        cancelLoadDialog();
        EventBus.getDefault().post(new MessageEvent(320));
        finishActivity();
    }

    @Override
    public void modifyFail(String message) {
        // Shows a fixed failure toast, then the server message.
        showToast("资料修改失败");
        cancelLoadDialog();
        ToastUtil.showShort(this, message);
    }
}
