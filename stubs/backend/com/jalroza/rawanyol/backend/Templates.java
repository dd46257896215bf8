package com.jalroza.rawanyol.backend;

// Stand-in for the app's own server's template lists (not served): translation templates (trs),
// voice-input and search rewrite templates (asrtpls, searchtpls), in the shape of util/translator/Tr:
// pattern (a regex), groups (the regex groups to take), tpl (a format string filled with them in
// order), roads (positions, 0-based among the taken groups, that hold road names), examples.
// Our own small set.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

class Templates {

    private static JSONObject tr(String pattern, Integer[] groups, String tpl, Integer[] roads, String... examples) {
        JSONObject o = new JSONObject(true);
        o.put("pattern", pattern);
        o.put("groups", Arrays.asList(groups));
        o.put("tpl", tpl);
        o.put("roads", Arrays.asList(roads));
        o.put("examples", Arrays.asList(examples));
        return o;
    }

    static JSONArray trs() {
        JSONArray list = new JSONArray();
        list.add(tr("^前方(.+)(路口|路段),存在道路施工$", new Integer[]{1, 2},
                "دىققەت، ئالدىدىكى %1$s %2$s دا يول ياسىلىۋاتىدۇ", new Integer[]{0},
                "前方人民路路口,存在道路施工"));
        list.add(tr("^沿(.+)行驶(\\d+)公里$", new Integer[]{1, 2},
                "%1$s بويلاپ %2$s كىلومېتىر مېڭىڭ", new Integer[]{0},
                "沿友好南路行驶3公里"));
        list.add(tr("^进入(.+)$", new Integer[]{1},
                "%1$s غا كىرىڭ", new Integer[]{0},
                "进入解放北路"));
        return list;
    }

    static JSONArray asr() {
        JSONArray list = new JSONArray();
        list.add(tr("^(.+)غا بار$", new Integer[]{1}, "%1$s", new Integer[]{}, "خەلق مەيدانىغا بار"));
        list.add(tr("^(.+)نى ئىزدە$", new Integer[]{1}, "%1$s", new Integer[]{}, "دورىخانىنى ئىزدە"));
        return list;
    }

    static JSONArray search() {
        JSONArray list = new JSONArray();
        list.add(tr("^(.+) قەيەردە\\??$", new Integer[]{1}, "%1$s", new Integer[]{}, "چوڭ بازار قەيەردە"));
        list.add(tr("^يېقىن ئەتراپتىكى (.+)$", new Integer[]{1}, "%1$s", new Integer[]{}, "يېقىن ئەتراپتىكى ئاشخانا"));
        return list;
    }
}
