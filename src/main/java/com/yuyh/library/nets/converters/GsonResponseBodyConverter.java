/*
 * Retrofit converter that turns a response body into T with Gson, choosing the path by substring
 * tests on the raw text. Bodies containing "trans_result", or containing "orderBy" but not "code",
 * are parsed straight into the target type. A "data" array of objects together with "app_id" is
 * thrown as ResultException code 0. Everything else is read as a ResultEntity envelope whose code
 * picks success or a thrown ResultException. The body is closed on every path.
 */
package com.yuyh.library.nets.converters;

import android.util.Log;

import com.google.gson.Gson;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        //先把数据转成String
        String response = value.string();
        try {
            // These are plain substring searches over the whole text, so a match inside any value
            // picks the branch. Order decides ties: a body with both "trans_result" and "app_id"
            // is returned, not thrown.
            if (response.contains("trans_result")) {
                return gson.fromJson(response, type);
            }
            if (response.contains("\"data\":[{") && response.contains("app_id")) {
                // This code 0 belongs to the exception and is unrelated to the envelope's code 0
                // below, which means success.
                throw new ResultException(0, response);
            }

            if (response.contains("orderBy") && !response.contains("code")) {
                return gson.fromJson(response, type);
            }
            final ResultEntity resultModel = gson.fromJson(response, ResultEntity.class);

            // logi is used so that long data is not truncated in the log.
            logi("info", "请求成功返回数据==" + resultModel.getData());
            if (resultModel.getData() != null && resultModel.getData().equals("发送成功")) {
                // The literal goes out as T through an unchecked cast, so this branch only fits
                // callers whose T is String.
                return (T) "发送成功";
            } else {
                if (resultModel.getCode() == 0) {
                    if (resultModel.getData() == null) {
                        return null;
                    }
                    try {
                        // For code 0, any parse failure becomes null, so malformed data looks the
                        // same as missing data.
                        return gson.fromJson(resultModel.getData(), type);
                    } catch (Exception e) {
                        return null;
                    }
                } else if (resultModel.getCode() == 1) {
                    if (resultModel.getData() != null) {
                        // Unlike code 0, a Gson parse exception here propagates to the caller.
                        return gson.fromJson(resultModel.getData(), type);
                    } else {
                        return null;
                    }
                } else if (resultModel.getCode() == 2){
                    // Codes 2, -1, 3 and 7 carry the whole raw body in the exception; other codes
                    // carry only info.
                    throw new ResultException(resultModel.getCode(), response);
                }else if (resultModel.getCode() == -1){
                    throw new ResultException(resultModel.getCode(), response);
                }else if (resultModel.getCode() == 3) {
                    throw new ResultException(resultModel.getCode(), response);
                }else if (resultModel.getCode() == 7) {
                    throw new ResultException(resultModel.getCode(), response);
                }else {
                    throw new ResultException(resultModel.getCode(), resultModel.getInfo());
                }
            }
        }
        finally {
            // This runs after every return and throw above, so the body is always released.
            value.close();
        }
    }

    public void logi(String TAG, String msg) { // 信息太长,分段打印
        // Chunks are 2001 minus the tag length, e.g. tag "info" gives 1997, so a 4000-character
        // message logs as 1997, 1997 and then 6 characters.
        int max_str_length = 2001 - TAG.length();
        while (msg.length() > max_str_length) {
            Log.i(TAG, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        Log.i(TAG, msg);//剩余部分
    }
}
