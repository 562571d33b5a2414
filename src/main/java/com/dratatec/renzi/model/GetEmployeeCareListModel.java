/*
 * Holds the employee care reply in two parts. list is a page of ranked rows, each with a photo,
 * name, time, ranking and count. model carries the member's own count and ranking. The nested
 * class List shadows java.util.List in this file, so the page's rows must be typed with the fully
 * qualified java.util.List.
 */
package com.dratatec.renzi.model;

/**
 * Employee care list. Its nested class List hides java.util.List in this file.
 */
public class GetEmployeeCareListModel {

    /**
     * This is the nested List class declared below, not java.util.List.
     */
    private List list;
    private Model model;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * One page of the care records.
     */
    public static class List {

        /**
         * The full name is required here, because a plain List would resolve to the enclosing
         * nested class.
         */
        private java.util.List<Data> datas;

        public java.util.List<Data> getDatas() {
            return datas;
        }

        public void setDatas(java.util.List<Data> datas) {
            this.datas = datas;
        }

        /**
         * One ranked row of the page; ranking and num are ints, so they read 0 until set.
         */
        public static class Data {

            private String photo;
            private String employeeName;
            private String createTime;
            private int ranking;
            private int num;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }

    /**
     * The employee's own count and ranking.
     */
    public static class Model {

        /**
         * The member's own figures, separate from the page rows; both ints read 0 until set.
         */
        private int num;
        private int ranking;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }
}
