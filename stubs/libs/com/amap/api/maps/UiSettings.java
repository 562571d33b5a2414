// Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings: which controls the map shows.
package com.amap.api.maps;

/**
 * The flags are only stored and never read, so turning a control on or off changes nothing on
 * screen, unlike the SDK's map.
 */
public class UiSettings {
    private boolean compassEnabled;
    private boolean scaleControlsEnabled;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
