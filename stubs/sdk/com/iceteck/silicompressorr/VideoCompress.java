// Stand-in for silicompressor's VideoCompress (the video codec is a device): copies the video to the destination unchanged.
package com.iceteck.silicompressorr;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies on a worker thread; the listener hears onStart, onProgress and onSuccess or onFail on the main thread. */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied;
                try {
                    copy(srcPath, destPath);
                    copied = true;
                } catch (IOException e) {
                    copied = false;
                }
                final boolean success = copied;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Progress is reported once, as 100, and only on success; the library
                            // reports it in steps while it compresses.
                            listener.onProgress(100f);
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    private static void copy(String srcPath, String destPath) throws IOException {
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
