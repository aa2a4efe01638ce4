/*
 * Overrides only response conversion, so request bodies are left to Retrofit's other factories.
 * The single Gson instance is shared by every converter made here, and each converter is given the
 * type the API method declared.
 */
package com.yuyh.library.nets.converters;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory: every answer goes through GsonResponseBodyConverter, which reads the
 * ResultEntity envelope.
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
