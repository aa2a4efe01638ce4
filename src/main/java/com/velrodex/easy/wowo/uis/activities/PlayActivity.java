/*
 * Plays the video named by the "videoUrl" extra in a VideoView with standard playback controls,
 * and shows a toast on playback errors.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Plays a chat video, a local path or a URL given as "videoUrl".
 */
public class PlayActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_play;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        VideoView videoView = (VideoView) findViewById(R.id.play_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast(getString(R.string.video_cannot_play));
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of the toast.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        // Calling start() right after setting the URI works because VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }
}
