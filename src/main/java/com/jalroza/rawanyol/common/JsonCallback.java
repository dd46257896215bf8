/*
 * Turns an OkGo HTTP response into the type argument T by reading a concrete subclass's generic
 * superclass and parsing the body with a fastjson stream reader. Types not wrapped in
 * GeneralResponse are parsed directly into T. GeneralResponse<Void> is read as a SimpleResponse
 * and converted. Any other GeneralResponse is returned only for a success code and otherwise
 * thrown as an exception.
 */
package com.jalroza.rawanyol.common;

import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final String TAG = "JsonCallback";

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {

        // 泛型的实际类型

        Type genType = getClass().getGenericSuperclass();
        // Works only for a subclass that fixes T, such as the anonymous new
        // JsonCallback<GeneralResponse<Check>>() {}, which gives paramType GeneralResponse<Check>.
        Type paramType = ((ParameterizedType) genType).getActualTypeArguments()[0];

        // T itself must be parameterized: for GeneralResponse<Check> the raw type is
        // GeneralResponse and innerType is Check, while a plain type such as String throws here.
        if (!(paramType instanceof ParameterizedType)) throw new IllegalStateException("Missing Generitc Type <T>");
        Type outType = ((ParameterizedType) paramType).getRawType();
        Type innerType = ((ParameterizedType) paramType).getActualTypeArguments()[0];

        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        T data;

        JSONReader jsonReader = new JSONReader(body.charStream());
        if (outType != GeneralResponse.class) {
            data = Convert.fromJson(jsonReader, paramType);
            response.close();
            return data;
        }


        if (innerType == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
            response.close();
            return (T) simpleResponse.toGeneralResponse();
        }



        GeneralResponse generalResponse = Convert.fromJson(jsonReader, paramType);
        response.close();
        int code = generalResponse.code;
        // Both 1 and 200 count as success; 400 and 300 get fixed messages, and any other code
        // carries the server's message.
        if (code == 1 || code == 200) return (T) generalResponse;

        if (code == 400) throw new IllegalStateException("Bad Request");
        if (code == 300) throw new IllegalStateException("Auth Failed");
        throw new IllegalStateException("Code: " + code + ", message: " + generalResponse.message);

    }
}
