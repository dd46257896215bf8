/*
 * Walks the car-guide activity's view tree on its UI handler, over and over. Each TextView gets
 * the app font and right-to-left direction, and its text is replaced with the navigation
 * translation; the image-text button label also gets a translating watcher, once. A one-shot Timer
 * waits until the activity's view exists, and each traversal schedules the next one until the
 * activity's isEnded flag is set. The activity holds the shared state: view, isEnded, uiHandler
 * and the record of watched text views.
 */
package com.jalroza.rawanyol.ui.navi;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.ViewTraverser;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.Timer;
import java.util.TimerTask;

/* 定时遍历view, 修改字体, 翻译文本 */
public class MyViewTraverser {
    final CarGuideActivity mCarGuideActivity;
    Util mUtil;
    private boolean mIsBottomRemainWatched;
    private static final String TAG = "MyViewTraverser";
    /**
     * Delay in milliseconds that a finished traversal passes to its next schedule. It starts at
     * 3000 and is overwritten by each timer that starts a traversal.
     */
    private int mLastDelay = 3000;
    /**
     * Returns a new instance on each call, not a shared one.
     */
    public static MyViewTraverser getInstance(CarGuideActivity carGuideActivity) {
        return new MyViewTraverser(carGuideActivity);
    }

    public MyViewTraverser(CarGuideActivity carGuideActivity) {
        this.mCarGuideActivity = carGuideActivity;
        // mUtil is only created when guide logging is on, and log() checks the same flag before
        // using it.
        if (MeActivity.Dev.LOG_GUIDE.isTrue) {
            mUtil = Util.getInstance(mCarGuideActivity);
        }
    }

    private void log(String s) {
        if (MeActivity.Dev.LOG_GUIDE.isTrue) {
            mUtil.log(TAG, s);
        }
    }

    public void scheduleViewTraverse(int delay) {
        // A fresh Timer is used for each schedule, and the task cancels it, so each Timer runs at
        // most one task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If the view is not attached yet, retry with the same delay unless navigation has
                // ended. With delay 3000 and the view missing on the first two ticks, the
                // traversal starts after about 9000 ms.
                if (mCarGuideActivity.view == null) {
                    timer.cancel();
                    if (!mCarGuideActivity.isEnded) {
                        scheduleViewTraverse(delay);
                    }
                    return;
                }
                timer.cancel();
                traverse();
                mLastDelay = delay;
            }
        }, delay);
    }

    private void traverse() {
        // The work is posted to the UI handler because Android views may only be changed on the UI
        // thread.
        mCarGuideActivity.uiHandler.post(() -> {
            log("tv: traverse begin========|||||||");

            final ViewTraverser.SimpleViewConsumer simpleViewConsumer = new ViewTraverser.SimpleViewConsumer() {
                @Override
                protected void handleNonGroupView(View v) {
                    if (!(v instanceof TextView)) {
                        return;
                    }
                    TextView tv = ((TextView) v);
                    int id = v.getId();
                    String hex = Integer.toHexString(id);

                    // A view without a resource entry (for example one with no id) makes
                    // getResourceEntryName throw, so the name falls back to "noName".
                    String tvResName = "noName";
                    try {
                        tvResName = tv.getResources().getResourceEntryName(id);
                    } catch (Resources.NotFoundException e) {
                    }

                    String textStr = String.valueOf(tv.getText());
                    // The view named tts_tv keeps its text and font untouched.
                    if ("tts_tv".equals(tvResName)) {
                        return;
                    }

                    setFontIfNotTagged(tv);
                    setTvText(tv, textStr);

                    // Only the label named bn_img_txt_btn_text gets a watcher, so its later text
                    // changes are translated as they happen rather than at the next traversal.
                    watchIfNot(tv, tvResName, "bn_img_txt_btn_text");
                }

                @Override
                public boolean isEnded() {
                    // The traverser checks this to stop walking once navigation has ended.
                    return mCarGuideActivity.isEnded;
                }
            };
            ViewTraverser.build(simpleViewConsumer).traverse(mCarGuideActivity.view);

            log("tv: traverse end========*******");

            // Scheduling the next pass here keeps the loop going until isEnded turns true.
            if (!mCarGuideActivity.isEnded) {
                scheduleViewTraverse(mLastDelay);
            }
        });
    }

    final void setTvText(TextView tv, String cn) {
        String translated = Translator.getInstance().translateNavi(cn);
        // The view is only updated when the translation differs from the current text.
        if (!cn.equals(translated)) {
            tv.setText(translated);
        }
    }

    final void watchIfNot(TextView tv, String tvResName, String resName) {
        if (resName.equals("" + tvResName)) {
            // The activity records watched names, so repeated traversals attach at most one
            // watcher per resource name.
            if (!mCarGuideActivity.isTextViewWatched(resName)) {
                mCarGuideActivity.setTextViewWatched(resName);
                tv.addTextChangedListener(new TextWatcherAfterChanged(resName));
            }
        }
    }


    /**
     * Tag cases: null means the view was never styled, so it is styled and tagged true; true means
     * it is skipped; false means it is styled on every pass and the tag stays false. A non-Boolean
     * tag throws ClassCastException, which is caught, so the view is styled and the tag is
     * overwritten with true.
     */
    public static void setFontIfNotTagged(TextView tv) {
        Boolean fontTag = null;
        try {
            fontTag = (Boolean) tv.getTag();
        } catch (Exception ex) {
        }
        if (fontTag == null || !fontTag) {
            Font.get(MapApplication.getStatic()).setFont(tv);
            tv.setTextDirection(View.TEXT_DIRECTION_RTL);
            if (fontTag == null) {
                tv.setTag(true);
            }
        }
    }
}
