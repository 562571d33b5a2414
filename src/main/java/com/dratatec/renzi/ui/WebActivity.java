/*
 * Hosts a web page inside a WebView and links it to native screens and services through a
 * JavaScript bridge named "appTools". The page's calls reach AndroidToJs, whose listener starts
 * pickers, uploads, file opening, sharing and attendance. Native results go back by loading
 * "javascript:window.tools.*" URLs. Attendance runs in a fixed order: signIn or signOut, the
 * mock-location check, permission request 200, a location fix, presenter.JugeAttendanceTimeRange,
 * positionState, submitWorkAttendance, then signInSuccess or signOutSuccess. Fields such as
 * signType, mapLocation, address, sharimg and shareType carry state from a bridge call into the
 * later asynchronous callbacks.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.dratatec.renzi.AndroidToJs;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ScreenUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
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
 * 网页
 */
public class WebActivity extends BasePresenterActivity<WebPresenter> implements WebActivityView {

    /**
     * Start page of the WebView, and the host that shouldOverrideUrlLoading keeps inside the app;
     * set from the launch intent in getContentView.
     */
    private String URL = "";
    private WebView webView;
    private AndroidToJs androidToJs;
    private int type;
    /**
     * 1 for sign-in and 2 for sign-out; sent as typeOfAttendanceId in both the range check and the
     * final submission.
     */
    private int signType;
    /**
     * Set only when a location fix succeeds (error code 0), just before the range check is sent;
     * positionState reads its coordinates.
     */
    AMapLocation mapLocation;
    /**
     * Coordinates as "longitude,latitude", longitude first.
     */
    String location;
    /**
     * Readable address from the last successful fix, sent as attendancePosition in both requests.
     */
    private String address;
    private String extraMap;//消息推送传过来的数据
    /**
     * Base64 image data kept until the storage permission is granted; the request 10011 branch
     * decodes it.
     */
    private String sharimg;//分享的内容
    /**
     * Picks the share target in the request 10011 branch: 1, 2 or 3; any other value shares
     * nothing.
     */
    private int shareType;//分享的类型

    /**
     * Request codes that onActivityResult uses to send each picker's result to the right page
     * function.
     */
    private static final int SELECT_DEPARTMENT = 598;
    private static final int SELECT_PERSON = 926;

