/*
 * Wraps the company scale entries as a list of CompanyScale beans, stored and returned by
 * reference and null until set.
 */
package com.dratatec.renzi.model;

import com.dratatec.renzi.greendao.bean.CompanyScale;
import java.util.List;

/**
 * Company scale dictionary (nDictType 2).
 */
public class CompanyScaleModel {

    private List<CompanyScale> datas;

    public List<CompanyScale> getDatas() {
        return datas;
    }

    public void setDatas(List<CompanyScale> datas) {
        this.datas = datas;
    }
}
