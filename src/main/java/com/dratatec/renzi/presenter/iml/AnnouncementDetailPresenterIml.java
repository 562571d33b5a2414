/*
 * Loads one announcement through apiStores and pushes its parts to the attached
 * AnnouncementDetailView, one show call at a time. The request goes through addSubscription from
 * BasePresenterIml, so the callbacks run on the main thread and are cancelled when the view
 * detaches. Only the first element of the returned data list is used, and a missing or empty list
 * is reported as initSuccess with nothing shown. The comma-separated flag becomes a label list,
 * and the receiver map becomes UserBean objects that are handed to the view together with the
 * receiver type.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.data.UserBean;
import com.dratatec.renzi.model.AnnouncementInformationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.AnnouncementDetailPresenter;
import com.dratatec.renzi.view.AnnouncementDetailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnouncementDetailPresenterIml extends BasePresenterIml<AnnouncementDetailView> implements AnnouncementDetailPresenter {
    @Override
    public void getAnnouncementDetail(String announcementId) {
        // The id is passed through unchanged; on failure the server's result message is shown as a
        // toast instead of any content.
        addSubscription(apiStores.getAnnouncementInformation(announcementId), new ResponseSubscriber<AnnouncementInformationModel>() {

            @Override
            public void onSuccess(AnnouncementInformationModel model) {
                    // Both a null list and an empty list take this branch, so the view gets
                    // initSuccess but none of the show calls below.
                    if(model.getDatas()==null|| model.getDatas().size()==0){
                        baseView.initSuccess();
                    }else {
                        // Any entries after the first are ignored.
                        AnnouncementInformationModel.Data data = model.getDatas().get(0);

                        baseView.showContent(data.getContent());

                        baseView.showAnnouncementTitle(data.getTitle());

                        baseView.showTime(data.getCreationTme());

                        baseView.showFiles(data.getFiles());

                        // Example: a flag of urgent,hr yields the labels [urgent, hr]. An empty
                        // flag leaves the list empty, but showLabel is still called. String.split
                        // drops trailing empty pieces, so a,b, gives two labels.
                        List<String> labels = new ArrayList<>();
                        if(!data.getFlag().equals("")){
                            String[] temp= data.getFlag().split(",");;
                            for(int i=0;i<temp.length;i++){
                                labels.add(temp[i]);
                            }
                        }
                        baseView.showLabel(labels);

                        baseView.showTypeName(data.getTypeName());

                        // Each receiver map entry is read as user id (key) to display name
                        // (value).
                        Map<String,String> map = data.getReceivers();
                        List<UserBean> receivers = new ArrayList<>();
                        if(data.getReceiverType()==-1){
                            UserBean bean=new UserBean();
                            bean.setName("全体成员");
                        }else if(data.getReceiverType()==1){
                            // Types 1 and 2 are handled the same way: one UserBean per map entry,
                            // in the map's iteration order. A null map leaves the list empty.
                            if(map!=null){
                                Iterator receiverIterator = map.entrySet().iterator();
                                while (receiverIterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) receiverIterator.next();
                                    String key = (String) entry.getKey();
                                    String val = (String) entry.getValue();
                                    System.out.println("key= " + key + " and value= " + val);
                                    UserBean receiver = new UserBean();
                                    receiver.setUserId(key);
                                    receiver.setName(val);
                                    receivers.add(receiver);
                                }
                            }
                        }else if(data.getReceiverType()==2){
                            if(map!=null){
                                Iterator receiverIterator = map.entrySet().iterator();
                                while (receiverIterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) receiverIterator.next();
                                    String key = (String) entry.getKey();
                                    String val = (String) entry.getValue();
                                    System.out.println("key= " + key + " and value= " + val);
                                    UserBean receiver = new UserBean();
                                    receiver.setUserId(key);
                                    receiver.setName(val);
                                    receivers.add(receiver);
                                }
                            }
                        }

                        // The receiver type is passed alongside the list, which is filled only for
                        // types 1 and 2.
                        baseView.showReceiver(receivers,data.getReceiverType());
                    }
            }

            @Override
            public void onFailure(ResponseModel model) {
                // A failure only shows the server's result message as a toast.
                baseView.showToast(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void start() {

    }
}
