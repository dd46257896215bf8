/*
 * Runs the main map screen: it hosts the map fragment, the bottom tabs, an ad overlay, a message
 * mask, the cruise button and the voice mic. On the first resume it checks location permission,
 * and that check ends in showMap. Once centered() receives a map point, the login chain starts and
 * then fetches VIP and update info. That info can open update, TTS or install dialogs, reset the
 * local database, or trigger deep-link handling. Speed updates enable the cruise button and
 * schedule an automatic cruise prompt. Several flags shared between these paths (mIsVipRetrieved,
 * mIsCruiseClicked, mIsDeepLinkHandled, isFreshOnResume) decide which step runs next.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.bumptech.glide.Glide;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Ad;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.MapFragment;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.tts.TtsBoard;
import com.jalroza.rawanyol.tts.TtsInfo;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.DeepLinkHandler;
import com.jalroza.rawanyol.util.Login;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.QuickLatLon;
import com.jalroza.rawanyol.util.Schedule;
import com.jalroza.rawanyol.util.Scheduler;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import com.jalroza.rawanyol.util.Uuid;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.media.MicActivity;
import com.jalroza.rawanyol.util.media.MicGroup;
import com.jalroza.rawanyol.util.media.MicOnTouchListener;
import com.jalroza.rawanyol.util.media.Recorder;
import com.jalroza.rawanyol.util.server.Marquee;
import com.jalroza.rawanyol.util.server.Update;
import com.jalroza.rawanyol.util.server.UpdateInfo;
import com.jalroza.rawanyol.util.translator.AsrNormalizer;
import com.jalroza.rawanyol.util.translator.FlexibleReplaceTemplates;

import java.util.Timer;
import java.util.TimerTask;

public class MapActivity extends BaseCompatActivity
        implements View.OnClickListener, MapFragment.ActivityWithBottomPanel, LoginDialogFragment.LoginActivity,
        ShareDialog.ShareActivity, UpgradeDialogFragment.UpdateActivity, MicActivity, PoiActionPanel.FavableActivity {
    private static final String TAG = "MapActivity";
    private static final String EXT_KILL = "kill";
    private static final String EXT_TO_VIP = MapApplication.EXT_ + "TO_VIP";

    /**
     * Read back from the saved state in onCreate into mIsRestart.
     */
    private static final String KEY_IS_RESTART = "isRestart";
    /**
     * Digit count passed to Util.getRandom when a login SMS code is generated.
     */
    private static final int VERIFICATION_CODE_DIGITS = 5;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches it to retry
     * the install.
     */
    private static final int REQ_INSTALL = 12345;
    /**
     * Phone number that receives the fixed TEST_VERIFICATION_CODE in sendVerificationCode instead
     * of a random one.
     */
    private static final long TEST_TEL = 19313913913L;
    private static final int TEST_VERIFICATION_CODE = 13913;
    /**
     * Delay in milliseconds between scheduleCruise and the check that may show the cruise dialog.
     */
    private static final long AUTO_CRUISE_DELAY = 500;
    /**
     * Window in milliseconds in which a second back press quits the app.
     */
    private static final long BACK_PRESS_DELAY = 1000;
    private static final String AD_CLOSE = "تاقاش";

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected boolean shouldLogin() {
        return false;
    }

    @Override
    protected boolean shouldTtsBePrepared() {
        return true;
    }

    /**
     * Main-thread handler created at the end of onCreate; it posts deep-link handling, the first
     * location step and the cruise dialog timeout.
     */
    private Handler mHandler;

    /**
     * Relaunches this activity with the caller's intent data and CLEAR_TOP, then finishes the
     * caller; startVip and startToKill differ only in the extras they set.
     */
    public static void start(Activity activity) {
        activity.startActivity(getSelfIntent(activity, false, false));
        activity.finish();
    }

    /**
     * Copies the caller's data URI so a deep link survives the relaunch; handleDeepLink reads the
     * kill extra first and the VIP extra second.
     */
    private static Intent getSelfIntent(Activity activity, boolean kill, boolean showVip) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.setData(activity.getIntent().getData());
        intent.putExtra(EXT_KILL, kill);
        intent.putExtra(EXT_TO_VIP, showVip);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startVip(Activity activity) {
        activity.startActivity(getSelfIntent(activity, false, true));
        activity.finish();
    }

    public static void startToKill(Activity activity) {
        activity.startActivity(getSelfIntent(activity, true, false));
        activity.finish();
    }

    /**
     * Attached to the content root in onCreate and passed to TtsBoard.onStart and TtsBoard.onStop
     * from this activity's onStart and onStop.
     */
    private TtsBoard mTtsBoard;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isOnCreateOk() is false, the method returns before any views, handler or recorder
        // are set up.
        if (!isOnCreateOk()) {
            return;
        }
        FrameLayout root = findViewById(android.R.id.content);
        mTtsBoard = new TtsBoard(this, root);
        // True only when saved state exists and holds the flag; a fresh launch gives false.
        mIsRestart = savedInstanceState == null ? false : savedInstanceState.getBoolean(KEY_IS_RESTART, false);
        initViews();
        // A Scheduler created with 5000 refills the ASR and search templates, each only when its
        // list is null or empty, so filled lists are kept.
        new Scheduler(5000, () -> {
            if (FlexibleReplaceTemplates.asrPIs == null || FlexibleReplaceTemplates.asrPIs.isEmpty()) {
                FlexibleReplaceTemplates.fillAsr(false, null);
            }
            if (FlexibleReplaceTemplates.searchPIs == null || FlexibleReplaceTemplates.searchPIs.isEmpty()) {
                FlexibleReplaceTemplates.fillSearch(false, null);
            }
        }).schedule();
        mHandler = new Handler();
    }

    /**
     * The kill extra wins over the VIP extra; only when both are false is the intent handed to a
     * new DeepLinkHandler, which is constructed and not kept.
     */
    private void handleDeepLink() {
        if (getIntent().getBooleanExtra(EXT_KILL, false)) {
            suicide();
            return;
        } else if (getIntent().getBooleanExtra(EXT_TO_VIP, false)) {
            VipActivity.start(this);
            return;
        } else {
            new DeepLinkHandler(this, getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that handleDeepLink and later getIntent calls read it instead
        // of the launch intent.
        setIntent(intent);
        // Cleared before handling, so the next loginOk treats this intent as not yet handled.
        mIsDeepLinkHandled = false;
        handleDeepLink();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mic is shown only in isUg mode; otherwise its visibility is left unchanged.
        if (MapApplication.getStatic().isUg()) {
            mMicGroup.mic.setVisibility(View.VISIBLE);
        }
        mIsActivityRunning = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The first resume after creation hides the tabs and starts the location check; the map
        // appears only through locationPermitted.
        if (isFreshOnResume) {
            isFreshOnResume = false;
            hideBottomPanel();
            if (checkLocationPermission()) {
                // Posted, so locationPermitted runs after onResume has returned.
                mHandler.post(() -> locationPermitted());
            }
        } else {
            // On later resumes, a logged-in user gets the VIP look refreshed and the overlays
            // cleared; anyone else restarts the login chain.
            if (MapApplication.getStatic().isLoggedIn()) {
                updateVipUI();
                hideLoading();
                hideMask();
            } else {
                beginLoginProcess();
            }
        }
    }

    /**
     * Initializes TTS on a worker thread, then on the UI thread shows the tts_failed banner if
     * initialization did not succeed; the banner update is skipped if the activity paused in the
     * meantime.
     */
    private void checkTts() {
        new Thread(() -> {
            getMapApplication().initTTS();
            if (isActivityRunning()) {
                runOnUiThread(() -> {
                    mTtsFailed.setVisibility(MapApplication.getStatic().isTtsInitialized() ? View.GONE : View.VISIBLE);
                });
            }
        }).start();
    }

    private boolean isActivityRunning() {
        return mIsActivityRunning;
    }

    /**
     * Cancels and drops the ad countdown timer; does nothing when there is no timer.
     */
    private void clearAdTimer() {
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }
        mAdTimer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityRunning = false;
        // Closing the ad also cancels its countdown timer, so the countdown does not tick while
        // the activity is paused.
        closeAd();
        MapFragment mf = getMapFragment();
        if (mf != null) {
            mf.mapViewOnPause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapFragment mf = getMapFragment();
        // Releases the recorder and drops the reference.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Binds every view and listener; hideBottomPanel and the ad, mask, cruise and mic methods all
     * dereference these fields.
     */
    private void initViews() {
        mCruise = findViewById(R.id.cruise);
        mCruise.setOnClickListener(this);
        mMask = findViewById(R.id.mask);
        mMaskText = mMask.findViewById(R.id.mask_message);
        mPermitLocationIcon = findViewById(R.id.permit_location);
        mPermitLocationIcon.setOnClickListener(this);
        mBottomTabs = findViewById(R.id.bottomTabs);
        mBottomTabsBg = mBottomTabs.getBackground();
        mBottomTabNearby = findViewById(R.id.nearby);
        mBottomTabRoute = findViewById(R.id.route);
        mBottomTabVideo = findViewById(R.id.video);
        mBottomTabMe = findViewById(R.id.me);
        findViewById(R.id.main_search_input).setOnClickListener(this);
        mBottomTabMe.setOnClickListener(this);
        mBottomTabRoute.setOnClickListener(this);
        mBottomTabVideo.setOnClickListener(this);
        mBottomTabNearby.setOnClickListener(this);
        mMaskText.setOnClickListener(this);
        mMask.findViewById(R.id.mask_message).setOnClickListener(this);
        mAdMask = findViewById(R.id.ad_mask);
        mAdImageView = findViewById(R.id.ad_image);
        mAdCounterText = findViewById(R.id.ad_counter);
        mAdTitle = findViewById(R.id.ad_title);
        mAdImageView.setOnClickListener(this);
        mAdCounterText.setOnClickListener(this);
        mBeVip = findViewById(R.id.be_a_vip);
        mTtsFailed = findViewById(R.id.tts_failed);
        mBeVip.setOnClickListener(this);
        mTtsFailed.setOnClickListener(this);

        // The touch listener is built with 100 and 500, and the same instance is handed to
        // SimpleRecorderHandler, so touch handling and recording share it.
        mMicGroup = new MicGroup(this);
        MicOnTouchListener listener = new MicOnTouchListener(this, 100, 500);
        mMicGroup.mic.setOnTouchListener(listener);
        SimpleRecorderHandler handler = new SimpleRecorderHandler(this, listener);
        mRecorder = new Recorder(handler);
    }


    /**
     * Adds the map fragment only when the container is empty, so repeated calls from
     * locationPermitted do not stack fragments.
     */
    private void showMap() {
        if (getMapFragment() == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map_container, MapFragment.newInstance("", ""))
                    .commit();
        }
    }

    private void showUpdateDialog() {
        UpdateDialogFragment.newInstance().show(getSupportFragmentManager(), UpdateDialogFragment.TAG);
    }

    /**
     * Runs when the data update dialog closes, and directly from updateInfoRetrieved when nothing
     * is pending, so the TTS check always follows the data check.
     */
    public void onUpdateDialogDismiss() {
        handleTtsUpdate();
    }

    /**
     * Started on a worker thread because it queries remote file sizes. The patch matches only when
     * its declared size is positive, its URL is non-empty, and the remote size equals the declared
     * size. The full APK matches when its remote size equals mLatest.size. Example: patchSize 2048
     * with a remote size of 2048 passes the patch, so the dialog opens even if the full APK size
     * differs. When neither file matches, no dialog is shown.
     */
    private void checkDownload() {
        final long patchSize = mLatest.patchSize > 0 && !TextUtils.isEmpty(mLatest.patchUrl)
                ? AppUtil.getRemoteFileSize(mLatest.patchUrl) : 0;
        final boolean isPatchThereSame = mLatest.patchSize > 0 && mLatest.patchSize == patchSize;
        final long fullsize = AppUtil.getRemoteFileSize(mLatest.url);
        final boolean isFullThereSame = mLatest.size == fullsize;
        if (isPatchThereSame || isFullThereSame) {
            runOnUiThread(() -> showUpgradeDialog(isPatchThereSame, isFullThereSame));
            return;
        }
    }

    private void showUpgradeDialog(boolean isPatchThereSame, boolean isFullThereSame) {
        UpgradeDialogFragment.newInstance(isPatchThereSame, isFullThereSame)
                .show(getSupportFragmentManager(), UpgradeDialogFragment.TAG);
    }

    /**
     * Non-null only after updateInfoRetrieved has found a stored version newer than the installed
     * one, with a positive size.
     */
    @Override
    public Latest getLatest() {
        return mLatest;
    }

    @Override
    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    /**
     * Shows the install mask first, so tapping its text comes back here through onClick. When
     * install permission is still needed, the app opens the unknown-sources settings screen, and
     * onActivityResult retries the install.
     */
    @Override
    public void launchInstaller() {
        showMask(getInstallMessage());
        if (AppUtil.isNeedInstallPermission(this)) {
            PermitDialogFragment d =
                    PermitDialogFragment.showFor(this, R.mipmap.install_permit_settings);
            d.setClickListener(accepted -> {
                d.dismiss();
                if (accepted) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse(String.format("package:%s", getPackageName())));
                    startActivityForResult(intent, REQ_INSTALL);
                }
            });
        } else {
            boolean WITH_GIF = 9 > 0 ? true : true;
            launchInstaller(WITH_GIF);
        }
    }

    /**
     * Both prompts install only on acceptance; they differ only in message text and image.
     */
    private void launchInstaller(boolean useGif) {
        if (!useGif) {
            PermitDialogFragment d =
                    PermitDialogFragment.showFor(this,
                            getString(R.string.do_as_instructed) + "\n" + getString(R.string._continue__grant_),
                            R.mipmap.install_permit_popup);
            d.setClickListener(accepted -> {
                d.dismiss();
                if (accepted) {
                    tryToInstall();
                }
            });
        } else {
            PermitDialogFragment d =
                    PermitDialogFragment.showFor(this,
                            getInstallMessage() + "\n" + getString(R.string.do_as_instructed),
                            AppUtil.getGifInstallStill());
            d.setClickListener(accepted -> {
                d.dismiss();
                if (accepted) {
                    tryToInstall();
                }
            });
        }
    }

    /**
     * Requires mLatest to be non-null, which holds while an update is pending.
     */
    private void tryToInstall() {
        AppUtil.launchInstaller(this, mLatest.getApkFile());
    }

    /**
     * Prefers the version name vn and falls back to the numeric v, or "?" when there is no record;
     * for example, an empty vn with v 42 gives the message followed by a line with 42. The text
     * also serves as a marker: hideMask and onClick compare the mask text with it.
     */
    private String getInstallMessage() {
        return getString(R.string.message_install) + "\n" +
                (mLatest != null
                        ? (TextUtils.isEmpty(mLatest.vn) ? mLatest.v : mLatest.vn)
                        : "?");
    }

    private void showMask(String msg) {
        mMask.setVisibility(View.VISIBLE);
        mMaskText.setText(msg);
    }

    private void hideMask() {
        // The install mask stays up, so neither login completion nor closing an ad can hide a
        // pending install prompt.
        if (!TextUtils.equals(getInstallMessage(), mMaskText.getText())) {
            mMask.setVisibility(View.GONE);
            mMaskText.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the install after the user returns from the unknown-sources settings, whatever
        // the result code.
        if (requestCode == REQ_INSTALL) {
            AppUtil.launchInstaller(this, mLatest.getApkFile());
        }
    }

    /**
     * Tries four paths in order. An existing login goes straight to loginOk and refreshes VIP only
     * when Login reports it stayed too long. Next comes local auto-login. A manual logout shows
     * the login dialog. Otherwise the app tries server auto-login by uuid, and if that fails it
     * also shows the dialog.
     */
    public void beginLoginProcess() {
        if (getMapApplication().isLoggedIn()) {
            loginOk();
            if (Login.isStayedTooLong()) {
                getMapApplication().retrieveVip();
            }
        } else if (Login.getInstance().autoLogin(getMapApplication())) {
            retrieveVipAndInc();
        } else if (Login.getInstance().wasLoggedOutManually(this, getDatabase())) {
            showLoginDialog();
        } else {
            ServerAPI.autoLogin(Login.getInstance().uuid, new Login.ServerLoginResultListener() {
                @Override
                public void serverLoginOk(User user) {
                    Login.getInstance().login(getMapApplication(), user);
                    retrieveVipAndInc();
                }

                @Override
                public void serverLoginFailed() {
                    showLoginDialog();
                }
            });
        }
    }

    /**
     * Shows loading and then fetches VIP and update info; a null response offers a retry instead.
     */
    private void retrieveVipAndInc() {
        showLoading();
        ServerAPI.getVipAndIncrementalUpdateInfo(updateInfo -> {
            if (updateInfo == null) {
                showRetryDialog();
            } else {
                // Order matters: VIP state is stored before loginOk so that okToInteract sees it,
                // and the marquee is stored before loginOk decides on the message dialog.
                vipRetrieved(updateInfo.user);
                handleNewMessage(updateInfo);
                updateInfoRetrieved(updateInfo);
                loginOk();
            }
        });
    }

    /**
     * Set by handleNewMessage; read by loginOk and getMarquee.
     */
    private Marquee mMarquee;

    private void loginOk() {
        String fullId = MapApplication.getStatic().user.getFullIdString();
        // loginOk can run on every login path, so the suffix check keeps the full id from being
        // appended twice.
        if (!mBeVip.getText().toString().endsWith(fullId)) {
            mBeVip.append(fullId);
        }
        okToInteract();
        // Deep-link handling and the message dialog happen only on the first loginOk after
        // creation or after a new intent.
        if (!mIsDeepLinkHandled) {
            mIsDeepLinkHandled = true;
            mHandler.post(() -> handleDeepLink());
            if (mMarquee != null && mMarquee.hasMessage()) {
                MessageDialogFragment.newInstance().show(getSupportFragmentManager(), MessageDialogFragment.TAG);
            }
        }
    }

    private void handleNewMessage(UpdateInfo updateInfo) {
        mMarquee = updateInfo.marquee;
        if (mMarquee != null) {
            mMarquee.hasMessage();
        }
    }

    private void okToInteract() {
        // state 2: the user is barred from service, so the app quits shortly
        if (MapApplication.getStatic().user.state == 2) {
            showToast(getString(R.string.no_service) + "\n" + MapApplication.getStatic().user.getFullIdString(), Toast.LENGTH_LONG);
            new Schedule(() -> {
                runOnUiThread(() -> suicide());
            }).schedule(5000, true);
            return;
        }
        // Users who are not barred get the VIP look refreshed, loading and any non-install mask
        // cleared, and the tabs shown.
        updateVipUI();
        hideLoading();
        hideMask();
        showBottomPanel();
    }

    private void showRetryDialog() {
        RetryDialogFragment.newInstance()
                .show(getSupportFragmentManager(), RetryDialogFragment.TAG);
    }

    /**
     * Marks VIP state as known; showCruiseDialog and updateSpeed do nothing cruise-related until
     * this flag is set.
     */
    private void vipRetrieved(User user) {
        mIsVipRetrieved = true;
        MapApplication.getStatic().user.setVipAndState(user);
    }

    private boolean mIsVipRetrieved;

    private void updateVipUI() {
        if (MapApplication.getStatic().isVip()) {
            setVipUI();
        } else {
            setBeVip();
        }
    }

    /**
     * The default tab background stays in mBottomTabsBg, so setBeVip can restore it after this
     * replacement.
     */
    private void setVipUI() {
        mBeVip.setVisibility(View.GONE);
        mBottomTabs.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shadow_vip, getTheme()));
    }

    private void setBeVip() {
        mBeVip.setVisibility(View.VISIBLE);
        mBottomTabs.setBackground(mBottomTabsBg);
    }

    private void updateInfoRetrieved(final UpdateInfo updateInfo) {
        Util u = Util.getInstance(this);
        // A server record with a positive size is written to the local database and then read
        // back, so mLatest always comes from the database.
        if (updateInfo.latest != null && updateInfo.latest.size > 0) {
            Update update = new Update();
            update.latest = updateInfo.latest;
            update.updateLocalDb(getDatabase());
            mLatest = getDatabase().latestDao().find();
        } else {
            mLatest = getDatabase().latestDao().find();
            // With no server record, a stored record newer than the installed version is zeroed
            // and saved, so it no longer counts as pending.
            if (mLatest != null && mLatest.v > AppUtil.getVersionCode(this)) {
                mLatest.v = 0;
                mLatest.size = 0;
                mLatest.isForce = false;
                getDatabase().latestDao().update(mLatest);
            }
        }

        // An update is pending only when size is positive and v exceeds the installed version
        // code; for example, v 120 against 118 with size 50000 starts checkDownload. Otherwise
        // mLatest becomes null and data-update handling runs.
        if (mLatest != null && mLatest.size > 0 && mLatest.v > AppUtil.getVersionCode(this)) {
            new Thread(() -> checkDownload()).start();
        } else {
            mLatest = null;
            if (!MapApplication.isTablet()) {
                u.cleanBrd(this);
            }
            // A new database, or more than 10000 pending items, deletes the local database and
            // restarts through PrepActivity instead of updating in place.
            if (updateInfo.isNewDb || updateInfo.getTotalCount() > 10000) {
                MapApplication.getStatic().deleteDb();
                PrepActivity.start(this);
                finish();
                return;
            } else {
                mTtsInfo = updateInfo.ttsInfo;
                // With items pending, the update dialog is shown and the TTS check waits for its
                // dismissal; with none, the TTS check runs at once.
                if (updateInfo.getTotalCount() > 0) {
                    mUpdateInfo = updateInfo;
                    runOnUiThread(() -> showUpdateDialog());
                } else {
                    onUpdateDialogDismiss();
                }
            }
        }
    }

    private UpdateInfo mUpdateInfo;

    private TtsInfo mTtsInfo;

    /**
     * Offers the TTS dialog when the server's download size differs from the stored preference's
     * size; nothing happens when either info object or the server download info is missing.
     */
    public void handleTtsUpdate() {
        final TtsInfo ttsInfo = mTtsInfo;
        final TtsInfo myTtsInfo = SimpleTts.getPrefTtsInfo(this);
        runOnUiThread(() -> {
            if (myTtsInfo != null && ttsInfo != null && ttsInfo.downloadInfo != null) {
                if (ttsInfo.downloadInfo.size != myTtsInfo.downloadInfo.size) {
                    showTtsUpdateDialog();
                }
            }
        });
    }

    private void showTtsUpdateDialog() {
        new TtsDialogFragment().show(getSupportFragmentManager(), TtsDialogFragment.TAG);
    }

    private long mTel;
    /**
     * Generated locally and sent by SMS; isVerificationCodeValid compares against it, and
     * serverLoginOk replaces it after login so the used code stops matching.
     */
    private int mVerificationCodeSent;

    private void setLoginDialogText(String text) {
        LoginDialogFragment d = getLoginDialogFragment();
        if (d != null) {
            d.showTip(text);
        }
    }

    /**
     * Shows the dialog only when none is present, so repeated login attempts do not stack dialogs.
     */
    private void showLoginDialog() {
        LoginDialogFragment d = getLoginDialogFragment();
        if (d == null) {
            LoginDialogFragment.show(this);
        }
    }

    public void closeLoginDialog() {
        DialogFragment d = getLoginDialogFragment();
        if (d != null) {
            d.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every view except location, me, be-a-vip and ad-counter first requires location
        // permission and GPS; a failing check starts the prompt and the click is dropped.
        if (id != R.id.permit_location && id != R.id.me && id != R.id.be_a_vip && id != R.id.ad_counter) {
            if (!checkLocationPermission()) {
                return;
            }
        }
        if (id == R.id.permit_location) {
            if (checkLocationPermission()) {
                locationPermitted();
            }
        } else if (id == R.id.me) {
            if (!MapApplication.getStatic().isLoggedIn()) {
                beginLoginProcess();
                return;
            } else {
                MeActivity.start(this);
            }
        } else if (id == R.id.be_a_vip) {
            if (!MapApplication.getStatic().isLoggedIn()) {
                beginLoginProcess();
                return;
            } else {
                MeActivity.start(this);
            }
        } else if (id == R.id.ad_counter) {
            closeAd();
        }

        // The remaining ids need the map fragment and its current map point; clicks made before
        // the map exists are ignored.
        MapFragment mf = getMapFragment();
        if (mf == null) {
            return;
        }
        MapPoint mapPoint = mf.mMapPoint;

        if (id == R.id.main_search_input) {
            PoiSuggestActivity.startFor(this,
                    mapPoint);
        } else if (id == R.id.nearby) {
            // Nearby opens only once the map point has a city.
            if (!TextUtils.isEmpty(mapPoint.getZh().getCity())) {
                NearbyActivity.start(this, mapPoint);
            }
        } else if (id == R.id.route) {
            LineActivity.start(this);
        } else if (id == R.id.video) {
            VideoCatActivity.start(this);
        } else if (id == R.id.mask_message) {
            // The install mask resumes the install; any other mask restarts login.
            if (TextUtils.equals(getInstallMessage(), mMaskText.getText())) {
                launchInstaller();
            } else {
                beginLoginProcess();
            }
        } else if (id == R.id.ad_image) {
            if (mAd != null) {
                // Reports the click, then opens the ad URL if set, or else the linked POI's detail
                // page.
                ServerAPI.reportAdClicked(mAd.id, mapPoint.getZh().getArea(), mapPoint.getZh().getDistrict());
                if (!TextUtils.isEmpty(mAd.url)) {
                    WebActivity.start(this, mAd.url, " ");
                } else if (mAdPoi != null) {
                    PoiDetailActivity.start(this, getMapApplication().getMyLocation(), MapPoint.fromPoi(mAdPoi));
                }
            }
        } else if (id == R.id.tts_failed) {
            TtsActivity.start(this);
        } else if (id == R.id.cruise) {
            // Handles three cases. A running cruise is stopped with a spoken notice. An enabled
            // button (speed reached) opens the dialog. Otherwise a developer with CRUISE_ANYWAY
            // set schedules cruise, and everyone else is told to drive first. cruiseClicked stops
            // updateSpeed from scheduling again.
            if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
                BaiduNaviManagerFactory.getCruiserManager().stopCruise();
                SimpleBaiduTTS.getInstance(this).playText("\u7535\u5b50\u72d7\u5df2\u5173\u95ed");
                cruiseClicked();
                updateCruiseStateUi();
            } else if (mIsCruiseEnabled) {
                showCruiseDialog(true);
                cruiseClicked();
            } else {
                if (getMapApplication().user != null &&
                        getMapApplication().user.isDeveloper() &&
                        MeActivity.Dev.CRUISE_ANYWAY.isTrue) {
                    scheduleCruise();
                } else {
                    PermitDialogFragment d = PermitDialogFragment
                            .showFor(this, getString(R.string.drive_on_the_street_to_use), 0, true);
                    d.setClickListener(accepted -> {
                        d.dismiss();
                    });
                }
            }
        }
    }

    /**
     * Does nothing until VIP state is known. A non-VIP user with an invalid state or zero free
     * uses gets a toast and the pay dialog, and the click flag is set to stop auto-scheduling.
     * Otherwise the dialog is shown, and it is dismissed after 35000 ms if still open.
     */
    private void showCruiseDialog(boolean dismissAfterDelay) {
        User user = MapApplication.getStatic().user;
        if (!mIsVipRetrieved) {
            return;
        } else if (!MapApplication.getStatic().isVip() && (!user.isStateValid() || user.freeDzg == 0)) {
            showToast(!user.isStateValid() ? (getString(R.string.user_invalid) + "\n" + user.getFullIdString()) : user.noDzgMsg, Toast.LENGTH_LONG);
            PayDialogFragment.showFor(this);
            mIsCruiseClicked = true;
            return;
        } else {
            mCruiseDialog = CruiseDialogFragment.showFor(this, dismissAfterDelay);
            mHandler.postDelayed(() -> {
                if (mCruiseDialog != null) {
                    mCruiseDialog.dismiss();
                    mCruiseDialog = null;
                }
            }, 35000);
        }
    }

    /**
     * Cancels any pending auto-cruise check and records that the user acted.
     */
    private void cruiseClicked() {
        cancelCruiseSchedule();
        mIsCruiseClicked = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start rechecks TTS and syncs the cruise icon with the cruiser's actual state.
        checkTts();
        updateCruiseStateUi();
        ServerAPI.getFavorites(MapApplication.database().favoriteDao(), data -> {});
        TtsBoard.onStart(mTtsBoard);
    }

    /**
     * Returns true only when permission is granted and GPS is on. With permission but no GPS, the
     * map is still shown through locationPermitted and GPS is requested, yet false is returned.
     * Without permission, an explanation dialog leads to the system request; the answer arrives
     * later through callbacks, so false is returned.
     */
    private boolean checkLocationPermission() {
        if (PermissionUtil.isLocationGranted(this)) {
            if (!PermissionUtil.isGpsEnabled(this)) {
                locationPermitted();
                askForGps();
                return false;
            }
            return true;
        }
        YesNoDialogFragment d =
                YesNoDialogFragment.show(this, getString(R.string.explain_location_perm));
        d.yesNoListener = isYes -> {
            if (isYes) {
                PermissionUtil.locationPermissions(this).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        locationPermitted();
                        if (!PermissionUtil.isGpsEnabled(this)) {
                            askForGps();
                        }
                    } else {
                        locationNotPermitted();
                    }
                });
            } else {
                locationNotPermitted();
            }
        };
        return false;
    }

    /**
     * Opens the GPS setting only when the user answers yes.
     */
    private void askForGps() {
        YesNoDialogFragment d = YesNoDialogFragment.show(this, getString(R.string.explain_location_perm));
        d.yesNoListener = isYes -> {
            if (isYes) {
                PermissionUtil.enableGps(this);
            }
        };
    }

    private void locationNotPermitted() {
        mPermitLocationIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Marks QuickLatLon as permitted and starts a quick location fix only once, then makes sure
     * the map fragment exists.
     */
    private void locationPermitted() {
        mPermitLocationIcon.setVisibility(View.GONE);
        if (!QuickLatLon.instance.isPermitted) {
            QuickLatLon.instance.isPermitted = true;
            MapApplication.getStatic().quickLatLon(null);
        }
        showMap();
    }

    private void updateCruiseStateUi() {
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            cruiseRunningUi();
        } else {
            cruiseStoppedUi();
        }
    }

    private void cruiseStoppedUi() {
        // Guards against mCruise being unbound when onCreate returned early.
        if (mCruise == null) {
            return;
        }
        mCruise.setImageResource(R.mipmap.qsj0);
    }

    private void cruiseRunningUi() {
        if (mCruise == null) {
            return;
        }
        mCruise.setImageResource(R.mipmap.qsj1);
        mCruise.setBackgroundResource(R.drawable.circle_blue_on_white);
    }

    /**
     * Resets cruise state on every stop: the button is disabled, any pending timer is cancelled
     * and the dialog is dismissed.
     */
    @Override
    protected void onStop() {
        disableCruise();
        cancelCruiseSchedule();
        cancelCruise();
        // Cleared after cancelCruise, which sets it, so the next speed update can schedule again.
        mIsCruiseClicked = false;
        super.onStop();
        mRecorder.stop();
        TtsBoard.onStop(mTtsBoard);
    }

    public MapFragment getMapFragment() {
        return (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
    }

    private LoginDialogFragment getLoginDialogFragment() {
        return LoginDialogFragment.getPresent(this);
    }

    /**
     * The Me tab's visibility serves as the panel state; showBottomPanel checks it the same way,
     * and isMicForOrdinary reads it to pick the ASR target.
     */
    @Override
    public void hideBottomPanel() {
        if (mBottomTabMe.getVisibility() == View.GONE) {
            return;
        }
        mBottomTabs.setVisibility(View.GONE);
        mBottomTabMe.setVisibility(View.GONE);
        mBottomTabRoute.setVisibility(View.GONE);
        mBottomTabNearby.setVisibility(View.GONE);
    }

    @Override
    public void showBottomPanel() {
        if (mBottomTabMe.getVisibility() == View.VISIBLE) {
            return;
        }
        mBottomTabNearby.setVisibility(View.VISIBLE);
        mBottomTabRoute.setVisibility(View.VISIBLE);
        mBottomTabMe.setVisibility(View.VISIBLE);
        mBottomTabs.setVisibility(View.VISIBLE);
        setMicForOrdinary();
    }

    private boolean isMicForOrdinary() {
        return mBottomTabMe.getVisibility() == View.VISIBLE;
    }

    /**
     * Raises the mic by 150 while a POI panel is open; setMicForOrdinary returns it to 0.
     */
    public void setMicForPoi() {
        mMicGroup.moveMicUp(this, 150);
    }

    public void setMicForOrdinary() {
        mMicGroup.moveMicUp(this, 0);
    }

    private int mBackPressedCount = 0;
    private Timer mBackPressedTimer = null;

    /**
     * The map fragment gets the back press first. The first unhandled press shows a toast and
     * starts a BACK_PRESS_DELAY timer that resets the count; a second press before the timer fires
     * quits through suicide.
     */
    @Override
    public void onBackPressed() {

        MapFragment mf = getMapFragment();
        if (mf != null && mf.onBackPressed()) {
            return;
        }

        if (mBackPressedCount == 0) {
            showToast(getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT);
            mBackPressedCount = 1;
            mBackPressedTimer = new Timer();
            mBackPressedTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackPressedTimer.cancel();
                    mBackPressedCount = 0;
                }
            }, BACK_PRESS_DELAY);
        } else {
            if (mBackPressedTimer != null) {
                mBackPressedTimer.cancel();
            }
            suicide();
        }
    }

    /**
     * Finishes the activity and releases the application's resources.
     */
    public void suicide() {
        this.finish();
        getMapApplication().release();
    }

    @Override
    public void sendVerificationCode(long tel) {
        // Generates a VERIFICATION_CODE_DIGITS code locally; the test number gets the fixed code
        // instead.
        mVerificationCodeSent = Util.getRandom(VERIFICATION_CODE_DIGITS);
        if (tel == TEST_TEL) {
            mVerificationCodeSent = TEST_VERIFICATION_CODE;
        }
        mTel = tel;
        ServerAPI.sendSms(mTel, mVerificationCodeSent, response -> {
        });
    }

    /**
     * Sends the phone number together with the device uuid and its hash. A non-null response.data
     * is treated as a User and logged in; both outcomes continue on the UI thread.
     */
    @Override
    public void loginWith(long tel) {
        Uuid u = Login.getInstance().getUuid(this);
        ServerAPI.login(tel, u.toString(), u.hashCode, response -> {
            if (response.data != null) {
                User user = (User) response.data;
                Login.getInstance().login(getMapApplication(), user);
                runOnUiThread(() -> serverLoginOk());
            } else {
                runOnUiThread(() -> serverLoginError(response.message));
            }
        });
    }

    @Override
    public long getTel() {
        return mTel;
    }

    private void serverLoginError(String msg) {
        // The message is shown both in the login dialog and as a toast.
        String failed = "\nError: " + msg;
        setLoginDialogText(failed);
        showToast(failed);
    }

    private void serverLoginOk() {
        setLoginDialogText("");
        closeLoginDialog();
        showToast(getString(R.string.welcome));
        // Replaces the sent code with a new random one, so the code just used no longer validates.
        mVerificationCodeSent = Util.getRandom(6);
        // From here login continues like the other paths: VIP and update info are fetched, and
        // then loginOk runs.
        retrieveVipAndInc();
    }

    @Override
    public boolean isVerificationCodeValid(int verificationCodeGot) {
        return verificationCodeGot == mVerificationCodeSent;
    }

    /**
     * Set only once a map point carries an area, so centered keeps retrying login and the ad until
     * geocoded data arrives.
     */
    private boolean mIsShown;

    public void centered(MapPoint mapPoint) {
        if (!mIsShown) {
            beginLoginProcess();
            showAd(mapPoint);
            if (mapPoint.getZh() != null && mapPoint.getZh().getArea() != null) {
                mIsShown = true;
            }
        }
    }

    private void showAd(MapPoint mapPoint) {
        // Picks the next ad for the city and district; when there is none, the overlay and timer
        // are left unchanged.
        mAd = Ad.nextAdFor(getDatabase(), mapPoint.getZh().getCity(), mapPoint.getZh().getDistrict());
        if (mAd != null) {
            mAdMask.setVisibility(View.VISIBLE);
            mAdCounterText.setText(getString(R.string.ad_close) + " " + mAd.duration);
            Glide.with(this)
                    .load(mAd.picture)
                    .fitCenter()
                    .into(mAdImageView);
            if (mAd.poiId > 0) {
                mAdPoi = getDatabase().poiDao().findById(mAd.poiId);
            } else {
                mAdPoi = null;
            }
            // In isUg mode the title puts nameUg on the first line and nameZh below it; otherwise
            // the first line is empty.
            if (mAdPoi != null) {
                mAdTitle.setText((MapApplication.getStatic().isUg() ? mAdPoi.nameUg : "")
                        + "\n"
                        + mAdPoi.nameZh);
            } else {
                mAdTitle.setText("");
            }
            mAdCountDown = mAd.duration;
            clearAdTimer();
            mAdTimer = new Timer();
            // The first tick comes after one second and then one per second. With duration 3 the
            // counter shows 2, 1 and 0, and the fourth tick finds 0 and posts closeAd.
            mAdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mAdCountDown-- <= 0) {
                        runOnUiThread(() -> closeAd());
                    }
                    runOnUiThread(() -> adCountDownUpdate());
                }
            }, 1000, 1000);
            ServerAPI.reportAdShown(mAd.id, mapPoint.getZh().getArea(), mapPoint.getZh().getDistrict());
        }
    }

    private int mAdCountDown;
    private Ad mAd;
    private Timer mAdTimer;
    private Poi mAdPoi;

    /**
     * Only a non-install mask is hidden, and only for a logged-in user, so a login mask stays up.
     */
    private void closeAd() {
        clearAdTimer();
        mAdMask.setVisibility(View.GONE);
        mAdTitle.setText("");
        if (getMapApplication().isLoggedIn()) {
            hideMask();
        }
    }

    private void adCountDownUpdate() {
        mAdCounterText.setText(getString(R.string.ad_close) + " " + mAdCountDown);
    }

    private ImageView mCruise;
    private TextView mAdCounterText;
    private TextView mAdTitle;
    private TextView mBeVip;
    private TextView mTtsFailed;
    /**
     * Set by enableCruiseButton once speed reaches 5; cleared by disableCruise in onStop.
     */
    boolean mIsCruiseEnabled = false;
    private CruiseDialogFragment mCruiseDialog;
    /**
     * Non-null while an auto-cruise check is pending; scheduleCruise returns early in that case to
     * avoid duplicate checks.
     */
    private Timer mCruiseTimer;

    private ImageView mAdImageView;
    private TextView mMaskText;
    private ViewGroup mAdMask;
    private ViewGroup mMask;
    private Recorder mRecorder;
    private ImageView mPermitLocationIcon;
    private TextView mBottomTabMe;
    private TextView mBottomTabRoute;
    private TextView mBottomTabVideo;
    private TextView mBottomTabNearby;
    private View mBottomTabs;
    private Drawable mBottomTabsBg;
    private boolean isPermissionShown;
    private Latest mLatest;

    /**
     * True until the first onResume, which uses it to run the location check once.
     */
    private boolean isFreshOnResume = true;
    private WxUtil mWxUtil;
    private boolean mIsDeepLinkHandled;
    private boolean mIsActivityRunning;
    private boolean mIsRestart = false;

    private MicGroup mMicGroup;

    /**
     * Created lazily on first request and reused afterwards.
     */
    @Override
    public WxUtil getWxUtil() {
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }

    @Override
    public void showShareDialog() {
        ShareDialog.newInstance().show(getSupportFragmentManager(), ShareDialog.TAG);
    }

    @Override
    public void shareTo(ShareDialog.To shareTo) {
        MapFragment mf = getMapFragment();
        if (mf != null) {
            mf.shareTo(shareTo);
        }
    }

    public Marquee getMarquee() {
        return mMarquee;
    }

    /**
     * A speed of 5 or more enables the button and switches the map to compass mode. A speed of 10
     * or more also schedules the auto-cruise check, but only once VIP state is known and the user
     * has not clicked cruise. Example: 7 only enables the button; 12 also schedules.
     */
    public void updateSpeed(final float speed) {
        if (speed >= 5) {
            enableCruiseButton();
            runOnUiThread(() -> locationToCompass());
        }

        if (mIsVipRetrieved) {
            if (!mIsCruiseClicked) {
                if (speed >= 10) {
                    scheduleCruise();
                }
            }
        }
    }

    private void locationToCompass() {
        MapFragment mf = getMapFragment();
        if (mf != null) {
            mf.locationModeToCompass();
        } else {
            showToast("no map?");
        }
    }

    private void enableCruiseButton() {
        mCruise.setBackgroundResource(R.drawable.circle_blue_on_white);
        mIsCruiseEnabled = true;
    }

    private void disableCruise() {
        mCruise.setBackgroundResource(R.drawable.circle_red_on_gray);
        mIsCruiseEnabled = false;
    }

    /**
     * After AUTO_CRUISE_DELAY, on the UI thread, shows the cruise dialog if the user has not
     * clicked and cruise is not running; otherwise it syncs the icon. The field stays set after
     * firing, so a new schedule waits for cancelCruiseSchedule.
     */
    private void scheduleCruise() {
        if (mCruiseTimer != null) {
            return;
        }
        mCruiseTimer = new Timer();
        mCruiseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (!mIsCruiseClicked) {
                        if (!BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
                            showCruiseDialog(false);
                            return;
                        }
                    }
                    updateCruiseStateUi();
                });
            }
        }, AUTO_CRUISE_DELAY);
    }

    private void cancelCruiseSchedule() {
        if (mCruiseTimer == null) {
            return;
        }
        mCruiseTimer.cancel();
        mCruiseTimer = null;
    }

    /**
     * The cruiser's start callback runs cruiseStarted on the UI thread.
     */
    public void startCruise() {
        BaiduNaviManagerFactory.getCruiserManager().startCruiser(
                getApplicationContext(),
                () -> runOnUiThread(() -> cruiseStarted()));
    }

    public void cancelCruise() {
        // Setting the flag stops updateSpeed from scheduling the auto-cruise check again.
        mIsCruiseClicked = true;
        if (mCruiseDialog != null) {
            mCruiseDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog, refreshes the icon and reports the cruise to the server.
     */
    private void cruiseStarted() {
        if (mCruiseDialog != null) {
            mCruiseDialog.dismiss();
            mCruiseDialog = null;
        }
        updateCruiseStateUi();
        ServerAPI.reportCruise();
    }

    /**
     * True once the user has acted on cruise or its dialog; it blocks auto-scheduling until onStop
     * clears it.
     */
    private boolean mIsCruiseClicked = false;

    @Override
    public Recorder getRecorder() {
        return mRecorder;
    }

    @Override
    public MicGroup getMicGroup() {
        return mMicGroup;
    }

    /**
     * Trims the text and normalizes it only when the raw text is non-empty; a search starts only
     * when the result is non-empty. With the tab panel visible it runs a general POI search around
     * the GPS center. Otherwise it runs a nearby search around the marker, falling back to the map
     * center.
     */
    @Override
    public void onAsrComplete(String asr) {
        MapFragment mf = getMapFragment();
        if (mf == null) {
            return;
        }
        String query = SuggestAdapter.trimQuery(asr);
        if (!TextUtils.isEmpty(asr)) {
            query = AsrNormalizer.normalize(query);
        }

        if (!TextUtils.isEmpty(query)) {
            if (isMicForOrdinary()) {
                PoiSuggestActivity.startFor(this, mf.getGpsCenter(), query);
            } else {
                MapPoint mp = mf.getMarkerMapPoint();
                NearbySuggestActivity.start(this, mp == null ? mf.getCenterMapPoint() : mp, query);
            }
        }
    }

    /**
     * Delegates to the name dialog, which hands the chosen name to the consumer.
     */
    @Override
    public void setFavName(Favorite favorite, Consumer<String> consumer) {
        FavoriteNameDialog.showFor(this, favorite, consumer);
    }
}
