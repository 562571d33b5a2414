/*
 * Fetches ranking data for RankingView. getList posts a page request described by
 * GetEmployeeCareModel and turns each entry into a RankingBean with photo, name, time, rank and
 * count. When the response also carries a separate summary model, getList shows that summary's
 * count and rank after the list. getList is the only method that passes data to the view.
 * getFlowerRanking shows a toast only on failure, and the cake and egg methods have empty bodies.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.data.RankingBean;
import com.dratatec.renzi.model.EmployeeCareRanking;
import com.dratatec.renzi.model.GetEmployeeCareListModel;
import com.dratatec.renzi.model.GetEmployeeCareModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.RankingPresenter;
import com.dratatec.renzi.view.RankingView;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenterIml extends BasePresenterIml<RankingView> implements RankingPresenter {

    @Override
    public void start() {

    }

    @Override
    public void getFlowerRanking() {
        addSubscription(apiStores.getEmployeeCareRanking(), new ResponseSubscriber<EmployeeCareRanking>() {
                    @Override
                    public void onSuccess(EmployeeCareRanking model) {

                    }

                    @Override
                    public void onFailure(ResponseModel data) {
                        // Failures in both requests are shown as a toast holding the server
                        // message.
                        baseView.showToast(data.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    @Override
    public void getCakeRanking() {

    }

    @Override
    public void getEggRanking() {

    }

    @Override
    public void getList(GetEmployeeCareModel model) {
        addSubscription(apiStores.getEmployeeCarePageList(model),
                new ResponseSubscriber<GetEmployeeCareListModel>() {
                    @Override
                    public void onSuccess(GetEmployeeCareListModel model) {
                        // Entries sit under model.getList().getDatas() and are read in server
                        // order, so the ranking order shown is the order the server returns.
                        GetEmployeeCareListModel.List careList = model.getList();
                        List<RankingBean> rankingBeans = new ArrayList<>();
                        for (int i = 0; i < careList.getDatas().size(); i++) {
                            GetEmployeeCareListModel.List.Data item = careList.getDatas().get(i);
                            RankingBean rankingBean = new RankingBean();
                            // Photo becomes the head URL and num becomes the count. For example,
                            // an entry with ranking 3 and num 12 becomes a bean with rank 3 and
                            // count 12.
                            rankingBean.setHeadUrl(item.getPhoto());
                            rankingBean.setName(item.getEmployeeName());
                            rankingBean.setTime(item.getCreateTime());
                            rankingBean.setRanking(item.getRanking());
                            rankingBean.setCount(item.getNum());
                            rankingBeans.add(rankingBean);
                        }
                        // The list is delivered before the summary check, so it is shown even when
                        // the summary model is null.
                        baseView.showRanking(rankingBeans);
                        // The summary model is optional; when it is null, only the list is shown.
                        if (model.getModel() != null) {
                            baseView.showCount(model.getModel().getNum());
                            // The argument here is the summary's ranking value, not the bean list
                            // passed above.
                            baseView.showRanking(model.getModel().getRanking());

                        }

                    }

                    @Override
                    public void onFailure(ResponseModel data) {
                        baseView.showToast(data.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
