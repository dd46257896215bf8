/*
 * Hosts the feedback web page from Api.getUrl("me/feedback") in an AgentWeb view, which
 * initAgentWeb creates. Back presses step back through the page's history before leaving the
 * activity. The activity also acts as a QrScannerActivity for the page: showQrDialog opens a
 * QrDialogFragment, and scan results are passed back into the page as calls to onQrOk or onQrFail.
 * getWxUtil serves one WxUtil created on first use.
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
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;

public class FeedbackActivity extends BaseCompatActivity implements View.OnClickListener, QrScannerActivity, WxActivity {

    private AgentWeb mAgentWeb;
    private WxUtil mWxUtil;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }
        getSupportActionBar().setTitle(getString(R.string.feedback));

        delayedAgentWeb();
    }

    @Override
    public void onBackPressed() {
        // Until initAgentWeb runs, mAgentWeb is null and back uses the normal activity handling.
        // When back() returns true, the page went back one step and the activity stays open.
        if (mAgentWeb != null && mAgentWeb.back()) {
            // nop.
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initAgentWeb() {
        mAgentWeb = AppUtil.getAgentWeb(this, Api.getUrl("me/feedback"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void showQrDialog() {
        new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog");
    }

    @Override
    public void onQrOk(String qr) {
        // The scanned text is escaped before it goes inside the quotes. For example, it's becomes
        // it\'s and cannot end the JavaScript string early.
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('"+escapeJs(qr)+"')");
    }

    @Override
    public void onQrFail(String qr) {
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('"+escapeJs(qr)+"')");
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String text) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    public WxUtil getWxUtil() {
        // Created on the first request and reused on every later one.
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

}
