/*
 * Runs a keyword search for places near a center point, with optional voice and tablet keyboard
 * input. `start()` writes the center and an optional keyword into the Intent, and
 * `getIntentData()` reads them. `onCreate` connects a `NearbySuggestSearcher` to
 * `MyQueryListener`, wraps the `SearchView` in `SuggestSearchUI`, and binds a `SuggestAdapter` to
 * `MyClickListener`. Results flow from the searcher through `onQueryFinish` into the adapter.
 * Clicks, paging, sorting and speech results feed back into the searcher or the search box.
 * `reportKeyword` stores each non-empty query in history and queues it to `Reporter`.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.History;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.keyboard.TBKeyboardManager;
import com.jalroza.rawanyol.keyboard.TBKeyboardView;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.suggest.NearbySuggestSearcher;
import com.jalroza.rawanyol.ui.suggest.QueryListener;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import com.jalroza.rawanyol.ui.suggest.SuggestSearchUI;
import com.jalroza.rawanyol.util.media.MicActivity;
import com.jalroza.rawanyol.util.media.MicGroup;
import com.jalroza.rawanyol.util.media.MicOnTouchListener;
import com.jalroza.rawanyol.util.media.Recorder;
import com.jalroza.rawanyol.util.server.ReportablePoi;
import com.jalroza.rawanyol.util.server.reporter.Reporter;
import com.jalroza.rawanyol.util.translator.AsrNormalizer;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.List;

public class NearbySuggestActivity extends BaseCompatActivity implements View.OnClickListener, MicActivity {

    private static final String TAG = "NearbySuggestActivity";
    private static final String EXT_CENTER_SUFFIX = "_CENTER";
    /**
     * The keyword key is built from the `MapApplication.EXT_` prefix, while the center key is a
     * suffix handed to `MapPoint`.
     */
    private static final String EXT_KEYWORD_SUFFIX = MapApplication.EXT_ + "KEYWORD";

    private MapPoint mCenter;
    private String mDefaultKeyword;
    private MyQueryListener mQueryListener;
    private View mMyLocationButton;
    private View mFromFavoritesButton;
    private View mFromMap;
    private EditText mSearchInput;

    private TBKeyboardManager mKeyboardManager;
    private TBKeyboardView mKeyboardView;
    private NearbySuggestSearcher mSearcher;
    private SuggestSearchUI mSuggestSearchUI;
    private SuggestAdapter mAdapter;
    private ViewGroup mTopSelectors;

    @Override
    void getIntentData() {
        final Intent intent = getIntent();
        mCenter = MapPoint.get(intent, EXT_CENTER_SUFFIX);
        // The two-argument `start()` passes a null keyword, so this is null in that case, and
        // `onCreate` then loads history instead of running a search.
        mDefaultKeyword = intent.getStringExtra(EXT_KEYWORD_SUFFIX);
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    public boolean needLocationAndGps() {
        return true;
    }

    public static void start(Activity activity, MapPoint center) {
        start(activity, center, null);
    }

    public static void start(Activity activity, MapPoint center, String keyword) {
        final Intent intent = new Intent(activity, NearbySuggestActivity.class);
        center.putInto(intent, EXT_CENTER_SUFFIX);
        intent.putExtra(EXT_KEYWORD_SUFFIX, keyword);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An early return leaves the searcher, adapter and recorder unset; `onDestroy` null-checks
        // the searcher and recorder for this reason.
        if (!isOnCreateOk()) return;

        mTopSelectors = findViewById(R.id.top_selectors);
        mMyLocationButton = mTopSelectors.findViewById(R.id.my_location);
        mFromFavoritesButton = mTopSelectors.findViewById(R.id.from_favorites);
        mFromMap = mTopSelectors.findViewById(R.id.from_map);
        mMyLocationButton.setOnClickListener(this);
        mFromFavoritesButton.setOnClickListener(this);
        mFromMap.setOnClickListener(this);

        mQueryListener = new MyQueryListener();
        // The searcher is created before `SuggestSearchUI` because that object takes it as its
        // query backend.
        mSearcher = new NearbySuggestSearcher(mCenter, mQueryListener);
        final SearchView search = findViewById(R.id.search_input);
        final String name = Util.flatten((MapApplication.getStatic().isUg() ? mCenter.getUg() : mCenter.getZh()).getName());
        search.setQueryHint((MapApplication.getStatic().isUg() ? name + " " : name) + getString(R.string._nearby));
        // The `SearchView`'s inner `EditText` is found through `com.p.indicator.R`, so the hint
        // color and keyboard code can work on it directly.
        mSearchInput = search.findViewById(com.p.indicator.R.id.search_src_text);
        mSearchInput.setHintTextColor(Color.LTGRAY);

        mSuggestSearchUI = new SuggestSearchUI(search, findViewById(com.p.indicator.R.id.search_button), mSearcher);

        // `mKeyboardManager` and `mKeyboardView` exist only on tablets. `showUgKeyboard` uses the
        // manager unguarded, which relies on the `kb_ug` and `kb_zh` listeners being attached only
        // in this branch.
        if (MapApplication.isTablet()) {
            mKeyboardView = findViewById(R.id.keyboard_view);
            mKeyboardManager = new TBKeyboardManager(this,
                    mSearchInput, mKeyboardView,
                    R.xml.ug, R.xml.ug_shift, R.xml.en);
            findViewById(R.id.kb_ug).setOnClickListener(this);
            findViewById(R.id.kb_zh).setOnClickListener(this);
        }

        mAdapter = SuggestAdapter.initFor(this, findViewById(R.id.suggest_list), new MyClickListener())
            .setFrom(mCenter);

        // Without a keyword the list starts with history items. With one, the keyword is placed in
        // the search box with the flag set to true.
        if (mDefaultKeyword == null) mSearcher.findHistoryItems();
        else mSuggestSearchUI.setQuery(mDefaultKeyword, true);

        mMicGroup = new MicGroup(this);
        mMicGroup.moveMicUp(this, -63);
        mMicOnTouchListener = new MicOnTouchListener(this, 100, 500);
        mMicGroup.mic.setOnTouchListener(mMicOnTouchListener);
        // The recorder handler shares the same touch listener set on the mic.
        mRecorder = new Recorder(new SimpleRecorderHandler(this, mMicOnTouchListener));
    }

    private void focusSearch() {
        // On tablets the system keyboard is set up first and then replaced by the custom keyboard.
        showZhKeyboard();
        if (MapApplication.isTablet()) showUgKeyboard();
    }

    private void showUgKeyboard() {
        // Hiding the system soft input, then attaching the custom keyboard listeners, makes the
        // custom view the only input path.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mKeyboardManager.setListeners();
        final int inputType = mSearchInput.getInputType();
        // With `TYPE_NULL` in place, the synthetic touch gives the field focus without opening the
        // system keyboard. The original input type is restored only afterwards.
        mSearchInput.setInputType(InputType.TYPE_NULL);
        triggerTouchEvent(mSearchInput);
        mSearchInput.setInputType(inputType);
    }

    private void showZhKeyboard() {
        // On tablets this hides the custom keyboard, detaches its listeners, and re-enables the
        // system keyboard on focus before requesting it. On all devices it ends by focusing the
        // search UI.
        if (MapApplication.isTablet()) {
            mKeyboardManager.hideKeyboardView();
            mKeyboardManager.clearListener();
            mSuggestSearchUI.clearFocus();
            mSearchInput.setShowSoftInputOnFocus(true);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .showSoftInput(mSearchInput, 0);
            mSearchInput.requestFocus();
        }
        mSuggestSearchUI.requestFocus();
    }

    // Sends a touch-down to the input so it takes focus without the system keyboard
    private void triggerTouchEvent(EditText editText) {
        final long downTime = SystemClock.uptimeMillis();
        // The event time is set 100 ms after the down time, and the event is a lone `ACTION_DOWN`
        // at (0, 0) with no meta state.
        final long upTime = SystemClock.uptimeMillis() + 100L;

        editText.dispatchTouchEvent(MotionEvent.obtain(
                downTime, upTime, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any recording in progress is cancelled when the screen stops.
        mRecorder.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearcher != null) mSearcher.onDestroy();
        if (mRecorder != null) {
            // The recorder is released and nulled so later cleanup does not touch it again.
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        // Back first scrolls the list to its top and closes only when `scrollToTop()` returns
        // false.
        if (mAdapter.scrollToTop()) return;
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_search;
    }

    /**
     * A submit records the keyword. A finish hides loading, hands the adapter the current query
     * text, and then hands it the new items, in that order.
     */
    class MyQueryListener implements QueryListener {

        @Override
        public void onQueryChange(String newText) {}

        @Override
        public void onQuerySubmit(String query) {
            reportKeyword();
        }

        @Override
        public void onQueryRequest(String query) {
            showLoading();
        }

        @Override
        public void onQueryFinish(List<SearchSuggestItem> items) {
            hideLoading();
            mAdapter.updateKeyword(String.valueOf(mSuggestSearchUI.getQuery()));
            mAdapter.updateItemList(items);
        }

        @Override
        public Activity getActivity() {
            return NearbySuggestActivity.this;
        }
    }

    /**
     * Routes list clicks. POI items go to detail or route screens; other items turn into a new
     * query in the search box.
     */
    class MyClickListener implements SuggestAdapter.ClickListener {

        @Override
        public void onTitleClicked(SearchSuggestItem item, int position) {
            // Only POI titles open details and record the keyword; every other type goes through
            // `onActionClicked`.
            if (item.getType() == SearchSuggestItem.Type.POI) {
                PoiDetailActivity.start(NearbySuggestActivity.this, mCenter, item.getMapPoint());
                reportKeyword();
            } else {
                onActionClicked(item, position);
            }
        }

        @Override
        public void onActionClicked(SearchSuggestItem item, int position) {
            if (item.getType() == SearchSuggestItem.Type.POI) {
                LineActivity.startFor(NearbySuggestActivity.this, mCenter, item.getMapPoint(), true);
            } else if (item.getType() != SearchSuggestItem.Type.OTHER_CITY) {
                String name;
                // History items prefer the `getZh()` name and fall back to the `getUg()` name when
                // it is empty. Other suggestions pick the name matching the language
                // `Translator.isUg` detects in the current query.
                if (item.getType() == SearchSuggestItem.Type.HISTORY) {
                    name = item.getMapPoint().getZh().getName();
                    if (TextUtils.isEmpty(name)) {
                        name = item.getMapPoint().getUg().getName();
                    }
                } else {
                    name = Translator.isUg(mSuggestSearchUI.getQuery())
                        ? item.getMapPoint().getUg().getName()
                        : item.getMapPoint().getZh().getName();
                }
                mSuggestSearchUI.setQuery(name, true);
            }
            reportKeyword();
        }

        @Override
        public CharSequence getQuery() {
            return mSuggestSearchUI.getQuery();
        }

        @Override
        public void onClearHistoryClicked() {
            // After every history row is deleted, history is queried again so the list shows the
            // emptied result.
            getDatabase().historyDao().deleteAll();
            mSearcher.findHistoryItems();
        }

        @Override
        public void onScrollForMore() {
            String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) return;

            // Loading shows only when the searcher has another page for this query. The history
            // update below runs for every non-empty query either way.
            if (mSearcher.hasMore(query)) {
                showLoading();
                mSearcher.loadMore(query);
            }

            History.update(MapApplication.database().historyDao(), query);
        }

        @Override
        public void onDragging() {
            // Dragging the list takes focus away from the search box.
            mSuggestSearchUI.clearFocus();
        }

        @Override
        public void onSortClicked(boolean enable) {
            String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) return;

            // The sort is centered on the search center's latitude and longitude, with `enable`
            // passed through.
            mSearcher.sort(query, mCenter.getLat(), mCenter.getLon(), enable);
        }
    }

    private void reportKeyword() {
        String query = SuggestAdapter.trimQuery(String.valueOf(mSuggestSearchUI.getQuery()));
        // A query that trims to empty is neither saved to history nor reported.
        if (TextUtils.isEmpty(query)) return;
        History.update(MapApplication.database().historyDao(), query);
        // The keyword is queued under the `NEARBY` type.
        Reporter.getInstance().keyword.queue(query, ReportablePoi.Type.NEARBY);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_location) {
            // The current location serves as both arguments of the detail screen, and this search
            // screen finishes behind it.
            PoiDetailActivity.start(NearbySuggestActivity.this, getMapApplication().getMyLocation(), getMapApplication().getMyLocation());
            this.finish();
        } else if (id == R.id.from_favorites) {
            FavoritesActivity.start(this);
        } else if (id == R.id.from_map) {
            // Picking from the map opens `PointActivity` with the center as both of its points.
            PointActivity.startForResult(this, mCenter, mCenter, -1);
        } else if (id == R.id.kb_ug) {
            showUgKeyboard();
        } else if (id == R.id.kb_zh) {
            showZhKeyboard();
        }
    }

    /**
     * These are assigned in `onCreate` and exposed through the `MicActivity` getters below.
     */
    private MicGroup mMicGroup;
    private Recorder mRecorder;
    private MicOnTouchListener mMicOnTouchListener;

    @Override
    public Recorder getRecorder() {
        return mRecorder;
    }

    @Override
    public MicGroup getMicGroup() {
        return mMicGroup;
    }

    @Override
    public void onAsrComplete(String q) {
        String query = SuggestAdapter.trimQuery(q);
        // Normalization runs only when the raw text is non-empty. The query is set, with the flag
        // true, only when the final result is non-empty.
        if (!TextUtils.isEmpty(q)) query = AsrNormalizer.normalize(query);
        if (!TextUtils.isEmpty(query)) mSuggestSearchUI.setQuery(query, true);
    }
}
