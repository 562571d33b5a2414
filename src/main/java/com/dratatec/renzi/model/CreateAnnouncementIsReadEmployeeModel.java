/*
 * Carries the company, announcement id, creation time and employee id that mark one read, all as
 * strings with no checks or formatting.
 */
package com.dratatec.renzi.model;

/**
 * Records that an employee has read an announcement.
 */
public class CreateAnnouncementIsReadEmployeeModel {

    private String company;
    private String announcementId;
    /**
     * Stored as a string, so the caller chooses the time format; the class neither fills nor
     * parses it.
     */
    private String creationTime;
    private String employeeId;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
