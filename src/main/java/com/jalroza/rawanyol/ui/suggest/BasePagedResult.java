/*
 * Runs one paged search as two halves, a local task run on a TaskRunner and a second search that
 * subclasses start in initBdSearch, and merges each page of both into the items list. begin() must
 * come first, since it creates the pagers and the items list that hasMore, nextPage,
 * combineIfBothReady and sort use. Each half clears its finished flag when it starts.
 * combineIfBothReady merges only once both flags are set again, puts local results first, notifies
 * the listener and drops the per-page results.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.SimpleTreeMap;
import com.jalroza.rawanyol.util.TaskRunner;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class BasePagedResult {
    private static final String TAG = "BasePagedResult";
    protected final String query;
    protected final MapPoint center;
    protected List<SearchSuggestItem> localResult;
    protected List<SearchSuggestItem> bdResult;
    protected List<SearchSuggestItem> items;
    protected Pager bdPager;
    protected Pager localPager;
    protected TaskRunner localBaiduTaskRunner;
    protected ResultListener resultListener;
    protected boolean isUg;
    protected boolean isLocalSearchFinished;
    protected boolean isBdSearchFinished;
    /**
     * Set by LocalBaidupoiSearchTask on the first page: the shortened query's words, and in
     * tempQuery the word run last tried, which later pages repeat.
     */
    String[] keywords;
    String tempQuery;

    interface ResultListener {
        void onResultFinish(List<SearchSuggestItem> newItems, List<SearchSuggestItem> allItems);

        void onBdResult(List<SearchSuggestItem> bdResult);

        void onLocalResult(List<SearchSuggestItem> localResult);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Page state shared with the search tasks, which fill in totalCount; -1 means not yet counted.
     */
    public static class Pager {
        public int pageSize;
        public int totalCount;
        public int currentPage;

        public Pager(int pageSize) {
            this.pageSize = pageSize;
            totalCount = -1;
            currentPage = 1;
        }

        /**
         * False while uncounted, since getTotalPage is then -1; 45 items at 20 per page make 3
         * pages, so pages 1 and 2 have more.
         */
        public boolean hasMore() {
            return currentPage < getTotalPage();
        }

        private int getTotalPage() {
            double d = (double) totalCount / (double) pageSize;
            return d < 0 ? -1 : (int) Math.ceil(d);
        }

        public int getOffset() {
            return (currentPage - 1) * pageSize;
        }

        /**
         * On page 3 of 45 items this steps back to page 2 and sets totalCount to 40, leaving 2
         * pages so hasMore turns false; a total of one page or less keeps its count.
         */
        public void setPreviousAsLastPage() {
            if (currentPage > 1) {
                currentPage--;
            }

            if (getTotalPage() > 1) { // not set to one page
                totalCount = currentPage * pageSize;
            }
        }

        @Override
        public String toString() {
            return "Pager{" +
                    "pageSize=" + pageSize +
                    ", totalCount=" + totalCount +
                    ", currentPage=" + currentPage +
                    '}';
        }
    }

    public BasePagedResult(MapPoint center, String query, ResultListener resultListener) {
        this.center = center;
        this.query = query;
        this.resultListener = resultListener;
        // Both flags start set so isFinished holds before any search runs.
        isUg = Translator.isUg(query);
        isLocalSearchFinished = true;
        isBdSearchFinished = true;
    }


    public BasePagedResult begin() {
        initPagers();
        if (shouldBeginLocalSearch()) {
            beginLocalSearch();
        }
        beginBdSearch();
        return this;
    }

    protected void initPagers() {
        items = new ArrayList<>();
        bdPager = new Pager(20);
        localPager = new Pager(20);
    }

    protected boolean shouldBeginLocalSearch() {
        return true;
    }

    public boolean hasMore() {
        return bdPager.hasMore() || localPager.hasMore();
    }


    /**
     * Only halves whose pager has more advance; a stopped half keeps its flag set, so the merge
     * then waits on the other half alone.
     */
    public void nextPage() {
        if (bdPager.hasMore()) {
            bdPager.currentPage++;
            beginBdSearch();
        }
        if (localPager.hasMore()) {
            localPager.currentPage++;
            beginLocalSearch();
        }
    }

    protected void beginLocalSearch() {
        isLocalSearchFinished = false;

        localBaiduTaskRunner = new TaskRunner();
        localBaiduTaskRunner.executeAsync(newLocalBaiduSearchTask(), localResult -> {
            this.localResult = localResult;
            isLocalSearchFinished = true;

            if (resultListener != null) {
                resultListener.onLocalResult(this.localResult);
            }
            // Runs after the flag is set, so if the other half is already done this call does the
            // merge.
            combineIfBothReady();
        });
    }

    protected synchronized void combineIfBothReady() {
        if (isFinished()) {
            List<SearchSuggestItem> newItems = new ArrayList<>();
            if (localResult != null) {
                newItems.addAll(localResult);
            }
            if (bdResult != null) {
                newItems.addAll(bdResult);
            }
            // The sorter entry goes in only after the last page and only if the list is non-empty
            // overall, so it ends the list.
            if (shouldAppendSorter() && items.size() + newItems.size() > 0) {
                if (!hasMore()) {
                    newItems.add(new SearchSuggestItem(SearchSuggestItem.Type.BOTTOM_SORTER, MapPoint.newDaBaza()));
                }
            }

            items.addAll(newItems);
            if (resultListener != null) {
                resultListener.onResultFinish(newItems, items);
            }
            // Cleared so a later merge, such as when only one half pages on, does not re-add this
            // page.
            localResult = null;
            bdResult = null;
        }
    }

    /** Both sides of the last page have answered, or never ran. */
    public boolean isFinished() {
        return isLocalSearchFinished && isBdSearchFinished;
    }

    protected void beginBdSearch() {
        if (!isUg) { // maybe Chinese
            isBdSearchFinished = false;
            initBdSearch();
        }
    }

    public void cancel() {
        if (localBaiduTaskRunner != null) {
            localBaiduTaskRunner.cancel();
            localBaiduTaskRunner = null;
        }
        destroyBdSearch();
    }

    protected abstract void destroyBdSearch();

    protected boolean shouldAppendSorter() {
        return true;
    }

    protected abstract Callable<List<SearchSuggestItem>> newLocalBaiduSearchTask();

    protected abstract void initBdSearch();

    /**
     * Reorders items by the Integer key BDConverter gives each for the given point, reversed when
     * descending, and puts a trailing sorter entry back at the end; the listener gets the full
     * list as both arguments.
     */
    public void sort(double northLat, double eastLng, boolean ascending) {
        if (items.size() == 0) {
            return;
        }
        SearchSuggestItem bottom = items.get(items.size() - 1);
        SimpleTreeMap<Integer, SearchSuggestItem> treeMap = new SimpleTreeMap<>();
        BDConverter.addSuggestItemsWithDistance(new LatLng(northLat, eastLng), treeMap, items);
        items.clear();
        List<SearchSuggestItem> values = treeMap.getValues();
        if (!ascending) {
            Collections.reverse(values);
        }
        items.addAll(values);
        if (bottom.getType() == SearchSuggestItem.Type.BOTTOM_SORTER) {
            // the sorter item keeps the chosen direction in its city code
            bottom.getMapPoint().getZh().setCityCode(ascending ? 1 : 2);
            items.add(bottom);
        }

        if (resultListener != null) {
            resultListener.onResultFinish(items, items);
        }
    }
}
