/*
 * About screen: shows the app version and the user's full id, and links to help, the user
 * agreement, the privacy policy and the system app settings. It also hosts an embedded web page
 * for the static/about address. It implements the QR and Wx interfaces so that page can ask for a
 * QR scan; the scan result is sent back into the page as a JavaScript call with the text escaped
 * into a single-quoted string literal.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;

public class AboutActivity extends BaseCompatActivity implements View.OnClickListener, QrScannerActivity, WxActivity {
    private AgentWeb mAgentWeb;
    private WxUtil mWxUtil;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when the base class reports that creation did not succeed.
        if (!isOnCreateOk()) {
            return;
        }
        getSupportActionBar().setTitle(getString(R.string.about));
        // Shows "-" when no user is signed in.
        String fullId = MapApplication.getStatic().user == null ? "-" :
                MapApplication.getStatic().user.getFullIdString();
        ((TextView) findViewById(R.id.version_text)).setText(AppUtil.getVersionName(this));
        ((TextView) findViewById(R.id.userid)).setText(fullId);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        // The embedded web view is set up through the base class; initAgentWeb below supplies the
        // page for the static/about address.
        delayedAgentWeb();
    }

    @Override
    public void onBackPressed() {
        // back returns true when the web view went back in its own history; only otherwise does
        // the activity handle Back.
        if (null != mAgentWeb && mAgentWeb.back()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initAgentWeb() {
        mAgentWeb = AppUtil.getAgentWeb(this, Api.getUrl("static/about"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.help) {
            WebActivity.start(this, Api.getUrl("static/help"),getString(R.string.help));
        } else if (id == R.id.agreement) {
            AgreementActivity.showUserAgreement(this);
        } else if (id == R.id.privacy) {
            AgreementActivity.showPrivacyPolicy(this);
        } else if (id == R.id.settings) {
            AppUtil.goToAppSettings(this);
        }
    }

    @Override
    public void showQrDialog() {
        new QrDialogFragment().show(getSupportFragmentManager(),"QrDialog");
    }

    @Override
    public void onQrOk(String s) {
        // Backslashes are escaped first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again. Example: the text it's becomes onQrOk('it\'s'). Escaping
        // \n and \r keeps the literal on one line.
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('" + s.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r") + "')");
    }

    @Override
    public void onQrFail(String s) {
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('" + s.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r") + "')");
    }

    @Override
    public WxUtil getWxUtil() {
        // Created on first request and reused afterwards.
        if (null == mWxUtil) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }

    /**
     * Reports false to the base class for both the user-validity check and the full-screen check.
     */
    @Override
    protected boolean shouldUserBeValid() {
        return false;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
