/*
 * Wraps a list of call log entries held in the nested Data class, which repeats the five contact
 * fields of CallingModel and adds a showTitle flag and a callTime string. The list is returned as
 * stored, so callers get null when nothing was set.
 */
package com.dratatec.renzi.model;

import java.util.List;

public class CallLogListModel {

    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * Data is an inner class, not static, so creating one needs an enclosing CallLogListModel, as
     * in outer.new Data(), and each instance keeps a hidden reference to that outer object.
     */
    public class Data {
        //用户头像
        private String headerPic;
        //用户id
        private String callMemberId;
        //用户名称
        private String name;
        //用户单位 + 职务信息
        private String memberDepartmentInformation;
        //是否显示标题
        private boolean showTitle;
        //手机号码
        private String memberPhone;
        //通话时间
        private String callTime;

        /**
         * showTitle defaults to false and is never derived here from callTime or list position;
         * whoever fills the list must set it.
         */
        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public String getHeaderPic() {
            return headerPic;
        }

        public void setHeaderPic(String headerPic) {
            this.headerPic = headerPic;
        }

        public String getCallMemberId() {
            return callMemberId;
        }

        public void setCallMemberId(String callMemberId) {
            this.callMemberId = callMemberId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMemberDepartmentInformation() {
            return memberDepartmentInformation;
        }

        public void setMemberDepartmentInformation(String memberDepartmentInformation) {
            this.memberDepartmentInformation = memberDepartmentInformation;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        public void setMemberPhone(String memberPhone) {
            this.memberPhone = memberPhone;
        }

        public String getCallTime() {
            return callTime;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }
    }
}
