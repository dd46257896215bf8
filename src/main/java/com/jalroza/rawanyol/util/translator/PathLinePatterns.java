/*
 * Turns a Chinese road or route name into its translated form by trying four matchers in a fixed
 * order (road, line, GSXYQ, bridge) and keeping the first non-null result. The other methods
 * translate name parts instead: they look a part up in the pathline or dictionary tables, queue
 * any miss with the reporter, and fall back to transliteration. The class keeps no state, so one
 * eagerly built instance is shared, and main prints sample translations to the console.
 */
package com.jalroza.rawanyol.util.translator;

import android.text.TextUtils;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.Pathline;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.server.reporter.Reporter;

public class PathLinePatterns {
    private static PathLinePatterns sThis = new PathLinePatterns();

    public static PathLinePatterns getInstance() {
        return sThis;
    }

    public static void main(String[] args) {
        testSome();
    }

    private static void testSome() {
        testFor("英阿瓦提路");
        testFor("珠江路南巷");
        testFor("青峰路西七巷");
        testFor("中湾街南二十八巷");
        testFor("大弯中路");
        testFor("新华南路");
        testFor("珠江路东延");
        testFor("团结路南半截");
        testFor("河滩北路辅路");
        testFor("乌广线");
        testFor("广汇立交桥");
        testFor("某一座大桥");
        testFor("什么桥");


        testFor("345县道");
        testFor("县道249");
        testFor("217国道");
        testFor("399乡道");
        testFor("吐乌高速");
        testFor("北环线");
        testFor("张三东环线");
        testFor("李四环线");
        testFor("京沪线");
    }

    private static void testFor(String cn) {
        PathLineName pathLineName = PathLinePatterns.getInstance().translate(cn);
        System.out.println("----------");
        System.out.println(cn);
        System.out.println(pathLineName == null ? null : pathLineName.name);
    }

    /**
     * Order matters because the first matcher that returns non-null wins, so a name that fits both
     * the road and bridge patterns is treated as a road. The result is null when none of the four
     * match.
     */
    public PathLineName translate(String cn) {
        PathLineName pathLineName = roadPattern(cn);
        if (pathLineName == null) {
            pathLineName = linePattern(cn);
        }
        if (pathLineName == null) {
            // PathLineNameGSXYQ
            pathLineName = GSXYQPattern(cn);
        }
        if (pathLineName == null) {
            // PathLineNameBridge
            pathLineName = bridgePattern(cn);
        }
        return pathLineName;
    }

    private PathLineName GSXYQPattern(String cn) {
        return PathLineNameGSXYQ.match(cn);
    }

    private PathLineName bridgePattern(String cn) {
        return PathLineNameBridge.match(cn);
    }

    private PathLineName linePattern(String cn) {
        return PathLineNameLine.match(cn);
    }

    private PathLineName roadPattern(String cn) {
        return PathLineNameRoad.match(cn);
    }

    /**
     * Returns only the name field of the match, or null when no pattern matched.
     */
    public String translateName(String cn) {
        PathLineName pathLineName = translate(cn);
        return pathLineName == null ? null : pathLineName.name;
    }

    /**
     * Text with no Chinese passes through unchanged. Text ending in the connection suffix is
     * split, and its base is looked up or transliterated. Anything else goes to a database lookup.
     * For example, "石转盘北连接" becomes the translated base, a space, the dictionary word for the
     * suffix and a trailing space.
     */
    public String translateBaseName(String partName) {
        String translated;
        if (!Translator.hasZh(partName)) {
            translated = partName;
        } else if (partName.endsWith("连接")) {
            // e.g. 石转盘北连接
            String base = partName.substring(0, partName.length() - 2);
            if (Translator.hasZh(base)) {
                String dbName = dbOrQueue(base);
                if (dbName == null) {
                    base = Translator.transliterate(base);
                } else {
                    base = dbName;
                }
            }
            translated = base + " " + Translator.getInstance().translateDictionaryOrReport("连接");
        } else {
            translated = dbOrQueue(partName);
        }
        // Covers a database miss (null) as well as a stored empty name, by transliterating the
        // whole original part.
        if (TextUtils.isEmpty(translated)) {
            translated = Translator.transliterate(partName);
        }
        // The trailing space lets callers join translated parts directly.
        return translated + " ";
    }

    /**
     * Looks up the exact Chinese name. On a miss it queues the name for reporting and returns
     * null, so the caller must supply its own fallback.
     */
    private String dbOrQueue(String partName) {
        Pathline pathline = MapApplication.database().pathlineDao().findByNameZh(partName);
        if (pathline == null) {
            Reporter.getInstance().pathline.queue(partName);
            return null;
        } else {
            return pathline.nameUg;
        }
    }

    /**
     * Searches only the PATHLINE category with SUFFIX type, both passed as enum ordinals. A miss
     * is queued with the same keys and the part is transliterated, so this never returns the
     * untranslated part silently.
     */
    public String translateWithDictionary(String partName) {
        int pathlineCat = Util.DictCategory.PATHLINE.ordinal();
        int suffixType = Util.DictType.SUFFIX.ordinal();
        Dict dict = MapApplication.database().dictDao().findByZh(partName, pathlineCat, suffixType);
        if (dict == null) {
            Reporter.getInstance().translate.queue(partName, pathlineCat, suffixType);
            // transliterate
            return Translator.transliterate(partName);
        }
        return dict.ug;
    }
}
