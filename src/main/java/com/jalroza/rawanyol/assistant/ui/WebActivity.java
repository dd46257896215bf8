/*
 * Screen that shows a web page with a given title in an AgentWeb view, with no full-screen mode
 * and no login required. Callers use start, which puts the URL and title into intent extras;
 * getIntentData reads them back into mUrl and mTitle. onCreate sets the action bar title and calls
 * the inherited delayedAgentWeb, and initAgentWeb builds the AgentWeb for mUrl. Resume, pause and
 * destroy are passed on to the AgentWeb lifecycle, each behind a null check because mAgentWeb
 * stays null until initAgentWeb has run. Back press goes to the web history first.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.WxActivity;
import com.jalroza.rawanyol.common.WxUtil;

public class WebActivity extends BaseCompatActivity implements WxActivity {

    /**
     * Keys carry the package prefix so they do not clash with other extras on the intent.
     */
    private static final String EXT_URL = "com.jalroza.rawanyol.assistant.url";
    private static final String EXT_TITLE = "com.jalroza.rawanyol.assistant.title";

    private AgentWeb mAgentWeb;
    private String mUrl;
    private String mTitle;
    private WxUtil mWxUtil;

    public static void start(Activity iActivity, String iUrl, String iTitle) {
        Intent intent = new Intent(iActivity, WebActivity.class);
        intent.putExtra(EXT_URL, iUrl);
        intent.putExtra(EXT_TITLE, iTitle);
        iActivity.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Either field is null when the intent lacks that extra.
        mUrl = intent.getStringExtra(EXT_URL);
        mTitle = intent.getStringExtra(EXT_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves mAgentWeb null, which the null checks in the lifecycle methods and
        // in onBackPressed allow for.
        if (!isOnCreateOk()) {
            return;
        }

        getSupportActionBar().setTitle(mTitle);

        delayedAgentWeb();
    }

    @Override
    public void onBackPressed() {
        // Give the back press to agent web to decide if it is consumed
        // if it is not then kill the activity
        if (mAgentWeb == null || !mAgentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void initAgentWeb() {
        mAgentWeb = AppUtil.getAgentWeb(this, mUrl);
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the activity's own onResume; onPause and onDestroy
        // likewise handle the web view before calling super.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem iItem) {
        switch (iItem.getItemId()) {
            // The toolbar's up arrow closes the page outright, unlike back press, which walks the
            // web history first.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(iItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    protected boolean shouldLogin() {
        return false;
    }

    @Override
    public WxUtil getWxUtil() {
        // Created on first request and then reused for the rest of the activity's life.
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }
}
