/*
 * One success callback for saving attendance settings, on top of BaseView.
 */
package com.dratatec.renzi.view;

public interface NewAttendancesetView extends BaseView {
    void saveSuccess();
}
