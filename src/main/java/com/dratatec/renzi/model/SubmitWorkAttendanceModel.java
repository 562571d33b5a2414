/*
 * Bundles an integer attendance type id with a position label and a GPS coordinate string as a
 * mutable bean, and is the argument WebPresenter.submitWorkAttendance takes. The int id reads as 0
 * until set, and the strings read as null.
 */
package com.dratatec.renzi.model;

public class SubmitWorkAttendanceModel {


    private int typeOfAttendanceId;
    private String attendancePosition;
    private String gpsCoordinate;

    public int getTypeOfAttendanceId() {
        return typeOfAttendanceId;
    }

    public String getAttendancePosition() {
        return attendancePosition;
    }

    public String getGpsCoordinate() {
        return gpsCoordinate;
    }

    public void setTypeOfAttendanceId(int typeOfAttendanceId) {
        this.typeOfAttendanceId = typeOfAttendanceId;
    }

    public void setAttendancePosition(String attendancePosition) {
        this.attendancePosition = attendancePosition;
    }

    public void setGpsCoordinate(String gpsCoordinate) {
        this.gpsCoordinate = gpsCoordinate;
    }
}
