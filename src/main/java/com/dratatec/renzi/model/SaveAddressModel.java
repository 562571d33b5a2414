/*
 * Holds one saved attendance location as a plain mutable bean: a position label, an integer error
 * radius and a GPS coordinate string, plus an id, creation and update stamps, the creating and
 * updating personnel, the owning company and a deletion flag. Every field starts at its Java
 * default (null, 0 or false) and changes only through its matching setter, so no value is checked,
 * trimmed or converted here.
 */
package com.dratatec.renzi.model;

public class SaveAddressModel {

    private String id;
    private String attendancePosition;
    private int errorRadius;
    private String gpsCoordinate;
    /**
     * Creation and update times are plain strings, so their format is whatever the caller stores.
     */
    private String creationTime;
    private String createPersonnel;
    private String updateTime;
    private String updatePersonnelId;
    private String companyId;
    /**
     * The field is named isDeleted, but its accessors are isDeleted() and setDeleted(boolean),
     * which is the JavaBean pattern for a boolean property called deleted.
     */
    private boolean isDeleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getCreatePersonnel() {
        return createPersonnel;
    }

    public void setCreatePersonnel(String createPersonnel) {
        this.createPersonnel = createPersonnel;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdatePersonnelId() {
        return updatePersonnelId;
    }

    public void setUpdatePersonnelId(String updatePersonnelId) {
        this.updatePersonnelId = updatePersonnelId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
