/*
 * Turns Chinese transit route step instructions into Uyghur. translate() picks a parser by step
 * type. Each parser matches the text against a PatternIndex whose callback gets the captured
 * groups, translates the line and stop names, and fills ug from a string resource template. Stop
 * names are looked up in the POI dictionary, and unknown ones are queued to Reporter's translate
 * reporter and transliterated. When the pattern does not match, ug is the original text.
 */
package com.jalroza.rawanyol.util.translator;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.PoiOverlay;
import com.jalroza.rawanyol.util.server.reporter.Reporter;

/**
 * 公交导航翻译
 */

public class BusInstructionTranslator {
    private static final String TAG = "BusInstructionTranslator";
    /**
     * Captures distance, unit and destination, so "步行253米,到达西丽地铁站" gives "253", "米" and "西丽地铁站".
     */
    private static PatternIndex sWalkPatternIndex =
            new PatternIndex("^步行\\s*([\\d\\.]+)(米|公里),到达(.+)$", new int[]{1, 2, 3});
    /**
     * Captures line, stop count and destination. Both the bus and subway parsers use it.
     */
    private static PatternIndex sBusPatternIndex =
            new PatternIndex("^乘坐(.+),经过(\\d+)站,到达(.+)$", new int[]{1, 2, 3});
    /**
     * "地铁3号线(板湖方向)" gives "地铁3号线" and "板湖".
     */
    private static PatternIndex sBusMetroPatternIndex =
            new PatternIndex("^(地铁[^\\(]+)\\((.+)方向\\)$", new int[]{1, 2});
    /**
     * Group 3 is the text after 或 inside the optional parenthesis, so "12路(或818路)" gives "12路" and
     * "818路". Without a parenthesis the second value is checked with TextUtils.isEmpty.
     */
    private static PatternIndex sBusMultiPatternIndex =
            new PatternIndex("^([^\\(]+)(\\(或(.+)\\))?$", new int[]{1, 3});
    /**
     * "公园站(A口)" gives "公园站" and "A".
     */
    private static PatternIndex sMetroStopPatternIndex =
            new PatternIndex("^(.+站)\\((.+)口\\)$", new int[]{1, 2});

    private final String cn;
    private final TransitRouteLine.TransitStep.TransitRouteStepType type;

    /**
     * ugBusLines and ugMetroEndPoint are set inside the callbacks as intermediate results. ug is
     * the final text, and it stays null until translate() runs.
     */
    private String ugBusLines;
    private String ugMetroEndPoint;
    private String ug;

    /**
     * 公交/地铁线路名翻译
     */
    public static String translateBusLineName(String origin) {
        // replace() changes every occurrence. "地铁3号线" becomes "مېترو 3-لىنىيە", "12路" becomes
        // "12-يول", and other names pass through unchanged.
        if (origin.startsWith("地铁")) {
            return origin.replace("地铁", "مېترو ")
                    .replace("号线", "-لىنىيە");
        }
        if (origin.endsWith("路")) {
            return origin.replace("路", "-يول");
        }
        return origin;
    }

    /**
     * 公交站点翻译
     */
    public static String translateBusStopName(String origin) {
        // 去掉括号
        origin = PoiOverlay.stripParenthesis(origin).trim();
        // 去掉 站 字
        String extra = "";
        // A trailing 站 is dropped before the lookup, so "布吉站" looks up "布吉", and the Uyghur word
        // in extra is appended instead.
        if (origin.endsWith("站")) {
            origin = origin.substring(0, origin.length() - 1);
            extra = " بېكىتى";
        }
        return tryToTranslate(origin) + extra;
    }

    private static String tryToTranslate(String cn) {
        int category = Util.DictCategory.POI.ordinal();
        int type = Util.DictType.TRANS.ordinal();
        Dict result = MapApplication.database().dictDao().findByZh(cn, category, type);
        // Each miss queues the word again with the same category and type, because
        // TranslateReporter does not merge duplicates.
        if (result == null) {
            Reporter.getInstance().translate.queue(cn, category, type);
            return Translator.transliterate(cn);
        }
        return result.ug;
    }

    public BusInstructionTranslator(String origin,
                                    TransitRouteLine.TransitStep.TransitRouteStepType type) {
        cn = origin;
        this.type = type;
    }

