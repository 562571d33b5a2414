/*
 * Runs the screen where a newly signed-in user completes a profile (name, head image, sex,
 * department, post and birthday) before the main tabs open. The head image goes from a popup,
 * through a runtime permission request, to the camera or gallery, then to ClipImageActivity for
 * cropping; onActivityResult uploads the cropped file and keeps the returned id in the static
 * fileGuid. Each picker screen reports back through onActivityResult under its own request code
 * and fills a view or the departmentId/postId fields. The complete button validates those fields
 * and then chains four calls: profile update, a fresh login with the stored phone and password, an
 * employee fetch, and push registration. Back presses are swallowed, so the only way out is the
 * successful chain, which starts MainTabActivity and finishes this screen.
 */
package com.dratatec.renzi.ui;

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
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.KeyboardUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.CompanyManagerModel;
import com.dratatec.renzi.model.CreateFileModel;
import com.dratatec.renzi.model.CreatePushModel;
import com.dratatec.renzi.model.FileUpCallBack;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UploadResponseModel;
import com.dratatec.renzi.model.req.FileUpParamerter;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.dialog.SelectHeadImgWindow;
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
import java.util.List;

import org.json.JSONObject;

/**
 * Every request code declared below must stay distinct, because onActivityResult tells the results
 * apart only by that code.
 */
public class PerfectPersonalDataCreateActivity extends BaseActivity {

    private EditText edt_name;
    private CircleImageView iv_head;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_department, tv_pos, tv_birthday, tv_update_head;

    private final static int SELECT_SEX = 400;//选择性别
    private SelectHeadImgWindow swleImgWindow;
    /**
     * Camera (100) and gallery (101) results both lead to the crop screen, whose result (102)
     * triggers the upload.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private String departmentId;// 部门ID
    private String postId;// 职位ID
    private static final int SELECT_DEPARTMENT = 480;// 当选择部门时候的标记

    /**
     * Equals 25 in decimal, so it does not clash with the other request codes.
     */
    private static final int SELECT_POS = 0x00000019;// 当选择职位时候的标记

	private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;

	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

	/**
	 * Camera output file created in gotoCamera and read back when REQUEST_CAPTURE returns; its
	 * path is saved and restored across activity recreation.
	 */
	private File tempFile;

	/**
	 * Id of the uploaded head image, sent as the head picture on submit and null until an upload
	 * succeeds; being static, a value from an earlier instance of this activity stays until it is
	 * overwritten.
	 */
	private static String fileGuid;
	//上传文件的id
	private static final int SET_GUID = 0x000002D2;
	//头像上传失败
	private static final int UPLOAD_FAIL = 0x000002B8;

	/**
	 * Built in getContentView and used for the profile update, the image upload and the file
	 * records.
	 */
	private ApiService apiStores;

