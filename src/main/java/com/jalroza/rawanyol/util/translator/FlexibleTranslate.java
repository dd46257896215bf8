/*
 * Translates a Chinese string by trying a shared, ordered list of flexible pattern indices built
 * from the static trs entries. The constructor builds that list on first use and stops if it is
 * still empty; otherwise it runs match and then compose, so mUg is set only when some index
 * matched.
 */
package com.jalroza.rawanyol.util.translator;

import java.util.ArrayList;
import java.util.List;

public class FlexibleTranslate extends SpecialTranslate {
    private static final String TAG = "FlexibleTranslate";

    public static List<Tr> trs = new ArrayList<>();
    public static List<FlexiblePatternIndex> patternIndices = new ArrayList<>();

    private FlexiblePatternIndex mMatchedPattern;

    public FlexibleTranslate(String cn) {
        super(cn);
        if (patternIndices.isEmpty())
            fillPatterns();
        // With no patterns at all, match and compose are skipped and mIsMatch is not assigned
        // here.
        if (patternIndices.isEmpty()) return;
        mIsMatch = match();
        if (mIsMatch)
            compose();
    }

    public static void fillPatterns() {
        patternIndices = new ArrayList<>();
        for (Tr it : trs) {
            add(it.pattern, it.groups, it.tpl, it.roads);
        }
    }

    public static void fillPatterns(List<Tr> trs) {
        FlexibleTranslate.trs = trs;
        fillPatterns();
    }

    public static void clearPatterns() {
        fillPatterns(new ArrayList<>());
    }

    private static void add(String pattern, List<Integer> groups, String template, List<Integer> roads) {
        patternIndices.add(new FlexiblePatternIndex(pattern, groups, template, roads));
    }

    public static boolean isTrsEmpty() {
        return trs == null || trs.isEmpty();
    }

    @Override
    boolean match() {
        mMatchedPattern = null;
        // The first index in list order that matches wins, so earlier Tr entries take priority
        // over later ones.
        for (FlexiblePatternIndex pi : patternIndices) {
            if (pi.match(mCn)) {
                mMatchedPattern = pi;
                return true;
            }
        }
        return false;
    }

    @Override
    void compose() {
        mUg = null;
        if (mMatchedPattern == null) return;
        // A failure while composing leaves mUg null instead of propagating.
        try {
            mUg = mMatchedPattern.composeUg();
        } catch (Exception e) {
        }
    }
}
