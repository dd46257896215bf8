/*
 * Outcome callbacks for WeChat and Alipay payments, on top of WxUtil access.
 */
package com.jalroza.rawanyol.util.alipay;

public interface PayableActivity extends WxActivity {
    void onWxPaySuccess();
    void onWxPayFail();
    void onAliPaySuccess();
    void onAliPayFail();
}
