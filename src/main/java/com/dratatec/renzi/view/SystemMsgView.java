/*
 * Callbacks to render one pushed system message and confirm its deletion.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.PushMessageModel;

public interface SystemMsgView extends BaseView {
    void showMessage(PushMessageModel message);//消息内容

    void deleteMsgSuccess();
}
