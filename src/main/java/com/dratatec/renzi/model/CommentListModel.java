/*
 * Builds the request body for listing comments: ordering, page, size and a nested Parameter naming
 * the user, funType and comment direction. All are plain holders filled by the caller; parameter
 * stays null unless setParameter is called.
 */
package com.dratatec.renzi.model;

/**
 * Body of GetCommnetList.
 */
public class CommentListModel {

    private String ordering;
    /**
     * Primitive ints, so an unset page and an unset size both read 0.
     */
    private int page;
    private int size;
    private Parameter parameter;

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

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
     * commentFlag: 0 received, 1 sent.
     */
    public static class Parameter {

        private String userId;
        private String funType;
        /**
         * Defaults to 0, so a Parameter built without setCommentFlag asks for received comments.
         */
        private int commentFlag;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFunType() {
            return funType;
        }

        public void setFunType(String funType) {
            this.funType = funType;
        }

        public int getCommentFlag() {
            return commentFlag;
        }

        public void setCommentFlag(int commentFlag) {
            this.commentFlag = commentFlag;
        }
    }
}
