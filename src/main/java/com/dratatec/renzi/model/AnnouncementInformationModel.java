/*
 * Wraps a list of Data entries, each holding one announcement's text, labels, attached file guids
 * and receivers. Neither class checks or converts anything. The getters hand back the same List
 * and Map objects the setters received, so a caller that edits a returned collection changes the
 * model too.
 */
package com.dratatec.renzi.model;

import java.util.List;
import java.util.Map;

/**
 * One announcement, in datas[0].
 */
public class AnnouncementInformationModel {

    /**
     * Null until setDatas is called, so a reader taking the first entry must check for null and
     * for an empty list before get(0).
     */
    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * files: guids of the attached files.
     */
    public static class Data {

        private String title;
        private String content;
        private String creationTme;
        /**
         * Kept by reference; null and an empty list stay distinct, so an announcement without an
         * attachment list reads as null, not as empty.
         */
        private List<String> files;
        private String flag;
        private String typeName;
        /**
         * Stored without copying; a caller that later changes the map it passed in also changes
         * this entry.
         */
        private Map<String, String> receivers;
        /**
         * Primitive int, so an unset value reads 0 rather than null.
         */
        private int receiverType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreationTme() {
            return creationTme;
        }

        public void setCreationTme(String creationTme) {
            this.creationTme = creationTme;
        }

        public List<String> getFiles() {
            return files;
        }

        public void setFiles(List<String> files) {
            this.files = files;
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
    }
}
