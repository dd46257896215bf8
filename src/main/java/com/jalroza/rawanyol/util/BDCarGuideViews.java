/*
 * Keeps one shared registry that binds named on-screen navigation views to resource ids and
 * retranslates their Chinese text into Uyghur. The private constructor fills `viewIds`. After
 * that, `init` records whether the locale is Uyghur and, only in that case, `appendNewViews` looks
 * up each id in an inflated layout and stores the found view in `views`. The static helpers
 * (`setText`, `translate`, `translatePathLine` and others) then find a view by name and rewrite
 * its text. They do so only while `shouldTranslate` holds. `onDestroy` swaps in a fresh instance,
 * which empties `views` and clears the locale flag until `init` runs again.
 */
package com.jalroza.rawanyol.util;

import static com.jalroza.rawanyol.util.BDCarGuideViews.ViewName.*;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.navi.NaviRoadNameTranslator;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.LinkedHashMap;
import java.util.Map;

public class BDCarGuideViews {
    private static final String TAG = "BDCarGuideViews";
    /**
     * Replaced, not cleared, by `onDestroy`, so callers should not keep an old reference from
     * `getInstance`.
     */
    private static BDCarGuideViews sThis = new BDCarGuideViews();
    /**
     * Filled lazily by `appendNewViews`; a name with no entry makes every text helper a silent
     * no-op.
     */
    public Map<ViewName, View> views = new LinkedHashMap<>();
    /**
     * The only names that `getMainParent` will report for a view.
     */
    private static ViewName[] mMainParentArray =  {
            ViewName.TOP_GUIDE_PARENT,
            ViewName.FAST_EXIT_GUIDE_PARENT,
            ViewName.BOTTOM_BAR_PARENT,
            ViewName.BOTTOM_SETTINGS_PARENT,
            ViewName.FLOAT_PARENT
    };

    public static BDCarGuideViews getInstance() {
        return sThis;
    }

    /**
     * A new instance starts with `mIsUg` false, so every translation helper returns early until
     * `init` is called on it.
     */
    public static void onDestroy() {
        sThis = new BDCarGuideViews();
    }

    /**
     * Does nothing when translation is off, or when the name is unbound or is bound to a
     * non-`TextView`.
     */
    public static void setText(ViewName name, String text) {
        if(!shouldTranslate()) return;
        TextView tv = BDCarGuideViews.getInstance().getTextView(name);
        if(tv != null) {
            tv.setText(text);
        }
    }

    private static boolean shouldTranslate() {
        return getInstance().mIsUg && ! MeActivity.Dev.CAR_GUIDE_VIEW_NO_TRANSLATE.isTrue;
    }

    /**
     * Transliteration always runs, but the result is only applied if `setText` passes its
     * `shouldTranslate` check.
     */
    public static void transliterateText(ViewName name, String text) {
        text = Translator.transliterate(text);
        setText(name, text);
    }

    /**
     * Rewrites the view's current text in place. `setText` is skipped when the translation is null
     * (empty or non-Chinese text) or equal to the existing text.
     */
    public static void translate(ViewName name) {
        if(!shouldTranslate()) return;
        TextView tv = BDCarGuideViews.getInstance().getTextView(name);
        if(tv == null) return;
        CharSequence tvt = tv.getText();
        String text = (tvt == null) ? null : tvt.toString();
        String utext = translateViewText(text, name);
        if (utext != null && !utext.equals(text)) {
            tv.setText(utext);
        }
    }

    /**
     * Returns null for empty input and for text without Chinese characters, so callers can treat
     * null as "leave unchanged". Names flagged `isRoadName` go through the road-name translator. A
     * notification starting with the fixed three-character prefix has that prefix stripped, the
     * remainder translated as a duration, and a fixed Uyghur suffix appended. Everything else goes
     * through the general navigation translator.
     */
    public static String translateViewText(String text, ViewName name)
    {
        if(TextUtils.isEmpty(text)) return null;
        if(text != null && Translator.hasZh(text)) {
            if(name.isRoadName) {
                return new NaviRoadNameTranslator(text, name).translate().getUg();
            }
            else if(name == ViewName.NOTIFICATION && text.startsWith("已使用")) {
                String usedTime = text.substring(3).trim();
                return Translator.getInstance().translateNavi(usedTime) + " ئىشلىتىلدى";
            }
            else {
                return Translator.getInstance().translateNavi(text);
            }
        }
        return null;
    }

