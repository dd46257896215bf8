/*
 * Matches Chinese text with a PatternIndex and builds Uyghur text by formatting mUgTpl with a
 * translation of each captured group. match() must run first, because it rebuilds mGroups from the
 * captures and clears the cached translations. composeUg() then translates each group once per
 * match, road names through translateRoadName and the rest through translateNavi. The translations
 * are passed in capture order as format arguments.
 */
package com.jalroza.rawanyol.util.translator;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Extended from PatternIndex:
 * provides road name translation for marked groups.
 */
public class FlexiblePatternIndex {
    private static final String TAG = "FlexiblePatternIndex";
    /**
     * Use external RegEx sub-group mark as index
     */
    PatternIndex mPatternIndex;
    /**
     * A String.format pattern whose slot %1$s receives the first captured group, %2$s the second,
     * and so on.
     */
    private final String mUgTpl;
    /**
     * For road name translation path.
     * Mark ONLY the index of inner RegEx sub-groups that holds road name.
     * Inner is exclusive.
     * <p>
     * From inner to outside, increases continuously.
     * int[]{1,2,3...}
     * <p>
     * e.g. FlexiblePatternIndex("^前方\\s*(.+)(路口|路段),存在道路施工$",
     * "دىققەت ئەتراپتىكى %1$s %2$s قۇرۇلۇش بولىۋاتىدۇ")
     */
    List<Integer> mRoadNameInnerIndices;
    /**
     * mGroups is rebuilt by each match, and mGroupUg caches their translations until match()
     * resets it to null.
     */
    private List<FlexibleGroup> mGroups;
    private List<String> mGroupUg;

    FlexiblePatternIndex(PatternIndex patternIndex,
                         String uyTpl,
                         List<Integer> roadNameInnerIndices) {
        mPatternIndex = patternIndex;
        mUgTpl = uyTpl;
        // A null list becomes empty, so no group is treated as a road name.
        mRoadNameInnerIndices = roadNameInnerIndices == null ?
                new ArrayList<>() : roadNameInnerIndices;
    }

    FlexiblePatternIndex(String regexp,
                         List<Integer> innerIndices,
                         String uyTpl,
                         List<Integer> roadNameInnerIndices) {
        this(new PatternIndex(regexp, innerIndices), uyTpl, roadNameInnerIndices);
    }

    FlexiblePatternIndex(String regexp,
                         List<Integer> innerIndices,
                         String uyTpl) {
        this(regexp, innerIndices, uyTpl, null);
    }

    public boolean match(String cn) {
        // A new list replaces any non-empty one, so groups from an earlier match never carry over.
        if (mGroups == null || mGroups.size() > 0) {
            mGroups = new ArrayList<>();
        }
        mGroupUg = null;
        return mPatternIndex.match(cn, value -> {
            for (int i = 0; i < value.length; i++) {
                FlexibleGroup flexibleGroup = new FlexibleGroup(value[i], isRoadName(i));
                mGroups.add(flexibleGroup);
            }
        });
    }

    /**
     * The index compared here is the 0-based position in the captured values array.
     */
    private boolean isRoadName(int index) {
        return mRoadNameInnerIndices.contains(index);
    }

    public String composeUg() {
        // The template must not refer to more slots than there are groups, or String.format throws
        // MissingFormatArgumentException.
        String[] ugChunk = getGroupUg().toArray(new String[mGroups.size()]);
        return String.format(mUgTpl, ugChunk);
    }

    /**
     * fastjson is told not to serialize this getter.
     */
    @JSONField(serialize = false)
    private List<String> getGroupUg() {
        if (mGroupUg != null) {
            return mGroupUg;
        }
        mGroupUg = new ArrayList<>();
        for (FlexibleGroup flexibleGroup : mGroups) {
            String str = flexibleGroup.getUg();
            mGroupUg.add(str);
        }
        return mGroupUg;
    }

    @Override
    public String toString() {
        return "FlexiblePatternIndex{" +
                "mPatternIndex=" + mPatternIndex +
                ", mUgTpl='" + mUgTpl + '\'' +
                ", mRoadNameInnerIndices=" + mRoadNameInnerIndices +
                ", mGroups=" + mGroups +
                ", mGroupUg=" + mGroupUg +
                '}';
    }

    static class FlexibleGroup {
        final String string;
        final boolean isRoadName;

        FlexibleGroup(String string, boolean isRoadName) {
            // A null, empty or "null" capture becomes "", so the template never receives those
            // values.
            if (TextUtils.isEmpty(string) || "null".equals(string)) {
                string = "";
            }
            this.string = string;
            this.isRoadName = isRoadName;
        }

        @JSONField(serialize = false)
        public String getUg() {
            return isRoadName ? Translator.getInstance().translateRoadName(string) :
                    Translator.getInstance().translateNavi(string, true);
        }

        @Override
        public String toString() {
            return "FlexibleGroup{" +
                    "string='" + string + '\'' +
                    ", isRoadName=" + isRoadName +
                    '}';
        }
    }
}
