package com.jalroza.rawanyol.util;

import com.jalroza.rawanyol.common.Consumer;

/**
 * Turns the groups of DistanceWithUnit's Chinese integer pattern into a number. The groups are the
 * digits of the thousands, hundreds, tens and units (null where absent), e.g. 三 百 null 五 for
 * 三百零五 gives 305.
 */
public class CnIntConsumer implements Consumer<String[]> {
    private static final String DIGITS = "零一二三四五六七八九";
    private int mInt;

    @Override
    public void accept(String[] groups) {
        int value = 0;
        for (String group : groups) {
            value = value * 10 + (group == null || group.isEmpty() ? 0 : DIGITS.indexOf(group.charAt(0)));
        }
        mInt = value;
    }

    public int getInt() {
        return mInt;
    }
}
