/*
 * Splits a spoken navigation sentence into the text before a distance, the distance itself and the
 * rest. The distance is written in Chinese numerals with the unit 米 or 公里, an optional decimal
 * part and an optional suffix. Parsing happens once in the constructor through PatternIndex, which
 * hands regex groups 1, 2 and 8 to a callback; the getters only return what that stored.
 */
package com.jalroza.rawanyol.tts;

import com.jalroza.rawanyol.util.DistanceWithUnit;
import com.jalroza.rawanyol.util.translator.PatternIndex;

/**
 * 头尾有距离的文字，有两种形式，以公里或米作为单位，常见的么这些格式：
 * <pre>
 * 三百米前方需要直行
 * 前方五百米需要直行
 * 前方二点五公里靠左行驶
 * 前方二点零五公里靠左行驶
 * 前方二点一五公里到达目的地，注意路边停车
 * 前方一百一十五米到达目的地，注意路边停车
 * 前方前方二十七米到达目的地，注意路边停车
 * 前方三十七公里左转需要等待左转信号
 * 前方四公里左转需要等待左转信号
 * 前方五百一十米到达第一个途经点，请在右边停车
 * 前方二十二百米左转进入河滨北道
 * 前方二百点五二米右转去往文卫路北二街
 * 前方二十二百米左转进入河滨北道
 * 前方二百点五二米右转去往文卫路北二街
 * 前方五点九公里右前方环岛可选第一个出口进入世纪大道
 * </pre>
 */
public class TtsTextWithDistance {
    /** 匹配带距离的 TTS 文字，取出开头、距离和后部分 */
    PatternIndex mPatternIndex
            = new PatternIndex("^(.*?)?((([一二三四五六七八九十百千两零]+)点)?([一二三四五六七八九十百千两零]+)(米|公里)(内|处|后)?)(.*)?$",
            new int[]{1, 2, 8});
    /**
     * 如果这句话开头是前方，那么 mLead 一定是空字符串
     * 如果没有前方就是原始的开头字符串
     */
    private String mLead;
    /** 表示距离的部分 */
    DistanceWithUnit mDistanceWithUnit;
    /** 表示后部分 */
    private String mTail;
    /** 表示有没有匹配成功 */
    private boolean mIsMatch;

    /** 如果 mLead 为这个字符串，就变成空字符串 */
    public static final String IGNORED_LEAD = "前方";

    /** 把语句的每部分提取出来 */
    public TtsTextWithDistance(String text) {
        // The fields are only set inside the callback. When the text doesn't match, isMatch stays
        // false and the lead, distance and tail stay null. Example: 前方五百米需要直行 gives the lead 前方,
        // which is emptied, the distance 五百米 and the tail 需要直行. Because group 1 is lazy, 三百米前方需要直行
        // gives the distance 三百米 and the tail 前方需要直行.
        if (mPatternIndex.match(text,(s)->{
            mLead = s[0];
            if (IGNORED_LEAD.equals(mLead)) {
                mLead = "";
            }
            mDistanceWithUnit = new DistanceWithUnit(s[1]);
            mTail = s[2];
        })) {
            mIsMatch = true;
        }
    }

    public boolean isMatch() {
        return mIsMatch;
    }

    public String getLead() {
        return mLead;
    }

    public DistanceWithUnit getDistanceWithUnit() {
        return mDistanceWithUnit;
    }

    public String getTail() {
        return mTail;
    }

    @Override
    public String toString() {
        return "TtsTextWithDistance{" +
                "mLead='" + mLead + '\'' +
                ", mTail='" + mTail + '\'' +
                ", mIsMatch=" + mIsMatch +
                ",\nmDistanceWithUnit=" + (mDistanceWithUnit == null ? "null" : mDistanceWithUnit.toString()) +
                '}';
    }
}
