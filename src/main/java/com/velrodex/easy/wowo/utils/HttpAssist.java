/*
 * Talks to the server through one shared OkHttpClient used by every call. Both upload methods
 * build a multipart form with one "file" part per file and POST it to the server_url resource plus
 * "upload". uploadFile returns the raw reply text, while upload parses it into ImageEntity with
 * Gson. fileDown fetches a URL with GET and streams it into a download folder under SD_CARD_PATH.
 * All three block on execute(), log a failure and return null for it.
 */
package com.velrodex.easy.wowo.utils;

import android.net.Uri;
import android.util.Log;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;

import com.google.gson.Gson;
import com.velrodex.easy.wowo.entities.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传。阻塞调用，须在子线程中使用。
 */
public class HttpAssist {
    private static final String TAG = HttpAssist.class.getSimpleName();
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 以 multipart/form-data（字段 file）把文件 POST 到服务器的 upload 接口，返回服务器的应答原文：
     * {"code":"1","data":{"info":[文件地址]}}。失败时返回 null。
     * msgId、isFile 标出聊天里的文件消息；注册头像传 "" 和 false。
     */
    public static String uploadFile(File file, String msgId, boolean isFile) {
        // "upload" is appended to the server_url resource as it stands; no separator is added
        // here.
        String url = App.getInstance().getString(R.string.server_url) + "upload";
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // try-with-resources closes the response on both return and exception. The body text comes
        // back whatever the HTTP status, so callers must read its code field; only an IOException
        // gives null, and msgId appears only in that log line.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "uploadFile: " + msgId, e);
            return null;
        }
    }

    /**
     * 把多张图片一次传到 upload 接口（每张一个 file 字段），返回服务器应答（data.info 为地址列表）；失败时返回 null。
     */
    public static ImageEntity upload(List<File> files) {
        String url = App.getInstance().getString(R.string.server_url) + "upload";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        try (Response response = client.newCall(new Request.Builder().url(url).post(builder.build()).build()).execute()) {
            // RuntimeException is caught too, so a reply Gson cannot parse also yields null.
            return new Gson().fromJson(response.body().string(), ImageEntity.class);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "upload: ", e);
            return null;
        }
    }

    /**
     * 下载 fileUrl 到 FileSaveUtil.SD_CARD_PATH 下的 download 目录，返回本地路径；失败时返回 null。
     * what、msgId 标出发起下载的消息。
     */
    public static String fileDown(String fileUrl, int what, String msgId) {
        File dir = new File(FileSaveUtil.SD_CARD_PATH + "download/");
        dir.mkdirs();
        // The local name is the URL's last path segment, so URLs ending in the same name overwrite
        // one file; the mkdirs result is ignored, and a missing folder shows up as an IOException
        // from FileOutputStream.
        File file = new File(dir, Uri.parse(fileUrl).getLastPathSegment());
        try (Response response = client.newCall(new Request.Builder().url(fileUrl).build()).execute()) {
            // A non-2xx status returns null before any file is created.
            if (!response.isSuccessful()) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1; both streams close before the path
                // is returned, so the file is complete when the caller gets it.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "fileDown: " + what + " " + msgId, e);
            return null;
        }
    }
}
