/*
 * Splits a Chinese place name into dictionary-translated pieces, keyed in parts by their start
 * offset. translate() loads the POI prefix, suffix and mid dictionaries into static lists on first
 * use. It then matches one suffix at the end, one prefix in the text before that suffix, and
 * repeatedly a mid entry inside the remaining gaps. transliterate() fills the gaps that are left
 * and joins every part's ug in offset order.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 翻译切割后的词组
 */
public class Affix {
    private final static String TAG = "Affix";
    private final String original;
    /**
     * Pieces never overlap, because each match is searched only in text not yet covered by a part.
     */
    public TreeMap<Integer, Part> parts;

    /**
     * These are static caches shared by all calls. prefixes and mids treat emptiness as "not
     * loaded", while suffixes starts null because it is built in a reordered form.
     */
    private static List<Dict> prefixes = new ArrayList<>();
    private static List<Dict> suffixes = null;
    private static List<Dict> mids = new ArrayList<>();

    private static void initProp(List<Dict> target, Util.DictType type) {
        // If the query returns no rows the list stays empty, and the query runs again on the next
        // translate().
        if (!target.isEmpty()) {
            return;
        }
        target.addAll(MapApplication.database().dictDao()
                .findByCategoryAndType(Util.DictCategory.POI.ordinal(), type.ordinal()));
    }

    private static void initSuffixes() {
        if (suffixes != null) {
            return;
        }
        List<Dict> source = MapApplication.database().dictDao()
                .findByCategoryAndType(Util.DictCategory.POI.ordinal(), Util.DictType.SUFFIX.ordinal());
        // Keys are the reversed words in descending order, so of any suffixes matching the same
        // ending the longer one comes first. "路大" sorts after "路", so reverseOrder tries "大路"
        // before "路". Words with equal zh collapse to the last one read.
        TreeMap<String, Dict> map = new TreeMap<>(Collections.reverseOrder());
        for (Dict dict : source) {
            map.put(new StringBuilder(dict.zh).reverse().toString(), dict);
        }
        suffixes = new ArrayList<>();
        suffixes.addAll(map.values());
    }

    /**
     * synchronized so the lazy static loads do not race. The order of steps matters because the
     * prefix search is limited by the suffix, and the mid search is limited by both.
     */
    public synchronized static Affix translate(String original) {
        initProp(prefixes, Util.DictType.PREFIX);
        initProp(mids, Util.DictType.TRANS);
        initSuffixes();
        return new Affix(original).translateSuffix().translatePrefix().translateMids();
    }

    public Affix(String cn) {
        parts = new TreeMap<>();
        original = cn;
    }

    private Affix translateSuffix() {
        if (original == null) {
            return this;
        }
        int offset = original.length();
        Part part = new Part();
        for (Dict suffix : suffixes) {
            if (original.endsWith(suffix.zh)) {
                // For "人民大路" with the suffix "大路", the offset is 4 - 2 = 2.
                part.fill(offset - suffix.zh.length(), suffix);
                break;
            }
        }
        if (part.isMatched()) {
            parts.put(part.offset, part);
        }
        return this;
    }

    private Affix translatePrefix() {
        if (original == null) {
            return this;
        }
        // With no suffix the whole string is the head. Otherwise the prefix must lie before the
        // suffix, so "人民大路" with a suffix at 2 searches only "人民".
        int offset = parts.isEmpty() ? original.length() : parts.firstKey();
        String head = original.substring(0, offset);
        Part part = new Part();
        for (Dict prefix : prefixes) {
            if (head.startsWith(prefix.zh)) {
                part.fill(0, prefix);
                break;
            }
        }
        if (part.isMatched()) {
            parts.put(part.offset, part);
        }
        return this;
    }

    /**
     * 左到右，匹配mid词典，如果匹配成功，重新调用本函数
     *
     * @return 自身
     */
    private Affix translateMids() {
        if (original == null) {
            return this;
        }
        // Gaps are walked left to right. On the first mid hit the part is stored and the scan
        // restarts from 0 by recursion, so both halves of the split gap get rescanned. It ends
        // when a full pass finds no mid in any gap.
        for (int i = 0; i < original.length(); ) {
            Part nonTranslated = nextNonTranslated(i);
            if (nonTranslated == null) {
                return this;
            }
            Part part = translateMid(nonTranslated);
            if (part.isMatched()) {
                parts.put(part.offset, part);
                return translateMids();
            }
            i = nonTranslated.endPosition();
        }
        return this;
    }

    private Part translateMid(Part nonTranslated) {
        Part part = new Part();
        // The first entry in list order found anywhere in the gap wins, not the longest. Its
        // offset is the gap's offset plus the index inside the gap.
        for (Dict mid : mids) {
            int index = nonTranslated.dict.zh.indexOf(mid.zh);
            if (index > -1) {
                part.fill(nonTranslated.offset + index, mid);
                break;
            }
        }
        return part;
    }

    private Part nextNonTranslated(int start) {
        if (original == null || start >= original.length()) {
            return null;
        }
        // Returns the first uncovered span at or after start as a Part whose Dict holds only zh.
        // Take a string of length 6 with parts at 0 (length 2) and 4. Start 0 hits a part at 0 and
        // skips to 2. The next part is at 4, so the span is [2,4).
        Map.Entry<Integer, Part> ceilingEntry = parts.ceilingEntry(start);
        if (ceilingEntry == null) {
            // No part starts at or after start, so the gap runs to the end of the string.
            return makeNonTranslatedPart(start, original.length());
        }
        if (ceilingEntry.getKey() > start) {
            return makeNonTranslatedPart(start, ceilingEntry.getKey());
        }
        return nextNonTranslated(ceilingEntry.getValue().endPosition());
    }

    private Part makeNonTranslatedPart(int start, Integer end) {
        Part part = new Part();
        Dict dict = new Dict();
        dict.zh = original.substring(start, end);
        part.fill(start, dict);
        return part;
    }

    public String transliterate() {
        if (original == null) {
            return null;
        }
        for (int i = 0; i < original.length(); ) {
            Part nonTranslated = nextNonTranslated(i);
            if (nonTranslated == null) {
                break;
            }
            // After this loop parts covers the whole string, so a second call finds no gaps and
            // only rejoins the pieces.
            nonTranslated.dict.ug = Translator.transliterate(nonTranslated.dict.zh);
            parts.put(nonTranslated.offset, nonTranslated);
            i = nonTranslated.endPosition();
        }
        String ret = "";
        // TreeMap iteration in key order puts pieces back in their original order. The leading
        // space is trimmed, and an empty original gives "".
        for (Part value : parts.values()) {
            ret += " " + value.dict.ug;
        }
        return ret.trim();
    }

    /**
     * dict is null until fill() runs. fill() copies only zh and ug into a new Dict, so the cached
     * dictionary entries are never modified.
     */
    static class Part {
        Dict dict; // translate result
        int offset; // offset in original string

        void fill(int offset, Dict item) {
            this.offset = offset;
            dict = new Dict();
            dict.zh = item.zh;
            dict.ug = item.ug;
        }

        boolean isMatched() {
            return dict != null;
        }

        int getLength() {
            // Lengths and offsets count Java chars of the Chinese text, which is the unit every
            // substring and offset above uses.
            return isMatched() ? dict.zh.length() : 0;
        }

        int endPosition() {
            return offset + getLength();
        }
    }
}
