/*
 * Request body for the announcement search; a single Parameter carries the type id and the free
 * search text.
 */
package com.dratatec.renzi.model;

/**
 * Body of GetAnnouncementPageList.
 */
public class PostSearchAnnouncementModel {

    private Parameter parameter;

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    /**
     * Unset fields do not filter.
     */
    public static class Parameter {

        /**
         * Either field can be set alone: setting only announcementTypeId lists that type
         * regardless of text, and setting only searchContent searches across all types.
         */
        private String announcementTypeId;
        private String searchContent;

        public String getAnnouncementTypeId() {
            return announcementTypeId;
        }

        public void setAnnouncementTypeId(String announcementTypeId) {
            this.announcementTypeId = announcementTypeId;
        }

        public String getSearchContent() {
            return searchContent;
        }

        public void setSearchContent(String searchContent) {
            this.searchContent = searchContent;
        }
    }
}
