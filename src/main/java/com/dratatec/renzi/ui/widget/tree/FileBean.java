package com.dratatec.renzi.ui.widget.tree;

/**
 * A file entry of a tree list; it is read like any Bean.
 */
public class FileBean extends Bean {
}
