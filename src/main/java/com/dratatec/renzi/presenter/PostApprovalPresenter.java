/*
 * Declares no calls of its own, so implementers supply only the BasePresenter lifecycle methods.
 */
package com.dratatec.renzi.presenter;

public interface PostApprovalPresenter extends BasePresenter {
}
