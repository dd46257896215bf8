/*
 * Receives car navigation callbacks and uses them to keep the guide screen translated. The first
 * guide info update starts a Timer that, every 2000 ms, queues a scan for new views on the
 * activity's uiHandler and re-attaches UgAfterTextChanged watchers to the named views.
 * onRemainInfoUpdate stores the remaining distance and time in static fields, and setRemains
 * writes them as text into the bottom remain label. When guidance ends the timer is cancelled.
 * Then, 2000 ms later, the UI thread marks the activity ended, opens MapActivity, and finishes
 * both the guide and the route activity.
 */
package com.jalroza.rawanyol.ui.navi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.util.BDCarGuideViews;
import com.jalroza.rawanyol.util.ViewTraverser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 导航过程的回调类
 *
 */

public class MyNaviListener extends IBNaviListener {
	/**
	 * Supplies the guide view, uiHandler and isEnded flag that every translation step here uses.
	 */
	public final CarGuideActivity mCarGuideActivity;

	private static final long TRANSLATOR_INTERVAL = 2000;
	private static final String TAG = MyNaviListener.class.getSimpleName();
	/**
	 * Delay in milliseconds before handling notifications and the first remain update.
	 */
	private static final int SHORT_DELAY = 300;

	/**
	 * Non-null from scheduleTranslatorInterval until cancelTimer cancels it and sets it back to
	 * null.
	 */
	private Timer mTranslatorIntervalTimer;

	/**
	 * These are static so getRemainText can read them. Each new listener resets them to zero.
	 */
	private static int sRemainDistance, sRemainTime;
	/**
	 * Makes only the first remain update do the delayed view scan and setup; later ones just
	 * rewrite the label.
	 */
	private boolean isRemainTraversed;
	private String mRoadName;

	public MyNaviListener(CarGuideActivity activity) {
		mCarGuideActivity = activity;
		sRemainDistance = 0;
		sRemainTime = 0;
	}

	/**
	 * 诱导信息更新 本回调返回诱导信息的文字、转向类型等信息。
	 */
	@Override
	public void onGuideInfoUpdate(BNaviInfo naviInfo) {
		// Until a positive remaining distance has arrived, guide updates leave the remain label
		// alone.
		if (sRemainDistance > 0) {
			setRemains();
		}
		scheduleTranslatorInterval();
	}

