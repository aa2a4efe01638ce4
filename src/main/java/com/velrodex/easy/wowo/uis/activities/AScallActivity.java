package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.velrodex.easy.wowo.R;

/**
 * Incoming call, started by ServiceDataAnalyse with type "1" (video, messageType 44) or "2"
 * (voice, 42). Accepting answers "1"; refusing answers "0"; hanging up a connected call sends
 * the end (45 video, 43 voice).
 */
public class AScallActivity extends CalldideoActivity {

    @Override
    protected boolean isVideo() {
        return "1".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        callState.setText(isVideo() ? R.string.call_incoming_video : R.string.call_incoming_voice);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_accept) {
            sendSignal(isVideo() ? 44 : 42, "1");
            connected = true;
            callAccept.setVisibility(View.GONE);
            callState.setText(R.string.call_talking);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void hangUp() {
        if (connected) {
            sendSignal(isVideo() ? 45 : 43, "2");
        } else {
            sendSignal(isVideo() ? 44 : 42, "0");
        }
        finish();
    }
}
