/*
 * Holds one page of comments from a reply. total_count carries the count the reply reports, and
 * datas holds the rows; each row is a CommentBean with an extra update-time string.
 */
package com.dratatec.renzi.model;

import com.dratatec.renzi.data.CommentBean;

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

    /**
     * Adds only updationTime to the CommentBean fields, kept as a plain string.
     */
    public static class Data extends CommentBean {

        private String updationTime;

        public String getUpdationTime() {
            return updationTime;
        }

        public void setUpdationTime(String updationTime) {
            this.updationTime = updationTime;
        }
    }
}
