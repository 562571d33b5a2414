/*
 * Holds one person's attendance entry as four Strings and implements Parcelable;
 * AttendanceInformation rebuilds its three lists through the CREATOR here, so the read order in
 * the Parcel constructor must stay identical to the write order in writeToParcel.
 */
package com.dratatec.renzi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到信息实体
 */
public class Attendances implements Parcelable{

    //员工id
    private String attendancePersonnelId;

    //员工名称
    private String attendancePersonnelName;

    //照片
    private String poto;

    //员工签到时间
    private String clockTime;

    public Attendances() {
    }

    /**
     * Reads id, name, poto and clockTime in that order; reordering this or writeToParcel alone
     * would put values into the wrong fields without any error.
     */
    protected Attendances(Parcel in) {
        attendancePersonnelId = in.readString();
        attendancePersonnelName = in.readString();
        poto = in.readString();
        clockTime = in.readString();
    }

    /**
     * createFromParcel builds each element from the next four Strings in the Parcel, and newArray
     * returns an array of nulls.
     */
    public static final Creator<Attendances> CREATOR = new Creator<Attendances>() {
        @Override
        public Attendances createFromParcel(Parcel in) {
            return new Attendances(in);
        }

        @Override
        public Attendances[] newArray(int size) {
            return new Attendances[size];
        }
    };

    public String getPoto() {
        return poto;
    }

    public void setPoto(String poto) {
        this.poto = poto;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public void setAttendancePersonnelId(String id) {
        this.attendancePersonnelId = id;
    }

    public String getAttendancePersonnelId() {
        return attendancePersonnelId;
    }

    public void setAttendancePersonnelName(String name) {
        this.attendancePersonnelName = name;
    }

    public String getAttendancePersonnelName() {
        return attendancePersonnelName;
    }

    /**
     * Returns 0 because only Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attendancePersonnelId);
        dest.writeString(attendancePersonnelName);
        dest.writeString(poto);
        dest.writeString(clockTime);
    }
}
