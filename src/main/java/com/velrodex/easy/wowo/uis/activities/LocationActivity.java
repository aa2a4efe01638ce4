/*
 * Asks the AMap client for a high-accuracy fix, turns it into an address with Android's Geocoder
 * and shows it. On the send tap it packs the address parts and coordinates into the result Intent
 * and finishes. The send button stays disabled until the first error-free fix, so onClick can rely
 * on location being set. address can still be null when the geocoder finds nothing or throws, and
 * each extra then falls back to an empty string or the coordinate text.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the user is and hands it back to the chat that asked: resultCode 11 for the
 * one-to-one chat, RESULT_OK when started with tag "group". The extras are the address parts
 * dis (district), ste (street), stenum (street number), poi, city, pro (province), des (the
 * whole address), pic (a map picture: none, no map service here) and lat / lut (latitude /
 * longitude).
 */
public class LocationActivity extends BaseSwipeBackActivity implements AMapLocationListener {
    private static final String TAG = "LocationActivity";
    private AMapLocationClient locationClient;
    private TextView locationAddress;
    private Button locationSend;
    /**
     * The first error-free fix; stays null until onLocationChanged succeeds.
     */
    private AMapLocation location;
    /**
     * First geocoder match for location, or null when none was found or the lookup threw.
     */
    private Address address;

    @Override
    public int getContentViewId() {
        return R.layout.activity_location;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.location_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        locationAddress = (TextView) findViewById(R.id.location_address);
        locationSend = (Button) findViewById(R.id.location_send);
        locationSend.setOnClickListener(this);
        // Kept disabled until a fix arrives, because onClick reads location without a null check.
        locationSend.setEnabled(false);
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        // Results come back through onLocationChanged, since this activity is the listener.
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix only shows the error; the client is not stopped, so a later callback can
        // still succeed.
        if (aMapLocation.getErrorCode() != 0) {
            locationAddress.setText(getString(R.string.location_failed) + aMapLocation.getErrorInfo());
            return;
        }
        // Stopping after the first good fix keeps location from changing under an address already
        // shown.
        locationClient.stopLocation();
        location = aMapLocation;
        try {
            // Only one match is asked for; getFromLocation can throw IOException, which the catch
            // turns into a missing address.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            Log.i(TAG, "onLocationChanged: no address", e);
        }
        // With no address or no first address line, the text falls back to the coordinates, e.g.
        // "39.904200, 116.407400".
        String des = address == null ? null : address.getAddressLine(0);
        locationAddress.setText(des == null ? coordinates() : des);
        locationSend.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_send) {
            Intent data = new Intent();
            data.putExtra("dis", address == null ? "" : text(address.getSubLocality()));
            data.putExtra("ste", address == null ? "" : text(address.getThoroughfare()));
            data.putExtra("stenum", address == null ? "" : text(address.getSubThoroughfare()));
            // Without an address the coordinates stand for the place.
            data.putExtra("poi", address == null ? coordinates() : text(address.getFeatureName()));
            data.putExtra("city", address == null ? "" : text(address.getLocality()));
            data.putExtra("pro", address == null ? "" : text(address.getAdminArea()));
            data.putExtra("des", address == null ? "" : text(address.getAddressLine(0)));
            data.putExtra("pic", "");
            data.putExtra("lat", location.getLatitude());
            data.putExtra("lut", location.getLongitude());
            // A missing "tag" extra also yields 11, because equals is called on the literal.
            setResult("group".equals(getIntent().getStringExtra("tag")) ? RESULT_OK : 11, data);
            finish();
        } else {
            super.onClick(v);
        }
    }

    private String coordinates() {
        // Locale.US keeps the decimal point a dot whatever the device language, with six places
        // each: 31.2304 and 121.4737 give "31.230400, 121.473700".
        return String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
    }

    /**
     * Turns a null address part into "", so none of the string extras above is ever null.
     */
    private static String text(String part) {
        return part == null ? "" : part;
    }

    @Override
    protected void onDestroy() {
        // Lets the AMap client tear down before the activity itself is destroyed.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
