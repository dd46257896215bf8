/*
 * Parses a street or road name into a base, a direction, the road word and an optional tail, then
 * builds the translated name from those parts in that order. The tail is either a main or
 * auxiliary road, or a branch made of a compass word plus a half or extension mark or a numbered
 * lane. Words are translated through PathLinePatterns and lane numbers through NumberPatterns.
 */
package com.jalroza.rawanyol.util.translator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathLineNameRoad extends PathLineName {
    String base;
    String direction; // dong_nan_xi_bei
    String road; // road/street
    String side; // main/auxiliary road
    String branchDirection; // dong_nan_xi_bei
    String branchHalf; // half or extension
    String branchNumber; // number
    String branchStreet; // lane

    StringBuilder ug;


    public PathLineNameRoad() {
        setType(Type.ROAD);
    }

    public static PathLineNameRoad match(String cnName) {
        // The base is one character of any kind followed by characters that are none of 东南西北中路 or
        // a comma, so it stops before a direction or 路; groups 4, 6, 8 and 10 only wrap
        // alternatives and are not read.
        Pattern pattern = Pattern.compile("(.[^东,南,西,北,中,路]+)(东|南|西|北|中)?(路|街)((主路|辅路)|((东|南|西|北)((半截|延)|((.+)?(巷)))))?");
        Matcher matcher = pattern.matcher(cnName);
        if (matcher.find()) {
            PathLineNameRoad ret = new PathLineNameRoad();
            ret.base = matcher.group(1);
            ret.direction = matcher.group(2);
            ret.road = matcher.group(3);
            ret.side = matcher.group(5);
            ret.branchDirection = matcher.group(7);
            ret.branchHalf = matcher.group(9);
            ret.branchNumber = matcher.group(11);
            ret.branchStreet = matcher.group(12);
            ret.constructName();
            return ret;
        }
        return null;
    }

    public PathLineName constructName() {
        if (base == null || base.isEmpty()) return null; // base cannot be empty!
        ug = new StringBuilder();
        ug.append(PathLinePatterns.getInstance().translateBaseName(base));
        appendTranslation(direction);

        appendTranslation(road);

        if (!isEmpty(side)) {
            appendTranslation(side);
        } else {
            appendTranslation(branchDirection);
            appendTranslation(branchHalf);
            // Trace 朝阳路东三巷: base 朝阳, road 路, branch direction 东, number 三 and lane 巷, which gives
            // the base and road translations, the translation of 东, then a space, 3- and the lane
            // word.
            if (!isEmpty(branchStreet)) {
                ug.append(" ");
                appendNumberTranslation(branchNumber);
                appendTranslation(branchStreet, "");
            }
        }
        return setName(ug.toString());
    }

    private void appendNumberTranslation(String branchNumber) {
        if (isEmpty(branchNumber)) return;
        int number = NumberPatterns.getInstance().cnToInt(branchNumber);
        // Only a positive value is written, so a number of 零 adds nothing.
        if (number > 0)
            ug.append(number).append("-");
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
