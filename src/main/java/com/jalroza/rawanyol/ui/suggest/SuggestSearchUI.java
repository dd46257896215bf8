/*
 * Wraps a SearchView and a separate search button so callers can read, set, submit and focus the
 * query through one object. The constructor flips the search plate to right-to-left, installs the
 * caller's query-text listener and makes this object the button's click handler. A button tap then
 * resubmits the current text through that listener.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.p.indicator.R;

public class SuggestSearchUI implements View.OnClickListener {

    private static final String TAG = SuggestSearchUI.class.getSimpleName();
    private final SearchView mSearchView;
    private final View mSearchButton;
    private final int mSearchButtonId;

    public SuggestSearchUI(SearchView searchView, View searchButton,
                           SearchView.OnQueryTextListener onQueryTextListener) {
        this.mSearchView = searchView;
        this.mSearchButton = searchButton;

        // Make it RTL
        mSearchView.findViewById(R.id.search_plate).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchView.setOnQueryTextListener(onQueryTextListener);
        mSearchButton.setOnClickListener(this);
        mSearchButtonId = mSearchButton.getId();
    }

    /**
     * Search button clicked
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mSearchButtonId) {
            // Hide suggestions list
            mSearchView.clearFocus();
            // Setting the query to itself with submit true makes SearchView pass it to the
            // query-text listener's submit callback, so the button acts like the keyboard's search
            // action.
            mSearchView.setQuery(mSearchView.getQuery(), true);
        }
    }

    /**
     * Sets the query without submitting it
     */
    public void setQuery(String query) {
        setQuery(query, false);
    }

    /**
     * Sets the query and, when submitting, drops the focus
     */
    public void setQuery(String query, boolean submit) {
        mSearchView.setQuery(query, submit);
        // Focus is dropped only after a submitting call, so a plain setQuery leaves the current
        // focus as it is.
        if (submit) {
            mSearchView.clearFocus();
        }
    }

    public CharSequence getQuery() {
        return mSearchView.getQuery();
    }

    public void requestFocus() {
        mSearchView.requestFocus();
    }

    public void clearFocus() {
        mSearchView.clearFocus();
    }

    public boolean hasFocus() {
        return mSearchView.hasFocus();
    }
}
