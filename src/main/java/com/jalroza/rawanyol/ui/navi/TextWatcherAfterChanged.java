/*
 * Text watcher that, after a watched text changes, replaces any text containing Chinese with its
 * navigation translation.
 */
package com.jalroza.rawanyol.ui.navi;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalroza.rawanyol.util.translator.Translator;

/**
 * 导航中监听控件文本变化并翻译
 */
public class TextWatcherAfterChanged implements TextWatcher {
    private static final String TAG = "TextWatcherAfterChanged";
    private final String mTextViewResName;

    public TextWatcherAfterChanged(String textViewResName) {
        mTextViewResName = textViewResName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String origin = s.toString();
        // Editable.replace fires afterTextChanged again. The loop stops once the text has no
        // Chinese, translates to itself, or the translation is null.
        if (Translator.hasZh(origin)) {
            String translated = translate(origin);
            if (translated == null) {
            } else if (origin.equals(translated)) {
            } else {
                // The whole text is replaced, from 0 to its old length.
                s.replace(0, origin.length(), translated);
            }
        }
    }

    /*overrideable*/
    public String translate(String origin) {
        // Subclasses can override this method to change the translation. A null result leaves the
        // text unchanged.
        return Translator.getInstance().translateNavi(origin);
    }
}
