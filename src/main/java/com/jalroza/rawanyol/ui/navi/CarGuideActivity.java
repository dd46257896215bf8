/*
 * Hosts car route guidance in the view built by the route guide manager, and forwards the activity
 * lifecycle, input and results to that manager. The static start methods launch it with a
 * real-or-simulated flag, report the guide to the server, set up speech, spend one free navigation
 * when not trying VIP, and remember the caller in sRouteActivity. onCreate applies guide settings,
 * sets the manager's view as content with a TtsBoard and the app font, and registers
 * MyNaviListener and MyNaviViewListener. For isUg it also prepares BDCarGuideViews for
 * translation. The fields view, uiHandler and isEnded are shared with those listeners, and a
 * foreground service runs from onCreate until onDestroy.
 */
package com.jalroza.rawanyol.ui.navi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNOuterSettingManager;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.jalroza.rawanyol.ForegroundService;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.tts.TtsBoard;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.util.BDCarGuideViews;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.ArrayList;
import java.util.List;

public class CarGuideActivity extends BaseCompatActivity {
	public static final String EXT_IS_REAL_NAVI = "com.jalroza.rawanyol-is-real-navi";

	/**
	 * Caller of start; MyNaviListener finishes it and sets it back to null when guidance ends.
	 */
	public static Activity sRouteActivity;

	private IBNRouteGuideManager mRouteGuideManager;
	private boolean mIsRealNavi;

	private static final String TAG = "com.jalroza.rawanyol.ui.navi.CarGuideActivity";

	FrameLayout view;
	private TtsBoard mTtsBoard;


	/**
	 * Becomes true when guidance ends or the activity is destroyed; MyNaviListener will not start
	 * its translation timer once it is true.
	 */
	public boolean isEnded;

	/**
	 * Duplicates are kept, since names are added without a check, and lookups scan the list.
	 */
	private List<String> mWatchedTextViewNames = new ArrayList<>();

	public static void start(Activity activity, MapPoint start, MapPoint end, boolean isRealNavi) {
		start(activity, start, end, isRealNavi, false);
	}

	/**
	 * The count drops only when tryVip is false and a user is set: a user with freeNaviCount 3 who
	 * starts a normal guide ends at 2.
	 */
	public static void start(Activity activity, MapPoint start, MapPoint end, boolean isRealNavi, boolean tryVip) {
		Intent intent = new Intent(activity, CarGuideActivity.class);
		intent.putExtra(CarGuideActivity.EXT_IS_REAL_NAVI, isRealNavi);
		activity.startActivity(intent);
		ServerAPI.reportGuide(start, end, tryVip, isRealNavi);
        MapApplication.getStatic().initTTS();
		if (!tryVip && null != MapApplication.getStatic().user) {
            MapApplication.getStatic().user.freeNaviCount--;
        }

        sRouteActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaving early keeps mRouteGuideManager null, which the lifecycle methods below check
		// for.
		if (!isOnCreateOk()) {
			return;
		}
		getIntentData();
		startService(new Intent(this, ForegroundService.class));
		boolean isSupportFullscreen = supportFullScreen(true);

		final IBNOuterSettingManager.IBNProfessionalNaviSetting settingManager = BaiduNaviManagerFactory.getProfessionalNaviSettingManager();
		settingManager.setGuideViewMode(1, 1);
		settingManager.setRealRoadCondition(true);	//路况信息条

		Bundle bundle = new Bundle();
		// Both flags reach the manager through this bundle; the full-screen flag is whatever
		// supportFullScreen returned.
		bundle.putBoolean("is_realnavi", mIsRealNavi);
		boolean isSupport = isSupportFullscreen; // 设置是否支持全屏
		bundle.putBoolean("is_support_full_screen", isSupport);

		mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();

		BNGuideConfig config = new BNGuideConfig.Builder().params(bundle).build();
		view = (FrameLayout) mRouteGuideManager.onCreate(this, config);
		// With no view there is no content view or TtsBoard, and translateViewPrepare returns
		// early because null is not a ViewGroup.
		if (null != view) {
			mTtsBoard = new TtsBoard(this, view);

			setContentView(view);
			Font.get(this).setFontRecursive(view);
		}
		isEnded = false;
		routeGuideEvent();

		if (MapApplication.getStatic().isUg()) {
            translateViewPrepare();
        }

		// The view scan starts after 5000 on tablets and after 2000 on other devices.
		MyViewTraverser.getInstance(this).scheduleViewTraverse(MapApplication.isTablet() ? 5000 : 2000);
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

    @Override
    public boolean shouldBeVip() {
        return false;
    }

    private void getIntentData() {
		// Without the extra, the guide runs as real navigation.
		mIsRealNavi = getIntent().getBooleanExtra(EXT_IS_REAL_NAVI,
				true);
	}

	private void translateViewPrepare() {
		if (!(view instanceof ViewGroup)) {
			return;
		}

		BDCarGuideViews.getInstance().init(view, getApplicationContext());
	}

	/**
	 * Created with the activity on the main thread, so tasks the listeners post here run on the UI
	 * thread.
	 */
	Handler uiHandler = new Handler();

	private void routeGuideEvent() {
		BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(
				new MyNaviListener(this));
		BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(
				new MyNaviViewListener(this));
	}

	private void unInitTTSListener() {
		BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TtsBoard.onStart(mTtsBoard);
		if (mRouteGuideManager == null) {
			return;
		}
		// isNaviFloat always returns true, so each start brings the manager to the foreground
		// before onStart, and each stop sends it to the background after onStop.
		if (isNaviFloat()) {
			mRouteGuideManager.onForeground();
		}
		mRouteGuideManager.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Window win = getWindow();
		// The screen stays on only while resumed; onPause clears the flag.
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mRouteGuideManager != null) {
			mRouteGuideManager.onResume();
		}
	}

	/**
	 * The empty body means no orientation request on this activity has any effect.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Orientation requests are ignored.
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRouteGuideManager != null) {
			mRouteGuideManager.onPause();
		}
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRouteGuideManager != null) {
			mRouteGuideManager.onStop();
		}
		TtsBoard.onStop(mTtsBoard);
		if (isNaviFloat() && mRouteGuideManager != null) {
			mRouteGuideManager.onBackground();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//activity销毁时执行
		BDCarGuideViews.onDestroy();
		if (mRouteGuideManager != null) {
			mRouteGuideManager.onDestroy(false);
		}
		mRouteGuideManager = null;
		view = null;
		// Marking the activity ended here also keeps the translation timer in MyNaviListener from
		// starting again.
		isEnded = true;
		stopService(new Intent(this, ForegroundService.class));
	}

	/**
	 * Back is handed to the manager and super is not called, so the system back action does not
	 * finish the activity by itself.
	 */
	@Override
	public void onBackPressed() {
		//导航过程中点击系统返回按钮
		mRouteGuideManager.onBackPressed(false, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mRouteGuideManager.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The manager gets each key first; only keys it does not consume reach the default
		// handling.
		if (mRouteGuideManager.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		mRouteGuideManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mRouteGuideManager.onActivityResult(requestCode, resultCode, data);
	}

	public void setTextViewWatched(String viewName) {
		mWatchedTextViewNames.add(viewName);
	}

	public boolean isTextViewWatched(String viewName) {
		return mWatchedTextViewNames.contains(viewName);
	}
	
	private boolean isNaviFloat() {
		return true;
	}
	
}
