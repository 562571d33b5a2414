/*
 * Adapts an Rx subscription to three callbacks. Each item goes to onSuccess, and any error becomes
 * a ResponseModel with a user-facing message and code, passed to onFailure. onFinish runs after
 * either completion or failure.
 */
package com.dratatec.renzi;

import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.ResponseModel;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

public abstract class ResponseSubscriber<M> extends Subscriber<M> {

    public abstract void onFailure(ResponseModel model);

    public abstract void onSuccess(M m);

    public abstract void onFinish();

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ResponseModel tips=new ResponseModel();
        //网络异常
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int code=exception.code();
            String msg=exception.getMessage();
            tips.setResultStatus(false);

            // Example: a 404 yields the server-error message with errorNumber 404. Codes not
            // handled below keep the exception's own message.
            if (code == 504) {
                msg = "网络不给力";
            }
            if (code == 502 || code == 404) {
                msg = "服务器异常，请稍后再试";
            }

            // A 401 also posts a MessageEvent on the default EventBus, so a listener elsewhere can
            // react to the expired login.
            if (code ==401) {
                msg = "登录信息已失效，请重新登录";
                LogUtils.log("token已过期");
                MessageEvent event = new MessageEvent(738);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
            tips.setResultMsg(msg);
            tips.setErrorNumber(code);

            // For 400, the error body JSON replaces tips entirely, discarding the message and code
            // set above. If reading the body throws or it does not parse, tips stays as set.
            if(code ==400){
                try {
                    String str=exception.response().errorBody().string();
                    ResponseModel parsed=JsonUtil.parseObject(str,ResponseModel.class);
                    if (parsed != null) {
                        tips=parsed;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            onFailure(tips);

        } else if (e instanceof SocketTimeoutException) {
            tips.setResultStatus(false);
            tips.setResultMsg("服务器连接超时，请稍后再试");
            // Non-HTTP errors carry errorNumber -1, which lets callers tell them apart from HTTP
            // statuses.
            tips.setErrorNumber(-1);
            onFailure(tips);
        } else if (e instanceof ConnectException) {
            tips.setResultStatus(false);
            tips.setResultMsg("连接异常请检查是否已打开网络连接");
            tips.setErrorNumber(-1);
            onFailure(tips);
        } else {
            tips.setResultStatus(false);
            tips.setResultMsg("数据请求失败，请稍后再试");
            tips.setErrorNumber(-1);
            onFailure(tips);
        }
        // onFinish follows onFailure, so finishing logic runs after the failure has been reported.
        onFinish();
    }

    @Override public void onNext(M m) {
        onSuccess(m);
    }

    @Override public void onCompleted() {
        onFinish();
    }

}
