/*
 * Bundles attendance counts and three lists of Attendances with a date string, and implements
 * Parcelable so the whole object can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, and each list element is
 * rebuilt through Attendances.CREATOR. The counts are stored beside the lists, and nothing keeps a
 * count equal to the size of its list.
 */
package com.dratatec.renzi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttendanceInformation implements Parcelable{

    private int totalAttendance;    //总出勤人数
    private int dayAttendance;      //今日到达人数
    private List<Attendances> attendances;
    private int numberOfUnsigned;   //未签到人数
    private List<Attendances> unsignes;
    private int theNumberOfLate;    //迟到人数
    private List<Attendances> lateArrivals;
    private String currentDate;     //当前日期

    public AttendanceInformation() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, list, int, list, int, list,
     * String; a field added to one side but not the other shifts every later read.
     */
    protected AttendanceInformation(Parcel in) {
        totalAttendance = in.readInt();
        dayAttendance = in.readInt();
        // A list written as null comes back null, and an empty list comes back as an empty
        // ArrayList.
        attendances = in.createTypedArrayList(Attendances.CREATOR);
        numberOfUnsigned = in.readInt();
        unsignes = in.createTypedArrayList(Attendances.CREATOR);
        theNumberOfLate = in.readInt();
        lateArrivals = in.createTypedArrayList(Attendances.CREATOR);
        currentDate = in.readString();
    }

    /**
     * Android rebuilds the object through this public static CREATOR field; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<AttendanceInformation> CREATOR = new Creator<AttendanceInformation>() {
        @Override
        public AttendanceInformation createFromParcel(Parcel in) {
            return new AttendanceInformation(in);
        }

        @Override
        public AttendanceInformation[] newArray(int size) {
            return new AttendanceInformation[size];
        }
    };

    public int getTotalAttendance() {
        return totalAttendance;
    }

    public void setTotalAttendance(int totalAttendance) {
        this.totalAttendance = totalAttendance;
    }

    public int getDayAttendance() {
        return dayAttendance;
    }

    public void setDayAttendance(int dayAttendance) {
        this.dayAttendance = dayAttendance;
    }

    public List<Attendances> getAttendances() {
        return attendances;
    }

    public void setAttendances(List<Attendances> attendances) {
        this.attendances = attendances;
    }

    public int getNumberOfUnsigned() {
        return numberOfUnsigned;
    }

    public void setNumberOfUnsigned(int numberOfUnsigned) {
        this.numberOfUnsigned = numberOfUnsigned;
    }

    public List<Attendances> getUnsignes() {
        return unsignes;
    }

    public void setUnsignes(List<Attendances> unsignes) {
        this.unsignes = unsignes;
    }

    public int getTheNumberOfLate() {
        return theNumberOfLate;
    }

    public void setTheNumberOfLate(int theNumberOfLate) {
        this.theNumberOfLate = theNumberOfLate;
    }

    public List<Attendances> getLateArrivals() {
        return lateArrivals;
    }

    public void setLateArrivals(List<Attendances> lateArrivals) {
        this.lateArrivals = lateArrivals;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalAttendance);
        dest.writeInt(dayAttendance);
        // writeTypedList calls Attendances.writeToParcel on each element, so the element layout is
        // set by that class.
        dest.writeTypedList(attendances);
        dest.writeInt(numberOfUnsigned);
        dest.writeTypedList(unsignes);
        dest.writeInt(theNumberOfLate);
        dest.writeTypedList(lateArrivals);
        dest.writeString(currentDate);
    }
}
