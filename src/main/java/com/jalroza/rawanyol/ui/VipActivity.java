/*
 * Shows the VIP web page from `Api.getUrl("me/vip")` in an AgentWeb view and passes native payment
 * and QR-scan results into that page as JavaScript calls. onCreate returns early if
 * `isOnCreateOk()` fails. Otherwise it sets the title and leaves creation of the web view to
 * `delayedAgentWeb`, with `initAgentWeb` building the AgentWeb. WeChat Pay results are read on
 * each resume from static state on WXPayEntryActivity. Each result is reported once and then
 * reset. Every JavaScript bridge call needs `mAgentWeb` to exist by the time a callback arrives.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.alipay.PayableActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.assistant.wxapi.WXPayEntryActivity;

public class VipActivity extends BaseCompatActivity implements View.OnClickListener, PayableActivity, QrScannerActivity {
    private static final String TAG = VipActivity.class.getSimpleName();
    private AgentWeb mAgentWeb;
    private WxUtil mWxUtil;

    public static void start(Context context) {
        Intent starter = new Intent(context, VipActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class reports that setup failed, the title and web view steps are skipped.
        if (!isOnCreateOk()) {
            return;
        }

        getSupportActionBar().setTitle(getString(R.string.vip));
        delayedAgentWeb();
    }

    @Override
    protected void initAgentWeb() {
        // Builds the AgentWeb for the VIP page, which every JavaScript callback below relies on.
        mAgentWeb = AppUtil.getAgentWeb(this, Api.getUrl("me/vip"));
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected boolean shouldUserBeValid() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The WeChat Pay result is held in static fields of WXPayEntryActivity. A pending result
        // is sent to the page when this screen comes back. The reset then stops the same result
        // from being sent again on a later resume.
        if (!WXPayEntryActivity.isPayStateReset()) {
            if (WXPayEntryActivity.isPaid()) {
                onWxPaySuccess();
            } else {
                onWxPayFail();
            }
            WXPayEntryActivity.resetPayState();
        }
    }

    @Override
    public void onWxPaySuccess() {
        // Each payment callback calls the page's paid or payFailed function, tagged 'wx' or 'ali'
        // for the channel.
        mAgentWeb.getJsAccessEntrace().callJs("paid('wx')");
    }

    @Override
    public void onWxPayFail() {
        mAgentWeb.getJsAccessEntrace().callJs("payFailed('wx')");
    }

    @Override
    public void onAliPaySuccess() {
        mAgentWeb.getJsAccessEntrace().callJs("paid('ali')");
    }

    @Override
    public void onAliPayFail() {
        mAgentWeb.getJsAccessEntrace().callJs("payFailed('ali')");
    }

    @Override
    public void showQrDialog() {
        new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog");
    }


    @Override
    public void onQrOk(String text) {
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled. For example, a\b'c becomes a\\b\'c inside the single-quoted JS literal.
        // Carriage returns and newlines become \r and \n.
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('" + text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n") + "')");
    }

    @Override
    public void onQrFail(String msg) {
        // Only backslashes and single quotes are escaped in the failure message.
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('" + msg.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }

    @Override
    public WxUtil getWxUtil() {
        // Created on first request and reused on every later call.
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }
}
