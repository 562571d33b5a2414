package com.dratatec.renzi.model;

/**
 * A reply wrapping its content in datas.
 */
public class PageRootInfo<T> {

    private T datas;

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }
}
