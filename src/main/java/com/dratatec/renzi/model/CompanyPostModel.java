/*
 * Wraps a list of PostModel entries, returned and replaced as the same list object.
 */
package com.dratatec.renzi.model;

import java.util.List;

public class CompanyPostModel {

    private List<PostModel> datas;

    public List<PostModel> getDatas() {
        return datas;
    }

    public void setDatas(List<PostModel> datas) {
        this.datas = datas;
    }
}
