/*
 * Callbacks a suggestion searcher uses to report changed, requested, finished and submitted
 * queries.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.app.Activity;

import java.util.List;

public interface QueryListener {
    Activity getActivity();

    void onQueryChange(String s);

    void onQueryRequest(String s);

    void onQueryFinish(List<SearchSuggestItem> items);

    void onQuerySubmit(String s);
}
