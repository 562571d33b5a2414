/*
 * Shows and edits the signed-in member's profile as an eleven-row list built from the shared
 * AppConfig.memberInfo, with a footer button that opens the business card page. getContentView
 * fills the row list datas, and initView binds it through a CommonRecyclerAdapter wrapped in
 * HeadAndFootWrapper. initView also sends row taps to editor screens, a date picker or the head
 * picture popup, and onActivityResult writes each returned value back into its row. Edits accepted
 * there or in the date picker end in savePersonalData, which rebuilds a PersonnelModel from the
 * rows and sends it, then reloads and stores memberInfo and recomputes AppConfig.state. A new head
 * picture goes from the camera or gallery to ClipImageActivity and then to an upload, and the id
 * the upload returns becomes row 0.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.qiniu.android.http.ResponseInfo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.UriPathUtils;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.model.CreateFileModel;
import com.dratatec.renzi.model.FileUpCallBack;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.PersonnelModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UploadResponseModel;
import com.dratatec.renzi.model.req.FileUpParamerter;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.dialog.SelectHeadImgWindow;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.ui.widget.clip.CircleImageView;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.QiniuUtils;
import com.dratatec.renzi.util.StringUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows are addressed by fixed index throughout: 0 head picture id, 1 name, 2 gender text, 3 cell
 * phone, 4 birthday with constellation and year text, 5 email, 6 WeChat, 7 QQ, 8 company, 9
 * department, 10 post. Adding or reordering a row means updating getContentView, convert, the
 * click switch, onActivityResult and savePersonalData together.
 */
public class PersonalDataActivity extends BaseActivity {

