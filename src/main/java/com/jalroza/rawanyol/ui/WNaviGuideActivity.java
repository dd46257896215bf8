/*
 * Runs Baidu walking navigation on its own screen, using the view returned by
 * `WalkNavigateHelper.onCreate` as the content. The helper's pause, resume and quit follow the
 * activity lifecycle. Spoken prompts are routed to SimpleBaiduTTS, and mode-switch requests are
 * passed back to the helper. When the helper returns a layout, a Scheduler task walks its view
 * tree and replaces text containing Chinese with a translation. The task reschedules itself until
 * `isEnded` becomes true. `isEnded` is shared between the lifecycle methods, the exit listener and
 * that task, and is what stops the loop.
 */
package com.jalroza.rawanyol.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.TtsBoard;
import com.jalroza.rawanyol.ui.navi.MyViewTraverser;
import com.jalroza.rawanyol.ui.navi.SimpleWalkRouteGuidanceListener;
import com.jalroza.rawanyol.util.Scheduler;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import com.jalroza.rawanyol.util.ViewTraverser;
import com.jalroza.rawanyol.util.translator.Translator;

public class WNaviGuideActivity extends BaseCompatActivity {
    private static final String TAG = WNaviGuideActivity.class.getSimpleName();
    WalkNaviLaunchParam param;
    private WalkNavigateHelper mNaviHelper;
    private TtsBoard mTtsBoard;
    private Scheduler mTranslateScheduler;
    /**
     * Set to false in onCreate, and to true on navigation exit or destroy. Both the scheduled task
     * and the view traversal read it to stop.
     */
    boolean isEnded;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNaviHelper != null) {
            // The helper is quit and `isEnded` is raised, so a pending translation pass stops and
            // does not reschedule.
            mNaviHelper.quit();
        }
        isEnded = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNaviHelper != null) {
            mNaviHelper.resume();
        }
        if (mTranslateScheduler != null) {
            // Scheduling on resume and cancelling on pause keep translation passes to the time the
            // screen is in the foreground.
            mTranslateScheduler.schedule();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNaviHelper != null) {
            mNaviHelper.pause();
        }
        if (mTranslateScheduler != null) {
            mTranslateScheduler.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // `mTtsBoard` is null when the helper returned no layout, so the static TtsBoard helpers
        // receive it as it stands.
        TtsBoard.onStart(mTtsBoard);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TtsBoard.onStop(mTtsBoard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isOnCreateOk()) {
            return;
        }

        isEnded = false;
        mNaviHelper = WalkNavigateHelper.getInstance();
        // The helper supplies the navigation view. If it is null, no TtsBoard or translation
        // scheduler is created, but listeners are still registered and navigation still starts.
        FrameLayout layout = (FrameLayout) mNaviHelper.onCreate(this);
        if (layout != null) {
            mTtsBoard = new TtsBoard(this, layout);

            setContentView(layout);

            // Periodically translate Chinese texts shown by the navigation views
            mTranslateScheduler = new Scheduler(5000, () -> {
                // Each run traverses the whole layout once and then schedules the next run, so a
                // single `schedule()` call keeps the loop going until navigation ends.
                ViewTraverser.build(new ViewTraverser.SimpleViewConsumer() {
                    @Override
                    protected void handleNonGroupView(View view) {
                        // Only TextViews carry translatable text, so every other leaf view is
                        // skipped.
                        if (!(view instanceof TextView)) {
                            // e.g. GL view
                            return;
                        }

                        TextView tv = (TextView) view;
                        String old = String.valueOf(tv.getText());
                        // Only non-empty text for which `Translator.hasZh` is true is replaced.
                        if (!TextUtils.isEmpty(old) && Translator.hasZh(old)) {
                            if ("tts_tv".equals(Util.getViewName(view))){
                                // leave the TTS text view as it is
                                return;
                            }

                            // The view is changed on the UI thread. `old` is captured here, so the
                            // translation uses the text as it was read during traversal.
                            runOnUiThread(() -> {
                                MyViewTraverser.setFontIfNotTagged(tv);
                                tv.setText(Translator.getInstance().translateNavi(old));
                            });
                        }
                    }

                    @Override
                    public boolean isEnded() {
                        // Lets the traversal stop partway once navigation has ended.
                        return WNaviGuideActivity.this.isEnded;
                    }
                }).traverse(layout);

                // The next pass is queued only while navigation is still running.
                if (!isEnded) {
                    if (mTranslateScheduler != null) {
                        mTranslateScheduler.schedule();
                    }
                }
            });
        }

        // 监听导航界面的切换
        mNaviHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener listener) {
                // 开发者调用，真正发起模式切换
                mNaviHelper.switchWalkNaviMode(WNaviGuideActivity.this, mode, listener);
            }

            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");

                // Raising the flag here stops the translation loop as soon as the user leaves
                // navigation, even before the activity is destroyed.
                isEnded = true;
            }
        });
        // 更换默认的语音播报工具
        mNaviHelper.setTTsPlayer(new IWTTSPlayer() {
            @Override
            public int playTTSText(String s, boolean b) {
                // Each prompt is played through SimpleBaiduTTS, and the method returns 0
                // regardless of how playback goes.
                SimpleBaiduTTS.getInstance(getApplicationContext()).playText(s);
                return 0;
            }
        });
        // The listeners and TTS player are set before `startWalkNavi`, so they are in place from
        // the start of navigation.
        mNaviHelper.setRouteGuidanceListener(this, new SimpleWalkRouteGuidanceListener());
        // 启动导航SDK
        mNaviHelper.startWalkNavi(this);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because the content view is the helper's layout, set in onCreate.
        return 0;
    }

    private void goAR() {
    }
}
