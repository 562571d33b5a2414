/*
 * Declares nothing beyond BaseView, so implementers provide only the shared view methods.
 */
package com.dratatec.renzi.view;

public interface NewMainTab extends BaseView {
}
