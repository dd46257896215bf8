/*
 * Parses remaining-route text such as a distance followed by optional hours and minutes, then
 * composes a short form with m or km and hour and minute suffixes. Parsing and composing happen in
 * the superclass constructor, so an instance is ready as soon as it is built.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.data.Util;

public class RemainText extends SpecialTranslate {
    public static final String CN_DISTANCE_PATTERN = "([\\d\\.]+)(米|公里)";
    public static final String CN_TIME_PATTERN = "((\\d+)小时)?((\\d+)分钟?)?";
    public static final String MI = "米";
    public static final String M = "m";
    public static final String KM = "km";

    /**
     * Group numbers in the combined pattern: 1 is the number and 2 the unit, 3 and 5 wrap the
     * optional hour and minute parts, and 4 and 6 hold their digits.
     */
    public static final int I_DISTANCE = 1;
    public static final int I_DISTANCE_UNIT = 2;
    public static final int I_HOUR = 4;
    public static final int I_MINUTE = 6;

    /**
     * These fields are written by match during the superclass constructor. Giving them
     * initializers would reset them after that, because initializers run once super() returns.
     */
    private double mDistance;
    private String mCnDistanceUnit;
    private int mHour;
    private int mMin;

    public RemainText(String cn) {
        super(new PatternIndex(CN_DISTANCE_PATTERN + "\\s*" + CN_TIME_PATTERN,
                new int[]{I_DISTANCE, I_DISTANCE_UNIT, I_HOUR, I_MINUTE}), cn);
    }

    @Override
    boolean match() {
        return mPatternIndex.match(mCn, groups -> {
            mDistance = Util.parseDouble(groups[0]);
            mCnDistanceUnit = groups[1];
            mHour = Util.parseInt(groups[2]);
            mMin = Util.parseInt(groups[3]);
        });
    }

    @Override
    void compose() {
        // The distance prints as a double, and any unit other than 米 becomes km. For example,
        // "1.5公里1小时20分" gives "1.5km 1saet20min", and 500米 gives "500.0m ".
        mUg = mDistance + (MI.equals(mCnDistanceUnit) ? M : KM) + " ";

        if (mHour > 0) {
            mUg += mHour + "saet";
        }
        if (mMin > 0) {
            mUg += mMin + "min";
        }
    }
}
