/*
 * Full-screen viewer that loads the image URL from the "img" extra with Glide, cropped to fill,
 * and closes when a touch on the background ends or is cancelled. ButterKnife binds the views
 * right after setContentView, before either view is used.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.wowo.R;

import mabeijianxi.camera.util.StringUtils;

public class ReadDeleteActivity extends AppCompatActivity {
    @BindView(R.id.img)
    ImageView imgs;
    @BindView(R.id.backgroud)
    RelativeLayout backgroud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_delete);
        ButterKnife.bind(this);
        String image = getIntent().getStringExtra("img");
        // A null or empty extra skips loading and leaves the ImageView empty. The null test runs
        // before StringUtils.isEmpty sees the value.
        if (image != null && !StringUtils.isEmpty(image)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .dontAnimate();
            Glide.with(this).load(image).apply(options).into(imgs);
        }
        backgroud.setPressed(true);
            backgroud.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE only log; the first UP or CANCEL finishes the screen.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                         break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","按下");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info","抬起");
                        finish();
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what lets ACTION_UP (or
                // ACTION_CANCEL) reach this listener and call finish().
                return true;
            }
        });
    }
}