    private TextView tv_qq, tv_email, tv_weChat, tv_birthday;
    /**
     * Request codes for startActivityForResult. onActivityResult's switch tells results apart only
     * by these values, so each must differ from the others and from REQUEST_CAPTURE, REQUEST_PICK
     * and REQUEST_CROP_PHOTO (100 to 102).
     */
    private static final int SET_GENDER = 542;
    private static final int SET_NAME = 405;
    private static final int SET_QQ = 78;
    private static final int SET_EMAIL = 197;
    private static final int SET_WECHAT = 213;
    private static final int RESET_PHONE = 824;
    private static final int REQUEST_SELECT_SEX = 1;
    /**
     * Created in initView, and both savePersonalData and the head upload use it, so neither can
     * run before initView.
     */
    private ApiService apiStores;
    /**
     * Routes AndPermission results by request code: 112 opens the camera and 113 opens the
     * gallery, matching the 0x70 and 0x71 codes sent from selectWindow. Any other code falls
     * through the switch and does nothing.
     */
    protected PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 112:
                    gotoCamera();    //执行操作
                    break;
                case 113:
                    gotoPhoto();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only a permission denied with "don't ask again" leads to the library's settings
            // dialog, opened with request code 300. An ordinary denial is dropped silently, and
            // the popup has already closed by then.
            if (AndPermission.hasAlwaysDeniedPermission(PersonalDataActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(PersonalDataActivity.this, 300).show();
            }
        }
    };
    /**
     * Kept in a field so the popup's own click callback can dismiss it after starting a permission
     * request.
     */
    private SelectHeadImgWindow swleImgWindow;
    /**
     * Photo target handed to the camera app. It survives activity recreation through
     * onSaveInstanceState and is read again in the REQUEST_CAPTURE branch.
     */
    private File tempFile;
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Passed unchanged to ClipImageActivity as the "type" extra.
     */
    private int type = 1;
    private Button btn_preview_card;
    private List<String> datas;
    private CommonRecyclerAdapter<String> adapter;
    private HeadAndFootWrapper headAndFootWrapper;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView;
    private CircleImageView iv_head;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;


    @Override
    protected int getContentView() {
        // Starts empty so that a missing birthday leaves the date blank instead of aborting the
        // screen. The split keeps only the text before the first space, which drops any time part,
        // and a null birthday lands in the catch.
        String birthday = "";
        try {
            birthday = AppConfig.memberInfo.getPersonnel().getBirthday().split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order of these adds fixes the row indices used everywhere else. initView hands this
        // same list to the adapter, so it has to be filled before initView runs.
        datas = new ArrayList<>();
        datas.add(AppConfig.memberInfo.getPersonnel().getHeadPic());
        datas.add(AppConfig.memberInfo.getPersonnel().getName());
        // Gender code 1 becomes the man string and 0 the woman string. Any other code gives an
        // empty row, which savePersonalData later sends back as 2.
        if (AppConfig.memberInfo.getPersonnel().getGender() == 1) {
            datas.add(getResources().getString(R.string.man));
        } else if (AppConfig.memberInfo.getPersonnel().getGender() == 0) {
            datas.add(getResources().getString(R.string.woman));
        } else {
            datas.add("");
        }
        String constellation = "";
        String years = "";
        // Extras are added only when the date has three dash-separated parts. A month part "05"
        // and a day part "21" call getConstellation(5, 21), because Integer.valueOf drops the
        // leading zero, and the year part goes to getYear. Otherwise both extras stay empty.
        if (birthday.split("-").length == 3) {
            constellation = StringUtils.getConstellation(Integer.valueOf(birthday.split("-")[1]), Integer.valueOf(birthday.split("-")[2]));
            years = StringUtils.getYear(Integer.valueOf(birthday.split("-")[0]));
        }
        datas.add(AppConfig.memberInfo.getPersonnel().getCellPhone());
        // The three parts are joined with single spaces, so an unknown birthday yields a row of
        // two spaces. savePersonalData trims the row and keeps only the first token.
        datas.add(birthday + " " + constellation + " " + years);
        datas.add(AppConfig.memberInfo.getPersonnel().getEmail());
        datas.add(AppConfig.memberInfo.getPersonnel().getWeChat());
        datas.add(AppConfig.memberInfo.getPersonnel().getQq());
        datas.add(AppConfig.memberInfo.getEmployee().getCompanyName());
        datas.add(AppConfig.memberInfo.getEmployee().getDepartmentName());
        datas.add(AppConfig.memberInfo.getEmployee().getPostName());
        return R.layout.activity_personal_data;
    }

    @Override
    protected void setMyTheme() {
        setTheme(R.style.IMTheme_Basic);
    }

    @Override
    protected void initView() {

        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        setTitle(R.string.personal_data);

        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        recyclerView = swipe_refresh_view.getRecyclerView();
        // checkCanDoRefresh always returns false, so a pull never starts a refresh and
        // onRefreshBegin is never reached through it.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            }
        });

        // The footer is inflated with the RecyclerView as parent only to get suitable layout
        // params, and it is not attached. HeadAndFootWrapper adds it as the footer below the
        // eleven rows.
        View view = LayoutInflater.from(this).inflate(R.layout.lay_bottom_button, recyclerView, false);
        btn_preview_card = (Button) view.findViewById(R.id.btn_preview_card);
        adapter = new CommonRecyclerAdapter<String>(this, R.layout.personal_item, datas) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Row 0 shows the round image in place of the value text.
                if (position == 0) {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                }

                // Rows 1, 8, 9 and 10 hide the view with id a, and every other row shows it. Both
                // branches are needed because recycled holders keep whatever visibility they had
                // before.
                if (position == 1 || position == 8 || position == 9 || position == 10) {
                    holder.getView(R.id.a).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.a).setVisibility(View.VISIBLE);
                }

                View view = holder.getView(R.id.view);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                //修改分隔View的高度
                if (position == 4 || position == 7) {
                    // LayoutParams.height is in pixels. Rows 4 and 7 get a 20-pixel separator and
                    // all others get 1 pixel, set in both branches so a recycled holder never
                    // keeps the wrong height.
                    params.height = 20;
                    view.setLayoutParams(params);
                } else {
                    params.height = 1;
                    view.setLayoutParams(params);
                }

                // Each case sets the label in tv_name and the value from datas in tv_content for
                // its fixed row index. Row 0 fills the image instead.
                switch (position) {
                    case 0: {

                        holder.setText(R.id.tv_name, getString(R.string.head_portrait));
                        // iv_head is reassigned whenever row 0 is bound. The crop result uses it
                        // to show the new picture before the upload finishes and to restore the
                        // old one if the upload fails.
                        iv_head = (CircleImageView) holder.getView(R.id.iv_head);
                        // Row 0 holds only the stored id or relative path, and the image server
                        // address is prepended here when loading.
                        ImageUtils.showHeadImg(PersonalDataActivity.this, iv_head, ServerUrl.SERVER_ADDRESS_IMG.getUrl()+s);
                        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The detail screen gets the raw stored value without the server
                                // prefix ("" when null), plus the tapped view's on-screen position
                                // and size.
                                String url = datas.get(0) != null ? datas.get(0) : "";
                                Intent intent = new Intent(PersonalDataActivity.this, ImageDetailActivity.class);
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                intent.putExtra("locationX", location[0]);
                                intent.putExtra("locationY", location[1]);
                                intent.putExtra("url", url);
                                intent.putExtra("width", view.getWidth());
                                intent.putExtra("height", view.getHeight());
                                startActivity(intent);
                            }
                        });
                        break;
                    }
                    case 5: {
                        holder.setText(R.id.tv_name, getString(R.string.email_address));
                        holder.setText(R.id.tv_content, datas.get(position));
                        break;
                    }
                    case 6: {
                        holder.setText(R.id.tv_name, getString(R.string.weixin_number));
                        holder.setText(R.id.tv_content, datas.get(position));
                        break;
                    }
                    case 7: {
                        holder.setText(R.id.tv_name, getString(R.string.QQ));
                        holder.setText(R.id.tv_content, datas.get(position));
                        break;
                    }
                    case 8: {
                        holder.setText(R.id.tv_name, getString(R.string.company_name));
                        holder.setText(R.id.tv_content, datas.get(position));
                        break;
                    }
                    case 9: {
                        holder.setText(R.id.tv_name, "部门      ");
                        holder.setText(R.id.tv_content, datas.get(position));
                        break;
                    }
                    case 10: {
                        holder.setText(R.id.tv_name, "职务      ");
                        holder.setText(R.id.tv_content, datas.get(position));
                        break;
                    }
                    case 1: {
                        holder.setText(R.id.tv_content, datas.get(position));
                        holder.setText(R.id.tv_name, getString(R.string.name));
                        break;
                    }
                    case 2: {
                        holder.setText(R.id.tv_content, datas.get(position));
                        holder.setText(R.id.tv_name, getString(R.string.sex));
                        break;
                    }
                    case 3: {
                        holder.setText(R.id.tv_content, datas.get(position));
                        holder.setText(R.id.tv_name, getString(R.string.phone));
                        break;
                    }
                    case 4: {
                        holder.setText(R.id.tv_content, datas.get(position));
                        holder.setText(R.id.tv_name, getString(R.string.birthday));
                    }
                }
            }

        };
        headAndFootWrapper = new HeadAndFootWrapper(adapter);
        headAndFootWrapper.addFootView(view);
        recyclerView.setAdapter(headAndFootWrapper);
        // Positions index datas directly. Rows 8 to 10 have no case, so company, department and
        // post cannot be edited from this screen.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // One InputActivity intent serves the text rows. input_type selects the editor (0
                // email, 1 WeChat, 2 QQ, 4 name), and the result comes back under the matching
                // SET_ code.
                Intent intent = new Intent(PersonalDataActivity.this, InputActivity.class);
                switch (position) {
                    //头像
                    case 0: {
                        selectWindow();
                    }
                    break;
                    //姓名
                    case 1: {
                        // A state other than 1 gets the reminder dialog; state 1 (a manager) edits
                        // the name in InputActivity (type 4), read back under SET_NAME.
                        if (AppConfig.state != 1) {
                            showRemindDialog("个人不能修改姓名，请联系管理员", true, null);
                        } else {
                            intent.putExtra("input_type", 4);
                            intent.putExtra("name", datas.get(1));
                            startActivityForResult(intent, SET_NAME);
                        }
                    }
                    break;
                    //性别
                    case 2: {
                        // The chosen gender returns as the "sex" int extra under SET_GENDER.
                        Intent intent1 = new Intent(PersonalDataActivity.this, SelectSexActivity.class);
                        startActivityForResult(intent1, SET_GENDER);
                    }
                    break;
                    //重置手机
                    case 3: {
                        // Replaces the shared InputActivity intent with the phone reset screen,
                        // which is started under RESET_PHONE.
                        intent = new Intent(PersonalDataActivity.this, ResetPhoneActivity.class);
                        startActivityForResult(intent, RESET_PHONE);
                    }
                    break;
                    //生日
                    case 4: {
                        Calendar startDate = Calendar.getInstance();
                        // Calendar months are 0-based, so set(1900, 0, 1) is 1 January 1900;
                        // today is the upper bound.
                        startDate.set(1900, 0, 1);
                        // The picker's six type flags enable only the year, month and day wheels,
                        // so the hour, minute and second wheels are hidden.
                        TimePickerView pvTime = new TimePickerView.Builder(PersonalDataActivity.this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String constellation = "";
                                String years = "";
                                // The chosen date is reformatted as yyyy-MM-dd so it splits the
                                // same way as the stored birthday in getContentView, with year,
                                // month and day as parts 0, 1 and 2.
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                String birthday = format.format(date);
                                if (birthday.split("-").length == 3) {
                                    constellation = StringUtils.getConstellation(Integer.valueOf(birthday.split("-")[1]), Integer.valueOf(birthday.split("-")[2]));
                                    years = StringUtils.getYear(Integer.valueOf(birthday.split("-")[0]));
                                }
                                // Row 4 is rebuilt with the same date, constellation and year
                                // layout, redrawn and saved straight away.
                                datas.set(4, birthday + " " + constellation + " " + years);
                                headAndFootWrapper.notifyDataSetChanged();
                                savePersonalData();
                            }
                        })
                                .setTitleText("时间选择")
                                .setType(new boolean[]{true, true, true, false, false, false})
                                .setRangDate(startDate, Calendar.getInstance())
                                .build();
                        // The picker opens on today rather than on the stored birthday.
                        pvTime.setDate(Calendar.getInstance());
                        pvTime.show();
                    }
                    break;
                    //邮件
                    case 5: {
                        intent.putExtra("value", datas.get(position));
                        intent.putExtra("input_type", 0);
                        startActivityForResult(intent, SET_EMAIL);
                    }
                    break;
                    //微信
                    case 6: {
                        intent.putExtra("value", datas.get(position));
                        intent.putExtra("input_type", 1);
                        startActivityForResult(intent, SET_WECHAT);
                    }
                    break;
                    //qq
                    case 7: {
                        intent.putExtra("input_type", 2);
                        intent.putExtra("value", datas.get(position));
                        startActivityForResult(intent, SET_QQ);
                    }
                    break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        btn_preview_card.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        AppConfig.memberInfo.getEmployee().getPhoto();
    }

    /**
     * Sends the whole editable profile, not just the field that changed. Name, gender, birthday,
     * email, WeChat and QQ come from the rows, while id, cell phone and head picture come from
     * AppConfig.memberInfo. That is why the crop upload updates memberInfo's head picture before
     * calling this.
     */
    private void savePersonalData() {
        PersonnelModel personnelModel = new PersonnelModel();
        personnelModel.setId(AppConfig.memberInfo.getPersonnel().getId());
        personnelModel.setName(datas.get(1));
        // Gender is read back from the row text. The man string gives 1, the woman string gives 0,
        // and anything else, including an empty row, gives 2.
        if (datas.get(2).equals(getResources().getString(R.string.man))) {
            personnelModel.setGender(1);
        } else if (datas.get(2).equals(getResources().getString(R.string.woman))) {
            personnelModel.setGender(0);
        } else {
            personnelModel.setGender(2);
        }
        personnelModel.setCellPhone(AppConfig.memberInfo.getPersonnel().getCellPhone());
        // Only the date before the first space of row 4 is sent ("" while no birthday is set).
        personnelModel.setBirthday(datas.get(4).trim().split(" ")[0]);
        personnelModel.setEmail(datas.get(5));
        personnelModel.setWeChat(datas.get(6));
        personnelModel.setQq(datas.get(7));
        personnelModel.setHeadPic(AppConfig.memberInfo.getPersonnel().getHeadPic());

        // After a successful update the profile is fetched again and replaces
        // AppConfig.memberInfo, so later saves read the server's values for id, phone and head
        // picture. The rows themselves are not rebuilt from the reply.
        addSubscription(apiStores.putEmployeeInformation(personnelModel),
                new ResponseSubscriber<ResponseModel>() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        addSubscription(apiStores.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
                            @Override
                            public void onSuccess(MemberInforMationModel memberInfor) {
                                AppConfig.memberInfo = memberInfor;
                                // Writes the refreshed member under the USER_INFO key with
                                // PrefsUtil.
                                PrefsUtil.putObject(PersonalDataActivity.this, "USER_INFO", AppConfig.memberInfo);
                                // AppConfig.state is recomputed from the manager flag: 1 for a
                                // manager, and 0 otherwise, including when the employee is null.
                                // The name row checks this value before allowing an edit.
                                if (memberInfor.getEmployee() != null && memberInfor.getEmployee().getManager()) {
                                    AppConfig.state = 1;
                                } else {
                                    AppConfig.state = 0;
                                }
                                showToast("修改成功");
                            }

                            @Override
                            public void onFailure(ResponseModel model) {
                                showToast("获取基本信息失败");
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(ResponseModel model) {
                        // A failed update shows the server's result message. Rows already changed
                        // on screen keep their new values.
                        cancelLoadDialog();
                        showToast(model.getResultMsg());
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base activity still handles its own views, and this
        // switch only adds the preview button.
        super.onClick(v);
        switch (v.getId()) {
            //预览名片
            case R.id.btn_preview_card: {
                Intent intent = new Intent(this, NewWebViewActivity.class);
                // Opens the card page in NewWebViewActivity by appending the mycard route to the
                // COMPACT server address.
                intent.putExtra("url", ServerUrl.COMPACT.getUrl() + "/#/app/mycard");
                intent.putExtra("title", "我的名片");
                startActivity(intent);
            }
            break;
        }


    }

    private void selectWindow() {
        // The same attributes object is dimmed to alpha 0.5 while the popup is open and set back
        // to 1 in onDismiss. Because of this, every way of closing the popup, including dismiss
        // calls in the click cases, restores the window.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        swleImgWindow = new SelectHeadImgWindow(this, new SelectHeadImgWindow.MyOnClickListener() {

            @Override
            public void myOnClick(int vId) {
                // The camera and gallery buttons only request a permission. The actual launch
                // happens later in listener.onSucceed, and the popup is dismissed without waiting
                // for the permission answer.
                switch (vId) {
                    case R.id.btn_camera:
                       // Request code 0x70 (112) must match the camera case in listener; the grant
                       // result arrives through callback(listener).
                       AndPermission.with(PersonalDataActivity.this)
                           .requestCode(0x70).permission(Manifest.permission.CAMERA).callback(listener)
                           .rationale(new RationaleListener() {
                               @Override
                               public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                   AndPermission.rationaleDialog(PersonalDataActivity.this, rationale).show();
                               }
                           }).send();
                        swleImgWindow.dismiss();
                        break;
                    case R.id.btn_photo:
                        AndPermission.with(PersonalDataActivity.this)
                                .requestCode(0x71).permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(listener)
                                .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(PersonalDataActivity.this, rationale).show();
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

        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        swleImgWindow.setAnimationStyle(R.style.window_anim);
        swleImgWindow.setFocusable(true);
        // Gives the popup a background drawable, which PopupWindow needs on older platform
        // versions before outside touches and Back will dismiss it.
        swleImgWindow.setBackgroundDrawable(new PaintDrawable());

        // The popup is anchored to the window that holds recyclerView and slides in at the bottom,
        // using the window_anim style.
        swleImgWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        swleImgWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // AndPermission 1.0.7 hands the results to the listener given with callback().
    }

    /**
     * Opens a chooser over the system gallery pick intent. The chosen image's URI comes back as
     * data.getData() under REQUEST_PICK.
     */
    private void gotoPhoto() {
        Log.d("devtag", "*****************打开图库********************");
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //开启一个带有返回值的Activity，请求码为REQUEST_PICK
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * Names the photo file by the current time in milliseconds inside an image folder under
     * external storage, creating the folder first if needed. When no installed app handles
     * ACTION_IMAGE_CAPTURE, nothing is launched and tempFile just points at a file that was never
     * written.
     */
    private void gotoCamera() {
        Log.d("devtag", "*****************打开相机********************");

        tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/ohr/image/"), System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentCamera.resolveActivity(getPackageManager()) != null) {
            // Above API 19 the file is shared as a content URI; the authority
            // "com.dratatec.renzi.provider" must match the FileProvider declared in the manifest.
            // Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (tempFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(PersonalDataActivity.this, "com.dratatec.renzi.provider", tempFile);
                    LogUtils.log("AA", "photoURI:" + photoURI.toString());
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intentCamera, REQUEST_CAPTURE);
                }
            } else {
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intentCamera, REQUEST_CAPTURE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can keep this activity in the background long enough for it to be
        // recreated, and saving the path lets the REQUEST_CAPTURE branch find the photo
        // afterwards.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle without the key gives null, which leaves tempFile as it is.
        String path = savedInstanceState.getString("tempFile");
        if (path != null) {
            tempFile = new File(path);
        }
    }

    /**
     * Creates the directory tree when it is absent and returns the same path. An empty or null
     * path returns "" without touching storage.
     */
    private static String checkDirPath(String dir_path) {
        if (TextUtils.isEmpty(dir_path)) {
            return "";
        }
        File file = new File(dir_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir_path;
    }

    /**
     * 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The text edits follow one pattern: on RESULT_OK, read the named extra and return without
        // saving if it is null or empty. Otherwise write it into its row, redraw the list and
        // save. Results with other codes, or other result codes, change nothing.
        switch (requestCode) {
            //qq修改
            case SET_QQ: {
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("qq") == null || data.getStringExtra("qq").equals(""))
                        return;
                    datas.set(7, data.getStringExtra("qq"));
                    headAndFootWrapper.notifyDataSetChanged();
                    //修改数据
                    savePersonalData();
                }
            }
            break;
            //邮箱修改
            case SET_EMAIL: {
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("email") == null || data.getStringExtra("email").equals(""))
                        return;
                    datas.set(5, data.getStringExtra("email"));
                    headAndFootWrapper.notifyDataSetChanged();
                    //修改数据
                    savePersonalData();
                }
            }
            break;
            //微信修改
            case SET_WECHAT: {
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("wechat") == null || data.getStringExtra("wechat").equals(""))
                        return;
                    datas.set(6, data.getStringExtra("wechat"));
                    headAndFootWrapper.notifyDataSetChanged();
                    //修改数据
                    savePersonalData();
                }
            }
            break;
            //性别修改
            case SET_GENDER: {
                if (resultCode == RESULT_OK) {
                    // A missing "sex" extra defaults to 2. That leaves row 2 unchanged but still
                    // sends the profile.
                    int gender = data.getIntExtra("sex", 2);
                    if (gender == 1) {
                        datas.set(2, "男");
                    } else if (gender == 0) {
                        datas.set(2, "女");
                    }
                    headAndFootWrapper.notifyDataSetChanged();
                    // Inside the RESULT_OK check, so a cancelled gender pick sends nothing.
                    savePersonalData();
                }
            }
            break;
            //姓名修改
            case SET_NAME: {
                if (resultCode == RESULT_OK) {
                    // A null name returns without saving; a non-OK result saves nothing.
                    if (data.getStringExtra("name") == null) return;
                    datas.set(1, data.getStringExtra("name"));
                    headAndFootWrapper.notifyDataSetChanged();
                    //修改数据
                    savePersonalData();
                }
            }
            break;

            case REQUEST_CAPTURE://调用系统相机返回
                if (resultCode == RESULT_OK) {
                    // The crop screen gets the plain file URI of tempFile on both API paths, even
                    // where the camera was given a content URI, so it reads the saved file
                    // directly.
                    Log.d("devtag", "**********camera uri*******" + Uri.fromFile(tempFile).toString());
                    Log.d("devtag", "**********camera path*******" + UriPathUtils.getFilePath(PersonalDataActivity.this, Uri.fromFile(tempFile)));
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:  //调用系统相册返回
                if (resultCode == RESULT_OK) {

                    // The gallery's content URI is passed to the crop screen as it is.
                    Uri uri = data.getData();
                    Log.d("devtag", "**********pick path*******" + UriPathUtils.getFilePath(PersonalDataActivity.this, uri));

                    gotoClipActivity(uri);   //上传头像调用
                }
                break;
            case REQUEST_CROP_PHOTO:  //调用图片裁剪返回
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The cropped image's URI is resolved to a file path, and the upload name
                        // and extension are cut from it. For "/x/image/abc.jpg" the extension is
                        // ".jpg" and the name is "abc", taken between the last slash and the last
                        // dot.
                        String path = UriPathUtils.getFilePath(getApplicationContext(), uri);
                        // The local file is shown in the head view right away, before the upload
                        // answers.
                        ImageUtils.showHeadImg(this, iv_head, path);
                        String fileExtension = path.substring(path.lastIndexOf("."));
                        FileUpParamerter filedp = new FileUpParamerter();
                        filedp.setFileName(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                        // The file content is sent inline as Base64 in the request body rather
                        // than as a multipart upload.
                        filedp.setOriginalKHT(ImageUtils.fileToBase64(new File(path)));
                        filedp.setFileExtension(fileExtension);

                        addSubscription(apiStores.uploadFile(filedp), new ResponseSubscriber<FileUpCallBack>() {
                            @Override
                            public void onSuccess(FileUpCallBack model) {
                                if (model != null) {
                                    showToast("头像上传成功");
                                    // Row 0 and AppConfig keep the returned id (convert adds the
                                    // image server address), which savePersonalData sends as the
                                    // head picture.
                                    datas.set(0, model.getFilePotoID());
                                    AppConfig.memberInfo.getPersonnel().setHeadPic(model.getFilePotoID());
                                    adapter.notifyDataSetChanged();
                                    savePersonalData();
                                }
                            }

                            @Override
                            public void onFailure(ResponseModel model) {
                                LogUtils.log(model.getResultMsg());
                                // On failure, the previous head picture is loaded again from the
                                // server address plus row 0, which still holds the old id.
                                ImageUtils.showHeadImg(PersonalDataActivity.this, iv_head, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + datas.get(0));
                                showToast(model.getResultMsg());
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    }
                }
                break;
        }
    }

    private void updateHead(String token, String fileKey, String fileHash, String filePath) {
        final String fileGuid = fileHash;
        final String filePathTemp = filePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.setUploadListener(new QiniuUtils.UpLoadListener() {
                    @Override
                    public void uploadProgress(String key, double percent) {

                    }

                    @Override
                    public void uploadSuccess(final String key, ResponseInfo info, JSONObject response) {
                        UploadResponseModel uprM = JsonUtil.parseObject(response.toString(), UploadResponseModel.class);
                        List<CreateFileModel> createFileModels = new ArrayList<>();
                        CreateFileModel createFileModel = new CreateFileModel();
                        createFileModel.setOwner(AppConfig.memberInfo.getEmployee().getId());
                        createFileModel.setFileKey(key);
                        createFileModel.setFileHash(uprM.getHash());
                        createFileModel.setFileGuid(fileGuid);
                        createFileModel.setFileName(filePathTemp);
                        createFileModel.setSize((int) FileSizeUtil.getFileOrFilesSize(filePathTemp, FileSizeUtil.SIZETYPE_KB));
                        createFileModels.add(createFileModel);
                        addSubscription(apiStores.createFileRecords(createFileModels),
                                new ResponseSubscriber<ResponseModel>() {
                                    @Override
                                    public void onSuccess(ResponseModel responseModel) {
                                        AppConfig.memberInfo.getPersonnel().setHeadPic(fileGuid);
                                        savePersonalData();
                                        initData();
                                    }

                                    @Override
                                    public void onFailure(ResponseModel model) {
                                        showToast(model.getResultMsg());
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
                qiniuUtils.uploadFile(filePath, fileKey, token);
            }
        }).start();
    }

    /**
     * Shared by the camera and gallery results. A null URI returns without doing anything.
     * Otherwise the crop screen receives the image as its data plus the type extra, and answers
     * under REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * The toolbar's left button and the Back key both finish with RESULT_OK and an empty intent,
     * so the caller sees OK whether or not anything was edited.
     */
    @Override
    protected void onClickLeft() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same exit as onClickLeft. super.onBackPressed is not called, so finishing here is the
        // only thing that closes the screen.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
