package com.jalroza.rawanyol.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;

import java.lang.reflect.Type;

public class Convert {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T fromJson(JSONReader reader, Type type) {
        return reader.readObject(type);
    }

    public static <T> T fromJson(JSONReader reader, Class<T> clazz) {
        return reader.readObject(clazz);
    }

    public static String toJson(Object src) {
        return JSON.toJSONString(src);
    }

}
