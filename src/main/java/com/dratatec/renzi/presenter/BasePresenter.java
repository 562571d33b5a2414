/*
 * Sets the lifecycle that most presenter interfaces here extend: start, attach a BaseView, detach
 * it, register an RxJava Observable with its Subscriber, and unsubscribe. Observable and
 * Subscriber are raw types here, so no element type is checked.
 */
package com.dratatec.renzi.presenter;

import rx.Observable;
import rx.Subscriber;
import com.dratatec.renzi.view.BaseView;

public interface BasePresenter {
    void start();

    void setBaseView(BaseView baseView);

    void detachView();

    void addSubscription(Observable observable, Subscriber subscriber);

    void onUnsubscribe();
}
