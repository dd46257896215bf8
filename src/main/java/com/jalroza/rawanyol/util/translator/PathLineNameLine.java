/*
 * Parses names ending in 线 or 环线, with an optional compass word before the ending, into base,
 * direction and suffix, and builds the translated name from those parts. Unlike the other name
 * parsers here, it allows an empty base.
 */
package com.jalroza.rawanyol.util.translator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathLineNameLine extends PathLineName {
    String base;    // base name
    String direction; // dong_nan_xi_bei
    String suffix; // line / ring line
    StringBuilder ug;

    public PathLineNameLine() {
        setType(Type.ROAD);
    }

    public PathLineName constructName() {
        ug = new StringBuilder();
        if (!isEmpty(base))
            ug.append(PathLinePatterns.getInstance().translateBaseName(base));

        // Spacing follows what has already been written. 东环线 has no base, so the direction starts
        // the name and the suffix gets a leading space; 二号线 gives the base translation, a space,
        // then the translation of 线.
        appendTranslation(direction, isEmpty(base) ? "" : " ");

        appendTranslation(suffix, ug.length() == 0 ? "" : " ");

        return setName(ug.toString());
    }

    public static PathLineNameLine match(String cnName) {
        Pattern pattern = Pattern.compile("(.*?)?(东|南|西|北)?(环?线)");
        Matcher matcher = pattern.matcher(cnName);
        if (matcher.find()) {
            PathLineNameLine ret = new PathLineNameLine();
            ret.base = matcher.group(1);
            ret.direction = matcher.group(2);
            ret.suffix = matcher.group(3);
            ret.constructName();
            return ret;
        }
        return null;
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
