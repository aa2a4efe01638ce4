package com.velrodex.easy.wowo.constant;

import android.os.Environment;

public class Constant {
    /**
     * Folder the update package "Yxunite.apk" is downloaded to and installed from.
     */
    public static final String APK_URL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
}
