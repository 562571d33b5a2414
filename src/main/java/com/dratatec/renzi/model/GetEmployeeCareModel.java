/*
 * Request body for a paged care query. page and size pick the slice, and Parameter carries the
 * filters. Callers fill a Parameter, attach it with setParameter, then send the whole object.
 */
package com.dratatec.renzi.model;

/**
 * Body of GetEmployeeCarePageList.
 */
public class GetEmployeeCareModel {

    /**
     * Both page and size are ints and read 0 if never set, so set both before sending.
     */
    private int page;
    private int size;
    private Parameter parameter;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    /**
     * funType: flower, cake or egg; flag: receive.
     */
    public static class Parameter {

        private String flag;
        private String funType;
        /**
         * source is a plain int, so an unset value reads 0 rather than being absent; company and
         * employee stay null until set.
         */
        private int source;
        private String company;
        private String employee;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFunType() {
            return funType;
        }

        public void setFunType(String funType) {
            this.funType = funType;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }
    }
}
