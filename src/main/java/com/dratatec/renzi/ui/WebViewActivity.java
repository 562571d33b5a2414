/*
 * Hosts a BridgeWebView page and serves its named JS bridge calls with native features: login
 * token, attendance sign-in and sign-out, department and person pickers, file upload, file opening
 * and reading, and image sharing. initView loads the URL and registers the handlers. Handlers that
 * must answer the page store the bridge callback in mfunction and start a picker activity, and
 * onActivityResult answers through it later. Sign-in and sign-out set signType, pass a
 * mock-location check, get location permission and a position fix, then go through the presenter's
 * range check and submission. Those outcomes return through the WebActivityView methods, while
 * permission grants for the three request codes meet in one shared listener.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.dratatec.renzi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.UpLoadFileBean;
import com.dratatec.renzi.model.AttendanceTimeRangeForResponseModel;
import com.dratatec.renzi.model.AttendanceTimeRangeModel;
import com.dratatec.renzi.model.FileDownInfo;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.SelectDepartmentModel;
import com.dratatec.renzi.model.SelectPersonModel;
import com.dratatec.renzi.model.SubmitWorkAttendanceModel;
import com.dratatec.renzi.model.req.DownloadFileDto;
import com.dratatec.renzi.model.req.DownloadFileDto1;
import com.dratatec.renzi.presenter.WebPresenter;
import com.dratatec.renzi.presenter.iml.WebPresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.DownloadDialog;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.FileUtils;
import com.dratatec.renzi.util.LocationUtil;
import com.dratatec.renzi.view.WebActivityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 网页显示
 */

public class WebViewActivity extends BasePresenterActivity<WebPresenter> implements WebActivityView {

