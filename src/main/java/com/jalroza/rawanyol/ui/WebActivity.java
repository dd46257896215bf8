/*
 * General in-app browser. `start` puts a URL and title into intent extras, `getIntentData` reads
 * them back, and onCreate sets the title before handing web view creation to `delayedAgentWeb`
 * through `initAgentWeb`. Lifecycle events are forwarded to AgentWeb, and back presses step
 * through web history before closing the screen. WeChat Pay, Alipay and QR-scan results reach the
 * page as JavaScript calls, and a WeChat result is consumed once on resume. The screen opts out of
 * requiring a valid login or a ready database.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import com.jalroza.rawanyol.util.alipay.PayableActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.assistant.wxapi.WXPayEntryActivity;

public class WebActivity extends BaseCompatActivity implements PayableActivity, QrScannerActivity {
    /**
     * The extra keys share the `MapApplication.EXT_` prefix, so `start` and `getIntentData` agree
     * on them.
     */
    private static final String EXT_URL = MapApplication.EXT_ + "url";
    private static final String EXT_TITLE = MapApplication.EXT_ + "title";

    public AgentWeb mAgentWeb;
    private String mUrl;
    private String mTitle;
    private WxUtil mWxUtil;

    public static void start(Activity activity, String url, String title) {
        Intent starter = new Intent(activity, WebActivity.class);
        starter.putExtra(EXT_URL, url);
        starter.putExtra(EXT_TITLE, title);
        activity.startActivity(starter);
    }

    @Override
    void getIntentData() {
        Intent intent = getIntent();

        mUrl = intent.getStringExtra(EXT_URL);
        mTitle = intent.getStringExtra(EXT_TITLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isOnCreateOk()) {
            return;
        }

        getSupportActionBar().setTitle(mTitle);
        delayedAgentWeb();
    }

    @Override
    public void onBackPressed() {
        // The web view is created later, so a back press before that point goes straight to the
        // default handling.
        if (mAgentWeb == null) {
            super.onBackPressed();
            return;
        }

        // `back()` returns false when the page has no history to go back to, and the activity then
        // handles the press itself.
        if (!mAgentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initAgentWeb() {
        mAgentWeb = AppUtil.getAgentWeb(this, mUrl);
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    protected boolean shouldLogin() {
        return false;
    }

    @Override
    protected boolean shouldDbBeReady() {
        return false;
    }

    @Override
    protected void onResume() {
        // AgentWeb is resumed before super and paused before super in onPause. On destroy it is
        // torn down before super runs.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();

        // The WeChat Pay result lives in static state. It is reported once and then reset, so a
        // later resume does not repeat it.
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
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

        // Any SimpleBaiduTTS speech stops when the screen leaves the foreground.
        SimpleBaiduTTS.getInstance(this).stopTTS();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up in the action bar closes the screen at once instead of stepping back through web
        // history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWxPaySuccess() {
        // The payment callbacks need `mAgentWeb` to have been created. Each calls paid or
        // payFailed with the channel tag.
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
        // The dialog is shown on the UI thread, so this method can be called from any thread.
        runOnUiThread(() -> new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog"));
    }

    @Override
    public void onQrOk(String text) {
        // Backslashes first, then quotes and line breaks, so the text stays one single-quoted JS
        // literal. For example, a'b becomes a\'b.
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('" + text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "')");
    }

    @Override
    public void onQrFail(String msg) {
        // Uses the same escaping as onQrOk. U+2028 and U+2029 also end a line inside a JavaScript
        // string literal, so they are escaped as well.
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('" + msg.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "')");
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
        return R.layout.activity_web;
    }

}
