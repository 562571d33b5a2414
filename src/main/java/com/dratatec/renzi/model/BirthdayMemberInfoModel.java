/*
 * Lists employees whose birthday it is. Each Data row carries the employee's id, name, photo and
 * post, plus a count and a sent flag for each of two gifts, cakes and flowers. The classes only
 * store values; the list is null until setDatas and is returned by reference.
 */
package com.dratatec.renzi.model;

import java.util.List;

/**
 * Employees whose birthday it is.
 */
public class BirthdayMemberInfoModel {

    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * sendCake/sendFlower: the member has already sent one.
     */
    public static class Data {

        private String employeeId;
        private String userName;
        private String photo;
        private String postName;
        /**
         * Defaults to false, so a row without this value reads as not yet sent.
         */
        private boolean sendCake;
        /**
         * Held separately from sendCake; setting the flag never changes this count, and neither
         * does the reverse.
         */
        private int cakes;
        private boolean sendFlower;
        /**
         * Independent of sendFlower, just as cakes is of sendCake; after a send, the caller sets
         * the flag and the count with separate calls.
         */
        private int flowers;

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPostName() {
            return postName;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public boolean isSendCake() {
            return sendCake;
        }

        public void setSendCake(boolean sendCake) {
            this.sendCake = sendCake;
        }

        public int getCakes() {
            return cakes;
        }

        public void setCakes(int cakes) {
            this.cakes = cakes;
        }

        public boolean isSendFlower() {
            return sendFlower;
        }

        public void setSendFlower(boolean sendFlower) {
            this.sendFlower = sendFlower;
        }

        public int getFlowers() {
            return flowers;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }
    }
}
