/*
 * Shows places around a center point that `start()` packs into the Intent and `getIntentData()`
 * reads back. `onCreate` builds a fake search box that opens `NearbySuggestActivity`, and a
 * snapping list driven by `NearbyLayoutAdapter`. The adapter reports item clicks to
 * `MyClickListener` and search progress to `MyQueryListener`. Those two listeners open detail or
 * route screens, and pass paging and sorting back into the adapter. The adapter's own POI query,
 * not typed text, supplies the search term.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.suggest.NearbyLayoutAdapter;
import com.jalroza.rawanyol.ui.suggest.QueryListener;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;

import java.util.List;

public class NearbyActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final String TAG = "NearbyActivity";
    private static final String EXT_CENTER_SUFFIX = "_CENTER";

    private int mCityCode;
    private String mCity;
    private QueryListener mQueryListener;

    private boolean mIsParentFirstClicked = true;
    private boolean mIsChildFirstClicked = true;
    private NearbyLayoutAdapter mLayoutAdapter;
    private MapPoint mCenter;
    private RecyclerView mLayout;

    @Override
    void getIntentData() {
        // The suffix must match the one `start()` uses with `putInto`. The next two lines
        // dereference the result and its `getZh()` record, so the Intent must carry a center.
        mCenter = MapPoint.get(getIntent(), EXT_CENTER_SUFFIX);
        mCityCode = mCenter.getZh().getCityCode();
        mCity = mCenter.getZh().getCity();
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    public boolean needLocationAndGps() {
        return true;
    }

    public static void start(Activity activity, MapPoint center) {
        final Intent intent = new Intent(activity, NearbyActivity.class);
        center.putInto(intent, EXT_CENTER_SUFFIX);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips all view setup and leaves `mLayoutAdapter` null, which is why
        // `onDestroy` and `onBackPressed` check it.
        if (!isOnCreateOk()) return;

        final AwesomeTextView fake = findViewById(R.id.search_fake);
        // The name comes from the `getUg()` or `getZh()` record, depending on `isUg()`.
        final String name = Util.flatten((MapApplication.getStatic().isUg() ? mCenter.getUg() : mCenter.getZh()).getName());
        // Only in `isUg()` mode is a space put between the name and the nearby label; otherwise
        // they are joined directly, e.g. "X" + label.
        fake.setText((MapApplication.getStatic().isUg() ? name + " " : name) + getString(R.string._nearby));

        fake.setOnClickListener(this);

        mQueryListener = new MyQueryListener();

        mLayout = findViewById(com.baidu.navisdk.embed.R.id.layout);
        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(this);
        // Scrolling settles with an item's start edge aligned to the list start, and decelerates
        // into place.
        layoutManager.setSnapType(SnapType.START);
        layoutManager.setSnapInterpolator(new DecelerateInterpolator());
        mLayout.setLayoutManager(layoutManager);
        // The adapter receives both listeners, which route its clicks and query results back into
        // this activity.
        mLayoutAdapter = new NearbyLayoutAdapter(this, mLayout, mCenter, new MyClickListener(), mQueryListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLayoutAdapter != null) mLayoutAdapter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_fake) {
            NearbySuggestActivity.start(this, mCenter);
        }
    }

    public void onBackPressed() {
        // Back first asks the adapter to scroll to the top; the screen closes only when
        // `scrollToTop()` returns false.
        if (mLayoutAdapter != null && mLayoutAdapter.scrollToTop()) return;
        super.onBackPressed();
    }

    public void onParentKindClicked(Kind kind) {
        // The first parent-kind click only clears the flag; each later one smooth-scrolls the list
        // to position 1.
        if (mIsParentFirstClicked) {
            mIsParentFirstClicked = false;
        } else {
            mLayout.smoothScrollToPosition(1);
        }
    }

    public void onChildKindClicked(Kind kind) {
        // Same first-click rule as the parent kinds, but later clicks scroll to position 3.
        if (mIsChildFirstClicked) {
            mIsChildFirstClicked = false;
        } else {
            mLayout.smoothScrollToPosition(3);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby;
    }

    public MapPoint getCenter() {
        return mCenter;
    }

    /**
     * Handles item clicks from the adapter. Its paging and sorting calls read the query from
     * `mLayoutAdapter` and forward to the adapter's POI searcher.
     */
    class MyClickListener implements SuggestAdapter.ClickListener {

        @Override
        public void onTitleClicked(SearchSuggestItem item, int position) {
            PoiDetailActivity.start(NearbyActivity.this, mCenter, item.getMapPoint());
        }

        @Override
        public void onActionClicked(SearchSuggestItem item, int position) {
            // POI items open a route from the center. Other item types fall back to the title
            // action.
            if (item.getType() == SearchSuggestItem.Type.POI) {
                LineActivity.startFor(NearbyActivity.this, mCenter, item.getMapPoint(), true);
            } else {
                onTitleClicked(item, position);
            }
        }

        @Override
        public CharSequence getQuery() {
            return mLayoutAdapter.getPoiQuery();
        }

        @Override
        public void onScrollForMore() {
            String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) return;

            // Loading is shown only when more pages exist. `MyQueryListener.onQueryFinish` hides
            // it again.
            if (mLayoutAdapter.poiSearcherHasMore(query)) {
                showLoading();
                mLayoutAdapter.poiSearcherLoadMore(query);
            }
        }

        @Override
        public void onClearHistoryClicked() {

        }

        @Override
        public void onDragging() {

        }

        @Override
        public void onSortClicked(boolean enable) {
            String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) return;

            // Sorting is relative to the center's latitude and longitude, with `enable` passed
            // through.
            mLayoutAdapter.poiSearcherSort(query, mCenter.getLat(), mCenter.getLon(), enable);

        }
    }

    /**
     * Only request and finish matter here: the request shows loading, and the finish hides it and
     * replaces the POI list. Change and submit events are ignored.
     */
    class MyQueryListener implements QueryListener {

        @Override
        public void onQueryChange(String newText) { }

        @Override
        public void onQuerySubmit(String query) { }

        @Override
        public void onQueryRequest(String query) {
            showLoading();
        }

        @Override
        public void onQueryFinish(List<SearchSuggestItem> items) {
            hideLoading();

            mLayoutAdapter.updatePoiList(items);
        }

        @Override
        public Activity getActivity() {
            return NearbyActivity.this;
        }
    }
}
