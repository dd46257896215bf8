/*
 * Runs bike navigation inside the helper's own view and translates its Chinese labels in place.
 * onCreate wraps the helper's FrameLayout with a TtsBoard, sets it as content, installs listeners
 * and starts navigation. A Scheduler task walks the view tree, swaps each Chinese TextView text
 * for its navigation translation, and re-arms itself. The isEnded flag, set by the exit callback,
 * stops both the walk and the re-arming; onPause cancels the pending pass and onResume arms it
 * again.
 */
package com.jalroza.rawanyol.ui.navi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.TtsBoard;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.util.Scheduler;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import com.jalroza.rawanyol.util.ViewTraverser;
import com.jalroza.rawanyol.util.translator.Translator;

public class BNaviGuideActivity extends BaseCompatActivity {

    private static final String TAG = BNaviGuideActivity.class.getSimpleName();

    private BikeNavigateHelper mNaviHelper;

    BikeNaviLaunchParam param;

    private TtsBoard mTtsBoard;
    private Scheduler mTranslateScheduler;

    /**
     * Set only by the exit callback; read by the traversal consumer and by the scheduler task to
     * decide whether to re-arm.
     */
    boolean isEnded;

    @Override
    protected void onPause() {
        super.onPause();
        mNaviHelper.pause();
        if (null != mTranslateScheduler) {
            // Cancelling here keeps the translation loop from running while paused; onResume
            // re-arms it.
            mTranslateScheduler.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNaviHelper.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviHelper.resume();
        if (null != mTranslateScheduler) {
            // onCreate only builds the scheduler, so the first translation pass is armed here on
            // the first resume.
            mTranslateScheduler.schedule();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TtsBoard.onStart(mTtsBoard);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TtsBoard.onStop(mTtsBoard);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportFullScreen(true);

        isEnded = false;

        mNaviHelper = BikeNavigateHelper.getInstance();
        // If the helper returns no view, no content view is set and mTtsBoard stays null.
        FrameLayout layout = (FrameLayout) mNaviHelper.onCreate(this);
        if (null != layout) {
            mTtsBoard = new TtsBoard(this, layout);

            setContentView(layout);
        }

        mTranslateScheduler = new Scheduler(3000, () -> {
            ViewTraverser.SimpleViewConsumer consumer = new ViewTraverser.SimpleViewConsumer() {
                @Override
                protected void handleNonGroupView(View v) {
                    if (!(v instanceof TextView)) {
                        return;
                    }
                    TextView tv = (TextView) v;
                    String text = String.valueOf(tv.getText());
                    if (!TextUtils.isEmpty(text) && Translator.hasZh(text)) {
                        // A TextView whose view name is tts_tv is left as it is, even when it
                        // holds Chinese.
                        if ("tts_tv".equals(Util.getViewName(v))) {
                            return;
                        }
                        // The font and text change go through runOnUiThread, which runs them at
                        // once when already on the UI thread.
                        runOnUiThread(() -> {
                            MyViewTraverser.setFontIfNotTagged(tv);
                            tv.setText(Translator.getInstance().translateNavi(text));
                        });
                    }
                }

                @Override
                public boolean isEnded() {
                    return BNaviGuideActivity.this.isEnded;
                }
            };
            ViewTraverser.build(consumer).traverse(layout);
            // Re-arming at the end of each pass turns one-shot scheduling into a loop that stops
            // once isEnded is true.
            if (!isEnded && null != mTranslateScheduler) {
                mTranslateScheduler.schedule();
            }
        });

        mNaviHelper.setBikeNaviStatusListener(new IBNaviStatusListener() {
            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");
                isEnded = true;
            }
        });

        mNaviHelper.setTTsPlayer(new IBTTSPlayer() {
            @Override
            public int playTTSText(String s, boolean b) {
                Log.d("IBTTSPlayer", s);
                // Every prompt goes to the app's own speech player; the boolean argument is not
                // used and 0 is returned each time.
                SimpleBaiduTTS.getInstance(getApplicationContext()).playText(s);
                return 0;
            }
        });

        mNaviHelper.setRouteGuidanceListener(this, new SimpleBikeRouteGuidanceListener());

        mNaviHelper.startBikeNavi(this);
    }

}
