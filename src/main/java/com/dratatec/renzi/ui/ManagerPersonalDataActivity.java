/*
 * Shows a pending applicant's photo, name and phone from the ApplyUserModel passed as the
 * "contact" extra, lets the user pick a department and a post on two child screens, then submits
 * both with updateRequestForm. Picks come back through onActivityResult, which stores each id in a
 * field and each name in its TextView. commit later reads the ids from the fields and the names
 * from the TextViews, so both must be filled before it submits. A successful submit returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.model.ApplyUserModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class ManagerPersonalDataActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell the department result from the post result;
     * they only need to differ from each other.
     */
    private final static int SELECT_DEPARTMENT = 0x3c8;
    private final static int SELECT_POST = 0x307;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_department;
    private TextView tv_post;
    /**
     * Id chosen on the department screen; it stays null until a result arrives, while the matching
     * name lives in tv_department.
     */
    private String departmentId;
    private String postId;
    private Button btn_complete;
    private ImageView iv_img;
    private RelativeLayout lay_select_department;
    private RelativeLayout lay_select_pos;
    /**
     * Applicant record from the launching intent; its id becomes requestFormId on submit.
     */
    private ApplyUserModel contactBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_manager_personal_data;
    }

    @Override
    protected void initView() {
        // Read first because every value shown below comes from it, so the screen needs the
        // "contact" extra.
        contactBean = (ApplyUserModel) getIntent().getSerializableExtra("contact");
        String pic = contactBean.getHeadPic();
        String userName = contactBean.getUserName();
        String phone = contactBean.getCallPhone();
        setTitle(R.string.sure_data_info);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        lay_select_department = (RelativeLayout) findViewById(R.id.lay_select_department);
        tv_department = (TextView) findViewById(R.id.tv_department);
        lay_select_pos = (RelativeLayout) findViewById(R.id.lay_select_pos);
        tv_post = (TextView) findViewById(R.id.tv_post);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        lay_select_department.setOnClickListener(this);
        lay_select_pos.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        // The stored head picture value is a path appended to the image server base URL.
        ImageUtils.showHeadImg(this, iv_img, ServerUrl.SERVER_ADDRESS_IMG.getUrl()+pic);
        tv_name.setText(userName);
        tv_phone.setText(phone);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_select_department:
                Intent intent = new Intent(this, SelectDepartmentActivity.class);
                // Passes type 1 to the department picker, whose result carries the "names" and
                // "Ids" extras.
                intent.putExtra("type", 1);
                startActivityForResult(intent, SELECT_DEPARTMENT);
                break;
            case R.id.btn_complete:
                commit();
                break;
            case R.id.lay_select_pos:
                Intent intent2 = new Intent(this, SelectPostActivity.class);
                startActivityForResult(intent2, SELECT_POST);
                break;
        }
    }

    private void commit() {
        // Submission is blocked while either label is blank; the check uses the displayed text,
        // which is set only when a picker returned a name.
        if (!tv_department.getText().toString().trim().equals("") && !tv_post.getText().toString().trim().equals("")) {
            showLoadDialog(R.string.on_commit);
            Map<String, String> map = new HashMap<>();
            // Sends ids and display names together, with the names taken trimmed from the
            // TextViews.
            map.put("requestFormId", contactBean.getId());
            map.put("departmentId", departmentId);
            map.put("departmentName", tv_department.getText().toString().trim());
            map.put("postId", postId);
            map.put("postName", tv_post.getText().toString().trim());

            ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
            addSubscription(apiService.updateRequestForm(map), new ResponseSubscriber<ResponseModel>() {
                @Override
                public void onSuccess(ResponseModel model) {
                    cancelLoadDialog();
                    showToast("操作成功!");
                    // RESULT_OK tells the launching screen that the form was updated.
                    setResult(RESULT_OK);
                    finishActivity();
                }

                @Override
                public void onFailure(ResponseModel model) {
                    cancelLoadDialog();
                    // On failure the screen stays open and shows the server message, so the user
                    // can retry.
                    showToast(model.getResultMsg());
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            showToast("请选择部门和岗位信息");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Department result: the id is overwritten even when no name came back, and in that case
        // the label keeps its previous text.
        if (resultCode == RESULT_OK && requestCode == SELECT_DEPARTMENT) {
            String name = data.getStringExtra("names");
            departmentId = data.getStringExtra("Ids");
            if (name != null) {
                tv_department.setText(name);
            }
        }
        if (resultCode == RESULT_OK && requestCode == SELECT_POST) {
            // The post result uses different extra keys, "post" and "id", from the department
            // result.
            String name = data.getStringExtra("post");
            postId = data.getStringExtra("id");
            if (name != null) {
                tv_post.setText(name);
            }
        }
    }
}
