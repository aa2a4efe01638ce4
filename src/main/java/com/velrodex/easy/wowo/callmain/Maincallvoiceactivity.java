package com.velrodex.easy.wowo.callmain;

import android.os.Bundle;
import android.view.View;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.activities.CalldideoActivity;

/**
 * Outgoing voice call, started by ChatlistActivity (request 10020), which sends the ring
 * (messageType 42, "1") itself. Hanging up before the answer returns 23312, on which
 * ChatlistActivity sends the cancel; hanging up a connected call sends the end (43, "2") here.
 */
public class Maincallvoiceactivity extends CalldideoActivity {

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        callAccept.setVisibility(View.GONE);
        callState.setText(R.string.call_calling);
    }

    @Override
    protected void hangUp() {
        if (connected) {
            sendSignal(43, "2");
            setResult(RESULT_OK);
        } else {
            setResult(23312);
        }
        finish();
    }
}
