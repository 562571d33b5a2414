/*
 * Lets the user set an attendance point from their current map location and an allowed radius,
 * then saves both through the presenter. Each location change stores the fix and redraws a circle
 * of the chosen radius around it. It also asks LocationUtil for a detailed AMapLocation, whose
 * address and coordinates the save button sends. A grid of six radius choices, from 50 m to 400 m,
 * sets errorRadius and redraws the circle. The activity forwards its lifecycle calls to the
 * MapView, as the map SDK requires.
 */
package com.dratatec.renzi.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.dratatec.renzi.AdapterViewHolder;
import com.dratatec.renzi.CommonAdapter;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.presenter.NewAttendanceSet;
import com.dratatec.renzi.presenter.iml.NewAttendanceSetImp;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.LocationUtil;
import com.dratatec.renzi.view.NewAttendancesetView;

import java.util.ArrayList;
import java.util.List;

public class NewAttendanceSetActivity extends BasePresenterActivity<NewAttendanceSet> implements AMap.OnMyLocationChangeListener,NewAttendancesetView {

    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private GridView grid_range;
    /**
     * Exactly one item is checked at any time: 50 m at start, then whichever item was tapped last.
     */
    List<Range> mdatas;
    private CommonAdapter<Range> adapter;
    /**
     * Radius in meters that is sent on save and used for the circle. Its start value of 50 matches
     * the item checked at start.
     */
    int errorRadius=50;
    TextView tv_sava_set;
    /**
     * Detailed fix from LocationUtil. It stays null until the first one arrives, and saving does
     * nothing until then.
     */
    private AMapLocation mAMapLocation;
    @Override
    protected int getContentView() {
        return R.layout.activity_new_attendance_set;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The map view receives the saved state here, which relies on mapView having already been
        // found in initView().
        mapView.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        setTitle("考勤设置");
        mapView=(MapView)findViewById(R.id.map);
        grid_range=(GridView)findViewById(R.id.grid_range);
        tv_sava_set=(TextView)findViewById(R.id.tv_sava_set);
        tv_sava_set.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        init();
        mdatas=new ArrayList<>();
        mdatas.add(new Range(50,true));
        mdatas.add(new Range(100));
        mdatas.add(new Range(150));
        mdatas.add(new Range(200));
        mdatas.add(new Range(300));
        mdatas.add(new Range(400));
        // Each cell shows the radius with a meter suffix and mirrors its item's checked flag.
        adapter=new CommonAdapter<Range>(this,R.layout.item_rang_sel,mdatas) {
            @Override
            protected void convert(AdapterViewHolder holder, Range o, int pos) {
                ((CheckBox)holder.getView(R.id.item_cb)).setText(o.getmRang()+"米");
                ((CheckBox)holder.getView(R.id.item_cb)).setChecked(o.isChecked);
            }
        };
        grid_range.setAdapter(adapter);
        grid_range.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping clears every flag and checks only the tapped item. For example, position
                // 3 gives 200 m, which becomes errorRadius and the new circle radius.
                for (Range range:mdatas){
                    range.setChecked(false);
                }
                mdatas.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                errorRadius=mdatas.get(position).getmRang();
                drawCicle(mdatas.get(position).getmRang());
            }
        });
    }
    private void init() {
        // The map is fetched and set up only once, but the location listener is set again on every
        // call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            setUpMap();
        }
        aMap.setOnMyLocationChangeListener(NewAttendanceSetActivity.this);
    }
    /**
     * A single circle is reused across redraws.
     */
    private Circle circle;
    private void drawCicle(int radius){
        // Nothing is drawn before the first location change, since mLocation starts as null.
        if(mLocation!=null){
            LatLng latLng=new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            // The circle is created once; later calls move its center to the current location
            // and change its radius. Fill alpha 50 of 255 is about 20% opacity.
            if(circle==null){
                circle = aMap.addCircle(new CircleOptions()

                        .center(latLng)

                        .radius(radius)

                        .fillColor(Color.argb(50, 0,0, 0))

                        .strokeColor(Color.argb(50,0, 106, 254))

                        .strokeWidth(15));
            }else {
                circle.setCenter(latLng);
                circle.setRadius(radius);
            }
        }

    }
    /**
     * Enables the position marker and the locate button, and hides the zoom buttons. The numeric
     * location types are passed to the map as given.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
    }
    /**
     * MapView needs the activity's resume, pause, save and destroy calls forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * Returns the NewAttendanceSet implementation; onClick calls saveAddressSet on the presenter
     * field.
     */
    @Override
    protected NewAttendanceSet getBasePresenter() {
        return new NewAttendanceSetImp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Latest raw fix from the map, on which drawCicle centers the circle.
     */
    private Location mLocation=null;
    @Override
    public void onMyLocationChange(Location location) {
        if (location!=null){
            mLocation=location;
            // Every location change redraws the circle with the chosen radius.
            drawCicle(errorRadius);
            // A dialog shows while the detailed fix is fetched, and the callback closes it. Every
            // change of position starts a new request.
            showLoadDialog("正在获取详细位置");
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            LocationUtil.getInstance().getAMaplocation(NewAttendanceSetActivity.this, new LocationUtil.AMapLocationLis() {
                @Override
                public void onLocation(AMapLocation mAMapLocation) {
                    cancelLoadDialog();
                    // Storing this fix is what lets the save button's action run.
                    NewAttendanceSetActivity.this.mAMapLocation=mAMapLocation;
                    // The rest of the callback only builds a log text of the fix's details.
                    StringBuffer sb = new StringBuffer();
                    sb.append("定位成功" + "\n");
                        sb.append("定位类型: " + NewAttendanceSetActivity.this.mAMapLocation.getLocationType() + "\n");
                        sb.append("经    度    : " + NewAttendanceSetActivity.this.mAMapLocation.getLongitude() + "\n");
                        sb.append("纬    度    : " + NewAttendanceSetActivity.this.mAMapLocation.getLatitude() + "\n");
                        sb.append("精    度    : " + NewAttendanceSetActivity.this.mAMapLocation.getAccuracy() + "米" + "\n");
                        sb.append("提供者    : " + NewAttendanceSetActivity.this.mAMapLocation.getProvider() + "\n");

                        sb.append("速    度    : " + NewAttendanceSetActivity.this.mAMapLocation.getSpeed() + "米/秒" + "\n");
                        sb.append("角    度    : " + NewAttendanceSetActivity.this.mAMapLocation.getBearing() + "\n");
                        // 获取当前提供定位服务的卫星个数
                        sb.append("星    数    : " + NewAttendanceSetActivity.this.mAMapLocation.getSatellites() + "\n");
                        sb.append("国    家    : " + NewAttendanceSetActivity.this.mAMapLocation.getCountry() + "\n");
                        sb.append("省            : " + NewAttendanceSetActivity.this.mAMapLocation.getProvince() + "\n");
                        sb.append("市            : " + NewAttendanceSetActivity.this.mAMapLocation.getCity() + "\n");
                        sb.append("城市编码 : " + NewAttendanceSetActivity.this.mAMapLocation.getCityCode() + "\n");
                        sb.append("区            : " + NewAttendanceSetActivity.this.mAMapLocation.getDistrict() + "\n");
                        sb.append("区域 码   : " + NewAttendanceSetActivity.this.mAMapLocation.getAdCode() + "\n");
                        sb.append("地    址    : " + NewAttendanceSetActivity.this.mAMapLocation.getAddress() + "\n");
                        sb.append("兴趣点    : " + NewAttendanceSetActivity.this.mAMapLocation.getPoiName() + "\n");

                    LogUtils.log(sb.toString());
                }
            });
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_sava_set:
                // Without a detailed fix the tap does nothing. The coordinates are sent longitude
                // first: longitude 120.1 and latitude 30.2 give "120.1,30.2".
                if(mAMapLocation!=null){
                    double latitude = mAMapLocation.getLatitude();//获取纬度
                    double longitude = mAMapLocation.getLongitude();//获取经度
                    presenter.saveAddressSet(mAMapLocation.getAddress(),errorRadius,String.valueOf(longitude)+","+String.valueOf(latitude));
                }

                break;
        }
    }

    @Override
    public void saveSuccess() {
        onBackPressed();
    }


    /**
     * One radius choice: a distance in meters and whether its grid cell is checked. The
     * one-argument constructor starts the choice unchecked.
     */
    class Range {
        private int mRang;
        private boolean isChecked;
        public Range(int mRang) {
            this.mRang = mRang;
            this.isChecked=false;
        }
        public Range(int mRang, boolean isChecked) {
            this.mRang = mRang;
            this.isChecked = isChecked;
        }
        public int getmRang() {
            return mRang;
        }

        public void setmRang(int mRang) {
            this.mRang = mRang;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
