/*
 * Holds a time state, a position state and a message; with getters only, its private fields can be
 * filled only through reflection.
 */
package com.dratatec.renzi.model;

/**
 * 获取员工签到返回的结果实体类
 */
public class AttendanceTimeRangeForResponseModel {
    private int timeState;      //时间状态
    private int positionState;  //位置状态
    private String message;     //提示信息


    public int getTimeState() {
        return timeState;
    }

    public int getPositionState() {
        return positionState;
    }

    public String getMessage() {
        return message;
    }
}
