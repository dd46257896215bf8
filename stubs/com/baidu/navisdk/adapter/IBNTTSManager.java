// Stand-in for the Baidu navigation SDK (not served): where the engine's voice prompts go (the app's own player).
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

public interface IBNTTSManager {
    interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);
    }

    /** A voice player supplied by the app; the engine calls playTTSText with each prompt. */
    abstract class IBNOuterTTSPlayerCallback {
        public abstract int getTTSState();

        public abstract int playTTSText(String text, String speechId, int type, String extra);

        public abstract void stopTTS();

        public abstract boolean hasInitialized();

        public int playAudio(String path, IBNTTSPlayerListener.a listener) {
            return 0;
        }

        public void pauseTTS() {
        }

        public void resumeTTS() {
        }

        public void phoneCalling() {
        }

        public void phoneHangUp() {
        }

        public int cancelAudio() {
            return 0;
        }

        public int getCurrentVolume() {
            return 0;
        }

        public void setTTSVolume(int volume) {
        }

        public void setEnableTimeOut(boolean enable) {
        }

        public void releaseTTSPlayer() {
        }

        public void initTTSPlayer() {
        }
    }

    void initTTS(IBNOuterTTSPlayerCallback callback);

    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);
}
