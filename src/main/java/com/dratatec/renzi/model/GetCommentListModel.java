package com.dratatec.renzi.model;

import java.util.List;

/**
 * A page of comments.
 */
public class GetCommentListModel {

    private int total_count;
    private List<Data> datas;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    public static class Data {

        private String id;
        private String content;
        private String senderName;
        private String receiverName;
        private String photoUrl;
        private String cerationTime;
        private String updationTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getCerationTime() {
            return cerationTime;
        }

        public void setCerationTime(String cerationTime) {
            this.cerationTime = cerationTime;
        }

        public String getUpdationTime() {
            return updationTime;
        }

        public void setUpdationTime(String updationTime) {
            this.updationTime = updationTime;
        }
    }
}
