/*
 * Describes the signed-in member. userStatus tells which of four documented cases applies, and
 * userName holds the login phone. personnel carries the member's own profile as a PersonnelModel,
 * and employee carries the company side. Code that reads employee should check userStatus or null
 * first, since the class comment says it is null while the member has no company.
 */
package com.dratatec.renzi.model;

/**
 * The signed-in member. userStatus: 1 member of a company, 2 join request pending, 3 no company,
 * 4 new company owner who must complete the profile. userName is the login phone.
 */
public class MemberInforMationModel {

    /**
     * Only the values 1 to 4 are documented; a new object reads 0, which matches none of them,
     * until set.
     */
    private int userStatus;
    private String userName;
    private Employee employee;
    /**
     * Reuses PersonnelModel, so its gender values and birthday format apply to this member as
     * well.
     */
    private PersonnelModel personnel;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public PersonnelModel getPersonnel() {
        return personnel;
    }

    public void setPersonnel(PersonnelModel personnel) {
        this.personnel = personnel;
    }

    /**
     * The member as an employee of a company; null while the member has no company.
     */
    public static class Employee {

        private String id;
        /**
         * The getter is named getManager rather than isManager, so callers must use getManager()
         * to read this flag.
         */
        private boolean manager;
        private String name;
        private String companyId;
        private String companyName;
        private String departmentName;
        private String postName;
        private String photo;
        /**
         * Four int counters for flowers, eggs and their levels; each reads 0 until set, and the
         * class keeps no link between a count and its level.
         */
        private int flowers;
        private int eggs;
        private int flowerLevel;
        private int eggLevel;
        /**
         * receiveCount and sendCount are separate ints; nothing in this class derives them from
         * the flower or egg figures.
         */
        private int receiveCount;
        private int sendCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean getManager() {
            return manager;
        }

        public void setManager(boolean manager) {
            this.manager = manager;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getPostName() {
            return postName;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getFlowers() {
            return flowers;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public int getEggs() {
            return eggs;
        }

        public void setEggs(int eggs) {
            this.eggs = eggs;
        }

        public int getFlowerLevel() {
            return flowerLevel;
        }

        public void setFlowerLevel(int flowerLevel) {
            this.flowerLevel = flowerLevel;
        }

        public int getEggLevel() {
            return eggLevel;
        }

        public void setEggLevel(int eggLevel) {
            this.eggLevel = eggLevel;
        }

        public int getReceiveCount() {
            return receiveCount;
        }

        public void setReceiveCount(int receiveCount) {
            this.receiveCount = receiveCount;
        }

        public int getSendCount() {
            return sendCount;
        }

        public void setSendCount(int sendCount) {
            this.sendCount = sendCount;
        }
    }
}
