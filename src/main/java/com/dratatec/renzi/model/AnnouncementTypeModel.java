/*
 * Lists announcement types as id and name pairs in datas; the list is null until set and is stored
 * and returned by reference, without copying.
 */
package com.dratatec.renzi.model;

import java.util.List;

/**
 * Announcement types.
 */
public class AnnouncementTypeModel {

    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    public static class Data {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
