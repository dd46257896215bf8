/*
 * Lets WxUtil obtain the activity's own WxUtil instance before each WeChat request.
 */
package com.jalroza.rawanyol.util.alipay;

public interface WxActivity {
    WxUtil getWxUtil();
}
