/*
 * Gives a web page a fixed set of native actions and passes each one to an AndroidToJsListener set
 * by the hosting screen. Each void method copies its arguments into final locals, posts a Runnable
 * with runOnUiThread and returns to the page at once, so the page neither waits for the action nor
 * gets a result. getToken is the one call that returns a value. setListener has no
 * @JavascriptInterface annotation, so the page cannot reach it; backFirst alone does not use the
 * listener.
 */
package com.dratatec.renzi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页调用原生的桥接对象，WebActivity 以 "appTools" 注册（window.appTools.xxx）。
 * 网页的调用在 JavaBridge 线程上到达，除 getToken 直接返回外都转到主线程交给 listener。
 */
public class AndroidToJs {

    /**
     * Used to reach the main thread and, in backFirst, to close the page.
     */
    private Activity activity;
    /**
     * Must be set before the page's first call; it is read on the main thread for posted calls and
     * on the bridge thread for getToken.
     */
    private AndroidToJsListener listener;

    public AndroidToJs(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AndroidToJsListener listener) {
        this.listener = listener;
    }

    //签到
    @JavascriptInterface
    public void signIn() {
        // Posting keeps the listener on the main thread, where views may be touched; the bridge
        // call has already returned by the time this runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.signIn();
            }
        });
    }

    //签退
    @JavascriptInterface
    public void signOut() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.signOut();
            }
        });
    }

    //选择部门
    @JavascriptInterface
    public void selectDepartment(final int type, final String departmentInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // departmentInfo is passed on as the string the page sent, with no parsing here.
                listener.selectDepartment(type, departmentInfo);
            }
        });
    }

    //选择人员
    @JavascriptInterface
    public void selectPerson(final int type, final String ruleOutPersonInfo, final String selectedPersonInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both person strings go to the listener unparsed, so the listener decides their
                // format.
                listener.selectPerson(type, ruleOutPersonInfo, selectedPersonInfo);
            }
        });
    }

    //设置考勤地点
    @JavascriptInterface
    public void gotoAddress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.gotoAddress();
            }
        });
    }

    //上传附件
    @JavascriptInterface
    public void uploadfiles(final int maxSize, final String typeChar, final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.uploadfiles(maxSize, typeChar, type);
            }
        });
    }

    //获取token，{"token":..,"isAdmin":..}
    @JavascriptInterface
    public String getToken() {
        // Runs on the bridge thread, and the page's JavaScript waits until it returns, so the
        // listener must answer without waiting for the main thread.
        return listener.getToken();
    }

    //分享图片（base64），type 1 微信 2 朋友圈 3 QQ
    @JavascriptInterface
    public void share(final String content, final int type) {
        // type is not range-checked here, so values other than 1 to 3 reach the listener as well.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.share(content, type);
            }
        });
    }

    //个人档案
    @JavascriptInterface
    public void gotoPersonnel(final String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.gotoPersonnel(userId);
            }
        });
    }

    //打开附件，参数为 UpLoadFileBean 的 JSON
    @JavascriptInterface
    public void openFile(final String guid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.openFile(guid);
            }
        });
    }

    //返回：WebActivity 不响应返回键，由网页关闭页面
    @JavascriptInterface
    public void backFirst() {
        // Closes the hosting activity directly without the listener, so it works even if none was
        // set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Implemented by the hosting screen; this class calls every method on the main thread except
     * getToken, which it calls on the bridge thread.
     */
    public interface AndroidToJsListener {
        void signIn();

        void signOut();

        void selectDepartment(int type, String departmentInfo);

        void selectPerson(int type, String ruleOutPersonInfo, String selectedPersonInfo);

        void gotoAddress();

        void uploadfiles(int maxSize, String typeChar, int type);

        /**
         * The returned string goes straight back to the page as the JavaScript result.
         */
        String getToken();

        void share(String content, int type);

        void gotoPersonnel(String userId);

        void openFile(String guid);
    }
}
