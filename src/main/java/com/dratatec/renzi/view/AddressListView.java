package com.dratatec.renzi.view;

/**
 * Description: 手机通讯录视图接口
 */

public interface AddressListView extends BaseView {

    /**
     * No list is passed in, so the view loads or reloads the contacts itself when this is called.
     */
    void showAddressList();//展示或刷新手机通讯录
}
