/*
 * Holds page and size ints plus a nested Parameter object carrying eight Strings and two ints.
 * Parameter is a static nested class, so it can be built on its own and attached through
 * setParameter; until that call getParameter returns null. Page and size are not range-checked, so
 * zero or negative values pass through unchanged.
 */
package com.dratatec.renzi.model;

public class GetPushMessageModel {

    private int page;
    private int size;
    private Parameter parameter;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    /**
     * Field names in Parameter start with a capital letter, unlike the outer class; the setters
     * assign them without this because the lowercase parameter name is a different identifier.
     */
    public static class Parameter {
        private String UserId;
        private String MessageId;
        private String StartTime;
        private String EndTime;
        private String FunType;
        private String Content;
        private String OpenType;
        private String MsgType;
        /**
         * IsRead and IsSys are ints rather than booleans and default to 0; no value range is
         * enforced here.
         */
        private int IsRead;
        private int IsSys;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getMessageId() {
            return MessageId;
        }

        public void setMessageId(String messageId) {
            MessageId = messageId;
        }

        public String getStartTime() {
            return StartTime;
        }

        /**
         * StartTime and EndTime are independent Strings; nothing checks their format or that the
         * start comes before the end.
         */
        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getFunType() {
            return FunType;
        }

        public void setFunType(String funType) {
            FunType = funType;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getOpenType() {
            return OpenType;
        }

        public void setOpenType(String openType) {
            OpenType = openType;
        }

        public String getMsgType() {
            return MsgType;
        }

        public void setMsgType(String msgType) {
            MsgType = msgType;
        }

        public int getIsRead() {
            return IsRead;
        }

        public void setIsRead(int isRead) {
            IsRead = isRead;
        }

        public int getIsSys() {
            return IsSys;
        }

        public void setIsSys(int isSys) {
            IsSys = isSys;
        }
    }
}