    @Override
    protected int getContentView() {
        // initView loads URL, so the launch extras read here must be in place by then.
        type = getIntent().getIntExtra("type",0);
        URL = getIntent().getStringExtra("url");
        extraMap = getIntent().getStringExtra("extraMap");
        // A push payload is a JSON object; a non-empty "url" field in it replaces the "url" extra,
        // so the notification's own page opens.
        if(!TextUtils.isEmpty(extraMap)) {
            String video = JSON.parseObject(extraMap).getString("url");
            if (!TextUtils.isEmpty(video)){
                URL = video;
            }
        }
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //实现界面自动上移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        webView = (WebView) findViewById(R.id.web_app_web_view);
        // Top padding equal to the status bar height keeps page content below the status bar.
        webView.setPadding(0,ScreenUtil.getStatusBarHeight(getApplicationContext()),0,0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page reaches the bridge as window.appTools; the listener set on androidToJs further
        // down handles each call.
        androidToJs=new AndroidToJs(this);
        webView.addJavascriptInterface(androidToJs, "appTools");
        //设置是否允许JavaScript代码打开window
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        //关闭DOM storage缓存机制
        webSettings.setDomStorageEnabled(false);
        webView.loadUrl(URL);

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //其它站点的网页交给外部浏览器打开
                String host = Uri.parse(url).getHost();
                if (host != null && !host.equalsIgnoreCase(Uri.parse(URL).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                //令牌只交给本服务器的网页
                if (!Uri.parse(ServerUrl.NET_BASE_URL.getUrl()).getHost().equalsIgnoreCase(Uri.parse(s).getHost())) {
                    return;
                }
                // 100 ms after the page finishes, calls window.tools.sendToken with the access
                // token as a quoted string and AppConfig.state written unquoted, so the page
                // receives state as a JavaScript literal.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.tools.sendToken('"+ AppConfig.accessToken+"',"+AppConfig.state+")");

                    }
                },100);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

        });

        // Each method below runs when the page calls the bridge.
        androidToJs.setListener(new AndroidToJs.AndroidToJsListener() {
            @Override
            public void signIn() {
                // signType must be set before the check starts, because the location callback and
                // positionState read it later.
                signType = 1;
                jugeAttendanceTimeRange();
            }

            @Override
            public void signOut() {
                signType = 2;
                jugeAttendanceTimeRange();
            }

            @Override
            public void selectDepartment(int type, String departmentInfo) {
                Intent intent = new Intent(WebActivity.this, SelectDepartmentActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("departmentInfo",departmentInfo);
                startActivityForResult(intent, SELECT_DEPARTMENT);
            }

            @Override
            public void selectPerson(int type, String ruleOutPersonInfo, String selectedPersonInfo) {
                Intent intent = new Intent(WebActivity.this, SelectPersonalActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("selectedPersonInfo",selectedPersonInfo);
                intent.putExtra("ruleOutPersonInfo",ruleOutPersonInfo);

                startActivityForResult(intent, SELECT_PERSON);
            }

            @Override
            public void gotoAddress() {
                // Needs coarse location under request code 500; once granted, the shared listener
                // opens NewAttendanceSetActivity. A rationale dialog is shown when the system asks
                // for one.
                AndPermission.with(WebActivity.this)
                        .requestCode(500)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .callback(listener)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                AndPermission.rationaleDialog(WebActivity.this, rationale).show();
                            }
                        })
                        .start();
            }
            //上传附件
            @Override
            public void uploadfiles(int maxSize, String typeChar, int type) {
                // The page's size limit, allowed type string and mode go to the upload screen; its
                // "upFiles" result returns under request code 10086.
                Intent intent = new Intent(WebActivity.this,WebUplodAdjunctActivity.class);
                intent.putExtra("maxSize",maxSize);
                intent.putExtra("typeChar",typeChar);
                intent.putExtra("type",type);
                startActivityForResult(intent, 10086);
            }

            @Override
            public String getToken() {
                Map<String,Object> map = new HashMap<>();
                map.put("token",AppConfig.accessToken);
                map.put("isAdmin",AppConfig.state);
                return JsonUtil.toJsonString(map);
            }

            @Override
            public void share(String content, int type) {
               //分享
                sharimg = content;
                shareType = type;
                AndPermission.with(WebActivity.this)
                        .requestCode(10011)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(listener)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                AndPermission.rationaleDialog(WebActivity.this, rationale).show();
                            }
                        })
                        .start();
            }

            @Override
            public void gotoPersonnel(String userdId) {
                //跳转个人档案
                Intent intent = new Intent(WebActivity.this, UserDataActivity.class);
                intent.putExtra("employeeId",userdId);
                startActivity(intent);
            }

            @Override
            public void openFile(String guid) {
                // The argument is an UpLoadFileBean serialized as JSON, not a bare guid. An empty
                // string, or a bean without a guid, does nothing.
                if(!TextUtils.isEmpty(guid)){
                    UpLoadFileBean upLoadFileBean = JSON.parseObject(guid, new TypeReference<UpLoadFileBean>(){});
                        if(upLoadFileBean!=null&&!TextUtils.isEmpty(upLoadFileBean.getGuid())){

                            // The server expects a list of files wrapped in DownloadFileDto1, so
                            // this single file is sent as a one-item list.
                            DownloadFileDto downloadFileDto = new DownloadFileDto();
                            downloadFileDto.setFileGuid(upLoadFileBean.getGuid());
                            downloadFileDto.setExtensionName(upLoadFileBean.getFileExtName());

                            List<DownloadFileDto> list = new ArrayList<>();
                            list.add(downloadFileDto);
                            DownloadFileDto1 downloadFileDto1 = new DownloadFileDto1();
                            downloadFileDto1.setDownloadFileDto(list);

                            ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                            addSubscription(apiService.getQiniuDownloadUrl(downloadFileDto1), new ResponseSubscriber<List<FileDownInfo>>() {
                                @Override
                                public void onSuccess(List<FileDownInfo> list) {
                                    // Only the first returned download URL is used; an empty or
                                    // null list does nothing.
                                    if(list!=null&&list.size()>0) {
                                        final String fileUrl = list.get(0).getFileUrl();//获取下载地址
                                        // The query string is dropped before the extension is
                                        // taken. Example: ".../report.pdf?e=1" becomes
                                        // ".../report.pdf", giving ".pdf" and the download branch.
                                        String filePathPart = fileUrl.contains("?") ? fileUrl.substring(0, fileUrl.indexOf("?")) : fileUrl;
                                        String fileType = filePathPart.substring(filePathPart.lastIndexOf("."));
                                        // The match is case-sensitive: only ".jpg" and ".jpeg"
                                        // open in the image viewer, so ".JPG" or ".png" goes to
                                        // the download dialog.
                                        switch (fileType) {
                                            case ".jpg":
                                            case ".jpeg":

                                                Intent intent = new Intent(WebActivity.this, ImageDetailActivity.class);
                                                // The new array is zero-filled, so locationX and
                                                // locationY are both sent as 0.
                                                int[] location = new int[2];
                                                intent.putExtra("locationX",location[0]);
                                                intent.putExtra("locationY",location[1]);
                                                intent.putExtra("url",fileUrl);
                                                startActivity(intent);
                                                break;
                                            default:

                                                DownloadDialog dialog = new DownloadDialog(WebActivity.this,R.style.Dialog,fileUrl);
                                                dialog.setCallBack(new DownloadDialog.DownloadFinshCallBack() {
                                                    @Override
                                                    public void downdFinsh(String filePath) {
                                                        // After the download, the file is opened only if one
                                                        // particular office app package is installed;
                                                        // otherwise a toast is shown and an install page
                                                        // opens in a browser.
                                                        boolean net = AndroidUtils.checkApkExist(WebActivity.this,"cn.wps.moffice_eng");
                                                        if(net){
                                                            boolean isSuccess = FileUtils.openFile(WebActivity.this,filePath);
                                                            if(isSuccess)
                                                            {
                                                                Toast.makeText(WebActivity.this," 打开文件成功",Toast.LENGTH_SHORT).show();
                                                            }
                                                            else
                                                            {
                                                                Toast.makeText(WebActivity.this,"打开文件失败",Toast.LENGTH_SHORT).show();
                                                            }
                                                        }else {
                                                            Toast.makeText(WebActivity.this,"您还未安装WPS",Toast.LENGTH_SHORT).show();
                                                            Uri data = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=cn.wps.moffice_eng");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, data);
                                                            WebActivity.this.startActivity(intent);

                                                        }

                                                    }
                                                });
                                                // Back can close the dialog, but touches outside it
                                                // cannot.
                                                dialog.setCancelable(true);
// 该方法使dialog点击弹出之外的地方不消失
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();
                                                break;
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(ResponseModel model) {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });

                        }

                }
            }
        });

    }

    @Override
    protected void onClickLeft() {
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onBackPressed() {
        //不响应事件
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the WebView has history, without navigating. Otherwise it goes to
        // super, which leads to onBackPressed, and that does nothing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected WebPresenter getBasePresenter() {
        return new WebPresenterIml();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

            //签到状态滴点回调
    @Override
    public void positionState(AttendanceTimeRangeForResponseModel model) {
        cancelLoadDialog();
        double latitude = mapLocation.getLatitude(); //获取纬度
        double longitude = mapLocation.getLongitude(); //获取经度
        location = longitude +","+ latitude;
        // positionState 1 and timeState 1 submit at once. positionState 1 with another timeState
        // shows the server message and submits only on confirm. Any other positionState only shows
        // a toast.
        if(model.getPositionState() == 1){
            if(model.getTimeState() == 1){
                SubmitWorkAttendanceModel model1 = new SubmitWorkAttendanceModel();
                model1.setTypeOfAttendanceId(signType);
                model1.setAttendancePosition(address);
                model1.setGpsCoordinate(location);
                presenter.submitWorkAttendance(model1);
            }else {
                showRemindDialog(model.getMessage(), true, new RemindDialog.OnBtnClickListener() {
                    @Override
                    public void btnSure() {
                        SubmitWorkAttendanceModel model1 = new SubmitWorkAttendanceModel();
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
        }else {
            showToast("不能签到或签退");
        }
    }

    @Override
    public void signInSuccess() {
        // Asks the page to reload its attendance state after a successful sign-in.
        webView.loadUrl("javascript:window.tools.refreshState()");
    }

    @Override
    public void signInFail(String msg) {
        showToast(msg);
    }

    @Override
    public void signOutSuccess() {
        // Same page refresh after a successful sign-out.
        webView.loadUrl("javascript:window.tools.refreshState()");
    }

    @Override
    public void signOutFail(String msg) {
        showToast(msg);
    }



    //将base64转换为bitmap
    public static Bitmap base64ToBitmap(String base64Data){
        byte[] bytes = Base64.decode(base64Data,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //转义后才能放进JavaScript单引号字符串
    private static String escapeJs(String value){
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; cancelled pickers send nothing to the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_DEPARTMENT:  //部门
                    // Ids and names come as parallel comma-separated strings, paired by index.
                    // Example: "3,7" and "HR,IT" give [{id:3, departmentName:HR}, {id:7,
                    // departmentName:IT}]. A null or empty id string sends nothing.
                    String departmentId = data.getStringExtra("Ids");
                    String departmentNames = data.getStringExtra("names");
                    if (departmentId == null || departmentId.equals("")) {

                    } else {
                        String[] ids = departmentId.split(",");
                        String[] names = departmentNames.split(",");
                        List<SelectDepartmentModel> list = new ArrayList<>();
                        for (int i = 0; i < ids.length; i++) {
                            SelectDepartmentModel model = new SelectDepartmentModel();
                            model.setId(ids[i]);
                            model.setDepartmentName(names[i]);
                            list.add(model);
                        }
                        String departments = JsonUtil.toJsonString(list);
                        webView.loadUrl("javascript:window.tools.setDepartments('"+escapeJs(departments)+"')");
                    }
                    break;
                case SELECT_PERSON:  //人员
                    String personId = data.getStringExtra("userIds");
                    String personNames = data.getStringExtra("userNames");
                    String personHeads = data.getStringExtra("headGuid");
                    // Type 1 (the default) is single selection: each string is used whole as one
                    // entry. Other types split all three strings on commas and pair them by index.
                    // Null names become "".
                    int type = data.getIntExtra("type", 1);
                    if (personId != null) {
                        personNames = personNames == null ? "" : personNames;
                        String[] ids;
                        String[] names;
                        String[] headGuids;
                        if (type == 1) {
                            ids = new String[]{personId};
                            names = new String[]{personNames};
                            headGuids = new String[]{personHeads};
                        } else {
                            ids = personId.split(",");
                            names = personNames.split(",");
                            headGuids = personHeads.split(",");
                        }
                        List<SelectPersonModel> list = new ArrayList<>();
                        for (int i = 0; i < ids.length; i++) {
                            SelectPersonModel model = new SelectPersonModel();
                            model.setId( ids[i]);
                            model.setName(names[i]);
                            model.setHeadGuid( headGuids[i]);
                            list.add(model);
                        }
                        String persons = JsonUtil.toJsonString(list);
                        webView.loadUrl("javascript:window.tools.setPersons('"+escapeJs(persons)+"')");
                    }
                    break;

                case 10086:

                    // Passed to window.tools.callbackfiles unchanged, whether it holds one object
                    // or an array.
                    String obj = data.getStringExtra("upFiles");//单个对象或者数组
                    webView.loadUrl("javascript:window.tools. callbackfiles('"+ escapeJs(obj)+"')");
                    LogUtils.log(".....",obj);
                    break;
            }
        }
    }

    //判断时候允许签到或签退
    private void jugeAttendanceTimeRange(){


      // When the system mock-location setting is non-zero, a toast asks the user to turn it off
      // and the sign action stops before any permission or location request.
      boolean isWZMNDW = (Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0); //true为开启模拟位置参数，默认为false，即关闭


        if(isWZMNDW){
            ToastUtil.showShort(this,"请关闭辅助模拟定位");
            return;
        }

        // Request code 200 routes the grant to the attendance branch of the shared listener.
        AndPermission.with(this)
                .requestCode(200)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(listener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(WebActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Shared by all three permission requests: 200 starts attendance, 500 opens attendance
     * settings, and 10011 shares the stored image.
     */
    protected PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode){
                case 200:
                    // This loading dialog stays up through the location fix and the range check;
                    // positionState or the location-failure branch closes it.
                    showLoadDialog("正在打卡中");
                    LocationUtil.getInstance().getAMaplocation(WebActivity.this, new LocationUtil.AMapLocationLis() {
                        @Override
                        public void onLocation(AMapLocation aMapLocation) {
                            // Error code 0 means the fix succeeded. mapLocation and address are
                            // stored before the presenter call, because positionState reads them.
                            if (aMapLocation.getErrorCode() == 0) {
                                mapLocation = aMapLocation;
                                //获取地址相关的参数信息
                                double dingWeiLa =  aMapLocation.getLatitude(); //获取纬度
                                double dingWeiLong = aMapLocation.getLongitude(); //获取经度
                                address = aMapLocation.getAddress(); //获取地址
                                String GPSCoordinate = dingWeiLong + "," + dingWeiLa;
                                AttendanceTimeRangeModel model = new AttendanceTimeRangeModel();
                                model.setTypeOfAttendanceId(signType);
                                model.setAttendancePosition(address);
                                model.setGpsCoordinate(GPSCoordinate);
                                presenter.JugeAttendanceTimeRange(model);
                            } else {
                                // On failure the loading dialog closes and a notice appears whose
                                // buttons do nothing, so the user must start the sign action
                                // again.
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
                    Intent intent = new Intent(WebActivity.this, NewAttendanceSetActivity.class);
                    startActivity(intent);
                    break;

                case 10011:


                    // Decodes the image data that share() stored in sharimg.
                    UMImage image = new UMImage(WebActivity.this, base64ToBitmap(sharimg));

                    switch (shareType){
                        // Share targets: 1 is SHARE_MEDIA.WEIXIN, 2 is WEIXIN_CIRCLE and 3 is QQ,
                        // each sending the image with umShareListener.
                        case 1:
                            new ShareAction(WebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)//分享内容
                                    .setCallback(umShareListener)//回调监听器
                                    .share();
                            break;
                        case 2:
                            new ShareAction(WebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(image)//分享内容
                                    .setCallback(umShareListener)//回调监听器
                                    .share();
                            break;

                        case 3:
                            new ShareAction(WebActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(image)//分享内容
                                    .setCallback(umShareListener)//回调监听器
                                    .share();

                            break;
                    }
                    break;
            }


        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only a permanent denial shows the settings dialog (request code 300); an ordinary
            // denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(WebActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(WebActivity.this, 300).show();
            }
        }
    };



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission 1.0.7 hands the results to the listener given with callback().

    }

    /**
     * Every share callback is empty, so the page is never told whether sharing succeeded, failed
     * or was cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
