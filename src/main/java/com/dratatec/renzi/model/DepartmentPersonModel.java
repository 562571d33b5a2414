/*
 * Wraps a list of EmployeeInforModel entries; the getter returns the stored list itself, which is
 * null until set.
 */
package com.dratatec.renzi.model;

import java.util.List;

public class DepartmentPersonModel {
    private List<EmployeeInforModel> datas;

    public List<EmployeeInforModel> getDatas() {
        return datas;
    }

    public void setDatas(List<EmployeeInforModel> datas) {
        this.datas = datas;
    }
}
