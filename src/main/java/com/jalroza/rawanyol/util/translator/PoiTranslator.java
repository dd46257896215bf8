/*
 * Translates a POI name by splitting it into a main name, an optional parenthesized sub-name, a
 * direction, a distance and a unit. Each name part is looked up in the baidupoi table and then the
 * pcas table, with affix transliteration as an optional fallback. The translated parts are rebuilt
 * into one string joined by spaces. When no translation comes out, the original name is returned
 * unchanged.
 */
package com.jalroza.rawanyol.util.translator;

import android.text.TextUtils;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.common.Consumer;

public class PoiTranslator {
    private static final String TAG = "PoiTranslator";
    public static final PoiTranslator sThis = new PoiTranslator();
    /**
     * Null or empty input gives "". Otherwise the leading "在" and the trailing "附近" are stripped,
     * each only once, so "在X附近" becomes "X".
     */
    public String normalizeCenterName(String centerName) {
        if (TextUtils.isEmpty(centerName)) {
            return "";
        }
        if (centerName.startsWith("在")) {
            centerName = centerName.substring(1);
        }
        // 雅克提路中湾街南二十四巷附近
        if (centerName.endsWith("附近")) {
            centerName = centerName.substring(0, centerName.length() - 2);
        }
        return centerName;
    }

    public static PoiTranslator getInstance() {
        return sThis;
    }

    /**
     * If the regex split fails, the whole name becomes the base with no main part.
     * PoiName.translate then finds main null and returns null.
     */
    public String translate(String poiName, boolean useAffix) {
        PoiName poi = PoiName.extract(poiName);
        if (poi == null) {
            poi = new PoiName();
            poi.base = poiName;
        }
        String translated = poi.translate(useAffix);
        // Null or empty means the main part could not be translated, for example when there is no
        // table hit and useAffix is false. In that case translateWithPattern returns the Chinese
        // name as given.
        if (TextUtils.isEmpty(translated)) {
            translated = translateWithPattern(poiName);
        }
        return translated;
    }

    private String translateWithPattern(String poiName) {
        return poiName;
    }

    public static class PoiName {
        public String base;
        String direction;
        double distance;
        String distanceUnit;

        PoiName ug;

        /**
         * Slots follow the index array {1,3,5,7,8}: main, the text inside the parentheses,
         * direction, the distance digits and the unit. Distance stays 0 when it is absent. Base is
         * rebuilt as main(sub) without the direction or distance.
         */
        Consumer<String[]> consumer = new Consumer<String[]>() {
            @Override
            public void accept(String[] groups) {
                PoiName.this.main = groups[0];
                PoiName.this.sub = groups[1];
                PoiName.this.direction = groups[2];
                String dist = groups[3];
                if (dist != null) {
                    PoiName.this.distance = Util.parseDouble(dist);
                }
                PoiName.this.distanceUnit = groups[4];
                PoiName.this.base = PoiName.this.main;
                if (PoiName.this.sub != null) {
                    PoiName.this.base += "(" + PoiName.this.sub + ")";
                }
            }
        };
        private static final String patternMain = "(.+?)";
        private static final String patternSub = "(\\(([^\\)]+)\\))?";
        private static final String patternDirection = "(附近|[\u4e1c\u897f\u5357\u5317]+)";
        private static final String patternDistance = "([\\d\\.]+)";
        private static final String patternDistanceUnit = "(米|公里)";
        /**
         * Groups: 1 is main, 2 is the optional "(...)" and 3 its inner text, 4 is direction plus
         * distance, 5 is the direction, 6 is distance plus unit, 7 is the number and 8 the unit.
         * Because everything after main is optional and the lazy main stops as early as the rest
         * can still reach $, "某大厦(东门)附近200米" splits into 某大厦, 东门, 附近, 200 and 米.
         */
        private static final String patternPoiNameFull = patternMain + patternSub + "(" + patternDirection +
                "(" + patternDistance + "" + patternDistanceUnit + ")?)?$";
        private static final PatternIndex patternIndex = new PatternIndex(patternPoiNameFull, new int[]{1, 3, 5, 7, 8});
        private String main;
        private String sub;

        public static PoiName extract(String poiNameFull) {
            PoiName poi = new PoiName();
            boolean match = patternIndex.match(poiNameFull, poi.consumer);
            if (!match) {
                return null;
            }
            return poi;
        }

        /**
         * Fills a new PoiName in ug with translated parts and renders it. Null comes back only if
         * base is empty or main cannot be translated. Sub, direction and distance are added when
         * present.
         */
        private String translate(boolean useAffix) {
            if (TextUtils.isEmpty(base)) {
                return null;
            }
            ug = new PoiName();
            ug.main = translateBase(main, useAffix);
            if (ug.main == null) {
                return null;
            }
            if (!TextUtils.isEmpty(sub)) {
                ug.sub = translateBase(sub, useAffix);
            }
            if (!TextUtils.isEmpty(direction)) {
                ug.direction = Translator.getInstance().translateDirection(direction);
            }
            // A distance is kept only when it is positive and has a unit, so a zero or a unitless
            // number is dropped.
            if (distance > 0.0d && !TextUtils.isEmpty(distanceUnit)) {
                ug.distance = distance;
                ug.distanceUnit = Translator.getInstance().translateUnit(distanceUnit);
            }

            return ug.constructFullName(" ");
        }

        /**
         * Distance and unit are printed only after a direction. A whole distance loses its ".0"
         * (200.0 gives "200"), while 1.5 stays "1.5". For example, main M, sub S, direction D and
         * 200 with unit U give "M (S) D 200 U".
         */
        private String constructFullName(String separator) {
            String fullName = main;
            if (!TextUtils.isEmpty(sub)) {
                fullName += (separator + "(" + sub + ")");
            }
            if (!TextUtils.isEmpty(direction)) {
                fullName += (separator + direction);
                if (distance > 0) {
                    int intDist = (int) distance;
                    String plainDist = String.valueOf(intDist);
                    if (distance - intDist != 0) {
                        plainDist = String.valueOf(distance);
                    }
                    fullName += (separator + plainDist);
                }
                if (!TextUtils.isEmpty(distanceUnit)) {
                    fullName += (separator + distanceUnit);
                }
            }
            return fullName;
        }

        /**
         * The baidupoi table takes priority over pcas. Without useAffix, a miss in both tables
         * returns null, and the caller then abandons the whole translation.
         */
        private String translateBase(String base, boolean useAffix) {
            String ug = null;
            Baidupoi baidupoi = MapApplication.database().baidupoiDao().findByNameZh(base);
            if (baidupoi != null) {
                ug = baidupoi.nameUg;
            } else {
                Pcas pcas = MapApplication.database().pcasDao().findByNameZh(base);
                if (pcas != null) {
                    ug = pcas.nameUg;
                }
            }
            if (ug == null && useAffix) {
                return Affix.translate(base).transliterate();
            }
            return ug;
        }
        @Override
        public String toString() {
            return "PoiName{" +
                    "base='" + base + '\'' +
                    ", direction='" + direction + '\'' +
                    ", distance=" + distance +
                    ", distanceUnit='" + distanceUnit + '\'' +
                    '}';
        }
    }
}
