/*
 * Shows up to five voice rows from a server-supplied `TtsInfo` list and lets the user download,
 * preview and choose a voice. Each row's buttons carry the row index plus one as their tag, and
 * one click handler routes them. A worker thread probes each voice through `prepareTts`, then
 * posts the row's controls to the UI thread. `prepareTts` fills the `mTtss` cache keyed by row
 * index. A download runs in a `DownloadFragment` placed in the row's own container, and success
 * re-initialises the voice. Choosing saves the preference and re-initialises the application's
 * TTS, and `mChosenI` tracks the checked row.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.tts.TtsInfo;
import com.jalroza.rawanyol.util.LogUtil;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.downloader.DownloadFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TtsActivity extends BaseCompatActivity implements View.OnClickListener {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TtsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }
        // The directory returned here is where downloaded voice files are expected, and
        // `prepareTts` and the download fragment both use it.
        mAppDir = Util.getInstance(this).checkDir();

        getSupportActionBar().setTitle(R.string.tts_file);

        initViews();
        // Views must exist before the server callback fills them, so this runs after `initViews`.
        prepareTtsOptions();
    }

    private void initViews() {
        mMessage = findViewById(R.id.message);
        int[] groupIds = {
                R.id.tts_1,
                R.id.tts_2,
                R.id.tts_3,
                R.id.tts_4,
                R.id.tts_5,
        };
        mTtsGroups = new View[groupIds.length];
        for (int i = 0; i < groupIds.length; i++) {
            mTtsGroups[i] = findViewById(groupIds[i]);
            setUpTtsGroup(mTtsGroups[i], i);
        }
    }

    private void setUpTtsGroup(View group, int i) {
        // Every row inflates the same layout, so its container is found by tag and given a
        // distinct id from `mDownloadContainerIds`. Index i of that array must match index i of
        // `groupIds`, or a row's download fragment lands in another row.
        group.findViewWithTag("download_container").setId(mDownloadContainerIds[i]);
        assignTagForOnClick(group, R.id.download, i);
        assignTagForOnClick(group, R.id.play, i);
        assignTagForOnClick(group, R.id.choose, i);
        assignTagForOnClick(group, R.id.name, i);
    }

    private void assignTagForOnClick(View parentView, int viewId, int i) {
        View btnView = parentView.findViewById(viewId);
        // The tag is stored one-based and `onClick` subtracts one, so row 0 is tagged 1.
        btnView.setTag(i + 1);
        btnView.setOnClickListener(this);
    }

    private void prepareTtsOptions() {
        ServerAPI.getDat2((List<TtsInfo> info2) -> {
            // An empty list stops here, and `mTtsInfos` stays null.
            if (info2.size() == 0) {
                mMessage.setText("Error: No DATA");
                return;
            }
            mTtsInfos = info2;
            new Thread(() -> {
                // The bound is the smaller of the list size and the five rows. Extra infos are
                // ignored, and with fewer infos the remaining rows are never made visible here.
                for (int i = 0; i < Math.min(info2.size(), mTtsGroups.length); i++) {
                    showTtsGroup(i);
                }
            }).start();
        });
    }

    private void showTtsGroup(int i) {
        final View group = mTtsGroups[i];
        // Probing may initialise a voice engine, so it runs on this worker thread. Only the view
        // changes are posted to the UI thread.
        final boolean isAvail = isTtsAvailable(i);
        runOnUiThread(() -> {
            boolean isChoose = isTtsChosen(mTtsInfos.get(i));
            if (isAvail) {
                setTtsAvailable(i);
            } else {
                setTtsUnavailable(i);
            }
            RadioButton radioBtn = group.findViewById(R.id.choose);
            radioBtn.setChecked(isChoose);
            if (isChoose) {
                // Records the initially checked row, so a later `choose` can uncheck it and a
                // finished download can re-select it.
                mChosenI = i;
            }
            group.setVisibility(View.VISIBLE);
        });
    }

    private boolean isTtsChosen(TtsInfo info) {
        return info.name != null && info.name.equals(SimpleTts.getPrefName(this));
    }

    private void setTtsUnavailable(int i) {
        View group = mTtsGroups[i];
        fillTtsOption(i);
        group.findViewById(R.id.play).setVisibility(View.GONE);
        group.findViewById(R.id.choose).setEnabled(false);
        group.findViewById(R.id.download).setVisibility(View.VISIBLE);
    }

    private void setTtsAvailable(int i) {
        View group = mTtsGroups[i];
        fillTtsOption(i);
        group.findViewById(R.id.play).setVisibility(View.VISIBLE);
        group.findViewById(R.id.choose).setEnabled(true);
        group.findViewById(R.id.download).setVisibility(View.GONE);
    }

    private void fillTtsOption(int i) {
        ((TextView) mTtsGroups[i].findViewById(R.id.name)).setText(mTtsInfos.get(i).name);
        ((ImageView) mTtsGroups[i].findViewById(R.id.icon)).setImageResource(
                mTtsInfos.get(i).icon == 1 ? R.mipmap.ar : R.mipmap.ayal);
    }

    private boolean isTtsAvailable(int i) {
        // Silent mode keeps this background probe from writing status text.
        return prepareTts(i, true) != null;
    }

    private void prepareDownloadFragment(int i) {
        DownloadFragment newfragment = DownloadFragment.newInstance(
                mTtsInfos.get(i).downloadInfo, "", mAppDir.getAbsolutePath());

        newfragment.setListener(new DownloadFragment.Listener() {
            @Override
            public void onProgress(float percent, long updated, long total) {

            }

            @Override
            public void onFailed(DownloadFragment.Err err, File file) {
                mTtsGroups[i].findViewById(R.id.download).setEnabled(true);
            }

            @Override
            public void onSuccess(File file) {
                // A voice that failed the earlier probe is not cached, so this call initialises it
                // from the new file. If this row was the chosen one, choosing it again makes the
                // application reload the now-present voice.
                if (prepareTts(i, false) != null) {
                    setTtsAvailable(i);
                    if (mChosenI == i) {
                        choose(i);
                    }
                }
                // Re-enables the button that `onClick` disabled, on success and on failure alike.
                mTtsGroups[i].findViewById(R.id.download).setEnabled(true);
            }
        });

        // The commit is synchronous, so the fragment is attached before `begin()` runs on the next
        // line.
        getSupportFragmentManager().beginTransaction()
                .add(mDownloadContainerIds[i], newfragment)
                .commitNowAllowingStateLoss();
        newfragment.begin();
    }

    /**
     * Synchronized because the startup worker thread and UI-thread clicks can both reach it. A
     * cached voice is returned at once. A file that exists with a length other than the expected
     * size returns null without init. Otherwise, even with no file present, a `SimpleTts` is
     * initialised, and it is cached only when its state is `NO_ERROR`. With `silent` false, the
     * status line and row are updated on the UI thread.
     */
    private synchronized SimpleTts prepareTts(int i, boolean silent) {
        SimpleTts simpleTts = mTtss.get(i);
        if (simpleTts != null) {
            return simpleTts;
        }
        File file = new File(mAppDir, mTtsInfos.get(i).downloadInfo.name);
        if (file.isFile() && file.length() != mTtsInfos.get(i).downloadInfo.size) {
            return null;
        }

        if (!silent) {
            runOnUiThread(() -> {
                mMessage.setText(R.string.wait);
            });
        }

        SimpleTts newTts = new SimpleTts(mTtsInfos.get(i).downloadInfo.name,
                mTtsInfos.get(i).downloadInfo.size);
        newTts.init(this);
        if (newTts.getState() != Util.Error.NO_ERROR) {
            if (!silent) {
                runOnUiThread(() -> mMessage.setText("#" + i + ": " + newTts.getState().name()));
            }
            return null;
        }
        mTtss.put(i, newTts);
        if (!silent) {
            runOnUiThread(() -> {
                mMessage.setText("");
                setTtsAvailable(i);
            });
        }
        return newTts;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // For example, a button tagged 3 gives `parseInt("3") - 1 = 2`, which is the third row.
        int i = Util.parseInt("" + view.getTag()) - 1;
        if (id == R.id.download) {
            mMessage.setText("");
            view.setEnabled(false);
            // A fragment already in this row's container is restarted rather than having a second
            // one added.
            DownloadFragment ttsDownloadFragment = getTtsDownloadFragment(i);
            if (ttsDownloadFragment == null) {
                prepareDownloadFragment(i);
            } else {
                ttsDownloadFragment.begin();
            }
        } else if (id == R.id.play) {
            play(i);
        } else if (id == R.id.choose || id == R.id.name) {
            choose(i);
        }
    }

    /**
     * Releases the current voice, saves the new choice, then reinitialises on a worker thread. The
     * radio moves only if init succeeds; on failure the earlier voice is saved and initialised
     * again, this radio is unchecked and the earlier one stays checked.
     */
    private void choose(int i) {
        mMessage.setText(R.string.wait);
        MapApplication application = MapApplication.getStatic();
        application.unInitTts();
        // Read before the new choice is saved, so the failure path can restore it.
        final TtsInfo prevInfo = SimpleTts.getPrefTtsInfo(this);
        SimpleTts.setPref(this, mTtsInfos.get(i));
        new Thread(() -> {
            application.initTTS();
            final boolean ok = application.isTtsInitialized();
            if (!ok) {
                SimpleTts.setPref(this, prevInfo);
                application.unInitTts();
                application.initTTS();
            }
            runOnUiThread(() -> {
                if (ok) {
                    mMessage.setText("");
                    // -1 means no row is checked yet.
                    if (mChosenI > -1) {
                        ((RadioButton) mTtsGroups[mChosenI].findViewById(R.id.choose)).setChecked(false);
                    }
                    ((RadioButton) mTtsGroups[i].findViewById(R.id.choose)).setChecked(true);
                    mChosenI = i;
                } else {
                    mMessage.setText(R.string.failed_to_set);
                    ((RadioButton) mTtsGroups[i].findViewById(R.id.choose)).setChecked(false);
                }
            });
        }).start();
    }

    private void play(int i) {
        // May initialise the voice on the UI thread if it is not cached yet.
        SimpleTts tts = prepareTts(i, false);
        if (tts != null) {
            LogUtil.d("tts play", "#" + i + " play 百度导航持续为您服务");
            tts.play("百度导航持续为您服务");
        }
    }

    private DownloadFragment getTtsDownloadFragment(int i) {
        // A negative index has no container id to look up.
        if (i < 0) return null;
        return (DownloadFragment) getSupportFragmentManager().findFragmentById(mDownloadContainerIds[i]);
    }


    private TextView mMessage;
    private View[] mTtsGroups;
    private File mAppDir;
    private List<TtsInfo> mTtsInfos;
    private int[] mDownloadContainerIds = {
            R.id.download_container_1,
            R.id.download_container_2,
            R.id.download_container_3,
            R.id.download_container_4,
            R.id.download_container_5,
    };
    /**
     * Only `prepareTts` reads or writes this map, so all access happens under its lock.
     */
    private HashMap<Integer, SimpleTts> mTtss = new HashMap<>();
    private int mChosenI = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tts;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }
}
