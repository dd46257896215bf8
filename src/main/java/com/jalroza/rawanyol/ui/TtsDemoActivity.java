/*
 * Demo screen with three buttons, each of which speaks text through the `SimpleBaiduTTS`
 * singleton. One button speaks its own label, one speaks what the user typed, and one speaks a
 * fixed key string. `onCreate` stores the status view, edit box and second button that the click
 * handlers read later.
 */
package com.jalroza.rawanyol.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.QuickLatLon;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class TtsDemoActivity extends BaseCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }
        findViewById(R.id.buttonWav).setOnClickListener(this);

        mTtsButton2nd = findViewById(R.id.button2nd);
        mTtsButton2nd.setOnClickListener(this);

        findViewById(R.id.buttonAgreement).setOnClickListener(this);

        mStatus = findViewById(R.id.textview);
        mTtsText = findViewById(R.id.ttsText);
    }

    @Override
    public void onClick(View v) {
        // A missing storage permission only produces a toast; the click is still handled.
        if (! PermissionUtil.isStorageGranted(this)) {
            showToast(" not granted");
        }
        File ttsDir = new File(Environment.getExternalStorageDirectory(), "rawanyol");
        switch (v.getId()) {
            case R.id.button2nd: {
                // The button's own caption is the text spoken.
                testPlay(mTtsButton2nd.getText().toString());
                break;
            }
            case R.id.buttonWav: {
                testPlay(mTtsText.getText().toString());
                break;
            }
            case R.id.buttonAgreement: {
                // A fixed string is passed as-is to the TTS engine.
                testPlay("eqilganda_qikidigan_kilxim_name");
                break;
            }
            default:
                break;
        }
    }

    private void testBaidupoiQuery(String sug) {
        List<Baidupoi> found =
                MapApplication.database().baidupoiDao().suggestUg(sug, 0, 50, QuickLatLon.instance.lat, QuickLatLon.instance.lon);
        String text = "testBaidupoiQuery for >" + sug + "<, " + found.size();
        for (Baidupoi a : found) {
            text += "\n" + a.nameUg;
        }
    }

    private void testPlay(String text) {
        // Null or empty text returns early, so the engine is not called for it.
        if (TextUtils.isEmpty(text)) return;
        // Uses the application context, so the singleton does not hold on to this activity.
        SimpleBaiduTTS tts = SimpleBaiduTTS.getInstance(getApplicationContext());
        tts.playText(text);
    }

    private void play(File dir, String filename, long offset, long length) {
        mStatus.setText(mStatus.getText() + "\nplay " + filename);
        File file = new File(dir, filename);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            FileInputStream fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD(), offset, length);
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            mStatus.setText(mStatus.getText() + "\n" + e.getMessage());
            e.printStackTrace();
        }
    }

    private Button mTtsButton2nd;
    private TextView mStatus;
    private EditText mTtsText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tts_demo;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    /**
     * Both overrides return false for hooks that the base class reads.
     */
    @Override
    protected boolean shouldLogin() {
        return false;
    }
}
