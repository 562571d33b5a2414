/*
 * Connects the department-management screen to the remote department API. Each public method
 * builds a request, hands the call and a ResponseSubscriber to the inherited addSubscription, and
 * reports the result back through baseView. Loading turns the server's flat list of department
 * records into DepartmentBean objects holding id, parent id and name, so the view can build the
 * tree from the parent links. Add and rename send the bean's name and parent id, and rename also
 * sends the id, while delete sends only the id. Failures of those three edits go to requestError,
 * whereas a failed load shows a toast and calls initFail.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.data.DepartmentBean;
import com.dratatec.renzi.model.DepartmentFrameModel;
import com.dratatec.renzi.model.DepartmentModel;
import com.dratatec.renzi.model.PutDepartmentModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ManagerDepartmentPresenter;
import com.dratatec.renzi.view.ManagerDepartmentView;

import java.util.ArrayList;
import java.util.List;

public class ManagerDepartmentPresenterIml extends BasePresenterIml<ManagerDepartmentView> implements ManagerDepartmentPresenter {

    @Override
    public void start() {

    }

    @Override
    public void getDepartmentInfo() {
        // Fetches the whole department frame with no arguments, and the result arrives in
        // onSuccess or onFailure of the subscriber below.
        addSubscription(apiStores.getDepartmentFrame(), new ResponseSubscriber<DepartmentFrameModel>() {
            @Override
            public void onSuccess(DepartmentFrameModel model) {
                List<DepartmentBean> list = new ArrayList<>();
                List<DepartmentFrameModel.Data> datas = model.getDatas();
                // Copies each record in server order into a new bean. Nothing is sorted or nested
                // here; the hierarchy exists only through pId. An empty datas list gives an empty
                // list, which is still passed to the view.
                for (int i = 0; i < datas.size();i++){
                    DepartmentBean departmentBean = new DepartmentBean();
                    departmentBean.setpId(datas.get(i).getParentDepartmentId());
                    departmentBean.setId(datas.get(i).getId());
                    departmentBean.setName(datas.get(i).getDepartmentName());
                    list.add(departmentBean);
                }
                baseView.getDepartmentSuccess(list);

            }

            @Override
            public void onFailure(ResponseModel model) {
                // A failed load both shows the server message and tells the view that
                // initialization failed, unlike the edit calls below, which only call
                // requestError.
                baseView.showToast(model.getResultMsg());
                baseView.initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }



    @Override
    public void addDepartment(final DepartmentBean bean) {
        // The request carries only the name and the parent id; the id comes back from the server
        // and is read in onSuccess.
        DepartmentModel departmentModel = new DepartmentModel();
        departmentModel.setDepartmentName(bean.getName());
        departmentModel.setParentDepartmentId(bean.getpId());
        addSubscription(apiStores.createDepartment(departmentModel), new ResponseSubscriber<DepartmentModel>() {
            @Override
            public void onSuccess(DepartmentModel model) {
                // The bean is built from the model the server returns, not from the argument, so
                // the view gets the id the server assigned.
                DepartmentBean departmentBean = new DepartmentBean();
                departmentBean.setName(model.getDepartmentName());
                departmentBean.setpId(model.getParentDepartmentId());
                departmentBean.setId(model.getId());
                baseView.addSuccess(departmentBean);
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.requestError(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void renameDepartment(DepartmentBean bean) {
        // Rename sends name, parent id and department id together, so the bean passed in must
        // already hold all three.
        PutDepartmentModel putDepartmentModel = new PutDepartmentModel();
        putDepartmentModel.setDepartmentName(bean.getName());
        putDepartmentModel.setParentDepartmentId(bean.getpId());
        putDepartmentModel.setDepartmentId(bean.getId());
        addSubscription(apiStores.updateDepartment(putDepartmentModel), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                // Nothing is read from the response, and renameSuccess takes no arguments.
                baseView.renameSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.requestError(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void deleteDepartment(String departmentId) {
        addSubscription(apiStores.deleteDepartment(departmentId), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                baseView.deleteSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.requestError(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
