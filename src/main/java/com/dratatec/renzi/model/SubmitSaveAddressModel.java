/*
 * Carries a position label, an integer error radius and a GPS coordinate string. These are the
 * same three values SaveAddressModel holds, without its id, audit, company or deletion fields, and
 * each is set and read through plain accessors with no checks.
 */
package com.dratatec.renzi.model;

public class SubmitSaveAddressModel {

    private String attendancePosition;
    private int errorRadius;
    private String gpsCoordinate;

    public String getAttendancePosition() {
        return attendancePosition;
    }

    public void setAttendancePosition(String attendancePosition) {
        this.attendancePosition = attendancePosition;
    }

    public int getErrorRadius() {
        return errorRadius;
    }

    public void setErrorRadius(int errorRadius) {
        this.errorRadius = errorRadius;
    }

    public String getGpsCoordinate() {
        return gpsCoordinate;
    }

    public void setGpsCoordinate(String gpsCoordinate) {
        this.gpsCoordinate = gpsCoordinate;
    }
}
