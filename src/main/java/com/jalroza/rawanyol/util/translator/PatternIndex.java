/*
 * Pairs a compiled regex with the list of group numbers to extract. On a match, match hands those
 * groups to a consumer in list order, which lets callers read fixed slots without caring where the
 * groups sit in the pattern. It uses find, so an unanchored pattern can match part of the input.
 */
package com.jalroza.rawanyol.util.translator;

import android.text.TextUtils;

import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.common.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternIndex {
    Pattern mPattern;
    /**
     * Output slot i takes group mGroupIndexes[i]; a negative entry leaves that slot null.
     */
    int[] mGroupIndexes;

    public PatternIndex(String pattern, List<Integer> groupIndexes) {
        this(pattern, Util.listToInts(groupIndexes));
    }

    public PatternIndex(String pattern, int[] groupIndexes) {
        mPattern = Pattern.compile(pattern);
        mGroupIndexes = groupIndexes;
    }

    public Pattern getPattern() {
        return mPattern;
    }

    public int[] getGroupIndexes() {
        return mGroupIndexes;
    }

    public int getGroupIndex(int index) {
        return mGroupIndexes[index];
    }

    /**
     * Null or empty input returns false without calling the consumer. On a match the consumer runs
     * exactly once, before true is returned. Optional groups that did not take part come out null,
     * so consumers must handle null slots.
     */
    public boolean match(String match, Consumer<String[]> consumer) {
        if (TextUtils.isEmpty(match)) {
            return false;
        }
        Matcher matcher = mPattern.matcher(match);
        if (matcher.find()) {
            String[] groups = new String[mGroupIndexes.length];
            for (int i = 0; i < mGroupIndexes.length; i++) {
                if (mGroupIndexes[i] > -1) {
                    groups[i] = matcher.group(mGroupIndexes[i]);
                }
            }
            consumer.accept(groups);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PatternIndex{" +
                "mPattern=" + mPattern.pattern() +
                ", mGroupIndexes=" + Arrays.toString(mGroupIndexes) +
                '}';
    }
}
