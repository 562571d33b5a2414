/*
 * Extends BasePresenter with joining a company, passing the request parameters as a map of string
 * keys to object values.
 */
package com.dratatec.renzi.presenter;

import java.util.Map;

public interface PerfectPersonalDataPresenter extends BasePresenter {
    void joinCompany(Map<String, Object> params);
}
