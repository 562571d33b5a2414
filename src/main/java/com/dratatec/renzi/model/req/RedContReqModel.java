/*
 * Holds two strings, a begin time and a training source, with plain accessors. Both stay null
 * until set, and no time format is enforced.
 */
package com.dratatec.renzi.model.req;

public class RedContReqModel {

    private String beginTime;
    private String trainingSource;

    public String getTrainingSource() {
        return trainingSource;
    }

    public void setTrainingSource(String trainingSource) {
        this.trainingSource = trainingSource;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
