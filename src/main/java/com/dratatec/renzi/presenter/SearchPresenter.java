/*
 * Extends BasePresenter with two keyword searches, one general and one for addresses.
 */
package com.dratatec.renzi.presenter;

public interface SearchPresenter extends BasePresenter {
    void search(String key);

    void searchAddress(String key);
}
