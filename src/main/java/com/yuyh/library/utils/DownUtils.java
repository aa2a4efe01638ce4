/*
 * Downloads a file with OkHttp and reports to the caller through a Handler. onResponse streams the
 * body to disk in 8 KB chunks and sends progress and then completion messages. An IOException in
 * onResponse goes to onFailure, which closes the progress window and shows a toast on the
 * handler's thread.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velrodex.easy.wowo.constant.Constant;
import com.yuyh.library.view.progress.SVProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownUtils {

    /**
     * Downloads url into Constant.APK_URL/fileName. While it runs, handler gets what=4 with arg1 =
     * percent (0-100) and obj = the percent as text ("42.0"); when the file is complete, what=4 with
     * obj "1". On failure the SVProgressHUD of context is closed and a toast tells so.
     */
    public static void downApk(OkHttpClient client, String url, final String fileName, final Handler handler, final Context context) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // OkHttp calls back on its own worker thread, so the window and toast work is
                // posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SVProgressHUD.dismiss(context);
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-success status becomes an IOException, so it takes the same
                        // failure path as a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(Constant.APK_URL);
                    dir.mkdirs();
                    long total = response.body().contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(new File(dir, fileName));
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // contentLength is -1 when unknown, and the total > 0 test then keeps
                            // percent at 0 instead of dividing by zero. Example: total 2000 and
                            // done 1000 give 1000*100/2000 = 50.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only a change of whole percent sends a message, so a large file
                            // gives one message per percent, not one per chunk.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.sendMessage(Message.obtain(handler, 4, percent, 0, String.valueOf((float) percent)));
                            }
                        }
                    } finally {
                        // Closes the file even when a read or write fails; the exception then
                        // reaches the catch below.
                        out.close();
                    }
                    handler.sendMessage(Message.obtain(handler, 4, "1"));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Releases the connection on success and on failure alike.
                    response.close();
                }
            }
        });
    }
}
