/*
 * Collects a new member's avatar, name, sex and birthday, then submits them with the
 * "invitation_code" extra to join a company. Tapping the avatar opens a popup; AndPermission
 * grants lead through the shared listener to the camera or gallery, and either result goes to
 * ClipImageActivity for cropping. The cropped file is then uploaded as base64, and the returned id
 * is kept in fileGuid. Save validates the form and calls presenter.joinCompany; joinSuccess then
 * logs in again, reloads member info, registers push and opens MainTabActivity. The fields
 * fileGuid, upLoadHead, six and tempFile carry state between these steps, and tempFile survives
 * recreation through the instance state.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bigkoo.pickerview.TimePickerView;
import com.qiniu.android.http.ResponseInfo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.CreateFileModel;
import com.dratatec.renzi.model.CreatePushModel;
import com.dratatec.renzi.model.FileUpCallBack;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UploadResponseModel;
import com.dratatec.renzi.model.req.FileUpParamerter;
import com.dratatec.renzi.presenter.PerfectPersonalDataPresenter;
import com.dratatec.renzi.presenter.iml.PerfectPersonalDataPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.SelectHeadImgWindow;
import com.dratatec.renzi.ui.widget.CheckBtnView;
import com.dratatec.renzi.ui.widget.clip.CircleImageView;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.QiniuUtils;
import com.dratatec.renzi.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PerfectPersonalDataActivity extends BasePresenterActivity<PerfectPersonalDataPresenter> implements CheckBtnView.OnCheckListener {

    private CircleImageView iv_head;
    private TextView tv_head;
    private EditText edt_name;
    private TextView tv_birthday;
    private CheckBtnView checkBtnView;
    /**
     * Rebuilt on every avatar tap in selectWindow; its own click handler dismisses it after each
     * choice.
     */
    private SelectHeadImgWindow swleImgWindow;

    /**
     * Passed unchanged to ClipImageActivity as the "type" extra; nothing in this class reassigns
     * it.
     */
    private int type = 1;
    /**
     * Sent as "sex" in the join request; stays 2 until onCheck first fires, after which it is only
     * ever 1 or 0.
     */
    private int six = 2;
    //相机
    private final static int REQUEST_CAPTURE = 100;
    //相册
    private final static int REQUEST_PICK = 101;
    //裁剪
    private final static int REQUEST_CROP_PHOTO = 102;
    //读取存储权限
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    //存储权限
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Camera output target: set in gotoCamera, read again in onActivityResult and kept across
     * activity recreation through the saved instance state.
     */
    private File tempFile;
    /**
     * Handler message codes: SET_GUID carries the file id in obj, and UPLOAD_FAIL carries nothing.
     */
    private static final int SET_GUID = 722;
    /**
     * Server id of the uploaded avatar, sent as "headerPic"; it stays null until an upload
     * succeeds.
     */
    private String fileGuid;
    private static final int UPLOAD_FAIL = 696;
    /**
     * Set to true once the camera or gallery returns an image, so perfectPersonalData can tell
     * whether an upload was expected.
     */
    private boolean upLoadHead;

    @Override
    protected PerfectPersonalDataPresenter getBasePresenter() {
        return new PerfectPersonalDataPresenterImpl();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_perfect_personal_data;
    }

    @Override
    protected void initView() {
        setTitle(R.string.perfect_data);
        setRight(R.string.save);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_head = (TextView) findViewById(R.id.tv_head);
        edt_name = (EditText) findViewById(R.id.edt_name);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        checkBtnView = (CheckBtnView) findViewById(R.id.check_view);
        checkBtnView.setOnCheckListener(this);
        // The activity is the click listener, so these taps arrive in onClick below.
        tv_birthday.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_head.setOnClickListener(this);
        // With the left icon hidden and onBackPressed overridden, the user has no way back until
        // the join succeeds.
        hideIvLeft();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch only adds this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_birthday:
                hideSoft();
                Calendar startDate = Calendar.getInstance();
                // The picker range runs from 1900-01-01 up to the current moment, so future
                // birthdays cannot be chosen.
                startDate.set(1900, 0, 1);
                Calendar endDate = Calendar.getInstance();
                //时间选择器
                TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // A picked date is shown as text such as "1990-05-07", and that text is
                        // what the save step later sends.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        tv_birthday.setText(format.format(date));
                    }
                })
                        .setTitleText("时间选择")
                        //年月日时分秒 的显示与否
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startDate, endDate)
                        .build();
                // The picker opens on today, the upper end of the range.
                pvCustomTime.setDate(Calendar.getInstance());
                pvCustomTime.show();
                break;

            case R.id.iv_head:
                selectWindow();
                break;
            case R.id.tv_head:
                selectWindow();
                break;
        }
    }

    private void selectWindow() {
        // Only the two image choices and cancel are handled; each one closes the popup.
        swleImgWindow = new SelectHeadImgWindow(PerfectPersonalDataActivity.this, new SelectHeadImgWindow.MyOnClickListener() {
            @Override
            public void myOnClick(int click_id) {
                switch (click_id) {
                    //相机
                    case R.id.btn_camera:
                        // Request code 1009 marks the camera path; listener.onSucceed matches it
                        // and calls gotoCamera.
                        AndPermission.with(PerfectPersonalDataActivity.this).requestCode(1009).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .callback(listener).rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(PerfectPersonalDataActivity.this, rationale).show();
                                    }
                                }).send();
                        // Dismissed right after the request is sent, because the grant result
                        // arrives later through the listener.
                        swleImgWindow.dismiss();
                        break;
                    //相册
                    case R.id.btn_photo:
                        // Request code 10011 marks the gallery path and leads to gotoPhoto in the
                        // listener.
                        AndPermission.with(PerfectPersonalDataActivity.this).requestCode(10011).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .callback(listener).rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(PerfectPersonalDataActivity.this, rationale).show();
                                    }
                                }).send();
                        swleImgWindow.dismiss();
                        break;
                    //取消
                    case R.id.btn_cancel:
                        swleImgWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // params is final so the dismiss listener can reset alpha on the same object that was
        // dimmed here.
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        //当弹出Popupwindow时，背景变半透明
        params.alpha = 0.5f;
        this.getWindow().setAttributes(params);

        swleImgWindow.setAnimationStyle(R.style.window_anim);
        swleImgWindow.setFocusable(true);
        swleImgWindow.setBackgroundDrawable(new PaintDrawable());
        swleImgWindow.showAtLocation(iv_head, Gravity.BOTTOM, 0, 0);
        //关闭popupwindow时背景恢复不透明
        swleImgWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                PerfectPersonalDataActivity.this.getWindow().setAttributes(params);
            }
        });
    }


    @Override
    public void onCheck(int selectedPosition) {

        // Position 0 stores 1 and any other position stores 0.
        if (selectedPosition == 0) {
            six = 1;
        } else {
            six = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only shows this toast and the screen stays open.
        Toast.makeText(this, "请先完善资料后再返回", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onClickBack() {
        super.onClickBack();
    }

    @Override
    protected void onClickRight() {
        String s = edt_name.getText().toString().trim();
        // The length counted is the trimmed character count plus whatever
        // StringUtil.countChineseChars returns. For example, three characters for which it returns
        // 2 give 5, which passes; the result must fall between 4 and 32 inclusive.
        if (s.length() + StringUtil.countChineseChars(s) < 4 || s.length() + StringUtil.countChineseChars(s) > 32) {
            showToast("姓名长度应为4-32个字符");
        } else {
            // The birthday is checked only after the name passes; the early return keeps the
            // loading dialog from opening.
            if (TextUtils.isEmpty(tv_birthday.getText().toString().trim())) {
                showToast("请选择生日");
                return;
            }
            // The dialog stays up after the request is sent; the joinSuccess callbacks close it.
            showLoadDialog(getResources().getString(R.string.on_commit));
            perfectPersonalData();
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread. That lets code that is not on that thread close the
     * dialog and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SET_GUID) {
                fileGuid = (String) msg.obj;
                showToast("头像上传成功");
                cancelLoadDialog();
            } else if (msg.what == UPLOAD_FAIL) {
                cancelLoadDialog();
                showToast("头像上传失败");
            }
        }
    };

    private void perfectPersonalData() {
        // This only warns; the request still goes out with a null "headerPic".
        if (fileGuid == null && upLoadHead) {
            showToast("头像上传失败");
        }
        // The company code is read from the launching intent and is null if the extra is absent.
        String invitationCode = getIntent().getStringExtra("invitation_code");
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", invitationCode);
        map.put("headerPic", fileGuid);
        // The name is sent as typed, without the trim used during validation; the birthday is
        // trimmed.
        map.put("name", edt_name.getText().toString());
        map.put("sex", six);
        map.put("birthday", tv_birthday.getText().toString().trim());
        presenter.joinCompany(map);
    }

    private void gotoPhoto() {
        Log.d("dev", "*****************打开图库********************");
        //跳转到调用系统图库
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wrapping the intent in a chooser lets the user pick among gallery apps; the result
        // returns under REQUEST_PICK.
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    private void gotoCamera() {
        Log.d("dev", "*****************打开相机********************");
        //用于保存调用相机拍照后所生成的文件
        tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app handles image capture, nothing is launched and the tap has no effect.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Above KITKAT the camera receives a FileProvider content URI; the authority string
            // must match a provider the app declares, or getUriForFile throws.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (tempFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, "com.dratatec.renzi.provider", tempFile);
                    LogUtils.log("AA", "photoURI:" + photoURI.toString());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, REQUEST_CAPTURE);
                }
            } else {
                // On KITKAT and below, a plain file URI is passed instead.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, REQUEST_CAPTURE);
            }
        }
    }

    private static String checkDirPath(String dirPath) {
        // An empty path returns "" without touching the file system; otherwise any missing
        // directories are created.
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only once the camera has been launched, so onActivityResult can
        // rebuild tempFile if the activity was recreated while the camera app was open.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only with a non-null bundle, but the key may still be missing, hence
        // the null check.
        String path = savedInstanceState.getString("tempFile");
        if (path != null) {
            tempFile = new File(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission 1.0.7 hands the results to the listener given with callback().
    }

    /**
     * Shared by both permission requests; the request code tells the camera request from the
     * gallery request.
     */
    protected PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 10011:
                    gotoPhoto();
                    break;
                case 1009:
                    gotoCamera();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(PerfectPersonalDataActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(PerfectPersonalDataActivity.this, 300).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image flow chains through three results: the capture or pick result starts the crop,
        // and REQUEST_CROP_PHOTO starts the upload.
        switch (requestCode) {
            case REQUEST_CAPTURE:
                //调用相机后返回
                if (resultCode == RESULT_OK) {
                    // This relies on tempFile, which is set in gotoCamera or restored from saved
                    // state.
                    Log.d("dev", "**********camera uri*******" + Uri.fromFile(tempFile).toString());
                    Log.d("dev", "**********camera path*******" + getRealFilePathFromUri(this, Uri.fromFile(tempFile)));
                    // upLoadHead is set before cropping, so backing out of the crop still leaves
                    // it true while fileGuid stays null.
                    upLoadHead = true;
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The gallery URI goes straight to the crop screen without being copied.
                    Uri uri = data.getData();
                    Log.d("dev", "**********pick path*******" + getRealFilePathFromUri(this, uri));
                    upLoadHead = true;
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns the cropped image as the result's data URI; a null
                    // URI skips the upload.
                    final Uri uri = data.getData();
                    if (uri != null) {
                        showLoadDialog("头像上传中");
                        // The URI is resolved to a file path so the file can be read and named.
                        String filePathFromUri = getRealFilePathFromUri(getApplicationContext(), uri);
                        ImageUtils.showHeadImg(PerfectPersonalDataActivity.this, iv_head, filePathFromUri);
                        // For "/sdcard/image/123.jpg" the extension is ".jpg" (dot included) and
                        // the file name below is "123"; the path is expected to contain a dot
                        // after its last slash.
                        int indexOf = filePathFromUri.lastIndexOf(".");
                        String filePost = filePathFromUri.substring(indexOf);
                        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                        FileUpParamerter fileUpParamerter = new FileUpParamerter();
                        fileUpParamerter.setFileName(filePathFromUri.substring(filePathFromUri.lastIndexOf("/") + 1, filePathFromUri.lastIndexOf(".")));
                        // The whole file is sent as base64 in the request body.
                        fileUpParamerter.setOriginalKHT(ImageUtils.fileToBase64(new File(filePathFromUri)));
                        fileUpParamerter.setFileExtension(filePost);
                        addSubscription(apiService.uploadFile(fileUpParamerter), new ResponseSubscriber<FileUpCallBack>() {
                            @Override
                            public void onSuccess(FileUpCallBack upCallBack) {
                                if (upCallBack != null) {
                                    showToast("头像上传成功");
                                    // The returned id becomes fileGuid; a later save sends it as
                                    // "headerPic".
                                    fileGuid = upCallBack.getFilePotoID();
                                    cancelLoadDialog();
                                }
                            }

                            @Override
                            public void onFailure(ResponseModel responseModel) {
                                // Failure goes through the handler, which closes the dialog and
                                // shows the failure toast.
                                handler.sendEmptyMessage(UPLOAD_FAIL);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateHead(final String token, final String key, final String fileGuid, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //七牛工具类
                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.setUploadListener(new QiniuUtils.UpLoadListener() {
                    @Override
                    public void uploadProgress(String key, double percent) {

                    }

                    @Override
                    public void uploadSuccess(String key, ResponseInfo info, JSONObject response) {
                        UploadResponseModel uploadResponseModel = JsonUtil.parseObject(response.toString(), UploadResponseModel.class);
                        List<CreateFileModel> modelList = new ArrayList<>();
                        CreateFileModel createFileModel = new CreateFileModel();
                        if (AppConfig.memberInfo.getPersonnel() != null) {
                            createFileModel.setOwner(AppConfig.memberInfo.getPersonnel().getId());
                        } else {
                            createFileModel.setOwner("00000000-0000-0000-0000-000000000000");
                        }
                        createFileModel.setFileKey(key);
                        createFileModel.setFileHash(uploadResponseModel.getHash());
                        createFileModel.setFileGuid(fileGuid);
                        createFileModel.setFileName(filePath);
                        createFileModel.setSize((int) FileSizeUtil.getFileOrFilesSize(filePath, FileSizeUtil.SIZETYPE_KB));
                        modelList.add(createFileModel);
                        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                        addSubscription(apiService.createFileRecords(modelList), new ResponseSubscriber<ResponseModel>() {
                            @Override
                            public void onSuccess(ResponseModel responseModel) {
                                Message obtain = handler.obtainMessage();
                                obtain.what = SET_GUID;
                                obtain.obj = fileGuid;
                                handler.sendMessage(obtain);
                            }

                            @Override
                            public void onFailure(ResponseModel responseModel) {
                                Message obtain1 = handler.obtainMessage();
                                obtain1.what = UPLOAD_FAIL;
                                handler.sendMessage(obtain1);
                                showToast(responseModel.getResultMsg());
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }

                    @Override
                    public void uploadFail() {

                    }
                });
                qiniuUtils.uploadFile(filePath, key, token);
            }
        }).start();
    }

    /**
     * A null URI starts nothing; otherwise the cropped result comes back under REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", this.type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * A null or "file" scheme gives the URI path directly. A "content" scheme queries the media
     * DATA column, and any other scheme returns null.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // A provider without the DATA column gives index -1 and leaves the result
                    // null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    public void updateSuccess(MemberInforMationModel memberInforMationModel) {

    }

    public void updateFailure(ResponseModel responseModel) {

    }

    /**
     * The steps run in a fixed order: re-login with the stored credentials, save the new tokens,
     * load employee info, register push, then open the main screen. Each step starts only from the
     * previous step's success callback.
     */
    public void joinSuccess() {
        showToast("加入公司成功！");
        String loginPhone = (String) PrefsUtil.get(this, "LOGIN_PHONE", "");
        String loginPassword = (String) PrefsUtil.get(this, "LOGIN_PASSWORD", "");
        // The stored password is sent as its MD5 hash from StringUtils.md5, and the stored phone
        // is sent as is; both default to empty strings if missing.
        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).login(loginPhone, StringUtils.md5(loginPassword)), new ResponseSubscriber<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                // The tokens go both to AppConfig, for requests in this process, and to
                // preferences for later launches; the getEmployee call below depends on them.
                AppConfig.accessToken = loginModel.getAccessToken();
                AppConfig.sessionKey = loginModel.getRefreshToken();

                PrefsUtil.put(PerfectPersonalDataActivity.this, "ACCESS_TOKEN", AppConfig.accessToken);
                PrefsUtil.put(PerfectPersonalDataActivity.this, "REFRESH_TOKEN", AppConfig.sessionKey);

                LogUtils.log("Constant.USER_TOKEN updated");
                ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                addSubscription(apiService.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
                    @Override
                    public void onSuccess(MemberInforMationModel memberInforMationModel) {
                        // Member info is cached in memory and in preferences under "USER_INFO".
                        AppConfig.memberInfo = memberInforMationModel;
                        PrefsUtil.putObject(PerfectPersonalDataActivity.this, "USER_INFO", AppConfig.memberInfo);

                        // AppConfig.state becomes 1 only when an employee record exists and
                        // reports being a manager; otherwise it is 0.
                        if (memberInforMationModel.getEmployee() != null) {
                            if (memberInforMationModel.getEmployee().getManager()) {
                                AppConfig.state = 1;
                            } else {
                                AppConfig.state = 0;
                            }
                        } else {
                            AppConfig.state = 0;
                        }

                        String device = AndroidUtils.getDeviceId(getApplicationContext());
                        String deviceName = AndroidUtils.getDeviceName();
                        String deviceVersion = AndroidUtils.getBuildVersion();
                        // The account is the current millis followed by the phone number; for
                        // example, a time of 1000 and phone "555" give "1000555".
                        String account = System.currentTimeMillis() + AppConfig.memberInfo.getPersonnel().getCellPhone();
                        String appVersion = AndroidUtils.getVersionName(PerfectPersonalDataActivity.this.getApplicationContext());
                        String ip = AndroidUtils.getPsdnIp();
                        final CreatePushModel createPushModel = new CreatePushModel();
                        createPushModel.setDevice(device);
                        createPushModel.setDeviceName(deviceName);
                        createPushModel.setDeviceVersion(deviceVersion);
                        createPushModel.setAccount(account);
                        createPushModel.setPlatform(1);
                        createPushModel.setAppVersion(appVersion);
                        createPushModel.setIp(ip);
                        // The cloud push account is bound only when the push service instance is
                        // available; the outcome is only logged.
                        if (PushServiceFactory.getCloudPushService() != null) {
                            PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    LogUtils.log(s);
                                }

                                @Override
                                public void onFailed(String s, String s1) {
                                    LogUtils.log(s + s1);
                                }
                            });
                        }
                        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                        // The push registration result is only logged and does not affect
                        // navigation.
                        addSubscription(apiService.createPush(createPushModel), new ResponseSubscriber<ResponseModel>() {
                            @Override
                            public void onSuccess(ResponseModel responseModel) {
                                LogUtils.log(responseModel.toString());
                            }

                            @Override
                            public void onFailure(ResponseModel responseModel) {
                                LogUtils.log(responseModel.getResultMsg());
                            }

                            @Override
                            public void onFinish() {

                            }
                        });

                        // Navigation happens right after the push calls are started, without
                        // waiting for their results.
                        cancelLoadDialog();
                        // The incoming intent is reused, so its extras, including the invitation
                        // code, carry over to MainTabActivity.
                        Intent intent = getIntent();
                        intent.setClass(PerfectPersonalDataActivity.this, MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseModel responseModel) {
                        // If employee info fails to load, the user stays on this screen with the
                        // new tokens already saved.
                        cancelLoadDialog();
                        showToast("获取基本信息失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // If login fails, the server's message is shown and the user stays on this screen.
                cancelLoadDialog();
                showToast(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
