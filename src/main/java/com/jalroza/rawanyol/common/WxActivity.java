package com.jalroza.rawanyol.common;

/**
 * An activity that keeps a WxUtil for the WeChat calls in common.WxUtil (the assistant's copy of
 * util.alipay.WxActivity).
 */
public interface WxActivity {
    WxUtil getWxUtil();
}
