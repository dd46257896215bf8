/*
 * Runs a debug screen that opens only when MapApplication.isDev() is true; anyone else gets a
 * toast and the screen closes. It shows the debug text from JsInterface and the screen size, and
 * wires buttons that open the various debug activities and a dev web page. Each toggle button is
 * bound to a MeActivity.Dev flag through an id-to-flag map: its start state is read from the
 * flag's isTrue field, and each change writes back into that same field. These flags are plain
 * public fields on shared objects, so a change is seen at once by any code that reads them.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.ui.MeActivity.Dev;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.util.server.JsInterface;

import java.util.HashMap;

/**
 * 主要放各种调试用的东西
 */
public class DevActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final String TAG = "DevActivity";

    /**
     * Maps toggle view ids to the flag each one controls, filled once per instance in onCreate.
     */
    private HashMap<Integer, Dev> mToggleDevs = new HashMap<>();

    /**
     * 快速启动入口
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, DevActivity.class);
        from.startActivity(intent);
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }

        // The check runs before any view is bound, so non-dev users never see the debug data.
        if (!MapApplication.isDev()) {
            showToast("Need to be Dev");
            finish();
            return;
        }

        TextView tv = findViewById(R.id.db_info);
        JsInterface ji = new JsInterface(this);
        String info = ji.getDebugInfo();
        tv.setText(info);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        TextView geo = findViewById(R.id.screen_info);
        // For example, a 1080 by 2340 screen at density 2.75 shows "x,y:1080x2340 (2.75)".
        geo.setText("x,y:" + dm.widthPixels + "x" + dm.heightPixels + " (" + dm.density + ")");

        findViewById(R.id.demoTts).setOnClickListener(this);
        findViewById(R.id.demoSql).setOnClickListener(this);
        findViewById(R.id.btnLonLat).setOnClickListener(this);
        findViewById(R.id.btnDevWeb).setOnClickListener(this);
        findViewById(R.id.btnDevTr).setOnClickListener(this);
        findViewById(R.id.btnDevAsrTpl).setOnClickListener(this);
        findViewById(R.id.btnDevSearchTpl).setOnClickListener(this);


        // The map is filled only while it is empty, so the listeners and start states are set up
        // once per instance.
        if (mToggleDevs.size() == 0) {
            mToggleDevs.put(R.id.toggleShowAddPoi, Dev.SHOW_ADD_POI);
            mToggleDevs.put(R.id.toggleNaviLog, Dev.LOG_GUIDE);
            mToggleDevs.put(R.id.toggleCarGuideViewNotTranslate, Dev.CAR_GUIDE_VIEW_NO_TRANSLATE);
            mToggleDevs.put(R.id.toggleCarGuideViewTraverse, Dev.CAR_GUIDE_VIEW_TRAVERSE);
            mToggleDevs.put(R.id.toggleTtsIgnoreNotFound, Dev.IGNORE_TTS_NOT_FOUND);
            mToggleDevs.put(R.id.toggleCruiseAnyway, Dev.CRUISE_ANYWAY);
            mToggleDevs.put(R.id.toggleTtsBoard, Dev.TTS_BOARD);

            // One shared listener: it finds the flag by the button's id and copies the checked
            // state into it; unknown ids are ignored.
            CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, checked) -> {
                int id = compoundButton.getId();
                Dev dev = mToggleDevs.get(id);
                if (dev != null) {
                    dev.isTrue = checked;
                }
            };
            for (Integer id : mToggleDevs.keySet()) {
                ToggleButton tb = findViewById(id);
                // The listener is attached before setChecked, so setting the start state can fire
                // it, but it only writes back the value it just read.
                tb.setOnCheckedChangeListener(checkedChangeListener);
                Dev dev = mToggleDevs.get(id);
                if (dev != null) {
                    tb.setChecked(dev.isTrue);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.demoTts) {
            startActivity(new Intent(this, TtsDemoActivity.class));
        } else if (vId == R.id.demoSql) {
            startActivity(new Intent(this, SqlActivity.class));
        } else if (vId == R.id.btnLonLat) {
            startActivity(new Intent(this, LonlatActivity.class));
        } else if (vId == R.id.btnDevWeb) {
            // Opens the server's dev/test page in the in-app web view.
            WebActivity.start(this, Api.getUrl("dev/test"), "Dev Web");
        } else if (vId == R.id.btnDevTr) {
            TrActivity.start(this);
        } else if (vId == R.id.btnDevAsrTpl) {
            AsrTplActivity.start(this);
        } else if (vId == R.id.btnDevSearchTpl) {
            SearchTplActivity.start(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev;
    }
}