    /**
     * Text already detected as Uyghur is left alone, which avoids running the road-name translator
     * over its own output.
     */
    public static void translatePathLine(ViewName name, String text) {
        if(!shouldTranslate()) return;
        if(Translator.isUg(text)) return;
        NaviRoadNameTranslator translator = new NaviRoadNameTranslator(text, name);
        setText(name, translator.translate().getUg());
    }

    public TextView getTextView(ViewName name) {
        View v = getView(name);
        return (v instanceof TextView) ? (TextView) v : null;
    }

    public View getView(ViewName name) {
        return views.get(name);
    }

    /**
     * Returns null for a name that has no id in the table.
     */
    public static Integer getViewId(ViewName name) {
        return BDCarGuideViews.getInstance().viewIds.get(name);
    }

    /**
     * The remaining-distance text is passed through `Translator.translateRemains`. An empty result
     * leaves the view's text as it was.
     */
    public void translateBottomRemain(ViewName name) {
        if(!shouldTranslate()) return;
        TextView tv = getTextView(name);
        if (tv == null) return;
        String newText = Translator.translateRemains(String.valueOf(tv.getText()));
        if (!TextUtils.isEmpty(newText)) tv.setText(newText);
    }

    /**
     * Keys for both maps. The order of constants here does not affect lookup order; `viewIds`
     * insertion order in the constructor does.
     */
    public enum ViewName {
        TOP_GUIDE_PARENT,
        TOP_DISTANCE,
        TOP_DISTANCE_UNIT,
        TOP_ACTION,
        TOP_ROAD(true),
        TOP_NEXT,
        TOP_NEXT_ACTION,
        TOP_NEXT_ROAD(true),
        TOP_NEXT_MULTI(true),
        GPS_STRENGTH,
        ENLARGE_DISTANCE,
        ENLARGE_DISTANCE_UNIT,
        ENLARGE_EXIT_CODE,
        HIGHWAY_EXIT_CODE(true),
        ENLARGE_ACTION,
        ENLARGE_ROAD(true),
        ENLARGE_ROAD_THEN,
        ENLARGE_EXIT_DISTANCE,
        ENLARGE_EXIT_AFTER,
        ENLARGE_EXIT_ACTION(true),
        ENLARGE_EXIT_NEXT_ACTION(true),
        ENLARGE_REPLACE_TEXT,
        FLOAT_REMAIN,
        FAST_EXIT_GUIDE_PARENT,
        SERVICE_AREA_NAME(true),
        SERVICE_AREA_UNIT,
        SERVICE_AREA_BOTTOM_UNIT,
        TOLL_STATION_NAME(true),
        TOLL_STATION_UNIT,
        TOLL_STATION_BOTTOM_UNIT,
        RIGHT_PROGRESS,
        RIGHT_OVERVIEW,
        BOTTOM_ROAD(true),
        BOTTOM_ANALOG_SPEED,
        BOTTOM_REMAIN,
        BOTTOM_ARRIVE,
        BOTTOM_QUIT_ANALOG,
        BOTTOM_QUIT,
        BOTTOM_QUIT_BUTTON,
        BOTTOM_QUIT_CANCEL_BUTTON,
        BOTTOM_MORE,
        BOTTOM_SETTINGS_SELECT_TIP,
        BOTTOM_SETTINGS_PARENT,
        LEFT_SPEED_UNIT,
        NOTIFICATION,
        VOICE_MODE_BUTTON,
        FLOAT_PARENT,

