/*
 * Lets the user write a comment about an employee, passed in as the "USER_BEAN" extra, and submits
 * it when the toolbar's right button is tapped. Validation runs first, then a postComment request
 * is sent through RetrofitClient, and the screen finishes with RESULT_OK once it succeeds.
 */
package com.dratatec.renzi.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.model.CommontModel;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;

public class PostCommentActivity extends BaseActivity {

    private EmployeeInforModel contactBean;
    private EditText edt_post_comment;

    @Override
    protected int getContentView() {
        return R.layout.activity_post_comment;
    }

    @Override
    protected void initView() {
        setTitle(R.string.post_comment);
        setRight(R.string.save);
        // The receiver's id is read from this bean when the comment is submitted, so the extra
        // must be present.
        contactBean = (EmployeeInforModel) getIntent().getSerializableExtra("USER_BEAN");
        edt_post_comment = findViewById(R.id.edt_post_comment);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickRight() {
        super.onClickRight();
        // The weighted length is the trimmed length plus StringUtil.countChineseChars of the same
        // text, and it must fall between 2 and 250 inclusive.
        if (TextUtils.isEmpty(edt_post_comment.getText().toString().trim())) {
            showToast("点评不能为空");
        } else if (edt_post_comment.getText().toString().trim().length() + StringUtil.countChineseChars(edt_post_comment.getText().toString().trim()) > 250
                || edt_post_comment.getText().toString().trim().length() + StringUtil.countChineseChars(edt_post_comment.getText().toString().trim()) < 2) {
            showToast("保存失败，输入文字、数字、字符，长度为2-250个字符");
        } else {
            showLoadDialog("提交中");
            CommontModel commontModel = new CommontModel();
            commontModel.setFunType("comment");
            commontModel.setReceiverId(contactBean.getId());
            // The raw text is sent, not the trimmed text used in validation.
            commontModel.setContent(edt_post_comment.getText().toString());
            addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).postComment(commontModel), new ResponseSubscriber<ResponseModel>() {
                @Override
                public void onSuccess(ResponseModel baseModel) {
                    cancelLoadDialog();
                    showToast("您的点评已经成功提交，她/他将会看到！");
                    // RESULT_OK tells the screen that started this one that the comment was saved.
                    setResult(RESULT_OK);
                    finishActivity();
                }

                @Override
                public void onFailure(ResponseModel baseModel) {
                    cancelLoadDialog();
                    // On failure the dialog is closed and the server's result message is shown,
                    // and the screen stays open so the user can retry.
                    showToast(baseModel.getResultMsg());
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
