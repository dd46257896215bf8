// Stand-in for the Baidu bike navigation SDK (not served): the app's player for riding voice prompts.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBTTSPlayer {
    int playTTSText(String text, boolean interrupt);
}
