// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the SDK needs a
// device and AMap's servers). startLocation takes one fix from Android's LocationManager: the newer
// of the GPS and network providers' last known locations (Hight_Accuracy; Device_Sensors asks GPS
// only, Battery_Saving the network only). With the address asked for, Android's Geocoder fills the
// address fields where it is present; otherwise they stay empty. The listener gets the result on
// the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        // Only locationMode and needAddress are read from the option. Interval and one-time
        // settings are ignored, while the SDK keeps locating at the interval unless one-time
        // location is set.
        final AMapLocationClientOption request = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate(AMapLocationClientOption request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (request.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (request.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null && (fix == null || network.getTime() > fix.getTime())) {
                    fix = network;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        if (fix == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
        }
        AMapLocation location = new AMapLocation(fix);
        // Every fix not from GPS, including a network fix, is typed WIFI here; the SDK also
        // reports other types, such as cell-based fixes.
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        if (fix.getExtras() != null) {
            location.satellites = fix.getExtras().getInt("satellites");
        }
        if (request.needAddress && Geocoder.isPresent()) {
            fillAddress(location);
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        List<Address> found;
        try {
            found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            return;
        }
        if (found == null || found.isEmpty()) {
            return;
        }
        Address a = found.get(0);
        location.country = orEmpty(a.getCountryName());
        location.province = orEmpty(a.getAdminArea());
        location.city = orEmpty(a.getLocality());
        location.district = orEmpty(a.getSubLocality());
        location.poiName = orEmpty(a.getFeatureName());
        // cityCode and adCode are never filled in this stub and stay empty, whereas the SDK's own
        // reverse geocoding sets them.
        location.address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "";
    }

    private static AMapLocation failure(int code) {
        AMapLocation location = new AMapLocation("");
        location.errorCode = code;
        return location;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
