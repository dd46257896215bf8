/*
 * A minimal server reply with a numeric code and a message. It can be turned into a new
 * GeneralResponse with the same code and message, and printed for logs.
 */
package com.jalroza.rawanyol.util.server;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public int code;
    public String message;

    public GeneralResponse toGeneralResponse() {
        final GeneralResponse response = new GeneralResponse();
        response.code = code;
        response.message = message;
        return response;
    }

    @Override
    public String toString() {
        return "SimpleResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
