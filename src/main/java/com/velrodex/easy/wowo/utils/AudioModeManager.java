/*
 * Switches voice message playback between the loudspeaker and the earpiece through the
 * AudioManager taken from the application context.
 */
package com.velrodex.easy.wowo.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 语音消息的外放（扬声器）与听筒切换。
 */
public class AudioModeManager {
    private final AudioManager audioManager;

    public AudioModeManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param on true 扬声器外放；false 走听筒（通话模式下媒体声音才从听筒出）
     */
    public void setSpeakerPhoneOn(boolean on) {
        // The earpiece branch leaves the device in communication mode until this is called again
        // with true, which restores normal mode.
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }
}
