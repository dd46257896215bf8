/*
 * Keeps two shared lists of replacement pattern indices, one for ASR templates and one for search
 * templates, each rebuilt from a list of Tr entries. fillAsr and fillSearch ask ServerAPI for the
 * entries, optionally from cache, then rebuild the matching list inside the callback before
 * passing the same entries on to the caller's callback. makeTemporary builds the same kind of list
 * without touching the shared ones.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.ArrayList;
import java.util.List;

public class FlexibleReplaceTemplates {
    private static final String TAG = "FlexibleReplaceTemplates";

    /**
     * Each fill assigns a fresh list rather than clearing this one, so code still holding the old
     * reference keeps seeing the old indices.
     */
    public static List<ReplacePatternIndex> asrPIs = new ArrayList<>();
    public static List<ReplacePatternIndex> searchPIs = new ArrayList<>();

    public static void fillAsrPatterns(List<Tr> asrtpls) {
        asrPIs = new ArrayList<>();
        for (Tr it : asrtpls) {
            add(asrPIs, it.pattern, it.groups, it.tpl);
        }
    }

    public static void fillSearchPatterns(List<Tr> searchtpls) {
        searchPIs = new ArrayList<>();
        for (Tr it : searchtpls) {
            add(searchPIs, it.pattern, it.groups, it.tpl);
        }
    }

    public static List<ReplacePatternIndex> makeTemporary(List<Tr> tpls) {
        List<ReplacePatternIndex> ret = new ArrayList<>();
        for (Tr it : tpls) {
            add(ret, it.pattern, it.groups, it.tpl);
        }
        return ret;
    }

    private static List<ReplacePatternIndex> add(List<ReplacePatternIndex> pis, String pattern, List<Integer> groups, String tpl) {
        pis.add(new ReplacePatternIndex(pattern, groups, tpl));
        return pis;
    }

    public static void fillAsr(boolean useCache, Consumer<List<Tr>> cb) {
        ServerAPI.getAsrtpls(new Consumer<List<Tr>>() {
            @Override
            public void accept(List<Tr> list) {
                // A null reply counts as no templates, which empties asrPIs and passes an empty
                // list to cb.
                if (list == null) list = new ArrayList<>();
                fillAsrPatterns(list);
                if (cb != null) cb.accept(list);
            }
        }, useCache);
    }

    public static void fillSearch(boolean useCache, Consumer<List<Tr>> cb) {
        ServerAPI.getSearchtpls(new Consumer<List<Tr>>() {
            @Override
            public void accept(List<Tr> list) {
                if (list == null) list = new ArrayList<>();
                fillSearchPatterns(list);
                if (cb != null) cb.accept(list);
            }
        }, useCache);
    }

}
