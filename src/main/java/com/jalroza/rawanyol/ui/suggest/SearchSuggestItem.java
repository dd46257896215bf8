/*
 * Pairs a MapPoint with a display Type. The one-argument constructor defaults to KEYWORD, and the
 * type can be changed later while the point cannot.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.jalroza.rawanyol.map.MapPoint;

public class SearchSuggestItem {

    public static final int SORT_NEAR_TO_FAR = 1;
    public static final int SORT_FAR_TO_NEAR = 2;

    private Type mType;
    private final MapPoint mMapPoint;

    public SearchSuggestItem(Type type, MapPoint mapPoint) {
        mType = type;
        mMapPoint = mapPoint;
    }


    public SearchSuggestItem(MapPoint mapPoint) {
        this(Type.KEYWORD, mapPoint);
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public enum Type {


        HISTORY, KEYWORD, POI, OTHER_CITY, BOTTOM_SORTER;

        /**
         * Looked up by ordinal(), so both arrays need one entry per constant in declaration order.
         * For example, POI (ordinal 2) maps to fa_map_marker and fa_location_arrow. A new constant
         * without new entries makes the getters throw.
         */
        public String[] icons = new String[]{"fa_history", "fa_search", "fa_map_marker", "fa_search", "fa_search"};
        public String[] actions = new String[]{"fa_pencil", "fa_pencil", "fa_location_arrow", "fa_pencil", "fa_pencil"};

        public String getTypeIcon() {
            return icons[ordinal()];
        }

        public String getActionIcon() {
            return actions[ordinal()];
        }
    }


    public MapPoint getMapPoint() {
        return mMapPoint;
    }
}
