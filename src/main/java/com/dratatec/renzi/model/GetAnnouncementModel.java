package com.dratatec.renzi.model;

import java.util.List;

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
     * The same row as the home page's.
     */
    public static class Data extends AnnouncementModel.Data {
    }
}
