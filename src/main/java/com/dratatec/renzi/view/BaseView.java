package com.dratatec.renzi.view;

import com.dratatec.renzi.ui.dialog.RemindDialog;

/*
 * 描述：视图的基类接口
 */
public interface BaseView {


    /**
     * 设置加载数据窗口
     *
     * @param resId 提示信息对应资源ID
     */
    void showLoadDialog(int resId);

    /**
     * 设置加载数据窗口
     *
     * @param message 提示信息
     */
    void showLoadDialog(String message);

    /**
     * 显示Toast消息提示
     *
     * @param resId 提示信息对应资源ID
     */
    void showToast(int resId);

    //初始化失败
    void initFail();

    //加载
    void initLoading();

    //所有初始化加载完成
    void initSuccess();

    //没有网络连接
    void netWorkDisConnected();

    //网络连接
    void netWorkConnected();

    /**
     * 显示Toast消息提示
     *
     * @param message 提示信息
     */
    void showToast(String message);

    /**
     * 取消加载数据窗口
     */
    void cancelLoadDialog();

    /**
     * 关闭Activity
     */
    void finishActivity();

    /**
     * 显示提示对话框
     *
     * @param resId         提示信息对应资源ID
     * @param isNeedTwoBtn  是否显示两个button
     * @param onBtnCkListen 按钮点击监听
     */
    void showRemindDialog(int resId, boolean isNeedTwoBtn, RemindDialog.OnBtnClickListener onBtnCkListen);

    /**
     * 显示提示对话框
     *
     * @param msg           提示信息
     * @param isNeedTwoBtn  是否显示两个button
     * @param onBtnCkListen 按钮点击监听
     */
    void showRemindDialog(String msg, boolean isNeedTwoBtn, RemindDialog.OnBtnClickListener onBtnCkListen);

}
