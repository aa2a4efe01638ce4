package com.velrodex.easy.wowo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Reads back lists that were stored as Gson JSON arrays.
 */
public class DataFactor {

    /**
     * Each element of the JSON array as an instance of clazz; null when json is not an array
     * (e.g. an empty preference).
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        JsonElement element = new JsonParser().parse(json);
        if (!element.isJsonArray()) {
            return null;
        }
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            list.add(gson.fromJson(item, clazz));
        }
        return list;
    }
}
