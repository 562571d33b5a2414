/*
 * A single static field shared across the app; it keeps the last assigned page until it is
 * overwritten.
 */
package com.dratatec.renzi.server;

import com.dratatec.renzi.ui.SystemMsgActivity;

/**
 * 保存最近打开的消息列表页，供消息到达时刷新（initMessage）
 */
public class SystemMsgHolder {

    public static SystemMsgActivity activity;
}
