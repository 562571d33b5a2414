/*
 * Holds an attendance type id with a position string and a GPS coordinate string, set one by one
 * and read back unchanged.
 */
package com.dratatec.renzi.model;

/**
 * 获取员工签到时间范围实体类
 */
public class AttendanceTimeRangeModel {

    //考勤类型
    private int typeOfAttendanceId;
    //考勤地点
    private String attendancePosition;
    //gps 信息
    private String gpsCoordinate;

    /**
     * typeOfAttendanceId stays 0 when never set.
     */
    public void setTypeOfAttendanceId(int typeOfAttendanceId) {
        this.typeOfAttendanceId = typeOfAttendanceId;
    }

    public void setAttendancePosition(String attendancePosition) {
        this.attendancePosition = attendancePosition;
    }

    /**
     * The coordinate is kept as a single String, so this class neither parses it nor checks its
     * format.
     */
    public void setGpsCoordinate(String gpsCoordinate) {
        this.gpsCoordinate = gpsCoordinate;
    }

    public int getTypeOfAttendanceId() {
        return typeOfAttendanceId;
    }

    public String getAttendancePosition() {
        return attendancePosition;
    }

    public String getGpsCoordinate() {
        return gpsCoordinate;
    }
}
