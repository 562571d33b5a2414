/*
 * Holds the dictionary versions as a list of datas entries, each a dataType and dataVersion
 * string. Nothing here compares versions, and the list is null until set.
 */
package com.dratatec.renzi.model;

import java.util.List;

/**
 * Reply of Common/DictionaryVersion: one version per dictionary.
 */
public class DictionaryVersionModel {

    private List<datas> datasList;

    public List<datas> getDatasList() {
        return datasList;
    }

    public void setDatasList(List<datas> datasList) {
        this.datasList = datasList;
    }

    /**
     * dataType is "Industry", "Region" or "ScaleOfCompany".
     */
    public static class datas {

        private String dataType;
        /**
         * A string, so any comparison is textual unless parsed first; as text, "10" sorts before
         * "9".
         */
        private String dataVersion;

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getDataVersion() {
            return dataVersion;
        }

        public void setDataVersion(String dataVersion) {
            this.dataVersion = dataVersion;
        }
    }
}
