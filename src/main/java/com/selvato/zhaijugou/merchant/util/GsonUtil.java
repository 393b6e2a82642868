package com.selvato.zhaijugou.merchant.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json to object and back with one shared Gson.
 */
public class GsonUtil {

    private static final Gson sGson = new Gson();

    /**
     * null for null or empty json.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return sGson.fromJson(json, clazz);
    }

    /**
     * type is a List type; the result can be added to, and is empty for null or empty json.
     */
    public static <T> List<T> parseList(String json, Type type) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = sGson.fromJson(json, type);
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
