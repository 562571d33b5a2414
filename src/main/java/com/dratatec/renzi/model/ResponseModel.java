/*
 * Holds a result message, status and error number as nullable wrapper types with getters and
 * setters.
 */
package com.dratatec.renzi.model;

public class ResponseModel {
    private String resultMsg;
    private Boolean resultStatus;
    private Integer errorNumber;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Returns a Boolean that may be null, so using it directly in a condition unboxes it and
     * throws NullPointerException when unset.
     */
    public Boolean getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(Boolean resultStatus) {
        this.resultStatus = resultStatus;
    }

    public Integer getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(Integer errorNumber) {
        this.errorNumber = errorNumber;
    }
}
