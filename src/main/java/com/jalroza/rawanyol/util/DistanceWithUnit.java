/*
 * Parses a spoken Chinese distance such as "一点五公里" or "三百米" into an integer part, a fractional
 * part and a unit, and turns them into a rounded value with its unit. The constructor matches the
 * whole phrase and then converts each Chinese number through a second pattern. getRound must run
 * before getRoundUnit, because only getRound sets the rounded unit.
 */
package com.jalroza.rawanyol.util;

import android.text.TextUtils;

import com.jalroza.rawanyol.util.translator.PatternIndex;

/**
 * 代表带有单位的距离值。
 */
public class DistanceWithUnit {

    public static final String KM = "km";
    public static final String M = "m";
    public static final String MI = "米";

    /**
     * Groups 2, 3 and 4 hold the part before "点", the part after it (or the whole number) and the
     * unit; a trailing 内, 处 or 后 is allowed but not kept.
     */
    public static final String CN_DISTANCE_PATTERN = "(([一二三四五六七八九十百千两零]+)点)?([一二三四五六七八九十百千两零]+)(米|公里)(内|处|后)?";

    private PatternIndex mCnPatternIndex = new PatternIndex(CN_DISTANCE_PATTERN, new int[]{2, 3, 4});
    /**
     * Groups 2, 4, 6 and 7 are the thousands, hundreds, tens and units digits; each digit is 一 to
     * 九, so 两 has to become 二 before matching.
     */
    private PatternIndex mCnIntPatternIndex = new PatternIndex("(([一二三四五六七八九])千)?(([一二三四五六七八九])百|零)?(([一二三四五六七八九])十|零)?([一二三四五六七八九])?", new int[]{2, 4, 6, 7});

    private final String mCn;
    private String mLeadCn;
    private String mTailCn;
    private String mUnitCn;
    private boolean mIsMatch;
    private boolean mIsKm;
    private int mLead;
    private int mTail;
    private String mRoundUnit;
    private CnIntConsumer mCnIntConsumer = new CnIntConsumer();

    public DistanceWithUnit(String cn) {
        mCn = cn;
        mIsMatch = match();

        if (mIsMatch) {
            parse();
        }
    }

    private void parse() {
        //提取数值部分
        if (!TextUtils.isEmpty(mLeadCn)) {
            mLead = cnToInt(mLeadCn);
        }
        mTail = cnToInt(mTailCn);
        // Only "米" counts as meters, so "公里" sets the km flag.
        mIsKm = !MI.equals(mUnitCn);
    }

    private static final char CN_CHAR_ER = '二';
    private static final char CN_CHAR_LIANG = '两';

    private int cnToInt(String cnInt) {
        // A leading "十", as in "十五", becomes "一十五" so that the tens group can match it.
        if (cnInt.startsWith("十")) {
            cnInt = "一" + cnInt;
        }
        if (mCnIntPatternIndex.match(cnInt, mCnIntConsumer)) {
            return mCnIntConsumer.getInt();
        } else {
            return 0;
        }
    }

    private boolean match() {
        return mCnPatternIndex.match(mCn, matches -> {
            mLeadCn = (matches[0] + "").replace(CN_CHAR_LIANG, CN_CHAR_ER);
            mTailCn = (matches[1] + "").replace(CN_CHAR_LIANG, CN_CHAR_ER);
            mUnitCn = matches[2];
        });
    }

    public boolean isMatch() {
        return mIsMatch;
    }

    public int getRound() {
        //先看是否需要精确到米
        if (mLead == 1 && mTail > 0 && mIsKm) {
            mRoundUnit = M;
            return 1000 * mLead + 100 * mTail;
        }

        //长距离按公里四舍五入
        if (mLead > 1 && mIsKm) {
            mRoundUnit = KM;
            return mTail >= 5 ? mLead + 1 : mLead;
        }

        //处理单独一个“十”的特殊情形
        if (mLead == 0 && mTail == 0 && "十".equals(mTailCn)) {
            mRoundUnit = mIsKm ? KM : M;
            return 10;
        }

        //其余情形直接返回数值
        mRoundUnit = getUnit();
        return mTail;
    }

    public String getRoundUnit() {
        return mRoundUnit;
    }

    public String getUnit() {
        return mIsKm ? KM : M;
    }

    public String getUnitCn() {
        return mUnitCn;
    }

    @Override
    public String toString() {
        return "DistanceWithUnit{" +
                "mCn='" + mCn + '\'' +
                ", mLeadCn='" + mLeadCn + '\'' +
                ", mTailCn='" + mTailCn + '\'' +
                ", mUnitCn='" + mUnitCn + '\'' +
                ", mIsMatch=" + mIsMatch +
                ", mIsKm=" + mIsKm +
                ", mLead=" + mLead +
                ", mTail=" + mTail +
                ", getUnit()=" + getUnit() +
                ", getRound()=" + getRound() +
                ", mRoundUnit='" + mRoundUnit + '\'' +
                '}';
    }

}
