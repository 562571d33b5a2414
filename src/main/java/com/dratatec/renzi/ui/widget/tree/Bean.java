package com.dratatec.renzi.ui.widget.tree;

/**
 * One entry of a tree list: its id, its parent's id, the label shown and whether it is selected.
 */
public class Bean {

    private String id;
    private String pId;
    private String label;
    private boolean selected;

    public Bean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
