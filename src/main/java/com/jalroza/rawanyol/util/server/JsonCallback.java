/*
 * Turns an OkGo HTTP response into the callback's result type by reading the body with fastjson.
 * The target type is the type argument fixed by a subclass, and it must itself be generic, such as
 * GeneralResponse<Foo>. A GeneralResponse result throws unless its code is 0; any other type is
 * returned as parsed.
 */
package com.jalroza.rawanyol.util.server;

import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final String TAG = "JsonCallback";

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Reflection only works on a subclass that names T, such as an anonymous new
        // JsonCallback<GeneralResponse<Foo>>(){}. A plain argument like String reaches the
        // exception below.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];//获取第一个泛型类型
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("Missing Generitc Type <T>");

        Type rawType = ((ParameterizedType) type).getRawType();                 //获取泛型类型
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];//获取具体的泛型类型

        ResponseBody body = response.body();
        // A missing body yields null without any parsing.
        if (body == null) return null;

        JSONReader jsonReader = new JSONReader(body.charStream());
        T primaryData;
        if (rawType != GeneralResponse.class) {
            primaryData = Convert.fromJson(jsonReader, type);
            response.close();
            return primaryData;
        } else {
            // A GeneralResponse<Void> is read through SimpleResponse and converted, and its code
            // is not checked here.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                return (T) simpleResponse.toGeneralResponse();
            } else {
                primaryData = Convert.fromJson(jsonReader, type);
                response.close();
                GeneralResponse data = (GeneralResponse) primaryData;
                // Code 0 means success, while 400 and 300 map to fixed messages. Any other code,
                // such as 500, throws with that code and the server message.
                if (data.code == 0) {
                    return primaryData;
                } else if (data.code == 400) {
                    throw new IllegalStateException("Bad Request");
                } else if (data.code == 300) {
                    throw new IllegalStateException("Auth Failed") ;
                } else {
                    throw new IllegalStateException("Code: " + data.code + ", message: " + data.message) ;
                }
            }
        }

    }
}
