/*
 * Recognizes a road, bridge or elevated-road name, with or without the exit word, and renders it
 * as the translated road name plus a fixed Uyghur phrase.
 */
package com.jalroza.rawanyol.util.translator;

public class HighwayExit extends SpecialTranslate {
    public static final String ROAD_PATTERN = ".+(路|道|桥|高架)";
    public static final String EXIT = "出口";

    private String mRoadName;

    public HighwayExit(String text) {
        super(new PatternIndex("^(" + ROAD_PATTERN + ")(" + EXIT + ")?$", new int[]{1}), text);
    }

    @Override
    boolean match() {
        // match must run before compose because the consumer stores group 1, the road name without
        // the exit word, e.g. 长安路 from 长安路出口.
        return mPatternIndex.match(mCn, s -> mRoadName = s[0]);
    }

    @Override
    void compose() {
        mUg = Translator.getInstance().translateRoadName(mRoadName);
        mUg += " چىقىش ئېغىزى";
    }
}
