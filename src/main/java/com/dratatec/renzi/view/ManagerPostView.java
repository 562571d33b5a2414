package com.dratatec.renzi.view;

import com.dratatec.renzi.model.PostModel;

import java.util.List;

/**
 * Description: 职位管理视图接口
 */

public interface ManagerPostView extends BaseView {

    /**
     * Every change below has a success and fail pair; only the fail side carries text.
     */
    void showPostInfo(List<PostModel> postList);//展现职位列表

    void modifyPostSuccess();//修改职位成功

    void modifyPostFail(String info);//修改职位失败

    void addSuccess();//添加职位成功

    void addFail(String info);//添加职位失败

    void deleteSuccess();//删除职位成功

    void deleteFail(String info);//删除职位失败
}
