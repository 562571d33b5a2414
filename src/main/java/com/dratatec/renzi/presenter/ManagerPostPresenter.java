/*
 * Extends BasePresenter with getting post info, adding a post by name, and modifying or deleting a
 * post given both its id and its name.
 */
package com.dratatec.renzi.presenter;

public interface ManagerPostPresenter extends BasePresenter {
    void getPostInfo();

    void addPost(String name);

    void modifyPost(String id,String name);

    void deletePost(String id,String name);
}
