// Stand-in for the Baidu map SDK (not served): the suggestions for a typed name.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public String uid;
        public String tag;
        public LatLng pt;

        public String getKey() {
            return key;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    private final List<SuggestionInfo> mSuggestions;

    SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
        super(error);
        mSuggestions = suggestions;
    }

    /** Null when nothing matched. */
    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }
}
