/*
 * Shows one employee's profile and sends taps on its action views to the ranking, comment list,
 * comment posting, card sharing, calling and messaging screens. getContentView stores the id from
 * the launching intent, initView binds the views and makes this activity their click listener, and
 * initData asks the presenter to load that id. The UserDataView callback showInfor fills the views
 * and keeps the loaded model in employeeInforModel. Click actions and the right-hand action do
 * nothing until that model is set. The data reloads on the refresh action, on a MessageEvent with
 * flag 320, and after the comment screen returns OK, while an OK from the edit screen closes this
 * activity.
 */
package com.dratatec.renzi.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.UserDataPresenter;
import com.dratatec.renzi.presenter.iml.UserDataPresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.UserDataView;

/**
 * 说明：个人资料
 */
public class UserDataActivity extends BasePresenterActivity<UserDataPresenter> implements UserDataView {
    private ImageView iv_img;
    private TextView tv_name, tv_call_phone, tv_send_msg, tv_comment, tv_share_card, tv_phone, tv_sex, tv_department,
            tv_post, tv_flower_count, tv_flower_ranking, tv_cake_count, tv_cake_ranking, tv_egg_count, tv_egg_ranking,
            tv_comment_count;
    private RelativeLayout lay_flower, lay_cake, lay_egg, lay_comment;
    /**
     * Taken from the "employeeId" intent extra, so it is null when the extra is absent; it is
     * passed to the presenter, the call log request and the comment list screen.
     */
    private String employeeId;
    /**
     * Null until showInfor runs; onClick and onClickRight both check it before acting.
     */
    private EmployeeInforModel employeeInforModel;

    @Override
    protected UserDataPresenter getBasePresenter() {
        return new UserDataPresenterIml();
    }

    @Override
    protected int getContentView() {
        //获取到EmployeeId
        employeeId = getIntent().getStringExtra("employeeId");
        return R.layout.activity_user_data;
    }

    @Override
    protected void initView() {
        setTitle(R.string.personal_data);
        // The right-hand action, which opens the edit screen in onClickRight, appears only when
        // AppConfig.state is 1.
        if (AppConfig.state == 1) {
            setRight(R.string.manager);
        }
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_share_card = (TextView) findViewById(R.id.tv_share_card);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_flower_count = (TextView) findViewById(R.id.tv_flower_count);
        tv_flower_ranking = (TextView) findViewById(R.id.tv_flower_ranking);
        tv_cake_count = (TextView) findViewById(R.id.tv_cake_count);
        tv_cake_ranking = (TextView) findViewById(R.id.tv_cake_ranking);
        tv_egg_count = (TextView) findViewById(R.id.tv_egg_count);
        tv_egg_ranking = (TextView) findViewById(R.id.tv_egg_ranking);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        lay_flower = (RelativeLayout) findViewById(R.id.lay_flower);
        lay_cake = (RelativeLayout) findViewById(R.id.lay_cake);
        lay_egg = (RelativeLayout) findViewById(R.id.lay_egg);
        lay_comment = (RelativeLayout) findViewById(R.id.lay_comment);
        // Every listener is this activity, so onClick dispatches on the tapped view's id.
        tv_call_phone.setOnClickListener(this);
        tv_send_msg.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_share_card.setOnClickListener(this);
        lay_flower.setOnClickListener(this);
        lay_cake.setOnClickListener(this);
        lay_egg.setOnClickListener(this);
        lay_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before the profile actions run.
        super.onClick(v);
        // Every action below needs the loaded model, so taps made before the first showInfor are
        // ignored.
        if (employeeInforModel != null) {
            // The three ranking cases share this intent and differ only in "type": 1 for flowers,
            // 2 for cakes, 3 for eggs; the other cases build their own intents.
            Intent intent = new Intent(this, RankingActivity.class);
            intent.putExtra("companyId", employeeInforModel.getCompanyId());
            intent.putExtra("u_id", employeeInforModel.getId());
            switch (v.getId()) {
                case R.id.lay_cake:
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                case R.id.lay_comment:
                    intent = new Intent(this, ViewCommentsActivity.class);
                    intent.putExtra("employeeId", employeeId);
                    startActivity(intent);
                    break;
                case R.id.lay_egg:
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    break;
                case R.id.lay_flower:
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case R.id.tv_call_phone:
                    //---------拨打电话之前请求接口---------
                    addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).postMemberCallLog(employeeId), new ResponseSubscriber<ResponseModel>() {
                        @Override
                        public void onSuccess(ResponseModel model) {
                        }

                        @Override
                        public void onFailure(ResponseModel model) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                    // The number comes from the trimmed tv_phone text, which showInfor filled from
                    // the model's cell phone.
                    AndroidUtils.callPhone(this, tv_phone.getText().toString().trim());
                    break;
                case R.id.tv_comment:
                    intent = new Intent(this, PostCommentActivity.class);
                    intent.putExtra("USER_BEAN", employeeInforModel);
                    // Request code 2002: an OK result makes onActivityResult reload the profile.
                    startActivityForResult(intent, 2002);
                    break;
                case R.id.tv_send_msg:
                    AndroidUtils.sendMsg(this, tv_phone.getText().toString().trim());
                    break;
                case R.id.tv_share_card:
                    intent = new Intent(this, WebViewActivity.class);
                    // The card page URL is the COMPACT base followed by "/#/app/mycard?id=" and
                    // the employee id, so id 42 gives the base plus "/#/app/mycard?id=42".
                    intent.putExtra("url", ServerUrl.COMPACT.getUrl() + "/#/app/mycard?id=" + employeeInforModel.getId());
                    intent.putExtra("isShowTitle", true);
                    intent.putExtra("title", "我的名片");
                    startActivity(intent);
                    break;
            }//end switch
        }
    }

