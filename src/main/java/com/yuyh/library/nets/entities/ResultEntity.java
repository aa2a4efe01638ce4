package com.yuyh.library.nets.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The envelope of every server answer: {"code":0,"info":"...","data":...}.
 * data keeps the payload as JSON text, which GsonResponseBodyConverter parses into the wanted type.
 */
public class ResultEntity {
    private int code;
    private String info;
    @JsonAdapter(JsonTextAdapter.class)
    private String data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getData() {
        return data;
    }

    /**
     * Reads any JSON value into a String: a JSON string gives its text, an object, array, number or
     * boolean gives its JSON text.
     */
    static class JsonTextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // A JSON null never gets here: @JsonAdapter wraps the adapter null-safe.
            JsonElement element = JsonParser.parseReader(in);
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                return element.getAsString();
            }
            return element.toString();
        }
    }
}
