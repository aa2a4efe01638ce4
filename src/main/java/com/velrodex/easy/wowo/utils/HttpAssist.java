package com.velrodex.easy.wowo.utils;

import android.util.Log;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;

import java.io.File;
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
        String url = App.getInstance().getString(R.string.server_url) + "upload";
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "uploadFile: " + msgId, e);
            return null;
        }
    }
}
