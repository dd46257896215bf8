/*
 * Builds a five-row outer list with one row per Type constant, where each row is either a title or
 * a nested RecyclerView of parent kinds, child kinds or nearby POIs. Each row's holder is created
 * once and kept in mViewHolders, so the click handlers can reach a row's nested adapter and update
 * it directly. A parent-kind click retitles and refills the child-kind grid. A child-kind click
 * retitles the POI section and starts a search through the owned NearbySearcher, whose results are
 * shown through updatePoiList. The first bind of the POI row clicks the first parent kind, which
 * starts this chain.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.NearbyActivity;
import com.jalroza.rawanyol.ui.NestedRecyclerView;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.QuickAdapter;

import java.util.HashMap;
import java.util.List;

public class NearbyLayoutAdapter extends RecyclerView.Adapter<QuickAdapter.VH> {

    private static final String TAG = NearbyLayoutAdapter.class.getSimpleName();

    /**
     * Column counts for the two kind grids that onBindViewHolder builds.
     */
    private static final int PARENT_KIND_SPAN_COUNT = 4;
    private static final int CHILD_KIND_SPAN_COUNT = 5;

    /**
     * Declaration order is the row order: a row's position, its view type and the constant's
     * ordinal are the same number, so reordering the constants reorders the screen.
     */
    enum Type {
        PARENT_KIND(R.layout.nearby_parent_kind),
        CHILD_KIND_TITLE(R.layout.item_kind_title),
        CHILD_KIND(R.layout.nearby_child_kind),
        POI_TITLE(R.layout.item_kind_title),
        POI(R.layout.nearby_poi);

        public final int layoutId;

        Type(int layoutId) {
            this.layoutId = layoutId;
        }
    }

    private final MapPoint mCenter;
    private final NearbyActivity mNearbyActivity;
    private final RecyclerView mRecyclerView;
    private final NearbySearcher mPoiSearcher;
    /**
     * The parent kind clicked last; onChildKindClicked passes it to the searcher as the parent
     * category.
     */
    private Kind mCurrentParentKind;
    private final SuggestAdapter.ClickListener mPoiClickListener;

    /**
     * One holder per row type. onCreateViewHolder reuses it, so each row is inflated at most once
     * and the click handlers can find it by type.
     */
    private HashMap<Type, QuickAdapter.VH> mViewHolders = new HashMap<>();

    /**
     * Attaches itself as the adapter of recyclerView. The searcher reports to queryListener, not
     * to this adapter.
     */
    public NearbyLayoutAdapter(NearbyActivity activity, RecyclerView recyclerView,
                               MapPoint center, SuggestAdapter.ClickListener poiClickListener,
                               QueryListener queryListener) {
        mCenter = center;
        mNearbyActivity = activity;
        mPoiSearcher = new NearbySearcher(center, queryListener);
        mPoiClickListener = poiClickListener;
        mRecyclerView = recyclerView;
        mRecyclerView.setAdapter(this);
    }

    public NearbyActivity getActivity() {
        return mNearbyActivity;
    }

    /**
     * Retitles the child section with the kind's longer name, has the child grid's adapter reload
     * for kind.id, then tells the activity. Each step returns quietly if its row has no holder
     * yet, so the activity is told only when both rows exist.
     */
    public void onParentKindClicked(Kind kind) {
        mCurrentParentKind = kind;
        QuickAdapter.VH viewHolder = mViewHolders.get(Type.CHILD_KIND_TITLE);
        if (viewHolder == null || !(viewHolder instanceof ChildKindTitleVH)) return;
        ChildKindTitleVH childKindTitleVH = (ChildKindTitleVH) viewHolder;
        childKindTitleVH.setText(R.id.name, kind.getLongerName());

        viewHolder = mViewHolders.get(Type.CHILD_KIND);
        if (viewHolder == null || !(viewHolder instanceof ChildKindVH)) return;
        ChildKindVH childKindVH = (ChildKindVH) viewHolder;
        RecyclerView recyclerView = (RecyclerView) childKindVH.itemView;
        ChildKindAdapter childKindAdapter = (ChildKindAdapter) recyclerView.getAdapter();
        childKindAdapter.updateItems(kind.id);

        mNearbyActivity.onParentKindClicked(kind);
    }

    /**
     * For a recommend kind the search is run with the current parent kind in both arguments.
     * forKind then sees equal ids and uses the parent's recommendQuery() instead of a name.
     */
    public void onChildKindClicked(Kind kind) {
        QuickAdapter.VH viewHolder = mViewHolders.get(Type.POI_TITLE);
        if (viewHolder == null || !(viewHolder instanceof PoiTitleVH)) return;
        PoiTitleVH poiTitleVH = (PoiTitleVH) viewHolder;
        poiTitleVH.setText(R.id.name, kind.getLongerName());

        mPoiSearcher.forKind(kind.isRecommend() ? mCurrentParentKind : kind, mCurrentParentKind);

        mNearbyActivity.onChildKindClicked(kind);
    }

    /**
     * Passes items to the POI list's SuggestAdapter. They are dropped silently if the POI row has
     * no holder yet.
     */
    public void updatePoiList(List<SearchSuggestItem> items) {
        QuickAdapter.VH viewHolder = mViewHolders.get(Type.POI);
        if (viewHolder == null || !(viewHolder instanceof PoiVH)) return;
        PoiVH poiVH = (PoiVH) viewHolder;
        RecyclerView recyclerView = (RecyclerView) poiVH.itemView;
        ((SuggestAdapter) recyclerView.getAdapter()).updateItemList(items);
    }

    /**
     * The inner POI list is tried first. Because of short-circuiting, the outer list is scrolled
     * only when AppUtil.scrollToTop returns false for the inner one. The result is true if either
     * call returns true.
     */
    public boolean scrollToTop() {
        QuickAdapter.VH viewHolder = mViewHolders.get(Type.POI);
        if (viewHolder == null || !(viewHolder instanceof PoiVH)) return false;
        PoiVH poiVH = (PoiVH) viewHolder;
        RecyclerView poiList = (RecyclerView) poiVH.itemView;
        return AppUtil.scrollToTop(poiList) || AppUtil.scrollToTop(mRecyclerView);
    }

    public void onDestroy() {
        if (mPoiSearcher != null) mPoiSearcher.onDestroy();
    }

    public boolean poiSearcherHasMore(String query) {
        return mPoiSearcher != null && mPoiSearcher.hasMore(query);
    }

    public void poiSearcherLoadMore(String query) {
        if (mPoiSearcher != null)
            mPoiSearcher.loadMore(query);
    }

    public void poiSearcherSort(String query, double lat, double lon, boolean near) {
        if (mPoiSearcher != null)
            mPoiSearcher.sort(query, lat, lon, near);
    }

    /**
     * The query the searcher last served or requested; callers pass it back to the hasMore,
     * loadMore and sort methods as the cache key.
     */
    public String getPoiQuery() {
        return mPoiSearcher == null ? null : mPoiSearcher.getLastQuery();
    }

    @NonNull
    @Override
    public QuickAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the position, so viewType is a Type ordinal and indexes
        // Type.values() directly.
        Type type = Type.values()[viewType];
        QuickAdapter.VH viewHolder = mViewHolders.get(type);
        // A cached holder is returned as is, so RecyclerView gets the same instance for a type
        // every time.
        if (viewHolder == null) {
            if (type == Type.PARENT_KIND) viewHolder = ParentKindVH.get(parent, type.layoutId);
            if (type == Type.CHILD_KIND) viewHolder = ChildKindVH.get(parent, type.layoutId);
            if (type == Type.POI) viewHolder = PoiVH.get(parent, type.layoutId);
            if (type == Type.CHILD_KIND_TITLE)
                viewHolder = ChildKindTitleVH.get(parent, type.layoutId);
            if (type == Type.POI_TITLE) viewHolder = PoiTitleVH.get(parent, type.layoutId);
            mViewHolders.put(type, viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull QuickAdapter.VH viewHolder, int position) {
        // The position maps straight to a Type because there is exactly one row per constant.
        Type type = Type.values()[position];
        // Title rows are not RecyclerViews and need no binding here; their text is set by the
        // click handlers.
        if (!(viewHolder.itemView instanceof RecyclerView)) {
            return;
        }
        QuickAdapter adapter = null;
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView;
        // A row bound again (scrolled out and back) keeps its list and the user's choices.
        if (recyclerView.getAdapter() != null) {
            return;
        }
        LinearLayoutManager layoutManager = null;
        switch (type) {
            case PARENT_KIND:
                layoutManager = new GridLayoutManager(mNearbyActivity, PARENT_KIND_SPAN_COUNT);
                adapter = new ParentKindAdapter(mNearbyActivity.getDatabase().kindDao(), this);
                break;
            case CHILD_KIND:
                layoutManager = new GridLayoutManager(mNearbyActivity, CHILD_KIND_SPAN_COUNT);
                adapter = new ChildKindAdapter(mNearbyActivity.getDatabase().kindDao(), this);
                break;
            case POI:
                // Gives a NestedRecyclerView POI list a reference to the outer list.
                if (recyclerView instanceof NestedRecyclerView)
                    ((NestedRecyclerView) recyclerView).setParentRecyclerView(mRecyclerView);
                layoutManager = new LinearLayoutManager(mNearbyActivity);
                adapter = SuggestAdapter.initFor(mNearbyActivity, recyclerView, mPoiClickListener)
                        .setFrom(mCenter);
                // Added only on the first bind, because later binds return early, so dividers do
                // not pile up.
                recyclerView.addItemDecoration(new DividerItemDecoration(mNearbyActivity, DividerItemDecoration.VERTICAL));
                break;
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Waits until the POI row, the last nested list, is first bound before clicking the first
        // parent kind, so whatever that click starts finds the rows set up. Relies on the PARENT_KIND
        // holder already existing; a null from get() would throw here.
        if (type == Type.POI) {
            ParentKindAdapter parentKindAdapter = (ParentKindAdapter) ((RecyclerView) mViewHolders.get(Type.PARENT_KIND).itemView).getAdapter();
            parentKindAdapter.clickFirst();
        }
    }

    /**
     * Fixed row count of one per Type constant.
     */
    @Override
    public int getItemCount() {
        return Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class PoiTitleVH extends QuickAdapter.VH {

        private PoiTitleVH(View itemView) {
            super(itemView);
        }

        public static PoiTitleVH get(ViewGroup parent, @LayoutRes int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            Font.get(parent.getContext()).setFontRecursive((ViewGroup) itemView);
            return new PoiTitleVH(itemView);
        }
    }

    static class ChildKindTitleVH extends QuickAdapter.VH {

        private ChildKindTitleVH(View itemView) {
            super(itemView);
        }

        public static ChildKindTitleVH get(ViewGroup parent, @LayoutRes int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            Font.get(parent.getContext()).setFontRecursive((ViewGroup) itemView);
            return new ChildKindTitleVH(itemView);
        }
    }

    static class PoiVH extends QuickAdapter.VH {

        private PoiVH(View itemView) {
            super(itemView);
        }

        public static PoiVH get(ViewGroup parent, @LayoutRes int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new PoiVH(itemView);
        }
    }

    static class ChildKindVH extends QuickAdapter.VH {

        private ChildKindVH(View itemView) {
            super(itemView);
        }

        public static ChildKindVH get(ViewGroup parent, @LayoutRes int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new ChildKindVH(itemView);
        }
    }

    static class ParentKindVH extends QuickAdapter.VH {

        private ParentKindVH(View itemView) {
            super(itemView);
        }

        public static ParentKindVH get(ViewGroup parent, @LayoutRes int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new ParentKindVH(itemView);
        }
    }
}
