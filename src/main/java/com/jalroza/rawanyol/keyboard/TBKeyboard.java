/*
 * Links a base key layout with its shifted layout in both directions, and maps each base key label
 * to the label of the key at the same position in the shifted layout. Calling setShiftedKeyboard
 * on the base keyboard sets both links and builds that map. Afterwards getUpChar looks up the
 * shifted label for a base label.
 */
package com.jalroza.rawanyol.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBKeyboard extends Keyboard {
    /**
     * Keeps the layout resource id that was passed to the constructor.
     */
    public final int restId;

    private Map<CharSequence, CharSequence> mUpChars;

    public TBKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        this.restId = xmlLayoutResId;
    }

    private TBKeyboard mOriginalKeyboard;

    public void setOriginal(TBKeyboard originalKeyboard) {
        this.mOriginalKeyboard = originalKeyboard;
    }

    public TBKeyboard getOriginalKeyboard() {
        return mOriginalKeyboard;
    }

    public boolean isShiftedKeyboard() {
        return mOriginalKeyboard != null;
    }

    private TBKeyboard mShiftedKeyboard;

    public void setShiftedKeyboard(TBKeyboard shiftedKeyboard) {
        this.mShiftedKeyboard = shiftedKeyboard;
        // The back-link makes isShiftedKeyboard return true on the shifted keyboard, so a second
        // shift press can return to this one.
        mShiftedKeyboard.setOriginal(this);
        setUpChars(mShiftedKeyboard);
    }

    private void setUpChars(TBKeyboard shiftedKeyboard) {
        Map<CharSequence, CharSequence> chars = new HashMap<CharSequence, CharSequence>();

        List<Key> keys = getKeys();
        List<Key> upKeys = shiftedKeyboard.getKeys();

        // Keys are paired by index, so both layouts must have the same number of keys; if the
        // counts differ, no map is stored and getUpChar keeps returning null unless a map was set
        // earlier.
        if (keys.size() != upKeys.size())
            return;

        for (int i = 0; i < keys.size(); i++) {
            final Key key = keys.get(i);
            final Key upKey = upKeys.get(i);

            // A pair is kept only when both keys are text keys without icons and both labels are
            // non-empty. The shifted label must also differ from the base label in upper case, so
            // "a" paired with "A" is skipped. Neither key's first code may be below 0x20, which
            // leaves out negative action codes such as shift (-1).
            if (key.icon == null
                    && upKey.icon == null
                    && !TextUtils.isEmpty(key.label)
                    && !TextUtils.isEmpty(upKey.label)
                    && !key.label.toString().toUpperCase().equals(upKey.label)
                    // to avoid label that has upper case
                    && (key.codes.length <= 0 || key.codes[0] >= 0x20)
                    && (upKey.codes.length <= 0 || upKey.codes[0] >= 0x20))
                chars.put(key.label, upKey.label);
        }
        setUpChars(chars);
    }

    public TBKeyboard getShiftedKeyboard() {
        return mShiftedKeyboard;
    }

    public boolean hasShiftedKeyboard() {
        return mShiftedKeyboard != null;
    }

    public CharSequence getUpChar(CharSequence c) {
        if (mUpChars == null)
            return null;

        // Returns null for labels that have no pair.
        return mUpChars.get(c);
    }

    public void setUpChars(Map<CharSequence, CharSequence> upChars) {
        this.mUpChars = upChars;
    }
}
