// Stand-in for the Baidu walk navigation SDK (not served): the app's player for walk voice prompts.
package com.baidu.mapapi.walknavi.adapter;

public interface IWTTSPlayer {
    int playTTSText(String text, boolean interrupt);
}
