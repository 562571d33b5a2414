/*
 * Extends BasePresenter with saving an address setting from a GPS string, an integer error value
 * and a building name.
 */
package com.dratatec.renzi.presenter;

public interface NewAttendanceSet extends BasePresenter {
    void saveAddressSet(String GPS,int ErrorRandon,String buildName);
}
