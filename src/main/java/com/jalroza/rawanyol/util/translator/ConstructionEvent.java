/*
 * Handles notices ending in TAIL. match() captures the road name before the tail, and compose()
 * translates it with translateRoadName and appends a fixed phrase.
 */
package com.jalroza.rawanyol.util.translator;

/**
 * 道路施工
 */
public class ConstructionEvent extends SpecialTranslate {
    public static final String TAIL = "存在道路施工";
    private String mRoadName;

    public ConstructionEvent(String cn) {
        super(new PatternIndex("(.+)" + TAIL, new int[]{1}), cn);
    }

    @Override
    boolean match() {
        return mPatternIndex.match(mCn, results -> mRoadName = results[0]);
    }

    @Override
    void compose() {
        mUg = Translator.getInstance().translateRoadName(mRoadName);
        mUg += " دا قۇرۇلۇش قىلىنىۋاتىدۇ";
    }
}
