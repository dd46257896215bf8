/*
 * Converts Chinese place, road and navigation text into Ug text through one shared instance. Most
 * methods first look the string up in a database table (cities, areas, towns, road names,
 * dictionary words) and fall back to transliteration when there is no row. Transliteration maps
 * each character through an in-memory pinyin map, which the constructor fills on a background
 * thread. Navigation strings are first tried against a fixed chain of SpecialTranslate matchers.
 * Road names and dictionary words that find no translation are queued to the Reporter, and
 * mIsHighway is instance state shared by every caller.
 */
package com.jalroza.rawanyol.util.translator;

import android.text.TextUtils;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.Pathline;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.Pinyin;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.server.reporter.Reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Translator {
    private static final String TAG = "Translator";
    /**
     * Created when the class is initialized, so the pinyin loader thread starts the first time any
     * Translator member is used.
     */
    public static final Translator sThis = new Translator();

    /**
     * Keeps non-Han text as it is, replaces each run of Han characters with its mapped form, and
     * joins the pieces with single spaces. For "ab", two Han characters, then "cd", the list
     * becomes ["ab", mapped run, "cd"] and the result is "ab <mapped> cd". Null or empty input
     * returns "".
     */
    public static String transliterate(String cn) {
        if (TextUtils.isEmpty(cn)) return "";

        ArrayList<String> stringList = new ArrayList();
        Pattern pattern = Pattern.compile("\\p{script=Han}+");
        Matcher matcher = pattern.matcher(cn);
        int last = 0;
        while (matcher.find()) {
            // non-Han text before the Han run
            if (matcher.start() > last) {
                stringList.add(cn.substring(last, matcher.start()));
            }
            stringList.add(splitAndPinyin(matcher.group()));
            last = matcher.end();
        }
        // When there is no Han run the list stays empty, so the input is returned unchanged
        // instead of as an empty join.
        if( stringList.isEmpty() ){
            stringList.add(cn);
        } else if (last < cn.length()) {
            // non-Han text after the last Han run
            stringList.add(cn.substring(last));
        }
        return TextUtils.join(" ", stringList.toArray());
    }

    /**
     * Cuts the run into short chunks, joins them with spaces, then maps every character, including
     * those spaces, through cnToUg.
     */
    private static String splitAndPinyin(String words) {
        if (TextUtils.isEmpty(words)) return "";
        String pinyin = TextUtils.join(" ", sliceToWords(words));
        return Translator.getInstance().cnToUg(pinyin);
    }

    /**
     * Looks up each character as a one-character key and copies characters that have no entry
     * unchanged. Until the loader thread finishes, only the rows added so far can be found, so
     * early calls fall back to raw characters. Each get is synchronized because that thread writes
     * to the map at the same time.
     */
    private String cnToUg(String cn) {
        if (TextUtils.isEmpty(cn))
            return cn;
        char[] chars = cn.toCharArray();
        String s="";
        for (int i = 0; i < chars.length; ++i) {
            String ugKey = String.valueOf(chars[i]);
            String s1;
            synchronized (mPinyinMap) {
                s1 = mPinyinMap.get(ugKey);
            }
            s+=(s1!=null?s1:ugKey);
        }
        return s;
    }

    /**
     * Filled from the pinyinDao rows as zh to ug. cnToUg looks keys up one character at a time, so
     * only single-character keys are ever hit.
     */
    private final HashMap<String, String> mPinyinMap;

    /**
     * Splits into two-character words; an odd leading character joins the first word.
     */
    private static String[] sliceToWords(String s) {
        // Worked example: length 5 gives wordCount 2, words[0] = s[0..3) and words[1] = s[3..5).
        // Length 4 gives s[0..2) and s[2..4). A one-character string has wordCount forced to 1.
        // Input must be non-empty, which splitAndPinyin checks.
        int wordCount = (s.length() - (s.length() % 2)) / 2;
        if (wordCount == 0) {
            wordCount = 1;
        }
        String[] words = new String[wordCount];
        // The end index is min(len % 2 + 2, len), so the first chunk holds three characters when
        // the length is odd.
        words[0] = s.substring(0, (((s.length() % 2) + 2) > s.length()) ? s.length() : ((s.length() % 2) + 2));
        for (int i = 1; i < words.length; i++) {
            int beg = i * 2 + s.length() % 2;
            words[i] = s.substring((beg), (beg + 2 > s.length()) ? s.length() : beg + 2);
        }
        return words;
    }

    public static Translator getInstance() {
        return sThis;
    }

    private Translator() {
        // mPcasPattern already exists here because instance field initializers run before the
        // constructor body. The keys are the type codes for translatePcasWithPattern, and only 0,
        // 1, 2 and 4 are defined.
        mPcasPattern.put(0, "省|自治区|市|特别行政区");
        mPcasPattern.put(1, "市|地区");
        mPcasPattern.put(2, "县|区");
        mPcasPattern.put(4, "乡|街道");

        mPinyinMap = new HashMap();
        // Loads every pinyin row off the calling thread, so the constructor returns before the map
        // is full. Each put takes the map's lock so that it cannot interleave with a cnToUg
        // lookup.
        new Thread(() -> {
            for (Pinyin ug : MapApplication.database().pinyinDao().findAll()) {
                synchronized (mPinyinMap) {
                    mPinyinMap.put(ug.zh, ug.ug);
                }
            }
        }).start();
    }

    /**
     * Returns the name untouched unless the app is in Ug mode. The two-argument overload skips
     * this check.
     */
    public static String translatePoi(String poiName) {
        if (!MapApplication.getStatic().isUg()) return poiName;
        return translatePoi(poiName, true);
    }

    /**
     * Null or empty names pass through, and the localized current-location string maps to a fixed
     * phrase. Everything else goes to PoiTranslator, with withApi passed on.
     */
    public static String translatePoi(String poiName, boolean withApi) {
        if (TextUtils.isEmpty(poiName)) return poiName;
        if (MapApplication.getStatic().getString(R.string.my_current_location_zh).equals(poiName)) {
            return "\u06be\u0627\u0632\u0649\u0631\u0642\u0649 \u0626\u0648\u0631\u0646\u06c7\u0645";
        }
        return PoiTranslator.getInstance().translate(poiName, withApi);
    }

    /**
     * Groups: 2 is the decimal distance, 3 the unit literal, 4 and 5 the optional days, 7 and 8
     * the optional hours, and 10 and 11 the minutes, which this pattern requires.
     */
    public static String translateRemains(final String str) {
        String reg = "(剩余)([\\d\\.]+)(公里)\\s*(([\\d]+)(天))?(([\\d]+)(小时))?(([\\d]+)(分钟))";
        return translatePattern(reg, str);
    }

    /**
     * Also true for null or empty input. Otherwise it is true when any listed character appears,
     * and the surrounding .* is needed because Pattern.matches tests the whole sequence.
     */
    public static boolean isUg(CharSequence cn) {
        return TextUtils.isEmpty(cn)
                || Pattern
                .matches(
                        ".*[\u0626\u0627\u06d5\u0628\u067e\u062a\u062c\u0686\u062e\u062f\u0627\u0632\u0698\u0633\u0634\u063a\u0627\u0642\u0643\u06af\u06ad\u0644\u0645\u0646\u06be\u0648\u06c7\u06c6\u06c8\u06cb\u06d0\u0649\u064a]+.*",
                        cn);
    }

    /**
     * Pattern.matches tests the whole string, hence the .* on both sides. One Han character
     * anywhere is enough.
     */
    public static boolean hasZh(CharSequence cn) {
        return !TextUtils.isEmpty(cn) && Pattern
                .matches(".*\\p{script=Han}.*", cn);
    }

    /**
     * Uses the database name only when a row exists and its nameUg is non-empty. Otherwise it
     * transliterates the Chinese name.
     */
    public static String translateCity(String city) {
        Pcas db = MapApplication.database().pcasDao().findCityByNameZh(city);
        return db == null || TextUtils.isEmpty(db.nameUg) ? transliterate(city) : db.nameUg;
    }

    /**
     * An empty city means the area is looked up as a city instead.
     */
    public static String translateArea(String city, String area) {
        if (TextUtils.isEmpty(city)) {
            return translateCity(area);
        }
        Pcas db = MapApplication.database().pcasDao().findAreaByName(city, area);
        return db == null || TextUtils.isEmpty(db.nameUg) ? transliterate(area) : db.nameUg;
    }

    /**
     * An empty town yields "". A miss falls back to translatePoi, which returns the Chinese name
     * unchanged when the app is not in Ug mode.
     */
    public static String translateTown(String area, String town) {
        if (TextUtils.isEmpty(town)) return "";
        Pcas db = MapApplication.database().pcasDao().findTownByName(area, town);
        return db == null || TextUtils.isEmpty(db.nameUg) ? translatePoi(town) : db.nameUg;
    }

    /**
     * 地址翻译 (transliteration)
     */
    public String translateAddress(String addr) {
        return transliterate(addr);
    }

    /**
     * Maps a type code to the suffix alternation for translatePcasWithPattern and is filled once
     * in the constructor.
     */
    HashMap<Integer, String> mPcasPattern = new HashMap<Integer, String>();

    /**
     * @param pcasStr
     * @param pattern suffix alternation, e.g. "省|自治区"
     */
    private String translatePcasWithPatternStr(String pcasStr, String pattern) {
        StringBuilder result = new StringBuilder();
        // matches() must cover the whole string. The greedy (.+) keeps the longest stem before a
        // trailing suffix, and the suffix is dropped: with A|B, "XYZB" gives transliterate("XYZ").
        // A string that is only a suffix fails, because .+ needs one character, so it is
        // transliterated whole.
        Matcher mc = Pattern.compile("(.+)(" + pattern + ")")
                .matcher(pcasStr);
        if (mc.matches()) {
            result.append(transliterate(mc.group(1)));
        } else {
            result.append(transliterate(pcasStr));
        }
        return result.toString();
    }

    /**
     * @param pcasStr
     * @param type    0,1,2,4
     */
    public String translatePcasWithPattern(String pcasStr, int type) {
        String pattern = mPcasPattern.get(type);
        return translatePcasWithPatternStr(pcasStr, pattern);
    }

    /**
     * 翻译街道类
     */
    public String translatePartialWithDictionary(String addStr, String refWord) {
        // Replaces every occurrence of refWord, with one space padded on each side. A word that is
        // not in the dictionary stays Chinese but still gets the padding and is reported.
        if (!TextUtils.isEmpty(addStr) && !TextUtils.isEmpty(refWord)) {
            addStr = addStr
                    .replace(refWord,
                            " " + translateDictionaryOrReport(refWord) + " ");
        }
        return addStr;
    }

    /**
     * 处理门牌号
     */
    public String translateUnit(String unit) {
        return translateDictionary(unit);
    }

    /**
     * 针对汉维字典翻译
     *
     * @param str 汉语输入
     * @return translation, or "" when not found
     */
    public String translateDictionary(String str) {
        // Only rows in the GENERAL category with type WORD are considered. A miss returns "", so
        // callers that concatenate the result simply lose that piece.
        Dict db = MapApplication.database().dictDao().findByZh(str,
                Util.DictCategory.GENERAL.ordinal(),
                Util.DictType.WORD.ordinal());
        if (db == null) return "";
        return db.ug;
    }

    /**
     * Compiles the pattern on every call and delegates to the shared instance.
     */
    public static String translatePattern(String pattern, final String str) {
        Pattern p = Pattern.compile(pattern);
        return getInstance().translatePattern(p, str);
    }

    /**
     * Reads groups 2 to 11 with the numbering of translateRemains, so any pattern passed in must
     * expose the same groups. Only the first match is used, and no match gives "". Example: 12.5
     * of the unit, 1 hour and 20 minutes become the fixed prefix, "12.5", the dictionary form of
     * the unit, a space, then "1:" and "20min ".
     */
    public String translatePattern(Pattern pattern, final String str) {
        Matcher m = pattern.matcher(str);
        StringBuilder sb = new StringBuilder();
        if (m.find()) {
            sb.append("يەنە ");
            sb.append(m.group(2));
            sb.append(translateDictionary(m.group(3)));
            sb.append(" ");
            if (m.group(4) != null) {
                sb.append(m.group(5));
                sb.append("كۈن");
                sb.append(" ");
            }
            if (m.group(7) != null) {
                sb.append(m.group(8));
                sb.append(":");
            }
            if (m.group(10) != null) {
                sb.append(m.group(11));
                sb.append("min");
                sb.append(" ");
            }
        }
        return sb.toString();
    }


    /**
     * Tries these steps in order: names without Han text are returned as they are, then a fixed
     * destination literal, the pathline table, PathLinePatterns, and finally transliteration. Only
     * that last step queues the name to the reporter.
     */
    public String translateRoadName(String roadName) {
        if (!hasZh(roadName)) return roadName;
        if ("目的地".equals(roadName))
            return "مەنزىل";

        String ug = withPathlineDb(roadName);
        if (ug == null) {
            ug = PathLinePatterns.getInstance().translateName(roadName);
        }
        if (ug == null) {
            ug = transliterate(roadName);

            // report
            Reporter.getInstance().pathline.queue(roadName);
        }
        return ug;
    }

    /**
     * An empty nameUg counts as a miss, so the caller moves on to the pattern step.
     */
    private String withPathlineDb(String roadName) {
        Pathline db = MapApplication.database().pathlineDao().findByNameZh(roadName);
        return db == null || TextUtils.isEmpty(db.nameUg)? null : db.nameUg;
    }

    public String translateDirection(String direction) {
        return PathLinePatterns.getInstance().translateWithDictionary(direction);
    }

    /**
     * On a miss the Chinese word is returned unchanged and queued for reporting under the NAV
     * category. On a hit the dictionary's ug text is returned.
     */
    public String translateDictionaryOrReport(String refWord) {
        Dict dict = MapApplication.database().dictDao().findByZhCategoryDesc(refWord);
        if( dict == null ){
            // report
            Reporter.getInstance().translate.queue(refWord, Util.DictCategory.NAV.ordinal());
        } else{
            refWord = dict.ug;
        }
        return refWord;
    }

    public String translateNavi(String navRoadName) {
        return translateNavi(navRoadName, false);
    }

    /**
     * Null or Han-free text passes through. With usePinyin true the special patterns are skipped
     * and only the dictionary lookup runs, which also leaves mIsHighway unchanged.
     */
    public String translateNavi(String navRoadName, boolean usePinyin) {
        if (navRoadName == null
                || !hasZh(navRoadName))
            return navRoadName;
        String specResult = usePinyin ? null : specialNavi(navRoadName);
        return specResult == null ? translateDictionaryOrReport(navRoadName) : specResult;
    }

    /**
     * Set by specialNavi and read by isHighway. Because it lives on the shared instance, it
     * reflects the most recent specialNavi call from any caller.
     */
    boolean mIsHighway;

    /**
     * Resets the flag, then tries the matchers in a fixed order and returns the first match, so
     * order decides when a string fits more than one. Only a HighwayExit match sets mIsHighway.
     */
    private String specialNavi(String navName) {
        mIsHighway = false;
        String ug = getSpecialUg(new RemainText(navName));
        if (ug != null) return ug;
        ug = getSpecialUg(new TraveledText(navName));
        if (ug != null) return ug;
        ug = getSpecialUg(new HighwayExit(navName));
        if (ug != null) {
            mIsHighway = true;
            return ug;
        }
        ug = getSpecialUg(new ConstructionEvent(navName));
        if (ug != null) return ug;
        ug = getSpecialUg(new FlexibleTranslate(navName));
        if (ug != null) return ug;
        return null;
    }

    public boolean isHighway() {
        return mIsHighway;
    }

    private String getSpecialUg(SpecialTranslate trans) {
        return trans.isMatch() ? trans.getUg() : null;
    }
}
