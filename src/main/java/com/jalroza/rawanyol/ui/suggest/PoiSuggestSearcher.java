/*
 * Debounces search-box input into Baidu POI suggestions for a fixed center point. Text is trimmed
 * and normalized, repeats of the last searched query are ignored, empty text loads history, and
 * known queries are answered from mCachedResults. New queries create a PoiSuggestPagedResult,
 * which starts itself. Typed text waits sDelay on a Timer and is posted back to the main looper,
 * while a submit runs at once. The current result is tracked through mLastQuery so the next search
 * or onDestroy can cancel it.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.History;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.TaskRunner;
import com.jalroza.rawanyol.util.translator.SearchNormalizer;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class PoiSuggestSearcher implements SearchView.OnQueryTextListener, BasePagedResult.ResultListener {
    private static final String TAG = "PoiSuggestSearcher";
    /**
     * Milliseconds before a typed query is searched. It is static, so once any instance sees a
     * tablet, every later instance also uses 3500.
     */
    private static int sDelay = 1000;
    private final MapPoint mCenter;
    private final QueryListener mQueryListener;
    /**
     * Normalized query to its result. Finished results stay cached for repeats and for hasMore,
     * loadMore and sort.
     */
    private HashMap<String, PoiSuggestPagedResult> mCachedResults = new HashMap<>();
    private Timer mTimer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Updated only when a search starts, on a cache hit, or for empty text; it lags behind while a
     * delayed search waits.
     */
    private String mLastQuery;

    public PoiSuggestSearcher(MapPoint center, QueryListener listener) {
        mCenter = center;
        mQueryListener = listener;
        if (MapApplication.isTablet()) {
            sDelay = 3500;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submit listener gets the trimmed text; the search itself uses the normalized form.
        query = SuggestAdapter.trimQuery(query);

        if (mQueryListener != null) {
            mQueryListener.onQuerySubmit(query);
        }
        query(query, true);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        query(newText, false);
        return true;
    }

    private void query(String input, boolean submit) {
        input = SuggestAdapter.trimQuery(input);
        String query = SearchNormalizer.normalize(input);
        // Unchanged normalized text triggers no new search. Two nulls also count as equal.
        if (TextUtils.equals(query, mLastQuery)) {
            return;
        }

        if (mQueryListener != null) {
            mQueryListener.onQueryChange(query);
        }

        searchFor(query, submit);
    }

    private void searchFor(final String query, boolean submit) {
        // Any pending delayed search and the live request are dropped before the new text is
        // handled.
        cancelSchedule();
        cancelSearch();

        // Empty text shows search history instead of suggestions.
        if (TextUtils.isEmpty(query)) {
            mLastQuery = query;
            findHistoryItems();
            return;
        }

        // A hit in the cache is answered immediately with its items. Results cancelled before they
        // finished are dropped.
        PoiSuggestPagedResult cachedResult = mCachedResults.get(query);
        if (cachedResult != null) {
            if (mQueryListener != null) {
                mQueryListener.onQueryFinish(cachedResult.items);
            }
            mLastQuery = query;
            return;
        }
        // Typing waits for a pause. With a 3500 ms tablet delay, a key at 0 ms and another at 2000
        // ms start one search at about 5500 ms.
        if (submit) {
            searchNow(query);
        } else {
            schedule(query);
        }
    }

    private void schedule(final String query) {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run off the main thread, so the search is posted to the main
                // looper.
                mHandler.post(() -> searchNow(query));
            }
        }, sDelay);
    }

    private void searchNow(String query) {
        cancelSearch();

        if (mQueryListener != null) {
            mQueryListener.onQueryRequest(query);
        }

        mLastQuery = query;

        // The constructor already calls begin, so the result only needs caching here.
        PoiSuggestPagedResult poiResult = new PoiSuggestPagedResult(mCenter, query, this);
        mCachedResults.put(query, poiResult);
    }

    private void cancelSchedule() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Null removes every queued callback on this handler, which also drops a delayed search
        // already posted.
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean hasMore(String query) {
        PoiSuggestPagedResult result = mCachedResults.get(query);
        return result != null && result.hasMore();
    }

    public void loadMore(String query) {
        PoiSuggestPagedResult result = mCachedResults.get(query);
        if (result != null) {
            result.nextPage();
        }
    }

    @Override
    public void onBdResult(List<SearchSuggestItem> bdItems) {
    }

    @Override
    public void onLocalResult(List<SearchSuggestItem> localItems) {
    }

    @Override
    public void onResultFinish(List<SearchSuggestItem> bdItems, List<SearchSuggestItem> items) {
        // Only the combined list is passed on; the partial callbacks above are ignored.
        if (mQueryListener != null) {
            mQueryListener.onQueryFinish(items);
        }
    }

    private void cancelSearch() {
        // Cancels only the result for mLastQuery, and uncaches it when it had not finished. A null
        // or unknown key finds nothing.
        PoiSuggestPagedResult result = mCachedResults.get(mLastQuery);
        if (result != null) {
            if (!result.isFinished()) mCachedResults.remove(mLastQuery);
            result.cancel();
        }
    }

    /**
     * Reports an empty-text request, loads history on a background task and delivers it through
     * onQueryFinish.
     */
    public void findHistoryItems() {
        mQueryListener.onQueryRequest("");
        new TaskRunner().executeAsync(new Callable<List<SearchSuggestItem>>() {
            @Override
            public List<SearchSuggestItem> call() throws Exception {
                return History.findAllAsItems(MapApplication.database().historyDao());
            }
        }, items -> mQueryListener.onQueryFinish(items));
    }

    /**
     * Stops the delayed search and the live request; cached results remain.
     */
    public void onDestroy() {
        cancelSchedule();
        cancelSearch();
    }

    /**
     * query must match the normalized cache key; other text does nothing.
     */
    public void sort(String query, double lat, double lng, boolean keepOthers) {
        PoiSuggestPagedResult result = mCachedResults.get(query);
        if (result != null) {
            result.sort(lat, lng, keepOthers);
        }
    }
}
