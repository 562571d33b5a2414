/*
 * Extends BasePresenter with downloading a file given a URL and a SuperFileView2 widget, and with
 * setting a time string together with a training source id.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.ui.widget.SuperFileView2;

public interface IFileRedPatesenter extends BasePresenter {
    void dowlondFile(String url, SuperFileView2 mSuperFileView2);

    void setRedTime(String time, String TrainingSourceId);
}
