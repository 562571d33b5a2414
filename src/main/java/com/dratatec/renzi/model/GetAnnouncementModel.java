package com.dratatec.renzi.model;

import java.util.List;
import java.util.Map;

/**
 * A page of announcements found by GetAnnouncementPageList.
 */
public class GetAnnouncementModel {

    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * isRead: 1 read. flag: comma-separated labels. receivers: id to name;
     * receiverType: -1 everyone, 1 departments, 2 members.
     */
    public static class Data {

        private String id;
        private String title;
        private int isRead;
        private String flag;
        private String typeName;
        private Map<String, String> receivers;
        private int receiverType;
        private String creationTme;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public Map<String, String> getReceivers() {
            return receivers;
        }

        public void setReceivers(Map<String, String> receivers) {
            this.receivers = receivers;
        }

        public int getReceiverType() {
            return receiverType;
        }

        public void setReceiverType(int receiverType) {
            this.receiverType = receiverType;
        }

        public String getCreationTme() {
            return creationTme;
        }

        public void setCreationTme(String creationTme) {
            this.creationTme = creationTme;
        }
    }
}
