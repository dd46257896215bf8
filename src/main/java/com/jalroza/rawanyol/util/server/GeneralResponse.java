/*
 * Generic server reply envelope with a status code, a message and a typed payload; toString prints
 * all three, showing null when there is no payload.
 */
package com.jalroza.rawanyol.util.server;

import java.io.Serializable;

public class GeneralResponse<T> implements Serializable {

    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "GeneralResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + (data == null ? null : data.toString()) +
                '}';
    }


}
