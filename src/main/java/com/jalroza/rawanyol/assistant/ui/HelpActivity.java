package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Srv;

/**
 * The assistant's help page. It has no screen of its own: it opens the page in WebActivity and
 * closes, so it can also be started by class name (e.g. from the main app's JsInterface).
 */
public class HelpActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebActivity.start(this, Srv.srvRoute(Srv.C + "/help"), getString(R.string.help));
        finish();
    }
}
