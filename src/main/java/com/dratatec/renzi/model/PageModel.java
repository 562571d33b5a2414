/*
 * A generic list reply whose datas holds rows typed by T; it stays null until set.
 */
package com.dratatec.renzi.model;

import java.util.List;

/**
 * A list reply.
 */
public class PageModel<T> {

    private List<T> datas;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