	/**
	 * Passed unchanged to ClipImageActivity as its "type" extra.
	 */
	private int type = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages posted from updateHead's worker thread are handled on that thread.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    	    super.handleMessage(msg);
    		// SET_GUID carries the new image id in msg.obj; both branches close the loading dialog
    		// opened before the upload.
    		if(msg.what == SET_GUID){
    			fileGuid = (String) msg.obj;
    			showToast("头像上传成功");
				cancelLoadDialog();
    		}else if(msg.what == UPLOAD_FAIL){
    			showToast("头像上传失败");
				cancelLoadDialog();
    		}
    	};
    };

	/**
	 * 权限申请结果回调：1101为拍照，1102为图库
	 */
	protected PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			// These codes must match the requestCode values passed in selectWindow; any other code
			// is ignored.
			switch (requestCode) {
				case 1101:
					gotoCamera();
					break;
				case 1102:
					gotoPhoto();
					break;
				default:
					break;
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// The settings dialog appears only when a permission was denied with "don't ask
			// again". Otherwise nothing happens, and the user has to tap the button again.
			if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(PerfectPersonalDataCreateActivity.this, deniedPermissions)) {
				com.yanzhenjie.permission.AndPermission.defaultSettingDialog(PerfectPersonalDataCreateActivity.this, 300).show();
			}
		}
	};

    @Override
    protected int getContentView() {
		// Creating the Retrofit service here makes apiStores available before any click handler
		// can use it.
		apiStores= RetrofitClient.getRetrofit().create(ApiService.class);
        return R.layout.activity_perfect_personal_data_create;
    }

    @Override
    protected void initView() {

		// Stores the current AppConfig.memberInfo under USER_INFO; the employee fetch after submit
		// overwrites it.
		PrefsUtil.putObject(this, "USER_INFO", AppConfig.memberInfo);

        setTitle(R.string.perfect_personal_data);
        setRight(R.string.complete);

        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        edt_name = (EditText) findViewById(R.id.edt_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_pos = (TextView) findViewById(R.id.tv_pos);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_update_head = (TextView) findViewById(R.id.tv_update_head);
        // The default picture stays until a cropped image is loaded in onActivityResult.
        iv_head.setImageResource(R.drawable.headimg_default);
        // Each clickable view below is handled in onClick, dispatched by view id.
        iv_head.setOnClickListener(this);
        tv_update_head.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_pos.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        hideIvLeft();
        // The phone number comes from the LOGIN_PHONE preference and falls back to an empty
        // string.
        tv_phone.setText((String) PrefsUtil.get(this, "LOGIN_PHONE",""));

    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen; it only shows a hint.
        Toast.makeText(this,"请先完善资料后再返回",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onClickRight() {
        //判断资料是否完整，然后请求接口存储数据
		String name = edt_name.getText().toString().trim();
		// The weighted length is name.length() plus StringUtil.countChineseChars(name). For a
		// two-character name where that helper returns 2, the sum is 4 and passes; a three-letter
		// name where it returns 0 sums to 3 and is rejected.
		if(name.length()+StringUtil.countChineseChars(name)<4 || name.length()+StringUtil.countChineseChars(name) >32){
			showToast("姓名长度应为4-32个字符");
		}else if(!StringUtils.isCompanyName(name)){
			showToast("公司名称限制为汉字、数字、字母");
		}else if (TextUtils.isEmpty(tv_sex.getText().toString().trim())){
			showToast("请完善个人资料！");
		}else if (TextUtils.isEmpty(tv_birthday.getText().toString().trim())){
			showToast("请完善个人资料！");
		}else if (departmentId ==null || departmentId.equals("")){
			showToast("请完善个人资料！");
		}else if (postId ==null || postId.equals("")){
			showToast("请完善个人资料！");
		}else {
		    // The success path of the employee fetch and every onFailure in the chain below cancel
		    // this dialog.
		    showLoadDialog(R.string.on_commit);
			CompanyManagerModel companyModel = new CompanyManagerModel();
			companyModel.setName(edt_name.getText().toString().trim());
			// This is null when no head image upload has succeeded.
			companyModel.setHederPic(fileGuid);
			// Maps the displayed text back to a code: man gives 1, woman gives 0, and any other
			// non-empty text gives 2.
			if (tv_sex.getText().toString().trim().equals(getResources().getString(R.string.man))){
				companyModel.setGenderType(1);
			}else if (tv_sex.getText().toString().trim().equals(getResources().getString(R.string.woman))){
				companyModel.setGenderType(0);
			}else companyModel.setGenderType(2);
			companyModel.setDepartmentId(departmentId);
			// The department and post names are read from the views that onActivityResult filled,
			// paired with the ids kept in the fields.
			companyModel.setDepartmentName(tv_department.getText().toString());
			companyModel.setPostId(postId);
			companyModel.setPostName(tv_pos.getText().toString());
			// The birthday is in the yyyy-MM-dd form written by the date picker.
			companyModel.setBirthday(tv_birthday.getText().toString().trim());
			addSubscription(apiStores.updateCompanyManager(companyModel), new ResponseSubscriber<ResponseModel>() {
				@Override
				public void onSuccess(ResponseModel object) {
					// After the profile update, logs in again with the stored phone and the MD5 of
					// the stored password to obtain fresh tokens.
					String mobileNumber = (String) PrefsUtil.get(PerfectPersonalDataCreateActivity.this,"LOGIN_PHONE","");
					String psd = (String) PrefsUtil.get(PerfectPersonalDataCreateActivity.this,"LOGIN_PASSWORD","");
					ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
					addSubscription(apiService.login(mobileNumber, StringUtils.md5(psd)), new ResponseSubscriber<LoginModel>() {
						@Override
						public void onSuccess(LoginModel object) {

							// The refresh token is kept in AppConfig.sessionKey. Both tokens are
							// also written to preferences so later sessions can read them.
							AppConfig.accessToken =object.getAccessToken();
							AppConfig.sessionKey=object.getRefreshToken();

							PrefsUtil.put(PerfectPersonalDataCreateActivity.this, "ACCESS_TOKEN", AppConfig.accessToken);
							PrefsUtil.put(PerfectPersonalDataCreateActivity.this, "REFRESH_TOKEN",AppConfig.sessionKey);


							LogUtils.log("Constant.USER_TOKEN:"+AppConfig.accessToken);

							ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
							// Employee info is fetched only after the new tokens are stored, so
							// this request runs under the fresh login.
							addSubscription(apiService.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
								@Override
								public void onSuccess(MemberInforMationModel object) {
									AppConfig.memberInfo = object;
									PrefsUtil.putObject(PerfectPersonalDataCreateActivity.this, "USER_INFO", AppConfig.memberInfo);
									// state becomes 1 only when an employee is present and is a
									// manager; otherwise it is 0.
									if (object.getEmployee()!=null && object.getEmployee().getManager()){
										AppConfig.state = 1;
									}else AppConfig.state = 0;
									String device = AndroidUtils.getDeviceId(getApplicationContext());
									String deviceName = AndroidUtils.getDeviceName();
									String deviceVersion = AndroidUtils.getBuildVersion();
									// A long plus a String concatenates, so a time of 123 and a
									// phone of "555" give "123555". The same account is used for
									// both the push binding and createPush.
									String account = System.currentTimeMillis()+AppConfig.memberInfo.getPersonnel().getCellPhone();
									String appVersion = AndroidUtils.getVersionName(getApplicationContext());
									String ip = AndroidUtils.getPsdnIp();
									CreatePushModel model = new CreatePushModel();
									model.setDevice(device);
									model.setDeviceName(deviceName);
									model.setDeviceVersion(deviceVersion);
									model.setAccount(account);
									model.setPlatform(1);
									model.setAppVersion(appVersion);
									model.setIp(ip);

									// Binding is skipped when no cloud push service is available;
									// both outcomes are only logged.
									if (PushServiceFactory.getCloudPushService()!=null){
										PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
											@Override
											public void onSuccess(String s) {
												LogUtils.log(s);
											}

											@Override
											public void onFailed(String s, String s1) {
												LogUtils.log(s+s1);
											}
										});
									}

									// The push registration result is only logged, and navigation
									// below does not wait for it.
									ApiService pushService = RetrofitClient.getRetrofit().create(ApiService.class);
									addSubscription(pushService.createPush(model), new ResponseSubscriber<ResponseModel>() {
										@Override
										public void onSuccess(ResponseModel object) {
											LogUtils.log(object.toString());
										}

										@Override
										public void onFailure(ResponseModel object) {
											LogUtils.log(object.getResultMsg());
										}

										@Override
										public void onFinish() {

										}
									});

									// Navigation runs right after the push request is subscribed,
									// inside the employee-fetch success.
									cancelLoadDialog();
									Intent intent = new Intent(PerfectPersonalDataCreateActivity.this, MainTabActivity.class);
									intent.putExtra("userStatus",AppConfig.memberInfo.getUserStatus());
									startActivity(intent);
									// Ends this screen, so Back from the main tabs does not return
									// here.
									finishActivity();
								}

								@Override
								public void onFailure(ResponseModel object) {
									cancelLoadDialog();
									showToast("获取基本信息失败");
								}

								@Override
								public void onFinish() {

								}
							});
						}

						@Override
						public void onFailure(ResponseModel object) {
							cancelLoadDialog();
							showToast(object.getResultMsg());
						}

						@Override
						public void onFinish() {

						}
					});
				}

				@Override
				public void onFailure(ResponseModel object) {
					cancelLoadDialog();
					ToastUtil.showShort(PerfectPersonalDataCreateActivity.this,object.getResultMsg());
				}

				@Override
				public void onFinish() {

				}
			});
		}
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch then handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_update_head:
            case R.id.iv_head:
            	// Hides the soft keyboard of the name field before the image popup slides up from
            	// the bottom.
            	KeyboardUtil.hideKeyboard(edt_name, PerfectPersonalDataCreateActivity.this);
                selectWindow();
                break;
            case R.id.tv_sex:
                startActivityForResult(new Intent(this,SelectSexActivity.class),SELECT_SEX);
                break;
            case R.id.tv_department:
                Intent intent = new Intent(this, SelectDepartmentActivity.class);
                // The department picker gets type 1; its result returns under SELECT_DEPARTMENT
                // with "names" and "Ids" extras.
                intent.putExtra("type", 1);
                startActivityForResult(intent, SELECT_DEPARTMENT);
                break;
            case R.id.tv_pos:// 选择职位
                Intent pos_intent = new Intent(this, SelectPostActivity.class);
                startActivityForResult(pos_intent, SELECT_POS);
                break;
            case R.id.tv_birthday:
                // Calendar months start at 0, so this is 1 January 1900. The selectable range runs
                // from there to now, and the picker opens on today.
                Calendar startDate = Calendar.getInstance();
                startDate.set(1900,0, 1);
                TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The formatted text is what onClickRight checks for emptiness and sends
                        // as the birthday.
                        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
                        tv_birthday.setText(myFmt.format(date));
                    }
                }).setTitleText("时间选择").setType(new boolean[]{true, true, true, false, false, false})//年月日时分秒 的显示与否
                        .setRangDate(startDate, Calendar.getInstance())
                        .build();
                pvCustomTime.setDate(Calendar.getInstance());
                pvCustomTime.show();
                break;
            default:
                break;
        }
    }

    private void selectWindow(){

        // Camera asks for CAMERA under 1101 and gallery asks for READ_EXTERNAL_STORAGE under 1102;
        // listener then opens the matching source.
        swleImgWindow = new SelectHeadImgWindow(this,new SelectHeadImgWindow.MyOnClickListener(){

            @Override
            public void myOnClick(int viewId) {
                switch (viewId){
                    case R.id.btn_camera:
						com.yanzhenjie.permission.AndPermission.with(PerfectPersonalDataCreateActivity.this).requestCode(1101).permission(new String[]{"android.permission.CAMERA"}).callback(listener).rationale(new RationaleListener() {
							@Override
							public void showRequestPermissionRationale(final int requestCode, final Rationale rationale) {
								// Shown when the system reports that the user should see a
								// rationale before the request is repeated.
								com.yanzhenjie.permission.AndPermission.rationaleDialog(PerfectPersonalDataCreateActivity.this, rationale).show();
							}
						}).send();
                        // The popup closes right after the request is sent, whatever the
                        // permission result.
                        swleImgWindow.dismiss();
                        break;
                    case R.id.btn_photo:
						com.yanzhenjie.permission.AndPermission.with(PerfectPersonalDataCreateActivity.this).requestCode(1102).permission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}).callback(listener).rationale(new RationaleListener() {
							@Override
							public void showRequestPermissionRationale(final int requestCode, final Rationale rationale) {
								com.yanzhenjie.permission.AndPermission.rationaleDialog(PerfectPersonalDataCreateActivity.this, rationale).show();
							}
						}).send();
                        swleImgWindow.dismiss();
                        break;
                    case R.id.btn_cancel:
                        swleImgWindow.dismiss();
                        break;
                }
            }
        });

		//这个是设置透明度
		final WindowManager.LayoutParams params =getWindow().getAttributes();
		// Dims the activity to half opacity while the popup is shown; the dismiss listener below
		// puts the same params object back to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		swleImgWindow.setAnimationStyle(R.style.window_anim);
		swleImgWindow.setFocusable(true);
		swleImgWindow.setBackgroundDrawable(new PaintDrawable());
		// Anchored to the window of iv_head and placed at the bottom of the screen.
		swleImgWindow.showAtLocation(iv_head, Gravity.BOTTOM, 0, 0);

		swleImgWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

    }

    /**
     * 由于要调用系统的拍照和图库功能，需要申请sd卡读写和拍照的权限。
     * 申请成功后系统自动回调此方法
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// AndPermission 1.0.7 hands the results to the listener given with callback().
	}

	/**
	 * 去系统图库选择照片
	 */
	private void gotoPhoto(){
		// The picked image's Uri comes back in data.getData() under REQUEST_PICK.
		Log.d("HeadImage", "*****************打开图库********************");
		Intent i =new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(Intent.createChooser(i, "请选择图片"), REQUEST_PICK);
	}

	/**
	 * 去调用照相机拍照
	 */
	private void gotoCamera(){
		// The photo goes into a millisecond-named .jpg under ohr/image on external storage;
		// checkDirPath creates the folder first.
		Log.d("HeadImage", "*****************打开相机********************");
		//创建拍照存储的图片文件
		tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath()+"/ohr/image/"), System.currentTimeMillis()+".jpg");
		//跳转到调用系统相机
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If no app can handle the capture intent, nothing is launched.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Above API 19, a content Uri from FileProvider is used. Its authority string must
			// match the provider declared in the manifest, or getUriForFile throws.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){   //高于Android4.4时,使用FileProvider获取Uri
				if(tempFile!=null) {
					Uri photoURI = FileProvider.getUriForFile(this, "com.dratatec.renzi.provider",
							tempFile);
					LogUtils.log("AA","photoURI:"+photoURI.toString());
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
					startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
				}
			}else{
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
			}
		}
	}

	/**
	 * An empty path gives "". Otherwise the method tries to create the directory tree and returns
	 * the given path unchanged.
	 */
	private static String checkDirPath(String dirPath) {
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
		// Saves the camera file path so a capture result can still be handled if the activity is
		// recreated while the camera app is in front.
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("tempFile");
		if (path != null) {
			tempFile = new File(path);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode ==RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE:
                    //拍照
                    Log.d("HeadImage", "**********camera uri*******" + Uri.fromFile(tempFile).toString());
                    Log.d("HeadImage", "**********camera path*******" + getRealFilePathFromUri(this, Uri.fromFile(tempFile)));
                    gotoClipActivity(Uri.fromFile(tempFile));
                    break;
                case REQUEST_PICK:
                    //相册选
                    Uri pickUri = data.getData();
                    Log.d("HeadImage", "**********pick path*******" + getRealFilePathFromUri(this, pickUri));
                    gotoClipActivity(pickUri);
                    break;
                case REQUEST_CROP_PHOTO://裁切成功
                    Uri cropURI = data.getData();
					if (cropURI!=null)
					{
						showLoadDialog("头像上传中");
						//裁切成功之后调用上传接口
						String fileName = getRealFilePathFromUri(getApplicationContext(),cropURI);
						ImageUtils.showHeadImg(PerfectPersonalDataCreateActivity.this, iv_head,fileName) ;
						// For "/x/img/123.jpg" the extension is ".jpg" (dot included), and the
						// name at the next step becomes "123".
						String fileExtension = fileName.substring(fileName.lastIndexOf("."));

						FileUpParamerter fileUpParamerter = new FileUpParamerter();
						fileUpParamerter.setFileName(fileName.substring(fileName.lastIndexOf("/")+1,fileName.lastIndexOf(".")));
						// The upload sends the file content as a Base64 string in the request
						// body.
						fileUpParamerter.setOriginalKHT(ImageUtils.fileToBase64(new File(fileName)));
						fileUpParamerter.setFileExtension(fileExtension);
						// On success the id is stored directly and the dialog closed here; a
						// failure goes through the handler, which toasts and closes the dialog.
						addSubscription(apiStores.uploadFile(fileUpParamerter), new ResponseSubscriber<FileUpCallBack>() {
							@Override
							public void onSuccess(FileUpCallBack object) {
								if (object!=null) {
									cancelLoadDialog();
									showToast("头像上传成功");
									fileGuid = object.getFilePotoID();
								}
							}

							@Override
							public void onFailure(ResponseModel object) {
								handler.sendEmptyMessage(UPLOAD_FAIL);
							}

							@Override
							public void onFinish() {

							}
						});
					}
                    break;

                // The id is assigned even when the name is missing; the text changes only when a
                // name came back.
                case SELECT_DEPARTMENT:// 终于等来你
                    String name = data.getStringExtra("names");
                    departmentId = data.getStringExtra("Ids");
                    if (name != null)
                        tv_department.setText(name);

                    break;
                case SELECT_POS://终于等来你啦

                    // The post picker returns "id" and "post" extras; as with department, the
                    // label changes only when "post" is present.
                    postId =  data.getStringExtra("id");
                    String pos = data.getStringExtra("post");
                    if (pos != null)
                        tv_pos.setText(pos);
                    break;
                case SELECT_SEX:
                	// A missing extra defaults to 0 and so shows woman; values other than 0 and 1
                	// leave the text unchanged.
                	int sex = data.getIntExtra("sex",0);
            		if (sex ==1){
            			tv_sex.setText(getResources().getString(R.string.man));
            		}else if (sex ==0){
            			tv_sex.setText(getResources().getString(R.string.woman));
            		}
            		break;
            }
        }
    }


	/**
	 * 上传到七牛
	 */
	private void updateHead(final String token, final String key, final String fileGuid, final String filePath){
		new Thread(new Runnable() {
			@Override
			public void run() {
				QiniuUtils qiniuUtils = new QiniuUtils();
				qiniuUtils.setUploadListener(new QiniuUtils.UpLoadListener() {
					@Override
					public void uploadSuccess(String key, ResponseInfo info, JSONObject response) {
						UploadResponseModel uploadResponseModel = JsonUtil.parseObject(response.toString(),UploadResponseModel.class);
						List<CreateFileModel> createFileModelList = new ArrayList<>();
						CreateFileModel createFileModel = new CreateFileModel();
						if (AppConfig.memberInfo.getPersonnel() !=null){
							createFileModel.setOwner(AppConfig.memberInfo.getPersonnel().getId());
						}else createFileModel.setOwner("00000000-0000-0000-0000-000000000000");
						createFileModel.setFileKey(key);
						createFileModel.setFileHash(uploadResponseModel.getHash());
						createFileModel.setFileGuid(fileGuid);
						createFileModel.setFileName(filePath);
						createFileModel.setSize((int) FileSizeUtil.getFileOrFilesSize(filePath, FileSizeUtil.SIZETYPE_KB));
						createFileModelList.add(createFileModel);
						addSubscription(apiStores.createFileRecords(createFileModelList), new ResponseSubscriber<ResponseModel>() {
							@Override
							public void onSuccess(ResponseModel object) {
								// The result goes through the handler so the field update and
								// toast happen on the handler's thread.
								Message msg = handler.obtainMessage();
								msg.what = SET_GUID;
								msg.obj = fileGuid;
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(ResponseModel object) {
								Message msg = handler.obtainMessage();
								msg.what = UPLOAD_FAIL;
								handler.sendMessage(msg);
								showToast(object.getResultMsg());
							}

							@Override
							public void onFinish() {

							}
						});
					}

					@Override
					public void uploadProgress(String key, double percent) {
					}

					@Override
					public void uploadFail() {
					}

				});
				// The listener is set before the upload starts so that the success callback is
				// received.
				qiniuUtils.uploadFile(filePath, key, token);
			}
		}).start();
	}

	/**
	 * 跳转到裁切页面
	 */
	public void gotoClipActivity(Uri uri) {
		// A null Uri, for example from an empty pick result, returns without opening the crop
		// screen.
		if (uri == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, ClipImageActivity.class);
		// The crop screen receives the type extra and the source Uri as its data; its result
		// returns as REQUEST_CROP_PHOTO.
		intent.putExtra("type",type);
		intent.setData(uri);
		startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}


	/**
	 * 通过uri获取文件路径
	 */
	public static String getRealFilePathFromUri(Context mContext, Uri mUri) {
		if (mUri == null) {
			return null;
		}
		String scheme = mUri.getScheme();
		String filePath = null;
		if (scheme == null)
			filePath = mUri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			filePath = mUri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = mContext.getContentResolver().query(mUri,
					new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index > -1) {
						filePath = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return filePath;
	}

}
