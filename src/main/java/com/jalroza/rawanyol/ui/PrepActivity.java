/*
 * Walks the user through startup before the map opens: it asks for storage permission, downloads
 * and prepares a database file, then downloads a text-to-speech package and initializes it, and
 * finally starts MapActivity. Each stage starts the next from its own success callback: the
 * permission listener calls writePermitted, the database download's onSuccess runs prepareDb,
 * whose worker thread posts dbReady, which starts the TTS download, whose onSuccess runs
 * prepareTts. Each download runs in a DownloadFragment placed in its own container, and the retry
 * buttons restart the fragment found there. Long work runs on plain threads and returns through
 * runOnUiThread before views are touched.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.p.indicator.R;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.ui.PermissionNormalizer;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.tts.TtsInfo;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.downloader.DownloadFragment;
import com.jalroza.rawanyol.util.downloader.DownloadInfo;

import java.io.File;

/**
 * Check permission -> prepare data -> go to MapActivity
 */
public class PrepActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "PrepActivity";

    /**
     * Copies the caller's intent data onto the new intent, so a URI that launched the caller is
     * also present on this activity's intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrepActivity.class);
        intent.setData(activity.getIntent().getData());
        activity.startActivity(intent);
    }

    private ProgressBar mPreparingDb;
    private TextView mRetryDownloadFromStart;
    private PermissionNormalizer mStorageNormalizer;
    private int mBackPressedCount = 0;
    private View mGrant;
    /**
     * Result of checkDir in onCreate; both download fragments receive its absolute path.
     */
    private File mAppDir;

    /**
     * First entry of the getDat2 list, kept so prepareTts can store it with SimpleTts.setPref once
     * its download has finished.
     */
    private TtsInfo mTtsInfo;
    /**
     * Set from the getDat1 callback just before the database download fragment is created.
     */
    private DownloadInfo mDbDownloadInfo;

    TextView mDbMessage;
    View mDbRetry;
    TextView mTtsMessage;
    View mTtsRetry;
    /**
     * Shown only when the TTS download fails; tapping it finishes this screen and releases the
     * application.
     */
    View mQuit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class's isOnCreateOk check fails, the rest of setup is skipped, so none of
        // the view fields or listeners are assigned.
        if (!isOnCreateOk()) {
            return;
        }
        mAppDir = Util.getInstance(this).checkDir();
        ((TextView) findViewById(com.jalroza.rawanyol.assistant.R.id.vn)).setText(getString(R.string.app_name) + "\n" + AppUtil.getVersionName(this));
        mGrant = findViewById(com.jalroza.rawanyol.assistant.R.id.grant);
        mPreparingDb = findViewById(com.jalroza.rawanyol.assistant.R.id.preparing_db);
        mRetryDownloadFromStart = findViewById(com.jalroza.rawanyol.assistant.R.id.retry_download_from_start);
        mDbMessage = findViewById(com.jalroza.rawanyol.assistant.R.id.db_message);
        mDbRetry = findViewById(com.jalroza.rawanyol.assistant.R.id.db_retry);
        mTtsMessage = findViewById(com.jalroza.rawanyol.assistant.R.id.tts_message);
        mTtsRetry = findViewById(com.jalroza.rawanyol.assistant.R.id.tts_retry);
        if (MapApplication.isTablet()) {
            ((TextView) findViewById(com.jalroza.rawanyol.assistant.R.id.space)).setText("PAD");
        }
        mQuit = findViewById(com.jalroza.rawanyol.assistant.R.id.quit);
        mGrant.setOnClickListener(this);
        mRetryDownloadFromStart.setOnClickListener(this);
        mDbRetry.setOnClickListener(this);
        mTtsRetry.setOnClickListener(this);
        mQuit.setOnClickListener(this);
        findViewById(com.jalroza.rawanyol.assistant.R.id.settings).setOnClickListener(this);
        // The listener drives the flow: onGranted leads into the downloads, while onNotGranted
        // only reveals the grant button, whose click calls check again. shouldContinueOnDenied
        // answers true.
        mStorageNormalizer = new PermissionNormalizer(PermissionNormalizer.Perm.STORAGE, this, new PermissionNormalizer.PermListener() {
            @Override
            public void onGranted(PermissionNormalizer.Perm perm, boolean granted) {
                writePermitted();
            }

            @Override
            public void onNotGranted(PermissionNormalizer.Perm perm) {
                writeNotPermitted();
            }

            @Override
            public boolean shouldContinueOnDenied() {
                return true;
            }
        }, getString(com.jalroza.rawanyol.assistant.R.string.explain_storage_perm), true);
        // Nothing is downloaded until this check ends in writePermitted.
        mStorageNormalizer.check();
    }

    private void writeNotPermitted() {
        mGrant.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the grant button, starts the database stage, then calls initBaiduSdk with the
     * application context, which outlives this activity.
     */
    private void writePermitted() {
        mGrant.setVisibility(View.GONE);
        prepareDbDownloadFragment();
        MapApplication.initBaiduSdk(getApplicationContext());
    }

    /**
     * Also the handler of retry_download_from_start, so it first hides that button. When the
     * application already reports the database ready, the download is skipped and dbReady runs at
     * once, which still chains into the TTS stage.
     */
    private void prepareDbDownloadFragment() {
        mRetryDownloadFromStart.setVisibility(View.GONE);
        if (MapApplication.getStatic().isDbReady()) {
            dbReady();
            return;
        }
        ServerAPI.getDat1(downloadInfo -> {
            // A null result means no download information was obtained: a fixed message is shown
            // and the retry-from-start button lets the user run this method again.
            if (downloadInfo == null) {
                mDbMessage.setText("\u062a\u0648\u0631\u0649\u06ad\u0649\u0632\u0646\u0649 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u067e \u0642\u0627\u064a\u062a\u0627 \u0633\u0649\u0646\u0627\u06ad");
                mRetryDownloadFromStart.setVisibility(View.VISIBLE);
                return;
            }
            mDbDownloadInfo = downloadInfo;
            DownloadFragment downloadFragment = DownloadFragment.newInstance(mDbDownloadInfo, "DAT1", mAppDir.getAbsolutePath());
            downloadFragment.setListener(new DownloadFragment.Listener() {
                @Override
                public void onFailed(DownloadFragment.Err err, File destFile) {
                    mDbMessage.setText("Failed: " + err.name());
                    mDbRetry.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(float persents, long downloaded, long total) {
                    // do nothing
                }

                @Override
                public void onSuccess(File destFile) {
                    prepareDb(destFile);
                }
            });
            // commitNow adds the fragment synchronously, so it is attached to the container before
            // begin() is called below; allowing state loss keeps the commit from throwing if the
            // activity state was already saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(com.jalroza.rawanyol.assistant.R.id.db_download_container, downloadFragment)
                    .commitNowAllowingStateLoss();
            downloadFragment.begin();
        });
    }

    /**
     * Shows the progress bar, runs MapApplication.prepareDb on a new thread with the downloaded
     * file, then posts dbReady to the UI thread. The synchronized lock is held only while the
     * thread is started, not during the preparation itself.
     */
    final synchronized void prepareDb(final File src) {
        mPreparingDb.setVisibility(View.VISIBLE);
        mDbMessage.setText(com.jalroza.rawanyol.assistant.R.string.preparing_db);
        new Thread(() -> {
            MapApplication.getStatic().prepareDb(src);
            runOnUiThread(() -> {
                dbReady();
            });
        }).start();
    }

    /**
     * Reached either directly when the database was already ready or after prepareDb finishes; it
     * marks the database stage done and always begins the TTS stage.
     */
    private void dbReady() {
        mPreparingDb.setVisibility(View.GONE);
        mDbMessage.setText(com.jalroza.rawanyol.assistant.R.string.successful);
        mDbMessage.setTextColor(getResources().getColor(com.baidu.navisdk.embed.R.color.colorPrimaryDark));
        prepareTtsDownloadFragment();
    }


    /**
     * Same pattern as the database stage. An empty list shows an error and stops here with no
     * retry button, so the user can only leave through back.
     */
    private void prepareTtsDownloadFragment() {
        ServerAPI.getDat2(list -> {
            if (list.size() == 0) {
                mTtsMessage.setText("Error: No DATA");
                return;
            }
            mTtsInfo = list.get(0);
            DownloadFragment downloadFragment = DownloadFragment.newInstance(mTtsInfo.downloadInfo, "DAT2", mAppDir.getAbsolutePath());
            downloadFragment.setListener(new DownloadFragment.Listener() {
                @Override
                public void onFailed(DownloadFragment.Err err, File destFile) {
                    mTtsMessage.setText("Failed: " + err.name());
                    mTtsRetry.setVisibility(View.VISIBLE);
                    mQuit.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(float persents, long downloaded, long total) {
                    // do nothing
                }

                @Override
                public void onSuccess(File destFile) {
                    prepareTts();
                }
            });
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(com.jalroza.rawanyol.assistant.R.id.tts_download_container, downloadFragment)
                    .commitNowAllowingStateLoss();
            downloadFragment.begin();
        });
    }

    /**
     * Stores mTtsInfo as the TTS preference, then on a worker thread uninitializes and
     * re-initializes TTS. Both outcomes go on to MapActivity; failure only adds a toast first.
     */
    final void prepareTts() {
        SimpleTts.setPref(this, mTtsInfo);
        mTtsMessage.setText(com.jalroza.rawanyol.assistant.R.string.preparing_tts);
        new Thread(() -> {
            MapApplication mapApplication = MapApplication.getStatic();
            mapApplication.unInitTts();
            mapApplication.initTTS();

            runOnUiThread(() -> {
                if (mapApplication.isTtsInitialized()) {
                    ttsReady();
                } else {
                    ttsFailed();
                }
            });
        }).start();
    }

    private void ttsFailed() {
        showToast(com.jalroza.rawanyol.assistant.R.string.tts_failed);
        gotoMain();
    }

    /**
     * Starts MapActivity without finishing this activity.
     */
    private void gotoMain() {
        MapActivity.start(this);
    }

    private void ttsReady() {
        gotoMain();
    }

    /**
     * Finishes directly rather than calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == com.jalroza.rawanyol.assistant.R.id.grant) {
            mStorageNormalizer.check();
        } else if (id == com.jalroza.rawanyol.assistant.R.id.db_retry) {
            // Retry reuses the fragment already in the container and hides the button only when
            // one was found; if none is found the button stays visible.
            final DownloadFragment downloadFragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(com.jalroza.rawanyol.assistant.R.id.db_download_container);
            if (downloadFragment != null) {
                downloadFragment.begin();
                mDbRetry.setVisibility(View.GONE);
            }
        } else if (id == com.jalroza.rawanyol.assistant.R.id.tts_retry) {
            final DownloadFragment downloadFragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(com.jalroza.rawanyol.assistant.R.id.tts_download_container);
            if (downloadFragment != null) {
                downloadFragment.begin();
                mTtsRetry.setVisibility(View.GONE);
            }
        } else if (id == com.jalroza.rawanyol.assistant.R.id.retry_download_from_start) {
            prepareDbDownloadFragment();
        } else if (id == com.jalroza.rawanyol.assistant.R.id.quit) {
            suicide();
        } else if (id == com.jalroza.rawanyol.assistant.R.id.settings) {
            AppUtil.goToAppSettings(this);
        }
    }

    /**
     * Finishes this screen first, then calls release on the application.
     */
    private void suicide() {
        finish();
        getMapApplication().release();
    }

    @Override
    public int getLayoutId() {
        return com.jalroza.rawanyol.assistant.R.layout.activity_prep;
    }

    /**
     * Returns false because this screen is where the database gets prepared.
     */
    @Override
    protected boolean shouldDbBeReady() {
        return false;
    }

    /**
     * Also false, opting this screen out of the base class's login hook.
     */
    @Override
    protected boolean shouldLogin() {
        return false;
    }
}
