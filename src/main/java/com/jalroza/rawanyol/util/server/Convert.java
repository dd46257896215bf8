/*
 * Thin static wrappers around fastjson. They parse a string, or a stream through a JSONReader,
 * into a given Class or Type, and serialize any object to JSON text.
 */
package com.jalroza.rawanyol.util.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;

import java.lang.reflect.Type;

public class Convert {

    public static <T> T fromJson(String json, Class<T> classOfT){
        return JSON.parseObject(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT){
        return JSON.parseObject(json, typeOfT);
    }

    public static <T> T fromJson(JSONReader reader, Type typeOfT) {
        return reader.readObject(typeOfT);
    }

    public static <T> T fromJson(JSONReader reader, Class<T> clazz) {
        return reader.readObject(clazz);
    }

    public static String toJson(Object src) {
        return JSON.toJSONString(src);
    }
}
