package com.jalroza.rawanyol.tts;

import android.content.Context;

import com.jalroza.rawanyol.data.Util;

/** A voice that speaks prompt texts. init must be called first and its state checked. */
public interface Tts {
    Util.Error init(Context context);

    void play(String text);

    void stop();

    boolean isPlaying();
}
