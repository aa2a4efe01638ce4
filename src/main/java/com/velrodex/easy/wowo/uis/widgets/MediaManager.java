/*
 * Plays voice messages through one static MediaPlayer shared by every caller. playSound creates it
 * on first use and resets it for each later clip, so starting a new clip cuts off the current one.
 * pause and release act on the same player; release drops it, so the next playSound builds a new
 * one.
 */
package com.velrodex.easy.wowo.uis.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * 语音消息播放：全局只有一个 MediaPlayer，播新的一条前先重置上一条。
 */
public class MediaManager {
    private static final String TAG = "MediaManager";
    /**
     * Static, so it outlives any single screen; null before the first playSound and after release.
     */
    private static MediaPlayer mMediaPlayer;

    /**
     * 播放本地文件或网络地址。播完（或出错，MediaPlayer 没有错误监听时同样回调完成）后调用
     * onCompletionListener，调用方在那里恢复语音图标。
     *
     * @param streamType 音频流类型，如 AudioManager.STREAM_MUSIC
     */
    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener, int streamType) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to the idle state that setDataSource requires; without it,
            // a second clip would fail.
            mMediaPlayer.reset();
        }
        // Set before preparing, so the catch path below reports to the same listener.
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        try {
            mMediaPlayer.setAudioStreamType(streamType);
            mMediaPlayer.setDataSource(context, Uri.parse(filePath));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // 网络地址要缓冲，异步准备，不卡主线程
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.i(TAG, "playSound: " + filePath, e);
            onCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    /** 停下正在播放的语音 */
    public static void pause() {
        // isPlaying is checked first because calling pause outside the started state is an error
        // for MediaPlayer.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** 界面销毁时释放播放器 */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
