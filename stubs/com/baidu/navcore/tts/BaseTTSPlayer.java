// Stand-in for the Baidu navigation SDK's built-in voice player (not served): only the volume the app reads and sets (p() instance, c() volume, a(int) set volume).
package com.baidu.navcore.tts;

public class BaseTTSPlayer {
    private static final BaseTTSPlayer INSTANCE = new BaseTTSPlayer();
    private int mVolume = 10;

    public static BaseTTSPlayer p() {
        return INSTANCE;
    }

    public int c() {
        return mVolume;
    }

    public void a(int volume) {
        mVolume = Math.max(0, Math.min(15, volume));
    }
}
