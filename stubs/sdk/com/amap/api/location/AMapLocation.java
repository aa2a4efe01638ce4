// Stand-in for AMap location's result: a platform Location with an error code (0 = a fix) and error text.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    /** Location types: the fix came from the GPS, or from another provider. */
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_OTHER = 0;

    private int errorCode;
    private String errorInfo = "";

    /** A fix copied from the platform. */
    public AMapLocation(Location fix) {
        super(fix);
    }

    /** No fix: the reason why. */
    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_OTHER;
    }
}
