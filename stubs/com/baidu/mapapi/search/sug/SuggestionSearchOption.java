// Stand-in for the Baidu map SDK (not served): what to suggest names for.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String mKeyword;
    String mCity;
    boolean mCityLimit;
    LatLng mLocation;

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean limit) {
        mCityLimit = limit != null && limit;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}
