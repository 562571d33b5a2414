/*
 * Holds the department tree as a flat list of Data rows. Each row names its parent through
 * parentDepartmentId, so the tree shape comes from matching those ids against row ids. These are
 * plain holders, and the list is stored by reference.
 */
package com.dratatec.renzi.model;

import java.util.List;

/**
 * The department tree as a flat list.
 */
public class DepartmentFrameModel {

    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    public static class Data {

        private String id;
        /**
         * A parent link by id only; the class never checks that the id matches a row in datas.
         */
        private String parentDepartmentId;
        private String departmentName;
        private int employeeCount;
        /**
         * Kept apart from employeeCount, and nothing here sums child departments, so both counts
         * are taken as given.
         */
        private int totalEmployeeCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentDepartmentId() {
            return parentDepartmentId;
        }

        public void setParentDepartmentId(String parentDepartmentId) {
            this.parentDepartmentId = parentDepartmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public int getEmployeeCount() {
            return employeeCount;
        }

        public void setEmployeeCount(int employeeCount) {
            this.employeeCount = employeeCount;
        }

        public int getTotalEmployeeCount() {
            return totalEmployeeCount;
        }

        public void setTotalEmployeeCount(int totalEmployeeCount) {
            this.totalEmployeeCount = totalEmployeeCount;
        }
    }
}
