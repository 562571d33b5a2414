// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap (the map needs native libraries): it
// keeps the camera, the circles and the settings it is given and draws nothing. As in the SDK, the
// "my location" layer takes its fix from the location SDK (here the AMapLocationClient stand-in, one
// fix) and reports it to the OnMyLocationChangeListener.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Circle> circles = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom = 10;
    private MyLocationStyle myLocationStyle;
    private int myLocationType;
    private OnMyLocationChangeListener myLocationChangeListener;
    private AMapLocationClient locationClient;

    AMap(Context context) {
        this.context = context;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled) {
            stopLocation();
            return;
        }
        if (locationClient != null) {
            return;
        }
        locationClient = new AMapLocationClient(context);
        // Unlike the SDK, where the MyLocationStyle and location type decide how often it locates
        // and whether the map follows, this stub ignores both: it asks for one fix and always
        // moves the camera target to it.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(false));
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    return;
                }
                cameraTarget = new LatLng(location.getLatitude(), location.getLongitude());
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
        locationClient.startLocation();
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    void stopLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
