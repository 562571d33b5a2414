/*
 * Wraps the region dictionary reply; datas holds greendao Region beans and is null until set.
 */
package com.dratatec.renzi.model;

import com.dratatec.renzi.greendao.bean.Region;
import java.util.List;

/**
 * Region dictionary (nDictType 3).
 */
public class RegionModel {

    private List<Region> datas;

    public List<Region> getDatas() {
        return datas;
    }

    public void setDatas(List<Region> datas) {
        this.datas = datas;
    }
}
