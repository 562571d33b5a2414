/*
 * Base for every presenter shown here: it holds the attached view, the ApiService and one
 * CompositeSubscription for pending requests. setBaseView must be called before any request
 * callback touches baseView, and it then calls the subclass's start. detachView clears the view
 * and cancels pending requests.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.RetrofitClient;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.dratatec.renzi.presenter.BasePresenter;
import com.dratatec.renzi.view.BaseView;

public abstract class BasePresenterIml<T extends BaseView> implements BasePresenter {

    public T baseView;
    private CompositeSubscription mCompositeSubscription;
    protected ApiService apiStores;

    @Override
    public void setBaseView(BaseView view) {
        if (view == null) {
            throw new NullPointerException("baseView cannot be null");
        }
        // This is an unchecked cast, so a view of the wrong type fails only later, when a subclass
        // uses it as T.
        this.baseView = (T)view;
        // An ApiService already set by a subclass constructor or by setApiStores is kept.
        if(apiStores == null){
            apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
        }
        start();
    }

    @Override
    public void detachView() {
        this.baseView = null;
        onUnsubscribe();
    }

    @Override
    public void onUnsubscribe() {
        // In RxJava 1 an unsubscribed CompositeSubscription stays unsubscribed and cancels
        // anything added later. addSubscription reuses it because it is no longer null, so
        // requests started after detach never deliver.
        if (mCompositeSubscription != null&&mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // subscribe and keep the subscription so it can be cancelled on detach
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
    public void setApiStores(ApiService apiStores) {
        this.apiStores = apiStores;
    }
    public ApiService getApiStores(){
        return apiStores;
    }

    @Override
    public abstract void start();
}
