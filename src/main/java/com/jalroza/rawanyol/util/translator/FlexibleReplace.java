/*
 * Applies a list of ReplacePatternIndex rules in sequence to recognized text. If any rule matched,
 * the final rewritten text becomes mUg. Matching and composing both happen in the constructor, so
 * the result is ready as soon as the object exists.
 */
package com.jalroza.rawanyol.util.translator;

import java.util.List;

public class FlexibleReplace extends SpecialTranslate {

    private static final String TAG = "FlexibleReplace";
    public List<ReplacePatternIndex> patternIndices;
    private String replacedStr;

    /**
     * @param cn 识别结果
     */
    public FlexibleReplace(List<ReplacePatternIndex> patternIndices, String cn) {
        super(cn);
        this.patternIndices = patternIndices;
        // With an empty list, neither match() nor compose() runs, and mIsMatch keeps the value
        // SpecialTranslate gave it.
        if (this.patternIndices.isEmpty()) {
            return;
        }
        mIsMatch = match();
        if (mIsMatch) {
            compose();
        }
    }

    @Override
    boolean match() {
        boolean ret = false;
        replacedStr = mCn;
        for (int i = 0; i < this.patternIndices.size(); i++) {
            ReplacePatternIndex replacePI = this.patternIndices.get(i);
            // Each rule sees the text already rewritten by earlier rules, and ret stays true once
            // any rule has matched.
            if (replacePI.match(replacedStr)) {
                ret = true;
                replacedStr = replacePI.compose();
            }
        }
        return ret;
    }

    @Override
    void compose() {
        mUg = replacedStr;
    }
}
