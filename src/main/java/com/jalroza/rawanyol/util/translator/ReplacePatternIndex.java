/*
 * Couples a PatternIndex with a String.format template. match stores the extracted groups in the
 * instance, and compose formats them into the template, so each compose reflects the most recent
 * match call. The stored groups are instance state, so one instance handles one input at a time.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.common.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReplacePatternIndex {
    private static final String TAG = "ReplacePatternIndex";

    PatternIndex mPatternIndex;
    private final String mTpl;
    private List<String> mGroups;

    ReplacePatternIndex(PatternIndex patternIndex, String ugTpl) {
        mPatternIndex = patternIndex;
        mTpl = ugTpl;
    }

    ReplacePatternIndex(String pattern, List<Integer> indexes, String ugTpl) {
        this(new PatternIndex(pattern, indexes), ugTpl);
    }

    public boolean match(String cn) {
        // The list is replaced whenever it is null or already filled, so every match starts empty.
        // A failed match leaves it empty.
        if (mGroups == null || mGroups.size() > 0) {
            mGroups = new ArrayList<>();
        }
        return mPatternIndex.match(cn, new Consumer<String[]>() {
            @Override
            public void accept(String[] groups) {
                for (int i = 0; i < groups.length; i++) {
                    mGroups.add(groups[i]);
                }
            }
        });
    }

    /**
     * Groups fill the template's format slots in order, and a null group prints as "null". It
     * needs a prior match call, since mGroups starts null.
     */
    public String compose() {
        String[] groups = mGroups.toArray(new String[mGroups.size()]);
        return String.format(mTpl, groups);
    }

    @Override
    public String toString() {
        return "FlexiblePatternIndex{" +
                "mPatternIndex=" + mPatternIndex +
                ", mUgTpl='" + mTpl + '\'' +
                ", mGroups=" + mGroups +
                '}';
    }
}
