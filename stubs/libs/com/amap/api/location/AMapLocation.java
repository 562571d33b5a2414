// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the SDK needs a device and
// AMap's servers): a fix with its error code and the address fields found for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    /**
     * The fields are package-private and this stub has no setters, unlike the SDK's class, which
     * has public setters; here only AMapLocationClient fills them.
     */
    int errorCode = LOCATION_SUCCESS;
    int locationType;
    int satellites;
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }
}
