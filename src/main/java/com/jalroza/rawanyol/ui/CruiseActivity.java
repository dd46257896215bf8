/*
 * Runs a screen that switches the Baidu navigation SDK's cruise mode on and off from one text
 * view, and shows a running feed of log and TTS messages. A tap calls startCruise on the SDK's
 * cruiser manager, but only if navigation is initialised. The SDK's start callback sets the static
 * cruising flag and turns the label green, and a 500 ms timer keeps repainting the message list,
 * newest first. Stopping, by a tap or by onStop, calls the SDK stop, clears the flag and cancels
 * the timer. The message list is static and locked on itself, so addTts callers on other threads
 * and the timer thread can share it.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNCruiserManager;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 巡航的Activity。
 */
public class CruiseActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView mCruise;

    /**
     * Static, so the state outlives this activity instance. It is set true only in the SDK's start
     * callback and false in stopCruise, and setCruising lets other code overwrite it.
     */
    private static boolean sIsCruising = false;

    @Override
    protected boolean shouldUserBeValid() {
        return false;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @LayoutRes
    @Override
    public int getLayoutId() {
        return R.layout.activity_cruise;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cruise is stopped whenever the screen leaves the foreground. If navigation isn't
        // initialised, stopCruise only logs.
        stopCruise();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When base setup reports failure, the method returns before any view is bound.
        if (!isOnCreateOk()) {
            return;
        }

        mCruise = findViewById(R.id.cruise);
        mCruise.setOnClickListener(this);
        ttsText = findViewById(R.id.ttsText);

        mCruise.setText("Start Cruise");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == com.shuyu.gsyvideoplayer.lib.R.id.back) {
            finish();
            return;
        }

        if (id == R.id.cruise) {
            // The flag turns true only when onCruiserStart arrives, so a tap made before then
            // takes the start branch again.
            if (isCruising()) {
                stopCruise();
                // Only a tap empties the shared message list; a stop through onStop keeps it.
                clearTts();
            } else {
                startCruise();
            }
        }
    }

    /**
     * 是否正在巡航。
     */
    public static boolean isCruising() {
        return sIsCruising;
    }

    public static void setCruising(boolean isCruising) {
        CruiseActivity.sIsCruising = isCruising;

    }

    private void startCruise() {
        // Start and stop both stop here with a log line when the SDK is not initialised.
        if (!checkNaviInit()) {
            return;
        }
        cruiseLog("starting cruise ...");

        BaiduNaviManagerFactory.getCruiserManager().startCruiser(this, new IBNCruiserManager.ICruiserListener() {
            @Override
            public void onCruiserStart() {
                // Moves to the UI thread before the button is changed.
                CruiseActivity.this.runOnUiThread(() -> cruiseStarted());
            }
        });

        // The feed timer starts as soon as the request is made, without waiting for the start
        // callback.
        startTtsTimer();
    }

    private boolean checkNaviInit() {
        if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            cruiseLog("Navi NOT ready ...");
            return false;
        }
        return true;
    }

    private void cruiseStarted() {
        cruiseLog("Cruise OK");
        sIsCruising = true;
        mCruise.setTextColor(Color.GREEN);
    }

    private void stopCruise() {
        if (!checkNaviInit()) {
            return;
        }
        cruiseLog("stop cruise");

        BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        sIsCruising = false;
        mCruise.setTextColor(Color.BLACK);

        clearTtsTimer();
    }

    private void cruiseLog(String msg) {
        // The button doubles as a status line: each log replaces its label, so after a stop it
        // reads "stop cruise", not "Start Cruise".
        mCruise.setText(msg);

        Util.getInstance(this).log("cruise", msg);
        synchronized (ttsMessages) {
            // Log entries carry a "log: " prefix and no time stamp, unlike addTts entries.
            ttsMessages.add("log: " + msg);
        }
    }

    /**
     * Static; every access locks on the list itself. addTts and cruiseLog append to it, and the
     * timer thread copies it.
     */
    private static ArrayList<String> ttsMessages = new ArrayList<>();

    private TextView ttsText;
    private Timer ttsTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CruiseActivity.class));
    }

    /**
     * 供外部调用，加入TTS消息。
     */
    public static void addTts(String tts) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // this static method can be called from any thread. The pattern gives month-day and time
        // to the second, with no year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String now = sdf.format(new Date());
        synchronized (ttsMessages) {
            ttsMessages.add("[" + now + "] " + tts);
        }
    }

    private void startTtsTimer() {
        // The guard stops a second start from creating a second timer.
        if (ttsTimer != null) {
            return;
        }

        ttsTimer = new Timer();
        // The first run comes after 500 ms, then one every 500 ms. With three messages the view
        // shows "TTS 3" and then three lines, newest first.
        ttsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ArrayList<String> list = getTtsJoined();

                CruiseActivity.this.runOnUiThread(() -> ttsText.setText("TTS " + list.size() + "\n" + TextUtils.join("\n", list)));
            }
        }, 500, 500);
    }

    /**
     * Copies the list under the lock, then reverses the copy outside it, so the lock is held only
     * for the copy. Entries are appended, so the reversed copy is newest first.
     */
    public static ArrayList<String> getTtsJoined() {
        ArrayList<String> r = new ArrayList<>();
        synchronized (ttsMessages) {
            r.addAll(ttsMessages);
        }
        Collections.reverse(r);

        return r;
    }

    private void clearTtsTimer() {
        if (ttsTimer == null) {
            return;
        }
        // A cancelled Timer can't be scheduled again, so the field is nulled and startTtsTimer
        // builds a new one.
        ttsTimer.cancel();
        ttsTimer = null;
    }

    public static void clearTts() {
        synchronized (ttsMessages) {
            ttsMessages.clear();
        }
    }

}
