/*
 * Turns search-box text into nearby suggestion lists. Each edit is trimmed and normalized, skipped
 * if it equals the last searched query, and otherwise answered from history (empty text), from a
 * per-query cache, or by a new NearbySuggestPagedResult. Typing is debounced through a Timer whose
 * task posts to the main looper, while a submit searches at once. mLastQuery names the result that
 * cancelSearch stops, so each new search first clears the pending timer and that result. Only
 * merged results reach the QueryListener, through onResultFinish.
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

public class NearbySuggestSearcher implements SearchView.OnQueryTextListener, BasePagedResult.ResultListener {
    private static final String TAG = "NearbySuggestSearcher";
    /**
     * Delay in milliseconds; it is static, so the tablet value set by any constructor stays in
     * force for every instance created afterwards.
     */
    private static int sDelay = 1000;
    private final MapPoint mCenter;
    private final QueryListener mQueryListener;
    /**
     * Keyed by normalized query text. Finished entries stay, so repeated queries and hasMore,
     * loadMore and sort reuse them.
     */
    private HashMap<String, NearbySuggestPagedResult> mCachedResults = new HashMap<>();
    private Timer mTimer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when a search really starts, on a cache hit, or for empty text. While a delayed
     * search is pending, it still holds the previous query.
     */
    private String mLastQuery;

    public NearbySuggestSearcher(MapPoint center, QueryListener listener) {
        mCenter = center;
        mQueryListener = listener;
        if (MapApplication.isTablet()) {
            sDelay = 2500;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // onQuerySubmit receives the trimmed text, while the search itself uses the normalized
        // form.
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
        // Equal normalized text means there is nothing new to search. TextUtils.equals also treats
        // two nulls as equal.
        if (TextUtils.equals(query, mLastQuery)) {
            return;
        }

        if (mQueryListener != null) {
            mQueryListener.onQueryChange(query);
        }

        searchFor(query, submit);
    }

    private void searchFor(final String query, boolean submit) {
        // Both are cleared first so a stale timer or request cannot answer for the new text.
        cancelSchedule();
        cancelSearch();

        if (TextUtils.isEmpty(query)) {
            mLastQuery = query;
            findHistoryItems();
            return;
        }

        // A cached query is answered with the items it holds, without a new request. Only entries
        // cancelled before they finished are removed from the cache.
        NearbySuggestPagedResult cachedResult = mCachedResults.get(query);
        if (cachedResult != null) {
            if (mQueryListener != null) {
                mQueryListener.onQueryFinish(cachedResult.items);
            }
            mLastQuery = query;
            return;
        }
        // A submit skips the delay. For typing with a 1000 ms delay, keys at 0, 300 and 600 ms
        // give one search, for the last text, at about 1600 ms.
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
                // The TimerTask runs on the timer's own thread, so the search is posted to the
                // main looper instead.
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

        NearbySuggestPagedResult nearbyResult = new NearbySuggestPagedResult(mCenter, query, this);
        // The result is started, then cached under its query, so returning to this text reuses it.
        nearbyResult.begin();
        mCachedResults.put(query, nearbyResult);
    }

    private void cancelSchedule() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Null clears every callback queued on this handler, including a delayed search already
        // posted by schedule.
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean hasMore(String query) {
        NearbySuggestPagedResult result = mCachedResults.get(query);
        return result != null && result.hasMore();
    }

    public void loadMore(String query) {
        NearbySuggestPagedResult result = mCachedResults.get(query);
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

    /**
     * Only the merged list is forwarded; the partial Baidu and local callbacks above are ignored.
     */
    @Override
    public void onResultFinish(List<SearchSuggestItem> bdItems, List<SearchSuggestItem> items) {
        if (mQueryListener != null) {
            mQueryListener.onQueryFinish(items);
        }
    }

    public void cancelSearch() {
        // Only the mLastQuery entry is touched. An unfinished result is uncached so it is fetched
        // again later, while a finished one keeps its items.
        NearbySuggestPagedResult result = mCachedResults.get(mLastQuery);
        if (result != null) {
            if (!result.isFinished()) mCachedResults.remove(mLastQuery);
            result.cancel();
        }
    }

    /**
     * Announces an empty-text request, reads history items on a background task and hands them to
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
     * Stops any delayed search and the current request; cached results are kept.
     */
    public void onDestroy() {
        cancelSchedule();
        cancelSearch();
    }

    /**
     * query must be the normalized key used by the cache; unknown text does nothing.
     */
    public void sort(String query, double lat, double lng, boolean keepOthers) {
        NearbySuggestPagedResult result = mCachedResults.get(query);
        if (result != null) {
            result.sort(lat, lng, keepOthers);
        }
    }
}
