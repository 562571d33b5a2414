/*
 * Holds one label's text and whether it is selected.
 */
package com.dratatec.renzi.data;

/**
 * An announcement label.
 */
public class LabelBean {

    private String content;
    /**
     * Starts false; setSelected stores the value given and flips nothing itself.
     */
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
