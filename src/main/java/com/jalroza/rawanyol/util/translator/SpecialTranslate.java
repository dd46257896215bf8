/*
 * Base for pattern-driven translators. The public constructor runs match and then runs compose
 * only on success, so getUg stays null when the input does not match. Subclasses store parsed
 * values during match and read them in compose.
 */
package com.jalroza.rawanyol.util.translator;

public abstract class SpecialTranslate {
    PatternIndex mPatternIndex;
    String mCn;
    String mUg;
    boolean mIsMatch;

    /**
     * This constructor skips match and compose, so mIsMatch stays false and mUg null unless the
     * subclass sets them.
     */
    SpecialTranslate(String cn) {
        mCn = cn;
    }

    public SpecialTranslate(PatternIndex patternIndex, String cn) {
        mPatternIndex = patternIndex;
        mCn = cn;
        mIsMatch = match();
        if (mIsMatch) {
            compose();
        }
    }

    public boolean isMatch() {
        return mIsMatch;
    }

    public String getUg() {
        return mUg;
    }

    abstract boolean match();
    abstract void compose();
}
