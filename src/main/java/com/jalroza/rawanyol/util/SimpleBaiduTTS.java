package com.jalroza.rawanyol.util;

import android.content.Context;

import com.baidu.navcore.tts.BaseTTSPlayer;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.ui.CruiseActivity;
import com.jalroza.rawanyol.ui.MeActivity;

/**
 * 使用自定义语音播报 代替 百度导航自带语音播报功能
 */
public class SimpleBaiduTTS extends IBNTTSManager.IBNOuterTTSPlayerCallback {

	private static final String TAG = "SimpleBaiduTTS";
	// 状态: 0: 未初始化 1: 空闲 2: 播放中 4: 初始化失败
	private int mState = 0;
	private static SimpleBaiduTTS sThis;
	private static Context mAppContext;

	private SimpleTts mSimpleTts;

	public static SimpleBaiduTTS getInstance(Context appContext) {
		// Only a successful init is cached. A failed instance is still returned, and the next call
		// tries again.
		if (sThis != null) return sThis;

		SimpleBaiduTTS voice = new SimpleBaiduTTS();
		// This must be set before initTTSPlayer, which reads it.
		mAppContext = appContext;
		voice.initTTSPlayer();

		if (!voice.hasInitialized()) return voice;

		sThis = voice;
		return sThis;
	}

	/**
	 * 必须在释放事件中调用
	 */
	public static void clearInstance() {
		sThis = null;
	}

	@Override
	public int playTTSText(String text, String s1, int i, String s2) {
		// Removes parenthesized runs of ASCII word characters in either kind of bracket, e.g.
		// "长(chang)" → "长". Chinese text inside brackets is kept.
		text = removePinyin(text);
		log("[play] " + text + ", s1:" + s1 + ", i:" + i + ", s2:" + s2);
		if (text != null && text.startsWith("卫星定位成功")) {
			text = "百度导航持续为您服务";
		}
		mSimpleTts.play(text);

		// The state is read right after play starts, so it may still be 1 until onPlay fires.
		return getTTSState();
	}

	private String removePinyin(String text) {
		return text == null? null: text.replaceAll("[(（]\\w+[）)]", "");
	}

	@Override
	public int playAudio(String audioPath, IBNTTSPlayerListener.a listener) {
		log("[playAudio] audioPath:" + audioPath);

		// No audio is played. The calling thread is held about 1.5 s while the state reads 2.
		mState = 2;
		try {Thread.sleep(1500);} catch (InterruptedException ignored) { }
		mState = 1;
		return mState;
	}

	private void log(String s) {
		if (MeActivity.Dev.TTS_BOARD.isTrue) {
			CruiseActivity.addTts(s);
		}
	}

	@Override
	public int getTTSState() {
		return mState;
	}

	@Override
	public void stopTTS() {
		mSimpleTts.stop();
		mState = 1;
	}

	public int playText(String text) {
		return playTTSText(text, null, 0, null);
	}

	@Override
	public void pauseTTS() {
		mSimpleTts.stop();
	}

	@Override
	public void phoneCalling() {
		stopTTS();
		// The state stays 2 during the call until phoneHangUp sets it back to 1.
		mState = 2;
	}

	@Override
	public void phoneHangUp() {
		mState = 1;
	}

	@Override
	public int cancelAudio() {
		stopTTS();

		return getTTSState();
	}

	@Override
	public int getCurrentVolume() {
		return baseTTSPlayer().c();
	}

	@Override
	public void setTTSVolume(int volume) {
		baseTTSPlayer().a(volume);
	}

	private BaseTTSPlayer baseTTSPlayer() {
		return BaseTTSPlayer.p();
	}

	@Override
	public boolean hasInitialized() {
		return mState != 0 && mState != 4;
	}

	@Override
	public void setEnableTimeOut(boolean isTimeOut) {
	}

	@Override
	public void resumeTTS() {
	}

	@Override
	public void releaseTTSPlayer() {
		stopTTS();
		mSimpleTts.release();
	}

	@Override
	public void initTTSPlayer() {
		// After a success this is a no-op. After a failure (state 4) it initializes again.
		if (hasInitialized()) return;

		mSimpleTts = SimpleTts.fromPref(mAppContext);
		if (mSimpleTts.init(mAppContext) != Util.Error.NO_ERROR) {
			mState = 4;
		} else {
			mState = 1;

			mSimpleTts.setStateListener(new SimpleTts.StateListener() {
				@Override
				public void onPlay() {
					mState = 2;
				}

				@Override
				public void onPlayCompleted() {
					mState = 1;
				}
			});
		}
	}
}
