/*
 * Makes the app's folders under external storage and turns camera or gallery Uris into file paths.
 * SD_CARD_PATH is fixed when the class loads and voice_dir nests under it; both end in "/", so
 * file names can be appended directly.
 */
package com.velrodex.easy.wowo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 文件路径工具。
 */
public class FileSaveUtil {
    /** 应用在外部存储上的目录，以 / 结尾。 */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/wowo/";
    /** 语音录音目录。 */
    public static final String voice_dir = SD_CARD_PATH + "voice/";

    /** 建立目录（含上级目录），建不成时抛出 IOException。 */
    public static void createSDDirectory(String path) throws IOException {
        File dir = new File(path);
        // An existing directory passes without mkdirs; otherwise mkdirs returning false, e.g. when
        // a plain file already sits at path, becomes the IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
    }

    public static boolean isFileExists(File file) {
        return file.exists();
    }

    /**
     * 把拍照/选图返回的 Uri 转成文件路径：file:// 直接取路径，content:// 查询媒体库的 DATA 列。
     * 查不到时返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A Uri with no scheme is treated as a bare path as well.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the DATA column is asked for, so index 0 is that column; a null cursor or an
            // empty one falls through to null, and finally closes the cursor on every path.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
