// Stand-in for the Baidu navigation SDK (not served): the listener type handed to a voice player's playAudio.
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    interface a {
        void a();
    }
}
