/*
 * Hosts a server web page (path "me/shareapp") in an AgentWeb view and connects it to native QR
 * handling. The page can ask for a QR dialog through showQrDialog, and scan results go back into
 * the page as calls to its JavaScript functions onQrOk or onQrFail. onCreate sets the title and
 * leaves web view creation to the base class's delayedAgentWeb. initAgentWeb is the override that
 * assigns mAgentWeb, which both QR callbacks dereference.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;

public class ShareAppActivity extends BaseCompatActivity implements QrScannerActivity, WxActivity {
    private AgentWeb mAgentWeb;
    private WxUtil mWxUtil;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareAppActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class reports a failed setup, the title and web view are left untouched.
        if (!isOnCreateOk()) {
            return;
        }
        getSupportActionBar().setTitle(getString(R.string.share_app));
        delayedAgentWeb();
    }

    @Override
    protected void initAgentWeb() {
        mAgentWeb = AppUtil.getAgentWeb(this, Api.getUrl("me/shareapp"));
    }

    @Override
    public void showQrDialog() {
        new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog");
    }

    // The text is put into a single-quoted JS string literal, so backslashes and quotes are escaped
    @Override
    public void onQrOk(String text) {
        // Backslashes are replaced first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a'b becomes onQrOk('a\'b').
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('" + text.replace("\\", "\\\\").replace("\'", "\\\'").replace("\n", "\\n").replace("\r", "\\r") + "')");
    }

    @Override
    public void onQrFail(String text) {
        // Uses the same escaping as onQrOk, but targets the page's onQrFail function.
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('" + text.replace("\\", "\\\\").replace("\'", "\\\'").replace("\n", "\\n").replace("\r", "\\r") + "')");
    }

    @Override
    public WxUtil getWxUtil() {
        // Created on first request and reused on every later call.
        return mWxUtil == null ? (mWxUtil = new WxUtil()) : mWxUtil;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_app;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }
}
