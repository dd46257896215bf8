/*
 * Account screen that shows the user id, the masked phone number and the VIP expiry. Each tappable
 * row opens another screen or a web page, and the screen also switches the app locale and hosts an
 * embedded web page that calls back for QR scans and the WeChat helper. An upgrade runs upgrade,
 * then ServerAPI.getUpgradeInfo, then checkDownload on a background thread, then showUpgradeDialog
 * on the UI thread. The dialog later reaches getLatest and launchInstaller, which may detour
 * through system settings for install permission and resume in onActivityResult. mLatest is the
 * state shared along that path.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.BitmapUtil;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.util.server.JsInterface;
import com.jalroza.rawanyol.util.server.UpdateInfo;

import java.util.Date;

public class MeActivity extends BaseCompatActivity
    implements View.OnClickListener, QrScannerActivity, WxActivity,
    UpgradeDialogFragment.UpdateActivity {
  private static final String TAG = "MeActivity";
  /**
   * Extra key carrying the target Lang name; its presence makes getIntentData switch the locale
   * and finish at once.
   */
  private static final String EXT_LOCALE_TO_UG = MapApplication.EXT_ + "LOCALE_TO_UG";
  /**
   * Request code for the unknown-sources settings screen, matched again in onActivityResult.
   */
  private static final int REQ_INSTALL = 12345;
  /**
   * Tap counter for the hidden dev entry, reset after each seventh tap.
   */
  private int mDevActivatorClicked = 0;
  private BootstrapButton mLocaleUg;
  private BootstrapButton mLocaleZh;
  private Latest mLatest;
  /**
   * Guards upgrade against overlapping checks; cleared by upgradeCheckDone.
   */
  private boolean mIsChecking;
  private TextView mVipTime;
  private LinearLayout mVipTimeGroup;
  private AgentWeb mAgentWeb;
  private LinearLayout mWebContainer;
  private WxUtil mWxUtil;

  /**
   * Toggles for developer options. isTrue lives on each enum constant itself, so one value is
   * shared by every user of that constant in the process.
   */
  public enum Dev {
    SHOW_ADD_POI,
    LOG_GUIDE,
    CAR_GUIDE_VIEW_TRAVERSE,
    CAR_GUIDE_VIEW_NO_TRANSLATE,
    IGNORE_TTS_NOT_FOUND,
    CRUISE_ANYWAY,
    TTS_BOARD,
    ;
    public boolean isTrue;
    /**
     * Flips the flag and returns the new value.
     */
    public boolean toggle() {
      return this.isTrue = !isTrue;
    }
  }

  @Override public Latest getLatest() {
    return mLatest;
  }

  @Override public void launchInstaller() {
    // When the platform still needs the unknown-sources permission, a picture dialog explains it
    // first. On OK the settings screen opens, and its result comes back with REQ_INSTALL.
    if (AppUtil.isNeedInstallPermission(this)) {
      PermitDialogFragment dialogFragment = PermitDialogFragment
          .showFor(this, R.mipmap.install_permit_settings);
      dialogFragment.setClickListener(isOk -> {
        dialogFragment.dismiss();
        if (isOk) {
          startActivityForResult(new Intent(Settings.
              ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.
              format("package:%s", getPackageName()))), REQ_INSTALL);
        }
      });
    }else{
      // Permission is already held, so the first-time install prompt is shown directly.
      launchInstaller(true);
    }
  }

  /**
   * isFirst true shows the version message with a still image; false shows a continue-and-grant
   * prompt with the popup image. Both call tryToInstall on OK.
   */
  private void launchInstaller(boolean isFirst) {
    if (!isFirst){
      PermitDialogFragment dialogFragment = PermitDialogFragment.showFor(this,
          getString(R.string.do_as_instructed) + "\n" +
              getString(R.string._continue__grant_), R.mipmap.install_permit_popup);
      dialogFragment.setClickListener(isOk -> {
        dialogFragment.dismiss();
        if (isOk) {
          tryToInstall();
        }
      });
      return;
    }
    PermitDialogFragment dialogFragment = PermitDialogFragment.showFor(this,
        getInstallMessage() + "\n" +getString(R.string.do_as_instructed),
        AppUtil.getGifInstallStill());
    dialogFragment.setClickListener(isOk -> {
      dialogFragment.dismiss();
      if (isOk){
        tryToInstall();
      }
    });
  }

  /**
   * Shows the version name vn, falls back to v when vn is empty, and shows "?" when no upgrade
   * info has been loaded.
   */
  private String getInstallMessage() {
    return getString(R.string.message_install) + "\n"+
      (mLatest != null ? (TextUtils.isEmpty(mLatest.vn) ? mLatest.v : mLatest.vn) : "?");
  }

  private void tryToInstall() {
    // mLatest must be non-null here; the upgrade path sets it before the dialog that leads here is
    // shown.
    AppUtil.launchInstaller(this, mLatest.getApkFile());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On return from settings, launches the installer once the permission is granted.
    if (requestCode == REQ_INSTALL && mLatest != null
        && !AppUtil.isNeedInstallPermission(this)) {
      // Unlike tryToInstall, this skips the explanatory prompt and opens the installer directly.
      AppUtil.launchInstaller(this, mLatest.getApkFile());
    }
  }


  public static void start(Context context) {
    context.startActivity(new Intent(context, MeActivity.class));
  }

  public static void startToChangeLocale(Context context, boolean ug){
    final Intent intent = new Intent(context, MeActivity.class);
    // A true ug flag stores the en constant's name; getIntentData maps en back to setLocaleToUg,
    // so the two stay paired.
    final LocaleUtils.Lang lang = ug ? LocaleUtils.Lang.en : LocaleUtils.Lang.zh;
    intent.putExtra(EXT_LOCALE_TO_UG, lang.name());
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!isOnCreateOk()) return;
    //noinspection ConstantConditions
    getSupportActionBar().setTitle(getString(R.string.me));
    initView();
    mWebContainer = findViewById(R.id.web_container);
    delayedAgentWeb();
  }


  @Override protected void initAgentWeb() {
    mAgentWeb = AppUtil.getAgentWeb(this, Api.getUrl("me/index"));
  }

  @Override public void onBackPressed() {
    // The embedded page goes back through its own history first; the activity closes only when
    // there is no web view or nothing left to go back to.
    if (mAgentWeb == null || !mAgentWeb.back()) {
      super.onBackPressed();
    }
  }

  @Override protected boolean shouldUserBeValid() {
    return false;
  }
  /**
   * A locale-change launch never shows the screen: the locale is set and the activity finishes at
   * once. Ordinary launches carry no extra and return early.
   */
  @Override void getIntentData() {
    final String lang = getIntent().getStringExtra(EXT_LOCALE_TO_UG);
    if (lang == null) return;
    if (LocaleUtils.Lang.en.name().equals(lang)) {
      setLocaleToUg(this);
    } else {
      setLocaleToZh(this);
    }
    finish();
  }

  private void initView() {
    findViewById(com.baidu.navisdk.embed.R.id.user_icon).setOnClickListener(this);
    final User user = getMapApplication().user;
    setText(R.id.remoteId, user.getFullIdString());
    final TextView tel = findViewById(R.id.tel);
    tel.setText(Util.maskTel(user.tel));
    tel.setOnClickListener(this);
    mVipTime = findViewById(R.id.vip_time);
    mVipTimeGroup = findViewById(R.id.vip_time_group);
    mVipTimeGroup.setOnClickListener(this);
    // The Uyghur locale lays the VIP row out right to left.
    if(MapApplication.getStatic().isUg()){
      mVipTimeGroup.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
    }
    final TextView about = findViewById(R.id.about);
    about.append(" (" + AppUtil.getVersionName(this) + ")");
    about.setOnClickListener(this);
    findViewById(R.id.pay_for_vip).setOnClickListener(this);
    findViewById(R.id.fav_label).setOnClickListener(this);
    findViewById(R.id.add_poi).setOnClickListener(this);
    findViewById(R.id.feedback).setOnClickListener(this);
    findViewById(R.id.share_app).setOnClickListener(this);
    findViewById(R.id.my_car).setOnClickListener(this);
    findViewById(R.id.be_agent).setOnClickListener(this);
    findViewById(R.id.contact).setOnClickListener(this);
    findViewById(R.id.wxbrd).setOnClickListener(this);
    findViewById(R.id.help).setOnClickListener(this);
    findViewById(R.id.logout_btn).setOnClickListener(this);
    findViewById(R.id.tts).setOnClickListener(this);
    findViewById(R.id.upgrade).setOnClickListener(this);
    mLocaleUg = findViewById(R.id.locale_ug);
    mLocaleZh = findViewById(R.id.locale_zh);
    findViewById(R.id.locale_group).setVisibility(View.VISIBLE);
    mLocaleUg.setOnClickListener(this);
    mLocaleZh.setOnClickListener(this);
    setLocaleToggleLook();
    setupDevViews();
  }

  @Override protected void onResume() {
    super.onResume();
    final MapApplication app = MapApplication.getStatic();
    final User user = app.user;
    // A missing or invalid user shows the invalid-user text and leaves the rest untouched.
    if (user == null || !user.isStateValid()){
      mVipTime.setText(getString(R.string.user_invalid));
      return;
    }
    String msg = user.vipUntil;
    // An empty vipUntil means the user is not a VIP, and the prompt text is forced right to left.
    if (TextUtils.isEmpty(msg)){
      msg = getString(R.string.not_vip_click_to_be);
      mVipTime.setTextDirection(View.TEXT_DIRECTION_RTL);
    }else{
      final Date date = Util.parseDate(msg);
      // An expiry later than the fixed cutoff is shown as "forever"; otherwise the raw vipUntil
      // text is shown unchanged.
      if (Util.parseDate("2029-12-31 23:59:59").compareTo(date) < 0){
        msg = getString(R.string.forever);
      }
    }
    mVipTime.setText(msg);
  }

  private void setupDevViews() {
    if (MapApplication.isDev()) {
      findViewById(R.id.dev_activator).setOnClickListener(this);
      findViewById(R.id.dev_activator).setVisibility(View.VISIBLE);
    }
  }


  private void setText(int id, String text) {
    ((TextView)findViewById(id)).setText(text);
  }

  @Override public void onClick(View v){
    int id = v.getId();
    // Four rows (avatar, phone, VIP time and pay) all open the VIP screen.
    if (id == com.baidu.navisdk.embed.R.id.user_icon || id == R.id.tel
        || id == R.id.vip_time_group || id == R.id.pay_for_vip){
      VipActivity.start(this);
    } else if (id == R.id.about){
      AboutActivity.start(this);
    } else if (id == R.id.feedback){
      FeedbackActivity.start(this);
    } else if (id == R.id.fav_label){
      FavoritesActivity.start(this);
    } else if (id == R.id.add_poi){
      // The add-POI and my-car pages open only for logged-in users; otherwise the tap does
      // nothing.
      if (MapApplication.getStatic().isLoggedIn())
        WebActivity.start(this, Api.getUrl("me/addpoi"), getString(R.string.add_poi));
    } else if (id == R.id.share_app){
      ShareAppActivity.start(this);
    } else if (id == R.id.my_car){
      if (MapApplication.getStatic().isLoggedIn())
        WebActivity.start(this, Api.getUrl("me/mycar"), getString(R.string.my_car));
    } else if (id == R.id.dev_activator) {
      // Pre-increment, so the seventh tap opens the dev screen (dev builds only) and resets the
      // count; seven more taps are then needed.
      if (++mDevActivatorClicked>=7){
        if (MapApplication.isDev())
          DevActivity.start(this);
        mDevActivatorClicked = 0;
      }
    } else if (id == R.id.locale_ug) {
      // The setter returns true only when the locale actually changed, and only then is the screen
      // closed.
      if (setLocaleToUg(this)) finish();
    } else if (id == R.id.locale_zh) {
      if (setLocaleToZh(this)) finish();
    } else if (id == R.id.be_agent) {
      WebActivity.start(this, Api.getUrl("me/agent"), getString(R.string.be_agent));
    } else if (id == R.id.contact) {
      new JsInterface(this).gotoAddCs();
    } else if (id == R.id.wxbrd) {
      new JsInterface(this).insBrd();
    } else if (id == R.id.help) {
      WebActivity.start(this, Api.getUrl("static/help"), getString(R.string.help));
    } else if (id == R.id.logout_btn) {
      LogoutDialogFragment.newInstance().show(getSupportFragmentManager(), LogoutDialogFragment.TAG);
    } else if (id == R.id.tts) {
      TtsActivity.start(this);
    } else if (id == R.id.upgrade) {
      upgrade();
    }
  }

  public void upgrade(){
    // Drops taps while a check is in flight.
    if (mIsChecking) return;
    mIsChecking = true;
    showLoading();
    // With no newer version this reports the current version name. Otherwise it stores the info
    // and probes the remote file sizes on a new thread.
    ServerAPI.getUpgradeInfo(latest -> {
      if (latest == null){
        runOnUiThread(() -> showToast(
            getString(R.string.you_are_up_to_date) +"\n"+ AppUtil.
                getVersionName(MapApplication.getStatic())));
        upgradeCheckDone();
      } else {
        mLatest = latest;
        new Thread(this::checkDownload).start();
        // This runs without waiting for the thread, so mIsChecking is cleared and loading hidden
        // before the size probe finishes or any dialog appears.
        upgradeCheckDone();
      }
    });
  }

  private void upgradeCheckDone() {
    hideLoading();
    mIsChecking = false;
  }

  /**
   * Compares the announced sizes with the files' sizes on the server. patchBytes drops to 0 when
   * the patch size is not positive or no patch URL exists, so then same = false.
   */
  private void checkDownload() {
    long fullBytes = AppUtil.getRemoteFileSize(mLatest.url);
    long patchBytes = mLatest.patchSize;
    if (patchBytes <= 0 || TextUtils.isEmpty(mLatest.patchUrl)) {
      patchBytes = 0;
    } else {
      patchBytes = AppUtil.getRemoteFileSize(mLatest.patchUrl);
    }
    // Example: announced patchSize 2048 and remote patch size 2048 give same true. Announced size
    // 5000 against remote 4999 gives sameAll false, and the dialog still shows because the patch
    // matches. If neither matches, no dialog or message appears.
    boolean same = (mLatest.patchSize > 0) && (mLatest.patchSize == patchBytes);
    boolean sameAll = mLatest.size == fullBytes;
    if (same || sameAll) {
      // Copies into effectively final locals so the lambda can capture them.
      boolean finalPatchExists = same, finalSameAll = sameAll;
      runOnUiThread(() -> showUpgradeDialog(finalPatchExists, finalSameAll));
    }
  }

  private void showUpgradeDialog(boolean same, boolean sameAll) {
    UpgradeDialogFragment.newInstance(same, sameAll).
        show(getSupportFragmentManager(), UpgradeDialogFragment.TAG);
  }

  public static boolean setLocaleToUg(Activity activity) {
    // Leaves the locale alone and returns false when it is already Uyghur; callers use the result
    // to decide whether to finish.
    if (!LocaleUtils.isUg(activity)) {
      LocaleUtils.setLocale(activity.getBaseContext(), LocaleUtils.Lang.en.name());
      return true;
    }
    return false;
  }

  public static boolean setLocaleToZh(Activity activity) {
    if (LocaleUtils.isUg(activity)) {
      LocaleUtils.setLocale(activity.getBaseContext(), LocaleUtils.Lang.zh.name());
      return true;
    }
    return false;
  }

  private void setLocaleToggleLook() {
    // The active locale's button gets the PRIMARY brand and the other gets REGULAR.
    boolean ug = LocaleUtils.isUg(this);
    mLocaleUg.setBootstrapBrand(ug ?
        DefaultBootstrapBrand.PRIMARY : DefaultBootstrapBrand.REGULAR);
    mLocaleZh.setBootstrapBrand(!ug ?
        DefaultBootstrapBrand.PRIMARY : DefaultBootstrapBrand.REGULAR);
  }

  @Override public UpdateInfo getUpdateInfo() {
    return null;
  }

  @Override public int getLayoutId(){
    return R.layout.activity_me;
  }

  @Override boolean shouldBeFullScreen() {
    return false;
  }

  public void setWebHeight(int dp) {
    ViewGroup.LayoutParams params = mWebContainer.getLayoutParams();
    // The height arrives in dp and is converted to pixels for the layout params.
    params.height = BitmapUtil.dp2px(this, dp);
    mWebContainer.setLayoutParams(params);
  }

  @Override public void showQrDialog() {
    new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog");
  }

  @Override public void onQrOk(String qr) {
    // The backslash is escaped first, then quotes and line breaks, so the added escapes are not
    // doubled and the scan becomes a valid single-quoted JavaScript string. For example, it's
    // becomes 'it\'s'.
    mAgentWeb.getJsAccessEntrace().callJs("" + "onQrOk('"+qr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") +"')");
  }

  @Override public void onQrFail(String qr) {
    mAgentWeb.getJsAccessEntrace().callJs("" + "onQrFail('"+qr.replace("\\", "\\\\").replace("'", "\\'") +"')");
  }

  @Override public WxUtil getWxUtil(){
    // Created lazily on first request and reused afterwards.
    if (mWxUtil == null){
      mWxUtil = new WxUtil();
    }
    return mWxUtil;
  }
}
