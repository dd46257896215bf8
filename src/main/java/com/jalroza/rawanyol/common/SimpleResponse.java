/*
 * Holds a reply that carries only a code and a message. JsonCallback uses it for
 * GeneralResponse<Void>, copying both values into a GeneralResponse through toGeneralResponse.
 */
package com.jalroza.rawanyol.common;

import java.io.Serializable;

/**
 * 没有返回数据
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "SimpleResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }


    public GeneralResponse toGeneralResponse() {
        GeneralResponse response = new GeneralResponse();
        response.code = this.code;
        response.message = this.message;
        return response;
    }
}
