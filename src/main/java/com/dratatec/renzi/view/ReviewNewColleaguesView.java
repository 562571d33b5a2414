/*
 * Callbacks for reviewing join applicants: the pending list, plus parameterless success signals
 * for approving and rejecting.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.ApplyUserModel;

import java.util.List;

/**
 * Description: 审核新同事视图接口
 */

public interface ReviewNewColleaguesView extends BaseView {

    void showReviewPerson(List<ApplyUserModel>toReview);

    void passSuccess();//通过成功

    void deleteSuccess();//拒绝成功

    void onError(String errorMessage);//获取列表、通过、拒绝失败
}
