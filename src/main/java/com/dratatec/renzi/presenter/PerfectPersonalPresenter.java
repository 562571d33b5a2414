/*
 * Unlike most presenters here, it does not extend BasePresenter; its one call sends a company id,
 * an integer type, a real name, an icCard and an address.
 */
package com.dratatec.renzi.presenter;

public interface PerfectPersonalPresenter {
    void completePersonalInfo(String companyId,int type,String realName,String icCard,String address);
}
