/*
 * Lets the user pick one of three ratings, which is sent to the server, and hosts an AgentWeb page
 * whose URL carries the VIP flag. Payment and QR results are passed back to that page by calling
 * JavaScript functions in it. On every resume a pending WXPayEntryActivity pay state is reported
 * to the page and then reset, and a four-second timer starts that finishes the activity unless
 * onPause or getWxUtil cancels it first.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.alipay.PayableActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.assistant.wxapi.WXPayEntryActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RateActivity extends BaseCompatActivity implements View.OnClickListener, PayableActivity, QrScannerActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RateActivity.class));
    }

    public enum Rate {
        BAD, OK, GRATE
    }


    /**
     * Created in initAgentWeb; the pay and QR callbacks call straight into it, so they need it set
     * before they run.
     */
    private AgentWeb mAgentWeb;
    /**
     * Pending auto-finish timer; null when none is scheduled.
     */
    private Timer mFinishTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }
        findViewById(R.id.rate_bad).setOnClickListener(this);
        findViewById(R.id.rate_ok).setOnClickListener(this);
        findViewById(R.id.rate_great).setOnClickListener(this);
        findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setOnClickListener(this);
        delayedAgentWeb();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rate;
    }

    @Override
    public void onBackPressed() {
        // The web page's history is used first; the activity closes only when mAgentWeb is absent
        // or has no page to go back to.
        if (mAgentWeb == null || !mAgentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initAgentWeb() {
        // isVip becomes 1 or 0 in the query, so a VIP user's URL path ends in me/donate&isVip=1.
        mAgentWeb = AppUtil.getAgentWeb(this, Api.getUrl("me/donate&isVip=" + (MapApplication.getStatic().isVip() ? "1" : "0")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay result is read only while a state is pending, and reset afterwards so the next
        // resume does not report it again.
        if (!WXPayEntryActivity.isPayStateReset()) {
            if (WXPayEntryActivity.isPaid()) {
                onWxPaySuccess();
            } else {
                onWxPayFail();
            }
            WXPayEntryActivity.resetPayState();
        }
        // Restarted on each resume and cancelled in onPause, so the screen closes after four
        // seconds only while it stays in front and no payment is started.
        startFinishTimer();
    }

    private void startFinishTimer() {
        mFinishTimer = new Timer();
        mFinishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so finish is posted to the UI thread.
                runOnUiThread(() -> {
                    finish();
                });
            }
        }, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearFinishTimer();
    }

    private void clearFinishTimer() {
        if (mFinishTimer != null) {
            mFinishTimer.cancel();
            mFinishTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rate_bad) {
            rate(Rate.BAD);
        } else if (id == R.id.rate_ok) {
            rate(Rate.OK);
        } else if (id == R.id.rate_great) {
            rate(Rate.GRATE);
        } else if (id == com.shuyu.gsyvideoplayer.lib.R.id.back) {
            finish();
        }
    }

    /**
     * Sends the rating, then hides the options so no second rating can be tapped, and reveals the
     * thanks message and back button.
     */
    private void rate(Rate rate) {
        ServerAPI.rate(rate);
        findViewById(R.id.rate_options).setVisibility(View.GONE);
        findViewById(R.id.thanks_for_rating).setVisibility(View.VISIBLE);
        findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setVisibility(View.VISIBLE);
    }


    @Override
    public void onWxPaySuccess() {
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
        new QrDialogFragment().show(getSupportFragmentManager(), QrDialogFragment.TAG);
    }

    @Override
    public void onQrOk(String code) {
        // scanned text is untrusted; escape it fully before placing it in a JS string literal
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('" + code.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r") + "')");
    }

    @Override
    public void onQrFail(String reason) {
        // reason comes from Result names in QrDialogFragment, which hold only letters and
        // underscores.
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('" + reason.replace("'", "\\'") + "')");
    }

    private WxUtil mWxUtil;

    /**
     * Cancels the auto-finish timer, so starting a payment keeps the screen open, and creates one
     * WxUtil lazily that later calls reuse.
     */
    @Override
    public WxUtil getWxUtil() {
        clearFinishTimer();
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }
}
