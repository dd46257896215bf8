// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (GSYVideoPlayer is not served on Maven
// Central): a plain player view over android.widget.VideoView with the calls the app makes.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private String url;
    private String title;
    private boolean looping;
    private GSYSampleCallBack callBack = new GSYSampleCallBack();

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sets the video to play; cacheWithPlay is accepted but nothing is cached. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        return url != null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack != null ? callBack : new GSYSampleCallBack();
    }

    /** Prepares the video set by setUp and plays it once prepared. */
    public void startPlayLogic() {
        if (url == null) return;
        final GSYSampleCallBack cb = callBack;
        cb.onStartPrepared(url, title);
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            cb.onPrepared(url, title);
            videoView.start();
        });
        // A video that can't be played stays on its cover; no system dialog is shown.
        videoView.setOnErrorListener((mp, what, extra) -> true);
        videoView.setVideoURI(Uri.parse(url));
    }

    public void release() {
        videoView.stopPlayback();
    }
}
