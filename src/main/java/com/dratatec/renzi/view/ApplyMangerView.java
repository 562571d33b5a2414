/*
 * Callbacks for the approval list screen: render the fetched label configuration, or show an error
 * message.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.ApplayConfigInfo;

import java.util.List;

/**
 * Description:审批列表标签获取
 */

public interface ApplyMangerView extends BaseView {
    void showApplayData(List<ApplayConfigInfo> data);//显示标签

    void showMsg(String msg);//显示错误信息
}
