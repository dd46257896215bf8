/*
 * Parses a Chinese bridge name into a base and a bridge suffix, then builds the translated name
 * from the base-name translation followed by the dictionary translation of the suffix.
 */
package com.jalroza.rawanyol.util.translator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathLineNameBridge extends PathLineName {
    String base;
    StringBuilder ug;
    String suffix;

    public PathLineNameBridge() {
        setType(Type.ROAD);
    }

    public PathLineName constructName() {
        // Without a base there is nothing to build, so name stays unset.
        if (isEmpty(base)) return null;
        ug = new StringBuilder();
        ug.append(PathLinePatterns.getInstance().translateBaseName(base));
        appendTranslation(suffix);
        return setName(ug.toString());
    }

    public static PathLineNameBridge match(String cnName) {
        // Group 1 needs at least two characters and is lazy, so it takes the shortest base that is
        // followed by 立交桥, 大桥 or 桥; for example, 长江大桥 gives base 长江 and suffix 大桥.
        Pattern pattern = Pattern.compile("(...*?)((立交|大|)桥)");
        Matcher matcher = pattern.matcher(cnName);
        if (matcher.find()) {
            PathLineNameBridge ret = new PathLineNameBridge();
            ret.base = matcher.group(1);
            ret.suffix = matcher.group(2);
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
