package com.velrodex.easy.wowo.callmain;

import android.os.Bundle;
import android.view.View;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.activities.CalldideoActivity;

/**
 * Outgoing video call, started by ChatlistActivity (request 10010), which sends the ring
 * (messageType 44, "1") itself and, on this screen's result, the cancel (CALL_VIDEO_CANCLE: "0")
 * or the end of a connected call (CALL_VIDEO_CANCLE_THE: "2").
 */
public class Maincallactivity extends CalldideoActivity {

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        callAccept.setVisibility(View.GONE);
        callState.setText(R.string.call_calling);
    }

    @Override
    protected void hangUp() {
        setResult(connected ? CALL_VIDEO_CANCLE_THE : CALL_VIDEO_CANCLE);
        finish();
    }
}
