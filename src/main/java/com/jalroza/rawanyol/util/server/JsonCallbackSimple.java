/*
 * Turns an OkGo HTTP response into a T by streaming the body through a fastjson JSONReader into
 * Convert.fromJson. The target type is the Type given to the constructor, or else its Class, or
 * else the generic argument fixed by the concrete subclass.
 */
package com.jalroza.rawanyol.util.server;

import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Json Callback **/
public abstract class JsonCallbackSimple<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallbackSimple() {
    }

    public JsonCallbackSimple(Type type) {
        this.type = type;
    }

    public JsonCallbackSimple(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response without a body yields null, not an error.
        if (body == null) return null;
        JSONReader reader = new JSONReader(body.charStream());
        if (type != null) return Convert.fromJson(reader, type);
        if (clazz != null) return Convert.fromJson(reader, clazz);
        // This fallback needs a subclass that fixes T, such as new JsonCallbackSimple<Foo>()
        // {...}, so that the generic superclass is a ParameterizedType.
        return Convert.fromJson(reader, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }
}
