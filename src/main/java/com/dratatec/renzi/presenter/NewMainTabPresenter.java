/*
 * Declares no calls of its own, so implementers need only the BasePresenter lifecycle methods.
 */
package com.dratatec.renzi.presenter;

public interface NewMainTabPresenter extends BasePresenter {
}
