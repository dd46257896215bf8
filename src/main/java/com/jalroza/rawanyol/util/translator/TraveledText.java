/*
 * Matches a Chinese traveled-distance navigation string: a fixed prefix, a distance in 米 or 公里,
 * then optional hours and minutes with an optional "<". It renders the result as a Ug phrase. The
 * constructor hands the pattern and its group numbers to SpecialTranslate, match() copies the
 * captures into fields, and compose() builds mUg from those fields.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.data.Util;

public class TraveledText extends SpecialTranslate {
    public static final String CN_DISTANCE_PATTERN = "([\\d\\.\\-]+)(米|公里)";
    public static final String CN_TIME_PATTERN = "((\\d+)小时)?((<)?(\\d+)分钟?)?";

    public static final String MI = "米";
    public static final String KM = "km";
    public static final String M = "m";

    /**
     * Group numbers inside the full pattern. The prefix adds no group, so distance is 1 and unit
     * 2. The hour number is 4, inside optional group 3. The "<" is 6 and the minutes 7, both
     * inside optional group 5.
     */
    public static final int I_DISTANCE = 1;
    public static final int I_DISTANCE_UNIT = 2;
    public static final int I_HOUR = 4;
    public static final int I_LESS_MINUTE = 6;
    public static final int I_MINUTE = 7;

    private double mDistance;
    private String mCnDistanceUnit;
    private int mHour;
    private String mLessMinute;
    private int mMin;

    public TraveledText(String cnText) {
        super(new PatternIndex("已行驶" +
                "\\s*" + CN_DISTANCE_PATTERN + "\\s*" + CN_TIME_PATTERN,
                new int[]{I_DISTANCE, I_DISTANCE_UNIT, I_HOUR, I_LESS_MINUTE, I_MINUTE}), cnText);
    }

    @Override
    boolean match() {
        // The captures arrive in the order of the index array, so groups[0] is the distance and
        // groups[4] the minutes.
        return mPatternIndex.match(mCn,
                groups -> {
                    mDistance = Util.parseDouble(groups[0]);
                    mCnDistanceUnit = groups[1];
                    mHour = Util.parseInt(groups[2]);
                    mLessMinute = groups[3];
                    mMin = Util.parseInt(groups[4]);
                });
    }

    @Override
    void compose() {
        // Any unit other than 米 is written as km. Example: 2.5 km, 1 hour and "<" 5 minutes give
        // "2.5km 1saet<5min" followed by the fixed Ug suffix. Zero hours or zero minutes are left
        // out.
        mUg = mDistance + (MI.equals(mCnDistanceUnit) ? M : KM) + " ";
        if (mHour > 0) mUg += mHour + "saet";
        if (mMin > 0) mUg += mLessMinute + mMin + "min";
        mUg += " ماڭدىڭىز";
    }
}