        BOTTOM_BAR_PARENT,
        JOURNEY_JAM,
        HIGHWAY_ENTER_DIR(true),

        FLOAT_DISTANCE_UNIT;

        /**
         * True for entries whose text `translateViewText` routes through `NaviRoadNameTranslator`
         * instead of the general translator.
         */
        public final boolean isRoadName;
        ViewName() {
            this(false);
        }

        ViewName(boolean isRoadName) {
            this.isRoadName = isRoadName;
        }
    }

    public final Map<ViewName, Integer> viewIds = new LinkedHashMap<>();

    private boolean mIsUg;

    /**
     * `view` must be a `ViewGroup` or null. For any non-Uyghur locale no views are bound, so the
     * instance stays inert.
     */
    public void init(View view, Context c) {
        mIsUg = LocaleUtils.isUg(c);
        if (!mIsUg) return;
        appendNewViews((ViewGroup) view, c);
    }

    /**
     * Safe to call repeatedly as more layouts appear: names already bound are skipped, and ids not
     * found in this tree stay unbound for a later call. Each newly found `TextView` gets the app
     * font once, when it is bound.
     */
    public void appendNewViews(ViewGroup view, Context c) {
        if (view == null) return;
        for (ViewName name : viewIds.keySet()) {
            if (views.get(name) != null) continue;
            Integer id = viewIds.get(name);
            View nv = view.findViewById(id);
            if (nv == null) continue;
            views.put(name, nv);
            if (nv instanceof TextView) {
                TextView tv = (TextView) nv;
                Font.get(c).setFont(tv);
            }
        }
    }

    /**
     * Compares the view's id against the five parent ids in array order and returns the first
     * match. It returns null if none match or the id is unmapped.
     */
    public static ViewName getMainParent(View view) {
        for(ViewName name : mMainParentArray) {
            Integer id = BDCarGuideViews.getViewId(name);
            if(id != null && id == view.getId()) {
                return name;
            }
        }
        return null;
    }

