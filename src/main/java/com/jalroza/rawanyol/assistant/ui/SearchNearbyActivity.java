/*
 * Searches Baidu POIs by keyword around a coordinate passed in by start, and lists the results
 * with their distances. start packs the location title and coordinates into intent extras, and
 * getIntentData reads them back into fields that initViews and the search use. A search starts
 * from the keyboard's search action or the search button. Each search replaces the previous
 * PoiSearch, converts the results to suggest items, and passes them through BDConverter into a
 * SimpleTreeMap before handing its values to the adapter. Tapping a POI opens MapsDialogFragment
 * for it, and onDestroy releases the last PoiSearch.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.suggest.BasePagedResult;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.ui.suggest.SimpleBdPoiResultListener;
import com.jalroza.rawanyol.util.SimpleTreeMap;

import java.util.ArrayList;

public class SearchNearbyActivity extends BaseCompatActivity implements View.OnClickListener {
    private double mLon, mLat;
    private String mLocationTitle;
    private SuggestAdapter mAdapter;
    private EditText mSearchInput;
    private PoiSearch mPoiSearch;
    /**
     * Page size 20 is sent as pageCapacity, and currentPage minus one is sent as pageNum.
     */
    protected BasePagedResult.Pager bdPager = new BasePagedResult.Pager(20);

    private static final String KEY_LOCATION_TITLE = "locTitle",
            KEY_LON = "lon", KEY_LAT = "lat";
    public static void start(Activity activity, String locTitle, double lon, double lat) {
        Intent intent = new Intent(activity, SearchNearbyActivity.class);
        intent.putExtra(KEY_LOCATION_TITLE, locTitle);
        intent.putExtra(KEY_LON, lon);
        intent.putExtra(KEY_LAT, lat);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        mLocationTitle = intent.getStringExtra(KEY_LOCATION_TITLE);
        // Missing coordinates default to 0.
        mLon = intent.getDoubleExtra(KEY_LON, 0);
        mLat = intent.getDoubleExtra(KEY_LAT, 0);
    }

    void initViews() {
        mSearchInput = findViewById(R.id.search_input);
        // The hint is the location title followed by the "nearby" string, separated by a space.
        mSearchInput.setHint(mLocationTitle + " " + getString(R.string._nearby));
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Other actions are left to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleSearch();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.search_button).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        mAdapter = SuggestAdapter.initFor(this, (RecyclerView) findViewById(R.id.list), new MyClickListener())
                .setFrom(new MapPoint(mLocationTitle, mLat, mLon));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.search_button) {
            handleSearch();
        }
    }

    void handleSearch() {
        hideKeyboard(mSearchInput);
        mSearchInput.clearFocus();
        // Appending "" turns the Editable into a String. An empty or whitespace-only query starts
        // no search.
        String query = (mSearchInput.getText() + "").trim();
        if (!TextUtils.isEmpty(query)) {
            bdSearch(query);
        }
    }

    private void hideKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    private void bdSearch(String query) {
        // The callback below captures this point and uses it as the origin for distances.
        LatLng latLng = new LatLng(mLat, mLon);
        // Only one PoiSearch is held at a time: the previous one is destroyed before a new one
        // replaces it.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        PoiSearch poiSearch = PoiSearch.newInstance();
        mPoiSearch = poiSearch;
        poiSearch.setOnGetPoiSearchResultListener(new SimpleBdPoiResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                bdPager.totalCount = poiResult.getTotalPoiNum();
                ArrayList<SearchSuggestItem> suggestItems = new ArrayList<>();
                // With zero results the list stays empty, so the adapter is cleared of the earlier
                // results.
                if (bdPager.totalCount > 0) {
                    for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                        // Entries that are null or have no location are skipped, because
                        // toMapPoint reads location's fields.
                        if (poiInfo != null) {
                            if (poiInfo.location != null) {
                                suggestItems.add(new SearchSuggestItem(SearchSuggestItem.Type.POI, toMapPoint(poiInfo)));
                            }
                        }
                    }
                }
                SimpleTreeMap<Integer, SearchSuggestItem> items = new SimpleTreeMap<>();
                BDConverter.addSuggestItemsWithDistance(latLng,items, suggestItems);
                // The adapter receives the items in the map's order.
                mAdapter.updateItemList(items.getValues());
            }
        });

        PoiNearbySearchOption o = new PoiNearbySearchOption()
                .location(latLng)
                .pageCapacity(bdPager.pageSize)
                .pageNum(bdPager.currentPage - 1)
                .radius(30000)
                .keyword(getQuery());
        poiSearch.searchNearby(o);
    }

    private MapPoint toMapPoint(PoiInfo poiInfo) {
        // The two null slots and the argument order follow MapPoint's constructor: name, latitude,
        // longitude, address, city, then area.
        return new MapPoint(poiInfo.name, poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.address,
                poiInfo.city, null, poiInfo.area, null);
    }

    class MyClickListener implements SuggestAdapter.ClickListener {

        @Override
        public void onTitleClicked(SearchSuggestItem searchSuggestItem, int pos) {
            // Only POI items react. onActionClicked routes them here too.
            if (searchSuggestItem.getType() == SearchSuggestItem.Type.POI) {
                showNaviChooser(searchSuggestItem.getMapPoint());
            }
        }

        @Override
        public void onActionClicked(SearchSuggestItem searchSuggestItem, int pos) {
            if (searchSuggestItem.getType() == SearchSuggestItem.Type.POI) {
                onTitleClicked(searchSuggestItem, pos);
            }
        }

        @Override
        public CharSequence getQuery() {
            return SearchNearbyActivity.this.getQuery();
        }

        @Override
        public void onScrollForMore() {
            String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) {
            }
        }

        @Override
        public void onDragging() {
            // Dragging the list takes focus away from the search input.
            mSearchInput.clearFocus();
        }

        @Override
        public void onSortClicked(boolean isDistanceFromNear2Far) {
            //do nothing
            if (TextUtils.isEmpty(getQuery().toString())) {

            }
        }

        @Override
        public void onClearHistoryClicked() {
        }
    }

    String getQuery() {
        return SuggestAdapter.trimQuery(mSearchInput.getText().toString());
    }

    void showNaviChooser(MapPoint mapPoint) {
        // The dialog is fed from the point's getZh data, with longitude before latitude as showFor
        // expects.
        MapPoint.Data data = mapPoint.getZh();
        MapsDialogFragment.showFor(this, data.getName(), data.getLon(), data.getLat(), data.getAddress());
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            // Cleared so that the reference is not used after destruction.
            mPoiSearch = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ra_activity_search_nearby;
    }

}
