/*
 * Extends BasePresenter with requesting an upload token for an area id, an integer type and an
 * integer size.
 */
package com.dratatec.renzi.presenter;

public interface WebUploadAdjunctPresenter extends BasePresenter {
    void createUploadToKen(String areaId, int type, int size);
}