    /**
     * Insertion order here sets the order in which `appendNewViews` searches for views.
     */
    private BDCarGuideViews() {
        viewIds.put(TOP_GUIDE_PARENT, R.id.bn_rg_exit_guide_follow_layout);
        viewIds.put(TOP_DISTANCE, R.id.bnav_rg_sg_after_meters_info);
        viewIds.put(TOP_DISTANCE_UNIT, R.id.bnav_rg_sg_after_label_info);
        viewIds.put(TOP_ACTION, R.id.bnav_rg_sg_link_info);
        viewIds.put(TOP_ROAD, R.id.bnav_rg_sg_go_where_info);
        viewIds.put(TOP_NEXT, R.id.bn_rg_next_deriction);
        viewIds.put(TOP_NEXT_ACTION, R.id.bn_rg_next_deriction_go);
        viewIds.put(TOP_NEXT_ROAD, R.id.bn_rg_next_deriction_road_name);
        viewIds.put(TOP_NEXT_MULTI, R.id.bnav_rg_hw_go_where_multi_tv);
        viewIds.put(GPS_STRENGTH, R.id.bnav_rg_sg_satelite_num);

        viewIds.put(ENLARGE_DISTANCE, R.id.bnav_rg_enlarge_remain_dist);
        viewIds.put(ENLARGE_DISTANCE_UNIT, R.id.bnav_rg_enlarge_remain_dist_unit);
        viewIds.put(ENLARGE_EXIT_CODE, R.id.bnav_rg_enlarge_high_way_exit_code);
        viewIds.put(HIGHWAY_EXIT_CODE, R.id.bnav_rg_hw_ic_code);
        viewIds.put(ENLARGE_ACTION, R.id.bnav_rg_enter_enlarge_next_road);
        viewIds.put(ENLARGE_ROAD, R.id.bnav_rg_enlarge_next_road);
        viewIds.put(ENLARGE_ROAD_THEN, R.id.bnav_rg_next_turn_text);

        viewIds.put(ENLARGE_EXIT_DISTANCE, R.id.bnav_rg_hw_after_meters_multi_tv);
        viewIds.put(ENLARGE_EXIT_AFTER, R.id.bnav_rg_hw_after_label_info);
        viewIds.put(ENLARGE_EXIT_ACTION, R.id.bnav_rg_hw_go_where_tv);
        viewIds.put(ENLARGE_EXIT_NEXT_ACTION, R.id.bn_rg_exit_main_next_road_name);

        viewIds.put(FLOAT_REMAIN, R.id.bnav_remain_dis_desc);

        viewIds.put(FAST_EXIT_GUIDE_PARENT, com.baidu.navisdk.embed.R.id.bnavi_rg_hw_service_panel_exit_code_ly);
        // `put` replaces the value set on the line above, so only this id is used for
        // `FAST_EXIT_GUIDE_PARENT`. The key keeps its earlier position in the map.
        viewIds.put(FAST_EXIT_GUIDE_PARENT, R.id.bn_rg_exit_guide_layout);
        viewIds.put(SERVICE_AREA_NAME, R.id.bnavi_rg_hw_service_panel_top_name);
        viewIds.put(SERVICE_AREA_UNIT, R.id.bnavi_rg_hw_service_panel_top_unit);
        viewIds.put(SERVICE_AREA_BOTTOM_UNIT, R.id.bnavi_rg_hw_service_bottom_normal_panel_top_unit);
        viewIds.put(TOLL_STATION_NAME, R.id.bnavi_hw_service_panel_exit_name);
        viewIds.put(TOLL_STATION_UNIT, R.id.bnavi_hw_service_panel_top_unit);
        viewIds.put(TOLL_STATION_BOTTOM_UNIT, R.id.bnavi_rg_hw_service_bottom_gate_panel_unit);

        viewIds.put(RIGHT_PROGRESS, R.id.bn_rg_roadcondition_type_desc);
        viewIds.put(RIGHT_OVERVIEW, R.id.bnav_rg_cp_fullview_mode_tv);

        viewIds.put(BOTTOM_ROAD, R.id.bnav_rg_road_name_tv);
        viewIds.put(BOTTOM_ANALOG_SPEED, R.id.bnav_rg_cp_anolog_change_speed);
        viewIds.put(BOTTOM_REMAIN, R.id.bnav_rg_toolbox_remain_time_and_dist);
        viewIds.put(BOTTOM_ARRIVE, R.id.bnav_rg_toolbox_arrive_time);
        viewIds.put(BOTTOM_QUIT_ANALOG, R.id.bnav_rg_toolbox_quit_tv);
        viewIds.put(BOTTOM_QUIT, R.id.bnav_rg_bottombar_exit_btn);
        viewIds.put(BOTTOM_QUIT_BUTTON, R.id.bnav_rg_toolbox_quit_navi);
        viewIds.put(BOTTOM_QUIT_CANCEL_BUTTON, R.id.bnav_rg_quite_navi_cancel_btn);
        viewIds.put(BOTTOM_MORE, R.id.bnav_rg_toolbox_open_close_tv);
        viewIds.put(BOTTOM_SETTINGS_SELECT_TIP, R.id.motor_setting_select_item_select_tip);
        viewIds.put(BOTTOM_SETTINGS_PARENT, R.id.bn_rg_setting_page_recycle);

        viewIds.put(LEFT_SPEED_UNIT, R.id.bnav_rg_cp_cur_car_speed_tv);

        viewIds.put(NOTIFICATION, R.id.bnav_rg_common_notification_maintitle_text);
        viewIds.put(VOICE_MODE_BUTTON, R.id.bnav_rg_cp_voice_mode_btn_tv);

        viewIds.put(   JOURNEY_JAM, R.id.bn_rg_road_jam_label_distance);

        viewIds.put(   HIGHWAY_ENTER_DIR, R.id.bnavi_rg_direction_name);

        viewIds.put(FLOAT_DISTANCE_UNIT, R.id.bnav_rg_after_label_info);
    }
}