    public String translate(Context context) {
        // A step type outside these three cases leaves ug null, so the call returns null.
        switch (type) {
            case WAKLING:
                parseWalk(context);
                break;
            case BUSLINE:
                parseBus(context);
                break;
            case SUBWAY:
                parseSubway(context);
                break;
        }
        return getUg();
    }

    private void parseSubway(Context context) {
        // 乘坐地铁3号线(板湖方向),经过5站,到达布吉
        if (sBusPatternIndex.match(cn, busInfo -> {
            String line = busInfo[0];
            String stopCount = busInfo[1];
            String endPoint = busInfo[2];

            // 地铁3号线(板湖方向)
            if (sBusMetroPatternIndex.match(line, busLine -> {
                String ugLine = busLine[0];
                String ugDirection = busLine[1];
                ugBusLines = translateBusLineName(ugLine);
                if (!TextUtils.isEmpty(ugDirection)) {
                    // The direction is translated like a stop name and placed in parentheses after
                    // the line.
                    ugBusLines += "(" + translateBusStopName(ugDirection) + " يۆنىلىشى)";
                }
            })) {
            } else {
                ugBusLines = translateBusLineName(line);
            }

            // The terminal-stop text uses the end_point resource instead of a dictionary lookup.
            if (endPoint.equals("终点站")) {
                ugMetroEndPoint = context.getString(R.string.end_point);
            } else if (sMetroStopPatternIndex.match(endPoint, endStop -> {
                // 公园站(A口)
                ugMetroEndPoint = translateBusStopName(endStop[0])
                        + " " + endStop[1] + " ئېغىزى";
            })) {
            } else {
                ugMetroEndPoint = translateBusStopName(endPoint);
            }

            // bus_bus_instruction takes the line, the stop count and the end point as its three
            // format arguments.
            ug = context.getString(R.string.bus_bus_instruction,
                    ugBusLines, stopCount, ugMetroEndPoint);
        })) {
        } else {
            ug = cn;
        }
    }

    private void parseWalk(Context context) {
        // 步行 253米,到达西丽地铁站
        if (sWalkPatternIndex.match(cn, walkInfo -> {
            String dis = walkInfo[0];
            // The pattern allows only 米 or 公里, so anything other than 米 is 公里. "253" with 米
            // becomes "253m".
            String unit = walkInfo[1].equals("米") ? "m" : "km";
            String endPoint = walkInfo[2];
            if (endPoint.equals("终点站")) {
                endPoint = context.getString(R.string.end_point);
            } else {
                endPoint = translateBusStopName(endPoint);
            }
            ug = context.getString(R.string.bus_walk_instruction,
                    dis + unit, endPoint);
        })) {
        } else {
            // This phrase has no pattern, so it gets a fixed sentence.
            if ("同站换乘".equals(cn)) {
                // 同站换乘
                ug = "شۇ بېكەتتە ئاپتوز ئالمىشىسىز";
            } else {
                ug = cn;
            }
        }
    }

    private void parseBus(Context context) {
        // 乘坐深圳12路(或818路),经过18站,到达莲溪南
        if (sBusPatternIndex.match(cn, busInfo -> {
            String line = busInfo[0];
            String stopCount = busInfo[1];
            String endPoint = busInfo[2];

            // 深圳12路(或818路)
            if (sBusMultiPatternIndex.match(line, busLine -> {
                String ugLine = busLine[0];
                String ugOrLine = busLine[1];
                ugBusLines = translateBusLineName(ugLine);
                // Both names are translated and joined, so "深圳12路(或818路)" gives "深圳12-يول ياكى
                // 818-يول".
                if (!TextUtils.isEmpty(ugOrLine)) {
                    ugBusLines +=
                            " ياكى " + translateBusLineName(ugOrLine);
                }
            })) {
            } else {
                ugBusLines = translateBusLineName(line);
            }

            if (endPoint.equals("终点站")) {
                endPoint = context.getString(R.string.end_point);
            } else {
                endPoint = translateBusStopName(endPoint);
            }

            ug = context.getString(R.string.bus_bus_instruction,
                    ugBusLines, stopCount, endPoint);
        })) {
        } else {
            ug = cn;
        }
    }


    public String getUg() {
        return ug;
    }
}
