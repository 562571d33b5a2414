/*
 * Requests an upload token for a named bucket and returns it to WebUploadAdjunctView, together
 * with the caller's position so the view can match the token to the item being uploaded. The type
 * argument chooses the callback: 1 for a photo token and 2 for a file token.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.FileTokenModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.WebUploadAdjunctPresenter;
import com.dratatec.renzi.view.WebUploadAdjunctView;

public class WebUploadAdjunctPresenterImpl extends BasePresenterIml<WebUploadAdjunctView> implements WebUploadAdjunctPresenter{
    @Override
    public void start() {

    }

    @Override
    public void createUploadToKen(String bucketName, final int type, final int position) {
        addSubscription(apiStores.getUploadToken(bucketName), new ResponseSubscriber<FileTokenModel>() {
            @Override
            public void onSuccess(FileTokenModel response) {
                // A null response, or a type other than 1 or 2, produces no view call, and a
                // failed request is not passed to the view either.
                if(response!=null){
                    if(type==1){
                        baseView.getPhotoTokenSuccess(response,position);
                    }else if(type==2){
                        baseView.getFileTokenSuccess(response,position);
                    }
                }
            }

            @Override
            public void onFailure(ResponseModel response) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