    /**
     * The page calls the handlers registered in initView through this view, and callHandler
     * reaches the page through it.
     */
    BridgeWebView webView;
    /**
     * The page address is the intent's "url" extra, unless extraMap supplies a non-empty "url".
     */
    String url;
    private String extraMap;
    boolean isShowTitle = false;
    boolean isRedFile = false;
    ImageView im_left;
    TextView tv_title;
    RelativeLayout rl_title;
    /**
     * 1 for sign-in and 2 for sign-out. It is set by the bridge handler and read later, after
     * location and the server's range check, so a second call before the first finishes changes
     * the type both flows send.
     */
    private int signType;
    /**
     * Holds the last good fix from the sign flow; positionState reads it again to build the
     * coordinate, so it must be set before the presenter answers.
     */
    AMapLocation mapLocation;
    String location;
    /**
     * Address text of that fix, sent with both the range check and the submission.
     */
    private String address;
    /**
     * Bridge callback of the latest uploadfiles, selectDepartment or selectPerson call.
     * onActivityResult answers through it, so only the most recent request's callback is kept.
     */
    private CallBackFunction mfunction;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; upload uses
     * the literal 10086.
     */
    private static final int SELECT_DEPARTMENT=598;
    private static final int SELECT_PERSON=926;
    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // The title bar is shown only when the starter asks for it and is hidden by default.
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", false);
        webView = (BridgeWebView) findViewById(R.id.webView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        im_left = (ImageView) findViewById(R.id.im_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Both are set before loading, so the page's bridge messages and JS dialogs are handled
        // from the first load.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        url = getIntent().getStringExtra("url");
        extraMap=getIntent().getStringExtra("extraMap");
        // extraMap is a JSON string. A non-empty "url" in it replaces the plain extra: url "a"
        // with extraMap {"url":"b"} loads "b", while {"url":""} keeps "a".
        if(!TextUtils.isEmpty(extraMap)){
            String u = JSON.parseObject(extraMap).getString("url");
            if(!TextUtils.isEmpty(u)){
                url=u;
            }
        }
        im_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Finishes first, then swaps the exit animation so the page slides out to the
               // right.
               finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });
        rl_title.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        webView.loadUrl(url);
        // Closes this screen from the page, like the title's back button; the data and callback
        // are ignored.
        webView.registerHandler("backFirst", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                finish();
            }
        });
        // Replies with a JSON object holding AppConfig.accessToken under "token" and
        // AppConfig.state under "isAdmin", serialized by JsonUtil.
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Map<String,Object> map=new HashMap<>();
                map.put("token", AppConfig.accessToken);
                map.put("isAdmin",AppConfig.state);
                callBackFunction.onCallBack(JsonUtil.toJsonString(map));
            }
        });
        // Both sign handlers only set signType and start the shared flow. The page gets no reply
        // through the callback; it learns of success through refreshState.
        webView.registerHandler("signIn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                signType=1;
                jugeAttendanceTimeRange();
            }

        });
        webView.registerHandler("signOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                signType=2;
                jugeAttendanceTimeRange();
            }
        });
        // Only a non-empty JSON payload opens the picker. The "type" (0 when missing, as
        // getIntValue returns) and "departmentInfo" are passed through, and the chosen departments
        // come back in onActivityResult under SELECT_DEPARTMENT.
        webView.registerHandler("selectDepartment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject != null) {
                        mfunction = callBackFunction;
                        Intent intent=new Intent(WebViewActivity.this,SelectDepartmentActivity.class);
                        intent.putExtra("type",jsonObject.getIntValue("type"));
                        intent.putExtra("departmentInfo",jsonObject.getString("departmentInfo"));
                        startActivityForResult(intent,SELECT_DEPARTMENT);
                    }
                }
            }
        });
        // Same pattern for people: "selectedPersonInfo" and "ruleOutPersonInfo" are forwarded as
        // strings. The picker's own "type" extra in its result later decides whether the reply is
        // split into several people.
        webView.registerHandler("selectPerson", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    mfunction = callBackFunction;
                        Intent intent=new Intent(WebViewActivity.this,SelectPersonalActivity.class);
                        intent.putExtra("type",jsonObject.getIntValue("type"));
                              intent.putExtra("selectedPersonInfo",jsonObject.getString("selectedPersonInfo"));
                        intent.putExtra("ruleOutPersonInfo",jsonObject.getString("ruleOutPersonInfo"));
                        startActivityForResult(intent,SELECT_PERSON);
                    }
                }
            }
        });
        // Needs coarse location; on grant, request code 500 makes the shared listener open
        // NewAttendanceSetActivity.
        webView.registerHandler("gotoAddress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                AndPermission.with(WebViewActivity.this)
                        .requestCode(500)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .callback(listener)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(WebViewActivity.this, rationale).show();
                            }
                        })
                        .send();
            }
        });
        // Stores the callback before the null check, then opens the upload screen with maxSize,
        // typeChar and type. Its "upFiles" result string goes back to the page unchanged under
        // code 10086.
        webView.registerHandler("uploadfiles", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    mfunction = callBackFunction;
                    if (jsonObject != null) {
                        Intent intent = new Intent(WebViewActivity.this, WebUplodAdjunctActivity.class);
                        intent.putExtra("maxSize", jsonObject.getIntValue("maxSize"));
                        intent.putExtra("typeChar", jsonObject.getString("typeChar"));
                        intent.putExtra("type", jsonObject.getIntValue("type"));
                        startActivityForResult(intent, 10086);
                    }
                }
            }
        });
        // The raw payload string is the employee id, and no reply is sent.
        webView.registerHandler("gotoPersonnel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Intent intent=new Intent(WebViewActivity.this,UserDataActivity.class);
                intent.putExtra("employeeId",data);
                startActivity(intent);
            }
        });
        // The GUID and extension are wrapped as a one-item download request. The first URL the
        // server returns is either shown as an image or downloaded and handed to an installed
        // office app.
        webView.registerHandler("openFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (!TextUtils.isEmpty(data)) {
                    UpLoadFileBean bean = JSON.parseObject(data, new TypeReference<UpLoadFileBean>() {
                    });
                    // A missing GUID ends the call silently. So do an empty reply or a failure,
                    // since onFailure and onFinish are empty.
                    if (bean != null && !TextUtils.isEmpty(bean.getGuid())) {
                        DownloadFileDto downloadFileDto = new DownloadFileDto();
                        downloadFileDto.setFileGuid(bean.getGuid());
                        downloadFileDto.setExtensionName(bean.getFileExtName());
                        List<DownloadFileDto> list = new ArrayList<>();
                        list.add(downloadFileDto);
                        DownloadFileDto1 downloadFileDto1 = new DownloadFileDto1();
                        downloadFileDto1.setDownloadFileDto(list);
                        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                        addSubscription(apiService.getQiniuDownloadUrl(downloadFileDto1), new ResponseSubscriber<List<FileDownInfo>>() {
                            @Override
                            public void onSuccess(List<FileDownInfo> t) {
                                if (t != null && t.size() > 0) {
                                    String url = t.get(0).getFileUrl();

                                    // Cuts the query string first so the extension check sees only
                                    // the path: "a/b.png?e=1" becomes "a/b.png", and the switch
                                    // sees ".png".
                                    String filePath = url.indexOf("?") >= 0 ? url.substring(0, url.indexOf("?")) : url;
                                    // Takes the text from the last dot on. With no dot,
                                    // lastIndexOf gives -1, max turns it into 0, and the whole
                                    // path is compared and falls to default. Matching is
                                    // case-sensitive, so ".PNG" also goes to the download branch.
                                    switch (filePath.substring(Math.max(filePath.lastIndexOf("."), 0))) {
                                        case ".jpg":
                                        case ".jpeg":
                                        case ".png":
                                            Intent intent = new Intent(WebViewActivity.this, ImageDetailActivity.class);
                                            // A new int[2] holds zeros, so the viewer receives 0
                                            // for both start coordinates.
                                            int[] location = new int[2];
                                            intent.putExtra("locationX", location[0]);
                                            intent.putExtra("locationY", location[1]);
                                            // The unstripped URL, query included, goes to the
                                            // viewer.
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                            break;
                                            default:
                                                // Every other extension is downloaded through the
                                                // dialog, which reports the saved local path to the
                                                // callback.
                                                DownloadDialog dialog=new DownloadDialog(WebViewActivity.this,R.style.Dialog,url);
                                                dialog.setCallBack(new DownloadDialog.DownloadFinshCallBack() {
                                                    @Override
                                                    public void downdFinsh(String path) {
                                                        // The file is opened only if the package named here
                                                        // is installed. Otherwise a toast is shown and the
                                                        // store page for that package opens through
                                                        // ACTION_VIEW.
                                                        if (AndroidUtils.checkApkExist(WebViewActivity.this, "cn.wps.moffice_eng")) {
                                                            if (FileUtils.openFile(WebViewActivity.this, path)) {
                                                                Toast.makeText(WebViewActivity.this, " 打开文件成功", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(WebViewActivity.this, "打开文件失败", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(WebViewActivity.this, "您还未安装WPS", Toast.LENGTH_SHORT).show();
                                                            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=cn.wps.moffice_eng");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(intent);
                                                        }

                                                    }
                                                });
                                               dialog.setCancelable(true);
                                               // The back key can cancel the download dialog, but a
                                               // touch outside it cannot.
                                               dialog.setCanceledOnTouchOutside(false);
                                               dialog.show();

                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ResponseModel error) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });

                    }
                }
            }
        });
        // Opens FileRedActivity with the payload's "path" and "id" strings; nothing is returned to
        // the page.
        webView.registerHandler("readFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject= JSON.parseObject(data);
                    if(jsonObject!=null){
                        Intent intent=new Intent(WebViewActivity.this,FileRedActivity.class);
                        intent.putExtra("path",jsonObject.getString("path"));
                        intent.putExtra("id",jsonObject.getString("id"));
                        startActivity(intent);
                    }
                }
            }
        });
        // Keeps the base64 "pic" and the target "t" in fields, because the share runs later in the
        // listener's case 10011, and only after storage permission is granted.
        webView.registerHandler("shareImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject= JSON.parseObject(data);
                    if(jsonObject!=null){
                        sharimg=jsonObject.getString("pic");
                        shareType=jsonObject.getIntValue("t");

                        AndPermission.with(WebViewActivity.this)
                                .requestCode(10011)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .callback(listener)
                                .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(WebViewActivity.this, rationale).show();
                                    }
                                })
                                .send();
                    }
                }
            }
        });
        // Sends the fixed string to the page's "functionInJs" handler and logs the reply under tag
        // "aa"; nothing else depends on the reply.
        webView.callHandler("functionInJs", "aaaaa", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aa", data);
            }
        });
    }

    /**
     * First step of the sign flow. A non-zero ALLOW_MOCK_LOCATION setting stops it with a toast;
     * otherwise coarse location is requested with code 200, which the listener turns into a
     * location fix.
     */
    private void jugeAttendanceTimeRange() {
        boolean openAdm = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0; //"开启"或者"关闭"
        if (openAdm) {
            ToastUtil.showShort(WebViewActivity.this, "请关闭辅助模拟定位");
        } else {
            AndPermission.with(WebViewActivity.this)
                    .requestCode(200)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .callback(listener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(WebViewActivity.this, rationale).show();
                        }
                    })
                    .send();
        }
    }
    /**
     * There is no separate data load; initView does all the setup.
     */
    @Override
    protected void initData() {

    }
    /**
     * Base64 image from the last shareImage call, decoded only once permission arrives.
     */
    private String sharimg;
    private int shareType; // 分享目标平台,0：空，1：微信好友，2：微信朋友圈，3：qq好友
    /**
     * Given to each ShareAction below. Every callback is empty, so share start, success, error and
     * cancel give the user no feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    //定义一个回调接口
    protected PermissionListener listener = new PermissionListener() {
        //成功
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // One listener serves three request codes: 200 runs the sign flow, 500 opens
            // attendance settings and 10011 shares an image. Any other code does nothing here.
            switch (requestCode) {
                case 200:
                    // The loading dialog stays up across the location fix and the range check; it
                    // is closed either in positionState or in the failure branch below.
                    showLoadDialog("正在打卡中");
                    LocationUtil.getInstance().getAMaplocation(WebViewActivity.this, new LocationUtil.AMapLocationLis() {
                        @Override
                        public void onLocation(AMapLocation aMapLocation) {
                            // Error code 0 means a good fix. Any other value closes the dialog and
                            // shows a remind dialog whose buttons do nothing.
                            if (aMapLocation.getErrorCode() == 0) {
                                mapLocation = aMapLocation;
                                double latitude = mapLocation.getLatitude();//获取纬度
                                double longitude = mapLocation.getLongitude();//获取经度
                                address = mapLocation.getAddress();
                                // Longitude comes first: longitude 116.4 and latitude 39.9 give
                                // "116.4,39.9".
                                String gpsCoordinate=String.valueOf(longitude)+","+latitude;
                                AttendanceTimeRangeModel model = new AttendanceTimeRangeModel();
                                model.setTypeOfAttendanceId(signType);
                                model.setAttendancePosition(address);
                                model.setGpsCoordinate(gpsCoordinate);
                                // The presenter checks position and time range, and its answer
                                // arrives in positionState.
                                presenter.JugeAttendanceTimeRange(model);
                            } else {
                                cancelLoadDialog();
                                showRemindDialog("定位失败，请稍后再试", true, new RemindDialog.OnBtnClickListener() {
                                    @Override
                                    public void btnSure() {
                                    }

                                    @Override
                                    public void btnCancel() {
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 500:
                    Intent it = new Intent(WebViewActivity.this, NewAttendanceSetActivity.class);
                    startActivity(it);
                    break;
                case 10011:
                    // Decodes sharimg here. Only shareImage sets it, so this case relies on that
                    // handler having run first.
                    UMImage imageshare = new UMImage(WebViewActivity.this, base64ToBitmap(sharimg));
                    // 1, 2 and 3 pick WEIXIN, WEIXIN_CIRCLE and QQ; 0 or any other value shares
                    // nothing.
                    switch (shareType) {
                        case 1:
                            new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(imageshare)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 2:
                            new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(imageshare)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 3:
                            new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(imageshare)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                    }



                    break;
            }
        }

        //失败直接弹出对话框跳转到应用设置页面
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(WebViewActivity.this, deniedPermissions)) {
                // The settings dialog, with request code 300, appears only when a denial is
                // permanent. A plain denial ends quietly, and the page gets no reply.
                AndPermission.defaultSettingDialog(WebViewActivity.this, 300).show();
            }
        }
    };



    @Override
    public void signInSuccess() {
        // Tells the page to reload its sign state and ignores the reply; the same call follows a
        // sign-out.
        webView.callHandler("refreshState", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void signInFail(String error) {
        // The failure text from the presenter is shown as a toast; the page is not told.
        showToast(error);
    }

    @Override
    public void signOutSuccess() {
        webView.callHandler("refreshState", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void signOutFail(String error) {
        showToast(error);
    }

    @Override
    public void positionState(AttendanceTimeRangeForResponseModel model) {
        // Closes the loading dialog left from the location step before acting on the answer.
        cancelLoadDialog();
        // Rebuilds the coordinate from mapLocation in the same longitude-first format as the range
        // check, so both requests carry the same value.
        double latitude = mapLocation.getLatitude();
        double longitude = mapLocation.getLongitude();
         location=String.valueOf(longitude)+","+latitude;
        // positionState 1 with timeState 1 submits at once. positionState 1 with any other
        // timeState shows the server message and submits only on the sure button. Any other
        // positionState only shows a toast.
        if(model.getPositionState()==1){
            if(model.getTimeState()==1){
                SubmitWorkAttendanceModel model1=new SubmitWorkAttendanceModel();
                model1.setTypeOfAttendanceId(signType);
                model1.setAttendancePosition(address);
                model1.setGpsCoordinate(location);
                presenter.submitWorkAttendance(model1);
            }else {
                showRemindDialog(model.getMessage(), true, new RemindDialog.OnBtnClickListener() {
                    @Override
                    public void btnSure() {
                        SubmitWorkAttendanceModel model1=new SubmitWorkAttendanceModel();
                        model1.setTypeOfAttendanceId(signType);
                        model1.setAttendancePosition(address);
                        model1.setGpsCoordinate(location);
                        presenter.submitWorkAttendance(model1);
                    }
                    @Override
                    public void btnCancel() {
                    }
                });
            }
        } else{
            showToast("不能签到或签退");
        }
    }

    /**
     * The presenter created here is the one used as presenter above, and its results come back
     * through this activity's WebActivityView methods.
     */
    @Override
    protected WebPresenter getBasePresenter() {
        return new WebPresenterIml();
    }

    /**
     * Left empty; the title bar's left button is handled by the im_left listener set in initView.
     */
    @Override
    protected void onClickLeft() {

    }

    /**
     * Left empty without calling super, so the system back key doesn't close this screen. Leaving
     * goes through the title button or the page's backFirst call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker sends nothing, so the page's callback for that request is never
        // answered.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                   String str= data.getStringExtra("upFiles");
                    // Relies on mfunction having been stored by the upload handler; the result
                    // string is passed on as-is.
                    mfunction.onCallBack(str);
                    LogUtils.log(".....",str);
                    break;
                case SELECT_DEPARTMENT:
                    String ids=data.getStringExtra("Ids");
                    String names=data.getStringExtra("names");
                    // Null or empty ids send nothing. Ids and names are split on commas and paired
                    // by index: ids "3,7" with names "A,B" yield two models, (3, A) and (7, B),
                    // serialized as a JSON array. names must hold at least as many entries as ids.
                    if(ids!=null&&!ids.equals("")){
                        String[] id=ids.split(",");
                        String[] name=names.split(",");
                        List<SelectDepartmentModel> list=new ArrayList<>();
                        for (int i=0;i<id.length;i++){
                            SelectDepartmentModel model=new SelectDepartmentModel();
                            model.setId(id[i]);
                            model.setDepartmentName(name[i]);
                            list.add(model);
                        }
                        String json =JsonUtil.toJsonString(list);
                        mfunction.onCallBack(json);
                    }
                    break;
                case SELECT_PERSON:
                    String userNames=data.getStringExtra("userNames");
                    String userIds=data.getStringExtra("userIds");
                    String headGuid=data.getStringExtra("headGuid");
                    // Type 1, also the default when absent, treats each string as one person
                    // without splitting, so a name containing a comma stays whole. Any other type
                    // splits all three strings on commas and pairs them by index.
                    int type=data.getIntExtra("type",1);
                    if(userIds!=null){
                        String[] userids;
                        String[] usernames;
                        String[] headguids;
                        // A missing name list is treated as empty text.
                        if(userNames==null){
                            userNames="";
                        }
                        if(type==1){
                            userids=new String[]{userIds};
                            usernames=new String[]{userNames};
                            headguids=new String[]{headGuid};
                        }else {
                            userids=userIds.split(",");
                            usernames=userNames.split(",");
                            headguids=headGuid.split(",");
                        }

                        List<SelectPersonModel> list=new ArrayList<>();
                        for (int i=0;i<userids.length;i++){
                            SelectPersonModel model=new SelectPersonModel();
                            model.setId(userids[i]);
                            model.setName(usernames[i]);
                            model.setHeadGuid(headguids[i]);
                            list.add(model);
                        }
                        String json =JsonUtil.toJsonString(list);
                        mfunction.onCallBack(json);
                    }
                    break;
            }
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission 1.0.7 hands the results to the listener given with callback().
    }
}
