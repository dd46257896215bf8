/*
 * Singleton that holds an ordered map from walking-guide view names to integer resource values,
 * filled once by the private constructor. No code in this class reads the map.
 */
package com.jalroza.rawanyol.util;

import static com.jalroza.rawanyol.util.BDWalkGuideViews.ViewName.*;

import com.jalroza.rawanyol.assistant.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class BDWalkGuideViews {
    private static BDWalkGuideViews sThis = new BDWalkGuideViews();

    public static BDWalkGuideViews getInstance() {
        return sThis;
    }

    public enum ViewName {
        TOP_DISTANCE_TIME,
        TOP_GUIDE,
        CALORIES,
        CALORIES_UNIT,
        BOTTOM_EXIT,
        BOTTOM_VIEW_ALL,
        BOTTOM_DISTANCE_TIME_LEFT,
    }

    /**
     * Insertion order follows the constructor, top section first and bottom last.
     */
    public final Map<ViewName, Integer> viewIds = new LinkedHashMap<>();

    private BDWalkGuideViews() {
        viewIds.put(TOP_DISTANCE_TIME, R.dimen.bd_im_chat_title_bar);
        viewIds.put(TOP_GUIDE, com.p.indicator.R.dimen.abc_dropdownitem_icon_width);

        viewIds.put(CALORIES, com.baidu.navisdk.embed.R.dimen.bd_im_listview_padding_left);
        viewIds.put(CALORIES_UNIT, com.baidu.navisdk.embed.R.dimen.bd_im_listview_padding_right);

        viewIds.put(BOTTOM_EXIT, com.baidu.navisdk.embed.R.dimen.bd_im_more_item_spacing);
        viewIds.put(BOTTOM_VIEW_ALL, R.dimen.bd_im_more_width);
        viewIds.put(BOTTOM_DISTANCE_TIME_LEFT, com.baidu.navisdk.embed.R.dimen.bd_im_push_content_mheight);
    }
}
