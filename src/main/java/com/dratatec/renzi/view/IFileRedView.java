/*
 * Two parameterless callbacks for a file view, on top of BaseView's common methods.
 */
package com.dratatec.renzi.view;

public interface IFileRedView extends BaseView{
    void dfinsh();
    void backSuccess();

}
