package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.Locale;

/**
 * Shows a location sent in a chat: its address and coordinates (no map service here). The chat
 * adapters put the message's lut (longitude) under "lat" and its lat (latitude) under "lut".
 */
public class ToLocationActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_to_location;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.location_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        double latitude = getIntent().getDoubleExtra("lut", 0);
        double longitude = getIntent().getDoubleExtra("lat", 0);
        ((TextView) findViewById(R.id.location_address)).setText(getIntent().getStringExtra("addr"));
        ((TextView) findViewById(R.id.location_point)).setText(
                String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
    }
}
