/*
 * Extends BasePresenter with registration calls keyed by phone number: checking membership,
 * sending a code, checking a code, and registering with the code and a password.
 */
package com.dratatec.renzi.presenter;

public interface RegisterPresenter extends BasePresenter {
    void checkMember(String phoneNumber);

    void sendCode(String phoneNumber);

    void checkCode(String code,String phoneNumber);

    void register(String phoneNumber,String code,String pass);
}
