/*
 * Extends BasePresenter with loading messages from a GetPushMessageModel, marking a message read
 * by sending a PushMessageModel, and deleting a read message by integer id.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.GetPushMessageModel;
import com.dratatec.renzi.model.PushMessageModel;

public interface SystemMsgPresenter extends BasePresenter {
    void getMessage(GetPushMessageModel model);

    void sendReadMsg(PushMessageModel model);

    void deleteReadMsg(int id);
}