	private void scheduleTranslatorInterval() {
		// Each guide update calls this, but a timer is made only when none exists and the activity
		// has not ended.
		if (null == mTranslatorIntervalTimer && !mCarGuideActivity.isEnded) {
			mTranslatorIntervalTimer = new Timer();
			// The task runs on the Timer thread with no first delay and then every 2000 ms;
			// appendViews only posts its scan to uiHandler, so that scan runs on the UI thread.
			mTranslatorIntervalTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					appendViews(0);
					setUgAfterChangeWatchers();
				}
			}, 0, TRANSLATOR_INTERVAL);
		}
	}

	/**
	 * Runs on every timer tick, so each named view gets a watcher bound to the UI handler;
	 * ENLARGE_EXIT_CODE and BOTTOM_ROAD are also switched to multi-line.
	 */
	private void setUgAfterChangeWatchers() {
		Handler itHandler = mCarGuideActivity.uiHandler;
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_NEXT, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_NEXT_ROAD, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_ACTION, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_ROAD, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_DISTANCE, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_DISTANCE_UNIT, itHandler);

		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_DISTANCE, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_DISTANCE_UNIT, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_EXIT_CODE, itHandler);
		setMultiLine(BDCarGuideViews.getInstance().getTextView(BDCarGuideViews.ViewName.ENLARGE_EXIT_CODE));
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_ACTION, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_ROAD, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_EXIT_DISTANCE, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_EXIT_ACTION, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_EXIT_AFTER, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_EXIT_NEXT_ACTION, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.ENLARGE_REPLACE_TEXT, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.FLOAT_REMAIN, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.HIGHWAY_EXIT_CODE, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOP_NEXT_MULTI, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.GPS_STRENGTH, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.RIGHT_OVERVIEW, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.RIGHT_PROGRESS, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.BOTTOM_ROAD, itHandler);
		setMultiLine(BDCarGuideViews.getInstance().getTextView(BDCarGuideViews.ViewName.BOTTOM_ROAD));
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.VOICE_MODE_BUTTON, itHandler);

		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.SERVICE_AREA_NAME, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.SERVICE_AREA_UNIT, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.SERVICE_AREA_BOTTOM_UNIT, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOLL_STATION_NAME, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOLL_STATION_UNIT, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.TOLL_STATION_BOTTOM_UNIT, itHandler);

		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.BOTTOM_MORE, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.BOTTOM_ANALOG_SPEED, itHandler);
		UgAfterTextChanged.setFor(BDCarGuideViews.ViewName.FLOAT_DISTANCE_UNIT, itHandler);
	}

	private void setMultiLine(final TextView tv) {
		if (null != tv) {
			// The layout change is posted to the UI thread because this method is reached from the
			// timer thread.
			mCarGuideActivity.runOnUiThread(() -> setTvMultiLine(tv));
		}
	}

	/**
	 * Expects the view to sit in a LinearLayout, since its params are cast to
	 * LinearLayout.LayoutParams. Only the old width is carried over, the height becomes
	 * WRAP_CONTENT, and text may wrap to three lines with no ellipsis.
	 */
	public static void setTvMultiLine(TextView tv) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
		LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		newParams.width = params.width;
		tv.setLayoutParams(newParams);
		tv.setSingleLine(false);
		tv.setEllipsize(null);
		tv.setMaxLines(3);
	}

	/**
	 * 当系统显示通知时执行。
	 */
	@Override
	public void onNotificationShow(String text) {
		log("onNotificationShow", text);
		// After 300 ms the posted task queues a view scan and then translates NOTIFICATION in the
		// same task, so the translation runs before that scan.
		translateDelayed(BDCarGuideViews.ViewName.NOTIFICATION, SHORT_DELAY);
	}

	/**
	 * Translates on the next handler turn without scanning for new views.
	 */
	private void translateOnly(BDCarGuideViews.ViewName viewName) {
		translateDelayed(viewName, 0, false);
	}

	private void translateDelayed(BDCarGuideViews.ViewName viewName, int delay) {
		translateDelayed(viewName, delay, true);
	}

	private void translateDelayed(final BDCarGuideViews.ViewName viewName, int delay, final boolean appendViews) {
		mCarGuideActivity.uiHandler.postDelayed(() -> {
			if (appendViews) {
				appendViews(0);
			}
			BDCarGuideViews.translate(viewName);
		}, delay);
	}

	/**
	 * Returns true when the view is known; the translation itself happens later on uiHandler.
	 */
	private boolean translateIfExists(BDCarGuideViews.ViewName tvName) {
		final TextView tv = BDCarGuideViews.getInstance().getTextView(tvName);
		if (null != tv) {
			translateOnly(tvName);
			return true;
		} else {
			return false;
		}
	}

	private void appendViews(int delay) {
		mCarGuideActivity.uiHandler.postDelayed(() -> BDCarGuideViews.getInstance().appendNewViews(mCarGuideActivity.view, mCarGuideActivity), delay);
	}

	/**
	 * The periodic timer is cancelled at once below; the cleanup waits 2000 ms on a one-shot Timer
	 * and is then posted to the UI thread.
	 */
	@Override
	public void onNaviGuideEnd() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCarGuideActivity.uiHandler.post(() -> {
					// Setting isEnded first stops scheduleTranslatorInterval from creating a new
					// timer on any later guide update.
					mCarGuideActivity.isEnded = true;
					release();
					MapActivity.start(mCarGuideActivity);
					mCarGuideActivity.finish();
					MapApplication.getStatic().shouldCenterMap = true;
					if (null != CarGuideActivity.sRouteActivity) {
						// Any exception while finishing the route activity is ignored, and the
						// reference is cleared either way.
						try {
							CarGuideActivity.sRouteActivity.finish();
						} catch (Exception e) {
						}
						CarGuideActivity.sRouteActivity = null;
					}
				});
			}
		}, 2000);
		release();
	}

	/**
	 * Calling this again does nothing, since cancelTimer clears the field after cancelling.
	 */
	public void release() {
		cancelTimer();
	}

	private void cancelTimer() {
	    if (mTranslatorIntervalTimer != null) {
			mTranslatorIntervalTimer.cancel();
			mTranslatorIntervalTimer = null;
		}
	}

	/**
	 * 道路名回调
	 */
	@Override
	public void onRoadNameUpdate(String roadName) {
		log("onRoadNameUpdate", roadName);
		mRoadName = roadName;
	}

	/**
	 * 高速信息回调
	 */
	@Override
	public void onHighWayInfoUpdate(Action action, BNHighwayInfo info) {
		log("onHighWayInfoUpdate", action.name() + "\t" + info.toString());
	}

	@Override
	public void onMainSideBridgeUpdate(int nBridgeStatus) {
	}

	/**
	 * 快速出口信息回调
	 */
	@Override
	public void onFastExitWayInfoUpdate(Action action, String exitName, int exitDistance, String aheadDistantName) {
		log("onFastExitWayInfoUpdate", action.name() + "\t" + exitName);
	}

	@Override
	public void onEnlargeMapUpdate(Action action, View view, String remainTime, int color, String timeUnit, Bitmap bitmap) {
	}

	/**
	 * Must run on the UI thread, since it edits the view. The Chinese word is replaced by the
	 * _arrive string resource, and the text direction is set to right-to-left.
	 */
	public void translateArrive() {
		final TextView tvArrive = BDCarGuideViews.getInstance().getTextView(BDCarGuideViews.ViewName.BOTTOM_ARRIVE);
		if (null != tvArrive) {
			String text = tvArrive.getText().toString();
			text = text.replace("到达", mCarGuideActivity.getString(R.string._arrive));
			tvArrive.setTextDirection(View.TEXT_DIRECTION_RTL);
			tvArrive.setText(text);
		}
	}

	@Override
	public void onRemainInfoUpdate(int distance, int time) {
		sRemainDistance = distance;
		sRemainTime = time;
		// On the first update the scan, label and settings step wait 300 ms; because
		// appendViews(0) only queues its scan, setRemains runs before newly found views are added.
		if (!isRemainTraversed) {
			isRemainTraversed = true;
			mCarGuideActivity.uiHandler.postDelayed(() -> {
				appendViews(0);
				setRemains();
				translateSettings();
			}, SHORT_DELAY);
		} else {
			setRemains();
		}
	}

	private boolean mIsTranslateSettingsBegun;
	private ViewTraverser mTraverser;
	private boolean mIsBottomRemainWatched = false;

	private void translateSettings() {
		if (!mIsTranslateSettingsBegun) {
			mIsTranslateSettingsBegun = true;
		}
	}

	// Traverses the guide view with a translating consumer after a delay.
	private void translateTraversing(int delay) {
		prepareTraverse();
		mCarGuideActivity.uiHandler.postDelayed(() -> mTraverser.traverse(mCarGuideActivity.view), delay);
	}

	/**
	 * The traverser is built once with a TranslateConsumer and reused for later traversals.
	 */
	private void prepareTraverse() {
		if (null == mTraverser) {
			mTraverser = ViewTraverser.build(new TranslateConsumer(this));
		}
	}

	/**
	 * Rewrites BOTTOM_REMAIN on each call when the view is known; its right-to-left direction is
	 * set only the first time.
	 */
	public void setRemains() {
		TextView tvRemain = BDCarGuideViews.getInstance().getTextView(BDCarGuideViews.ViewName.BOTTOM_REMAIN);
		if (null != tvRemain) {
			tvRemain.setText(getRemainText());
			if (!mIsBottomRemainWatched) {
				tvRemain.setTextDirection(View.TEXT_DIRECTION_RTL);
				mIsBottomRemainWatched = true;
			}
		}
	}

	/**
	 * Formats the distance and time with Util and joins them with one space; right after a new
	 * listener is made, both values are zero.
	 */
	public static String getRemainText() {
		return Util.getDistanceText(sRemainDistance) + " " + Util.getTimeText(MapApplication.getStatic(), sRemainTime);
	}

	/**
	 * Both log overloads have empty bodies, yet callers still build their arguments, such as the
	 * highway info string.
	 */
	public void log(String text) {
	}

	public void log(String head, String text) {
	}
}
