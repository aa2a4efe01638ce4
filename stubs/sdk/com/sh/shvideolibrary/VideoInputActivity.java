// Stand-in for shvideolibrary's VideoInputActivity (camera recorder, a device): there is no camera, so it closes with RESULT_CANCELED.
package com.sh.shvideolibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VideoInputActivity extends Activity {
    /** Recording quality: 480p. */
    public static final int Q480 = 480;

    /** quality goes unused: nothing is recorded. */
    public static void startActivityForResult(Activity activity, int requestCode, int quality) {
        activity.startActivityForResult(new Intent(activity, VideoInputActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
