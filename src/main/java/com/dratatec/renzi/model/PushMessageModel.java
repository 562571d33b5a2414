/*
 * Holds a total_count int and a list of Data entries, each with sixteen Strings and a boolean
 * isRead. Neither class has setters or constructors with arguments, so outside these classes the
 * private fields can be filled only through reflection.
 */
package com.dratatec.renzi.model;

import java.util.List;

public class PushMessageModel {

    private int total_count;
    private List<Data> datas;

    /**
     * total_count is stored separately from datas and is not computed from its size.
     */
    public int getTotal_count() {
        return total_count;
    }

    public List<Data> getDatas() {
        return datas;
    }

    /**
     * Data is a static nested class, so its instances need no enclosing PushMessageModel.
     */
    public static class Data {
        private String id;
        private String userId;
        private String device;
        private String account;
        private String funType;
        private String msgType;
        private String title;
        private String subTilte;
        private String content;
        private String subContent;
        private String extParameters;
        private String openType;
        private String openUrl;
        private String companyId;
        private String pushTime;
        private String expireTime;
        private boolean isRead;

        /**
         * The boolean getter is named isRead() while every other field uses getX; it returns false
         * when the field was never filled.
         */
        public boolean isRead() {
            return isRead;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getDevice() {
            return device;
        }

        public String getAccount() {
            return account;
        }

        public String getFunType() {
            return funType;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTilte() {
            return subTilte;
        }

        public String getContent() {
            return content;
        }

        public String getSubContent() {
            return subContent;
        }

        public String getExtParameters() {
            return extParameters;
        }

        public String getOpenType() {
            return openType;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public String getCompanyId() {
            return companyId;
        }

        /**
         * pushTime and expireTime are plain Strings; nothing here parses or compares them.
         */
        public String getPushTime() {
            return pushTime;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }

}
