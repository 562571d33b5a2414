package com.dratatec.renzi.ui.widget.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node built from a Bean: its name is the Bean's label, its level is its depth (0 for a
 * root).
 */
public class Node {

    private String id;
    private String pId;
    private String name;
    private boolean selected;
    private boolean expand;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node also collapses all its descendants. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** Visible when every ancestor is expanded. */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
