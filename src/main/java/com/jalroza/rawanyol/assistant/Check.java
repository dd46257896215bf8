/*
 * Server check result, read from and written to JSON with fastjson, holding status flags, a
 * message, optional ApkData and contact fields, plus static default kfNo and kfUrl values.
 */
package com.jalroza.rawanyol.assistant;

import com.alibaba.fastjson.JSON;

public class Check {

    public boolean isCdnSuccess;
    public boolean isBaiduSuccess;

    public boolean showDownload;
    public boolean isSuccess;
    public String msg;
    public ApkData apk;

    public String kfUrl;
    public String kfNo;

    public String toString() {
        return JSON.toJSONString(this);
    }

    public static Check parse(String proto) {
        return JSON.parseObject(proto, Check.class);
    }

    public static String sKfNo = "008";
    public static String sKfUrl = "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";

}
