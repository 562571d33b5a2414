/*
 * Wraps the industry dictionary reply; datas holds CompanyIndustry beans from the greendao package
 * and is null until set.
 */
package com.dratatec.renzi.model;

import com.dratatec.renzi.greendao.bean.CompanyIndustry;
import java.util.List;

/**
 * Industry dictionary (nDictType 1).
 */
public class IndustryModel {

    private List<CompanyIndustry> datas;

    public List<CompanyIndustry> getDatas() {
        return datas;
    }

    public void setDatas(List<CompanyIndustry> datas) {
        this.datas = datas;
    }
}
