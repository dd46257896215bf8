/*
 * Debug overlay that shows recent spoken prompts on top of an activity when the
 * MeActivity.Dev.TTS_BOARD flag is set. The constructor inflates the board into the given
 * container, and onStart/onStop, meant to follow the activity's lifecycle, start and release a
 * repeating task. That task copies up to 30 lines from CruiseActivity.getTtsJoined into the text
 * view. The static helpers accept a null board.
 */
package com.jalroza.rawanyol.tts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.ui.CruiseActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.util.Scheduler;

import java.util.ArrayList;

/**
 * 显示所有的tts文字到layout
 */
public class TtsBoard {

    private static final String TAG = "TtsBoard";

    public static void onStart(TtsBoard board) {
        if (null != board) {
            board.onStart();
        }
    }

    public static void onStop(TtsBoard board) {
        if (null != board) {
            board.onStop();
        }
    }

    public void onStop() {
        // Releases only under the same flag that makes onStart create the scheduler.
        if (!MeActivity.Dev.TTS_BOARD.isTrue) {
            return;
        }
        mScheduler.release();
    }

    public void onStart() {
        if (layout == null) {
            return;
        }
        if (!MeActivity.Dev.TTS_BOARD.isTrue) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // Empties the stored prompt lines so each start shows only new ones.
        CruiseActivity.clearTts();
        // The task reschedules itself after each run, so it repeats with the given delay until
        // onStop releases it. The text is applied through runOnUiThread because views may only be
        // changed on the UI thread.
        mScheduler = new Scheduler(2000, () -> {
            ArrayList<String> ttsTxt = CruiseActivity.getTtsJoined();
            String text
                    = TextUtils.join("\n", ttsTxt.subList(0, Math.min(30, ttsTxt.size())));
            if (mTtsTv != null) {
                mActivity.runOnUiThread(() -> {
                    mTtsTv.setText(text);
                });
            }
            mScheduler.schedule();
        });
        mScheduler.schedule();
    }

    public TtsBoard(AppCompatActivity activity, FrameLayout container) {
        this.mActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent and then added to the container by hand. Alpha 0.7 keeps the
        // screen underneath visible.
        layout = inflater.inflate(R.layout.tts_board, null, false);
        layout.setAlpha(0.7f);
        mTtsTv = layout.findViewById(R.id.tts_tv);
        container.addView(layout);
    }

    private View layout;
    private TextView mTtsTv;
    private AppCompatActivity mActivity;
    private Scheduler mScheduler;
}
