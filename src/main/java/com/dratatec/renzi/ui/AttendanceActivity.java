/*
 * Runs the attendance screen: a live clock, today's date, the configured start and end times, and
 * sign-in and sign-out actions that are checked against a distance limit. initData starts a
 * background loop that posts a message once a second to a Handler, which redraws the clock on the
 * UI thread, and onDestroy clears the shared getTime flag to end that loop. A tap first checks the
 * system mock-location setting and blocks the action when it is on. Sign-in and sign-out then
 * request one location fix and compare its distance from AppConfig's coordinates with
 * AppConfig.radius to choose the success or failure path.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.presenter.AttendancePresenter;
import com.dratatec.renzi.presenter.iml.AttendancePresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.LocationUtil;
import com.dratatec.renzi.view.AttendanceView;

import java.util.Date;

public class AttendanceActivity extends BasePresenterActivity<AttendancePresenter> implements View.OnClickListener,AttendanceView {
    private RelativeLayout relay_sign_in,relay_sign_out;
    private TextView tv_time,tv_date,tv_sign_in_date,tv_sign_in,tv_sign_out_date,tv_sign_out;
    private LinearLayout lay_attendance_statement;

    /**
     * The Handler is created with the activity on the UI thread, so handleMessage runs there and
     * may set tv_time; the background loop only posts GETTIME and never touches views itself.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==AttendanceActivity.GETTIME){
                tv_time.setText(DateUtil.formatNowWith(DateUtil.timeFormat));
            }
        }
    };
    /**
     * Shared by the UI thread and the ticking thread: true keeps the loop running, and onDestroy
     * sets it to false so the thread exits after its current sleep.
     */
    private boolean getTime;
    /**
     * The message code that the ticking thread posts and that handleMessage matches before
     * redrawing the clock.
     */
    private static final int GETTIME=230;

    @Override
    protected AttendancePresenter getBasePresenter() {
        return new AttendancePresenterIml();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_attendance;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.attendance);
        relay_sign_in= (RelativeLayout) findViewById(R.id.relay_sign_in);
        relay_sign_out= (RelativeLayout) findViewById(R.id.relay_sign_out);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_date= (TextView) findViewById(R.id.tv_date);
        tv_sign_in_date= (TextView) findViewById(R.id.tv_sign_in_date);
        tv_sign_in= (TextView) findViewById(R.id.tv_sign_in);
        tv_sign_out_date= (TextView) findViewById(R.id.tv_sign_out_date);
        tv_sign_out= (TextView) findViewById(R.id.tv_sign_out);
        lay_attendance_statement= (LinearLayout) findViewById(R.id.lay_attendance_statement);
        tv_sign_in_date.setText(AppConfig.workStartTime);
        tv_sign_out_date.setText(AppConfig.workEndTime);
        tv_sign_in.setText(R.string.sign_in);
        tv_sign_out.setText(R.string.sign_out);
        tv_sign_in.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);
        lay_attendance_statement.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        // The flag is set before the thread starts so that the loop's first check passes.
        getTime=true;
        // refresh the clock once a second until the activity is destroyed
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(getTime){
                    handler.sendEmptyMessage(GETTIME);
                    try {
                        // The one-second sleep makes the clock update about once a second. An
                        // interrupt only prints the stack trace, and the loop carries on while
                        // getTime stays true.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        tv_date.setText(DateUtil.getWeekdayName(new Date())+"    "+DateUtil.formatNowWith(DateUtil.chineseDateFormat));

        // State 1 shows the set button on the right; any other state clears the right-hand text.
        if(AppConfig.state==1)
            setRight(R.string.set);
        else
            setRight("");
    }

    @Override
    protected void onClickRight() {
        super.onClickRight();
        // The state is checked again here, so the attendance settings screen opens only in state
        // 1.
        if(AppConfig.state==1)
            startActivity(new Intent(this,NewAttendanceSetActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock loop; without this the thread would keep posting messages after the
        // activity is gone.
        getTime=false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // refuse any action while mock locations are enabled
        boolean isOpenMock;
        // The mock_location setting defaults to 0 when it is absent. Any non-zero value blocks
        // every click handled below, including opening the statement screen.
        isOpenMock = Settings.Secure.getInt(getContentResolver(), "mock_location", 0) != 0;

        if(isOpenMock){
            ToastUtil.showShort(this,"请关闭辅助模拟定位");
            return;
        }

        switch(view.getId()){
            case R.id.tv_sign_in:
                // The loading dialog shown here is closed on each sign-in outcome: a failed fix,
                // success or failure.
                showLoadDialog("正在提交");
                LocationUtil.getInstance().getAMaplocation(this, new LocationUtil.AMapLocationLis() {
                    @Override
                    public void onLocation(AMapLocation aMapLocation) {
                        double latitude = aMapLocation.getLatitude();
                        double longitude = aMapLocation.getLongitude();
                        ToastUtil.showShort(AttendanceActivity.this,"您与公司距离为:"+LocationUtil.Distance(longitude, latitude, AppConfig.longitude, AppConfig.latitude)+"米");
                        // A fix of exactly 0 latitude and 0 longitude is treated as a failed
                        // location.
                        if(latitude==0&&longitude==0){
                            ToastUtil.showShort(AttendanceActivity.this,"定位失败");
                            cancelLoadDialog();
                            return;
                        }
                        // The comparison is inclusive; for example, with a radius of 100, a
                        // distance of 80 or 100 signs in and 120 fails.
                        if(LocationUtil.Distance(longitude, latitude, AppConfig.longitude, AppConfig.latitude)<=AppConfig.radius)
                            //在范围内
                            signInSuccess();
                        else
                            signInFailed();
                    }
                });
                break;
            case R.id.tv_sign_out:
                // Sign-out goes through the same zero-fix and distance checks but shows no loading
                // dialog, so none of its outcomes has a dialog to close.
                LocationUtil.getInstance().getAMaplocation(this, new LocationUtil.AMapLocationLis() {
                    @Override
                    public void onLocation(AMapLocation aMapLocation) {
                        double latitude = aMapLocation.getLatitude();
                        double longitude = aMapLocation.getLongitude();
                        ToastUtil.showShort(AttendanceActivity.this,"您与公司距离为:"+LocationUtil.Distance(longitude, latitude, AppConfig.longitude, AppConfig.latitude)+"米");
                        if(latitude==0&&longitude==0){
                            ToastUtil.showShort(AttendanceActivity.this,"定位失败");
                            return;
                        }
                        if(LocationUtil.Distance(longitude, latitude, AppConfig.longitude, AppConfig.latitude)<=AppConfig.radius)
                            signOutSuccess();
                        else
                            signOutFailed();
                    }
                });
                break;
            case R.id.lay_attendance_statement:
                startActivity(new Intent(this,AttendanceStatementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Turns the sign-in label into a plain status line: the background and padding are removed,
     * the text takes the primary colour, and the signed_in string is filled with the current time.
     */
    private void signInSuccess(){
        cancelLoadDialog();
        tv_sign_in.setBackground(null);
        tv_sign_in.setPadding(0,0,0,0);
        tv_sign_in.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_sign_in. setText(getString(R.string.signed_in,DateUtil.formatNowWith(DateUtil.timeFormat)));
    }
    private void signInFailed(){
        cancelLoadDialog();
        ToastUtil.showShort(this,"不在距离范围内");
    }
    /**
     * Mirrors signInSuccess for the sign-out label, without a dialog to cancel.
     */
    private void signOutSuccess(){
        tv_sign_out.setBackground(null);
        tv_sign_out.setPadding(0,0,0,0);
        tv_sign_out.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_sign_out.setText(getString(R.string.signed_out,DateUtil.formatNowWith(DateUtil.timeFormat)));
    }

    private void signOutFailed(){
        ToastUtil.showShort(this,"不在距离范围内");
    }




}