    @Override
    protected void initData() {
        // Shows the loading state, which showInfor clears with initSuccess once the data arrives.
        initLoading();
        presenter.getData(employeeId);
    }

    @Override
    protected void onClickRight() {
        // Opens the edit screen only after the profile has loaded; request code 1003 makes an OK
        // result close this screen.
        if (employeeInforModel != null) {
            Intent intent = new Intent(this, ModifyPersonDataActivity.class);
            intent.putExtra("USER_BEAN", employeeInforModel);
            startActivityForResult(intent, 1003);
        }
    }

    @Override
    protected void onClickRefresh() {
        super.onClickRefresh();
        initData();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only flag 320 triggers a reload; other events are left to the base class.
        if (event.getFlag() == 320) {
            initData();
        }
    }

    @Override
    public void showInfor(EmployeeInforModel employeeInforModel) {
        initSuccess();
        // Keeps the model so the click handlers can read its ids and pass it to the other screens.
        this.employeeInforModel = employeeInforModel;
        tv_flower_count.setText(String.valueOf(employeeInforModel.getFlowers()));
        // Gender 1 and 0 map to the two strings; any other value leaves tv_sex with whatever text
        // it already had.
        if (employeeInforModel.getGender() == 1)
            tv_sex.setText(getResources().getString(R.string.man));
        else if (employeeInforModel.getGender() == 0)
            tv_sex.setText(getResources().getString(R.string.woman));
        // Each level is substituted into the which_ranging format string, so a flower level of 3
        // produces that string with 3 in place.
        String rankingF = getResources().getString(R.string.which_ranging, employeeInforModel.getFlowerLevel());
        String rankingC = getResources().getString(R.string.which_ranging, employeeInforModel.getCakeLevel());
        String rankingE = getResources().getString(R.string.which_ranging, employeeInforModel.getEggLevel());
        tv_department.setText(employeeInforModel.getDepartmentName());
        tv_post.setText(employeeInforModel.getPostName());
        tv_phone.setText(employeeInforModel.getCellPhone());
        tv_name.setText(employeeInforModel.getName());
        // The stored photo path is appended to the image server base URL.
        ImageUtils.showHeadImg(UserDataActivity.this, iv_img, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + employeeInforModel.getPhoto());
        tv_cake_count.setText(String.valueOf(employeeInforModel.getCakes()));
        tv_egg_count.setText(String.valueOf(employeeInforModel.getEggs()));
        tv_flower_ranking.setText(rankingF);
        tv_cake_ranking.setText(rankingC);
        tv_egg_ranking.setText(rankingE);
        String countStr = getResources().getString(R.string.several, employeeInforModel.getReceiveCount());
        tv_comment_count.setText(countStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls the presenter directly rather than initData, so no loading state is shown while
        // the comment count refreshes.
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            presenter.getData(employeeId);
        }
        // After a successful edit the screen closes instead of reloading.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            finishActivity();
        }
    }

}
