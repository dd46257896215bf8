// Stand-in for GSYVideoPlayer's GSYSampleCallBack (GSYVideoPlayer is not served on Maven Central):
// the player's callbacks, empty until a subclass overrides them. Arguments: the url, then the title.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    /** Preparing of the video has begun. */
    public void onStartPrepared(String url, Object... objects) {
    }

    /** The video is prepared and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }
}
