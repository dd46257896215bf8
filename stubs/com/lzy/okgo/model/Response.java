// Stand-in for OkGo's model.Response (OkGo is not served): the converted body of a finished
// request, or the failure with the HTTP code when there was a reply (-1 without one).
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final int code;
    private final Throwable exception;

    private Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        return new Response<>(body, raw.code(), null);
    }

    public static <T> Response<T> error(okhttp3.Response raw, Throwable exception) {
        return new Response<>(null, raw == null ? -1 : raw.code(), exception);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
