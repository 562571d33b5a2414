/*
 * Adds nothing to BaseView, so the main screen uses only the shared view methods.
 */
package com.dratatec.renzi.view;

public interface MainView extends BaseView {

}
