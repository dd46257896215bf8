/*
 * Turns typed queries and kind choices into cached NearbyPagedResult searches around a fixed
 * centre, reporting each stage to a QueryListener. Each new request first cancels the pending
 * timer and the search recorded for mLastQuery. A cached result for the query is reported at once;
 * otherwise the search starts after a short Timer delay, back on the main thread. Results are kept
 * by query string so later paging and sorting calls can find them.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.translator.SearchNormalizer;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NearbySearcher implements SearchView.OnQueryTextListener, BasePagedResult.ResultListener {

    private static final String TAG = NearbySearcher.class.getSimpleName();

    public static final int NEARBY_RADIUS = 30000;
    /**
     * Milliseconds the Timer waits before a search starts; a new request within that time cancels
     * the pending one.
     */
    private static final long DELAY = 100;
    /**
     * Dollar-separated keyword list used when an other kind has no non-other parent to fall back
     * on.
     */
    private static final String DEFAULT_NEARBY_KEYWORD_ZH = "美食$旅游$商业$交通$医疗$娱乐$服务$教育";
    private static final int MIN_KEYWORD_LENGTH = 1;

    private final MapPoint mCenter;
    private final QueryListener mQueryListener;
    /**
     * Keyed by the normalized text query or by the keyword forKind picks. cancelSearch removes
     * unfinished entries, so what remains is either finished or the current search.
     */
    private HashMap<String, NearbyPagedResult> mCachedResults = new HashMap<>();
    private String mLastQuery;
    /**
     * Timer runs its tasks on its own thread; this handler posts them back to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Timer mTimer;
    /**
     * Kind given to the next NearbyPagedResult that schedule creates. Only forKind sets it, so
     * typed queries reuse the kind chosen last.
     */
    private Kind mKindToSearch;
    private Kind mLastSearchedKind;

    public NearbySearcher(MapPoint mapCenter, QueryListener queryListener) {
        mCenter = mapCenter;
        mQueryListener = queryListener;
    }

    /**
     * Reports the trimmed query, then handles it like a text change, which trims and normalizes it
     * again.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        query = SuggestAdapter.trimQuery(query);
        if (mQueryListener != null) mQueryListener.onQuerySubmit(query);
        onQueryTextChange(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        query = SearchNormalizer.normalize(SuggestAdapter.trimQuery(query));
        // A query that is unchanged after trimming and normalizing does nothing.
        if (TextUtils.equals(query, mLastQuery)) return true;
        if (mQueryListener != null) mQueryListener.onQueryChange(query);
        searchFor(query);
        return true;
    }

    private void searchFor(String query) {
        cancelSchedule();
        cancelSearch();
        // An empty query only records itself as the last query: it starts no search and calls no
        // finish callback.
        if (TextUtils.isEmpty(query)) {
            mLastQuery = query;
        } else {
            NearbyPagedResult result = mCachedResults.get(query);
            if (result != null) {
                if (mQueryListener != null) mQueryListener.onQueryFinish(result.items);
                mLastQuery = query;
            } else schedule(query);
        }
    }

    private void schedule(final String query) {
        // A fresh Timer each time, since a cancelled java.util.Timer accepts no new tasks;
        // cancelSchedule has already cleared the old one.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> {
                    // Cancelling again on the main thread stops the search still recorded under
                    // mLastQuery before this query replaces it.
                    cancelSearch();
                    if (mQueryListener != null) mQueryListener.onQueryRequest(query);
                    mLastQuery = query;
                    // The constructor starts the search, so the cache holds a running search that
                    // reports back to this object.
                    mCachedResults.put(query, new NearbyPagedResult(mCenter, query, mKindToSearch,
                            NearbySearcher.this));
                });
            }
        }, DELAY);
    }

    private void cancelSchedule() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The null token removes every posted callback and message, including a task the timer
        // already posted but that has not yet run.
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean hasMore(String query) {
        NearbyPagedResult result = mCachedResults.get(query);
        return result != null && result.hasMore();
    }

    public void loadMore(String query) {
        NearbyPagedResult result = mCachedResults.get(query);
        if (result != null) result.nextPage();
    }

    @Override
    public void onLocalResult(List<SearchSuggestItem> items) {
    }

    @Override
    public void onBdResult(List<SearchSuggestItem> items) {
    }

    @Override
    public void onResultFinish(List<SearchSuggestItem> localResult,
                               List<SearchSuggestItem> bdResult) {
        // Only the remote list reaches onQueryFinish; the local list is not passed on.
        if (mQueryListener != null) mQueryListener.onQueryFinish(bdResult);
    }

    /**
     * An unfinished search is removed from the cache so the query runs again next time, while a
     * finished one stays cached; either way it is cancelled.
     */
    public void cancelSearch() {
        NearbyPagedResult result = mCachedResults.get(mLastQuery);
        if (result != null && !result.isFinished())
            mCachedResults.remove(mLastQuery);
        if (result != null) result.cancel();
    }

    public void onDestroy() {
        cancelSchedule();
        cancelSearch();
    }

    public void forKind(Kind kind, Kind parentCategory) {
        // A repeat call with the last kind's id stops here, leaving the pending timer and running
        // search untouched.
        if (mLastSearchedKind != null && kind.id == mLastSearchedKind.id) return;
        cancelSchedule();
        cancelSearch();
        // Computed before kind may be replaced below, so it compares the kind as passed in.
        boolean isSameAsParent = kind.id == parentCategory.id;
        mLastSearchedKind = kind;
        // Example: an other child under a non-other parent gives isSameAsParent false, kind
        // becomes the parent, and the query is the parent's nameZh.
        if (kind.isOther() && !parentCategory.isOther()) kind = parentCategory;
        String queryZh = null;
        if (isSameAsParent) queryZh = kind.recommendQuery();
        else if (!kind.isOther()) queryZh = kind.nameZh;
        else queryZh = DEFAULT_NEARBY_KEYWORD_ZH;
        mKindToSearch = kind;
        // Revisiting a kind whose search is cached reports that result at once without a new
        // search.
        NearbyPagedResult result = mCachedResults.get(queryZh);
        if (result != null) {
            if (mQueryListener != null) mQueryListener.onQueryFinish(result.items);
            mLastQuery = queryZh;
        } else schedule(queryZh);
    }

    public String getLastQuery() {
        return mLastQuery;
    }

    public void sort(String query, double lat, double lon, boolean near) {
        NearbyPagedResult result = mCachedResults.get(query);
        if (result != null) result.sort(lat, lon, near);
    }
}
