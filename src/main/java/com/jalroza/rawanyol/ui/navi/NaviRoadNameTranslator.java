/*
 * Translates a Chinese navigation road phrase. An optional leading action word (驶出, 进入 or 驶往) and
 * an optional trailing 方向 are split from the road names. The action word and the tail are
 * translated as navigation phrases, each road is translated as a road name, and the parts are
 * joined with spaces. Call translate() before getUg(), which returns null until then.
 */
package com.jalroza.rawanyol.ui.navi;

import android.text.TextUtils;

import com.jalroza.rawanyol.util.BDCarGuideViews;
import com.jalroza.rawanyol.util.translator.PatternIndex;
import com.jalroza.rawanyol.util.translator.Translator;

public class NaviRoadNameTranslator {
    private static final String TAG = "NaviRoadNameTranslator";
    private final String cn;
    private String[] cnRoads;
    private String ug;
    private String head;
    private String tail;
    private final BDCarGuideViews.ViewName viewName;
    private static final String TAIL = "方向";
    private static PatternIndex sPatternIndex = new PatternIndex("^(驶出|进入|驶往)\\s*(.+)$", new int[]{1, 2});

    public NaviRoadNameTranslator(String cn, BDCarGuideViews.ViewName viewName) {
        this.cn = cn;
        this.viewName = viewName;
    }

    public NaviRoadNameTranslator translate() {
        if (!sPatternIndex.match(cn, (String[] str) -> {
            head = str[0];
            String[] roads = str[1].split("\\s+");
            // Example: "进入 中山路 方向" gives head 进入, roads [中山路, 方向], then cnRoads [中山路] and tail 方向.
            // A lone "方向" stays a road, because more than one token is required.
            if (roads.length > 1 && roads[roads.length - 1].equals(TAIL)) {
                cnRoads = new String[roads.length - 1];
                System.arraycopy(roads, 0, cnRoads, 0, cnRoads.length);
                tail = TAIL;
            } else {
                cnRoads = roads;
            }
        })) {
            // With no action word, the whole text is split on whitespace, and head and tail stay
            // null.
            cnRoads = cn.split("\\s+", 0);
        }
        composeUg();
        return this;
    }

    private void composeUg() {
        // Every road is prefixed with a space, so with no head the result starts with a space. For
        // example, "中山路" becomes " " plus its translation.
        ug = "";
        if (!TextUtils.isEmpty(head)) {
            ug += Translator.getInstance().translateNavi(head);
        }
        for (String r : cnRoads) {
            ug += " " + Translator.getInstance().translateRoadName(r);
        }
        if (!TextUtils.isEmpty(tail)) {
            ug += " " + Translator.getInstance().translateNavi(tail);
        }
    }

    public String getUg() {
        return ug;
    }
}
