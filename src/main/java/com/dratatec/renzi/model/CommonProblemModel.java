/*
 * Holds a list of question entries, each a title and content pair. Only the nested Data implements
 * Serializable, so a single entry can be put in an intent while the outer holder cannot.
 */
package com.dratatec.renzi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Frequently asked questions.
 */
public class CommonProblemModel {

    private List<Data> datas;

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * Passed in intents (detail).
     */
    public static class Data implements Serializable {

        /**
         * Fixed at 1, so a serialized entry still reads back after fields are added.
         */
        private static final long serialVersionUID = 1L;

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
