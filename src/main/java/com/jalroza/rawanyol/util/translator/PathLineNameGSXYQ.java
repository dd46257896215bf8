/*
 * Parses national, provincial, county, township and village road names and highway names with one
 * shared instance that holds two patterns, tried in order. A successful match calls mConsumer,
 * which stores a freshly built result in matcherResult on that instance, and withPattern returns
 * it. When a road-class word was captured, the name puts that word first; otherwise it is the
 * translated base followed by the translated highway word.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.common.Consumer;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class PathLineNameGSXYQ extends PathLineName {
    String base;
    String road;
    String highway;

    StringBuilder ug;

    /**
     * Every successful match overwrites this field, so it must be read right after the match that
     * set it.
     */
    PathLineNameGSXYQ matcherResult;

    Consumer<String[]> mConsumer = s -> {
        matcherResult = new PathLineNameGSXYQ();
        matcherResult.base = s[0];
        matcherResult.highway = s[1];
        matcherResult.road = s[2];
        matcherResult.constructName();
    };

    private static PathLineNameGSXYQ sThis = new PathLineNameGSXYQ();

    ArrayList<PatternIndex> mPatternIndices;

    public static PathLineNameGSXYQ getInstance() {
        return sThis;
    }

    public PathLineNameGSXYQ() {
        setType(Type.ROAD);
        mPatternIndices = new ArrayList<>();
        mPatternIndices.add(new PatternIndex("(..+)?(((国|省|县|乡|村)道)|高速)", new int[]{1, 2, 3}));
        // Index arrays list base, highway and road in that order; here -1 marks no highway group,
        // and group() also reads -1 as null.
        mPatternIndices.add(new PatternIndex("((国|省|县|乡|村)道)(..+)", new int[]{3, -1, 1}));
    }

    public PathLineName constructName() {
        if (isEmpty(base)) return null; // base cannot be empty!
        ug = new StringBuilder();
        if (!isEmpty(road)) {
            appendTranslation(road, "");
            // The base is appended untranslated after the road-class word; for example, G107国道
            // gives the translation of 国道 followed by G107.
            ug.append(base);
        } else {
            ug.append(PathLinePatterns.getInstance().translateBaseName(base));
            appendTranslation(highway);
        }
        return setName(ug.toString());
    }

    public static PathLineNameGSXYQ match(String cnName) {
        PathLineNameGSXYQ ret = getInstance().withPattern(cnName, 0);
        // Trace 国道107: pattern 0 leaves the base empty, so no name is built and pattern 1 is
        // tried, which gives road 国道 and base 107.
        if (ret == null || ret.name == null)
            ret = getInstance().withPattern(cnName, 1);
        return ret;
    }

    private PathLineNameGSXYQ withPattern(String cnName, int index) {
        if (mPatternIndices.get(index).match(cnName, mConsumer)) {
            return matcherResult;
        }
        return null;
    }

    private String group(Matcher matcher, int patternIndex, int groupIndex) {
        int g = mPatternIndices.get(patternIndex).getGroupIndexes()[groupIndex];
        return g == -1 ? null : matcher.group(g);
    }


    private PathLineName appendTranslation(String text) {
        return appendTranslation(text, " ");
    }

    private PathLineName appendTranslation(String text, String prefix) {
        if (!isEmpty(text))
            ug.append(prefix).append(translate(text));
        return this;
    }

    private String translate(String text) {
        return PathLinePatterns.getInstance().translateWithDictionary(text);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
