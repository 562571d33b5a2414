/*
 * Callbacks delivering upload tokens, separately for files and photos, each with an int code
 * passed back alongside the token model.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.FileTokenModel;

/**
 * Description: 上传附件视图接口
 */

public interface WebUploadAdjunctView extends BaseView {

    void getFileTokenSuccess(FileTokenModel fileTokenModel,int code); //获取上传token成功

    void getPhotoTokenSuccess(FileTokenModel tokenModel,int code);//获取上传图片的token
}
