/*
 * Shows the attendance location on an AMap map and lets the user pick an allowed radius from seven
 * fixed options. The map is set up in initView(Bundle) and kept in step with the activity by
 * forwarding the resume, pause, destroy and state-saving calls to the MapView. The radius options
 * share one click handler: it resets every option through hideAll, highlights the tapped one and
 * records its value in mile, and saveSet requires mile to be non-zero.
 */
package com.dratatec.renzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.ui.base.BaseActivity;

public class AttendanceAddressSetActivity extends BaseActivity {
    private MapView mapView;
    private TextView tv_50,tv_100,tv_150,tv_200,tv_300,tv_400,tv_500;
    private Button btn_save;
    private AMap aMap ;
    private UiSettings mUiSettings;
    /**
     * The chosen radius, where 0 means no option has been picked yet; saveSet rejects that case.
     */
    private int mile;

    @Override
    protected int getContentView() {
        return R.layout.activity_attendance_address;
    }

    @Override
    protected void initView() {
        tv_50= (TextView) findViewById(R.id.tv_50);
        tv_100= (TextView) findViewById(R.id.tv_100);
        tv_150= (TextView) findViewById(R.id.tv_150);
        tv_200= (TextView) findViewById(R.id.tv_200);
        tv_300= (TextView) findViewById(R.id.tv_300);
        tv_400= (TextView) findViewById(R.id.tv_400);
        tv_500= (TextView) findViewById(R.id.tv_500);
        btn_save= (Button) findViewById(R.id.btn_save);
        // Each radius option and the save button are routed to this activity's onClick, which
        // tells them apart by view id.
        tv_50.setOnClickListener(this);
        tv_100.setOnClickListener(this);
        tv_150.setOnClickListener(this);
        tv_200.setOnClickListener(this);
        tv_300.setOnClickListener(this);
        tv_400.setOnClickListener(this);
        tv_500.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("考勤位置");
        mapView= (MapView) findViewById(R.id.map_view);
        // The saved state is forwarded to the MapView's own onCreate before getMap is called; the
        // lifecycle overrides further down forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);
        // The map is fetched only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Centres the camera on the configured attendance coordinates, then applies zoom level 13
        // as a separate update.
        LatLng latlng=new LatLng(AppConfig.latitude,AppConfig.longitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

        mUiSettings=aMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);

        // Turns on the device's own location marker, refreshed every 2000 ms, using the location
        // type code set below.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(2);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            // Each radius option follows the same steps: hideAll clears all seven, then the tapped
            // option gets the light background, the primary colour, a true tag and its value in
            // mile. After any tap exactly one option is highlighted; for example, tapping 150 and
            // then 300 leaves mile at 300 and only tv_300 lit.
            case R.id.tv_50:
                hideAll();
                tv_50.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_50.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_50.setTag(true);
                mile=50;
                break;
            case R.id.tv_100:
                hideAll();
                tv_100.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_100.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_100.setTag(true);
                mile=100;
                break;
            case R.id.tv_150:
                hideAll();
                tv_150.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_150.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_150.setTag(true);
                mile=150;
                break;
            case R.id.tv_200:
                hideAll();
                tv_200.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_200.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_200.setTag(true);
                mile=200;
                break;
            case R.id.tv_300:
                hideAll();
                tv_300.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_300.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_300.setTag(true);
                mile=300;
                break;
            case R.id.tv_400:
                hideAll();
                tv_400.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_400.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_400.setTag(true);
                mile=400;
                break;
            case R.id.tv_500:
                hideAll();
                tv_500.setBackground(getResources().getDrawable(R.drawable.bg_miles_light));
                tv_500.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_500.setTag(true);
                mile=500;
                break;

            case R.id.btn_save:
                saveSet();
                break;
        }

    }

    private void saveSet() {
        // Stops with a toast when no radius has been picked; otherwise mile holds the last value
        // tapped.
        if(mile==0){
            showToast("请选择误差半径");
            return;
        }

    }

    // resets every radius option to the unselected look
    private void hideAll(){
        // Restores the gray background, the secondary text colour and a false tag on all seven
        // options, so each option's tag matches its look.
        tv_50.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));
        tv_100.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));
        tv_150.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));
        tv_200.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));
        tv_300.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));
        tv_400.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));
        tv_500.setBackground(getResources().getDrawable(R.drawable.bg_miles_gray));

        tv_50.setTextColor(getResources().getColor(R.color.textColor2));
        tv_100.setTextColor(getResources().getColor(R.color.textColor2));
        tv_150.setTextColor(getResources().getColor(R.color.textColor2));
        tv_200.setTextColor(getResources().getColor(R.color.textColor2));
        tv_300.setTextColor(getResources().getColor(R.color.textColor2));
        tv_400.setTextColor(getResources().getColor(R.color.textColor2));
        tv_500.setTextColor(getResources().getColor(R.color.textColor2));

        tv_50.setTag(false);
        tv_100.setTag(false);
        tv_150.setTag(false);
        tv_200.setTag(false);
        tv_300.setTag(false);
        tv_400.setTag(false);
        tv_500.setTag(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passing the bundle on lets the MapView save its state alongside the activity's, so it
        // can be restored when initView(Bundle) calls mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override passes its event on to mapView, so the map resumes, pauses and
        // releases its resources together with the activity.
        mapView.onResume ();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause ();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


}
